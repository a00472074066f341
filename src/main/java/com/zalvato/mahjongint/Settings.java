/*
 * Holds the game's configuration, achievement counters and save/restore logic as static state
 * shared across the app, so every method reads and writes the same fields rather than an instance.
 * getSettings copies the default SharedPreferences into these fields, and setInitialSettings and
 * saveSettings write them back under the same "pref..." keys. load and save move the live board
 * state held in World and GameScreen to and from a per-level preferences file named "game" plus
 * the level number. The constructor must run before load or save, because both dereference the
 * playerHand objects it creates. appGetFirstTimeRun and addScore are independent helpers for
 * launch detection and leaderboard submission.
 */
package com.zalvato.mahjongint;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

public class Settings {
	//Settings
    public static boolean flowersEnabled = false;
    public static boolean specialHandsEnabled = false;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean DebugEnabled = false;
    public static boolean TutorialEnabled = true;
    public static boolean HoldJongEnabled = false;
    /**
     * Animation speed choice: the Tile constructor branches on 0, 1 and anything else, and
     * getSettings overwrites it from "prefSpeed".
     */
    public static int speed = 1;
    /**
     * Also selects the save slot: load and save use the preferences file "game"+level, so level 3
     * reads and writes "game3".
     */
    public static int level = 0;
    /**
     * Used as an index into Assets.tileblanklarge when a face-down tile is drawn, so it must stay
     * within that array's bounds.
     */
    public static int tiles = 4;
    public static int maxLevel = 16;
    public static int leaderboardScore = 0;
    public static int language = 0;
    public static boolean AnimationEnabled = true;
    public static boolean resetBankEnabled = true;
    public static String uppername = "Upper";
    public static String lowername = "Lower";
    public static String oppositename = "Opposite";
    public static String username = "Player";
    /**
     * Kept as a string and persisted per save slot under "tID"; load falls back to the current
     * value when that key is absent.
     */
    public static String tournamentID = "0";
    
    //Achievements
    public static float[] Achievements = new float[45];

    //Achievement indices
    public static int HEAVENLY_HAND = 0;
    public static int BEAUTIFUL_HAND = 1;
    public static int THIRTEEN_ORPHANS = 2;
    public static int BIG_DRAGONS = 3;
    public static int LITTLE_DRAGONS = 4;
    public static int ALL_CHARACTERS = 5;
    public static int ALL_BAMBOO = 6;
    public static int ALL_STONES = 7;
    public static int ALL_CHARACTER_PONGS = 8;
    public static int ALL_BAMBOO_PONGS = 9;
    public static int ALL_STONES_PONGS = 10;
    public static int SELF_DRAWN = 11;
    public static int CONCEALED_HAND = 12;
    public static int ROUND_WIND = 13;
    public static int PLAYER_WIND = 14;
    public static int CHICKEN_LEVEL = 15;
    public static int TOTAL_GAME_WINS = 16;
    public static int TOTAL_ROUND_WINS = 17;

    public static int TOTAL_LAST = 18;
    public static int TOTAL_BANK = 19;
    public static int BIGFOURWINDS = 20;
    public static int NINEPORTS = 21;
    public static int JADEGAME = 22;
    public static int RUBYGAME = 23;
    public static int PEARLGAME = 24;
    public static int SEVENTWINSOFHONOUR = 25;
    public static int FOURCLOSEDKONGS = 26;
    public static int SMALLWINDS = 27;
    public static int HONOURSONLY = 28;
    public static int ENDINGONLY = 29;
    public static int BEIJINGGARDEN = 30;
    public static int WINDSNAKE = 31;
    public static int DRAGONSNAKE = 32;
    public static int SEVENTWINWINDS = 33;
    public static int KNITTEDFABRIC = 34;
    public static int DOUBLEKNITTEDFABRIC = 35;
    public static int ALL_PAIRS = 36;
    public static int LEVEL0HIGHSCORE = 37;
    public static int LEVEL1HIGHSCORE = 38;
    public static int LEVEL2HIGHSCORE = 39;
    public static int LEVEL3HIGHSCORE = 40;

    //load all the settings
    public static void getSettings(Context context){
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		  
		  // Each read supplies a default for a key that has never been stored, so a fresh install
		  // gets sound and music on and special hands and flowers off.
		  Settings.soundEnabled = sharedPrefs.getBoolean("prefSound", true);
		  Settings.musicEnabled = sharedPrefs.getBoolean("prefMusic", true);
		  Settings.specialHandsEnabled = sharedPrefs.getBoolean("prefSpecialHands", false);
		  Settings.flowersEnabled = sharedPrefs.getBoolean("prefFlowers", false);
		  Settings.AnimationEnabled = sharedPrefs.getBoolean("prefShuffleAnimation", true);
		  Settings.DebugEnabled = sharedPrefs.getBoolean("prefDebug", false);
		  // The chained assignment also sets MainActivity.TUTORIAL, keeping both copies in step.
		  // An absent key yields false here, even though the field's initial value is true.
		  Settings.TutorialEnabled = MainActivity.TUTORIAL = sharedPrefs.getBoolean("prefTutorial", false);
		  Settings.HoldJongEnabled = sharedPrefs.getBoolean("prefHoldJong", false);
		  // Numeric choices are stored as strings. The "NULL" default is not a number, so an
		  // absent key makes Integer.parseInt throw below.
		  String tilesValue = sharedPrefs.getString("prefTiles", "NULL");
		  String languageValue = sharedPrefs.getString("prefLanguage", "NULL");
		  String speedValue = sharedPrefs.getString("prefSpeed", "NULL");
		  String minLevelValue = sharedPrefs.getString("prefMinimumLevel", "0");
		  String maxLevelValue = sharedPrefs.getString("prefMaximumLevel", "16");
		  Settings.username = sharedPrefs.getString("prefUsername", "Player");
		  Settings.uppername = sharedPrefs.getString("prefUppername", "Upper");
		  Settings.lowername = sharedPrefs.getString("prefLowername", "Lower");
		  Settings.oppositename = sharedPrefs.getString("prefOppositename", "Opposite");
		  
		  // The parses run in the order speed, tiles, level, maxLevel, language, and the first
		  // NumberFormatException skips every assignment after it. For example, if "prefSpeed" is
		  // absent, none of the five fields change and they keep their previous values.
		  try{
			  Settings.speed = Integer.parseInt(speedValue);
			  Settings.tiles = Integer.parseInt(tilesValue);
			  Settings.level = Integer.parseInt(minLevelValue);
			  Settings.maxLevel = Integer.parseInt(maxLevelValue);
			  Settings.language = Integer.parseInt(languageValue);
	    	  }catch (NumberFormatException nfe) { 
		       Log.d("setUserSettings" , "Could not parse " + nfe);  
	    	  }
		  //disable animation if playing multiplayer
		  if(World.multiplayer)
			  Settings.AnimationEnabled = false;
    }//end getsettings
    
    //default settings
    public static void setInitialSettings(Context context){
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	// The in-memory fields are reset first so the editor below writes these defaults. Level,
    	// maxLevel and the three opponent names are not reset; they are written with whatever
    	// values they currently hold.
    	Settings.speed = 1;
    	Settings.tiles = 4;
    	Settings.language = 0;
  	  	Settings.flowersEnabled = false;
  	  	Settings.specialHandsEnabled = false;
  	  	Settings.AnimationEnabled = true;
  	  	Settings.soundEnabled = true;
  	  	Settings.musicEnabled = true;
  	  	Settings.HoldJongEnabled = true;
  	  	Settings.username = "Player";
		  SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		  prefsEditor.putString("prefMinimumLevel", Integer.toString(Settings.level));
		  prefsEditor.putString("prefMaximumLevel", Integer.toString(Settings.maxLevel));
		  prefsEditor.putBoolean("prefSpecialHands", Settings.specialHandsEnabled);
		  prefsEditor.putBoolean("prefFlowers", Settings.flowersEnabled);
		  prefsEditor.putBoolean("prefShuffleAnimation", Settings.AnimationEnabled);
		  prefsEditor.putBoolean("prefSound", Settings.soundEnabled);
		  prefsEditor.putBoolean("prefMusic", Settings.musicEnabled);
		  // Debug and tutorial are stored as false regardless of the fields' values.
		  prefsEditor.putBoolean("prefDebug", false);
		  prefsEditor.putBoolean("prefTutorial", false);
		  prefsEditor.putBoolean("prefHoldJong", Settings.HoldJongEnabled);
		  prefsEditor.putString("prefTiles", Integer.toString(Settings.tiles));
		  prefsEditor.putString("prefSpeed", Integer.toString(Settings.speed));
		  prefsEditor.putString("prefLanguage", Integer.toString(Settings.language));
		  prefsEditor.putString("prefUsername", Settings.username);
		  prefsEditor.putString("prefUppername", Settings.uppername);
		  prefsEditor.putString("prefLowername", Settings.lowername);
		  prefsEditor.putString("prefOppositename", Settings.oppositename);
		  // commit writes synchronously before returning, so a getSettings call right after sees
		  // these values.
		  prefsEditor.commit();
    }
    
    //save settings
    public static void saveSettings(Context context){
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
  	  	SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
  	  	// Uses the same keys and string encodings that getSettings parses, so numeric settings go
  	  	// through Integer.toString to round-trip with Integer.parseInt.
  	  	prefsEditor.putString("prefMinimumLevel", Integer.toString(Settings.level));
  	  	prefsEditor.putString("prefMaximumLevel", Integer.toString(Settings.maxLevel));
  	  	prefsEditor.putBoolean("prefSpecialHands", Settings.specialHandsEnabled);
  	  	prefsEditor.putBoolean("prefFlowers", Settings.flowersEnabled);
  	  	prefsEditor.putBoolean("prefShuffleAnimation", Settings.AnimationEnabled);
  	  	prefsEditor.putBoolean("prefSound", Settings.soundEnabled);
		  prefsEditor.putBoolean("prefMusic", Settings.musicEnabled);
		  // As in setInitialSettings, debug and tutorial are persisted as false, so the next
		  // getSettings turns both off.
		  prefsEditor.putBoolean("prefDebug", false);
		  prefsEditor.putBoolean("prefTutorial", false);
		  prefsEditor.putBoolean("prefHoldJong", Settings.HoldJongEnabled);
		  prefsEditor.putString("prefTiles", Integer.toString(Settings.tiles));
		  prefsEditor.putString("prefSpeed", Integer.toString(Settings.speed));
		  prefsEditor.putString("prefLanguage", Integer.toString(Settings.language));
  	  	prefsEditor.putString("prefUsername", Settings.username);
		  prefsEditor.putString("prefUppername", Settings.uppername);
		  prefsEditor.putString("prefLowername", Settings.lowername);
		  prefsEditor.putString("prefOppositename", Settings.oppositename);
		  prefsEditor.commit();
    }
    
	//creates the player hands
	public Settings()
	{
		// Fills all 4 by 14 slots of World.Hand with fresh playerHand objects. load and save index
		// these objects directly, so constructing Settings must come before either, and
		// constructing it again discards the current hands.
		for(int j=0;j<4;j++){
			for(int i=0;i<14;i++){
				World.Hand[j][i]=new playerHand();
			}
		}
	}
    //used to check if the app has already been run.,
    public static int appGetFirstTimeRun() {
	  // Uses its own preferences file, "MyAPP", separate from the default preferences and the save
	  // slots.
	  SharedPreferences appPreferences = MainActivity.appContext.getSharedPreferences("MyAPP", 0);
	  int appCurrentBuildVersion = 221;
	  // Yields 0 when the key is absent, which is the value the first-run branch tests for.
	  int appLastBuiltVersion = appPreferences.getInt("app_first_time", 0);
	  Log.d("Settings", "app_first_time = " + appLastBuiltVersion);

	  // use: 0 = First run, nothing stored yet
	  // use: 1 = Returning visit
	  // use: 2 = Run before, but a different value was stored

	  /* if the build version stored in the app's preferences is the same,
	     then it is a returning visit*/
	  if (appLastBuiltVersion == appCurrentBuildVersion) {
	      // On a returning run the stored value already matches, so nothing is written.
	      return 1;
	  } else {
		  //update the saved build version
	      appPreferences.edit().putInt("app_first_time", appCurrentBuildVersion).apply();
	      // Any mismatch has already overwritten the stored value, so a fresh install returns 0
	      // once and then 1 on later calls. A stored 220 would return 2 once, then 1.
	      if(appLastBuiltVersion == 0) {
	          //nothing stored yet
	          return 0;
	        } else // a different value was stored
	        {
	          return 2;
	        }

	    }
	}

    //load last saved game
    public static void load(){
	  // The slot depends on the current level, so level must be set (for example by getSettings)
	  // before calling.
	  SharedPreferences savedGame = AndroidGame.appContext.getSharedPreferences("game"+Settings.level, 0);
		SharedPreferences.Editor edit = savedGame.edit();
		
		// Every read below falls back to the field's current value, so a key that was never saved
		// leaves that piece of state untouched. An entry that is not a valid integer makes
		// Integer.parseInt throw out of load, with earlier fields already overwritten.
		Settings.tournamentID = savedGame.getString("tID", Settings.tournamentID);		
		for(int i=0;i<4;i++){//load bank
			World.Bank[i] = Integer.parseInt(savedGame.getString("bank"+i, Integer.toString(World.Bank[i])));
		}

		for(int i=0;i<4;i++){//load tournament bank
			World.tournamentBank[i] = Integer.parseInt(savedGame.getString("tbank"+i, Integer.toString(World.tournamentBank[i])));
		}	
		
        World.round = Integer.parseInt(savedGame.getString("round", Integer.toString(World.round))); 
		World.dong = Integer.parseInt(savedGame.getString("dong", Integer.toString(World.dong)));
		World.turn = Integer.parseInt(savedGame.getString("turn", Integer.toString(World.turn)));
        GameScreen.discardPlayer = Integer.parseInt(savedGame.getString("discardPlayer", Integer.toString(GameScreen.discardPlayer)));
        GameScreen.CurrentTile = Integer.parseInt(savedGame.getString("CurrentTile", Integer.toString(GameScreen.CurrentTile)));
		GameScreen.chowCount = Integer.parseInt(savedGame.getString("chowCount", Integer.toString(GameScreen.chowCount)));
		GameScreen.pongCount = Integer.parseInt(savedGame.getString("pongCount", Integer.toString(GameScreen.pongCount)));
		GameScreen.kongCount = Integer.parseInt(savedGame.getString("kongCount", Integer.toString(GameScreen.kongCount)));
		
		// The sizes here (144 wall entries, 140 discards, 40 per player) must match save, since
		// both sides build keys from the same loop bounds.
		for(int i=0;i<144;i++){//load wall
			World.Wall[i] = Integer.parseInt(savedGame.getString("Wall"+i, Integer.toString(World.Wall[i]))); 
		}	
		
		for(int i=0;i<140;i++){//load shared discard pile
			World.DiscardPile[i] = Integer.parseInt(savedGame.getString("DiscardPile"+i, Integer.toString(World.DiscardPile[i]))); 
		}
		
		for(int j=0;j<4;j++){//load players discard pile
			for(int i=0;i<40;i++){
				// Keys join the prefix, player and index with no separator; for example, player 2,
				// index 15 gives "pDiscardPile215". They stay unique only because the player index
				// is a single digit.
				World.playerDiscardPile[j][i] = Integer.parseInt(savedGame.getString("pDiscardPile"+j+i, Integer.toString(World.playerDiscardPile[j][i]))); 
			}
		}		

		for(int j=0;j<4;j++){//load hand
			// Only the first 13 of each player's 14 hand slots are restored, matching save.
			for(int i=0;i<13;i++){
				World.Hand[j][i].Tile = Integer.parseInt(savedGame.getString("HandTile"+j+i, Integer.toString(World.Hand[j][i].Tile))); 
				// Unlike the tile value, the declared, chow and pong flags default to false rather
				// than to their current state when their keys are missing.
				World.Hand[j][i].Declared = Boolean.parseBoolean(savedGame.getString("HandDeclared"+j+i, Boolean.toString(false))); 
				World.Hand[j][i].Chow = Boolean.parseBoolean(savedGame.getString("HandChow"+j+i, Boolean.toString(false)));
				World.Hand[j][i].Pong = Boolean.parseBoolean(savedGame.getString("HandPong"+j+i, Boolean.toString(false))); 
			}
		}
		
		for(int j=0;j<4;j++){
			for(int i=0;i<18;i++){
				// Restores 18 entries per player, with the same current-value fallback.
				GameScreen.declaredHand[j][i] = Integer.parseInt(savedGame.getString("declaredHand"+j+i, Integer.toString(GameScreen.declaredHand[j][i]))); 
			}
		}
		
		//load players flowers
		for(int j=0;j<4;j++){
			for(int i=0;i<8;i++){
				GameScreen.flowers[j][i] = Integer.parseInt(savedGame.getString("flowers"+j+i, Integer.toString(GameScreen.flowers[j][i]))); 
			}
		}
		
		//load declared index of each player
		for(int i=0;i<4;i++){
			GameScreen.declaredIndex[i] = Integer.parseInt(savedGame.getString("declaredIndex"+i, Integer.toString(GameScreen.declaredIndex[i]))); 
		}
 		
		//load achievements
		for(int i=0;i<41;i++){
			// Restores only indices 0 to 40 from integer strings, so slots 41 to 44 keep their
			// in-memory values.
			Achievements[i] = Integer.parseInt(savedGame.getString("achievement"+i, Integer.toString((int)Achievements[i]))); 
		}
		
		//load the kong flag and kong tile buffer
		for(int j=0;j<4;j++){
			for(int i=0;i<14;i++){
				// Booleans are stored as "1" or "0"; any other number, or a missing key, reads as
				// false.
				if (Integer.parseInt(savedGame.getString("kongflag"+j+i, "0")) == 1){
					GameScreen.kongFlag[j][i] = true;
				} else GameScreen.kongFlag[j][i] = false;
			}
			// kongTile holds 34 entries per player, separate from the 14 kongFlag entries.
			for(int i=0;i<34;i++){
				if (Integer.parseInt(savedGame.getString("kongtile"+j+i, "0")) == 1){
					GameScreen.kongTile[j][i] = true;
				} else GameScreen.kongTile[j][i] = false;
				
			}
		}
    }
	
    //save current game
    public static void save(){
    	// Writes to the same "game"+level file that load reads, so saving at level 2 and loading
    	// at level 3 gives different data.
    	SharedPreferences savedGame = AndroidGame.appContext.getSharedPreferences("game"+Settings.level, 0);
  		SharedPreferences.Editor edit = savedGame.edit();
  		
  		// Every value is stored as a string, which load parses back, so the key names here must
  		// stay identical to those in load.
  		edit.putString("tID", Settings.tournamentID);

  		for(int i=0;i<4;i++){//save bank
  			edit.putString("bank"+i, Integer.toString(World.Bank[i]));
  		}
  		
		for(int i=0;i<4;i++){//save tournament bank
			edit.putString("tbank"+i, Integer.toString(World.tournamentBank[i]));
		}
  			
  		edit.putString("round", Integer.toString(World.round)); 
  		edit.putString("dong", Integer.toString(World.dong));
  		edit.putString("turn", Integer.toString(World.turn)); 
  		edit.putString("discardPlayer", Integer.toString(GameScreen.discardPlayer));
  		edit.putString("CurrentTile", Integer.toString(GameScreen.CurrentTile));
  		edit.putString("chowCount", Integer.toString(GameScreen.chowCount));
		edit.putString("pongCount", Integer.toString(GameScreen.pongCount));
		edit.putString("kongCount", Integer.toString(GameScreen.kongCount));
  			
  		for(int i=0;i<144;i++){//save wall
  			edit.putString("Wall"+i, Integer.toString(World.Wall[i])); 
  		}	
  		
  		for(int i=0;i<140;i++){//save shared discard pile
  			edit.putString("DiscardPile"+i, Integer.toString(World.DiscardPile[i])); 
  		}
  		
  		for(int j=0;j<4;j++){//save players discard pile
  			for(int i=0;i<40;i++){
  				edit.putString("pDiscardPile"+j+i, Integer.toString(World.playerDiscardPile[j][i])); 
  			}
  		}		

  		for(int j=0;j<4;j++){//save hand
  			for(int i=0;i<13;i++){
  				edit.putString("HandTile"+j+i, Integer.toString(World.Hand[j][i].Tile));
  				edit.putString("HandDeclared"+j+i, Boolean.toString(World.Hand[j][i].Declared));
  				// Chow and pong are read through getters here, while load assigns the Chow and
  				// Pong fields directly.
  				edit.putString("HandChow"+j+i, Boolean.toString(World.Hand[j][i].getChow()));
  				edit.putString("HandPong"+j+i, Boolean.toString(World.Hand[j][i].getPong()));
  			}
  		}
  		
  		for(int j=0;j<4;j++){
			for(int i=0;i<18;i++){
				edit.putString("declaredHand"+j+i, Integer.toString(GameScreen.declaredHand[j][i])); 
			}
		}
  		
  		for(int j=0;j<4;j++){//save flowers
			for(int i=0;i<8;i++){
				edit.putString("flowers"+j+i, Integer.toString(GameScreen.flowers[j][i])); 
			}
		}
  		
  		for(int i=0;i<4;i++){
  			edit.putString("declaredIndex"+i, Integer.toString(GameScreen.declaredIndex[i])); 
  		}
  		//save achievements
  		for(int i=0;i<41;i++){
  			// The cast truncates, so fractional achievement progress is lost on the round trip.
  			edit.putString("achievement"+i, Integer.toString((int)Achievements[i])); 
  		}
  		
		//save the kong flag and kong tile buffer
  		for(int j=0;j<4;j++){
  			for(int i=0;i<14;i++){
  				if (GameScreen.kongFlag[j][i]){
  					// Encoded as "1" or "0" to match the integer check in load.
  					edit.putString("kongflag"+j+i, "1");
  				} else edit.putString("kongflag"+j+i, "0");
  			}
  			for(int i=0;i<34;i++){
  				if (GameScreen.kongTile[j][i]){
  					edit.putString("kongtile"+j+i, "1");
  				} else edit.putString("kongtile"+j+i, "0");
  			}
  		}		
  		
  		//save to device
  		edit.commit();
    }
    
    public static void addScore(int score){
    	// The score is recorded in leaderboardScore even when it cannot be submitted.
    	leaderboardScore = score;
    	// The cast requires AndroidGame.appContext to implement Game; the leaderboard id comes
    	// from a string resource.
    	String leaderboardId = ((Game)(AndroidGame.appContext)).getString(R.string.leaderboard_international_mahjong_leaderboard);

    	// Submission is skipped silently when no leaderboards client is available.
    	if (MainActivity.mLeaderboardsClient != null) {
			  Log.d("addscore", "Adding Score: " + leaderboardScore);
			  MainActivity.mLeaderboardsClient.submitScore(leaderboardId,leaderboardScore);
	
		}
	  }
}
