/*
 * One tile slot of a seat's hand: its tile number, meld flags, ranking and screen position, plus
 * tests that classify the tile by number range. The flags are Boolean objects and start null;
 * isDeclared, getChow and getPong turn null into false before returning it, but getKong does not.
 * The wind tests read World.dong and World.round, so their results change when those statics
 * change.
 */
package com.zalvato.mahjongint;

public class playerHand {
    
    /**
     * Tile number in World's scheme: 0 to 33 for regular tiles, 34 to 41 for flowers.
     */
    int Tile;
    int Ranking;
    Boolean Declared;
    Boolean Chow;
    Boolean Pong;
    Boolean Kong;
    Boolean dragged;
    
    int posX;
    int posY;
    
    int getRanking() {
        return Ranking;
    }
    
    int getTile() {
        return Tile;
    }
    
    /**
     * Writing false back into Declared means later direct reads of the field also see false.
     */
    Boolean isDeclared() {
    	if (Declared == null) Declared = false;
        return Declared;
    }
    
    void setRanking(int Rank) {
        Ranking = Rank;
    }
    
    void setTile(int tileNo) {
        Tile = tileNo;
    }
    
    void setDeclared() {
        Declared = true;
    }
    
    void resetChow() {
        Chow = false;
    }
    
    void resetPong() {
        Pong = false;
    }
    
    void resetKong() {
        Kong = false;
    }
    
    void setChow() {
        Chow = true;
    }
    
    void setPong() {
        Pong = true;
    }
    
    void setKong() {
        Kong = true;
    }
    
    Boolean getChow() {
    	if (Chow == null) Chow = false;
        return Chow;
    }
    
    Boolean getPong() {
    	if (Pong == null) Pong = false;
        return Pong;
    }
    
    /**
     * Returns null while Kong is unset, and unboxing that null, for example in an if, throws
     * NullPointerException; initialiseData never sets Kong.
     */
    Boolean getKong() {
        return Kong;
    }
    
    Boolean isCharacter() {
        if (Tile >= 0 && Tile < 9)
            return true;
        else
            return false;
    }
    
    Boolean isStone() {
        if (Tile >= 9 && Tile < 18)
            return true;
        else
            return false;
    }
    
    Boolean isBamboo() {
        if (Tile >= 18 && Tile < 27)
            return true;
        else
            return false;
    }
    
    Boolean isWind() {
        if (Tile >= 27 && Tile < 31)
            return true;
        else
            return false;
    }
    
    Boolean isDragon() {
        if (Tile >= 31 && Tile < 34)
            return true;
        else
            return false;
    }   
    
    /**
     * isJade, isRuby and isPearl each pair one suit with one dragon number: bamboo with 32,
     * character with 33, and stone with 31.
     */
    Boolean isJade() {
        if (isBamboo() || isGreenDragon() )
            return true;
        else
            return false;
    }
    
    Boolean isRuby() {
        if (isCharacter() || isRedDragon() )
            return true;
        else
            return false;
    }
    
    Boolean isPearl() {
        if (isStone() || isWhiteDragon() )
            return true;
        else
            return false;
    }
    
    Boolean isWhiteDragon() {
        if (Tile ==  31)
            return true;
        else
            return false;
    }
    
    Boolean isGreenDragon() {
        if (Tile ==  32)
            return true;
        else
            return false;
    }
    
    Boolean isRedDragon() {
        if (Tile ==  33)
            return true;
        else
            return false;
    }
    
    /**
     * True for the first and last face of each suit: 0 and 8, 9 and 17, 18 and 26.
     */
    Boolean isTerminal() {
        if (Tile == 0)
            return true;
        else if (Tile == 8)
            return true;
        else if (Tile ==  9)
            return true;
        else if (Tile == 17)
            return true;
        else if (Tile == 18)
            return true;
        else if (Tile == 26)
            return true;
        else
            return false;
    }
    
    /**
     * Picks a wind from (dong + round) % 4: 0 gives 27, 1 gives 30, 2 gives 29, and 3 gives 28.
     * With dong 1 and round 2, the sum 3 selects 28. A negative sum gives a negative remainder in
     * Java and falls to default.
     */
    Boolean isPlayerWind() {
        switch ((World.dong + World.round) % 4) {
        case 0: 
            if (Tile == 27)
                return true;
            else
                return false;
        case 1:
            if (Tile == 30)
                return true;
            else
                return false;
        case 2:
            if (Tile == 29)
                return true;
            else
                return false;
        case 3:
            if (Tile == 28)
                return true;
            else
                return false;
        default:
            return false;
        } // end switch
    }
    
    /**
     * The round wind advances every four rounds: round 5 gives 5 / 4 = 1, and 1 + 27 = 28, while
     * rounds 0 to 3 give 27.
     */
    Boolean isRoundWind() {
        if (Tile == Math.abs(World.round / 4) + 27)
            return true;
        else
            return false;
    }
        
    /**
     * Accepts only 27 to 33, so flowers 34 to 41 return false here.
     */
    public boolean isHonor() {
        if (isDragon() || isWind())
            return true;
        else
            return false;
    }
}
