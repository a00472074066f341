package com.zalvato.mahjongint;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Computer player logic: picks a discard by ranking tiles, and tests whether the undeclared tiles
 * of a hand form a complete hand.
 */
public class AI {

	// tiles are ranked, higher ranked tiles are kept
	// the lowest ranked tile is discarded
	public static int getComputerDiscard(int player, int drawntile) {

		// Slots 0-12 copy the player's hand and slot 13 holds the drawn tile, so all 14 candidates
		// are ranked together.
		playerHand hand[] = new playerHand[14];
		// Counts per tile sit at index tile + 1, and index 0 holds the total counted.
		int suits[] = new int[42];

		GameScreen.discardPlayer = player;

		// fill in the hand
		for (int i = 0; i < 13; i++) {
			hand[i] = new playerHand();
			hand[i].Tile = World.Hand[player][i].Tile;
			hand[i].Declared = World.Hand[player][i].Declared;
			hand[i].Chow = World.Hand[player][i].Chow;
			hand[i].Pong = World.Hand[player][i].Pong;
			hand[i].Ranking = 0;
		}
		hand[13] = new playerHand();
		hand[13].Tile = drawntile;
		hand[13].Declared = false;
		hand[13].Chow = false;
		hand[13].Pong = false;

		// if there are more of the same type in the hand, AI will more likely
		// form that suit
		int tileCount = 0;
		int cSuit = 0, bSuit = 0, sSuit = 0;

		for (int i = 0; i < 14; i++) {
			// With level >= 0, declared tiles are counted as well.
			if ((hand[i].isDeclared() == false)
					|| Settings.level >= 0) {
				suits[hand[i].Tile + 1]++;
				if (hand[i].isCharacter()) {
					cSuit++;
				}
				if (hand[i].isBamboo()) {
					bSuit++;
				}
				if (hand[i].isStone()) {
					sSuit++;
				}
				tileCount++;
			}
		}
		suits[0] = tileCount;

		// Counts how many of the listed indices are present; honor indices 30-34 count only when
		// held twice or more. A total of 10 or more selects ThirteenOrphans.
		int orphanCount = 0;
		if (suits[1] >= 1) {
			orphanCount = orphanCount + 1;
		}
		if (suits[9] >= 1) {
			orphanCount = orphanCount + 1;
		}
		if (suits[10] >= 1) {
			orphanCount = orphanCount + 1;
		}
		if (suits[18] >= 1) {
			orphanCount = orphanCount + 1;
		}
		if (suits[19] >= 1) {
			orphanCount = orphanCount + 1;
		}
		if (suits[27] >= 1) {
			orphanCount = orphanCount + 1;
		}
		for (int j = 30; j <= 34; j++) {
			if (suits[j] > 1) {
				orphanCount = orphanCount + 1;
			}
		}
		int pairCount = 0, tripletCount = 0;
		// The pair and triplet tests exclude each other, so each tile gains at most 1 from this
		// loop.
		for (int j = 1; j <= 34; j++) {
			if (suits[j] == 2) {
				pairCount = pairCount + 1;
				for (int i = 0; i < 14; i++) {
					if (hand[i].Tile == (j - 1)) {
						hand[i].Ranking = hand[i].Ranking + 1;
					}
				}
			}
			if (suits[j] >= 3) {
				tripletCount = tripletCount + 1;
				for (int i = 0; i < 14; i++) {
					if (hand[i].Tile == (j - 1)) {
						hand[i].Ranking = hand[i].Ranking + 1;
					}
				}
			}
		}

		// dragons or wind tiles are more important
		for (int i = 0; i < 14; i++) {
			if (hand[i].isDragon()) {
				hand[i].Ranking = hand[i].Ranking + 1;
			}
			if (hand[i].isWind()) {
				hand[i].Ranking = hand[i].Ranking + 1;
			}
		}

		// Branches are checked in order and the first match wins; kept tiles get Ranking 10 so
		// they outrank any count-based score.
		if (orphanCount >= 10) {
			World.AITarget[player] = World.AITargetType.ThirteenOrphans;
			for (int i = 0; i < 14; i++) {
				if ((hand[i].Tile == 0 && suits[1] == 1)
						|| (hand[i].Tile == 8 && suits[9] == 1)
						|| (hand[i].Tile == 9 && suits[10] == 1)
						|| (hand[i].Tile == 17 && suits[18] == 1)
						|| (hand[i].Tile == 18 && suits[19] == 1)
						|| (hand[i].Tile == 26 && suits[27] == 1)
						|| (hand[i].Tile >= 26 && suits[hand[i].Tile + 1] == 1)) {
					hand[i].Ranking = 10;
				}
			}
		} else if ((cSuit >= 10) && (cSuit >= bSuit) && (cSuit >= sSuit)) {
			World.AITarget[player] = World.AITargetType.Character;

			for (int i = 0; i < 14; i++) {
				if (hand[i].isCharacter()) {
					hand[i].Ranking = 10;
				}
			}
		} else if ((sSuit >= 10) && (sSuit >= cSuit) && (sSuit >= bSuit)) {
			World.AITarget[player] = World.AITargetType.Stone;

			for (int i = 0; i < 14; i++) {
				if (hand[i].isStone()) {
					hand[i].Ranking = 10;
				}
			}
		}

		else if ((bSuit >= 10) && (bSuit >= cSuit) && (bSuit >= sSuit)) {
			World.AITarget[player] = World.AITargetType.Bamboo;

			for (int i = 0; i < 14; i++) {
				if (hand[i].isBamboo()) {
					hand[i].Ranking = 10;
				}
			}
		} else if ((pairCount + tripletCount) >= 3 && pairCount <= 6) {
			World.AITarget[player] = World.AITargetType.PongPongWu;
			for (int i = 0; i < 14; i++) {
				if (suits[hand[i].Tile + 1] > 1) {
					hand[i].Ranking = 10;
				}
			}

		} else if (pairCount > 6) {
			World.AITarget[player] = World.AITargetType.AllPairs;
			for (int i = 0; i < 14; i++) {
				if (suits[hand[i].Tile + 1] > 1) {
					hand[i].Ranking = 10;
				}
			}

		} else // special hands not possible, rank tiles based on chows

		{
			World.AITarget[player] = World.AITargetType.Level3;
			// +1 for a tile one below, +1 for a tile one above
			for (int i = 0; i < 14; i++) {
				// Because counts sit at tile + 1, suits[Tile] is the tile one below and suits[Tile
				// + 2] the tile one above. For example, tile 4 checks suits[4] (tile 3) and
				// suits[6] (tile 5).
				if (hand[i].Tile > 0 && suits[hand[i].Tile] >= 1) {
					hand[i].Ranking = hand[i].Ranking + 1;
				}
				if (hand[i].Tile < 27) {
					if (suits[hand[i].Tile + 2] >= 1) {
						hand[i].Ranking = hand[i].Ranking + 1;
					}
				}
			}
			// eliminate honors
			for (int i = 0; i < 14; i++) {
				// Honors are reset to 0 here, before the pair and neighbour bonuses below are
				// added.
				if (World.isHonor(hand[i].Tile)) {
					hand[i].Ranking = 0;
				}
			}

			// Find tiles for forming pairs

			for (int i = 0; i < 14; i++) {
				if (suits[hand[i].Tile + 1] > 1) {
					// Adds the count itself, so a pair adds 2 and a triplet adds 3.
					hand[i].Ranking = hand[i].Ranking + suits[hand[i].Tile + 1];
				}
			}
			// add 1 again for each neighbouring tile, honors included
			for (int i = 0; i < 14; i++) {
				// Tile 0 has no lower neighbour, so suits[0], which holds the total, is never read
				// as one.
				if (hand[i].Tile > 0) {
					if (suits[hand[i].Tile] >= 1) {
						hand[i].Ranking = hand[i].Ranking + 1;
					}
				}
				if (hand[i].Tile < 26) {
					if (suits[hand[i].Tile + 2] >= 1) {
						hand[i].Ranking = hand[i].Ranking + 1;
					}
				}

			}

		}
		if (World.AITarget[player] != World.AITargetType.ThirteenOrphans
				&& World.AITarget[player] != World.AITargetType.AllPairs
				&& World.AITarget[player] != World.AITargetType.Level3
				&& World.AITarget[player] != World.AITargetType.Defensive) {

			// Seat and round winds are tile 27 + wind number. For example, round 5 gives round
			// wind 5 / 4 = 1, which is tile 28.
			int seatWind = GameScreen.getPlayerWind(player);

			int roundWind = World.round / 4;
			roundWind = Math.abs(roundWind);

			for (int i = 0; i < 14; i++) {
				if (hand[i].isWind()) {
					if (hand[i].Tile == seatWind + 27) {
						hand[i].Ranking++;
					}
					if (hand[i].Tile == roundWind + 27) {
						hand[i].Ranking++;
					}
					if (hand[i].Tile != roundWind + 27
							&& hand[i].Tile != seatWind + 27) // other player wind
					{
						if (suits[hand[i].Tile + 1] == 1) {
							// A single wind that is neither seat nor round wind gets -1, below
							// every other score, so it sorts first and is discarded.
							hand[i].Ranking = -1;
						}
					}

				}
			}
		}

		// do not discard 4 of a kind

		for (int i = 27; i <= 34; i++) {
			// Index i holds tile i - 1, so this covers tiles 26-33; any of those held four times
			// is set to 10, as kept tiles are.
			if (suits[i] == 4) {
				for (int h = 0; h < 14; h++) {
					if (hand[h].Tile == (i - 1)) {
						hand[h].Ranking = 10;
					}
				}
			}
		}

		// Sorts ascending with declared tiles last. Arrays.sort on objects is stable, so among
		// equal ranks the drawn tile in slot 13 stays after the held ones.
		SortRankedHand(hand);

		// if even the highest ranked tile is ranked 0, discard it
		if (hand[13].Ranking == 0) {
			// findInHand searches only the 13 held tiles, so a drawn tile that is not also held
			// yields -1.
			return findInHand(player, hand[13].Tile);
		}
		// otherwise discard the lowest ranked tile
		else {
			return findInHand(player, hand[0].Tile);
		}

	}

	// Sort by Ranking
	public static void SortRankedHand(playerHand[] hand) {
		playerHand[] new_hand = new playerHand[14];
		for (int id = 0; id < 14; id++) {
			new_hand[id] = hand[id];
		}
		Arrays.sort(new_hand, new rankedHandComparator());

		// copy sorted array back into current array
		for (int id = 0; id < 14; id++) {
			hand[id] = new_hand[id];
		}
	}

	/**
	 * Returns the first undeclared slot holding tile, or -1 when no slot does.
	 */
	public static int findInHand(int player, int tile) {
		for (int i = 0; i < 13; i++) {
			if (World.Hand[player][i].isDeclared() == false) {
				if (World.Hand[player][i].Tile == tile) {
					return i;
				}
			}
		}
		return -1;
	}

	// poll undeclared tiles to see if they are well formed
	// this can be used for human and computer
	// returns false if not well formed
	// return true if well formed
	// GameScreen.winningEye must be set in this routine
	public static boolean wellFormed(int player, playerHand[][] hand) {

		// Same layout as in getComputerDiscard: count at tile + 1, total at 0. poll collects the
		// tiles taken into melds.
		int[] suits = new int[42];
		int[] suits2 = new int[42];
		int[] poll = new int[42];
		int len = 0;

		for (int i = 0; i < 14; i++) {
			if ((hand[player][i].isDeclared() == false)
					&& (hand[player][i].Tile < 34)) // no flowers or seasons
			{
				suits[hand[player][i].Tile + 1]++;
				len = len + 1;
			}
		}
		suits[0] = len;

		// Thirteen orphans is checked regardless of specialHandsEnabled; the other special hands
		// only when it is set.
		if (MahjongHands.thirteen_orphans(suits)) {
			return true;
		} else if (Settings.specialHandsEnabled
				&& MahjongHands.only_pairs(suits)) {
			return true;
		} else if (Settings.specialHandsEnabled
				&& MahjongHands.wind_snake(suits)) {
			return true;
		} else if (Settings.specialHandsEnabled
				&& MahjongHands.dragon_snake(suits)) {
			return true;
		} else if (Settings.specialHandsEnabled
				&& MahjongHands.beijing_garden(suits)) {
			return true;
		} else if (Settings.specialHandsEnabled
				&& MahjongHands.knitted_fabric(suits)) {
			return true;
		} else if (Settings.specialHandsEnabled
				&& MahjongHands.double_knitted_fabric(suits)) {
			return true;
		}
		boolean retval = false;

		// standard hand, 4 melds + 1 pair
		int i;
		// Each tile held twice is tried as the eye. winningEye is left at the last pair tried,
		// even when no split succeeds.
		for (int match = 1; match <= 34; match++) {
			// clear poll array
			for (i = 0; i <= 34; i++) {
				poll[i] = 0;
			}

			// fill in second array
			for (i = 0; i <= 34; i++) {
				// A fresh copy is needed for each try because the eye taken out changes suits2 in
				// place.
				suits2[i] = suits[i];
			}

			// check for pair now, then form melds in routine
			if (suits2[match] >= 2) {
				GameScreen.winningEye = match - 1;
				suits2[0] -= 2;
				suits2[match] -= 2;
				poll[0] += 2;
				poll[match] += 2;

				retval = wellFormedRecursive(suits2, poll);
				if (retval == true) {
					return true; // found it
				}
			}


			// clear poll array
			for (i = 0; i <= 34; i++) {
				poll[i] = 0;
			}

			// fill in second array
			for (i = 0; i <= 34; i++) {
				suits2[i] = suits[i];
			}

			// check for pair now, then form melds with chows first
			if (suits2[match] >= 2) {
				GameScreen.winningEye = match - 1;
				suits2[0] -= 2;
				suits2[match] -= 2;
				poll[0] += 2;
				poll[match] += 2;

				retval = wellFormedRecursiveChowFirst(suits2, poll);
				if (retval == true) {
					return true; // found it
				}
			}

		}

		// final (clean up)
		for (i = 0; i <= 34; i++) {
			suits2[i] += poll[i];
		}

		return retval;

	}

	// routine to build tiles in poll
	// suits2 holds the remaining tiles, poll collects the formed melds
	public static boolean wellFormedRecursive(int[] suits2, int[] poll) {

		// All tiles placed means success; a remainder that is not a multiple of 3 can never be
		// split into melds.
		if (suits2[0] == 0) {
			return true;
		} else {
			if ((suits2[0] % 3) != 0) {
				return false;
			} else {
				boolean retval = false;

				// first see if there are available triplets
				for (int match2 = 1; match2 <= 34; match2++) {
					if (suits2[match2] >= 3) {
						// take from hand
						suits2[0] = suits2[0] - 3;
						suits2[match2] = suits2[match2] - 3;
						// put in poll
						poll[0] += 3;
						poll[match2] += 3;

						retval = wellFormedRecursive(suits2, poll);
						if (retval == true) {
							return true;
						}
						// put back for the next try
						suits2[0] += 3;
						suits2[match2] += 3;
					}
				}
				// see if there is a seq of 3
				for (int match3 = 1; match3 <= 25; match3++) {
					// Keeps the run within one suit: index 8 (tilenum 8) would join 8, 9 and the
					// next suit's 1. Index 25 is the last start because 27 is the last numbered
					// index.
					if (tilenum(match3) <= 7) // must have chows
												// numbered 1-7
					{
						if ((suits2[match3] >= 1) && (suits2[match3 + 1] >= 1)
								&& (suits2[match3 + 2] >= 1)) {
							// take from hand
							suits2[0] -= 3;
							suits2[match3] -= 1;
							suits2[match3 + 1] -= 1;
							suits2[match3 + 2] -= 1;
							// put in poll
							poll[0] += 3;
							poll[match3] += 1;
							poll[match3 + 1] += 1;
							poll[match3 + 2] += 1;

							retval = wellFormedRecursive(suits2, poll);
							if (retval == true) {
								return true;
							}
							// put back for the next try
							suits2[0] += 3;
							suits2[match3] += 1;
							suits2[match3 + 1] += 1;
							suits2[match3 + 2] += 1;
						}
					}
				}

				return false;
			}
		}

	}

	/**
	 * Tries one chow first, then hands the rest to the triplet-first search.
	 */
	public static boolean wellFormedRecursiveChowFirst(int[] suits2, int[] poll) {

		if (suits2[0] == 0) {
			return true;
		} else {
			if ((suits2[0] % 3) != 0) {
				return false;
			} else {
				boolean retval = false;

				// first see if there is a seq of 3
				for (int match3 = 1; match3 <= 25; match3++) {
					if (tilenum(match3) <= 7) // must have chows
												// numbered 1-7
					{
						if ((suits2[match3] >= 1) && (suits2[match3 + 1] >= 1)
								&& (suits2[match3 + 2] >= 1)) {
							// take from hand
							suits2[0] -= 3;
							suits2[match3] -= 1;
							suits2[match3 + 1] -= 1;
							suits2[match3 + 2] -= 1;
							// put in poll
							poll[0] += 3;
							poll[match3] += 1;
							poll[match3 + 1] += 1;
							poll[match3 + 2] += 1;

							retval = wellFormedRecursive(suits2, poll);
							if (retval == true) {
								return true;
							}
							// put back for the next try
							suits2[0] += 3;
							suits2[match3] += 1;
							suits2[match3 + 1] += 1;
							suits2[match3 + 2] += 1;
						}
					}
				}

				// see if there are available triplets
				for (int match2 = 1; match2 <= 34; match2++) {
					if (suits2[match2] >= 3) {
						// take from hand
						suits2[0] = suits2[0] - 3;
						suits2[match2] = suits2[match2] - 3;
						// put in poll
						poll[0] += 3;
						poll[match2] += 3;

						retval = wellFormedRecursive(suits2, poll);
						if (retval == true) {
							return true;
						}
						// put back for the next try
						suits2[0] += 3;
						suits2[match2] += 3;
					}
				}

				return false;
			}
		}

	}

	// return number of tile within its suit, 1 - 9, 0 for honors
	public static int tilenum(int i) {

		// The argument is a counts index (tile + 1). Indices 1-27 map to 1-9 within each suit,
		// e.g. 10 gives 1 and 18 gives 9; above 27 gives 0, and 0 itself gives 9.
		if (i > 27) {
			return 0;
		} else if ((i % 9) == 0) {
			return 9;
		} else {
			return (i % 9);
		}

	}

	// 0-2 are the numbered suits
	// 3 is honor suit
	public int tilesuit(int i) {
		// Integer division happens before the widening, so ceil leaves j unchanged; for example 20
		// gives 2, 27 gives 3 and 36 gives 0.
		double j = (i / 9);
		return ((int) (Math.ceil(j - 1e-10) % 4));

	}

	// sort properly accounts for declared tiles
	public static class rankedHandComparator implements Comparator<playerHand> {
		/**
		 * Declared tiles always order after undeclared ones, so hand[0] is undeclared whenever any
		 * tile is; within each group, lower Ranking comes first.
		 */
		@Override
		public int compare(playerHand a, playerHand b) { // a gets sorted first
															// if returns -1
			if (a.isDeclared() && !b.isDeclared()) {
				return 1;
			}
			if (b.isDeclared() && !a.isDeclared()) {
				return -1;
			}

			if (a.getRanking() < b.getRanking()) {
				return -1;
			} else if (a.getRanking() > b.getRanking()) {
				return 1;
			}

			return 0;
		}

	}

}
