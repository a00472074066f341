package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvato.mahjongint.GameScreen.GameState;

import java.util.Arrays;

import org.junit.Test;

/** How a round ends: a win (its screens and banks), a drawn game, and Game Over after the eighth round. */
public class WinTest extends PlayTestBase {
	static final int CONTINUE_X = 800, CONTINUE_Y = 535;

	@Test
	public void aWinShowsTheWinnerTheScoresAndTheBanksThenTheNextRound() throws Exception {
		startGame();
		untilMyTurn();
		run(5000); // the intro popup has gone
		arrange(new int[] {0, 1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 27}, 28, 29, 30, 32, 27);
		discard(13);
		until(() -> screen().isWin); // East drawn
		touch(WU_X, BUTTON_Y);
		assertEquals(GameState.SecWu, GameScreen.state);
		assertEquals(0, GameScreen.winningPlayer);
		assertTrue(GameScreen.selfDrawn);
		savePng("win-screen");
		touch(CONTINUE_X, CONTINUE_Y);
		assertEquals(GameState.GameWin, GameScreen.state);
		assertEquals("Points 15 ,All Sequences,Concealed Hand,Self Drawn", GameScreen.winningString);
		assertArrayEquals(new float[] {45, -15, -15, -15}, screen().winTable, 0);
		savePng("win-scores");
		touch(CONTINUE_X, CONTINUE_Y);
		assertEquals(GameState.EndRound, GameScreen.state);
		savePng("win-banks");
		touch(760, 335);
		assertArrayEquals(new int[] {45, -15, -15, -15}, World.Bank);
		assertEquals(1, World.round);
		until(() -> GameScreen.state == GameState.Playing);
		assertEquals(-1, GameScreen.winningPlayer);
		assertTrue(World.turn < 4);
	}

	@Test
	public void passAWinOnADiscardThenWuOnTheNext() {
		startGame();
		untilMyTurn();
		arrange(new int[] {0, 1, 3, 4, 5, 6, 7, 8, 31, 31, 31, 32, 32}, 28, 2, 29, 2, 30); // the next wall tile is not 3C: not self-drawn
		discard(13);
		until(() -> GameScreen.state == GameState.Win); // 3C from the right
		touch(GET_X, BUTTON_Y); // the opposite player plays on
		until(() -> screen().isWin); // 3C from the left
		assertEquals(29, World.DiscardPile[World.turn - GameScreen.chowCount - GameScreen.pongCount - 1]);
		touch(WU_X, BUTTON_Y);
		assertEquals(GameState.SecWu, GameScreen.state);
		assertFalse(GameScreen.selfDrawn);
		assertEquals(3, GameScreen.discardPlayer);
		touch(CONTINUE_X, CONTINUE_Y);
		assertEquals("Points 125 ,Concealed Hand,Mixed Character,Dragons +1,Nine Straight Tiles", GameScreen.winningString);
		assertArrayEquals(new float[] {375, -25, -25, -325}, screen().winTable, 0); // the discarder pays 3 x 125 - 50
	}

	@Test
	public void anEmptyWallIsADrawnGame() {
		startGame();
		untilMyTurn();
		int[] draws = new int[136 - GameScreen.CurrentTile];
		for (int i = 0; i < draws.length; i++)
			draws[i] = 27 + i % 7; // honours: every player throws what he draws
		arrange(new int[] {0, 0, 2, 2, 4, 4, 6, 6, 8, 9, 11, 13, 15}, draws);
		for (int f = 0; GameScreen.state != GameState.DrawnGame; f++) {
			assertTrue(f < 2000);
			if (myTurn())
				discard(13);
			else
				run(16);
		}
		assertEquals(136 - 14 + 1, GameScreen.CurrentTile); // the last 14 tiles are not drawn
		assertArrayEquals(new int[4], World.Bank);
		touch(CONTINUE_X, CONTINUE_Y);
		assertEquals(1, World.round);
		until(() -> GameScreen.state == GameState.Playing);
	}

	/** The game by touches (Wu when offered, else Pass, else the drawn tile thrown); -DfirstRound=0 plays all eight rounds. */
	@Test
	public void theLastRoundsEndInGameOverAndContinueStartsANewGame() throws Exception {
		startGame();
		World.round = Integer.getInteger("firstRound", 6);
		for (int f = 0; GameScreen.state != GameState.GameOver; f++) {
			assertTrue(f < 5000);
			GameScreen s = screen();
			switch (GameScreen.state) {
			case Playing:
				if (GameScreen.playerTurn % 4 != 0 || s.tile != GameScreen.CurrentTile)
					run(16);
				else if (s.isWin)
					touch(WU_X, BUTTON_Y);
				else if (s.isPong || s.isChow)
					touch(GET_X, BUTTON_Y);
				else
					discard(13);
				break;
			case Pong:
			case Win:
				touch(s.isWin || GameScreen.state == GameState.Win ? WU_X : GET_X, BUTTON_Y);
				break;
			case SecWu:
			case GameWin:
			case DrawnGame:
				touch(CONTINUE_X, CONTINUE_Y);
				break;
			case EndRound:
				touch(760, 335);
				break;
			default:
				run(16);
			}
		}
		assertEquals(8, World.round);
		assertEquals(0, Arrays.stream(World.Bank).sum()); // every round pays out what it takes in
		savePng("game-over");
		int bank = (int) (World.Bank[0] + screen().winTable[0]); // with the last round's payout
		touch(275, 520);
		assertEquals(0, World.round);
		until(() -> GameScreen.state == GameState.Playing);
		assertArrayEquals(new int[] {Math.max(bank, 0), 0, 0, 0}, World.Bank); // the player's bank carries over
	}
}
