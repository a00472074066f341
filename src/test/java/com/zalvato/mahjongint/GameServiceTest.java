/*
 * Drives the game's Play Games, ad and Firebase Analytics hooks and checks the sign-in, the
 * achievement and leaderboard reports, the turn-based match handlers and the MahjongTurn save
 * format. Each test starts a quick game from GameTestBase. It then either plays to a result or
 * hands crafted TurnBasedMatch objects to GameScreen's updateMatch, processResult, persistData or
 * failure listener. The results are read back from the static state on MainActivity, World and
 * GameScreen. Dialog text comes from Robolectric's latest AlertDialog, so a check that no dialog
 * appeared compares the same dialog object before and after.
 */
package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.TurnBasedMultiplayerClient.MatchOutOfDateApiException;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.tasks.OnFailureListener;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game service, ads and analytics on the stand-ins, the match handlers and the turn data (jobs 14 to 16). */
public class GameServiceTest extends GameTestBase {
	private static final int ACTIVE = TurnBasedMatch.MATCH_STATUS_ACTIVE;
	private static final int MY_TURN = TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;

	/**
	 * The activation match is static on GamesClient, so it is cleared after each test; otherwise
	 * the next launch would open the same match.
	 */
	@After
	public void noMatch() {
		GamesClient.setActivationMatch(null);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	@Test
	public void newGameSignsInSilentlyAndLearnsThePlayer() {
		// Cleared first, so the assertions below pass only if this launch's sign-in sets them
		// again.
		MainActivity.mDisplayName = null;
		MainActivity.mAchievementsClient = null;
		MainActivity.mLeaderboardsClient = null;
		quickGame();
		launch();
		assertTrue(MainActivity.googleLogin);
		assertEquals("Local Player", MainActivity.mDisplayName);
		assertTrue(MainActivity.mAchievementsClient != null && MainActivity.mLeaderboardsClient != null);
	}

	@Test
	public void aWonRoundReportsAchievementsAndScoreAndShowsTheAd() {
		quickGame();
		launch();
		// The interstitial is loaded at launch, but the checks below show it is shown only once
		// the round-end Continue is pressed.
		assertTrue(AndroidGame.interstitial.isLoaded());
		winAsPlayer();
		touch(800, 535); // Continue: the scoring table
		touch(800, 535); // Continue: the round's banks
		assertFalse(AndroidGame.interstitial.isShown());
		touch(760, 335); // Continue: the round ends
		// The single self-drawn win from winAsPlayer unlocks this achievement and moves each
		// counter by exactly one.
		assertTrue(MainActivity.mAchievementsClient.unlocked.contains("achievement_big_four_winds"));
		assertEquals(Integer.valueOf(1), MainActivity.mAchievementsClient.increments.get("achievement_self_drawn_wins"));
		assertEquals(Integer.valueOf(1), MainActivity.mAchievementsClient.increments.get("achievement_1000_game_wins"));
		long bank = World.Bank[0];
		assertTrue(bank > 0);
		assertEquals(Long.valueOf(bank), MainActivity.mLeaderboardsClient.scores.get("leaderboard_international_mahjong_leaderboard"));
		assertTrue(AndroidGame.interstitial.isShown());
		assertTrue(AndroidGame.mFirebaseAnalytics.events.contains("post_score"));
	}

	@Test
	public void aNewGameLogsItsEventsAndMode() {
		quickGame();
		launch();
		assertEquals("[app_open, login]", AndroidGame.mFirebaseAnalytics.events.toString());
		assertEquals("Restart Game", AndroidGame.mFirebaseAnalytics.userProperties.get("Mode"));
	}

	@Test
	public void aMatchHandedInReachesUpdateMatch() {
		quickGame();
		launch();
		byte[] data = MainActivity.mTurnData.persist();
		int[] wall = World.Wall.clone();
		// Left, then launched again for a finished match in which it is still my turn.
		controller.pause().stop().destroy();
		quickGame();
		// An empty MahjongTurn, so a wall equal to the saved one can only have come from the
		// match's data.
		MainActivity.mTurnData = new MahjongTurn();
		// A completed match in which it is still this player's turn, picked up at launch as the
		// activation match.
		GamesClient.setActivationMatch(new TurnBasedMatch("m1", TurnBasedMatch.MATCH_STATUS_COMPLETE, MY_TURN, data));
		launch();
		assertEquals("Complete!", title());
		assertArrayEquals(wall, MainActivity.mTurnData.Wall);

		GameScreen screen = screen();
		int[] statuses = { TurnBasedMatch.MATCH_STATUS_CANCELED, TurnBasedMatch.MATCH_STATUS_EXPIRED, TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING };
		String[] titles = { "Cancelled!", "Expired!", "Waiting for auto-match..." };
		// Cancelled, expired and auto-matching each put up their own dialog title and leave
		// mTurnData as the same object, so nothing is loaded.
		for (int i = 0; i < 3; i++) {
			MahjongTurn before = MainActivity.mTurnData;
			screen.updateMatch(new TurnBasedMatch("m1", statuses[i], MY_TURN, data));
			assertEquals(titles[i], title());
			assertSame(before, MainActivity.mTurnData);
		}
		MahjongTurn before = MainActivity.mTurnData;
		AlertDialog last = dialog();
		// An active match on the other side's turn loads its data into a new MahjongTurn and
		// raises no dialog, since the latest dialog is unchanged.
		screen.updateMatch(new TurnBasedMatch("m1", ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, data));
		assertNotSame(before, MainActivity.mTurnData);
		assertArrayEquals(wall, MainActivity.mTurnData.Wall);
		assertSame(last, dialog());
	}

	@Test
	public void failuresReachHandleException() throws Exception {
		quickGame();
		launch();
		byte[] data = MainActivity.mTurnData.persist();
		int[] wall = World.Wall.clone();
		// No stand-in task fails on a real path (sign-in always gives an account), so the failure
		// listener is made by reflection.
		Method make = GameScreen.class.getDeclaredMethod("createFailureListener", String.class);
		make.setAccessible(true);
		OnFailureListener listener = (OnFailureListener) make.invoke(screen(), "while testing ");

		MahjongTurn before = MainActivity.mTurnData;
		// The out-of-date exception carries the latest match, and the listener reloads its data as
		// well as reporting it.
		listener.onFailure(new MatchOutOfDateApiException(0, new TurnBasedMatch("m1", ACTIVE, MY_TURN, data)));
		assertEquals("Match was out of date, updating with latest match data...", shadowOf(dialog()).getMessage().toString());
		assertNotSame(before, MainActivity.mTurnData);
		assertArrayEquals(wall, MainActivity.mTurnData.Wall);

		AlertDialog last = dialog();
		// These two status codes are passed over silently: the latest dialog stays the same
		// object.
		listener.onFailure(new ApiException(26591));
		listener.onFailure(new ApiException(4));
		assertSame(last, dialog());
		// Any other exception ends in an error dialog whose message holds the prefix and the
		// exception's text.
		listener.onFailure(new IllegalStateException("no service"));
		assertEquals("Error from the game service: while testing 0java.lang.IllegalStateException: no service",
				shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void updatesReloadTheGameInMultiWaitAndMyTurnPersists() throws Exception {
		quickGame();
		launch();
		untilMyTurn();
		GameScreen screen = screen();
		byte[] data = MainActivity.mTurnData.persist();
		int[] wall = World.Wall.clone();
		int turn = World.turn, current = GameScreen.CurrentTile, hand = World.Hand[1][5].Tile;
		// The local game moves on before the update comes in.
		World.shuffleWall();
		World.turn += 2;
		GameScreen.CurrentTile += 2;
		// 33 - hand always differs from hand because their sum is odd: a tile of 5 becomes 28.
		World.Hand[1][5].Tile = 33 - hand;

		GameScreen.processResult(new TurnBasedMultiplayer.InitiateMatchResult(new TurnBasedMatch("m1", ACTIVE, MY_TURN, null)));
		// The initiate result made m1 the current match, so an update for another id only raises a
		// toast and the local turn stays moved on.
		screen.processResult(new TurnBasedMultiplayer.UpdateMatchResult(new TurnBasedMatch("other", ACTIVE, MY_TURN, data)));
		assertEquals("UpdateMatchResult Update Received for another match", ShadowToast.getTextOfLatestToast());
		assertEquals(turn + 2, World.turn);

		GameScreen.state = GameScreen.GameState.MultiWait;
		// In MultiWait an update for the current match replaces the wall, turn, tile index and
		// hands with the match's and gives the turn to seat 0.
		screen.processResult(new TurnBasedMultiplayer.UpdateMatchResult(new TurnBasedMatch("m1", ACTIVE, MY_TURN, data)));
		assertArrayEquals(wall, World.Wall);
		assertEquals(turn, World.turn);
		assertEquals(current, GameScreen.CurrentTile);
		assertEquals(hand, World.Hand[1][5].Tile);
		assertEquals(0, GameScreen.playerTurn);

		ShadowLog.clear();
		// On the other side's turn persistData logs nothing under MahjongTurn.TAG; on this
		// player's turn it logs the JSON, whose turn field is the restored turn.
		screen.persistData(new TurnBasedMatch("m1", ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, null));
		assertEquals(0, ShadowLog.getLogsForTag(MahjongTurn.TAG).size());
		screen.persistData(new TurnBasedMatch("m1", ACTIVE, MY_TURN, null));
		assertTrue(ShadowLog.getLogsForTag(MahjongTurn.TAG).get(0).msg.contains("\"turn\":" + turn));

		// At a round's end, the other human seat's update says it has finished too: the round ends.
		GameScreen.state = GameScreen.GameState.EndRoundWait;
		World.Players[1] = GameScreen.HUMAN;
		// The saved data is UTF-16 JSON: it is decoded, pstate1 is set to 1 to report seat 1
		// finished, and it is encoded the same way again.
		byte[] done = new JSONObject(new String(data, StandardCharsets.UTF_16)).put("pstate1", 1).toString()
				.getBytes(StandardCharsets.UTF_16);
		screen.processResult(new TurnBasedMultiplayer.UpdateMatchResult(new TurnBasedMatch("m1", ACTIVE, MY_TURN, done)));
		// Seat 1 goes back to a bot before the assertion, so a failing check does not leave a
		// human seat in the static Players array for later tests.
		World.Players[1] = GameScreen.BOT;
		assertEquals(GameScreen.GameState.EndRound, GameScreen.state);
	}

	@Test
	public void theRightSeatsClaimDecidedHerePlaysOn() {
		quickGame();
		launch();
		untilMyTurn();
		GameScreen screen = screen();
		World.multiplayer = true;
		// The right-hand seat passes at this level, so with the claim decided locally the game
		// returns to Playing and pongPlayer is reset to -1.
		World.AITarget[1] = World.AITargetType.Level3; // the computer player on the right passes
		screen.pongPlayer = 1;
		screen.pongTile = 13;
		GameScreen.state = GameScreen.GameState.Pong;
		run(50);
		assertEquals(GameScreen.GameState.Playing, GameScreen.state);
		assertEquals(-1, screen.pongPlayer);
		run(50);
	}

	@Test
	public void turnDataRoundTripsTheGame() throws Exception {
		quickGame();
		launch();
		untilMyTurn();
		// Two flags are set true so the round trip shows booleans saved as 1; they are reset at
		// the end because the arrays are static.
		GameScreen.kongFlag[2][12] = true;
		GameScreen.kongTile[3][33] = true;
		byte[] data = MainActivity.mTurnData.persist();
		assertEquals(World.turn, new JSONObject(new String(data, StandardCharsets.UTF_16)).getInt("turn"));

		MahjongTurn back = MahjongTurn.unpersist(data);
		assertArrayEquals(World.Wall, back.Wall);
		assertArrayEquals(World.DiscardPile, back.DiscardPile);
		for (int p = 0; p < 4; p++)
			for (int i = 0; i < 13; i++) {
				assertEquals(World.Hand[p][i].Tile, back.Hand[p][i].Tile);
				assertEquals(World.Hand[p][i].Declared, back.Hand[p][i].Declared);
			}
		assertArrayEquals(GameScreen.declaredHand, back.declaredHand);
		assertArrayEquals(GameScreen.flowers, back.flowers);
		assertArrayEquals(GameScreen.declaredIndex, back.declaredIndex);
		assertArrayEquals(new int[] { World.round, World.dong, World.turn, GameScreen.playerTurn, GameScreen.CurrentTile,
				GameScreen.chowCount, GameScreen.pongCount, GameScreen.kongCount, Settings.level, Settings.tiles },
				new int[] { back.round, back.dong, back.turn, back.playerTurn, back.CurrentTile,
						back.chowCount, back.pongCount, back.kongCount, back.level, back.tiles });
		assertEquals(1, back.kongFlag[2][12]);
		assertEquals(1, back.kongTile[3][33]);
		assertEquals(GameScreen.winningPlayer, back.winningPlayer[World.round]);
		GameScreen.kongFlag[2][12] = GameScreen.kongTile[3][33] = false;
	}
}
