package com.zalvato.mahjongint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class DemoTest extends GameTestBase {
	private boolean until(GameScreen.GameState state, int round, int seconds) {
		for (int i = 0; i < seconds * 10 && (GameScreen.state != state || World.round != round); i++)
			run(100);
		return GameScreen.state == state && World.round == round;
	}

	@Test
	public void demoPlaysAllFourSeatsFaceUpWithoutButtonsAndMovesOnThroughRounds() {
		launch();
		prefs().edit().putBoolean("prefShuffleAnimation", false).commit();
		back();
		touch(100, 640); // Demo
		assertTrue(GameScreen.demoMode);

		// No touch from here on: the computer plays every seat, the player's too.
		for (int i = 0; i < 300 && World.playerDiscardPile[GameScreen.PLAYER][0] == -1; i++)
			run(100);
		assertNotEquals(-1, World.playerDiscardPile[GameScreen.PLAYER][0]);
		// The top seat's hand is drawn face up (a coloured tile face, not the grey tile back).
		int top = pixel(628, 68);
		assertFalse(Color.red(top) == Color.green(top) && Color.green(top) == Color.blue(top));

		// The wall runs out: the round ends (a drawn game, or a win on the last draws) with no
		// Continue button where a game shows it, and the demo moves on to the next round.
		GameScreen.CurrentTile = GameScreen.totalTiles - 14;
		for (int i = 0; i < 50 && GameScreen.state != GameScreen.GameState.DrawnGame
				&& GameScreen.state != GameScreen.GameState.SecWu; i++)
			run(100);
		run(100);
		if (GameScreen.state == GameScreen.GameState.SecWu)
			assertEquals(pixel(600, 570), pixel(870, 570));
		else
			assertEquals(pixel(880, 770), pixel(880, 570));
		assertTrue(until(GameScreen.GameState.Playing, 1, 40));

		// Game over: a new demo game after a pause of 10 s, not at once.
		screen().oneTime = false;
		GameScreen.state = GameScreen.GameState.GameOver;
		run(200);
		assertEquals(GameScreen.GameState.GameOver, GameScreen.state);
		screen().snapshotTime -= 10_000_000_000L;
		run(100);
		assertNotEquals(GameScreen.GameState.GameOver, GameScreen.state);
		assertEquals(0, World.round);
	}
}
