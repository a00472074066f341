package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game saved each turn, and the next launch's resume question. */
public class ResumeTest extends PlayTestBase {
	// Positions 0-51 are the hands' slots (13 a seat), 52 on the wall from the drawn tile.
	int get(int pos) {
		return pos < 52 ? World.Hand[pos / 13][pos % 13].Tile : World.Wall[GameScreen.CurrentTile + pos - 52];
	}

	void set(int pos, int v) {
		if (pos < 52)
			World.Hand[pos / 13][pos % 13].Tile = v;
		else
			World.Wall[GameScreen.CurrentTile + pos - 52] = v;
	}

	/** By swaps, so each kind stays four times in play: three of a tile (9 or more) in my hand and the fourth drawn. */
	int kongFromTheWall() {
		int n = 52 + 136 - GameScreen.CurrentTile;
		for (int x = 9; x < 34; x++) {
			int c = 0;
			for (int pos = 0; pos < n; pos++)
				if (get(pos) == x && (pos >= 52 || !World.Hand[pos / 13][pos % 13].isDeclared()))
					c++;
			if (c < 4)
				continue;
			for (int t : new int[] {52, 0, 1, 2})
				for (int pos = 3; get(t) != x; pos++)
					if (pos != 52 && get(pos) == x && (pos >= 52 || !World.Hand[pos / 13][pos % 13].isDeclared())) {
						set(pos, get(t));
						set(t, x);
					}
			return x;
		}
		throw new AssertionError("no tile to kong");
	}

	@Test
	public void theNextLaunchResumesTheSavedGameAndPlayGoesOn() {
		startGame();
		untilMyTurn();
		GameScreen.flowers[2][0] = 35;
		int x = kongFromTheWall();
		run(32);
		touch(KONG_X, BUTTON_Y);
		assertTrue(GameScreen.kongTile[0][x]);
		untilMyTurn(World.turn); // as saved at the end of the last turn
		int[][] hands = {hand(0), hand(1), hand(2), hand(3)};
		int[] wall = World.Wall.clone(), discards = World.DiscardPile.clone(), banks = World.Bank.clone();
		int[] counts = {GameScreen.CurrentTile, World.turn, World.round, World.dong, GameScreen.chowCount,
				GameScreen.pongCount, GameScreen.kongCount, GameScreen.declaredIndex[0]};
		String kongs = Arrays.deepToString(GameScreen.kongFlag) + Arrays.deepToString(GameScreen.kongTile);
		String piles = Arrays.deepToString(World.playerDiscardPile) + Arrays.deepToString(GameScreen.declaredHand);
		controller.pause().stop().destroy();

		// A new process: nothing of the game left in memory.
		Arrays.fill(World.Wall, 0);
		Arrays.fill(World.DiscardPile, 0);
		Arrays.fill(World.Bank, 0);
		World.turn = World.round = World.dong = GameScreen.playerTurn = GameScreen.CurrentTile = 0;
		GameScreen.chowCount = GameScreen.pongCount = GameScreen.kongCount = 0;
		for (int p = 0; p < 4; p++) {
			Arrays.fill(World.playerDiscardPile[p], 0);
			Arrays.fill(GameScreen.declaredHand[p], 0);
			Arrays.fill(GameScreen.kongFlag[p], false);
			Arrays.fill(GameScreen.kongTile[p], false);
			Arrays.fill(GameScreen.flowers[p], 0);
			GameScreen.declaredIndex[p] = 0;
		}
		launch();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New Game", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Resume", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0);
		assertTrue(activity.getCurrentScreen() instanceof GameScreen);

		assertArrayEquals(wall, World.Wall);
		for (int p = 0; p < 4; p++)
			assertArrayEquals(hands[p], hand(p));
		assertArrayEquals(discards, World.DiscardPile);
		assertArrayEquals(banks, World.Bank);
		assertArrayEquals(counts, new int[] {GameScreen.CurrentTile, World.turn, World.round, World.dong,
				GameScreen.chowCount, GameScreen.pongCount, GameScreen.kongCount, GameScreen.declaredIndex[0]});
		assertEquals(kongs, Arrays.deepToString(GameScreen.kongFlag) + Arrays.deepToString(GameScreen.kongTile));
		assertEquals(piles, Arrays.deepToString(World.playerDiscardPile) + Arrays.deepToString(GameScreen.declaredHand));
		assertEquals(35, GameScreen.flowers[2][0]);
		untilMyTurn(counts[1]); // it is the player's turn on resume
		assertTrue(World.turn > counts[1] + 1); // the player and at least one computer player
	}
}
