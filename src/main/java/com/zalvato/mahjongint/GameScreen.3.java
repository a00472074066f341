package com.zalvato.mahjongint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends Screen {


    //Player values
    static public int PLAYER, RIGHT = 1, TOP = 2, LEFT = 3;
    static public boolean demoMode;
    static GameState state;

    static public int CurrentTile, kongCount, winningPlayer, fallbackTurn, chowCount, pongCount, playerTurn, totalTiles;
    static public boolean winRejected;

    static public float[] Achievements;
    static LinkedList<Tile> movingTile;

    /**
     * Drives which update method runs each frame.
     */
    enum GameState {
        Ready, Init, Start, Playing, MultiWait, Turn, Chow, Pong, Win, SecWu, GameWin, EndRoundWait, EndRound, DrawnGame, GameOver
    }


    public String congratulations;
    public int chowPlayer, pongPlayer, pongTile, chowSelected, selectedTile, adRotator;
    public boolean chowRejected, pongRejected, oneTime, isPong, isChow, isKong, isWin, isDoingTurn; //flags
    public float delaytime;
    public long snapshotTime;
    public int[][] chows;
    public float[] winTable;

    private void updateMultiWait(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        for (int i = 0; i < len; i++) {
            event = touchEvents.get(i);
            if (event.type == 1) { // touch up
                if (inBounds(event, 810, 580, 200, 60)) { // Show Hand Button
                }
                if (inBounds(event, 810, 500, 200, 60)) { // Leave room Button
                    //Leaving mid-game.. Can't do that.. shouldn't happen?
                }
            }
        }
        // Two-pass timer. The first call only stamps the start time and returns, and later calls
        // measure from it. Every exit must set oneTime back to false, or the next timed state
        // would start with a stale snapshot.
        if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
            snapshotTime = System.nanoTime();
            oneTime = true;
            return;
        }

        // 1e11 ns is 100 seconds between checks of the match turn status.
        float real_delay = 100000000000f;
        if (System.nanoTime() - snapshotTime > real_delay) {
            oneTime = false;
            Log.d("updateMultiWait", "updateMultiWait");
            Log.d("updateMultiWait", "PLAYER=" + PLAYER);
            Log.d("updateMultiWait", "playerTurn=" + playerTurn);
            if (MainActivity.mMatch.getTurnStatus() == 1) // my turn
                isDoingTurn = true;
            else
                isDoingTurn = false;

            if (isDoingTurn) {
                Log.d("updateMultiWait", "It is our Multiplayer Turn");
                if (playerTurn != PLAYER) { // Some other player wanted to claim our tile somehow..
                    if (World.Players[playerTurn % 4] == 0) {
                        Log.d("updateMultiWait", "...But it is not our playerTurn, so advance...");
                    }
                }
            }
        }
    }

    private void updateTurn(List<Input.TouchEvent> touchEvents) {
        float speed = 2;
        if (demoMode) {
            speed = 1000000000f;
        }
        if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
            snapshotTime = System.nanoTime();
            oneTime = true;
            // World.turn goes up once per turn, on the first pass only. oneTime is reset at the
            // end of the wait, so a turn never counts twice.
            World.turn++;
            return;
        }
        // The wait is delaytime * speed nanoseconds. With delaytime 0.5 it is 1 ns in normal play,
        // so the turn advances on the next frame. In demo mode it is 0.5e9 ns, which is half a
        // second.
        if (System.nanoTime() - snapshotTime > delaytime * speed) {
            isChow = false;
            isPong = false;
            isWin = false;
            winRejected = true;
            chowRejected = true;
            CurrentTile++;
            // playerTurn is not wrapped at 4 here, so seat lookups elsewhere use playerTurn % 4.
            playerTurn++;
            // fallbackTurn saves the seat whose turn it now is, so "Get selected" in updateWin can
            // hand play back to it after a declined claim.
            fallbackTurn = playerTurn;
            if (World.multiplayer) { //Do multiplayer advancement steps, otherwise just continue
                nextMultiplayerTurn();
            } else {
                state = GameState.Playing;
                if (demoMode == false) {
                    // Settings are only saved in real games, so demo rounds never change stored
                    // progress.
                    Settings.save();
                }
            }
            oneTime = false;
        }
    }

    private void updateChow(List<Input.TouchEvent> touchEvents) {
        //TODO use touchEvents to process player's choice of which chow option to use (if not auto-applying chow)
        if ((playerTurn == PLAYER) && (demoMode == false)) { // YOur decision to chow
            Log.d("updateChow", "selectedTile=" + selectedTile);
            // World.turn - chowCount - pongCount is the DiscardPile index of the last discard. For
            // example, turn 10 with 1 chow and 2 pongs reads index 7. The guard keeps that index
            // above zero before melding.
            if (World.turn - chowCount - pongCount > 0) { // Chow the selected Chow 1-3, What if they are invalid selections?
                meldChow(PLAYER, chows[chowSelected][0], chows[chowSelected][1], chows[chowSelected][2]);
            }
            selectedTile = 13;
            isChow = false;
            isPong = false;
            isKong = false;
            // -1 means no pending pong or chow claimant.
            pongPlayer = -1;
            chowPlayer = -1;
        } else if (World.multiplayer && (chowPlayer != -1) && (World.Players[chowPlayer] == 0) && playerTurn != PLAYER) { //Current turn is Non-player, we wait on their input
            Log.d("updateChow", "Switching to MultiWait state");
            state = GameState.MultiWait;
        } else {// AI Chow decision
            Log.d("updateChow", "playerTurn=" + playerTurn + " turn=" + World.turn + " chowCount=" + chowCount + "  pongCount=" + pongCount);
            if ((Settings.level < 0) || ((Settings.level >= 0)) && (checkLevel3Chow(playerTurn, World.DiscardPile[World.turn - chowCount - pongCount]))) {
                if (Settings.soundEnabled)
                    Assets.chow.play(1);
                if ((World.turn - chowCount - pongCount) >= 0 && validateChow(playerTurn, chows[chowSelected][0], chows[chowSelected][1], chows[chowSelected][2])) {
                    meldChow(playerTurn, chows[chowSelected][0], chows[chowSelected][1], chows[chowSelected][2]);
                }
            }
            // Whatever the AI chose, claims are closed and play resumes. A multiplayer seat whose
            // World.Players value is 1 has its turn data saved here.
            chowRejected = true;
            state = GameState.Playing;
            pongPlayer = -1;
            chowPlayer = -1;
            if (World.multiplayer && World.Players[playerTurn % 4] == 1) {
                MainActivity.mTurnData.persist();
            }
        }
    }

    // Each chow tile must be in the hand or be the last discarded tile
    private boolean validateChow(int playerTurn, int selected1, int selected2, int selected3) {
        return (((findInHand(playerTurn, selected1) != -1) || (selected1 == World.DiscardPile[World.turn - chowCount - pongCount])) &&
                ((findInHand(playerTurn, selected2) != -1) || (selected2 == World.DiscardPile[World.turn - chowCount - pongCount])) &&
                ((findInHand(playerTurn, selected3) != -1) || (selected3 == World.DiscardPile[World.turn - chowCount - pongCount])));
    }

    private void updatePong(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        if ((pongPlayer == PLAYER) && (demoMode == false)) { // YOur decision to Pong
            // A -1 slot holds no discard, so no kong check is made and isKong keeps its previous
            // value.
            if (World.DiscardPile[World.turn - chowCount - pongCount] != -1) {
                if ((checkKonginPong(World.DiscardPile[World.turn - chowCount - pongCount]))) {
                    isKong = true;
                } else {
                    isKong = false;
                }
            }
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == 1) { // touch up
                    if (inBounds(event, 250, 500, 100, 60)) { // Pong button
                        meldPong(pongPlayer, pongTile);
                        selectedTile = 13;
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        isKong = false;
                        isChow = false;
                        pongPlayer = -1;
                        chowPlayer = -1;
                        state = GameState.Playing;
                        return;
                    } else if (isKong && inBounds(event, 350, 500, 100, 60)) { // Kong button
                        Log.d("updatePong", "updatePong Kong selected");
                        meldKong(pongPlayer, pongTile);
                        selectedTile = 13;
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        pongPlayer = -1;
                        isKong = false;
                        isChow = false;
                        chowPlayer = -1;
                        state = GameState.Playing;
                        return;
                    } else if (inBounds(event, 450, 500, 100, 60) && (isWin)) { // Wu button
                        Log.d("updatePlay", "Win button pressed");
                        if (Settings.soundEnabled)
                            Assets.win.play(1);
                        // A winningPlayer of -1 means nobody holds a winning hand, so the Wu press
                        // is turned down and play stays in this state.
                        if (winningPlayer != -1) {
                            isWin = false;
                            oneTime = false;
                            state = GameState.SecWu;
                            Log.d("updateSecWu", "updateSecWU (from updatePong");
                        } else {
                            Log.d("updateWin", "ERROR: updateWin (from updatePong) rejected");
                            isWin = false;
                            winRejected = true;
                        }
                        return;
                    } else if (inBounds(event, 80, 500, 100, 60)) { //Get selected button
                        if (Settings.soundEnabled)
                            Assets.deal.play(1);
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        isKong = false;
                        isWin = false;
                        winningPlayer = -1;
                        pongPlayer = -1;
                        state = GameState.Playing;
                        return;
                    }

                }
            }
        } else {
            if (World.multiplayer == true) {
                // A claiming seat whose World.Players value is 0 decides on its own device, so we
                // wait for it.
                if ((World.Players[pongPlayer] == 0)) { // wait for the claiming player's decision
                    playerTurn = pongPlayer;
                    state = GameState.MultiWait;
                    return;
                } else if (pongPlayer - 1 == PLAYER) { // Process the pong here and persist the turn data
                    if (Settings.level < 0) {
                        if (Settings.soundEnabled) {
                            Assets.pong.play(1);
                        }
                        meldPong(pongPlayer, pongTile);
                    } else {
                        if (checkLevel3Pong(pongPlayer, pongTile)) {
                            if (Settings.soundEnabled)
                                Assets.pong.play(1);
                            meldPong(pongPlayer, pongTile);
                        }
                    }
                    pongRejected = true;
                    chowRejected = true;
                    pongPlayer = -1;
                    chowPlayer = -1;
                    MainActivity.mTurnData.persist();
                    return;
                } else {
                    playerTurn = pongPlayer;
                    state = GameState.MultiWait;
                    return;
                }
            } else { //Single-player AI opponents choose to claim tile
                if (Settings.level < 0) {
                    if (Settings.soundEnabled)
                        Assets.pong.play(1);
                    meldPong(pongPlayer, pongTile);
                } else {
                    if (checkLevel3Pong(pongPlayer, pongTile)) {
                        if (Settings.soundEnabled)
                            Assets.pong.play(1);
                        meldPong(pongPlayer, pongTile);
                    }
                }
                pongRejected = true;
                chowRejected = true;
                pongPlayer = -1;
                chowPlayer = -1;
                state = GameState.Playing;
                return;
            }
        }
    }

    private void updateWin(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            // This state reacts on touch down (type 0), while the other states wait for touch up
            // (type 1).
            if (event.type == 0) { // touch down
                if (isPong && inBounds(event, 250, 500, 100, 60)) { // Pong button
                    meldPong(pongPlayer, pongTile);
                    selectedTile = 13;
                    pongRejected = true;
                    chowRejected = true;
                    isPong = false;
                    isKong = false;
                    isChow = false;
                    isWin = false;
                    pongPlayer = -1;
                    chowPlayer = -1;
                    state = GameState.Playing;
                    return;
                } else if (inBounds(event, 450, 500, 100, 60)) { // Wu button
                    Log.d("updatePlay", "Win button pressed");
                    if (Settings.soundEnabled)
                        Assets.win.play(1);

                    state = GameState.SecWu;
                    return;
                } else if (inBounds(event, 80, 500, 100, 60)) { //Get selected button
                    if (Settings.soundEnabled)
                        Assets.deal.play(1);
                    Log.d("updateWin", "Get selected..");
                    pongRejected = true;
                    chowRejected = true;
                    winRejected = true;
                    isPong = false;
                    isKong = false;
                    isWin = false;
                    pongPlayer = -1;
                    // Restores the seat saved in updateTurn, so play goes on as if no claim had
                    // been offered.
                    playerTurn = fallbackTurn;
                    state = GameState.Playing;
                    return;
                }

            }
        }
    }

    // Allows player to share win to facebook
    private void updateSecWu(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        // Drops any queued tile animations so none play over the result screens.
        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                // delaytime * 1e10 ns. For example, delaytime 0.5 waits 5 seconds before moving
                // on.
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    oneTime = false;
                    state = GameState.GameWin;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == 1) { // touch up
                    if (inBounds(event, 720, 500, 300, 70)) {

                        oneTime = false;
                        state = GameState.GameWin;
                        return;
                    } else if (inBounds(event, 150, 500, 300, 70)) { // Share button
                        Intent intent = new Intent((Activity) AndroidGame.appContext, DisplayFacebook.class);
                        ((Activity) AndroidGame.appContext).startActivity(intent);
                        state = GameState.GameWin;
                        return;
                    }
                }
            }
        }
    }

    private void updateGameWin(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    oneTime = false;
                    state = GameState.EndRound;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == 1) { // touch up
                    if (inBounds(event, 700, 500, 300, 70)) {
                        oneTime = false;
                        // Multiplayer rounds wait for the other seats before the round ends.
                        if (World.multiplayer)
                            state = GameState.EndRoundWait;
                        else
                            state = GameState.EndRound;
                        return;
                    }
                }
            }
        }
    }

    private void updateEndRound(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        Log.d("updateEndRound", "updateEndRound");

        // Drawn when the wall is used up with no winner. For example, totalTiles 144, CurrentTile
        // 126 and kongCount 4 gives 144-126-4-14 = 0, so the round is drawn. This check runs every
        // frame before anything else in this state.
        if (((totalTiles - CurrentTile - kongCount - 14) <= 0) && (winningPlayer == -1)) { //Game is Drawn.. switch to DrawnGame state
            state = GameState.DrawnGame;
            return;
        }


        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    if (advanceRound(winningPlayer) == false) {
                        state = GameState.GameOver;
                    } else {
                        state = GameState.Init;
                    }
                    oneTime = false;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == 1) { // touch up
                    if (inBounds(event, 660, 300, 200, 70)) {
                        if (Settings.soundEnabled)
                            Assets.deal.play(1);
                        for (int k = 0; k < 4; k++) {
                            // Winnings are added to the bank once, on this press. The state change
                            // below keeps the same round from being paid out twice.
                            World.Bank[k] += winTable[k]; //Add winnings
                        }
                        // Counts as a win only if seat 0 is strictly ahead of all three others, so
                        // a tie is not a win.
                        if ((winTable[PLAYER] > winTable[LEFT]) && (winTable[PLAYER] > winTable[RIGHT]) && (winTable[PLAYER] > winTable[TOP])) {//PLAYER won
                            g.drawText(congratulations, 80, 130, -1, 15);
                            add_achievement(game.getString(R.string.achievement_1000_game_wins), Settings.TOTAL_GAME_WINS, 1);
                        }
                        if (World.Bank[PLAYER] > Settings.Achievements[Settings.TOTAL_BANK]) { // Are we a high scorer?
                            Settings.Achievements[Settings.TOTAL_BANK] = World.Bank[0];
                        }
                        // Only levels 0, 1, 3 and 6 have a high-score slot. Any other level
                        // records none.
                        if (Settings.level == 0) {
                            Settings.Achievements[Settings.LEVEL0HIGHSCORE] = World.Bank[0];
                        } else if (Settings.level == 1) {
                            Settings.Achievements[Settings.LEVEL1HIGHSCORE] = World.Bank[0];
                        } else if (Settings.level == 3) {
                            Settings.Achievements[Settings.LEVEL2HIGHSCORE] = World.Bank[0];
                        } else if (Settings.level == 6) {
                            Settings.Achievements[Settings.LEVEL3HIGHSCORE] = World.Bank[0];
                        }
                        // A NullPointerException from the score or analytics calls is ignored, so
                        // the round still advances.
                        try {
                            Settings.addScore(World.Bank[PLAYER]);
                            Bundle params = new Bundle();
                            params.putString("item_id", "2");
                            params.putString("item_name", "Login");
                            params.putString("content_type", "image");
                            AndroidGame.mFirebaseAnalytics.logEvent("post_score", params);
                        } catch (NullPointerException e) {
                        }

                        adRotator++;

                        ((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
                            public void run() {

                                if (AndroidGame.interstitial.isLoaded()) {
                                    AndroidGame.interstitial.show();
                                }

                            }
                        });

                        // Adds this round's 41 achievement counters to the stored totals. Both
                        // arrays must hold at least 41 entries.
                        for (int z = 0; z < 41; z++) {//Update achievement scores
                            Settings.Achievements[z] += Achievements[z];
                        }

                        // advanceRound returns false when the match is over.
                        if (advanceRound(winningPlayer) == false) {
                            state = GameState.GameOver;
                        } else {
                            state = GameState.Init;
                        }
                        return;
                    }
                }
            }
        }
    }

    private void updateDrawnGame(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        Log.d("updateDrawnGame", "updateDrawnGame");
        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    if (advanceRound(winningPlayer) == false) {
                        state = GameState.GameOver;
                    } else {
                        state = GameState.Init;
                    }
                    oneTime = false;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == 1) { // touch up
                    if (inBounds(event, 720, 500, 200, 70)) {
                        if (Settings.soundEnabled)
                            Assets.deal.play(1);
                        if (advanceRound(5) == false) {
                            state = GameState.GameOver;
                        } else {
                            state = GameState.Init;
                        }
                        return;
                    }
                }
            }
        }
    }

    //Handles behavior between rounds in a multiplayer match
    private void updateEndRoundWait(List<Input.TouchEvent> touchEvents) {
        touchEvents.size();
        // Marks this seat as finished with the round. This is written again on every frame.
        MainActivity.mTurnData.playerState[PLAYER] = 1;
        if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
            snapshotTime = System.nanoTime();

            oneTime = true;
        } else {
            // After 5 seconds (5e9 ns) this only logs the seat states and restarts the timer, so
            // it repeats until another part of the game changes the state.
            if (System.nanoTime() - snapshotTime > 5000000000f) {
                oneTime = false;
                Log.d("updateEndRoundWait", "updateEndRoundWait");
                Log.d("updateEndRoundWait", "PLAYER=" + PLAYER);
                Log.d("updateEndRoundWait", "playerTurn=" + playerTurn);
                Log.d("updateEndRoundWait", "winningplayer=" + winningPlayer);
                for (int i = 0; i < 4; i++)
                    Log.d("updateEndRoundWait", "playerState[" + i + "]=" + MainActivity.mTurnData.playerState[i]);
            }
        }
    }
}
