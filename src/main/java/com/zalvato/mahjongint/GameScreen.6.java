package com.zalvato.mahjongint;
import android.graphics.Color;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Screen;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

public class GameScreen extends Screen {
	public static int totalTiles;
	public static int CurrentTile;
	public static boolean selfDrawn;
	public boolean isPong;
	public boolean isChow;
	public boolean isKong;
	public String round_text;
	public String level_text;
	public String wind_text;
	public String continue_btn;
	public String gameover_text;
	public String final_player_table;
	public String bank_text;
	public String tiles_left_text;
	public String turn_text;
	public String drawn_game;
	public float winTable[];
	public static int tiles = 0;
	public static int playerTurn = 0;
	public static boolean demoMode = false;
	public static int winningPlayer;
	public int tile;
	public static int kongCount = 0;
	public static int pongCount = 0;
	public static int chowCount = 0;
	public static int[][] flowers;
	public String eastLabel;
	public String southLabel;
	public String northLabel;
	public String westLabel;
	public static int[] declaredIndex;
	public static int[][]   declaredHand;
	public static boolean[][] kongFlag;
	public int selectedTile;
	static LinkedList<Tile> movingTile;
	/**
	 * Seat indices used for every per-seat array (Hand, Bank, flowers, declaredHand, kongFlag).
	 */
	public static int PLAYER  = 0;
	public static int RIGHT   = 1;
	public static int TOP     = 2;
	public static int LEFT    = 3;

	
	private void drawEndRoundWaitUI() {
		Graphics g = game.getGraphics();
		String temp = " ";
		
		// Rounds 0-15 are grouped four per wind, and round%4+1 gives R1 to R4. For example, round
		// 6 is the second wind label, R3. Round 16 or above leaves temp as " ".
		if(World.round < 4) {
			temp = eastLabel + " R"+ (World.round%4 + 1);
		} else if(World.round < 8) {
			temp = southLabel + " R"+ (World.round%4 + 1);
		} else if(World.round < 12) {
			temp = westLabel + " R"+ (World.round%4 + 1);
		} else	if(World.round < 16) {
			temp = northLabel + " R"+ (World.round%4 + 1);
		} 
		// A drawn game is shown only when no one has won (winningPlayer is -1) and 14 or fewer
		// tiles remain after kong draws. For example, 144 - 130 - 1 - 14 = -1, so the draw is
		// shown.
		if((GameScreen.totalTiles - GameScreen.CurrentTile - GameScreen.kongCount - 14) <= 0 && winningPlayer == -1) {
			g.drawText(" " + drawn_game,540,200,Color.RED, 40);
		}
	
		g.drawText(" ENDROUNDWAIT: Round" + round_text + " " + temp, 200, 200, Color.WHITE, 40);
		g.drawScaledPixmap(Assets.box,  140, 260, 420, 180);
		
		for(int i = 0;i < 4; i++) {
			String playerS = getPlayerString(i);
			g.drawText(playerS, 160, i * 30 + 300, Color.BLACK, 30);
			// Shows the bank plus this round's pending winnings; winTable is float, hence two
			// decimals.
			g.drawText(" " + String.format("%.2f",World.Bank[i] + winTable[i]), 400, i * 30 + 300, Color.BLACK, 30);
		}
		
		DisplayGameStatus();
	}
	
	private void drawGameOverUI() {
		Graphics g = game.getGraphics();
		
		g.drawScaledPixmap(Assets.box, 150, 150, 470, 300);
		g.drawText(gameover_text, 100, 100, Color.WHITE, 50);
		g.drawText(final_player_table, 200, 200, Color.BLACK, 40);
		
		for(int i = 0;i < 4; i++) {
			String playerS = getPlayerString(i) + "  " ;
			g.drawText(playerS, 200, i * 30 + 260, Color.BLACK, 30);
			g.drawText(" " + World.Bank[i],480,i * 30 + 260, Color.BLACK, 30);
		}
		// In demo mode there is no continue button, so the game-over screen takes no input here.
		if(!demoMode)
			drawButton(125,480,continue_btn );
	}
	
	
	private void DisplayGameStatus() {
		Graphics g = game.getGraphics();
		String temp = " R" + ((World.round%4)+1);
		int playerWind = getPlayerWind(PLAYER);
		String temp2 = getWindString(playerWind);
		// Kong draws can push the count below zero, so it is clamped for display.
		int ctilesLeft = GameScreen.totalTiles  - GameScreen.CurrentTile - GameScreen.kongCount;
		if(ctilesLeft < 0)
			ctilesLeft = 0;
		int bank = World.Bank[PLAYER];
		g.drawText(round_text + " " + temp + "   " + wind_text + " "+ temp2 + "   " + tiles_left_text + " " +  Integer.toString(ctilesLeft)+ "   " + turn_text + " " + Integer.toString(World.turn) + "   " + bank_text + " " + Integer.toString(bank), 100, 25, Color.WHITE, 20);
	}
	
	private String GetGameStatus() {
		String temp = " R" + ((World.round%4)+1);
		int playerWind = getPlayerWind(PLAYER);
		String temp2 = getWindString(playerWind);
		return round_text + " " + temp + "   " + level_text + " "+ Settings.level + "   " + wind_text + " "+ temp2;
	}

		
	private void displayDealingAnimation() {
		
		float wait = 0;
		int test1;
		int test2;
		int test4;
		boolean flipTile = true;
		test1 = 890;
		// Tile spacing is derived from the image width. For example, width 100 gives a 30 px step
		// for the player and 15 px for opponents.
		test2 = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 70;
		test4 = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 85;
		
		// animate dealing of tiles

		for(int i=0;i<13;i++) {
			Tile temp = new Tile(99,0,0,test1,80+(i*test4),40,50,270,wait,flipTile);
			movingTile.add(temp);
			wait = wait + 0.25f;
			if(Settings.soundEnabled )
		      Assets.deal.play(1);
		}
		
		// Each seat starts 0.3s after the previous one, and tiles within a seat are 0.25s apart,
		// so the four deals interleave.
		wait = 0.3f;
		
		for(int i = 0;i < 13; i++) {
			Tile temp = new Tile(99,0,0,110+(i*test4),40,40,70,180,wait,flipTile);
			movingTile.add(temp);
			wait=wait+0.25f;
			if(Settings.soundEnabled )
		      Assets.deal.play(1);
		}

		wait = .60f;
		
		for(int i = 0;i < 13; i++) {
			Tile temp = new Tile(99,0,0,10,80+(i*test4),40,50,90,wait,flipTile);
			movingTile.add(temp);
			wait = wait+ 0.25f;
			if(Settings.soundEnabled )
			      Assets.deal.play(1);
		}
		
		wait = 0.9f;
		for(int i = 0;i < 13; i++) {
			// Only the player's tiles are dealt face up, with their real values.
			Tile temp = new Tile(World.Hand[PLAYER][i].Tile,0,0,45+(i*test2),600,85,100,0,wait,flipTile);
			movingTile.add(temp);
			wait = wait+ 0.25f;
			if(Settings.soundEnabled )
			      Assets.deal.play(1);
		}
	}
	
	private void DisplayCurrentHand() {
		Graphics g = game.getGraphics();
		
		int test2 = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 70;
		int test4 = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 85;
		int offset = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight();
		
		// All four hands are re-sorted on every draw call, before the declared prefix is read.
		SortCurrentHand();
		
		for(int i=0;i<13;i++) {
			// The first declaredIndex slots come from declaredHand, not Hand. kongFlag adds a
			// fourth tile drawn across the meld.
			if(i < declaredIndex[PLAYER]) {
				drawTile(declaredHand[PLAYER][i],55+(i * (test2-12)),630,65,80,0);
				if(kongFlag[PLAYER][i] == true) {
					drawTile(declaredHand[PLAYER][i],3*test2*i/4,685-offset,75,80,90);
				}
			} else {
				// Every slot at or beyond declaredIndex is marked undeclared, so the next sort
				// keeps it after the declared tiles.
				World.Hand[PLAYER][i].Declared = false;
				// The selected tile is drawn raised, at its stored position offset up and left.
				if(i == selectedTile)
					drawTile(World.Hand[PLAYER][selectedTile].Tile,World.Hand[PLAYER][selectedTile].posX - 35,World.Hand[PLAYER][selectedTile].posY - 120,85,100,0);
				else
					drawTile(World.Hand[PLAYER][i].Tile,50+(i * test2),600,85,100,0);
			}
		}
		
		if(winningPlayer == RIGHT)
			g.drawBox(860,0,900,800,Color.BLACK, Color.DARK_GRAY);
		
		for(int i = 0;i < 13; i++) {
			if(i < declaredIndex[RIGHT]) {
				drawTile(declaredHand[RIGHT][i],890,60+(i*test4),60,50,270);
				if(kongFlag[RIGHT][i] == true) {
					drawTile(declaredHand[RIGHT][i],890-test4 ,30+(i*test4),50,70,0);
				}
			} else {
				// Opponents' concealed tiles are drawn face down unless in demo mode or that seat
				// has won.
				if(!demoMode && (winningPlayer != RIGHT))
					g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles],890,80+(i*test4),40,50,270);
				else
					drawTile(World.Hand[RIGHT][i].Tile,900,80+(i*test4),60,50,270);
			}
		}
		
		if(winningPlayer == TOP)
			g.drawBox(80,30,800,90,Color.BLACK, Color.DARK_GRAY);
		
		for(int i = 0;i < 13; i++) {
			if(i < declaredIndex[TOP]) {
				drawTile(declaredHand[TOP][i],80+(i*test4),40,60,60,0);
				if(kongFlag[TOP][i] == true) {
					drawTile(declaredHand[TOP][i],40 + (i*test4),95,65,70,90);
				}
			} else {
				if(!demoMode && (winningPlayer != TOP))
					g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles],110+(i*test4),40,40,70,180);
				else
					drawTile(World.Hand[TOP][i].Tile,80+(i*test4),40,60,60,0);
			}
		}
		
		if(winningPlayer == LEFT)
			g.drawBox(0,0,80,800,Color.BLACK, Color.DARK_GRAY);
		
		for(int i = 0;i < 13; i++) {
			if(i < declaredIndex[LEFT]) {
				drawTile(declaredHand[LEFT][i],20,60+(i*test4),60,50,90);
				if(kongFlag[LEFT][i] == true) {
					drawTile(declaredHand[LEFT][i],65 ,20+(i*test4),50,70,180);
				}
			} else {
				if(!demoMode && (winningPlayer != LEFT))
					g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles], 10, 80+(i*test4), 40, 50, 90);
				else
					drawTile(World.Hand[LEFT][i].Tile, 10, 80+(i*test4), 60, 50, 90);
			}
		}
		// display flowers and wind indicator
		displayFlowers();
		displayWindIndicator();
	}
	
	private void drawTile(int tile,int posX,int posY,int width, int height, int rotation) {
		Graphics g = game.getGraphics();
		
		g.drawScaledRotatedPixmap(Assets.tileImage[tile] , posX, posY, width, height, rotation);
	}
			

	private void displayPlayerHelp() {
		Graphics g = game.getGraphics();
		// The AI returns a hand index, or -1 to suggest discarding the freshly drawn wall tile.
		int discard = AI.getComputerDiscard(PLAYER, World.Wall[GameScreen.CurrentTile]);
		String target = "";
		switch(World.AITarget[PLAYER]) {
		case Level3:
			target = "Suggest: Minimum Level 3 Target";
			break;
		case PongPongWu:
			target = "Suggest: All Pongs, Mixed Suits Target";
			break;
		case BigPongPong:
			target = "Suggest: All Pongs, Same Suit Target";
			break;
		case AllPairs:
			target = "Suggest: All Pairs Target";
			break;
		case ThirteenOrphans:
			target = "Suggest: Thirteen Orphans Target";
			break;
		case Character:
			target = "Suggest: Character Target";
			break;
		case Bamboo:
			target = "Suggest: Bamboo Target";
			break;
		case Stone:
			target = "Suggest: Stone Target";
			break;
		case Defensive:
			target = "Suggest: Defensive";
			break;
		}
		
		
		if(discard != -1) {
			target = target + ", Discard Tile: " + getTileString(World.Hand[PLAYER][discard].Tile);
		} else {
			target = target + ", Discard Tile: " + getTileString(World.Wall[GameScreen.CurrentTile]);
		}
		drawPopup(Assets.callout,50,400,target);
	}
	
	private void displayFlowers() {
		Graphics g = game.getGraphics();
		
		// A flower value of 0 marks an empty slot, and each seat holds up to 8.
		int test2 = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 80;
		for(int i = 0;i < 8;i++) {
			if(flowers[PLAYER][i] != 0) {
				drawTile(flowers[PLAYER][i],460+((test2-10)*i),510,50,60,0);			
			}
		}
		
		for(int i = 0;i < 8;i++) {
			if(flowers[RIGHT][i] != 0) {
				drawTile(flowers[RIGHT][i],830,360+i*test2,70,50,270);		
			}
		}
		
		for(int i = 0;i < 8;i++) {
			if(flowers[TOP][i] != 0) {
				drawTile(flowers[TOP][i], 460+((test2-10)*i), 110,50,60,0);
			}
		}

		for(int i = 0;i < 8;i++) {
			if(flowers[LEFT][i] != 0) {
				drawTile(flowers[LEFT][i], 80, 360+i*test2,70,50,90);		
			}
		}
	}
	
	private void displayWindIndicator() {
		Graphics g = game.getGraphics();
		// The highlighted seat shifts by one each round from World.dong and is matched against the
		// seat constants 0-3.
		int playerWind = (World.dong + World.round)%4;
		int xPos = 20;
		int yPos = 20;
		int angle = 0;
		
		if (playerWind == PLAYER) {
			g.drawBox(15,645,40,55,Color.BLACK, Color.RED);
			xPos = 20;
			yPos = 650;
			angle = 0;
		} else if(playerWind == RIGHT) {
			g.drawBox(895,645,55,40,Color.BLACK, Color.RED);
			xPos = 900;
			yPos = 650;
			angle = 270;
		} else if(playerWind == TOP) {
			g.drawBox(895,15,40,55,Color.BLACK, Color.RED);
			xPos = 900;
			yPos = 20;
			angle = 180;
		} else if(playerWind == LEFT) {
			g.drawBox(15,15,55,40,Color.BLACK, Color.RED);
			xPos = 20;
			yPos = 20;
			angle = 90;
		} 
		
		g.drawScaledRotatedPixmap(Assets.tileImage[27], xPos, yPos, 30, 40, angle);
	}
		

	private void DisplayInPlay() {
		Graphics g = game.getGraphics();
		
		int test2 = Assets.tileImage[World.Hand[PLAYER][0].Tile].getWidth() - 70;
		boolean test = false;
		
		// The discard index is turn minus claimed chows and pongs. A negative index returns early,
		// before DiscardPile is read.
		if((World.turn - chowCount - pongCount) < 0)
			return;
		
		// Stops drawing once CurrentTile has run past the wall end, less the tiles used by kongs.
		if(GameScreen.CurrentTile > (GameScreen.totalTiles - kongCount))
			return;
		// check if last discard won
		
		if(CheckWinDiscard(World.Hand,World.DiscardPile[World.turn - chowCount - pongCount]) == PLAYER) {
			selfDrawn = false;
			test = true;
		}
		
		if((playerTurn == PLAYER) && (this.selectedTile == 13) && (isChow == false) && (isPong == false) && (test == false)) {
			drawTile(World.Wall[GameScreen.CurrentTile],World.Hand[PLAYER][this.selectedTile].posX - 36,World.Hand[PLAYER][this.selectedTile].posY - 106,85,100,0);
		}
		
		if((this.selectedTile == 13) && (playerTurn == PLAYER)) {
			// A position of 0 means unset. The drawn tile is then placed right of slot 12; with
			// test2 = 30 that gives 50 + 13*30 + 40 = 480.
			if(World.Hand[PLAYER][this.selectedTile].posX == 0)
				World.Hand[PLAYER][this.selectedTile].posX = 50 + (selectedTile*test2) + 40;
			if(World.Hand[PLAYER][this.selectedTile].posY == 0)
				World.Hand[PLAYER][this.selectedTile].posY = 600 + 60;
		}
		
		if(playerTurn == PLAYER) {
			if(demoMode) {
				this.selectedTile = 13;
				drawTile(World.Wall[GameScreen.CurrentTile],50+(13*test2),600,85,100,0);
			} else if((isChow == false) && (isPong == false)){
	
				if(!World.multiplayer) {
					// Kong checks run only in single player. isKong is set here but never cleared
					// in this method.
					if(checkKong(World.Wall[GameScreen.CurrentTile]) == true) {
						isKong = true;
					}
					
					if(checkKonginHand(World.Wall[GameScreen.CurrentTile]) != -1) {
						isKong = true;
					}
				}
				if(test == false) {
					if(this.selectedTile == 13)
						drawTile(World.Wall[GameScreen.CurrentTile],World.Hand[PLAYER][this.selectedTile].posX - 36,World.Hand[PLAYER][this.selectedTile].posY - 106,85,100,0);
					else
						drawTile(World.Wall[GameScreen.CurrentTile],50+(13*test2),600,85,100,0);
				}
			}
		}
	}
	
	private void SortCurrentHand() {
		// Only slots 0-12 are sorted. Slot 13 holds the drawn tile (selectedTile 13 reads
		// Hand[PLAYER][13]), and it must stay at that index.
		playerHand test[] = new playerHand[13];
		
		for(int i =0; i<13; i++) {
			test[i] = World.Hand[PLAYER][i];
		}
		Arrays.sort(test, new arrayComparator());
		for(int i =0;i<13;i++) {
			World.Hand[PLAYER][i] = test[i];
		}
		
		for(int i = 0; i < 13; i++) {
			test[i] = World.Hand[RIGHT][i];
		}
		Arrays.sort(test, new arrayComparator());
		for(int i = 0; i < 13; i++) {
			World.Hand[RIGHT][i] = test[i];
		}
		
		for(int i = 0; i < 13; i++) {
			test[i] = World.Hand[TOP][i];
		}
		Arrays.sort(test, new arrayComparator());
		for(int i = 0; i < 13; i++) {
			World.Hand[TOP][i] = test[i];
		}
		
		for(int i = 0; i < 13; i++) {
			test[i] = World.Hand[LEFT][i];
		}
		Arrays.sort(test, new arrayComparator());
		for(int i = 0; i < 13; i++) {
			World.Hand[LEFT][i] = test[i];
		}
		
	}
	
	/**
	 * Declared tiles sort ahead of undeclared ones, then by ascending tile number. Arrays.sort on
	 * objects is stable, so equal tiles keep their relative order.
	 */
	private class arrayComparator implements Comparator<playerHand> {
	    public int compare(playerHand s1, playerHand s2) { 
	    	if((s1.isDeclared()) && (s2.isDeclared() == false))
				return -1;
			else if((s2.isDeclared()) && (s1.isDeclared() == false))
				return 1;
	    	if(s1.getTile() < s2.getTile())
				return -1;
			else if(s1.getTile() > s2.getTile())
				return 1;
			else
				return 0;
		}
	}
}
