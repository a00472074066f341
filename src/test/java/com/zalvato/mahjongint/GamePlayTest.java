package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zalvato.mahjongint.GameScreen.GameState;

import java.util.Arrays;

import org.junit.Test;

/** A single-player game from the launcher: the deal, the player's discards and the claims. */
public class GamePlayTest extends PlayTestBase {

	@Test
	public void readyThenTheDealingAnimationThenPlay() throws Exception {
		launch(); // first run: animation on
		assertEquals(GameState.Ready, GameScreen.state);
		Bitmap f = activity.getFrameBuffer();
		int bg = f.getPixel(999, 799), tiles = 0;
		for (int x = 100; x < 850; x += 5)
			for (int y = 100; y < 560; y += 5)
				if (f.getPixel(x, y) != bg)
					tiles++;
		assertTrue("scattered tiles on Ready", tiles > 1000);
		World.Bank[0] = 120;
		Settings.resetBankEnabled = false; // as a game leaves it
		touch(500, 300);
		assertEquals(120, World.Bank[0]); // the bank carries over
		assertEquals(GameState.Start, GameScreen.state);
		assertEquals(1, GameScreen.popUp.size()); // the intro
		int[] count = new int[34];
		boolean shuffled = false;
		for (int i = 0; i < 136; i++) {
			count[World.Wall[i]]++;
			shuffled |= World.Wall[i] != (i < 108 ? i % 9 + i / 36 * 9 : i < 124 ? i % 4 + 27 : (i - 1) % 3 + 31);
		}
		for (int c : count)
			assertEquals(4, c);
		assertTrue(shuffled);
		for (int p = 0; p < 4; p++) {
			int[] dealt = Arrays.copyOfRange(World.Wall, 13 * p, 13 * p + 13);
			Arrays.sort(dealt);
			assertArrayEquals(dealt, hand(p));
		}
		assertEquals(52, GameScreen.movingTile.size());
		Thread.sleep(5000); // the deal lasts 5 s of System.nanoTime, the real clock here
		until(() -> GameScreen.state == GameState.Playing);
	}

	@Test
	public void thePlayerDragsTilesOutAndTheComputerPlayersDiscard() {
		startGame();
		untilMyTurn();
		int[] mine = {0, 1, 2, 3, 4, 5, 6, 8, 9, 11, 13, 15, 17};
		arrange(mine, 28, 29, 30, 32, 33, 29, 30, 32);
		int ct = GameScreen.CurrentTile, k = World.turn - GameScreen.chowCount - GameScreen.pongCount + 1;
		World.playerDiscardPile[1][k / 4] = 20; // as when claims have shifted the turns: the slot is taken
		drag(265, 650, 600, 650); // back onto the hand: only reselects
		assertEquals(8, screen().selectedTile);
		assertTrue(myTurn());
		assertArrayEquals(mine, hand(0));
		discard(3);
		int[] now = {0, 1, 2, 4, 5, 6, 8, 9, 11, 13, 15, 17, 28};
		until(this::myTurn);
		assertArrayEquals(now, hand(0));
		assertEquals(ct + 4, GameScreen.CurrentTile);
		// 4C from the hand, then what the computer players drew
		assertArrayEquals(new int[] {3, 29, 30, 32}, Arrays.copyOfRange(World.DiscardPile, k, k + 4));
		assertArrayEquals(new int[] {20, 29}, Arrays.copyOfRange(World.playerDiscardPile[1], k / 4, k / 4 + 2));
		discard(13); // the drawn tile
		until(this::myTurn);
		assertEquals(33, World.DiscardPile[k + 4]);
		assertArrayEquals(now, hand(0));
	}

	@Test
	public void passAPongThenPongThenChooseAChow() {
		startGame();
		untilMyTurn();
		arrange(new int[] {0, 1, 3, 4, 9, 9, 12, 14, 16, 28, 31, 31, 33}, 30, 9, 31, 29, 32, 2, 27, 30, 29, 32);
		int chows = GameScreen.chowCount;
		discard(13);
		until(() -> GameScreen.state == GameState.Pong); // 1S from the right
		touch(GET_X, BUTTON_Y);
		assertEquals(0, GameScreen.declaredIndex[0]);
		until(() -> GameScreen.state == GameState.Pong); // White Dragon from opposite
		touch(PONG_X, BUTTON_Y);
		assertEquals(GameState.Playing, GameScreen.state);
		assertEquals(0, GameScreen.playerTurn);
		assertArrayEquals(new int[] {31, 31, 31}, Arrays.copyOf(GameScreen.declaredHand[0], 3));
		discard(13);
		until(() -> myTurn() || screen().isChow); // 3C from the left
		GameScreen s = screen();
		assertTrue(s.isChow);
		assertArrayEquals(new int[][] {{0, 1, 2}, {1, 2, 3}, {2, 3, 4}}, s.chows);
		touch(260, 400); // first option
		assertEquals(0, s.chowSelected);
		touch(CHOW_X, BUTTON_Y);
		assertEquals(GameState.Playing, GameScreen.state);
		assertEquals(6, GameScreen.declaredIndex[0]);
		assertArrayEquals(new int[] {31, 31, 31, 0, 1, 2}, Arrays.copyOf(GameScreen.declaredHand[0], 6));
		assertEquals(chows + 1, GameScreen.chowCount);
		discard(13); // no draw after a claim
		until(this::myTurn);
	}

	@Test
	public void kongsFromADiscardTheWallTheHandAndOnAPong() {
		startGame();
		untilMyTurn();
		arrange(new int[] {0, 0, 0, 0, 9, 9, 9, 27, 27, 27, 31, 31, 13}, 28, 9, 27, 30, 32, 31, 32, 33, 29, 31, 32);
		int kongs = GameScreen.kongCount;
		discard(13);
		until(() -> GameScreen.state == GameState.Pong); // 1S from the right, three held
		touch(KONG_X, BUTTON_Y);
		run(32);
		assertTrue(screen().isKong); // East drawn, three held
		touch(KONG_X, BUTTON_Y);
		run(32);
		assertTrue(screen().isKong); // four 1C held
		touch(KONG_X, BUTTON_Y);
		run(32);
		assertEquals(9, GameScreen.declaredIndex[0]);
		assertArrayEquals(new int[] {0, 0, 0, 9, 9, 9, 13, 27, 27, 27, 30, 31, 31}, hand(0));
		discard(13);
		until(() -> GameScreen.state == GameState.Pong); // White Dragon from the right
		touch(PONG_X, BUTTON_Y);
		discard(13);
		until(() -> GameScreen.state == GameState.Playing && GameScreen.playerTurn % 4 == 0
				&& screen().isKong); // the fourth White Dragon drawn
		touch(KONG_X, BUTTON_Y);
		run(32);
		assertArrayEquals(new int[] {9, 9, 9, 27, 27, 27, 0, 0, 0, 31, 31, 31}, Arrays.copyOf(GameScreen.declaredHand[0], 12));
		for (int i = 0; i < 14; i++)
			assertEquals(i % 3 == 2 && i < 12, GameScreen.kongFlag[0][i]);
		for (int t : new int[] {0, 9, 27, 31})
			assertTrue(GameScreen.kongTile[0][t]);
		assertEquals(kongs + 4, GameScreen.kongCount); // one replacement tile each
		assertTrue(myTurn());
	}

	@Test
	public void computerPlayersChowPongAndWin() {
		startGame();
		untilMyTurn();
		arrange(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20, 33}, 28, 29, 30, 32, 29, 30, 32);
		for (int p = 1; p < 4; p++)
			World.AITarget[p] = World.AITargetType.Bamboo; // as their bamboo hands make it
		discard(11); // 3B
		until(this::myTurn);
		assertArrayEquals(new int[] {19, 20, 21}, Arrays.copyOf(GameScreen.declaredHand[1], 3));
		assertArrayEquals(new int[] {18, 18, 18}, Arrays.copyOf(GameScreen.declaredHand[2], 3));
		int[] ready = {18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 27, 27, 32};
		for (int i = 0; i < 13; i++)
			World.Hand[3][i] = tile(ready[i], false);
		GameScreen.declaredIndex[3] = 0;
		for (int i = 0; i < 4; i++)
			World.Wall[GameScreen.CurrentTile + i] = new int[] {28, 29, 30, 32}[i];
		discard(13);
		until(() -> GameScreen.state == GameState.SecWu);
		assertEquals(3, GameScreen.winningPlayer);
		assertTrue(GameScreen.selfDrawn);
	}
}
