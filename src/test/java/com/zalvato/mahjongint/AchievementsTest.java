/*
 * Robolectric tests that achievements earned in play are saved with the game, not counted twice,
 * listed by the high-score screen and cleared by its Reset button. The first test plays through
 * PlayTestBase helpers, setting hands and the wall so a known win happens, then checks
 * Settings.Achievements and the game0 preferences. The second starts the separate high-score
 * launcher activity with nothing but saved data and drives it with raw MotionEvents. The drawn
 * list is checked by scanning the frame buffer for white pixels.
 */
package com.zalvato.mahjongint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AchievementsTest extends PlayTestBase {
	/** Whether HighscoreScreen drew white text in row r of its list, in the given columns. */
	private static boolean row(Bitmap frame, int r, int fromX, int toX) {
		// Rows start at y 86 and are 20 pixels apart, and each check scans a 14-pixel band: row 2
		// covers y 126 to 139.
		for (int y = 86 + 20 * r; y < 100 + 20 * r; y++)
			for (int x = fromX; x < toX; x++)
				if (frame.getPixel(x, y) == 0xFFFFFFFF)
					return true;
		return false;
	}

	/**
	 * Counts the achievements with a non-zero value, which is how many rows the list must show.
	 */
	private static int shown() {
		int n = 0;
		for (float a : Settings.Achievements)
			if (a > 0)
				n++;
		return n;
	}

	@Test
	public void wonHandsRaiseAchievementsThatTheRoundEndSavesAndTheHighScoresListAndReset() {
		// Cleared before launch so that counts from earlier tests don't carry over.
		Arrays.fill(Settings.Achievements, 0);
		launch();
		Arrays.fill(GameScreen.Achievements, 0);
		prefs().edit().putString("prefSpeed", "2").putBoolean("prefShuffleAnimation", false).commit();
		untilMyTurn();

		// The player draws the tile that completes a concealed all-bamboo hand.
		int[] hand = { 18, 19, 20, 21, 22, 23, 24, 25, 26, 18, 19, 20, 22 };
		// No tile is declared and declaredIndex is 0, so the whole hand is concealed, as the
		// CONCEALED_HAND achievement below needs.
		for (int i = 0; i < 13; i++) {
			World.Hand[GameScreen.PLAYER][i].Tile = hand[i];
			World.Hand[GameScreen.PLAYER][i].Declared = false;
		}
		GameScreen.declaredIndex[GameScreen.PLAYER] = 0;
		// The tile at the wall's current position is the one the player draws next.
		World.Wall[GameScreen.CurrentTile] = 22;
		run(100);
		touch(520, 535); // Wu
		assertEquals(GameScreen.GameState.SecWu, GameScreen.state);
		touch(800, 535); // Continue: the scoring table
		run(50);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("New Achievement: "));
		touch(800, 535); // Continue: the round's banks
		touch(700, 335); // Continue: the next round
		run(100);

		// The round end writes each achievement to the game0 preferences as a string, one key per
		// index.
		SharedPreferences saved = activity.getSharedPreferences("game0", 0);
		int[] won = { Settings.ALL_BAMBOO, Settings.SELF_DRAWN, Settings.CONCEALED_HAND, Settings.TOTAL_GAME_WINS };
		for (int a : won) {
			assertEquals(1, (int) Settings.Achievements[a]);
			assertEquals("1", saved.getString("achievement" + a, null));
		}

		// The next round ends with the right player's self-drawn win: the first hand is not counted again.
		untilMyTurn();
		arrange(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 }, 0, 32);
		int[] ready = { 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 27, 27, 32 };
		for (int i = 0; i < 13; i++)
			World.Hand[1][i] = tile(ready[i], false);
		discard(0);
		until(() -> GameScreen.state == GameScreen.GameState.SecWu);
		assertEquals(1, GameScreen.winningPlayer);
		touch(800, 535);
		touch(800, 535);
		touch(700, 335);
		for (int a : won)
			assertEquals(1, (int) Settings.Achievements[a]);

		back();
		touch(300, 640); // Achievements
		assertTrue(activity.getCurrentScreen() instanceof HighscoreScreen);
		// Each listed achievement needs text both in the name column, x 100 to 280, and in the
		// count column, x 300 to 340, and the row after the last one must be blank.
		int n = shown();
		assertTrue(n >= won.length);
		for (int r = 0; r < n; r++)
			assertTrue(row(activity.getFrameBuffer(), r, 100, 280) && row(activity.getFrameBuffer(), r, 300, 340));
		assertFalse(row(activity.getFrameBuffer(), n, 100, 400));

		// Reset must zero both the in-memory array and the saved strings, and the list must redraw
		// empty.
		touch(600, 380); // Reset
		assertEquals(0, shown());
		assertEquals("0", saved.getString("achievement" + Settings.ALL_BAMBOO, null));
		assertFalse(row(activity.getFrameBuffer(), 0, 100, 400));
	}

	@Test
	public void highScoreLauncherShowsTheSavedAchievementsAndResetsThemOnAFreshStart() {
		// Checks that the manifest registers MahjongHighScore as a launcher entry of its own.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		boolean listed = false;
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
			listed |= r.activityInfo.name.equals(MahjongHighScore.class.getName());
		assertTrue(listed);

		// A new process: no hands dealt, the achievements only in the saved game.
		World.Hand = new playerHand[4][14];
		Arrays.fill(Settings.Achievements, 0);
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("game0", 0);
		// ALL_PAIRS is saved as 2 and a saved round of 3 is added so the test can show that Reset
		// leaves the rest of the saved game alone.
		saved.edit().putString("achievement" + Settings.ALL_PAIRS, "2").putString("round", "3").commit();
		// setup() creates, starts and resumes the activity, so its render view starts posting
		// frames, which run(100) then lets through.
		MahjongHighScore hs = Robolectric.buildActivity(MahjongHighScore.class).setup().get();
		run(100);
		assertTrue(hs.getCurrentScreen() instanceof HighscoreScreen);
		assertTrue(row(hs.getFrameBuffer(), 0, 300, 340));

		View v = hs.getRenderView();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long t = SystemClock.uptimeMillis();
			// Positions are scaled from the 1000 by 800 frame buffer to the view's size, so the
			// touch handler maps them back to 600,380, where Reset is.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 600f * v.getWidth() / 1000, 380f * v.getHeight() / 800, 0));
		}
		run(100); // Reset
		assertEquals(0, (int) Settings.Achievements[Settings.ALL_PAIRS]);
		assertEquals("0", saved.getString("achievement" + Settings.ALL_PAIRS, null));
		assertFalse(row(hs.getFrameBuffer(), 0, 300, 340));
		assertEquals("3", saved.getString("round", null)); // the saved game is kept
	}
}
