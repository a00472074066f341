package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvato.mahjongint.GameScreen.GameState;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The rules the game rests on, on hands set up in World, with the launched game's screen. */
public class RulesTest extends PlayTestBase {
	@Before
	public void aGameScreen() {
		launch(); // stays on Ready: no frames run below
		World.turn = 10;
		World.dong = 1; // the player's wind is North
		GameScreen.CurrentTile = 60;
		GameScreen.discardPlayer = 1;
		GameScreen.chowCount = GameScreen.pongCount = GameScreen.kongCount = 0;
		arrange(BOT, 16); // the next tile on the wall
	}

	/** Seat 0's 14 tiles, the first `declared` of them declared. */
	static boolean wellFormed(int declared, int... tiles) {
		playerHand[][] h = new playerHand[4][14];
		for (int i = 0; i < 14; i++)
			h[0][i] = tile(tiles[i], i < declared);
		return AI.wellFormed(0, h);
	}

	@Test
	public void wellFormedFindsFourSetsAndAPair() {
		assertTrue(wellFormed(0, 0, 1, 2, 9, 10, 11, 18, 19, 20, 27, 27, 27, 33, 33));
		assertFalse(wellFormed(0, 0, 1, 2, 9, 10, 11, 18, 19, 20, 27, 27, 27, 33, 32));
		assertFalse(wellFormed(0, 7, 8, 9, 10, 11, 12, 18, 19, 20, 27, 27, 27, 33, 33)); // 8C 9C 1S is no run
		assertTrue(wellFormed(3, 5, 5, 5, 0, 1, 2, 9, 10, 11, 27, 27, 27, 33, 33)); // a declared pong
		assertTrue(wellFormed(0, 2, 2, 2, 3, 4, 4, 4, 5, 5, 5, 6, 6, 8, 8)); // 3C 3C 3C as a pong leads nowhere
		assertTrue(wellFormed(0, 0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33, 33)); // Thirteen Orphans
		int[] pairs = {0, 0, 3, 3, 9, 9, 14, 14, 20, 20, 27, 27, 31, 31};
		Settings.specialHandsEnabled = false;
		assertFalse(wellFormed(0, pairs));
		Settings.specialHandsEnabled = true;
		assertTrue(wellFormed(0, pairs));
		Settings.specialHandsEnabled = false;
	}

	String winnings(int[] hand, int declared, int tile) throws Exception {
		for (int i = 0; i < 13; i++)
			World.Hand[0][i] = tile(hand[i], i < declared);
		GameScreen.declaredIndex[0] = declared;
		GameScreen.winRejected = false;
		GameScreen.selfDrawn = false;
		assertEquals(0, GameScreen.CheckWinDiscard(World.Hand, tile));
		Method m = GameScreen.class.getDeclaredMethod("getWinnings", int.class);
		m.setAccessible(true);
		return m.invoke(null, 0) + " " + GameScreen.winningString;
	}

	@Test
	public void getWinningsNamesAndScoresTheHand() throws Exception {
		assertEquals("245.0 Points 245 ,Concealed Hand,Dragons +1,Mixed Lesser Terminals,Thirteen Orphans Game",
				winnings(new int[] {0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33}, 0, 33));
		GameScreen.kongFlag[0][2] = true;
		assertEquals("5.0 Points 5 ,One Kong",
				winnings(new int[] {27, 27, 27, 0, 1, 2, 12, 13, 14, 24, 25, 26, 33}, 3, 33));
		GameScreen.kongFlag[0][2] = false;
		assertEquals("320.0 Points 320 ,Concealed Hand,Mixed Character,Player Wind,Big Four Winds,All Triplets,Four Concealed Pongs,Mixed Lesser Terminals",
				winnings(new int[] {0, 27, 27, 27, 28, 28, 28, 29, 29, 29, 30, 30, 30}, 0, 0)); // 605, capped
		World.turn = 1; // honours only, won on the first turn: no suit, one first-turn hand
		assertEquals("320.0 Points 320 ,Concealed Hand,Dragons +1,Big Three Winds,Honors Game,All Triplets,Four Concealed Pongs,Mixed Lesser Terminals,Heavenly Hand",
				winnings(new int[] {27, 27, 27, 28, 28, 28, 29, 29, 29, 31, 31, 31, 32}, 0, 32));
	}

	/** Counts as getWinnings gives them to MahjongHands: tile t at t + 1, the total at 0. */
	static int[] counts(int... tiles) {
		int[] c = new int[42];
		for (int t : tiles)
			c[t + 1]++;
		c[0] = tiles.length;
		return c;
	}

	@Test
	public void specialHandsCountEveryTileAndStayWithinASuit() {
		assertTrue(MahjongHands.nine_straight_tiles(counts(0, 1, 2, 3, 4, 5, 6, 7, 8, 27, 27, 27, 33, 33)));
		assertTrue(MahjongHands.pure_lesser_terminals(counts(0, 0, 0, 8, 8, 8, 9, 9, 9, 17, 17, 17, 26, 26)));
		assertTrue(MahjongHands.mixed_lesser_terminals(counts(0, 0, 0, 8, 8, 8, 27, 27, 27, 31, 31, 31, 33, 33)));
		assertTrue(MahjongHands.double_knitted_fabric(counts(0, 0, 1, 2, 9, 9, 10, 11, 18, 18, 19, 20, 4, 4)));
		assertTrue(MahjongHands.small_three_triplets(counts(0, 0, 0, 18, 18, 18, 9, 10, 11, 27, 27, 27, 33, 33)));
		// 8C 9C 1S is no run: four each of them are no Four Sequences
		assertFalse(MahjongHands.four_sequences(counts(7, 7, 7, 7, 8, 8, 8, 8, 9, 9, 9, 9, 33, 33)));
		int[] upTo1S = counts(6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 33, 33); // 7C 8C 9C 1S, three each
		assertTrue(MahjongHands.three_sequences(upTo1S));
		assertTrue(MahjongHands.three_consecutive_triplets(upTo1S));
		assertFalse(MahjongHands.four_consecutive_triplets(upTo1S));
		assertTrue(MahjongHands.two_sequences(counts(6, 6, 7, 7, 8, 8, 9, 9, 27, 27, 27, 31, 31, 31)));
		assertTrue(MahjongHands.three_similar_sequences(counts(6, 7, 8, 15, 16, 17, 24, 25, 26, 9, 18, 27, 33, 33)));
	}

	@Test
	public void seatWindsGoRoundTheTable() {
		int[] winds = new int[4];
		for (int p = 0; p < 4; p++)
			winds[p] = GameScreen.getPlayerWind(p);
		assertArrayEquals(new int[] {3, 2, 1, 0}, winds); // dong 1: North, West, South, East
	}

	int call(String name, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, int.class);
		Method m = GameScreen.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		Object r = m.invoke(screen(), args);
		return r instanceof Boolean ? ((Boolean) r ? 1 : 0) : (Integer) r;
	}

	void give(int p, int... tiles) {
		for (int i = 0; i < tiles.length; i++)
			World.Hand[p][i].Tile = tiles[i];
	}

	@Test
	public void claimsOfferedOnADiscard() throws Exception {
		GameScreen s = screen();
		give(2, 13, 13); // opposite holds two 5S
		assertEquals(2, call("checkPong", 2, 13));
		give(0, 13, 13);
		assertEquals(0, call("checkPong", 2, 13)); // the player is asked first
		assertFalse(s.isKong);
		give(0, 13, 13, 13);
		assertEquals(0, call("checkPong", 2, 13));
		assertTrue(s.isKong);
		assertEquals(1, call("checkKong", 13));
		World.Hand[0][0].Declared = true;
		assertEquals(0, call("checkKong", 13)); // declared tiles are not in the hand
		World.Hand[0][0].Declared = false;
		give(0, 0, 1, 2, 3, 4, 5);
		give(2, 0, 1, 2, 3, 4, 5);
		give(1, 13, 13); // the right player threw it: no pong on his own discard
		assertEquals(-1, call("checkPong", 2, 13));
		assertEquals(0, call("checkPong", 2, 23));
		s.pongRejected = true;
		assertEquals(-1, call("checkPong", 2, 23)); // passed
		s.pongRejected = false;

		give(0, 7, 8, 10, 11, 27, 27);
		assertEquals(0, call("checkChow", 0, 9)); // 1S: 1S 2S 3S, not 8C 9C 1S
		assertArrayEquals(new int[][] {{-1, -1, -1}, {-1, -1, -1}, {9, 10, 11}}, s.chows);
		assertEquals(-1, call("checkChow", 0, 27)); // no runs of winds
		s.chowRejected = true;
		assertEquals(-1, call("checkChow", 0, 9));

		GameScreen.CurrentTile = 136 - 14 + 1; // the wall is down to its last 14 tiles
		assertEquals(-1, call("checkPong", 2, 23));
		assertEquals(GameState.EndRound, GameScreen.state);
	}

	@Test
	public void settingsSaveAndLoadTheGame() {
		for (int p = 0; p < 4; p++)
			for (int i = 0; i < 13; i++)
				World.Hand[p][i] = tile((p * 13 + i) % 34, p == 1 && i < 3);
		for (int i = 0; i < 3; i++)
			World.Hand[1][i].Chow = true; // 13 14 15, declared
		for (int i = 0; i < 144; i++)
			World.Wall[i] = i % 34;
		World.DiscardPile[5] = 12;
		World.playerDiscardPile[3][1] = 12;
		World.Bank[2] = -70;
		World.round = 5;
		GameScreen.declaredIndex[1] = 3;
		GameScreen.declaredHand[1][2] = 13;
		GameScreen.flowers[3][1] = 36;
		GameScreen.chowCount = 2;
		GameScreen.kongFlag[0][11] = GameScreen.kongFlag[2][8] = true; // a fourth and a third set
		GameScreen.kongTile[0][31] = GameScreen.kongTile[2][20] = true;
		String saved = Arrays.deepToString(GameScreen.kongFlag) + Arrays.deepToString(GameScreen.kongTile);
		int[][] hands = {hand(0), hand(1), hand(2), hand(3)};
		int[] wall = World.Wall.clone();
		Settings.save();

		new Settings(); // empty hands
		Arrays.fill(World.Wall, 0);
		World.DiscardPile[5] = World.playerDiscardPile[3][1] = World.Bank[2] = World.round = 0;
		GameScreen.declaredIndex[1] = GameScreen.declaredHand[1][2] = GameScreen.flowers[3][1] = GameScreen.chowCount = 0;
		for (int p = 0; p < 4; p++) {
			Arrays.fill(GameScreen.kongFlag[p], false);
			Arrays.fill(GameScreen.kongTile[p], false);
		}
		Settings.load();
		for (int p = 0; p < 4; p++)
			assertArrayEquals(hands[p], hand(p));
		assertTrue(World.Hand[1][2].isDeclared());
		assertFalse(World.Hand[1][3].isDeclared());
		assertTrue(World.Hand[1][2].Chow && !World.Hand[1][3].Chow);
		assertArrayEquals(wall, World.Wall);
		assertArrayEquals(new int[] {12, 12, -70, 5, 3, 13, 36, 2},
				new int[] {World.DiscardPile[5], World.playerDiscardPile[3][1], World.Bank[2], World.round,
						GameScreen.declaredIndex[1], GameScreen.declaredHand[1][2], GameScreen.flowers[3][1], GameScreen.chowCount});
		assertEquals(saved, Arrays.deepToString(GameScreen.kongFlag) + Arrays.deepToString(GameScreen.kongTile));
	}
}
