package com.zalvato.mahjongint;

import android.graphics.Color;
import android.util.Log;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Screen;

public class GameScreen extends Screen {

	public static int PLAYER;
	public static int chowCount;
	public static boolean demoMode;
	public static int discardPlayer;
	public static int kongCount;
	public static int playerTurn;
	public static int pongCount;
	public static boolean selfDrawn;
	public static int winningPlayer;
	public static String winningString;
	public static int winningTile;
	public static int[][] flowers;
	public static int[] declaredIndex;
	public static int CurrentTile;
	public static int totalTiles;
	public static boolean[][] kongFlag;
	public static boolean chickenLevel;
	static GameState state;
	public float[] winTable;
	public String drawn_game;
	public String round_text;
	public String continue_btn;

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
		GameOver
	}

	private static float getWinnings(int wPlayer) {

		int i;

		int points = 0;
		int tileCount = 0;
		int honorCount = 0;
		int characterCount = 0;
		int bambooCount = 0;
		int stoneCount = 0;
		int dragonCount = 0;
		int windCount = 0;
		int playerWindCount = 0;
		int terminalCount = 0;

		int ChowPongCount;

		int kongCount = 0;
		int concealedPongCount = 0;
		int PongCount = 0;
		int PairCount = 0;
		int sequenceCount = 0;

		// Tiles are counted into T, S, TP and TB at index tile + 1, so only slots 1..34 are filled
		// and slot 0 can hold a total.
		playerHand[] Hand = new playerHand[15];
		int[] T = new int[42];
		int[] TP = new int[42];
		int[] TB = new int[42];
		// This local kongCount hides the static field, so the static kongCount used in
		// drawEndRoundUI is not changed here.
		int[] S = new int[42];

		chickenLevel = false;


		// Only runs when the caller passes -1; the winner is then worked out again from the shared
		// World state, and selfDrawn is set to match.
		if (wPlayer == -1) { // winning player was not specified
			if(winningPlayer==-1) { // must be a discarded tile
				wPlayer = CheckWinDiscard(World.Hand, World.DiscardPile[World.turn-chowCount-pongCount]);
				selfDrawn = false;
			}
			if(winningPlayer==-1) { // must be a drawn tile
				wPlayer = CheckWin(World.Hand, World.Wall[CurrentTile],playerTurn);
				selfDrawn = true;
			}

			Log.i("getWinnings", "ERROR:substituted wPlayer=" + wPlayer);
		}

		// Build Hand from Winning player and winning tile into Hand[]

		for (i = 0; i < 13; i++) { // Add the winning hand
			Hand[i] = new playerHand();
			Hand[i].Tile = World.Hand[wPlayer][i].Tile;
			Hand[i].Declared = World.Hand[wPlayer][i].Declared;
			Hand[i].Chow = World.Hand[wPlayer][i].Chow;
			Hand[i].Pong = World.Hand[wPlayer][i].Pong;
			Hand[i].Ranking = 0;
		}
		Hand[13] = new playerHand(); // Add the winning tile
		Hand[13].Declared = false;
		Hand[13].Chow = false;
		Hand[13].Pong = false;
		// winningString is cleared before any hand name is added, so each call describes only this
		// hand.
		winningString = "";
		Hand[13].Tile = winningTile;

		i=0;
		// Count all the tiles
		tileCount = 0;
		characterCount = 0;
		bambooCount = 0;
		stoneCount = 0;
		dragonCount = 0;
		windCount = 0;
		playerWindCount = 0;
		terminalCount = 0;
		// Tiles 34 and above are skipped, so they never reach the counts or tileCount.
		for(i = 0; i < 14; i++) {		// only 13 tiles in hand + 1 winning tile = 14
			if(Hand[i].Tile < 34) { // 0 - 33
				if(Hand[i].isDeclared()) {
					S[Hand[i].Tile + 1]++; // declared tiles
				} else {
					T[Hand[i].Tile + 1]++; // concealed/closed tiles
				}
				TP[Hand[i].Tile + 1]++; // all tiles
				// TB is kept as an untouched copy because TP is used up by the sequence pass
				// below; every MahjongHands check reads TB.
				TB[Hand[i].Tile + 1]++; // all tiles

				if(Hand[i].isCharacter()) { // Character
					characterCount++; // 1-9 tiles
				}
				if(Hand[i].isBamboo()) { // Bamboo
					bambooCount++; // 1-9 tiles
				}
				if(Hand[i].isStone()) { // Stone
					stoneCount++; // 1-9 tiles
				}

				if(Hand[i].isDragon()) { // Dragons
					dragonCount++;
				}
				if(Hand[i].isWind()) { // Winds
					windCount++;
				}

				Hand[i].isJade();
				Hand[i].isPearl();
				Hand[i].isRuby();

				if(Hand[i].isTerminal()) { // 1, 9, or honors
					terminalCount++;
				}
				if(Hand[i].isPlayerWind()) { // Same as player
					playerWindCount++;
				}
				Hand[i].isRoundWind();

				tileCount++;
			}
		}
		TP[0] = tileCount;
		TB[0] = tileCount;

		// Pong and pair counts must be read from TP before the sequence pass decrements it.
		// ChowPongCount holds only pongs; sequences are never added to it.
		ChowPongCount = 0;
		PongCount = 0;
		for(i = 1; i <= 34; i++) {
			if(TP[i] >= 3) {
				PongCount++; // number of PONGS
			}
		}
		ChowPongCount += PongCount;

		concealedPongCount = 0;
		for(i = 1; i <= 34; i++) { // concealed PONGS
			if(T[i] >= 3) {
				concealedPongCount++;
			}
		}

		kongCount = 0;
		for(i = 0; i < 14; i++) {
			if(kongFlag[wPlayer][i]) {
				kongCount++;
			}
		}
		for(i = 1; i <= 34; i++) {
			if(TP[i] == 4) { // a KONG, already counted through kongFlag
			}
		}

		PairCount = 0; // Number of Pairs
		for(i = 1; i <= 34; i++) {
			if(TP[i] == 2) {
				PairCount++;
			}
		}

		// honorCount is still 0 here, so it always becomes dragonCount + windCount.
		if(honorCount == 0) {
			honorCount = dragonCount + windCount;
		}

		sequenceCount = 0;


		// Number of rows of sequences

		for(i = 1; i <= 26; i++) {	// Each sequence can be tracked starting on each possible start
			if(AI.tilenum(i) <= 7) {	// if tilenum > 7 then sequence must start before
				if(TP[i] >= 1 && TP[i + 1] >= 1 && TP[i + 2] >= 1) {
					sequenceCount++;
					TP[i]--;
					TP[i + 1]--;
					TP[i + 2]--;
				}
				if(TP[i] >= 1 && TP[i + 1] >= 1 && TP[i + 2] >= 1) { // check again
					sequenceCount++;
					TP[i]--;
					TP[i + 1]--;
					TP[i + 2]--;
				}
				if(TP[i] >= 1 &&  TP[i + 1] >= 1 && TP[i + 2] >= 1) { // check again
					sequenceCount++;
					TP[i]--;
					TP[i + 1]--;
					TP[i + 2]--;
				}
			}
		}

		if(sequenceCount == 4) {
			winningString = winningString + "," + "All Sequences";
			points+=5;
		}

		if(declaredIndex[wPlayer] == 0) {
			points+=5;
			// achievement
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_concealed_hand_wins), Settings.CONCEALED_HAND, 1);
			winningString = winningString + "," + "Concealed Hand";
		}

		if(honorCount == 0 && terminalCount == 0) {
			points+=5;
			i = PLAYER;
			winningString = winningString + "," + "No Terminals";
		}

		if(honorCount + characterCount == 14) {
			points+=40;
			winningString = winningString + "," + "Mixed Character";
		}

		if(honorCount + bambooCount == 14) {
			points+=40;
			winningString = winningString + "," + "Mixed Bamboo";
		}

		if(honorCount + stoneCount == 14) {
			points+=40;
			winningString = winningString + "," + "Mixed Stone";
		}

		if(characterCount == 14) {
			points+=80;
			// achievement
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_all_character_win), Settings.ALL_CHARACTERS, 1);
			winningString = winningString + "," + "All Characters";
		}

		if(bambooCount == 14) {
			points+=80;
			// achievement
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_all_bamboo_win), Settings.ALL_BAMBOO, 1);
			winningString = winningString + "," + "All Bamboo";
		}

		if(stoneCount == 14) {
			points+=80;
			// achievement
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_all_stone_win), Settings.ALL_STONES, 1);

			winningString = winningString + "," + "All Stones";
		}

		if(MahjongHands.nine_ports(TB)) {
			points+=150;
			// achievement
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_the_nine_ports), Settings.NINEPORTS);

			}
			winningString = winningString + "," + "Nine Gates Game";

		}
		// special hands
		if (playerWindCount >= 3) { // Player wind
			points+=10;
			// achievement
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_player_wind_win), Settings.PLAYER_WIND, 1);

			winningString = winningString + "," + "Player Wind";
		}


		if(dragonCount == 9) { // All 9 dragon tiles
			points+=130;
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_big_three_dragons), Settings.BIG_DRAGONS);
			// Only the highest dragon tier scores. Below 8 tiles, each full group of three adds
			// 40: 6 or 7 dragons give "Dragons +2" and 80 points.
			winningString = winningString + "," + "Big Dragons";
		} else{
			if(dragonCount == 8) { // 8 dragon tiles
				points+=40;
				if(wPlayer == PLAYER) {
					add_achievement(game.getString(R.string.achievement_little_three_dragons), Settings.LITTLE_DRAGONS);
				}
				winningString = winningString + "," + "Little Dragons";
			} else if(dragonCount >= 3) { // 3 or more dragon tiles
				i = dragonCount / 3;
				winningString = winningString + "," + "Dragons +" + i;
				points+=i * 40;
			}
		}


		if(MahjongHands.big_four_winds(TB)) {
			points+=400;
			// achievement
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_big_four_winds), Settings.BIGFOURWINDS);
			}
			// The wind checks, and the kong, sequence, triplet and terminal groups below, are
			// else-chains, so each family adds only its highest matching tier.
			winningString = winningString + "," + "Big Four Winds";
		} else {
			if(MahjongHands.small_four_winds(TB)) {
				points+=320;
				if(wPlayer == PLAYER) {
					add_achievement(game.getString(R.string.achievement_small_winds_game), Settings.SMALLWINDS);
				}
				winningString = winningString + "," + "Little Four Winds";
			} else {
				if(MahjongHands.big_three_winds(TB)) {
					points+=120;
					winningString = winningString + "," + "Big Three Winds";
				} else {
					if(MahjongHands.small_three_winds(TB)) {
						points+=30;
						winningString = winningString + "," + "Little Three Winds";
					}
				}
			}
		}

		if(honorCount == 14 && ChowPongCount == 4 && PairCount == 1) {
			points+=100;
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_honour_tiles_only), Settings.HONOURSONLY);
			}
			winningString = winningString + "," + "Honors Game";
		}

		if(ChowPongCount == 4 && PairCount == 1) {
			points+=5;
			winningString = winningString + "," + "All Triplets";
		}

		if(concealedPongCount == 4 && PairCount == 1) {
			points+=125;
			winningString = winningString + "," + "Four Concealed Pongs";
		} else {
			if(concealedPongCount == 3 && PairCount == 1) {
				points+=30;
				winningString = winningString + "," + "Three Concealed Pongs";
			} else {
				if(concealedPongCount == 2 && PairCount == 1) {
					points+=5;
					winningString = winningString + "," + "Two Concealed Pongs";
				}
			}
		}

		if(kongCount == 4) {
			points+=480;
			// achievement
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_four_closed_kongs), Settings.FOURCLOSEDKONGS);
			}
			winningString = winningString + "," + "Four Kongs";
		} else {
			if(kongCount == 3) {
				points+=120;
				winningString = winningString + "," + "Three Kongs";
			} else {
				if(kongCount == 2) {
					points+=20;
					winningString = winningString + "," + "Two Kongs";
				} else {
					if(kongCount == 1) {
						points+=5;
						winningString = winningString + "," + "One Kong";
					}
				}
			}
		}

		if(MahjongHands.four_sequences(TB)) {
			points+=400;
			winningString = winningString + "," + "Four Sequences";
		} else {
			if(MahjongHands.three_sequences(TB)) {
				points+=120;
				winningString = winningString + "," + "Three Sequences";
			} else {
				if(MahjongHands.two_Sequences_twice(TB)) {
					points+=50;
					winningString = winningString + "," + "Two Sequences Twice";
				} else {
					if(MahjongHands.two_sequences(TB)) {
						points+=10;
						winningString = winningString + "," + "Two Sequences";
					}
				}
			}
		}

		if(MahjongHands.three_similar_triplets(TB)) {
			points+=120;
			winningString = winningString + "," + "Three Similar Triplets";
		} else {
			if(MahjongHands.small_three_triplets(TB)) {
				points+=30;
				winningString = winningString + "," + "Small Three Triplets";
			} else {
				if(MahjongHands.three_similar_sets(TB)) {
					points+=35;
					winningString = winningString + "," + "Three Similar Sets";
				}
			}
		}

		if(MahjongHands.three_similar_sequences(TB)) {
			points+=35;
			winningString = winningString + "," + "Three Similar Sequences";
		}

		if(MahjongHands.nine_straight_tiles(TB)) {
			points+=40;
			winningString = winningString + "," + "Nine Straight Tiles";
		}

		if(MahjongHands.four_consecutive_triplets(TB)) {
			points+=200;
			winningString = winningString + "," + "Four Consecutive Triplets";
		} else {
			if(MahjongHands.three_consecutive_triplets(TB)) {
				points+=100;
				winningString = winningString + "," + "Three Consecutive Triplets";
			}
		}

		if(terminalCount == 14 && honorCount == 0 && ChowPongCount == 4 && PairCount == 1) {
			points+=400;
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_ending_tiles_only), Settings.ENDINGONLY);
			}
			winningString = winningString + "," + "Pure Greater Terminals";
		} else {
			if(terminalCount == 14 && ChowPongCount == 4 && PairCount == 1) {
				points+=100;
				winningString = winningString + "," + "Mixed Greater Terminals";
			} else {
				if(MahjongHands.pure_lesser_terminals(TB)) {
					points+=50;
					winningString = winningString + "," + "Pure Lesser Terminals";
				} else {
					if(MahjongHands.mixed_lesser_terminals(TB)) {
						points+=40;
						winningString = winningString + "," + "Mixed Lesser Terminals";
					}
				}
			}
		}

		// special hands
		if(winningTile == World.Wall[CurrentTile]) { // the winning tile was drawn from the wall
			selfDrawn = true;
		}

		if(World.turn == 1) {
			points+=150;
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_heavenly_hand), Settings.HEAVENLY_HAND);
			}
			winningString = winningString + "," + "Heavenly Hand";
		}

		if(World.turn < 4) {
			points+=150;
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_earthly_hand), Settings.BEAUTIFUL_HAND);
			}
			winningString = winningString + "," + "Earth Hand";
		}

		if(MahjongHands.thirteen_orphans(TB)) {
			points+=160;
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_thirteen_orphans), Settings.THIRTEEN_ORPHANS);
			}
			winningString = winningString + "," + "Thirteen Orphans Game";
		}

		if(MahjongHands.only_pairs(TB) && PairCount == 7) {
			if(wPlayer == PLAYER) {
				add_achievement(game.getString(R.string.achievement_all_pairs), Settings.ALL_PAIRS);
			}
			points+=30;

			if(honorCount + terminalCount == 14) {
				winningString = winningString + "," + "Seven Twins of Honors Game";
			} else {
				if(terminalCount + windCount == 14) {
					winningString = winningString + "," + "Seven Twins of Winds Game";
				} else {
					if(terminalCount + dragonCount == 14) {
						winningString = winningString + "," + "Seven Twins of Dragons Game";
					} else {
						winningString = winningString + "," + "Seven Twins Game";
					}
				}
			}

		}

		if(MahjongHands.beijing_garden(TB)) {
			i = PLAYER;
			points+=150;
			winningString = winningString + "," + "Beijing Garden";
		}

		if(MahjongHands.knitted_fabric(TB)) {
			i = PLAYER;
			points+=150;
			winningString = winningString + "," + "Knitted Fabric";
		}

	    if(MahjongHands.double_knitted_fabric(TB)) {
			i = PLAYER;
	        points+=150;
	        winningString = winningString + "," + "Double Knitted Fabric";
	    }

		if(MahjongHands.wind_snake(TB)) {
			i = PLAYER;
			points+=150;
			winningString = winningString + "," + "Wind Snake";
		}

		if(MahjongHands.dragon_snake(TB)) {
			i = PLAYER;
			points+=150;
			winningString = winningString + "," + "Dragon Snake";
		}

		if(selfDrawn) {
			Log.d("getWinnings", "Self Drawn Win");
			points+=5;
			// achievement
			if(wPlayer == PLAYER)
				add_achievement(game.getString(R.string.achievement_self_drawn_wins), Settings.SELF_DRAWN, 1);

			winningString = winningString + "," + "Self Drawn";
		} else {
			Log.d("getWinnings", "Not Self Drawn Win");
			Log.d("getWinnings", "-- Winning Player=" + wPlayer);
			Log.d("getWinnings", "-- Discard Player=" + discardPlayer);
			Log.d("getWinnings", "-- PlayerTurn=" + playerTurn);
			Log.d("getWinnings", "-- winningTile=" + winningTile);
			Log.d("getWinnings", "-- CurrentTile=" + World.Wall[CurrentTile]);

		}

		// Points are capped at 320 and never drop below 1, so Big Four Winds (400) alone still
		// pays 320.
		if(points > 320) {
			points = 320;
		}

		if(points < 1) {
			points = 1;
		}

		// Each name was added with a leading comma, giving e.g. "Points 10 ,Concealed Hand,Self
		// Drawn".
		winningString = "Points " + points + " " + winningString;

		return points;
	} // end getWinnings

	/****************
	 * Display Winning Hand:
	 ****************/

	private void DisplayWinningHand(int wp) {

		// Display the hand of each player, the winner's hand along the bottom
		int j = 0;
		String ph_status = "";
		// Spacing comes from the size of one tile image. A 120-wide image gives nx = 35 for the
		// small rows and ny - 10 = 40 for the winner's row.
		int nx = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 85;
		int ny = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 70;
		int rh = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight() - 40;
		int su, sy;
		Graphics g = game.getGraphics();

		int i = 0;
		j = 0;
		su = 0;
		// The winner's row is skipped and su moves later rows up by rh. With wp = 1, player 0
		// draws at offset 0, player 2 at rh and player 3 at 2 * rh.
		for(j = 0; j < 4; j++) {
			if(j != wp) {
				i = j;

				sy = rh * j;
				ph_status = getPlayerString(i) + " ";
				g.drawText(ph_status, 10, 360 + sy - su, Color.WHITE, 20);
				for(i = 0; i < 13; i++) {
					drawTile(World.Hand[j][i].Tile, 150 + (i * nx), 340 + sy - su, 50, 60,0);
				}  // end for i loop
			} else {
				su = rh;
			}
		}  // end for j loop

		j = wp;
		i = 0;

		for(i = 0; i < 13; i++) {
			drawTile(World.Hand[j][i].Tile, 10 + (i * (ny - 10)), 590, 70, 90,0);
		}
		i = 0;

		// Up to 8 flower slots are drawn right of the hand from x = 710. A zero entry is an empty
		// slot and is not drawn.
		for(i = 0; i < 8; i++) {
			if(flowers[j][i] != 0) {
				drawTile(flowers[j][i], 710 + (i * (ny - 10)), 590, 70, 90,0);
			}
		}
		// In a drawn game there is no winning tile, so the fourteenth position stays empty.
		if(state != GameState.DrawnGame) {
			drawTile(winningTile, 10 + (13 * (ny - 10)), 590, 70, 90,0);
		}
	}


	/*************************************
	 * drawEndRoundUI -- display end round win/score/bank
	 */

	private void drawEndRoundUI() {
		// Display the end of round summary
		String rr = "";
		Graphics g = game.getGraphics();

		// Rounds are shown 1..4 in a cycle: round 5 displays " R2".
		rr = " R" + (1 + (World.round % 4));

		// Worked example: totalTiles 144, CurrentTile 128 and kongCount 2 give 144 - 128 - 2 - 14
		// = 0. The round shows as drawn only when there is also no winner.
		if((totalTiles - CurrentTile - kongCount - 14) <= 0 && winningPlayer == -1) {
			g.drawText(" " + drawn_game, 540, 200, Color.RED, 40);
		}

		g.drawText(" " + round_text + " " + rr, 200, 200, Color.WHITE, 40);
		g.drawScaledPixmap(Assets.box, 140, 260, 420, 180);
		for(int i = 0; i < 4; i++) {
			String ph_status = getPlayerString(i);
			g.drawText(ph_status, 160, 300 + (i * 30), Color.BLACK, 30);
			// The shown balance is the bank plus this round's winTable entry. World.Bank itself is
			// not changed here.
			ph_status = " " + (World.Bank[i] + winTable[i]);
			g.drawText(ph_status, 400, 300 + (i * 30), Color.BLACK, 30);
		}

		DisplayGameStatus();

		// In demo mode no continue button is drawn.
		if(!demoMode) {
			rr = continue_btn;
			drawButton(660, 300, rr);
		}
	}
}
