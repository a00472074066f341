/*
 * Builds, shuffles and deals a Mahjong tile wall, and holds the game's shared static state: the
 * wall, discard piles, per-seat hands, banks and round counters. Tiles are numbered 0 to 8, 9 to
 * 17 and 18 to 26 for the three suits, 27 to 30 for winds, 31 to 33 for dragons and 34 to 41 for
 * flowers, and the is* helpers classify those numbers. A new deal needs buildWall, then
 * shuffleWall, then initialiseData. initialiseData reads the wall from the front through
 * GameScreen.CurrentTile and also resets counters and arrays held on GameScreen.
 */
package com.zalvato.mahjongint;

import android.util.Log;

import java.util.Random;

public class World {
    
    public static final int TILES_NO = 136;
    public static final int FLOWERS_NO = 8;
    
    /* Tile Types */
    public static final int CHARACTER = 0; 
    /**
     * These are wall index offsets, not tile numbers: each suit takes 36 slots (9 faces times 4
     * copies), winds take 16, and dragons take the last 12 up to TILES_NO.
     */
    public static final int STONE =     0 + 36; // 36
    public static final int BAMBOO =    0 + 36 * 2;  // 72
    public static final int WIND =      0 + 36 * 3;  // 108
    public static final int DRAGON =    0 + 36 * 3 + 16;  // 124
    
    /* Player positions */
    public static final int TOP = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 1;
    /**
     * Seat indices, used as the first index of Hand and of the per-seat GameScreen arrays such as
     * declaredIndex and flowers.
     */
    public static final int PLAYER = 0;
    
    /* AI Targets */
    enum AITargetType { Level3, PongPongWu, BigPongPong, ThirteenOrphans, AllPairs, Character, Bamboo, Stone, Defensive };
    
    /* Declarations */
    public static int[] Wall = new int[TILES_NO + FLOWERS_NO + 3];
    
    public boolean gameOver = false;
    public static int dong;
    public static int turn;
    /**
     * -1 marks an empty slot, and initialiseData clears only the first TILES_NO entries.
     */
    public static int[] DiscardPile = new int[140];
    public static int[][] playerDiscardPile = new int[4][40];
    public static boolean DiscardConsidered[] = new boolean[140];
    public static int[] Players = new int[4];
    public static int[] Bank = new int[4];
    public static int[] tournamentBank = new int[4];
    
    public static int round;
    
    public static String greeting = "Welcome to International Style Mahjong";
    public int score = 0;
    
    /**
     * Four seats of 14 slots each; initialiseData fills slots 0 to 12 for every seat but assigns
     * slot 13 only for PLAYER.
     */
    public static playerHand Hand[][] = new playerHand[4][14];
    
    public static String state;
    
    public static AITargetType AITarget[] = new AITargetType[4];
    
    public static Boolean multiplayer = false;
    public static String playerNames[] = new String[4];
    
    /**
     * Fills the unshuffled wall: indices 0 to 135 get four copies of every tile number from 0 to
     * 33, and when flowers are enabled, flowers 34 to 41 follow at indices 136 to 143.
     */
    public static void buildWall() {
        
        Log.d("buildWall", "Building Wall...");
        int i = 0;
        // Each range starts at face 0 because its offset is a multiple of 9 or 4: index 40 gives
        // 40 % 9 + 9 = 13, and index 110 gives 110 % 4 + 27 = 29. Dragons start at 124, which is
        // not a multiple of 3, so i - 1 is used: 124 gives 123 % 3 + 31 = 31.
        for (i = 0; i < TILES_NO; i++)
            if( i >= 0  &&  i < STONE )
                Wall[i] = (i % 9 + CHARACTER);
            else
                if( i >= STONE  &&  i < BAMBOO )
                    Wall[i] = (i % 9 + 9);
                else 
                    if( i >= BAMBOO  &&  i < WIND )
                        Wall[i] = (i % 9 + 18);
                        else 
                            if( i >= WIND  &&  i < DRAGON )
                                Wall[i] = (i % 4 + 27);
                                else
                                    if( i >= DRAGON  &&  i < TILES_NO )
                                        Wall[i] = ((i - 1) % 3 + 31);

        // After the loop, i equals TILES_NO, so the eight flowers land at indices 136 to 143; with
        // flowers off, those slots keep whatever they already held.
        if(Settings.flowersEnabled) {
        	/* Add Flowers to Wall */
        	Wall[i++] = 34;
        	Wall[i++] = 35;        
        	Wall[i++] = 36;        
        	Wall[i++] = 37;
        	Wall[i++] = 38;        
        	Wall[i++] = 39;        
        	Wall[i++] = 40;
        	Wall[i++] = 41;        
        }

        
    }
    
    /**
     * Makes 999 random swaps (i runs from 1 to 999) between two positions in the playable part of
     * the wall; a swap where both picks match leaves the wall unchanged. Call it after buildWall,
     * with the same flower setting.
     */
    public static void shuffleWall() {
        /* Shuffle Wall */
        
        Log.d("shuffleWall", "Shuffle Wall...");
        int idx;
        int i;
        int otherIdx;
        Random r = new Random();
        int tiles;
        
        // Limits swaps to the tiles buildWall placed, so flowers are mixed in only when they are
        // enabled.
        if(Settings.flowersEnabled)
        	tiles = TILES_NO + FLOWERS_NO;
        else
        	tiles = TILES_NO;
                           
        for (i = 1; i < 1000; i++) {
            idx = r.nextInt(tiles);
            otherIdx = r.nextInt(tiles);
            
            int tempTile = Wall[idx];
            Wall[idx] = Wall[otherIdx];
            Wall[otherIdx] = tempTile;
        }
    } 
    
    
    /**
     * Resets per-game counters and arrays, deals 13 tiles to each seat in the order PLAYER, RIGHT,
     * TOP, LEFT, then swaps any dealt flowers for wall tiles.
     */
    public static void initialiseData() {
        /* Initialise data here */
        
        Log.d("initialiseData", "Initialising Data...");
        
        // CurrentTile is the next wall index to draw; the four 13-tile deals below advance it to
        // 52 before flower replacement moves it further.
        GameScreen.CurrentTile = 0;    
        GameScreen.pongCount = 0;        
        GameScreen.kongCount = 0;        
        GameScreen.chowCount = 0;
        turn = 0;
        
        /* Assign Hands */
        
        int i = 0;
        
        /* PLAYER start */
        for(i = 0; i < 13; i++)
        {
            // Each dealt slot gets a fresh playerHand; Kong is not set here, so it stays null.
            Hand[PLAYER][i] = new playerHand();
            Hand[PLAYER][i].Tile = Wall[GameScreen.CurrentTile++];
            Hand[PLAYER][i].Declared = false;
            Hand[PLAYER][i].Ranking = 0;
            Hand[PLAYER][i].Chow = false;
            Hand[PLAYER][i].Pong = false;
            Hand[PLAYER][i].dragged = false;
        }
        
        /* RIGHT */
        for(i = 0; i < 13; i++)
        {
            Hand[RIGHT][i] = new playerHand();
            Hand[RIGHT][i].Tile = Wall[GameScreen.CurrentTile++];
            Hand[RIGHT][i].Declared = false;
            Hand[RIGHT][i].Ranking = 0;
            Hand[RIGHT][i].Chow = false;
            Hand[RIGHT][i].Pong = false;
            Hand[RIGHT][i].dragged = false;
        }
        
        /* TOP */
        for(i = 0; i < 13; i++)
        {
            Hand[TOP][i] = new playerHand();
            Hand[TOP][i].Tile = Wall[GameScreen.CurrentTile++];
            Hand[TOP][i].Declared = false;
            Hand[TOP][i].Ranking = 0;
            Hand[TOP][i].Chow = false;
            Hand[TOP][i].Pong = false;
            Hand[TOP][i].dragged = false;
        }
        
        /* LEFT */
        for(i = 0; i < 13; i++)
        {
            Hand[LEFT][i] = new playerHand();
            Hand[LEFT][i].Tile = Wall[GameScreen.CurrentTile++];
            Hand[LEFT][i].Declared = false;
            Hand[LEFT][i].Ranking = 0;
            Hand[LEFT][i].Chow = false;
            Hand[LEFT][i].Pong = false;
            Hand[LEFT][i].dragged = false;
        }
        
        // PLAYER's slot 13 is allocated empty: its Tile is 0 and its Boolean fields are null until
        // something sets them.
        Hand[PLAYER][13] = new playerHand();
        
        GameScreen.declaredIndex[PLAYER] = 0;
        GameScreen.declaredIndex[LEFT] = 0;
        GameScreen.declaredIndex[TOP] = 0;
        GameScreen.declaredIndex[RIGHT] = 0;
        
        /* Initialise other values */
        for (i = 0; i < TILES_NO; i++) {
            DiscardConsidered[i] = false;
            DiscardPile[i] = -1;
        }
        
        for (i = 0; i < 4; i++)
        	for (int j = 0; j < 40; j++)
        		playerDiscardPile[i][j] = -1;
        
        // Only PLAYER's kong markers are cleared: 13 hand-slot flags and 34 per-tile flags, one
        // for each non-flower tile number.
        for (i = 0; i < 13; i++)
            GameScreen.kongFlag[PLAYER][i] = false;
            
        for (i = 0; i < 34; i++)
            GameScreen.kongTile[PLAYER][i] = false;
                    
        for (i = 0; i < 4; i++)
            for (int j = 0; j < FLOWERS_NO; j++)
                GameScreen.flowers[i][j] = 0;
        
		// totalTiles matches the tile count that shuffleWall used.
		if (Settings.flowersEnabled)
			GameScreen.totalTiles = TILES_NO + FLOWERS_NO;
		else
			GameScreen.totalTiles = TILES_NO;

        // Replaces dealt flowers: each flower goes to the seat's first empty flowers slot, and 0
        // can mark empty because 0 is never a flower. Any flowers drawn next from the wall follow
        // it, and the hand slot then takes the first non-flower tile. Example: if a slot holds 35
        // and the wall continues 38, 5, then flowers gets 35 and 38, the slot becomes 5, and
        // CurrentTile advances by 2.
        for (i = 0; i < 4; i++)
			for (int j = 0; j < 13; j++) {
				if (Hand[i][j].Tile >= 34) {
					// The loop below steps loc past filled slots; because slots fill from the
					// front, loc ends at the first 0.
					int loc = 0;
					// find out which location in flower to place flower
					for (int k = 0; k < FLOWERS_NO; k++)
						if (!(GameScreen.flowers[i][loc] == 0))
							loc++;
					GameScreen.flowers[i][loc] = Hand[i][j].Tile;
					while (Wall[GameScreen.CurrentTile] >= 34)
						GameScreen.flowers[i][++loc] = Wall[GameScreen.CurrentTile++];
					Hand[i][j].Tile = Wall[GameScreen.CurrentTile++];
				}
			}
    }
    
    /**
     * Flower numbers are 34 to 41, the values that buildWall adds after the 136 regular tiles.
     */
    public static boolean isFlower(int tileNo) {
    	if (tileNo > 33 && tileNo <=41)
    		return true;
    	return false;
    }
    
    public static boolean isCharacter(int tileNo) {
        if (tileNo >= 0 && tileNo <= 8)
            return true;
        else
            return false;
    }
    
    public static boolean isStone(int tileNo) {
        if (tileNo >= 9 && tileNo <= 17)
            return true;
        else
            return false;
    }
    
    public static boolean isBamboo(int tileNo) {
        if (tileNo >= 18 && tileNo <= 26)
            return true;
        else
            return false;
    }
    
    public static boolean isWind(int tileNo) {
        if (tileNo > 26 && tileNo <= 30)
            return true;
        else
            return false;
    }
    
    public static boolean isDragon(int tileNo) {
        if (tileNo > 30 && tileNo <= 33)
            return true;
        else
            return false;
    }
    
    /**
     * True for any value above 26, so flower numbers 34 to 41 also pass here, whereas
     * playerHand.isHonor accepts only winds and dragons.
     */
    public static boolean isHonor(int tileNo) {
        if (tileNo > 26)
            return true;
        else
            return false;
    }

}
