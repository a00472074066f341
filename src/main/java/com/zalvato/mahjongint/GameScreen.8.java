package com.zalvato.mahjongint;

import android.graphics.Color;
import android.util.Log;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Pixmap;
import com.zalvato.mahjongint.framework.Screen;

import java.util.LinkedList;

public class GameScreen extends Screen {

    public static int LEFT = 3;
    public static int PLAYER;
    public static int RIGHT = 1;
    public static int TOP = 2;
    public static int chowCount;
    public static int discardPlayer;
    static LinkedList<String> gameLog;
    static LinkedList<Tile> movingTile;
    public static int playerTurn;
    public static int pongCount;
    static LinkedList<PopUp> popUp;
    public static boolean winRejected;
    public static int winningTile;
    public static int[][] flowers;
    public static int[] declaredIndex;
    public static int CurrentTile;
    public int KongTile;
    public int tile;
    public int selectedTile;
    public int[] displayDiscardTile;

    public String eastLabel;
    public String westLabel;
    public String northLabel;
    public String southLabel;
    public String playerLabel;
    public String topLabel;
    public String leftLabel;
    public String rightLabel;


    /**
     * Counts only undeclared tiles among hand slots 0 to 12. Returns true when exactly three
     * copies of tile are concealed and no kong of it is declared, and records that tile in
     * KongTile as a side effect.
     */
    private boolean checkKonginPong(int tile){
        int[] tiles = new int[42];
        for(int i = 0; i < 13; i++){
            if(!World.Hand[PLAYER][i].isDeclared())
                tiles[World.Hand[PLAYER][i].Tile]++;
        }
       if(tiles[tile] == 3 && !isDeclaredKong(tile)){
           KongTile = tile;
           return true;
        }

        return false;
    }

    /**
     * Returns tile if the player holds three concealed copies of it, or if the declared-pong pass
     * finds it without a declared kong. Returns -1 when it is not the player's turn.
     */
    private int checkKonginHand(int tile){
        int[] tiles = new int[42];

        if(playerTurn != PLAYER) return -1;

        for(int j = 0; j < 35; j++) tiles[j] = 0;

        for(int i = 0; i < 13; i++){
            if(!World.Hand[PLAYER][i].isDeclared())
                tiles[World.Hand[PLAYER][i].Tile]++;
        }
        for(int i = 0; i < 35; i++){
            if(tiles[i] == 3 && i == tile)
                return i;
        }
        //Check Declared Pongs
        for(int j = 0; j < 35; j++) tiles[j] = 0;

        for(int i = 0; i < 13; i++){
            if(isDeclaredPong(tile))
                tiles[World.Hand[PLAYER][i].Tile]++;
        }
        for(int i = 0; i < 35; i++){
            if(tiles[i] == 3 && i == tile && !isDeclaredKong(i))
                return i;
        }
        return -1;
    }


    /**
     * Returns the first tile index, in order 0 to 34, that can form a kong on the player's own
     * turn, or -1. Concealed fours are checked before tiles for which isDeclaredPong is true.
     */
    private int checkKonginHand(){
        int[] tiles = new int[42];

        if(playerTurn != PLAYER) return -1;

        for(int j = 0; j < 35; j++) tiles[j] = 0;

        for(int i = 0; i < 13; i++){
            // The Tile < 35 guard keeps flower values out of the 35 counters this method uses.
            if(!World.Hand[PLAYER][i].isDeclared() && World.Hand[PLAYER][i].Tile < 35)
                tiles[World.Hand[PLAYER][i].Tile]++;
        }
        for(int i = 0; i < 35; i++){
            if(tiles[i] == 4)
                return i;
        }
        //Check Declared Pongs
        for(int j = 0; j < 35; j++) tiles[j] = 0;

        for(int i = 0; i < 13; i++){
            if(isDeclaredPong(World.Hand[PLAYER][i].Tile))
                tiles[World.Hand[PLAYER][i].Tile]++;
        }
        for(int i = 0; i < 35; i++){
            if(tiles[i] == 4 && !isDeclaredKong(i))
                return i;
        }
        return -1;
    }

    /**
     * Indices 0 to 8 are Character, 9 to 17 Stone, 18 to 26 Bamboo, 27 to 30 winds and 31 to 33
     * dragons. Anything else returns "". Example: 12 gives 12 % 9 + 1 = 4, so "4 Stone".
     */
    private String getTileString(int which){

        int tile = -1;

        if(which < 27) tile = (which % 9)+1;

        String SuitString;

        if(which < 9) SuitString = tile + " Character";
        else if (which > 8 && which < 18) SuitString = tile + " Stone";
        else if (which > 17 && which < 27) SuitString = tile + " Bamboo";
        else if (which == 27) SuitString = "East Wind";
        else if (which == 28) SuitString = "South Wind";
        else if (which == 29) SuitString = "West Wind";
        else if (which == 30) SuitString = "North Wind";
        else if (which == 31) SuitString = "White Dragon";
        else if (which == 32) SuitString = "Green Dragon";
        else if (which == 33) SuitString = "Red Dragon";
        else SuitString = "";

        return SuitString;
    }

    private String getShortTileString(int which){

        int tile = -1;

        if(which < 27) tile = (which % 9)+1;

        String SuitString;

        if(which < 9) SuitString = "C" + tile;
        else if (which > 8 && which < 18) SuitString = "S" + tile;
        else if (which > 17 && which < 27) SuitString =  "B" + tile;
        else if (which == 27) SuitString = "EW";
        else if (which == 28) SuitString = "SW";
        else if (which == 29) SuitString = "WW";
        else if (which == 30) SuitString = "NW";
        else if (which == 31) SuitString = "WD";
        else if (which == 32) SuitString = "GD";
        else if (which == 33) SuitString = "RD";
        else SuitString = "";

        return SuitString;
    }

    /**
     * The sum can reach 6. The switch swaps 1 and 3 and keeps 0 and 2. Any sum of 4 or more
     * returns 4. Example: dong + round = 1 and player 2 gives 3, which returns 1.
     */
    public static int getPlayerWind(int player){

        int wind = (World.dong + World.round) % 4 + player;

        //wind order
        switch(wind){
            case 0: return 0;
            case 1: return 3;
            case 2: return 2;
            case 3: return 1;
        }
        return 4;
    }

    private String getWindString(int wind){

        switch(wind){
            case 0: return eastLabel;
            case 1: return southLabel;
            case 2: return westLabel;
            case 3: return northLabel;
        }
        // Unknown wind values fall back to the east label.
        return eastLabel;
    }

    private String getPlayerString(int player) {
        if(player == PLAYER) return playerLabel;
        else if(player == RIGHT) return rightLabel;
        else if(player == TOP) return topLabel;
        else if(player == LEFT) return leftLabel;
        else return "Unknown";
    }


    /**
     * Copies only the references into z and puts the discard in z's slot 13, so the caller's
     * arrays keep their own slot 13. Seats are tried from 0 to 3, and the first well-formed hand
     * wins.
     */
    public static int CheckWinDiscard(playerHand[][] hand, int discardTile){

        playerHand z[][] = new playerHand[4][14];

        int winning = -1;

        for(int player = 0; player < 4; player++)
            for(int tile = 0; tile < 14; tile++){
                z[player][tile] = hand[player][tile];
            }

        // Once a win has been rejected, no seat can win on a discard.
        if(winRejected) return -1;


        for(int player = 0; player < 4; player++){

            z[player][13] = new playerHand();
            z[player][13].Tile = discardTile;
            z[player][13].Declared = false;

            if(AI.wellFormed(player, z)){
                winningTile = discardTile;
                winning = player;
                return winning;
            }
        }
        return winning;
    }

    /**
     * Unlike CheckWinDiscard, this writes the tile into the caller's hand[player][13].
     */
    public static int CheckWin(playerHand[][] hand, int discardTile, int player){

        int winning = -1;

        hand[player][13] = new playerHand();
        hand[player][13].Tile = discardTile;
        hand[player][13].Declared = false;

        if(AI.wellFormed(player, hand)){
            winningTile = discardTile;
            winning = player;
        }

        return winning;
    }


    private boolean checkLevel3Chow(int player, int tile){

        if(Settings.level >= 0){
            if(World.AITarget[player] == World.AITargetType.ThirteenOrphans ||
                World.AITarget[player] == World.AITargetType.AllPairs ||
                    World.AITarget[player] == World.AITargetType.Level3)
                return false; //won't chow if going for pairs/13 orphans/level 3
        }
        // A suit target only chows tiles of that suit.
        if(World.AITarget[player] == World.AITargetType.Character){
            if(!World.isCharacter(tile)) return false;
        }
        if(World.AITarget[player] == World.AITargetType.Stone){
            if(!World.isStone(tile)) return false;
        }
        if(World.AITarget[player] == World.AITargetType.Bamboo){
            if(!World.isBamboo(tile)) return false;
        }

        return true;
    }

    private boolean checkLevel3Pong(int player, int tile){

        if(Settings.level >= 0){
            if(World.AITarget[player] == World.AITargetType.ThirteenOrphans ||
                    World.AITarget[player] == World.AITargetType.AllPairs ||
                    World.AITarget[player] == World.AITargetType.Level3)
                return false; //won't pong if going for pairs/13 orphans/level 3
        }
        // Honor tiles skip the suit checks below. They are refused only for the targets listed
        // here.
        if(World.isHonor(tile)){
            if(World.AITarget[player] == World.AITargetType.AllPairs) return false;
            if(World.AITarget[player] == World.AITargetType.ThirteenOrphans) return false;
            if(World.AITarget[player] == World.AITargetType.Level3) return false;
            if(World.AITarget[player] == World.AITargetType.Defensive) return false;
            return true;
        }
        if(World.AITarget[player] == World.AITargetType.Character){
            if(!World.isCharacter(tile)) return false;
        }
        if(World.AITarget[player] == World.AITargetType.Stone){
            if(!World.isStone(tile)) return false;
        }
        if(World.AITarget[player] == World.AITargetType.Bamboo){
            if(!World.isBamboo(tile)) return false;
        }

        return true;
    }

    //*******************************************************
    //  DisplayDiscards
    //*******************************************************
    private void DisplayDiscards(){
        //TODO: could refactor tile display to make size/spacing easier to change
        int startX = 355;
        int discardX = 405;
        int discardY = 150;
        int startY;
        int yIncrement = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight() - 65;
        int xIncrement = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 90;
        int discardTileCount[] = new int[4];
        int TilesDrawn;
        Boolean noMovingTile = true;

        game.getGraphics();

        //any tile still animating holds back the newest discard
        for(Tile tile : movingTile){
            // States 0 and 2 count as still moving.
            if(tile.getState() == 2  || tile.getState() == 0){
                tile.getTile();
                noMovingTile = false;
            }
        }


        startY = 405 - yIncrement;
        discardY = discardY + yIncrement * 2;

        //initialize tile count
        for(int i = 0; i < 4; i++) {
            discardTileCount[i] = 0;
        }

        //player discards
        for(int i = 0; i < 4; i++){
            TilesDrawn = 0;

            //count number of tile discards for player
            for(int j = 0 ; j < 40; j++){
                if(World.playerDiscardPile[i][j] != -1)
                    TilesDrawn++;
            }

            //last tile discarded may be animating to final rest of discard pile
            //If another discard exists draw until second to last
            TilesDrawn--;

            for(int j = 0 ; j < 40; j++){
                //draw all discards if it's not this player's turn or no tile is moving
                if(World.playerDiscardPile[i][j] != -1){

                    if( (i != playerTurn) ||  noMovingTile || ( (!(noMovingTile)) && discardTileCount[i] < TilesDrawn ) ){

                        // Piles are laid out in rows of 6. Integer division already floors, so
                        // Math.round changes nothing. Example: the 14th tile (count 13) goes in
                        // column 1 of row 2. Each seat's grid is rotated 0, 270, 180 or 90
                        // degrees.
                        if( i == PLAYER)
                            drawTile(World.playerDiscardPile[i][j], startX  + xIncrement * (discardTileCount[i] % 6),
                                    startY + yIncrement * Math.round(discardTileCount[i] /6), 55, 60, 0);
                        else if(i == RIGHT){
                            drawTile(World.playerDiscardPile[i][j], discardX + 195 + yIncrement * Math.round(discardTileCount[i] /6),
                                    183 + 217 + xIncrement * -(discardTileCount[i] % 6) , 55, 60, 270);
                        }
                        else if(i == TOP){
                            drawTile(World.playerDiscardPile[i][j], startX  + xIncrement * (discardTileCount[i] % 6),
                                    discardY + yIncrement * -Math.round(discardTileCount[i] /6), 55, 60, 180);


                        }
                        else if(i == LEFT){
                            drawTile(World.playerDiscardPile[i][j], discardX - 110 + -yIncrement * Math.round(discardTileCount[i] /6),
                                    183 + 17 + xIncrement * (discardTileCount[i] % 6), 55, 60, 90);

                        }
                    }
                    discardTileCount[i]++;
                }


            }

        }

    }


    private void discardPlayerTile(int tile){

        int startX = 355;
        int yIncrement = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight() - 65;
        int xIncrement = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 90;
        int index;
        int startHeight;
        startHeight = 405 - yIncrement;

        // One discard per four turns, with claimed turns taken out. Example: index 9 maps to pile
        // slot 2.
        index = World.turn - chowCount - pongCount;
        discardPlayer = PLAYER;

        // Slot 13 means the tile just drawn from the wall is discarded and the hand stays as it
        // is.
        if (tile == 13) {
            World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Wall[CurrentTile];
            World.DiscardPile[index + 1] = World.Wall[CurrentTile];
            World.DiscardConsidered[index] = true;
       }
        else {

            // If the computed slot is already filled, the next slot is used instead.
            if (World.playerDiscardPile[playerTurn][Math.round(index / 4)] == -1)
                World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Hand[PLAYER][tile].Tile;
            else
                World.playerDiscardPile[playerTurn][Math.round(index / 4) + 1] = World.Hand[PLAYER][tile].Tile;

            // The discard pile is written at index + 1, while the considered flag is set at index.
            World.DiscardPile[index + 1] = World.Hand[PLAYER][tile].Tile;
            World.DiscardConsidered[index]= true;
            // The drawn tile takes the place of the discarded hand tile.
            World.Hand[PLAYER][tile].Tile = World.Wall[CurrentTile];
        }

        displayDiscardTile[playerTurn] = World.DiscardPile[index + 1];

        if(Settings.AnimationEnabled)
            movingTile.add(new Tile(displayDiscardTile[PLAYER], World.Hand[PLAYER][selectedTile].posX, World.Hand[PLAYER][selectedTile].posY,
                            (startX + xIncrement * (Math.round(index / 4) % 6)),
                            (startHeight + yIncrement * Math.round(Math.round(index / 4) /6)),
                            55, 60, 0, 0.1f, false));


    }


    //*******************************************************
    //  discardTile
    //*******************************************************
    private void discardTile(int player) {

        int startX = 355;
        int yIncrement = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight() - 65;
        int xIncrement = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 90;
        int discardX = 405;
        int discardY = 150;
        int startY;
        int index;

        // ########  CHECK FOR FLOWERS

        while( World.Wall[CurrentTile] >= 34) {
            int index2 = 0;

            // Counts the filled flower slots, with 0 marking an empty slot, to find where the next
            // flower goes.
            for(int j = 0; j < 8; j++)
                if(flowers[player][index2] != 0) index2++;

            flowers[player][index2] = World.Wall[CurrentTile];
            CurrentTile++;

        }

        // ########  PICK TILE TO DISCARD
        //pick the discard
        int currentHand;

        if(World.Wall[CurrentTile] < 34) {
            // A -1 from the AI means the drawn wall tile itself is discarded.
            currentHand = AI.getComputerDiscard(player, World.Wall[CurrentTile]);
         } else {

            currentHand = -1;
        }


        index = World.turn - chowCount - pongCount;



        if (currentHand != -1) {

            Log.d("discardTile", "Player: " + player + " Discards: " + getTileString(World.Hand[player][currentHand].getTile()));
            gameLog.add("DISCARD: Player: " + player + " Discards: " + getShortTileString(World.Hand[player][currentHand].getTile()));

            if (World.playerDiscardPile[playerTurn][Math.round(index / 4)] == -1)
                World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Hand[player][currentHand].Tile;
            else
                World.playerDiscardPile[playerTurn][Math.round(index / 4) + 1] = World.Hand[player][currentHand].Tile;

            World.DiscardPile[index + 1] = World.Hand[player][currentHand].Tile;
            World.DiscardConsidered[index]= true;
            World.Hand[player][currentHand].Tile = World.Wall[CurrentTile];


        }
        else {

            Log.d("discardTile", "Player: " + player + " Discards Tile: " + getTileString( World.Wall[CurrentTile]));

            World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Wall[CurrentTile];
            World.DiscardPile[index + 1] = World.Wall[CurrentTile];

        }

        displayDiscardTile[player] = World.DiscardPile[index + 1];

        if(Settings.AnimationEnabled) {
            startY = discardY + yIncrement * 2;

            int totalDiscards = 0;

            // Counting from slot 1 gives the grid position of the newest discard. Example: 7
            // filled slots give 6, which is column 0 of row 1.
            for (int i = 1; i < 40; i++)
                if (World.playerDiscardPile[player][i] != -1) totalDiscards++;


            // Each opponent's tile flies from near its own hand to its rotated grid. The player's
            // discards are animated in discardPlayerTile instead.
            if (player == RIGHT) {
                movingTile.add(new Tile(displayDiscardTile[player], 820, xIncrement + 20,
                        discardX + 195 + yIncrement * Math.round(totalDiscards / 6),
                        183 + 217 + xIncrement * -(totalDiscards % 6), 55, 60, 270, 0.1f, false));
            } else if(player == TOP){
                movingTile.add(new Tile(displayDiscardTile[player], xIncrement * 13 + discardX - 155, 30, startX + xIncrement * (totalDiscards % 6),
                        startY + yIncrement * -Math.round(totalDiscards / 6), 55, 60, 180, 0.2f, false));
            } else if(player == LEFT){
                movingTile.add(new Tile(displayDiscardTile[player], 65, xIncrement * 11 + discardX - 305,  discardX - 110 + -yIncrement * Math.round(totalDiscards / 6),
                        183 + 17 + xIncrement * (totalDiscards % 6), 55, 60, 90, 0.3f, false));
            }

        }

        // Marks the tile as having just come from the wall, matching slot 13 in discardPlayerTile.
        selectedTile = 13; //special value to show tile just came from wall

    }

    //********************************************************
    //  Highlight tile the AI will discard next (debugging)
    //********************************************************
    private void highlightTile(int player, int tile) {

        int Y = 380;
        int startX = 195 + 10;
        Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth();
        Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight();

        drawTile(tile, startX, Y, 90, 100, 0);
    }

    //fixed hand for testing
    private void setupTest() {
        World.Hand[PLAYER][0].Tile = 18;
        World.Hand[PLAYER][1].Tile = 19;
        World.Hand[PLAYER][2].Tile = 20;
        World.Hand[PLAYER][3].Tile = 18;
        World.Hand[PLAYER][4].Tile = 19;
        World.Hand[PLAYER][5].Tile = 20;
        World.Hand[PLAYER][6].Tile = 9;
        World.Hand[PLAYER][7].Tile = 10;
        World.Hand[PLAYER][8].Tile = 11;
        World.Hand[PLAYER][9].Tile = 30;
        World.Hand[PLAYER][10].Tile = 30;
        World.Hand[PLAYER][11].Tile = 30;
        World.Hand[PLAYER][12].Tile = 17;
        declaredIndex[PLAYER] = 0;
    }

    private void drawButton(int x, int y,  String z){

        Graphics g = game.getGraphics();
        int s = z.length();
        
        // Width is 20 + 20 per character, with at least 4 characters counted, so the narrowest
        // button is 100 pixels wide.
        if(s < 4) s = 4;

        g.drawScaledPixmap(Assets.button, x, y, 20 + 20*s, 80);

        g.drawText(z, x + 20, y + 40, Color.WHITE, 25);


    }

    private void drawPopup(int x, int y,  String z){

        int s = z.length();

        // Width is 450 + 12 × (length − 10), with at least 35 characters counted, so a popup is at
        // least 750 pixels wide. Example: 40 characters give 810.
        if(s < 35) s = 35;

        // Popups are queued only when animation is enabled. Otherwise nothing is shown.
        if(Settings.AnimationEnabled)
            popUp.add(new PopUp(Assets.banner, z, 800, 0, x, y, 450 + 12 * (s-10),  150, 0, 3));


    }

    /**
     * Unlike the other overload, which slides in from (800, 0), this popup starts at its final
     * position.
     */
    private void drawPopup(Pixmap image, int x, int y,  String z){

        int s = z.length();

        if(s < 35) s = 35;

        if(Settings.AnimationEnabled)
            popUp.add(new PopUp(image, z, x, y, x, y, 450 + 12 * (s-10),  150, 0, 3));


    }

}
