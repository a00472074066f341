package com.zalvato.mahjongint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;
import java.util.Comparator;
import java.util.LinkedList;

public class GameScreen extends Screen {

	
	static GameState state;
	static LinkedList<String> gameLog;
	public static int[][] declaredHand;
    public static int[][] flowers;
    public static int[] declaredIndex;
    public static int CurrentTile;
    public static int totalTiles;
    public static int winningPlayer;

    public static int playerTurn;
    public static float[] Achievements;
    public static boolean chickenLevel;
    public static boolean demoMode = false;
    public static boolean[][] kongFlag;
    public static boolean[][] kongTile;
    public static int  chowCount;
    public static int pongCount;
    public static int kongCount;

    public int chowTile;
    public int pongTile;
    public int KongTile;
    public int chowPlayer;
	public int pongPlayer;

	public static int PLAYER;

	public boolean isWin;
	public boolean isChow;
	public boolean isPong;
	public boolean isKong;
	public boolean chowRejected;
	public boolean pongRejected;
	public static boolean winRejected;
	public static String[] achievementStrings;
	
    private void setLocalGameValues() {
    	Log.d("setLocalGameValues", "Setting Local Variables" );
    	chowRejected = true;
    	pongRejected = true;
    	winRejected = true;
    	pongPlayer = -1;
    	chowPlayer = -1;
    	winningPlayer = -1;
		World.turn =0;
		chowCount = 0;
		pongCount = 0;
		kongCount = 0;
		pongTile = -1;
		KongTile = -1;
		chowTile = -1;
		isPong = false;
		isKong = false;
		isChow = false;
		isWin = false;
		chickenLevel = false;

		// Non-zero seats take level, tile count and flower setting from the shared turn data, so
		// every participant plays with the same rules; seat 0 reads its own stored settings.
		if (PLAYER != 0) {
			Settings.level = MainActivity.mTurnData.level;
			Settings.tiles = MainActivity.mTurnData.tiles;
			if (MainActivity.mTurnData.flowersEnabled == 1) {
				Settings.flowersEnabled = true;
			} else {
				Settings.flowersEnabled = false;
			}
		} else {
			Settings.getSettings(AndroidGame.appContext);
		}

		for (int i=0;i < 4; i++) {
			for (int j=0; j < 13; j++) {
				// Only a stored value of exactly 1 becomes true; any other value clears the flag.
				if (MainActivity.mTurnData.kongFlag[i][j] == 1) {
					kongFlag[i][j] = true;
				} else {
					kongFlag[i][j] = false;
				}
			}
		}
		for (int i=0;i < 4; i++) {
			for (int j=0; j < 36; j++) {
				if (MainActivity.mTurnData.kongTile[i][j] == 1) {
					kongTile[i][j] = true;
				} else {
					kongTile[i][j] = false;
				}
			}
		}

	      // World.turn was zeroed above, so dong and round are loaded from the turn data here,
	      // before turn itself is overwritten.
	      if (World.turn == 0) {
			    World.dong = MainActivity.mTurnData.dong;
			    World.round = MainActivity.mTurnData.round;
		    }

		    World.turn = MainActivity.mTurnData.turn;
		    // These are reference assignments, so World, the static fields and mTurnData share the
		    // same arrays afterwards.
		    World.Wall = MainActivity.mTurnData.Wall;
		    World.Hand = MainActivity.mTurnData.Hand;
		    World.DiscardPile = MainActivity.mTurnData.DiscardPile;
			declaredHand =MainActivity.mTurnData.declaredHand;
			flowers = MainActivity.mTurnData.flowers;
	

			declaredIndex =MainActivity.mTurnData.declaredIndex;
			CurrentTile = MainActivity.mTurnData.CurrentTile;
			chowCount = MainActivity.mTurnData.chowCount;
			pongCount = MainActivity.mTurnData.pongCount;
			kongCount = MainActivity.mTurnData.kongCount;
			// Keeps the seat in 0..3 for non-negative stored values; e.g. 6 becomes 2.
			playerTurn = MainActivity.mTurnData.playerTurn % 4;

    }
    
    
	private void nextMultiplayerTurn() {
	}	
  

	  public String getNextParticipantId() {
		  return "";
	  }

	private static void add_achievement(String x,int y) {
		int num = 1;
		if (demoMode) { return; }
		// The toast appears only when neither saved settings nor this session record the
		// achievement; Achievements[y] is then set so it is not announced again.
		if (Settings.Achievements[y] == 0 && Achievements[y] == 0) {
			game.showToast("New Achievement: " + achievementStrings[y]);
			try {
				if (MainActivity.mGoogleSignInClient != null) {
					MainActivity.mAchievementsClient.unlock(x);
				}
			} catch (NullPointerException e) {

			}
		}
		Achievements[y] = num;
	}

	
	private static void add_achievement(String x,int y,int num) {

		if (demoMode) { return; }
		// Zero or negative step counts are raised to 1. Unlike the unlock overload, the increment
		// is sent on every call, not only the first.
		if (num <= 0) { num=1;};

		if (Settings.Achievements[y] == 0 && Achievements[y] == 0) {
			game.showToast("New Achievement: " + achievementStrings[y]);

		}
		try {
			if (MainActivity.mGoogleSignInClient != null) {
				MainActivity.mAchievementsClient.increment(x, num);
			}
		} catch (NullPointerException e) {

		}

		Achievements[y] = num;
	}

	
	/**
	 * Orders declared tiles before undeclared ones, then by ascending tile value; equal tiles
	 * compare as 0.
	 */
	private class arrayComparator implements Comparator<playerHand>
	{
	    @Override
	    public int compare(playerHand a, playerHand b)
	    {
	    	if ( a.isDeclared() && !b.isDeclared()) {
	    		return -1;
	    	} else if (b.isDeclared()&& !a.isDeclared()) {
	    		return 1;
	    	}
	    	if ( a.getTile() < b.getTile() ) {
	    		return -1;
	    	} else if ( a.getTile() > b.getTile() ) {
	    		return 1;
	    	} else {
	    		return 0;
	    	}
	    }
	}


	private Boolean advanceRound(int winner) {
		// Dealer seat is (dong + round) % 4; e.g. dong 1, round 2 gives seat 3.
		int myTurn = World.turn + World.dong + World.round;
		myTurn = myTurn % 4;
		int dealerTurn = (World.dong + World.round) % 4;
		// With HoldJongEnabled the round repeats when the static winningPlayer is the dealer seat.
		// Returning false after round exceeds 7 ends the game after rounds 0 to 7.
		if (Settings.HoldJongEnabled) {
			if (dealerTurn != winningPlayer) {
				World.round++;
			}
		} else {
			World.round++;
		}
	   	if (World.round > 7) {
	   		return  false;
	   	}
		return true;

	}

	/**
	 * Counts every copy of each of the 34 tile kinds across hands, discards, wall and kong sets,
	 * logging each part to gameLog; it returns true only when every kind totals exactly 4.
	 */
	Boolean tileReconciliation() {
		int[] wallCount = new int[42];
		int[] handCount = new int[42];
		int[] discardCount =  new int[42];
		int[] tileCount =  new int[42];
		int maxTurn = totalTiles - kongCount - 14;
		Boolean fail = false;

		// Once CurrentTile passes the last drawable wall slot the check is skipped and reported as
		// passing. Example: totalTiles 144 with one kong gives maxTurn 144 - 1 - 14 = 129.
		if (CurrentTile > maxTurn) {
			return true;
		}
		int j,i,l;
		
		int fTile;
		String tmp = null;
		tmp = "Turn" + World.turn + ": playerTurn:" + playerTurn;
		for (j=0; j < 4; j++) {
			String dTmp = tmp;
			dTmp += " P" + j + ":";	
			for (i = 0;i < 13; i++) {
				handCount[World.Hand[j][i].Tile]++;			
				fTile = World.Hand[j][i].Tile;
				dTmp += getShortTileString(fTile );
				tileCount[ World.Hand[j][i].Tile ]++;
			}
			tmp = dTmp;
			tmp += " ";
		}
		gameLog.add(new String(tmp));


		tmp = "T" + World.turn + ": Discards:";


		// The bound is inclusive and shrinks by one per chow and pong. Slots holding -1 are empty
		// and skip counting, though they are still passed to the log string.
		for (j = 0;j <= World.turn - chowCount - pongCount; j++) {
			if (World.DiscardPile[j] != -1) {
				discardCount[World.DiscardPile[j]]++;
			}
	
			if (World.DiscardPile[j] != -1) {
				tileCount[ World.DiscardPile[j] ]++;
			}
			tmp += getShortTileString( World.DiscardPile[j]);
		}

		gameLog.add(new String(tmp));

		tmp = "T" + World.turn + ": Wall:";

		// Wall length is 144 with flowers and 136 without; only values below 34 are counted, so
		// flower tiles never enter the 4-per-kind total.
		if (Settings.flowersEnabled == true) {
			l = 36*4;
		} else {
			l = 34*4;
		}

		for (j = CurrentTile; j < l; j++) {
			if (World.Wall[j] < 34) {
				wallCount[World.Wall[j]]++;
				tileCount[ World.Wall[j] ]++;
				tmp += getShortTileString( World.Wall[j]);
			}
		}
		gameLog.add(new String(tmp));

		tmp = "kongtiles: ";
		for (i = 0; i < 4; i++) {
			for (j = 0; j < 34; j++) {
				if (kongTile[i][j]) {
					tileCount[j]++;
					tmp += getShortTileString(j);
				}
			}
		}

		gameLog.add(new String(tmp));

		for (i = 0; i < 34; i++) {
			if (tileCount[i] != 4) {
				Log.d("tileReconciliation","TILE RECONCILIATION FAILED for [" + getShortTileString(i) + "]=" + tileCount[i]);
				gameLog.add(new String("TILE RECONCILIATION: FAILED for " + getShortTileString(i) + " " + tileCount[i]));
				fail = true;
			}
		}

		if (fail == false) {
			return true;
		} else {
			return false;
		}
	}


	private Boolean checkEndGameSync() {
		int botCount = 0;	
		int stateCount = 0;

		// Seat 0 is excluded. True when the number of seats 1-3 whose Players entry is 0 equals
		// the number whose playerState is 1.
		for (int i=1;i < 4; i++ ) {
			if (World.Players[i] == 0) { 
				botCount++;
			} 
			if (MainActivity.mTurnData.playerState[i] == 1) {
				stateCount++;
			}
		} 
		if (botCount == stateCount) {
			return true;
		} else {
			return false;
		}
	}

	protected static void processResult(TurnBasedMultiplayer.InitiateMatchResult result) {
		Log.d("processResult", "processResult InitiateMatchResult");
		MainActivity.mMatch = result.getMatch();
		game.showToast("Turn Based Match Started");
	}

    public void processResult(TurnBasedMultiplayer.UpdateMatchResult result) {
    	Log.d("processResult","GameScreen processResult UpdateMatchResult");

		final TurnBasedMatch match = result.getMatch();
		String sCurrent = MainActivity.mMatch.getMatchId();
		String sResult = " ";
		try {
			sResult = result.getMatch().getMatchId();
		} catch (Exception e) {
			Log.d("UpdateMatchResult","NULL: Exception error");
		}
		// Updates whose match id differs from the current match are ignored. If reading the id
		// throws, sResult stays a single space.
		if (!sCurrent.trim().equals(sResult)) {
			Log.d("UpdateMatchResult","IGNORE: Wrong Match :" + sResult  + " Expected: " + sCurrent );
			game.showToast("UpdateMatchResult Update Received for another match");
		} else { 
			Log.d("UpdateMatchResult","playerTurn :" + playerTurn );
			if ( World.Players[playerTurn % 4] == 0) {
				Log.d("UpdateMatchResult","HUMAN player");
			} else {
				Log.d("UpdateMatchResult","BOT player");
			}
			MahjongTurn.unpersist(match.getData());
			// In EndRoundWait only seat 0 advances to EndRound; other seats save the turn data and
			// wait. Updates in GameOver and SecWu are dropped, and states not listed here take no
			// action.
			if (state == GameState.EndRoundWait) {
				if (checkEndGameSync()) {
	    			if (PLAYER == 0) {
	        			Log.d("UpdateMatchResult","PLAYER 0, so do EndRound");
	        			state = GameState.EndRound;
	    			} else {
	        			Log.d("UpdateMatchResult","Match update while in EndRoundWait,but not PLAYER 0");
	        			MainActivity.mTurnData.persist();
	          		    state = GameState.MultiWait;
	    			} 
				} else {
        			Log.d("UpdateMatchResult","End Round but Not all finished, IGNORED");
				}
			} else if (state == GameState.GameOver){
				Log.d("UpdateMatchResult","Match update while in GameOver.  IGNORED");		
			} else if (state == GameState.SecWu){
				Log.d("UpdateMatchResult","Match update while in SecWu.  IGNORED");
			} else if (state == GameState.MultiWait) {
			 	Log.d("UpdateMatchResult","Match update while in MultiWait");
			 	// Only MultiWait keeps the parsed data and reloads local state from it; the
			 	// earlier unpersist result is discarded.
			 	MainActivity.mTurnData = MahjongTurn.unpersist(match.getData());
			 	setLocalGameValues();
			}
		}

    }
    
    public void updateMatch(TurnBasedMatch match)  {
    	Log.d("updateMatch","updateMatch");
        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
    	switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
    	        showWarning("Cancelled!", "This game was cancelled!");
    	        return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
        	    showWarning("Expired!", "This game is expired.  So sad!");
                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
     	        showWarning("Waiting for auto-match...", "We're still waiting for an automatch partner.");

                return;
            // A completed match still falls through to the turn-status switch, unlike cancelled,
            // expired and auto-matching, which return first.
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                	showWarning("Complete!", "This game is over; someone finished it, and so did you!  There is nothing to be done.");
                } else {
                	showWarning("Complete!", "This game is over; someone finished it!  You can only finish it now.");
                }
                break;
        }
		// Check on turn status.
		switch (turnStatus) {
		case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
			MainActivity.mTurnData = MahjongTurn.unpersist(match.getData());
			break;
		case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
			MainActivity.mTurnData = MahjongTurn.unpersist(match.getData());
			break;
		case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
			showWarning("Good inititative!", "Still waiting for invitations.\n\nBe patient!");
		}
    }
    
    public void persistData(TurnBasedMatch match)  {
       	Log.d("persistData","persistData");
        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
    	switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
    	        showWarning("Cancelled!", "This game was cancelled!");
    	        return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
        	    showWarning("Expired!", "This game is expired.  So sad!");
                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
     	        showWarning("Waiting for auto-match...", "We're still waiting for an automatch partner.");

                return;
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                // Nothing is saved once both the match and our turn are complete, and otherwise
                // only on MY_TURN.
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                	showWarning("Complete!", "This game is over; someone finished it, and so did you!  There is nothing to be done.");
                	return;
                }
                break;
        }
		// Only persist when it is our turn.
		switch (turnStatus) {
		case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
			MainActivity.mTurnData.persist();
		}
    }
    
    
	/**
	 * Only 0 counts as reportable. 26591 is dropped silently; any other code is logged and also
	 * dropped.
	 */
	private boolean checkStatusCode(int statusCode) {
		switch (statusCode) {
		case 0:
            return true;
		// Known status code that is ignored without logging
		case 26591:
            return false;
		default:
			Log.d("checkStatusCode","Did not have warning or string to deal with: " + statusCode);
        break;
		}
		return false;
	}
    


    public void showErrorMessage(TurnBasedMatch match, int statusCode,int stringId) {
    	showWarning("Warning", AndroidGame.appContext.getResources().getString(stringId));
    }


    public void showWarning(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(AndroidGame.appContext);
    	builder.setTitle(title).setMessage(message);
  
    	 // The dialog cannot be dismissed by back or outside touch; OK simply closes it.
    	 builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

    	    public void onClick(DialogInterface dialog, int id) {
    	        
    	    }
    	    });

    	 AlertDialog alert = builder.create();

    	 alert.show();
    }

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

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
		GameOver,
	}	
	
	
	

	public void drawImageBox(int j) {
		game.getGraphics().drawScaledPixmap(Assets.banner, 100, 100, 500,
				j * 40);
	}

	private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
			int height) {
		// Edges are excluded: with x 100 and width 50, only event.x from 101 to 148 hits.
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	private void drawStartUI() {
	}

	private void drawInitUI() {
	}

	public void signInSilently() {
		Log.d("signInSilently", "signInSilently()");
		try {
			MainActivity.mGoogleSignInClient.silentSignIn().addOnCompleteListener((Activity) AndroidGame.appContext,
					new OnCompleteListener<GoogleSignInAccount>() {
						@Override
						public void onComplete(Task<GoogleSignInAccount> task) {
							if (task.isSuccessful()) {
								Log.d("signInSilently", "signInSilently(): success");
								onConnected(task.getResult());
							} else {
								Log.d("signInSilently", "signInSilently(): failure", task.getException());
								onDisconnected();
							}
						}
					});
		} catch (NullPointerException e) {

		}

	}

	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		Log.d("onConnected", "onConnected(): connected to Google APIs");
		Games.getPlayersClient((Activity) AndroidGame.appContext, googleSignInAccount)
				.getCurrentPlayer()
				.addOnSuccessListener(new OnSuccessListener<Player>() {
					@Override
					public void onSuccess(Player player) {
						MainActivity.mDisplayName  = player.getDisplayName();
					}
				})
				.addOnFailureListener(createFailureListener("There was a problem getting the player!"));

		 Log.d("onConnected", "onConnected(): Connection successful");

		// Retrieve the TurnBasedMatch from the activation hint
		Games.getGamesClient((Activity) AndroidGame.appContext, googleSignInAccount).getActivationHint()
				.addOnSuccessListener(new OnSuccessListener<Bundle>() {
					@Override
					public void onSuccess(Bundle hint) {
						// Only a launch carrying a turn_based_match in its activation hint loads
						// that match.
						if (hint != null) {
							TurnBasedMatch match = hint.getParcelable("turn_based_match");

							if (match != null) {
								updateMatch(match);
							}
						}
					}
				})
				.addOnFailureListener(createFailureListener("There was a problem getting the activation hint!"));


	}

	private void onDisconnected() {
		Log.d("onDisconnected", "onDisconnected()");
	}

	private OnFailureListener createFailureListener(final String string) {
		return new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				handleException(e, string);
			}
		};
	}


	private void handleException(Exception e, String details) {
		int status = 0;

		// An out-of-date match is reloaded from the data carried by the exception and returns
		// before the status check.
		if (e instanceof TurnBasedMultiplayerClient.MatchOutOfDateApiException) {
			TurnBasedMultiplayerClient.MatchOutOfDateApiException matchOutOfDateApiException =
					(TurnBasedMultiplayerClient.MatchOutOfDateApiException) e;

			new AlertDialog.Builder((Activity) AndroidGame.appContext)
					.setMessage("Match was out of date, updating with latest match data...")
					.setNeutralButton(android.R.string.ok, null).show();

			TurnBasedMatch match = matchOutOfDateApiException.getMatch();
			updateMatch(match);

			return;
		}

		// Exceptions that are not ApiException keep status 0 and therefore reach the error dialog.
		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}

		if (!checkStatusCode(status)) {
			return;
		}

		String message = game.getString(R.string.status_exception_error) + " "
				+ details + status + e;

		new AlertDialog.Builder((Activity) AndroidGame.appContext)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null).show();
	}
}
