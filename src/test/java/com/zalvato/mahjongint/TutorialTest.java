package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TutorialTest extends GameTestBase {
	private static int[] hand() {
		int[] h = new int[13];
		for (int i = 0; i < 13; i++)
			h[i] = World.Hand[GameScreen.PLAYER][i].Tile;
		Arrays.sort(h);
		return h;
	}

	private static boolean suggestion() {
		for (PopUp p : GameScreen.popUp)
			if (p.image == Assets.callout)
				return true;
		return false;
	}

	@Test
	public void tutorialShowsTheSuggestionAndHelpWhoseCloseReturnsToTheGame() {
		launch(); // the first run stores the tutorial off
		prefs().edit().putString("prefSpeed", "2").commit();
		untilMyTurn(-1); // the player's first turn
		run(100);
		int board = pixel(995, 795);
		// Off: no suggestion, no help button, and its place does nothing. (The help button's corner
		// at (845, 15) is clear of the top seat's discard, which starts its flight just left of it.)
		assertFalse(suggestion());
		assertEquals(board, pixel(845, 15));
		touch(830, 30);
		assertTrue(activity.getCurrentScreen() instanceof GameScreen);

		prefs().edit().putBoolean("prefTutorial", true).commit();
		back();
		touch(300, 540); // Resume, at the player's turn
		run(100);
		// On: the suggestion popup and the help button.
		assertTrue(suggestion());
		assertEquals(pixel(150, 520), pixel(450, 520)); // the callout, drawn over the board
		assertNotEquals(board, pixel(150, 520));
		assertNotEquals(board, pixel(845, 15));
		int turn = World.turn;
		int[] hand = hand();

		touch(830, 30); // Help
		assertTrue(activity.getCurrentScreen() instanceof HelpScreen);
		assertNotEquals(board, pixel(720, 75)); // its [X]
		touch(700, 50); // [X]
		assertTrue(activity.getCurrentScreen() instanceof GameScreen);
		assertEquals(GameScreen.GameState.Playing, GameScreen.state);
		assertEquals(turn, World.turn);
		assertArrayEquals(hand, hand());
	}
}
