package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends GameTestBase {
	private int[] hand() {
		int[] h = new int[13];
		for (int i = 0; i < 13; i++)
			h[i] = World.Hand[GameScreen.PLAYER][i].Tile;
		Arrays.sort(h);
		return h;
	}

	@Test
	public void backKeyOpensTheMenuWhoseButtonsLeadOnAndBackOnItLeaves() {
		launch();
		back();
		assertTrue(activity.getCurrentScreen() instanceof MainMenuScreen);
		// The menu is drawn: its buttons on the background.
		assertNotEquals(pixel(150, 470), pixel(150, 570));
		assertEquals(pixel(150, 570), pixel(300, 570));

		touch(100, 540); // Play, no game saved: a new game at once
		assertTrue(activity.getCurrentScreen() instanceof GameScreen);
		assertEquals(GameScreen.GameState.Ready, GameScreen.state);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		back();
		touch(300, 640); // Achievements
		assertTrue(activity.getCurrentScreen() instanceof HighscoreScreen);

		back();
		touch(540, 540); // Settings
		assertEquals(UserSettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		assertTrue(activity.getCurrentScreen() instanceof MainMenuScreen);
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playAsksWhenAGameIsSavedResumeResumesItAndTheMenuSavesAndLoads() {
		launch();
		prefs().edit().putBoolean("prefShuffleAnimation", false).commit();
		untilMyTurn();
		back();
		int turn = World.turn;
		int[] hand = hand();

		// The menu saves on pause and loads on resume.
		controller.pause();
		assertEquals(Integer.toString(turn), activity.getSharedPreferences("game0", 0).getString("turn", null));
		World.turn = 0;
		controller.resume();
		assertEquals(turn, World.turn);

		touch(100, 540); // Play asks
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.saved_game), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Resume Game
		run(50);
		assertEquals(GameScreen.GameState.Playing, GameScreen.state);
		assertEquals(turn, World.turn);
		assertArrayEquals(hand, hand());

		back();
		touch(300, 540); // Resume
		assertTrue(activity.getCurrentScreen() instanceof GameScreen);
		assertEquals(GameScreen.GameState.Playing, GameScreen.state);
		assertEquals(turn, World.turn);
		assertArrayEquals(hand, hand());

		back();
		touch(100, 540);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Start Game
		run(0);
		assertEquals(GameScreen.GameState.Ready, GameScreen.state);
	}

	@Test
	public void resumeWorksRightAfterTheTurnPassesToThePlayer() {
		launch();
		prefs().edit().putBoolean("prefShuffleAnimation", false).commit();
		untilMyTurn(-1); // the player's first turn
		discard(GameScreen.declaredIndex[GameScreen.PLAYER]);
		// Frame by frame until the seat count has passed the last seat (4) and not yet wrapped.
		for (int i = 0; i < 2000 && GameScreen.playerTurn != 4; i++) {
			run(16);
			if (GameScreen.state == GameScreen.GameState.Pong || GameScreen.state == GameScreen.GameState.Win)
				touch(120, 530); // Get
		}
		assertEquals(4, GameScreen.playerTurn);
		GameScreen before = screen();
		back();
		touch(300, 540); // Resume
		assertTrue(activity.getCurrentScreen() instanceof GameScreen && screen() != before);
		// Resume starts at Playing, where a computer player may claim the last discard within the
		// same frames; a failed resume restarts at Ready.
		assertNotEquals(GameScreen.GameState.Ready, GameScreen.state);
	}
}
