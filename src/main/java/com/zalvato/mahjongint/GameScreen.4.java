package com.zalvato.mahjongint;
import android.graphics.Color;
import android.util.Log;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Screen;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * This screen steps through the GameState values. present() draws only the UI for the current
 * state.
 */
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

    static GameState state;
    public boolean oneTime;
    public long snapshotTime;
    public float delaytime = 10;
    static LinkedList<Tile> movingTile;
    static LinkedList<PopUp> popUp;
    public static String winningString;
    public static boolean selfDrawn;
    public static boolean demoMode;
    public static int winningTile, winningPlayer, discardPlayer;
    public static float[] Achievements;

    public static int chowCount, pongCount;
    public int pongPlayer, chowPlayer;
    public static int playerTurn;
    /**
     * These are seat indexes into the four-player arrays. PLAYER is left at the int default of 0,
     * so the seats run 0 = PLAYER, 1 = RIGHT, 2 = TOP, 3 = LEFT.
     */
    public static int PLAYER,
                LEFT = 3, RIGHT = 1, TOP = 2;

    public String continue_btn, chow_btn, pong_btn, kong_btn, get_btn, round_text, drawn_game;
    public String winner_is, from, self_drawn, win_btn;

    public boolean isKong;
    public boolean isPong;
    public boolean isWin;
    public boolean isChow;

    public int pongTile;
    public int tile,
            chowSelected;
    public float winnings;
    /**
     * Each row is one chow option shown to the player. A first cell of -1 marks the option as
     * absent, and the draw code tests only that cell.
     */
    public int[][] chows = {{-1, -1, -1},
            {-1, -1, -1},
            {-1, -1, -1}};
    /**
     * This holds the score change per seat for the last win. Index it by the seat constants above.
     */
    public float[] winTable = {0, 0, 0, 0};

    public String eastLabel, southLabel, westLabel, northLabel;

    /**
     * Handles taps on the game-over screen. Demo mode restarts on its own, and multiplayer hands
     * control to MultiWait, so touches are read only in single-player.
     */
    private void updateGameOver(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();

        //demo one board mode
        if (demoMode) {
            if (!oneTime) {
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else if (System.nanoTime() - snapshotTime > (delaytime * 1000)) {
                World.round = 0;
                state = GameState.Ready;
            }
            return;
        }

        //continue
        if (World.multiplayer) {
            // This returns before the touch loop, so no tap is read in multiplayer.
            Log.d("updateGameOver", "Multiplayer Game Over, Switching to MultiWait state");
            state = GameState.MultiWait;
            return;
        }

        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // only touch-up events count
            if (event.type != 1) {
                continue;
            }
            if (inBounds(event, 125, 480, 300, 80)) {
                if (Settings.soundEnabled) {
                    Assets.deal.play(1);
                }

                //check achievements
                if (winTable[PLAYER] < winTable[LEFT] && winTable[PLAYER] < winTable[RIGHT] && winTable[PLAYER] < winTable[TOP]) {
                    add_achievement(game.getString(R.string.achievement_oops___i_came_last), Settings.TOTAL_LAST, (int) Settings.Achievements[Settings.TOTAL_LAST]);
                }

                //start over
                World.round = 0;
                state = GameState.Ready;

                // The winTable values are floats and the cast truncates. A payout of 37.5 adds 37
                // to the bank.
                for (int k = 0; k < 4; k++) {
                    World.Bank[k] = (int) (World.Bank[k] + winTable[k]);
                }

                // This uses strict greater-than, so a tie for the top score does not count as a
                // win.
                if (winTable[PLAYER] > winTable[TOP] && winTable[PLAYER] > winTable[LEFT] && winTable[PLAYER] > winTable[RIGHT]) {
                    add_achievement(game.getString(R.string.achievement_1000_round_wins), Settings.TOTAL_ROUND_WINS, (int) Settings.Achievements[Settings.TOTAL_ROUND_WINS]);
                }

                return;
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();

        // The draw order sets the layering. The background comes first, then moving tiles and the
        // state UI, and popups and the tutorial help are drawn last so they sit on top.
        g.drawPixmap(Assets.background, 0, 0);

        for (Tile aTile : movingTile) {
            aTile.draw(game);
        }

        if (state == GameState.Ready) {
            drawReadyUI();
        }
        if (state == GameState.Init) {
            drawInitUI();
        }
        if (state == GameState.Start) {
            drawStartUI();
        }

        if (state == GameState.MultiWait) {
            drawMultiWaitUI();
        }

        if (state == GameState.Playing) {
            drawPlayingUI();
        }
        if (state == GameState.Turn) {
            drawTurnUI();
        }
        if (state == GameState.Chow) {
            drawChowUI();
        }
        if (state == GameState.Pong) {
            drawPongUI();
        }
        if (state == GameState.Win) {
            drawWinUI();
        }
        if (state == GameState.SecWu) {
            drawSecWuUI();
        }
        if (state == GameState.GameWin) {
            drawGameWinUI();
        }
        if (state == GameState.EndRound) {
            drawEndRoundUI();
        }
        if (state == GameState.DrawnGame) {
            drawDrawnGameUI();
        }
        if (state == GameState.EndRoundWait) {
            drawEndRoundWaitUI();
        }
        if (state == GameState.GameOver) {
            drawGameOverUI();
        }

        for (PopUp aPopUp : popUp) {
            aPopUp.draw(game);
        }

        if ((state == GameState.Playing || state == GameState.Turn) && MainActivity.TUTORIAL) {
            g.drawPixmap(Assets.help, 800, 0);
        }
    }

    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        // A new Random is made on every call, so the blank tiles are scattered afresh each frame.
        // x falls in 100..799, y in 100..499 and the rotation in 1..360 degrees.
        Random random = new Random();

        if (Settings.AnimationEnabled) {
            for (int i = 0; i < 136; i++) {
                random.nextInt(136);
                int x = random.nextInt(700) + 100;
                int y = random.nextInt(400) + 100;
                int deg = random.nextInt(360) + 1;

                g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles], x, y, 50, 60 , deg );
            }
        }
    }

    private void drawMultiWaitUI() {
        Graphics g = game.getGraphics();

        Random random = new Random();
        Integer ellipsis = random.nextInt(5);

        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();

        String ellipsis_string = "";

        for (int i = 0; i < ellipsis; i++) {
            ellipsis_string = ellipsis_string + ".";
        }

        g.drawBox(170, 380, 550, 100, Color.WHITE, Color.BLACK);
        // A playerTurn of -1 means no turn is set. The % 4 keeps any other value inside the four
        // player names.
        if (playerTurn != -1) {
            g.drawText("MULTIWAIT: Waiting for " + World.playerNames[playerTurn % 4], 175, 430, Color.WHITE, 40);
        } else {
            g.drawText("Waiting...", 175, 430, Color.WHITE, 40);
        }
    }

    private void drawPlayingUI() {
        Graphics g = game.getGraphics();

        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();

        if (isChow) {
            // This index into the discard pile is the turn count minus the chow and pong claims
            // made so far.
            highlightTile(pongPlayer, World.DiscardPile[World.turn - chowCount - pongCount]);

            //find out how many chow sets are available
            if (chows[0][0] != -1 && chows[1][0] != -1 && chows[2][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 310, g.getHeight() - 140 - 300, 480, 80, Color.WHITE, Color.BLACK);
            } else if (chows[0][0] != -1 && chows[1][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 310, g.getHeight() - 140 - 300, 340, 80, Color.WHITE, Color.BLACK);
            } else if (chows[1][0] != -1 && chows[2][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 164, g.getHeight() - 140 - 300, 340, 80, Color.WHITE, Color.BLACK);
            } else if (chows[0][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 310, g.getHeight() - 140 - 300, 170, 80, Color.WHITE, Color.BLACK);
            } else if (chows[1][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 160, g.getHeight() - 140 - 300, 170, 80, Color.WHITE, Color.BLACK);
            } else if (chows[2][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 8, g.getHeight() - 140 - 300, 170, 80, Color.WHITE, Color.BLACK);
            }

            if (chows[0][0] != -1) {
                if (chowSelected == 0) {
                    g.drawScaledPixmap(Assets.button1, g.getWidth() / 2 - 300, g.getHeight() - 134 - 300, 150, 80);
                } else {
                    g.drawScaledPixmap(Assets.button2, g.getWidth() / 2 - 300, g.getHeight() - 134 - 300, 150, 80);
                }

                // The three tiles of an option are laid out 45 px apart, which is narrower than
                // the 50 px tile width, so they overlap slightly.
                for (int j = 0; j < 3; j++) {
                    drawTile(chows[0][j], j * 45 + (g.getWidth() / 2 - 290), g.getHeight() - 130 - 300, 50, 60, 0);
                }
            }

            if (chows[1][0] != -1) {
                if (chowSelected == 1) {
                    g.drawScaledPixmap(Assets.button1, g.getWidth() / 2 - 150, g.getHeight() - 134 - 300, 150, 80);
                } else {
                    g.drawScaledPixmap(Assets.button2, g.getWidth() / 2 - 150, g.getHeight() - 134 - 300, 150, 80);
                }

                for (int j = 0; j < 3; j++) {
                    drawTile(chows[1][j], j * 45 + (g.getWidth() / 2 - 140), g.getHeight() - 130 - 300, 50, 60, 0);
                }
            }

            if (chows[2][0] != -1) {
                if (chowSelected == 2) {
                    g.drawScaledPixmap(Assets.button1, g.getWidth() / 2, g.getHeight() - 134 - 300, 150, 80);
                } else {
                    g.drawScaledPixmap(Assets.button2, g.getWidth() / 2, g.getHeight() - 134 - 300, 150, 80);
                }

                for (int j = 0; j < 3; j++) {
                    drawTile(chows[2][j], j * 45 + g.getWidth() / 2, g.getHeight() - 130 - 300, 50, 60, 0);
                }
            }

            drawButton(180, 500, chow_btn);
            drawButton(80, 500, get_btn);
        }

        if (isPong) {
            //give player pong button
            highlightTile(chowPlayer, pongTile);

            drawButton(280, 500, pong_btn);
            drawButton(80, 500, get_btn);
        }

        if (isKong) {
            //give player kong button
            drawButton(380, 500, kong_btn);
        }

        if (isWin) {
            drawButton(480, 500, win_btn);
            drawButton(80, 500, get_btn);

            highlightTile(winningPlayer, winningTile);
        }

        DisplayInPlay();
    }

    private void drawChowUI() {
        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
    }

    private void drawTurnUI() {
        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
    }

    private void drawPongUI() {
        DisplayGameStatus();
        DisplayDiscards();
        DisplayCurrentHand();

        int play_position = (World.turn - chowCount - pongCount - 1) % 18;
        Math.abs((World.turn - chowCount - pongCount) / 18);

        int h = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight();
        int w = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth();

        highlightTile(pongPlayer, pongTile);

        if (isWin) {
            drawButton(480, 500, win_btn);
        }

        if (isKong) {
            drawButton(380, 500, kong_btn);
        }

        drawButton(280, 500, pong_btn);
        drawButton(80, 500, get_btn);
    }

    private void drawWinUI() {
        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
        DisplayInPlay();

        if (isPong) {
            drawButton(280, 500, pong_btn);
        }

        if (isKong) {
            drawButton(380, 500, kong_btn);
        }

        drawButton(480, 500, win_btn);
        drawButton(80, 500, get_btn);
    }

    private void drawDrawnGameUI() {
        Graphics g = game.getGraphics();
        String round;

        // Each wind covers four rounds. Round 5 shows as the south label with "R2". Rounds 16 and
        // up show a blank.
        if (World.round < 4) {
            round = eastLabel + " R" + (World.round % 4 + 1);
        } else if (World.round < 8) {
            round = southLabel + " R" + (World.round % 4 + 1);
        } else if (World.round < 12) {
            round = westLabel + " R" + (World.round % 4 + 1);
        } else if (World.round < 16) {
            round = northLabel + " R" + (World.round % 4 + 1);
        } else {
            round = " ";
        }

        g.drawText(" " + drawn_game, 540, 150, Color.RED, 40);
        g.drawText(" " + round_text + " " + round, 200, 150, Color.WHITE, 40);
        g.drawScaledPixmap(Assets.box, 150, 180, 500, 150);

        for (int i = 0; i < 4; i++) {
            String tempStr = getPlayerString(i) + " ";
            // Rows are 30 px apart, starting at y = 218 for seat 0.
            g.drawText(tempStr, 200, 128 + i * 30 + 90, Color.BLACK, 30);
            g.drawText(" " + World.Bank[i], 480, 128 + i * 30 + 90, Color.BLACK, 30);
        }

        if (!demoMode) {
            drawButton(720, 500, continue_btn);
        }

        DisplayWinningHand(PLAYER);
    }

    private void drawSecWuUI() {
        Graphics g = game.getGraphics();

        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
        DisplayInPlay();

        g.drawScaledPixmap(Assets.box, 80, 290, 850, 300);
        // When the winner is also the discarder, the win is shown as self-drawn, the same as when
        // selfDrawn is set.
        if (selfDrawn || (winningPlayer == discardPlayer)) {
            g.drawText(winner_is + " " + getPlayerString(winningPlayer) + " " + self_drawn, 110, 340, Color.BLACK, 40);
        } else {
            g.drawText(winner_is + " " + getPlayerString(winningPlayer) + " " + from + " " + getPlayerString(discardPlayer), 110, 340, Color.BLACK, 40);
        }

        if (state != GameState.DrawnGame) {
            drawTile(winningTile, 450, 400, 70, 90, 0);
        }

        if (!demoMode) {
            drawButton(700, 500, continue_btn);
            g.drawScaledPixmap(Assets.facebookBtn, 150, 500, 150, 60);
        }
    }

    private void DisplayPlayerNames() {
        Graphics g = game.getGraphics();

        int[][] temppoint = new int[4][2];
    }

    private void drawGameWinUI() {
        Graphics g = game.getGraphics();

        g.drawText(winner_is + " " + getPlayerString(winningPlayer), 60, 40, Color.WHITE, 40);

        if (selfDrawn || (winningPlayer == discardPlayer)) {
            g.drawText(self_drawn, 510, 40, Color.WHITE, 40);
        } else {
            g.drawText(from + " " + getPlayerString(discardPlayer), 510, 40, Color.WHITE, 40);
        }

        // The payout table is built only once per win because winnings doubles as the done flag.
        // If getWinnings returns 0, the table is rebuilt on every frame.
        if (winnings == 0) {
            winnings = getWinnings(winningPlayer);

            // Each payout is zero-sum. With winnings 40 the winner gets 120, the discarder pays
            // -3*40+50 = -70, and the other two pay -25 each. At 25 or less each loser pays the
            // same amount, for example -20, -20, -20 against +60.
            for (int i = 0; i < 4; i++) {
                if (winningPlayer == i) {
                    winTable[i] = (3 * winnings);
                } else if (winnings <= 25) {
                    winTable[i] = (-winnings);
                } else if (discardPlayer == i) {
                    winTable[i] = (-3 * winnings + 50);
                } else {
                    winTable[i] = (-25);
                }
            }
        }

        g.drawText(winningString, 60, 100, Color.WHITE, 30);
        g.drawScaledPixmap(Assets.box, 150, 180, 500, 150);

        for (int i = 0; i < 4; i++) {
            String tempStr = getPlayerString(i) + " ";
            g.drawText(tempStr, 200, 128 + i * 30 + 90, Color.BLACK, 30);
            g.drawText(" " + winTable[i], 480, 128 + i * 30 + 90, Color.BLACK, 30);
        }

        if (!demoMode) {
            drawButton(720, 500, continue_btn);
        }

        DisplayWinningHand(winningPlayer);
    }

}
