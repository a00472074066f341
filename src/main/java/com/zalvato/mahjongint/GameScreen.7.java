package com.zalvato.mahjongint;
import android.util.Log;
import com.zalvato.mahjongint.framework.Screen;
import java.util.Arrays;
import java.util.LinkedList;

public class GameScreen extends Screen {
    public static int PLAYER;

    // Define the state of the game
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

    static GameState state;
    public int ResumeTurn;
    public static int[] declaredIndex;
    public static int[][] declaredHand;
    public static boolean[][] kongFlag;
    public boolean isWin;
    public static boolean[][] kongTile;
    public static int CurrentTile;
    public static int totalTiles;
    public static int pongCount;
    public static int chowCount;
    public static int kongCount;
    public static int playerTurn;
    public static int discardPlayer;
    public boolean chowRejected;
    public boolean pongRejected;
    public boolean isPong;
    public int pongTile;
    public int pongPlayer;
    public int chowPlayer;
    public int KongTile;
    public boolean isKong;
    public int[][] chows;
    public int chowSelected;
    public boolean isChow;
    static LinkedList<Tile> movingTile;
    public int lastAction;
    
    static LinkedList<String> gameLog;

    /**
     * Offers a chow on a discarded suit tile and fills chows with every run it can complete.
     * Returns player if any run exists, else -1.
     */
    private int checkChow(final int player,final int tile){
        final int maxTiles=34;
        final int tileSuit=9;
        int[] suit = new int[maxTiles+8];
        boolean foundChows=false;
        int column2;
        // Check to see if we won already.
        if(isWin==true)return -1;
        if(chowRejected==true)return -1;
        // Running past the wall ends the round before any claim is offered.
        if(CurrentTile>(totalTiles-kongCount)){
            state = GameState.EndRound;
            return -1;
        }
        // Every row starts at -1 so a run that cannot be made stays unusable.
        for(int a=0;a<3;a++){
            for(int b=0;b<3;b++){
                chows[a][b]=-1;
            }
        }
        // Only undeclared tiles of the discard's suit are counted. Tiles above 26 count nothing,
        // so they never form a chow.
        if(tile>=0&&tile<=8){
            for(int a=0;a<13;a++){
                if((World.Hand[player][a].isDeclared()==false)&&(World.Hand[player][a].isCharacter()==true)){
                    suit[World.Hand[player][a].Tile]++;
                }
            }
        }else if(tile>=9&&tile<=17){
            for(int a=0;a<13;a++){
                if((World.Hand[player][a].isDeclared()==false)&&(World.Hand[player][a].isStone()==true)){
                    suit[World.Hand[player][a].Tile]++;
                }
            }
        }else if(tile>=18&&tile<=26){
            for(int a=0;a<13;a++){
                if((World.Hand[player][a].isDeclared()==false)&&(World.Hand[player][a].isBamboo()==true)){
                    suit[World.Hand[player][a].Tile]++;
                }
            }
        }
        // column2 is the tile's position inside its suit of nine, so the bounds keep both
        // neighbours in the same suit. Tile 11 gives column2 2, so 9 and 10 are checked, not 8.
        column2=tile%tileSuit;
        if(column2>=2&&suit[tile-2]>0&&suit[tile-1]>0){
            markChow(player,tile,0);
            foundChows=true;
        }
        if(column2>=1&&column2<=7&&suit[tile-1]>0&&suit[tile+1]>0){
            markChow(player,tile,1);
            foundChows=true;
        }
        if(column2<=6&&suit[tile+1]>0&&suit[tile+2]>0){
            markChow(player,tile,2);
            foundChows=true;
        }
        // When several runs fit, chowSelected holds the last one marked, the highest column.
        if(foundChows==true)return player;
        return -1;
    }

    /**
     * Row column of chows gets the three tiles in ascending order. Column 0 puts the tile at the
     * top, 1 in the middle and 2 at the bottom.
     */
    private void markChow(final int player,final int tile,final int column){
        switch(column){
            case 0:
                for(int a=0;a<13;a++){
                    if(World.Hand[player][a].Tile==(tile-2)
                            ||World.Hand[player][a].Tile==(tile-1)){
                        chows[0][0]=tile-2;
                        chows[0][1]=tile-1;
                        chows[0][2]=tile;
                        chowSelected=0;
                    }
                }
                break;
            case 1:
                for(int a=0;a<13;a++){
                    if(World.Hand[player][a].Tile<=(tile+1)
                            &&World.Hand[player][a].Tile>=(tile-1)){
                        chows[1][0]=tile-1;
                        chows[1][1]=tile;
                        chows[1][2]=tile+1;
                        chowSelected=1;
                    }
                }
                break;
            case 2:
                for(int a=0;a<13;a++){
                    if(World.Hand[player][a].Tile==(tile+1)
                            ||World.Hand[player][a].Tile==(tile+2)){
                        chows[2][0]=tile;
                        chows[2][1]=tile+1;
                        chows[2][2]=tile+2;
                        chowSelected=2;                        
                    }
                }
                break;
        }
    }

    /**
     * Claims the current discard as a chow for player, using the run in chows[chowSelected].
     */
    private void meldChow(final int player,int tile1,final int tile2,final int tile3){
        int foundChows=0;
        int handPosition=0;
        final playerHand[] newDeclaredHand = new playerHand[14];
        int offset = World.turn - chowCount - pongCount;
        // offset/4 is integer division before the float conversion, so offset 9 gives 2.0 and
        // Math.round(f) is 2.
        float f=offset/4;
        // The claimed tile is cleared from the discarder's pile at this slot or the one before.
        // That happens even when player is -1.
        if(World.playerDiscardPile[discardPlayer][Math.round(f)]==tile1){
            World.playerDiscardPile[discardPlayer][Math.round(f)]=-1;
        }else if(World.playerDiscardPile[discardPlayer][Math.round(f)]==tile2){
            World.playerDiscardPile[discardPlayer][Math.round(f)]=-1;
        }else if(World.playerDiscardPile[discardPlayer][Math.round(f)]==tile3){
            World.playerDiscardPile[discardPlayer][Math.round(f)]=-1;
        }else if(Math.round(f)>0){
            if(World.playerDiscardPile[discardPlayer][Math.round(f)-1]==tile1){
                World.playerDiscardPile[discardPlayer][Math.round(f)-1]=-1;
            }else if(World.playerDiscardPile[discardPlayer][Math.round(f)-1]==tile2){
                World.playerDiscardPile[discardPlayer][Math.round(f)-1]=-1;                
            }else if(World.playerDiscardPile[discardPlayer][Math.round(f)-1]==tile3){
                World.playerDiscardPile[discardPlayer][Math.round(f)-1]=-1;                
            }
        }else{
            Log.d("meldChow","Something bad happened!");
        }
        gameLog.add(new String("MELDCHOW: P"+player+" 1:"+getShortTileString(tile1)+" 2:"+getShortTileString(tile2)+" 3:"+getShortTileString(tile3)));
        if(player==-1){
            return;
        }
        // Chow and Pong flags are cleared first so the slot 10 to 12 tests below see only this
        // meld.
        for(int a=0;a<13;a++){
            World.Hand[player][a].Chow=false;
            World.Hand[player][a].Pong=false;
        }

        lastAction=World.turn;
        // findInHand skips declared slots, so each call finds a fresh copy. A run tile not in hand
        // is the claimed discard and ends up in tile1.
        for(int a=0;a<3;a++){
            int value=findInHand(player,chows[chowSelected][a]);
            if(value!=-1){
                World.Hand[player][value].setDeclared();
                World.Hand[player][value].setChow();
                foundChows++;
            }else{
                tile1=chows[chowSelected][a];
            }
        }
        gameLog.add(new String("MELDCHOW: found="+foundChows));
        gameLog.add(new String("MELDCHOW: notfound="+getShortTileString(tile1)));
        // Update wall to reflect the new hand changes.
        if(foundChows>=3){
            tile1=World.DiscardPile[World.turn-chowCount-pongCount];
        }
        // The hand keeps 13 slots, so one tile goes back onto the wall. The last slot not flagged
        // Chow is given up, or the discard itself when all three were already held.
        CurrentTile--;
        if(foundChows<3){
            if(World.Hand[player][12].Chow){
                if(World.Hand[player][11].Chow){
                    World.Wall[CurrentTile]=World.Hand[player][10].Tile;
                }else{
                    World.Wall[CurrentTile]=World.Hand[player][11].Tile;
                }
            }else{
                World.Wall[CurrentTile]=World.Hand[player][12].Tile;
            }
        }else{
            World.Wall[CurrentTile]=World.DiscardPile[World.turn-chowCount-pongCount];
        }
        chowCount++;
        playerTurn=player;
        // Put the missing chow tile into the last hand slot as declared
        if(foundChows<3){
            World.Hand[player][12].Tile=tile1;
            World.Hand[player][12].setDeclared();
            World.Hand[player][12].setChow();
        }
        // Sort the declared chow
        final int[] chowSorted = new int[3];
        chowSorted[0]=chows[chowSelected][0];
        chowSorted[1]=chows[chowSelected][1];
        chowSorted[2]=chows[chowSelected][2];
        Arrays.sort(chowSorted);
        // declaredHand is appended in sorted order, and declaredIndex always advances by three per
        // meld.
        declaredHand[player][declaredIndex[player]++]=chowSorted[0];
        declaredHand[player][declaredIndex[player]++]=chowSorted[1];
        declaredHand[player][declaredIndex[player]++]=chowSorted[2];
        // Rebuild the hand
        for(int a=0;a<14;a++){
            newDeclaredHand[a]=new playerHand();
        }
        // Add the declared tiles to the front
        for(int a=0;a<declaredIndex[player];a++){
            newDeclaredHand[a].Tile=declaredHand[player][a];
            newDeclaredHand[a].setDeclared();
        }
        handPosition=declaredIndex[player];
        // Add the undeclared tiles to the back
        for(int a=0;a<13;a++){
            if(World.Hand[player][a].isDeclared()==false){
                newDeclaredHand[handPosition]=new playerHand();
                newDeclaredHand[handPosition]=World.Hand[player][a];
                handPosition++;
            }
        }
        // Put it back (Undeclared on the back, declared on the front)
        for(int a=0;a<13;a++){
            World.Hand[player][a]=newDeclaredHand[a];
        }
        DisplayCurrentHand();
        // Clear the chow flags of the undeclared tiles
        for(int a=0;a<13;a++){
            if(World.Hand[player][a].isDeclared()==false){
                World.Hand[player][a].Chow=false;
            }
        }

        // Both rejected flags stop any further claim on this discard.
        chowRejected=true;
        pongRejected=true;
        if(Settings.AnimationEnabled==true){
            try{
                // removeLast throws on an empty list. That is caught here, so a missing animation
                // does not stop the meld.
                movingTile.removeLast();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        state=GameState.Playing;
    }

    /**
     * Claims the discard as a pong. player -1 means everyone passed.
     */
    private void meldPong(final int player,final int tile){
        int offset = World.turn - chowCount - pongCount;
        float f=offset/4;
        // The claimed tile is searched in the discarder's pile at round slot plus one, then the
        // slot itself, then the slot before.
        if(World.playerDiscardPile[discardPlayer][Math.round(f)+1]==tile){
            World.playerDiscardPile[discardPlayer][Math.round(f)+1]=-1;
        }else if(World.playerDiscardPile[discardPlayer][Math.round(f)]==tile){
            World.playerDiscardPile[discardPlayer][Math.round(f)]=-1;
        }else if(Math.round(f)>0&&World.playerDiscardPile[discardPlayer][Math.round(f)-1]==tile){
            World.playerDiscardPile[discardPlayer][Math.round(f)-1]=-1;
        }else{
            Log.d("meldPong","Something bad happened!");
        }
        lastAction=World.turn;
        gameLog.add(new String("MELDPONG: P"+player+" T:"+getShortTileString(tile)));
        if(player==-1){
            pongRejected=true;
            state = GameState.Playing;
            return;
        }
        // The second findInHand call finds another copy because the first is already declared.
        int value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setPong();
        value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setPong();
        CurrentTile--;
        SortCurrentHand();
        // Counting down from slot 12 skips copies of the claimed tile. The first other tile goes
        // back to the wall and is replaced by the claimed tile.
        int a=12;
        while(World.Hand[player][a].Tile==tile)a--;
        World.Wall[CurrentTile]=World.Hand[player][a].Tile;
        World.Hand[player][a].Tile=tile;
        World.Hand[player][a].setDeclared();
        World.Hand[player][a].setPong();
        // Claims are subtracted from World.turn when locating discard slots, so each one must be
        // counted.
        pongCount++;
        // Put the declared Pong in the declared area
        declaredHand[player][declaredIndex[player]++]=tile;
        declaredHand[player][declaredIndex[player]++]=tile;
        declaredHand[player][declaredIndex[player]++]=tile;
        DisplayCurrentHand();
        playerTurn=player;
        chowRejected=true;
        pongRejected=true;
        if(Settings.AnimationEnabled==true){
            try{
                movingTile.removeLast();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        state = GameState.Playing;
    }

    /**
     * Declares three held copies as a kong. It also counts as a pong so the discard-slot offset
     * stays aligned.
     */
    private void meldKong(final int player,final int tile){
        gameLog.add(new String("MELDKONG: P"+player+" T:"+getShortTileString(tile)));
        int value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setKong();
        value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setKong();        
        value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setKong();
        pongCount++;
        kongCount++;
        // Put the declared Kong in the declared area
        declaredHand[player][declaredIndex[player]++]=tile;
        declaredHand[player][declaredIndex[player]++]=tile;
        declaredHand[player][declaredIndex[player]++]=tile;
        // Set the flags for the Kong
        kongFlag[player][declaredIndex[player]-1]=true;
        kongTile[player][tile]=true;
        DisplayCurrentHand();
        playerTurn=player;
        isKong=false;
        isChow=false;
        isPong=false;
        state = GameState.Playing;
    }

    /**
     * Two cases: a fourth tile is added to an existing pong, or four held tiles make a concealed
     * kong. In both, the extra copy in hand is swapped for a wall tile.
     */
    private void meldInHandKong(final int tile){
        gameLog.add(new String("MELDINHANDKONG: T:"+getShortTileString(tile)));
        if(isDeclaredPong(tile)==true){
            // Replace the matching undeclared tile with one from the wall
            if(findInHand(PLAYER,tile)!=-1)World.Hand[PLAYER][findInHand(PLAYER,tile)].Tile=World.Wall[CurrentTile++];
            // CurrentTile advances twice here when a copy was found, and once otherwise.
            CurrentTile++;
            // The kong flag moves along matching adjacent entries and ends on the last one.
            for(int a=1;a<declaredIndex[PLAYER];a++){
                if((declaredHand[PLAYER][a]==tile)&&(declaredHand[PLAYER][a-1]==tile)){
                    kongFlag[PLAYER][a]=true;
                    kongFlag[PLAYER][a-1]=false;
                }
            }
            kongTile[PLAYER][tile]=true;
            DisplayCurrentHand();
        }else{
            // Declare three matching tiles of the hand
            int value=findInHand(PLAYER,tile);
            World.Hand[PLAYER][value].setDeclared();
            World.Hand[PLAYER][value].setKong();
            value=findInHand(PLAYER,tile);
            World.Hand[PLAYER][value].setDeclared();
            World.Hand[PLAYER][value].setKong();
            value=findInHand(PLAYER,tile);
            World.Hand[PLAYER][value].setDeclared();
            World.Hand[PLAYER][value].setKong();
            // Replace the remaining matching tile with one from the wall
            if(findInHand(PLAYER,tile)!=-1)World.Hand[PLAYER][findInHand(PLAYER,tile)].Tile=World.Wall[CurrentTile++];
            if(World.Wall[CurrentTile]==tile)CurrentTile++;
            // Put the declared Kong in the declared area
            declaredHand[PLAYER][declaredIndex[PLAYER]++]=tile;
            declaredHand[PLAYER][declaredIndex[PLAYER]++]=tile;
            declaredHand[PLAYER][declaredIndex[PLAYER]++]=tile;
            // Set the flags for the Kong
            kongFlag[PLAYER][declaredIndex[PLAYER]-1]=true;
            kongTile[PLAYER][tile]=true;
            DisplayCurrentHand();
            kongCount++;
        }
        // Each kongCount increment moves the end-of-wall limits in checkChow and checkPong one
        // tile earlier. The concealed branch adds two.
        kongCount++;
        isKong=false;
        isChow=false;
        chowPlayer=-1;
        isPong=false;
        pongPlayer=-1;
    }

    /**
     * Returns the first undeclared slot holding tile, or -1.
     */
    private int findInHand(final int player, final int tile){
        for(int a=0;a<13;a++){
            if(World.Hand[player][a].isDeclared()==false){
                if(World.Hand[player][a].Tile==tile)return a;
            }
        }
        return -1;
    }

    /**
     * Returns the first player, in index order, holding two undeclared copies of the discard, or
     * -1. Only PLAYER can get a kong from three copies.
     */
    private int checkPong(final int currPlayer,int tileDiscarded){
        if(tileDiscarded==-1)return -1;
        // End the round when the wall runs out.
        if(CurrentTile>(totalTiles-kongCount-14)){
            state = GameState.EndRound;
            return -1;
        }
        int[] suit = new int[34+8];
        // pongTile is recorded even when the claim was already rejected.
        pongTile=tileDiscarded;
        if(pongRejected==true)return -1;
        for(int p=0;p<4;p++){
            // After a win only the player is checked.
            if((isWin==true&&p==PLAYER)||isWin==false){
                // Skip our own discarded tile.
                if(p==discardPlayer&&World.turn!=ResumeTurn+chowCount+pongCount){
                    continue;
                }
                // Clear the suit
                for(int a=0;a<34;a++){
                    suit[a]=0;
                }
                for(int a=0;a<13;a++){
                    if((World.Hand[p][a].isDeclared()==false)
                            &&(World.Hand[p][a].Tile<35)){
                        suit[World.Hand[p][a].Tile]++;
                    }
                }
                if(suit[tileDiscarded]==2){
                    return p;
                }else if(suit[tileDiscarded]==3&&p==PLAYER){
                    isKong=true;
                    return p;
                }else{
                    isKong=false;
                }
            }
        }
        return -1;
    }

    private boolean isDeclaredKong(int tile){
        if(kongTile[PLAYER][tile]==true){
            return true;
        }
        return false;
    }

    /**
     * True only for exactly one run of three declared slots matching tile. A run of four counts
     * twice and returns false.
     */
    private boolean isDeclaredPong(int tile){
        int numberPong=0;
        // The bound keeps a+2 below declaredIndex.
        for(int a=0;a<declaredIndex[PLAYER]-2;a++){
            if((World.Hand[PLAYER][a].isDeclared()==true)
                    &&World.Hand[PLAYER][a].Tile==tile
                    &&(World.Hand[PLAYER][a+1].Tile==tile)
                    &&(World.Hand[PLAYER][a+2].Tile==tile)){
                numberPong++;
            }
        }
        if(numberPong==1)return true;
        return false;
    }

    private boolean validateInHandKong(int kongTile){
        int[] hand = new int[42];
        for(int a=0;a<13;a++){
            if(World.Hand[PLAYER][a].isDeclared()==false){
                hand[World.Hand[PLAYER][a].Tile]++;
            }
        }
        if(hand[kongTile]==3)return true;
        return false;
    }

    /**
     * Tiles outside 0 to 34 are refused before indexing. A kong is offered for three undeclared
     * copies not already declared as a kong, and KongTile stores the tile.
     */
    private boolean checkKong(int tile){
        int[] hand = new int[42];
        if(tile>=35||tile<0){return false;}
        for(int a=0;a<13;a++){
            if(World.Hand[PLAYER][a].isDeclared()==false){
                hand[World.Hand[PLAYER][a].Tile]++;
            }
        }
        if(hand[tile]==3&&isDeclaredKong(tile)==false){
            KongTile=tile;
            return true;
        }
        return false;
    }
}
