/*
 * Turns a Mahjong game in progress into bytes and back. persist collects the live state from the
 * static fields of World, GameScreen and Settings, plus this object's data and turnCounter. It
 * writes them as flat keys of one JSON object and returns that text encoded as UTF-16. unpersist
 * decodes such bytes into a new MahjongTurn, whose instance fields then hold the copy. An array
 * cell becomes a key made of a prefix followed by its indices, so Hand[2][11] is saved as
 * "hand211"; the player index never exceeds 3, so these keys cannot collide.
 */
package com.zalvato.mahjongint;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class MahjongTurn {
    public static final String TAG = "MahjongTurn";
    public int CurrentTile;
	public int[] Bank = new int[4];
	public int[] Wall = new int[147];
	/**
	 * Each player has 14 slots, but only the first 13 are saved and restored.
	 */
	public playerHand[][] Hand = new playerHand[4][14];
	public int[][] declaredHand = new int[4][18];
	public int[][] flowers = new int[4][8];
	public int[] declaredIndex = new int[4];
	public int[] DiscardPile = new int[140];
	public int[][] kongFlag = new int[4][14];
	public int[][] kongTile = new int[4][42];
	public int[] playerState = new int[4];
	public int[] winningPlayer = new int[16];
	public String[] playerNames = new String[4];
	public int turnCounter;
	public int round;
	public int dong;
	public int turn;
	public int playerTurn;
	public int chowCount, pongCount, kongCount;
	public int level;
	public int tiles;
	public int flowersEnabled;
	public String data = "";

	
	
	/**
	 * Fills all 56 Hand slots with playerHand objects, so unpersist can set Tile and Declared on
	 * them directly.
	 */
	public MahjongTurn() {
		int i, j;
	
		for (i=0; i<4; i++)
			for (j=0; j<14; j++)
				Hand[i][j] = new playerHand();
	}

    /**
     * Most values come from static game state rather than from this object, so the result reflects
     * whatever World and GameScreen hold at the time of the call.
     */
    public byte[] persist() {
        JSONObject persistBundle = new JSONObject();
        
        try {
        	int i, j;
        	
            persistBundle.put("data", data);
        	persistBundle.put("turnCounter", turnCounter);
        	for (i=0; i<4; i++)
                persistBundle.put("pname"+i, World.playerNames[i]);
        	// Only the current round's winner is written, under the key for World.round. unpersist
        	// reads wplayer0 to wplayer15 and puts -1 in any round that has no key.
        	persistBundle.put("wplayer"+ (World.round), GameScreen.winningPlayer);
        	// The pstate entry for GameScreen.PLAYER becomes 1 while the game waits at the end of
        	// a round and 0 otherwise, and the same value is stored in playerState.
        	for (i=0; i<4; i++)
        		if (GameScreen.state == GameScreen.GameState.EndRoundWait) {
        			playerState[GameScreen.PLAYER] = 1;
        			persistBundle.put("pstate"+ (GameScreen.PLAYER), 1);
        		}else {
        			playerState[GameScreen.PLAYER] = 0;
        			persistBundle.put("pstate"+ (GameScreen.PLAYER), 0);
        		}
        		
            
            persistBundle.put("round", World.round);
            persistBundle.put("dong", World.dong);
            persistBundle.put("turn", World.turn);
            persistBundle.put("pturn", GameScreen.playerTurn);
            persistBundle.put("ctile", GameScreen.CurrentTile);
            persistBundle.put("ccnt", GameScreen.chowCount);
            persistBundle.put("pcnt", GameScreen.pongCount);
            persistBundle.put("kcnt", GameScreen.kongCount);
            
            
            // Only flags that are set are written, as 1; on load, a cell with no key keeps the int
            // default 0.
            for (i=0; i<4; i++)
    			for (j=0; j<13; j++)
    				if (GameScreen.kongFlag[i][j])
    					persistBundle.put("kongflag"+ i + j, 1);
            for (i=0; i<4; i++)
    			for (j=0; j<36; j++)
    				if (GameScreen.kongTile[i][j])
    					persistBundle.put("kongtile"+ i + j, 1);
			
            // Only player 0's save carries the table options, and the boolean flowersEnabled is
            // stored as 1 or 0.
            if (GameScreen.PLAYER == 0) {
	            persistBundle.put("level", Settings.level);
	    		persistBundle.put("tiles", Settings.tiles);
	    		if (Settings.flowersEnabled)
	    			persistBundle.put("flowersEnabled", 1);
	    		else
	    			persistBundle.put("flowersEnabled", 0);
            }
    		
    		
    		// All 147 wall slots are written, because unpersist reads each one with getInt and
    		// needs every key present.
    		for (i = 0; i<147; i++)
    	        persistBundle.put("wall"+i, World.Wall[i]);
    		// Slots holding -1 are not written. On load, a slot with no key reads as -1 again.
    		for (i = 0; i<140; i++)
    	        if (World.DiscardPile[i] != -1)
    	        	persistBundle.put("discard"+i, World.DiscardPile[i]);
    		// Slots 0 to 12 of each hand are saved as the tile and its declared flag.
    		for (i = 0; i<4; i++)
    			for (j = 0; j<13; j++)
    			{
    		        persistBundle.put("hand"+i+j, World.Hand[i][j].Tile);
    		        persistBundle.put("hdec"+i+j, World.Hand[i][j].Declared);
    			}
    		for (i = 0; i<4; i++)
    			for (j = 0; j<18; j++)
    			{
    				persistBundle.put("dhand"+i+j, GameScreen.declaredHand[i][j]);
    			}			
    		for (i = 0; i<4; i++)
    			for (j = 0; j<8; j++)
    			{
    				persistBundle.put("flowers"+i+j, GameScreen.flowers[i][j]);
    			}
    		for (i = 0; i<4; i++)
    		{
    			persistBundle.put("dindex"+i, GameScreen.declaredIndex[i]);
    		}
        } catch (JSONException e) {
            // A failed put is only printed, and the keys added before it are still returned.
            e.printStackTrace();
        }

        String s = persistBundle.toString();
        Log.d(TAG, "==== PERSISTING\n"+s);
        // unpersist must decode with the same charset; Java's UTF-16 encoder puts a byte-order
        // mark in front.
        return s.getBytes(Charset.forName("UTF-16"));
    }

    /**
     * Null input gives a blank MahjongTurn, and an encoding error gives null. Keys up to kongTile
     * are optional, but the wall, hand, dhand, flowers and dindex entries are read with getInt or
     * getBoolean, which throw JSONException when a key is missing. The catch then returns the
     * object filled only up to that point.
     */
    public static MahjongTurn unpersist(byte[] data) {

        if (data == null) {
            Log.d(TAG, "Empty array---possible bug.");
            return new MahjongTurn();
        }
        
        String savedData;
        
		try {
			savedData = new String(data, "UTF-16");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
        
        Log.d(TAG, "====UNPERSIST \n" + savedData);
        MahjongTurn response = new MahjongTurn();
        try {
        	int i, j;
            JSONObject bundle = new JSONObject(savedData);
            
            if (bundle.has("data")) {
            	response.data = bundle.getString("data");
            }
            for (i=0; i<4; i++)
            	if (bundle.has("pname"+i)) {
            		response.playerNames[i] = bundle.getString("pname"+i);            		
            	}
            if (bundle.has("turnCounter")) {
            	response.turnCounter = bundle.getInt("turnCounter");
            }
            for (i=0; i<16; i++)
            	if (bundle.has("wplayer"+i))
            		response.winningPlayer[i] = bundle.getInt("wplayer"+i);
            	else
            		response.winningPlayer[i] = -1;
            for (i=0; i<4; i++)
        		if (bundle.has("pround" + i)){
        			response.playerState[i] = bundle.getInt("pround" + i);
        		}
            if (bundle.has("round")) {
            	response.round = bundle.getInt("round");
            }
            if (bundle.has("dong")) {
            	response.dong = bundle.getInt("dong");
            }
            if (bundle.has("turn")) {
            	response.turn = bundle.getInt("turn");
            }
            if (bundle.has("pturn")) {
            	response.playerTurn = bundle.getInt("pturn");
            }
            if (bundle.has("ctile")) {
            	response.CurrentTile = bundle.getInt("ctile");
            }
            if (bundle.has("ccnt")) {
            	response.chowCount = bundle.getInt("ccnt");
            }
            if (bundle.has("pcnt")) {
            	response.pongCount = bundle.getInt("pcnt");
            }
            if (bundle.has("kcnt")) {
            	response.kongCount = bundle.getInt("kcnt");
            }
            if (bundle.has("level")) {
            	response.level = bundle.getInt("level");
            }
            if (bundle.has("tiles")) {
            	response.tiles = bundle.getInt("tiles");
            }
            if (bundle.has("flowersEnabled")) {
            	response.flowersEnabled = bundle.getInt("flowersEnabled");
            }
            for (i=0; i<4; i++)
    			for (j=0; j<13; j++)
    				if (bundle.has("kongflag"+ i + j))
    					response.kongFlag[i][j] = bundle.getInt("kongflag"+ i + j);
            for (i=0; i<4; i++)
    			for (j=0; j<36; j++)
    				if (bundle.has("kongtile"+ i + j))
    					response.kongTile[i][j] = bundle.getInt("kongtile"+ i + j);

    		for (i = 0; i<147; i++)
    			response.Wall[i] = bundle.getInt("wall"+i);
    		for (i = 0; i<140; i++)
    			if (bundle.has("discard"+i))
    				response.DiscardPile[i] = bundle.getInt("discard"+i);
    			else
    				response.DiscardPile[i] = -1;
    		for (i = 0; i<4; i++)
    			for (j = 0; j<13; j++)
    			{
    				response.Hand[i][j].Tile = bundle.getInt("hand"+i+j);
    				response.Hand[i][j].Declared = bundle.getBoolean("hdec"+i+j);
    			}
    		for (i = 0; i<4; i++)
    			for (j = 0; j<18; j++)
    				response.declaredHand[i][j] = bundle.getInt("dhand"+i+j);
    		for (i = 0; i<4; i++)
    			for (j = 0; j<8; j++)
    				response.flowers[i][j] = bundle.getInt("flowers"+i+j);
    		for (i = 0; i<4; i++)
    			response.declaredIndex[i] = bundle.getInt("dindex"+i);
    		// Runs after the pround reads above, so each playerState ends as its pstate value, or
    		// 0 when that key is missing.
    		for (i=0; i<4; i++)
        		if (bundle.has("pstate"+i))
        			response.playerState[i] = bundle.getInt("pstate"+i);
        		else
        			response.playerState[i] = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
	
}
