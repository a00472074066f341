package com.zalvato.mahjongint;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Screen driven by the GameState machine: update() runs the handler for the current state once per
 * frame, then animates tiles and pop-ups.
 */
public class GameScreen extends Screen {
	enum GameState {
		Ready, Init, Start, Playing, MultiWait, Turn, Chow, Pong, Win, SecWu, GameWin, EndRoundWait, EndRound, DrawnGame, GameOver
	}

	public TurnBasedMatch mthisMatch;
	
	public ArrayList<String> participantIds;
	public String myParticipantId;

	// Opponent Seat variations to support multiple player display positions
	
	public static final int EAST = 0; //UI Seat Position
	public static final int SOUTH = 1;//UI Seat Position
	public static final int WEST = 2;//UI Seat Position
	public static final int NORTH = 3;//UI Seat Position
	public static final int HUMAN = 0;//Player Type: Human Control
	public static final int BOT = 1;//Player Type: Bot Control
	
	/**
	 * Seat layout as seen on screen: the human sits EAST, NORTH is drawn on the left, WEST on top
	 * and SOUTH on the right. These are static, so changing them moves every seat in every
	 * instance.
	 */
	public static int PLAYER = EAST;
	public static int LEFT = NORTH;
	public static int TOP = WEST;
	public static int RIGHT = SOUTH;
	
	public static final int CHOW_RIGHT = 0;
	public static final int CHOW_MIDDLE = 1;
	public static final int CHOW_LEFT = 2;
	
	public boolean pongRejected;
	public boolean chowRejected;
	public static boolean winRejected;
	public int pongPlayer;
	public int chowPlayer;
	public int pongTile;
	public int chowTile;
	public int KongTile;
	public int[][] chows = new int[3][3];
	public static int discardPlayer;
	public static int winningPlayer;
	public float[] winTable = new float[4];
	public static int kongCount;
	public static int pongCount;
	public static int chowCount;
	public static boolean selfDrawn;
	public static int winningEye;
	public static int winningTile;
	public static String winningString;
	public String flowersString;
	public String seasonsString;
	public boolean InitialDeal = true;
	
	/**
	 * Static, so the state lives on after this screen is replaced; the constructor always sets it
	 * again, to Ready or to Playing.
	 */
	static GameState state = GameState.Ready;
	public static int[][] declaredHand = new int[4][18]; // 4 players
	public static int[][] flowers = new int[4][8]; // 4 players - 4 flowers & 4 seasons
	public static int[] declaredIndex = new int[4];
	public float winnings;

	public static int CurrentTile = 0;
	static LinkedList<Tile> movingTile;
	static LinkedList<PopUp> popUp;
	private boolean isError;
	private boolean isSecJarWu;
	static LinkedList<String> gameLog;
	
	// Resume Data 

	public boolean Resume;
	public int ResumeTurn;
	public int adRotator;
	public float delaytime;
	Boolean touched = false;
	public static int playerTurn;
	public static int fallbackTurn;

	// Global Display Object States

	public int tile;
	public int selectedTile = 13;
	public int chowSelected = -1;
	public int[] displayDiscardTile = new int[4];
	public int lastAction = 0;

	public static int tiles;
	public static int totalTiles = 136;
	public static boolean demoMode;

	public static float[] Achievements = new float[41];

	public static boolean[][] kongFlag = new boolean[4][14];
	public static boolean[][] kongTile = new boolean[4][42];
	public boolean isChow;
	public boolean isPong;
	public boolean isWin;
	public boolean isKong;
	public boolean isDoingTurn;
	public long snapshotTime = System.nanoTime();
	public static boolean chickenLevel = false;
	
	/**
	 * Instance initializers run after super(game) and before the constructor body, so the four
	 * seat labels set here are overwritten by the Settings names.
	 */
	public String eastLabel = game.getString(R.string.east_label);
	public String westLabel = game.getString(R.string.west_label);
	public String northLabel = game.getString(R.string.north_label);
	public String southLabel = game.getString(R.string.south_label);
	public String playerLabel = game.getString(R.string.player_label);
	public String topLabel = game.getString(R.string.top_label);
	public String leftLabel = game.getString(R.string.left_label);
	public String rightLabel = game.getString(R.string.right_label);
	public String congratulations = game.getString(R.string.congratulations);
	public String winner_is = game.getString(R.string.winner_is);
	public String flower_bonus = game.getString(R.string.flower_bonus);
	public String season_bonus = game.getString(R.string.season_bonus);
	public String all_seasons = game.getString(R.string.all_seasons);
	public String all_flowers = game.getString(R.string.all_flowers);
	public String no_flowers_seasons = game.getString(R.string.no_flowers_seasons);
	public String self_drawn = game.getString(R.string.self_drawn);
	public String from = game.getString(R.string.from);
	public String drawn_game = game.getString(R.string.drawn_game);
	public String final_player_table = game.getString(R.string.final_player_table);
	public String round_text =  game.getString(R.string.round_text);
	public String level_text =  game.getString(R.string.level_text);
	public String wind_text = game.getString(R.string.wind_text);
	public String tiles_left_text = game.getString(R.string.tiles_left_text);
	public String turn_text = game.getString(R.string.turn_text);
	public String bank_text = game.getString(R.string.bank_text);
	public String continue_btn = game.getString(R.string.continue_label);
	public String gameover_text = game.getString(R.string.gameover_label);
	public String exit_text = game.getString(R.string.exit_label);
	public String intro_text = game.getString(R.string.intro1_label) + " " + game.getString(R.string.intro2_label) + " " +game.getString(R.string.intro3_label);
	public String chow_btn = game.getString(R.string.chow_btn);
	public String pong_btn = game.getString(R.string.pong_btn);
	public String kong_btn = game.getString(R.string.kong_btn);
	public String win_btn = game.getString(R.string.win_btn);
	public String get_btn = game.getString(R.string.get_btn);
	
	public static String[] achievementStrings = {
			game.getString(R.string.heavenly_hand),
			game.getString(R.string.beautiful_hand),
			game.getString(R.string.thirteen_orphans_hand),
			game.getString(R.string.big_dragons_hand),
			game.getString(R.string.little_dragons_hand),
			game.getString(R.string.all_character_hand),
			game.getString(R.string.all_bamboo_hand),
			game.getString(R.string.all_stones_hand),
			game.getString(R.string.all_character_pong_hand),
			game.getString(R.string.all_bamboo_pong_hand),
			game.getString(R.string.all_stones_pong_hand),
			game.getString(R.string.self_drawn_hand),
			game.getString(R.string.concealed_hand),
			game.getString(R.string.round_wind_hand),			
			game.getString(R.string.player_wind_hand),
			game.getString(R.string.chicken_level_hand),
			game.getString(R.string.total_game_wins),
			game.getString(R.string.total_round_wins),
			game.getString(R.string.last_place),
			game.getString(R.string.total_bank),
			game.getString(R.string.big_four_winds_hand),
			game.getString(R.string.nine_ports_hand),
			game.getString(R.string.jade_game_hand),
			game.getString(R.string.ruby_game_hand),
			game.getString(R.string.pearl_game_hand),
			game.getString(R.string.seven_twins_of_honour_hand),
			game.getString(R.string.four_closed_kongs_hand),
			game.getString(R.string.small_winds_hand),
			game.getString(R.string.honours_only_hand),
			game.getString(R.string.ending_only_hand),
			game.getString(R.string.beijing_garden_hand),
			game.getString(R.string.wind_snake_hand),
			game.getString(R.string.dragon_snake_hand),
			game.getString(R.string.seven_twin_winds_hand),
			game.getString(R.string.knitted_fabric_hand),
			game.getString(R.string.double_knitted_fabric_hand),
			game.getString(R.string.all_pairs_hand),
			game.getString(R.string.level_0_highscore),
			game.getString(R.string.level_1_highscore),			
			game.getString(R.string.level_3_highscore)
	};

	public boolean oneTime;

	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_LOOK_AT_MATCHES = 10001;

	/**
	 * Resume mode rebuilds the in-progress hand from World and goes straight to Playing;
	 * otherwise, or when reconciliation fails, the screen starts at Ready and deals a new game.
	 */
	public GameScreen(Game game, boolean restartMode, int alllevels,int numTiles, boolean resumeMode) {
		super(game);

		// Initialize game objects here

		Random rand = new Random();
		playerLabel = Settings.username;
		leftLabel = Settings.uppername;
		topLabel = Settings.oppositename;		
		rightLabel = Settings.lowername;

		demoMode = false;

		// Load settings here

		Settings.getSettings(AndroidGame.appContext);

		Bundle knownAction = new Bundle();
		knownAction.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
		knownAction.putString(FirebaseAnalytics.Param.ITEM_NAME, "Start");
		knownAction.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		AndroidGame.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, knownAction);

		// Silent Login Support

		if (MainActivity.googleLogin) {
			if (MainActivity.mGoogleSignInClient != null) {
				Log.d("GameScreen", "Google Connect");
				signInSilently();
			} else {
				Log.d("GameScreen", "isSignedIn True");
			}

			Log.d("GameScreen", "googleLogin is true");
			Bundle loginEvent = new Bundle();
			loginEvent.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
			loginEvent.putString(FirebaseAnalytics.Param.ITEM_NAME, "Login");
			loginEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
			AndroidGame.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, loginEvent);
		}
		
		if (Settings.musicEnabled == true) {
			if (Assets.gamemusic.isPlaying() == false){
				Assets.gamemusic.setLooping(true);
				Assets.gamemusic.play();
			}
		}

		this.tiles = numTiles;
		movingTile = new LinkedList<Tile>();
		popUp = new LinkedList<PopUp>();
		gameLog = new LinkedList<String>();

		if (Settings.speed == 0) {
			// delaytime is in nanoseconds because it is compared with System.nanoTime()
			// differences: speed 0 gives 1 s, speed 1 gives 0.3 s, and any other value gives
			// practically no delay.
			delaytime = 1000000000.0f;
		} else if (Settings.speed == 1) {
			delaytime = 300000000.0f;
		} else {
			delaytime = 1.0f;
		}

		if (demoMode) {
			delaytime = 1.0f;
		}

		Settings.load();
		LoadingScreen.loadTiles(Settings.tiles); // Bundle that depends on Settings.load()
		

		if (resumeMode == true) {

			Log.d("GameScreen", "Resume Mode");
			AndroidGame.mFirebaseAnalytics.setUserProperty("Mode","Resume");
		
			Resume = resumeMode;
			// Turns taken by a chow or pong claim are subtracted; for example turn 20 with 2 pongs
			// and 1 chow gives 17. The same offset picks the discard at 306.
			ResumeTurn = World.turn - pongCount - chowCount;

			// The Ready handler only keeps the human bank if it is above zero, so banks, round and
			// dong are reset here before returning without entering Playing.
			if (!tileReconciliation()) {
				Log.d("GameScreen", "Resume Failed, Restart instead");
				game.showToast("Resume was not possible, restarting instead");
				state = GameState.Ready;

				for (int c = 0; c < 4; ++c) { // World Object Bank Initialisation
					if (c == PLAYER) {
						World.Bank[PLAYER] = 0;
					} else {
						World.Bank[c] = 0;
					}
				}

				World.round = 0;
				// nextInt(3) yields 0 to 2.
				World.dong = rand.nextInt(3);

				return;
			}

			gameLog.add(new String("RESUME MODE (v8.1.30) T:" + ResumeTurn));
			isPong = isChow = isKong = isWin = isError = isSecJarWu = false;
			pongPlayer = chowPlayer = -1;

			// The tile drawn last sits one below CurrentTile.
			tile = CurrentTile - 1;

			// Identify if possible Win for Player

			int discardTile = World.DiscardPile[World.turn - chowCount - pongCount]; // Figure out Discard
			int winTile =  World.Wall[CurrentTile];
			// The next wall tile (a self-drawn win) is tested first; the pending discard is only
			// tested if that gives no winner.
			winningPlayer = CheckWin(World.Hand, winTile, PLAYER);
			
			if (winningPlayer == -1) {
				winningPlayer = CheckWin(World.Hand, discardTile, PLAYER);
			}
			
			if (winningPlayer == PLAYER) {
				Log.d("GameScreen", "Resume Winning Player Detected");
				isWin = true;
			} else {
				isWin = false;
				Log.d("GameScreen", "Resume Not Winning Player");
				Log.d("GameScreen", "CurrentTile=" + CurrentTile);	
				Log.d("GameScreen", "Wall Tile=" +  World.Wall[CurrentTile]);			 
			}

			pongPlayer = checkPong(playerTurn, discardTile);
			chowPlayer = checkChow(playerTurn, discardTile);

			// Once a winner exists, a pong or chow claim by any other player is dropped so the win
			// takes priority.
			if (winningPlayer != -1) {
				if (pongPlayer != winningPlayer) {
					pongPlayer = -1;
					isPong = false;
				}
				if (chowPlayer != winningPlayer) {
					chowPlayer = -1;
					isChow = false;
				}

				if (chowPlayer != winningPlayer & chowPlayer != pongPlayer) {
					chowPlayer = -1;
					isChow = false;
				}
			}

			// A resumed game always gives seat 0 to the human and the other three seats to bots.
			World.Players[0] = HUMAN;
			World.Players[1] = BOT;
			World.Players[2] = BOT;
			World.Players[3] = BOT;
			
			state = GameState.Playing;
			return;

		} else {
			AndroidGame.mFirebaseAnalytics.setUserProperty("Mode","Restart Game");
		}

		Log.d("GameScreen", "RESTART game chosen");
		gameLog.add(new String("RESTART MODE (v8.1.30) T:0"));
		state = GameState.Ready;
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		// These are plain ifs, not else-ifs. A handler that moves to a state checked further down
		// lets that handler run in the same frame; Ready followed by Init is one example.
		if (state == GameState.Ready)
			updateReady(deltaTime, touchEvents);
		if (state == GameState.Init)
			updateInit(touchEvents);
		if (state == GameState.Start)
			updateStart(touchEvents);
		if (state == GameState.Playing)
			updatePlay(touchEvents);
		if (state == GameState.Turn)
			updateTurn(touchEvents);
		if (state == GameState.Chow)
			updateChow(touchEvents);
		if (state == GameState.Pong)
			updatePong(touchEvents);
		if (state == GameState.Win)
			updateWin(touchEvents);
		if (state == GameState.GameWin)
			updateGameWin(touchEvents);
		if (state == GameState.SecWu)
			updateSecWu(touchEvents);
		if (state == GameState.MultiWait)
			updateMultiWait(touchEvents);
		if (state == GameState.EndRoundWait)
			updateEndRoundWait(touchEvents);
		if (state == GameState.EndRound)
			updateEndRound(touchEvents);
		if (state == GameState.DrawnGame)
			updateDrawnGame(touchEvents);
		if (state == GameState.GameOver)
			updateGameOver(touchEvents);

		// Animate moving tiles and pop-ups

		for (Tile T : movingTile) {
			T.update(deltaTime);
		}

		for (PopUp P : popUp) {
			P.update(deltaTime);
		}

		// Removing during the for-each and breaking at once avoids a
		// ConcurrentModificationException. Only one finished pop-up is cleared per frame.
		for (PopUp P : popUp) {
			if (P.getState() == 1) { // remove one finished pop-up per frame
				popUp.remove(P);
				break;
			}
		}
	}

	/**
	 * Runs every frame while in Ready, so an interstitial load is requested on each of those
	 * frames until the state changes.
	 */
	private void updateReady(float deltaTime, List<Input.TouchEvent> touchEvents) {

		final Random rand = new Random();

		// Ready Ad Display
		Log.d("updateReady","updateReady");

		((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				AndroidGame.interstitial.loadAd(adRequest);
			}
		});

		// Ready World Object Bank/Round/Dong initialisation

		World.round = 0;

		for (int c = 0; c < 4; ++c) {
			if (c == PLAYER) {
				// The human bank carries over unless it is at or below zero or the reset option is
				// on; bot banks always start at zero.
				if (World.Bank[PLAYER] <= 0 || Settings.resetBankEnabled == true) {
						World.Bank[PLAYER] = 0; // Player Bank
					}
			} else {
				World.Bank[c] = 0; // Bot Bank
			}
		}

		World.dong = rand.nextInt(3);

		World.Players[0] = HUMAN;
		World.Players[1] = BOT;
		World.Players[2] = BOT;
		World.Players[3] = BOT;

		// Moves on at the first touch or after five delay periods since the screen was created,
		// for example 5 s at speed 0 or 1.5 s at speed 1.
		if (touchEvents.size() > 0 || (System.nanoTime() - snapshotTime > delaytime * 5.0f)) {

			Log.d("updateReady", "size: " + touchEvents.size());

			if (World.round == 0) {
				for (int c = 0; c < 4; ++c) {
					if (c == PLAYER) {
							World.Bank[PLAYER] = 0; // Player Bank
					} else {
						World.Bank[c] = 0; // Bot Bank
					}
				}
				World.dong = rand.nextInt(3);
			}

			drawPopup(100, 100, intro_text);

			state = GameState.Init;
		}
	}

	/**
	 * Runs once per deal. It rebuilds and shuffles the wall, clears all claim state, then moves to
	 * Start, or in multiplayer for seat 0 after the first round straight to Playing.
	 */
	private void updateInit(List<Input.TouchEvent> touchEvents) {

		Log.d("updateInit", "updateInit");
		gameLog.add(new String("updateInit v8.1.26"));
		this.Resume = false;

		final Random rand = new Random();

		if (World.multiplayer == false) { // Reload settings in single player
			Settings.getSettings(AndroidGame.appContext);
		}

		// These values are forced after the reload, so they override anything just read from
		// storage.
		Settings.level=0;
		Settings.maxLevel=16;
		Settings.flowersEnabled=false;
		Settings.resetBankEnabled=false;
		
		// The wall index must be back at zero before the new wall is built and shuffled, or
		// drawing would start partway through it.
		CurrentTile = 0; // Reset Wall

		Log.d("updateInit", "buildWall");
		gameLog.add(new String("buildWall"));
		World.buildWall();

		Log.d("updateInit", "shuffleWall");
		gameLog.add(new String("shuffleWall"));
		World.shuffleWall();

		((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest1 = new AdRequest.Builder().build();
				AndroidGame.interstitial.loadAd(adRequest1);
			}
		});

		Log.d("updateInit", "Initialisation");
		gameLog.add(new String("Initialisation"));

		World.initialiseData();

		// Rejected flags start true and player/tile fields start at -1, meaning no claim is
		// pending.
		chowRejected = pongRejected = winRejected = true;
		pongPlayer = chowPlayer = winningPlayer = -1;
		pongTile = KongTile = chowTile = -1;

		isPong = isKong = isChow = isWin = isError = isSecJarWu = false;
		chickenLevel = false;
		
		for (int c = 0; c < 4; c++) {
			winTable[c] = 0;
		}

		selfDrawn = false;

		winningString = "";
		flowersString = "";
		seasonsString = "";
		winnings = 0;

		// The starting seat rotates with dong and round; for example turn 0, dong 2 and round 1
		// give seat 3.
		playerTurn = (World.turn + World.dong + World.round) % 4;
		fallbackTurn = playerTurn;

		for (int c = 0; c < 3; c++) {
			for (int j = 0; j < 3; j++) {
				chows[c][j] = -1;
			}
		}

		for (int n = 0; n < 3; ++n) {
			displayDiscardTile[n] = -1;
		}

		if (Settings.speed == 0) {
			delaytime = 1000000000.0f;
		} else if (Settings.speed == 1) {
			delaytime = 300000000.0f;
		} else {
			delaytime = 1.0f;
		}

		if (demoMode) {
			delaytime = 1.0f;
		}

		state = GameState.Start;

		if (!World.multiplayer) {
			Log.d("updateInit", "Not Multiplayer, Save Settings");
			Settings.save();
		} else {
			Log.d("updateInit", "Multiplayer, Initialise Multiplayer");

			// Seat 0 is skipped, so only the other three seats have their turn state cleared.
			for (int c = 1; c < 4; ++c) {
				MainActivity.mTurnData.playerState[c] = 0;
			}

			if (PLAYER == 0) {
				if (World.round == 0) {
					Log.d("updateInit", "Multiplayer Persist Initial Data");
				} else {
					state = GameState.Playing;
				}
			}
		}
	}

}
