package com.zalvato.mahjongint;

import android.graphics.Color;
import android.util.Log;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Screen;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends Screen {

    enum GameState {
        Ready,
        Init,
        Start,
        Playing,
        MultiWait,
        Turn,
        Chow,
        Pong,
        Win,
        SecWu,
        GameWin,
        EndRoundWait,
        EndRound,
        DrawnGame,
        GameOver
    }

    public static int [][] declaredHand;
    public static int[] declaredIndex; // total count of declared tiles
    public static boolean[][] kongFlag;
    public static boolean[][] kongTile;

    public static int playerTurn;
    public static int PLAYER;
    public static int discardPlayer;
    public static int winningPlayer;
    static GameState state;
    public static int CurrentTile;
    public static int fallbackTurn;
    public static int totalTiles;
    public static int pongCount;
    public static int chowCount;
    public static int kongCount;
    public static boolean winRejected;
    public static boolean selfDrawn;
    public static boolean demoMode;

    public long snapshotTime;
    public boolean oneTime;
    private boolean isError;
    Boolean touched;

    public static int[][] flowers;

    public boolean isChow;
    public boolean isPong;
    public boolean isKong;
    public boolean isWin;
    public int pongTile;
    public int chowTile;
    public int KongTile;

    public int pongPlayer;
    public int chowPlayer;

    public int selectedTile;
    public int tile;
    public int[][] chows;
    public int ResumeTurn;
    public boolean pongRejected;
    public boolean chowRejected;
    public int lastAction;
    public int chowSelected;


    static LinkedList<Tile> movingTile;
    static LinkedList<String> gameLog;

    private void updateStart(List<Input.TouchEvent> touchEvents) {

        // The first frame only takes the timestamp and starts the animation. Later frames wait for
        // it to finish.
        if (!oneTime) {
            snapshotTime = System.nanoTime();

            if (Settings.AnimationEnabled) {
                displayDealingAnimation();
            }
            oneTime = true;
            return;
        } else {
            // With animation off, play starts on the second frame, without the 5 second wait.
            if (!Settings.AnimationEnabled) {
                state = GameState.Playing;
                oneTime = false;
            }

            // Wait 5 seconds (the value is in nanoseconds) for the dealing animation before play
            // starts.
            if (System.nanoTime() - snapshotTime > 5000000000.0f) {

                // Clear leftover animations and log lines from the deal before play.
                while (!movingTile.isEmpty())
                    movingTile.removeFirst();
                while (!gameLog.isEmpty())
                    gameLog.removeFirst();

                drawPopup(80, 220, GetGameStatus());

                // Drop the dragged flag from all 14 slots so no tile stays lifted after the deal.
                for (int i = 0; i < 14; i++) {
                    World.Hand[PLAYER][i].dragged = false;
                }

                state = GameState.Playing;
                oneTime = false;
            }
        }
    }

    private void updatePlay(List<Input.TouchEvent> touchEvents) {

        Graphics g = game.getGraphics();
        int touchLen = touchEvents.size();
        // Spacing is the image width less 70, so tiles overlap. For example, a 130 pixel image
        // gives 60 pixel steps.
        int tileWidth = (Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth()) - 70;
        int tileHeight = (Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight());
        int t;

        /* When the tile counter has moved, reconcile the tiles and
           re-check the latest discard before continuing
        */
        if (tile != CurrentTile) {
            if (!tileReconciliation() && !World.multiplayer) {
                if (Settings.DebugEnabled && !isError) {
                    isError = true; // flag the failed check
                }
            }
            tile = CurrentTile;
            // Keep playerTurn within 0..3.
            playerTurn = playerTurn % 4; // re-sync
            fallbackTurn = playerTurn;
            if (MainActivity.TUTORIAL && playerTurn == PLAYER) { // TUTORIAL MENU SELECTION
                displayPlayerHelp();
            }

            chowRejected = false;
            pongRejected = false;
            winRejected = false;
            // lastAction holds the turn on which the player last passed, so a discard already
            // declined on this turn is not offered again.
            if (lastAction == World.turn) {
                Log.d("updatePlay", "lastAction == World.turn, so cancel checking");
                chowRejected = true;
                pongRejected = true;
                winRejected = true;
            }

            isKong = false;
            isWin = false;
            oneTime = false;
            // Slot 13 holds the fourteenth, newly drawn tile. It is placed at x = 85 + 13 *
            // tileWidth, y = 700.
            selectedTile = 13;
            World.Hand[PLAYER][selectedTile].dragged = false;
            World.Hand[PLAYER][selectedTile].posX = 85 + (selectedTile * tileWidth); // position brand new tile
            World.Hand[PLAYER][selectedTile].posY = 700;

            if (World.turn - chowCount - pongCount >= 0) {
                // The latest discard sits at the turn count less the pongs and chows called, since
                // each call is a turn that discarded nothing new. For example, turn 10 with one
                // pong and two chows reads DiscardPile[7].
                t = World.DiscardPile[World.turn - chowCount - pongCount];
                // -1 marks an empty slot, and values of 34 and up are flowers, so only the 34
                // playable tile kinds are checked for claims.
                if (t != -1 && t < 34) {

                    /**************************************************
                     * Each time the tile counter advances, we should *
                     * check for any possible Wins                    *
                     **************************************************/
                    if (winningPlayer == -1 && !winRejected) {
                        winningPlayer = CheckWinDiscard(World.Hand, t);
                        if (winningPlayer != -1) {
                            Log.d("updatePlay", "Player:" + winningPlayer +
                                    " winningPlayer Tile:" + getTileString(t));

                            selfDrawn = false;
                        }
                    }

/*************************************************************************************
 * If the latest discard hasn't been considered, check if any players can pong/chow  *
 *************************************************************************************/
                    if (!World.DiscardConsidered[World.turn -
                            chowCount - pongCount]) {
                        pongPlayer = checkPong(playerTurn, t);
                        chowPlayer = checkChow(playerTurn, t);
                    }

                    // A decided win takes priority: a pong or chow claim stays only if it belongs
                    // to the same player as the win.
                    if (winningPlayer !=-1) { //Winner has already been decided, so stop if its not both
                        if (pongPlayer != winningPlayer) {
                            pongPlayer = -1;
                            isPong = false;
                        }
                        if (chowPlayer != winningPlayer) {
                            chowPlayer = -1;
                            isChow = false;
                        }
                        if ((chowPlayer != winningPlayer) & (chowPlayer != pongPlayer)) {
                            chowPlayer = -1;
                            isChow = false;
                        }
                    }

                    // The kong option is only offered on the player's own turn.
                    if (playerTurn == PLAYER) {             // If its my turn, check if I can declare a kong
                        if (checkKonginHand() != -1 || isKong) {
                            isKong = true;
                        } else {
                            isKong = false;
                        }
                    }
                } else {
                    Log.d("updatePlay", "ERROR discard invalid:" + t);
                }
            } else {
                Log.d("updatePlay", "ERROR Invalid turn:" +
                         World.turn+" chowCount:"+chowCount+" pongCount:"+pongCount);

                World.turn++;
                t = World.DiscardPile[World.turn - chowCount - pongCount];
            }

/**************************************************************
 * In case there are any Flower tiles, pick them up right away *
 **************************************************************/
            while (World.Wall[CurrentTile] >= 34) {
                int flwfx = 0;
                for (int j=0; j < 8; j++) {
                    if (flowers[playerTurn][flwfx] != 0) {
                        ++flwfx;
                    }
                }
                flowers[playerTurn][flwfx] = World.Wall[CurrentTile];

                if (CurrentTile < 146) {
                    ++CurrentTile; // skip flowers when drawing
                } else {
                    break;
                }
            }
            // Resync so the next frame sees no change in the counter and does not reconcile again.
            tile = CurrentTile; // had to resync again because of flowers
        } else {
            // No new draw this frame, so there is no fresh discard to test against.
            t = 0;
        }

        /****************************************************
         * If we haven't discarded a tile yet, then there is*
         * nothing to Chow or Pong. So pass these check     *
         ****************************************************/
        if (World.turn - chowCount - pongCount > 0) {
            // A self-drawn win is only looked for when no claim on the discard is pending.
            if (pongPlayer == -1 && chowPlayer == -1 && winningPlayer ==-1) {

                /**************************************************
                 * Check for any possible Wins from tile draw     *
                 **************************************************/

                winningPlayer = CheckWin(World.Hand, World.Wall[CurrentTile], playerTurn);
                if (winningPlayer != -1) {
                    Log.d("updatePlay", "winningPlayer Tile:" +
                    getTileString(World.Wall[CurrentTile]));
                    selfDrawn = true;
                }
            }
        }

        /******************************************************
         * Handle of the aftermath of any possible WIN or DRAW*
         *****************************************************/

        if (winningPlayer != -1) {
            // In multiplayer, a win by a remote human (Players value 0) hands the turn to that
            // player and waits in EndRoundWait. fallbackTurn keeps the turn to return to.
            if (World.multiplayer) {
                if (winningPlayer == PLAYER) {
                    isWin = true;
                } else {
                    // ----> SECOND WU
                    if (World.Players[winningPlayer] == 0) {
                        Log.d("updatePlay", "Switching to MultiWait because HUMAN WIN");
                        fallbackTurn = playerTurn;
                        playerTurn = winningPlayer;
                        state = GameState.EndRoundWait;
                        return;
                    } else if (World.Players[winningPlayer] == 1) {
                        if (Settings.soundEnabled) {
                            Assets.win.play(1);
                        }
                        oneTime = false;

                        state = GameState.SecWu;
                        return;
                    }
                }
            } else { // single player mode
                Log.d("updatePlay", "Single Player Win");
                // In single player, a win by the player who made the discard is skipped unless
                // ResumeTurn plus the calls made equals World.turn.
                if (winningPlayer == discardPlayer &&
                    ResumeTurn + pongCount + chowCount != World.turn) {
                    /* Dont win twice on discard* */
                } else {
                    Log.d("updatePlay", "Pass Discard Check");
                    if (winningPlayer == PLAYER) {
                        Log.d("updatePlay", "PLAYER win");
                        isWin = true;
                    } else if (World.Players[winningPlayer] == 1) {
                        Log.d("updatePlay", "BOT Win");
                        if (Settings.soundEnabled) {
                            Assets.win.play(1);
                        }
                        oneTime = false;
                        state = GameState.SecWu;
                        return;
                    }
                }
            }
        } else {
            // No winner was found, so record that no win is pending for this discard.
            winningPlayer = -1;
            isWin = false;
            winRejected = true;
        }

        /************************************************************
         * Next, check if a pong is possible or has been called     *
         ***********************************************************/
        if (pongPlayer != -1) {
            // Only when it is the human's turn and the human holds the pong are the buttons shown
            // here. Any other pong is resolved in the Pong state.
            if (playerTurn != PLAYER || pongPlayer != PLAYER) {
                state = GameState.Pong;
                return;
            } else {
                isPong = true;
                if (checkKong(t) || checkKonginHand() != -1 || isKong) {
                    isKong = true;
                } else {
                    isKong = false;
                }
            }
        }

        /************************************************************
         * Next, check if a chow is possible or has been called     *
         ***********************************************************/
        if (chowPlayer != -1) {
            if (chowPlayer != PLAYER) {
                state = GameState.Chow;
                return;
            } else {
                isChow = true;
            }
        }

        if (CurrentTile > totalTiles - kongCount) { // No choosing Kongs when the wall has run out
            isKong = false;
        }

        /***************************************************
        * Highlight the latest tile picked up from wall*
        ***************************************************/
        World.Hand[PLAYER][selectedTile].dragged = true;

        /*****************************************************************
         * if it's my turn and demoMode is currently off, handle the     *
         * player's touches: tile selection, discard and the buttons     *
         ****************************************************************/
       if (playerTurn == PLAYER && !demoMode) {

           for (int i = 0; i < touchLen; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                if (event.type == 0) { // touch down
                    /********************************************************
                     * From 55 + declaredIndex to get only undeclared tiles *
                     ********************************************************/
                    if (inBounds(event, 55 + (declaredIndex[PLAYER] * tileWidth),600,
                            tileWidth * 14, tileHeight + 40)) {
                        // The slot index comes from the x offset from 55 and is clamped to 0..13,
                        // so a touch at the edges still picks a valid slot.
                        selectedTile = (event.x - 55) / tileWidth;
                        if (selectedTile > 13) {
                            selectedTile = 13;
                         }
                        if (selectedTile < 0) {
                            selectedTile = 0;
                        }
                        touched = true;
                    } else {
                        touched = false;
                    }
                    // Lower the current tile so the newly drawn tile no longer appears highlighted
                    // once a touch starts.
                    World.Hand[PLAYER][selectedTile].dragged = false;

                } else if (event.type == 2) { // touch dragged

                    // Only undeclared tiles can be dragged, and not while a pong or chow prompt is
                    // showing.
                    if (touched && selectedTile < 14 && selectedTile >= declaredIndex[PLAYER] &&
                                    !(isChow || isPong)) {
                        World.Hand[PLAYER][selectedTile].posX = event.x;
                        World.Hand[PLAYER][selectedTile].posY = event.y;
                        World.Hand[PLAYER][selectedTile].dragged = true;
                    }
                } else if (event.type == 1) { // touch up
                    if (selectedTile < 14 &&
                                World.Hand[PLAYER][selectedTile].dragged) {
                        World.Hand[PLAYER][selectedTile].dragged = false;
                        // A drop back over the hand area only reselects a tile. A drop anywhere
                        // else is a discard.
                        if (inBounds(event, 50, 550,
                                tileWidth * 14, tileHeight + 220)) {
                            selectedTile = (event.x - 70) / tileWidth;
                            if (selectedTile > 13) {
                                selectedTile = 13;
                            }
                            if (selectedTile < 0) {
                                selectedTile = 0;
                            }
                            touched = false;
                        } else if (touched && !isPong && !isChow) { // check if discard
                            discardPlayerTile(selectedTile);

                            gameLog.add("DISCARD: Player: 0 Discards: " +
                                    getShortTileString(selectedTile));

                            // Sort after the discard so the gap left in the hand is closed before
                            // the next draw.
                            SortCurrentHand();
                            if (Settings.soundEnabled) {
                                Assets.deal.play(1);
                            }
                            oneTime = false;
                            state = GameState.Turn;
                        }
                    }
                    /*****************************************************************
                     * Make it so that the tile does not jump down to open position  *
                     *****************************************************************/
                    World.Hand[PLAYER][selectedTile].posX = 85 + (selectedTile * tileWidth);
                    World.Hand[PLAYER][selectedTile].posY = 700;
                    /*******************************************************
                    * Check if the Win Button has been pressed             *
                    ******************************************************/
                    if (inBounds(event, 480, 500, 100,70) && isWin) {
                        Log.i("updatePlay","Win button pressed");
                        isWin = false;
                        if (Settings.soundEnabled) {
                            Assets.win.play(1);
                        }
                        oneTime = false;
                        state = GameState.SecWu;
                        return;
                    }
                    /******************************************************
                     * Check if the Tutorial Menu Button was pressed       *
                     *****************************************************/
                    if (inBounds(event, 800, 0, 60, 60)
                            & MainActivity.TUTORIAL) { // TUTORIAL
                        game.setScreen(new HelpScreen(game));
                    }
                    /*****************************************************
                    * Check if a Kong has been pressed and if so, is it
                    * an In Hand Kong or a Kong from the Discard.
                    ******************************************************/
                    if (inBounds(event, 380, 500, 100,60) && isKong) {
                        Log.i("updatePlay","selected Kong");
                        // Kong choices are tried in this order: the drawn tile completing a
                        // concealed kong, any other concealed kong, the drawn tile added to a
                        // declared pong, and last a kong on the latest discard.
                        if (checkKonginHand(World.Wall[CurrentTile]) != -1) {
                            Log.i("updatePlay","...inHandKong not declared");
                            meldInHandKong(World.Wall[CurrentTile]);
                            selectedTile = 13;
                            chowRejected = true;
                            isKong = false;
                            state = GameState.Playing;
                            return;

                        } else if (checkKonginHand() != -1) {
                            Log.i("updatePlay","...inHandKong");
                            meldInHandKong(checkKonginHand());
                            selectedTile = 13;
                            chowRejected = true;
                            isKong = false;
                            isPong = false;
                            pongPlayer = -1;
                            state = GameState.Playing;
                            return;

                        } else if (checkKong(World.Wall[CurrentTile])) { // FROM WALL (Declare Kong)
                            Log.i("updatePlay","...Kong from Wall ="+getTileString(World.Wall[CurrentTile]));
                            Log.i("updatePlay","...kongtile ="+getTileString(KongTile));

                            // Each kong shortens the playable wall, because every end-of-wall test
                            // subtracts kongCount from totalTiles.
                            kongCount++;
                            kongTile[PLAYER][World.Wall[CurrentTile]] = true;
                            // Where two adjacent declared tiles match the drawn tile, the kong
                            // flag moves from the earlier to the later one, so only the last
                            // matching position keeps it.
                            for (int j=1; j < declaredIndex[PLAYER]; j++) {
                                if (declaredHand[PLAYER][j] == World.Wall[CurrentTile]
                                        && declaredHand[PLAYER][j-1] == World.Wall[CurrentTile]) {
                                    kongFlag[PLAYER][j] = true;
                                    kongFlag[PLAYER][j-1] = false;
                                }
                            }
                            // Step past the drawn tile so the player takes a replacement from the
                            // wall.
                            ++CurrentTile;
                            isKong = false;
                            selectedTile = 13; //default selection
                            isPong = false;
                            pongPlayer = -1;
                            chowRejected = true;
                            state = GameState.Playing;
                            return;

                         } else if (validateInHandKong(World.DiscardPile[World.turn -
                                 chowCount - pongCount])) {
                             meldInHandKong(World.DiscardPile[World.turn - chowCount - pongCount]);
                             selectedTile = 13;
                             chowRejected = true;
                             // A discard kong uses up a turn without a new discard, as a pong
                             // does, so pongCount keeps the discard index lined up.
                             ++pongCount;
                         }
                         isPong = false;
                         pongPlayer = -1;
                         isKong = false;
                         state = GameState.Playing;
                         return;
                    }

                    /*****************************************************
                     * Check if a Pong has been selected by player       *
                     ****************************************************/
                    if (inBounds(event, 280, 500, 100,60) && isPong) {
                        Log.i("updatePlay","Pong button pressed");
                        isPong = false;
                        // The state stays Playing after a pong, so the player then discards from
                        // the same screen.
                        meldPong(PLAYER, pongTile);
                        selectedTile = 13; //default selection
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        isKong = false;
                        isChow = false;
                        pongPlayer = -1;
                        chowPlayer = -1;
                        return;
                    }

                    /******************************************************
                     * Determine if the Chow button was selected          *
                     *****************************************************/
                    if (isChow) {
                        if (inBounds(event, 180, 500, 100,70)) {
                            Log.i("updatePlay","Chow button pressed");
                            isChow = false;
                            state = GameState.Chow;
                        }
                        // The three chow choices sit at width/2 - 300, -180 and -4. A choice can
                        // only be selected when chows[n][1] is not -1.
                        if (inBounds(event,
                                g.getWidth() / 2 - 300, (g.getHeight()-134) - 300,
                                150, 80)) {
                            if (chows[0][1] != -1) {
                                chowSelected = 0;
                            }
                        }
                        if (inBounds(event,
                                g.getWidth() / 2 - 180, (g.getHeight()-134) - 300,
                                150, 80)) {
                            if (chows[1][1] != -1) {
                                chowSelected = 1;
                            }
                        }
                        if (inBounds(event,
                                g.getWidth() / 2 - 4, (g.getHeight()-134) - 300,
                                150, 80)) {
                            if (chows[2][1] != -1) {
                                chowSelected = 2;
                            }
                        }
                    }
                    // Passing on a win or chow stores the turn in lastAction, so that discard is
                    // not offered again. Passing on a pong only sets pongRejected.
                    if (inBounds(event, 80, 500, 100, 60)) { // discard prompt displayed
                        if (isWin) {
                            Log.i("updatePlay","get cancelled isWin");
                            isWin = false;
                            winningPlayer = -1;
                            winRejected = true;
                            lastAction = World.turn;

                        }
                        if (isPong) {
                            Log.i("updatePlay","selected Get isPong");
                            isPong = false;
                            isKong = false;
                            pongPlayer = -1;
                            selectedTile = 13; //default selection
                            pongRejected = true;

                        }
                        if (isChow) {
                            Log.i("updatePlay","selected Get isChow");
                            isChow = false;
                            chowPlayer = -1;
                            selectedTile = 13; //default selection
                            chowRejected = true;
                            lastAction = World.turn;
                        }
                    }
                }
            }

            // The round ends once the pointer passes the last 14 tiles of the wall, less one for
            // each kong. For example, totalTiles 144 with one kong ends after CurrentTile passes
            // 129.
            if (CurrentTile > totalTiles - kongCount - 14) {
                oneTime = false;
                state = GameState.EndRound;
            }
        }
        else { //// It's not MY turn

            // Turns of remote humans (Players value 0) are not played locally. The game waits for
            // their discard.
            if (World.multiplayer & (World.Players[playerTurn % 4] == 0)
                    & (playerTurn % 4 != PLAYER)) {
                Log.d("updatePlay","Switching to MultiWait state");
                // ----> MULTIPLAYER WAIT FOR REMOTE DISCARD
                state = GameState.MultiWait;
                return;
            } else if (World.Players[playerTurn % 4] == 1 || demoMode) {
                /*
                 * Bot turn, or any turn while in demoMode
                 */
                if (isWin) {
                    isWin = false;
                    if (winningPlayer != -1) {
                        if (winningPlayer == PLAYER) {
                            if (demoMode) {
                                if (Settings.soundEnabled) {
                                    Assets.win.play(1);
                                }
                                oneTime = false;
                                state = GameState.SecWu;
                                return;
                            }
                            // The win is checked again against this discard before switching.
                            // playerTurn moves to PLAYER for the Win screen, and fallbackTurn
                            // keeps the previous turn.
                            winningPlayer = CheckWinDiscard(World.Hand, t);
                            if (winningPlayer != -1) {
                                winningPlayer = PLAYER; // GUI options are for human player
                                fallbackTurn = playerTurn;
                                playerTurn = winningPlayer;
                                Log.d("updatePlay","switch to PLAYER for updateWin");

                                state = GameState.Win;
                            } else {
                                isWin = false;
                            }
                            return;
                        } else {
                            oneTime = false;
                            state = GameState.SecWu;
                            if (Settings.soundEnabled) {
                                Assets.win.play(1);
                            }
                            return;
                        }
                    } else {
                        isWin = false;
                        winRejected = true;
                    }
                } else if (isPong) {
                    if (demoMode) {
                        g.drawScaledPixmap(Assets.box, 100,200,480,100);
                        g.drawText("Player: " + playerTurn + " has called Pong", 105, 205,Color.BLACK,20);
                        if (playerTurn == 0) {
                        }
                        drawPopup(Assets.callout, 100,450, getPlayerString(playerTurn) + " has called Pong on " + getTileString(pongTile));

                    }

                    isPong = false;
                    state = GameState.Pong;
                    return;
                } else if (isChow) {
                    if (demoMode) {
                        drawPopup(Assets.callout, 100, 450, getPlayerString(playerTurn) + " has called Chow on " + getTileString(chowTile));
                    }
                    isChow = false;
                    state = GameState.Chow;
                    return;
                } else {
                    if (Settings.soundEnabled) {
                        Assets.deal.play(1);
                    }
                    selectedTile = 13; // default selection
                    // A bot with no call to make discards, and the turn passes on.
                    discardTile(playerTurn);
                    oneTime = false;
                    // Same end-of-wall test as on the player's turn, applied after a bot discards.
                    if (CurrentTile > totalTiles - kongCount - 14) {
                        oneTime = false;
                        state = GameState.EndRound;
                    } else {
                        state = GameState.Turn;
                    }
                }
            }
        }
    }

  }
