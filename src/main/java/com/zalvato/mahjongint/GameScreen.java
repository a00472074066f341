/*
 * Runs one Mahjong table on a single game screen: seat 0 is the local human, the other seats are
 * bots unless a turn-based match played through Google Play Games marks them human, and a demo
 * mode plays every seat itself. Each frame update() calls the handler for the current GameState,
 * which may switch state, then animates moving tiles and pop-ups; present() then draws the view
 * for whatever state results. Game data is shared through static fields here and in World:
 * CurrentTile points at the drawn wall tile, and World.turn - chowCount - pongCount indexes the
 * latest discard in World.DiscardPile. A round passes through Ready, Init and Start, then loops
 * between Playing and Turn, branching into Chow, Pong, Win or SecWu, and ends through GameWin and
 * EndRound or DrawnGame before returning to Init or reaching GameOver. getWinnings scores the
 * winning hand into winTable, which is added to World.Bank when the round closes.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Pixmap;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Screen driven by the GameState machine: update() runs the handler for the current state once per
 * frame, then animates tiles and pop-ups. present() draws only the UI for the current state.
 */
public class GameScreen extends Screen {
	/**
	 * Each value selects one update handler in update() and one draw method in present(); both
	 * methods test the states one after another rather than with else-if.
	 */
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
	/**
	 * HUMAN and BOT are the values stored in World.Players; in multiplayer, a HUMAN seat other
	 * than PLAYER makes updatePlay wait in MultiWait on that seat's turn.
	 */
	public static final int HUMAN = 0;//Player Type: Human Control
	public static final int BOT = 1;//Player Type: Bot Control
	
	/**
	 * Seat numbers for the four screen positions: the local player is seat 0, the right opponent
	 * seat 1, the top seat 2 and the left seat 3. They are static and not final, and drawing,
	 * scoring and input all index the World arrays through them.
	 */
	public static int PLAYER = EAST;
	public static int LEFT = NORTH;
	public static int TOP = WEST;
	public static int RIGHT = SOUTH;
	
	/**
	 * Row numbers of chows as markChow fills them: row 0 has the discard as the highest tile of
	 * the run, row 1 has it in the middle and row 2 has it as the lowest.
	 */
	public static final int CHOW_RIGHT = 0;
	public static final int CHOW_MIDDLE = 1;
	public static final int CHOW_LEFT = 2;
	
	/**
	 * While a rejected flag is true, the matching check (checkPong, checkChow or CheckWinDiscard)
	 * returns -1 at once. updatePlay clears all three when a new tile is drawn, and melds,
	 * declines and updateTurn set them again. winRejected is static because the static
	 * CheckWinDiscard reads it.
	 */
	public boolean pongRejected;
	public boolean chowRejected;
	public static boolean winRejected;
	/**
	 * Seat that may claim the latest discard by pong or by chow, or -1 when there is none;
	 * checkPong and checkChow fill these.
	 */
	public int pongPlayer;
	public int chowPlayer;
	/**
	 * checkPong stores the tested discard here even when it then finds no claim, and meldPong
	 * melds this tile.
	 */
	public int pongTile;
	public int chowTile;
	/**
	 * Set by checkKong and checkKonginPong to the tile that would complete four of a kind.
	 */
	public int KongTile;
	/**
	 * Up to three candidate runs for a chow, one per row, with -1 in any row that is not
	 * available. checkChow clears every row before markChow fills them, and chowSelected picks the
	 * row that meldChow uses.
	 */
	public int[][] chows = new int[3][3];
	/**
	 * Seat whose discard is being claimed. meldChow and meldPong remove the claimed tile from this
	 * seat's row of World.playerDiscardPile, and checkPong skips this seat.
	 */
	public static int discardPlayer;
	public static int winningPlayer;
	/**
	 * Change in points for each seat this round. drawGameWinUI fills it once, and it is added to
	 * World.Bank when the round is closed.
	 */
	public float[] winTable = new float[4];
	/**
	 * Kongs declared this round across all seats. Each kong moves the last drawable wall index one
	 * tile earlier in every end-of-wall test, such as totalTiles - kongCount - 14.
	 */
	public static int kongCount;
	/**
	 * pongCount and chowCount count the claims made this round. World.turn minus both gives the
	 * offset of the latest discard, so each claim lowers that offset by one.
	 */
	public static int pongCount;
	public static int chowCount;
	/**
	 * True when the win came from the drawn wall tile rather than from a discard; it changes the
	 * result text and adds 5 points in getWinnings.
	 */
	public static boolean selfDrawn;
	public static int winningEye;
	/**
	 * Tile that completed the winning hand. CheckWin and CheckWinDiscard set it on success, and
	 * getWinnings scores it as the fourteenth tile.
	 */
	public static int winningTile;
	/**
	 * Scoring summary built by getWinnings: "Points N" followed by the names of the hands, joined
	 * by commas.
	 */
	public static String winningString;
	public String flowersString;
	public String seasonsString;
	public boolean InitialDeal = true;
	
	/**
	 * Static, so the current state outlives this screen object; the constructor sets it on every
	 * path before it returns.
	 */
	static GameState state = GameState.Ready;
	/**
	 * Declared meld tiles for each seat in the order they were melded, three entries per meld;
	 * declaredIndex[p] is the next free entry. kongFlag uses the same entry numbers.
	 */
	public static int[][] declaredHand = new int[4][18]; // 4 players
	/**
	 * A value of 0 marks an empty slot. This works because only wall values of 34 and above are
	 * stored here. A new flower takes the first empty slot after the filled ones.
	 */
	public static int[][] flowers = new int[4][8]; // 4 players - 4 flowers & 4 seasons
	/**
	 * Number of declaredHand entries in use for each seat. DisplayCurrentHand and the touch bounds
	 * treat it as the first undeclared slot of the sorted hand.
	 */
	public static int[] declaredIndex = new int[4];
	/**
	 * Points from getWinnings for the current win. 0 means not yet scored, and getWinnings never
	 * returns less than 1, so drawGameWinUI scores only once until updateInit clears the value.
	 */
	public float winnings;

	/**
	 * Index into World.Wall of the tile the current seat has drawn, shown as hand slot 13.
	 * updateTurn advances it, flower pickups and kong replacements move it forward, and meldChow
	 * and meldPong step it back one to place a hand tile there as the claimant's draw.
	 */
	public static int CurrentTile = 0;
	/**
	 * Tiles in flight, such as the deal and discard animations; update() advances them and
	 * present() draws them beneath the state view.
	 */
	static LinkedList<Tile> movingTile;
	static LinkedList<PopUp> popUp;
	private boolean isError;
	private boolean isSecJarWu;
	/**
	 * Text records of deals, discards, melds and tile counts; updateStart empties it after the
	 * deal.
	 */
	static LinkedList<String> gameLog;
	
	// Resume Data 

	public boolean Resume;
	/**
	 * World.turn minus the claims made, recorded when a saved game is resumed. checkPong and
	 * updatePlay compare World.turn with ResumeTurn + chowCount + pongCount so that a claim or a
	 * win on the discarder's own tile is allowed only in that first turn.
	 */
	public int ResumeTurn;
	public int adRotator;
	/**
	 * Pause between automated steps in nanoseconds, compared with differences of System.nanoTime:
	 * speed 0 gives 1 s, speed 1 gives 0.3 s, and any other speed, or demo mode, gives 1 ns.
	 */
	public float delaytime;
	/**
	 * Set when a touch-down lands on the player's concealed tiles; both dragging and discarding by
	 * release require it.
	 */
	Boolean touched = false;
	/**
	 * Seat whose turn it is. updateTurn only increments it, and updatePlay reduces it modulo 4
	 * when the next tile appears. fallbackTurn keeps the turn to return to after playerTurn has
	 * been switched to a winner.
	 */
	public static int playerTurn;
	public static int fallbackTurn;

	// Global Display Object States

	public int tile;
	/**
	 * Hand slot under the player's finger. 13 means the tile just drawn from the wall, which
	 * DisplayInPlay draws at that slot's position. The int tile above holds the CurrentTile value
	 * that updatePlay processed last.
	 */
	public int selectedTile = 13;
	/**
	 * Row of chows to meld; -1 until markChow or a touch on a chow option sets it.
	 */
	public int chowSelected = -1;
	/**
	 * Latest tile each seat discarded, used as the tile for the discard animation.
	 */
	public int[] displayDiscardTile = new int[4];
	/**
	 * World.turn at which the last meld or decline happened. When updatePlay sees a new tile
	 * during that same turn, it keeps all claim checks rejected, so the same offer is not made
	 * twice.
	 */
	public int lastAction = 0;

	/**
	 * Set from the constructor's numTiles argument through the instance, although the field is
	 * static.
	 */
	public static int tiles;
	/**
	 * Wall length used by every end-of-wall test; kongCount and a reserve of 14 tiles shorten the
	 * usable end further.
	 */
	public static int totalTiles = World.TILES_NO;
	/**
	 * When true, every seat plays automatically, timers replace touches and add_achievement
	 * records nothing.
	 */
	public static boolean demoMode;

	/**
	 * Achievement counters earned this round, indexed like Settings.Achievements; updateEndRound
	 * adds them into Settings.Achievements and then zeroes them.
	 */
	public static float[] Achievements = new float[41];

	/**
	 * kongFlag marks, for each seat and declaredHand entry, the last entry of a declared kong;
	 * DisplayCurrentHand draws an extra rotated tile there, and getWinnings counts kongs from it.
	 * kongTile marks for each tile id that the seat has declared a kong of it, so the same kong is
	 * not offered again.
	 */
	public static boolean[][] kongFlag = new boolean[4][14];
	public static boolean[][] kongTile = new boolean[4][42];
	public boolean isChow;
	public boolean isPong;
	public boolean isWin;
	public boolean isKong;
	/**
	 * Whether the match reports that it is this device's turn; set in updateMultiWait.
	 */
	public boolean isDoingTurn;
	/**
	 * Start time of the current timed wait; handlers stamp it when oneTime is false.
	 */
	public long snapshotTime = System.nanoTime();
	public static boolean chickenLevel = false;
	
	/**
	 * Instance initializers run after super(game) and before the constructor body, which then
	 * replaces the four seat labels with names from Settings.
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
	/**
	 * Intro message for the pop-up shown on leaving Ready, joined from three resource strings.
	 */
	public String intro_text = game.getString(R.string.intro1_label) + " " + game.getString(R.string.intro2_label) + " " +game.getString(R.string.intro3_label);
	public String chow_btn = game.getString(R.string.chow_btn);
	public String pong_btn = game.getString(R.string.pong_btn);
	public String kong_btn = game.getString(R.string.kong_btn);
	public String win_btn = game.getString(R.string.win_btn);
	public String get_btn = game.getString(R.string.get_btn);
	
	/**
	 * Static, so it is filled and reads game when the class is first loaded. Entries are looked up
	 * by the same Settings index constants passed to add_achievement, so their order must follow
	 * those constants.
	 */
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

	/**
	 * Two-phase flag for timed states. false means the next call must stamp snapshotTime and start
	 * waiting, and true means a wait is running. Handlers reset it to false when they leave a
	 * timed state, so the next state starts fresh.
	 */
	public boolean oneTime;

	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_LOOK_AT_MATCHES = 10001;

	/**
	 * Loads settings, logs analytics, tries a silent sign-in, starts the music and picks the step
	 * delay. It then either restores a saved round (resumeMode) or leaves state at Ready for a new
	 * game. The resume path needs tileReconciliation to succeed and otherwise falls back to a
	 * fresh start.
	 */
	public GameScreen(Game game, boolean demoModeEnabled, int alllevels,int numTiles, boolean resumeMode) {
		super(game);

		// Initialize game objects here

		Random rand = new Random();

		// Load settings here

		Settings.getSettings(AndroidGame.appContext);
		// Settings.getSettings must run first, because these names come from it.
		playerLabel = Settings.username;
		leftLabel = Settings.uppername;
		topLabel = Settings.oppositename;		
		rightLabel = Settings.lowername;

		demoMode = demoModeEnabled;

		// Reports an app-open event to Firebase Analytics with fixed item parameters.
		Bundle appOpenEvent = new Bundle();
		appOpenEvent.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
		appOpenEvent.putString(FirebaseAnalytics.Param.ITEM_NAME, "Start");
		appOpenEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		AndroidGame.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, appOpenEvent);

		// Silent Login Support

		if (MainActivity.googleLogin) {
			// The silent sign-in needs the client that MainActivity prepared. Without it only a
			// log line is written, but the login event below is still logged.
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
			// The music starts only when it is not already playing, so creating a new GameScreen
			// does not restart it.
			if (Assets.gamemusic.isPlaying() == false){
				Assets.gamemusic.setLooping(true);
				Assets.gamemusic.play();
			}
		}

		this.tiles = numTiles;
		// movingTile, popUp and gameLog must exist before the resume path, because
		// tileReconciliation appends to gameLog.
		movingTile = new LinkedList<Tile>();
		popUp = new LinkedList<PopUp>();
		gameLog = new LinkedList<String>();

		// Maps the speed setting to delaytime in nanoseconds; for example speed 1 gives 300000000
		// ns, which is 0.3 s. updateInit repeats this mapping each round.
		if (Settings.speed == 0) {
			delaytime = 1000000000.0f;
		} else if (Settings.speed == 1) {
			delaytime = 300000000.0f;
		} else {
			delaytime = 1.0f;
		}

		// Demo mode uses the shortest delay whatever the speed setting; updateTurn scales it back
		// up for demo turns.
		if (demoMode) {
			delaytime = 1.0f;
		}

		Settings.load();
		LoadingScreen.loadTiles(Settings.tiles); // Bundle that depends on Settings.load()
		

		// Resume path: it uses the round data already in World and, instead of dealing, repeats
		// the win and claim checks for the pending discard and then goes straight to Playing.
		if (resumeMode == true) {

			Log.d("GameScreen", "Resume Mode");
			AndroidGame.mFirebaseAnalytics.setUserProperty("Mode","Resume");
		
			Resume = resumeMode;
			// Turns taken by a chow or pong claim are subtracted; for example turn 20 with 2 pongs
			// and 1 chow gives 17. The same offset picks the pending discard below.
			ResumeTurn = World.turn - pongCount - chowCount;

			// A failed tile count means the saved tiles do not add up, so the screen starts a
			// fresh game with cleared banks, round 0 and a random dealer offset.
			if (!tileReconciliation()) {
				Log.d("GameScreen", "Resume Failed, Restart instead");
				game.showToast("Resume was not possible, restarting instead");
				state = GameState.Ready;

				// Both branches clear the bank, so every seat starts at 0 here.
				for (int c = 0; c < 4; ++c) { // World Object Bank Initialisation
					if (c == PLAYER) {
						World.Bank[PLAYER] = 0;
					} else {
						World.Bank[c] = 0;
					}
				}

				World.round = 0;
				// nextInt(4) yields 0 to 3.
				World.dong = rand.nextInt(4);

				// Returns with state at Ready, so the resume setup below is skipped.
				return;
			}

			gameLog.add("RESUME MODE (v8.1.30) T:" + ResumeTurn);
			// All offers start cleared before the checks below run.
			isPong = isChow = isKong = isWin = isError = isSecJarWu = false;
			pongPlayer = chowPlayer = -1;

			// One less than CurrentTile, so the first updatePlay frame sees a changed tile counter
			// and runs its per-draw checks again.
			tile = CurrentTile - 1;

			// Identify if possible Win for Player

			int discardTile = World.DiscardPile[World.turn - chowCount - pongCount]; // Figure out Discard
			int winTile =  World.Wall[CurrentTile];
			// Tries the drawn wall tile first, then the discard. Each CheckWin call writes its
			// candidate into World.Hand[PLAYER][13], so when the second call runs it leaves the
			// discard there.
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

			// checkPong tests all seats, while checkChow tests only playerTurn % 4, and checkChow
			// returns -1 when isWin was set above. Either check may set state to EndRound near the
			// end of the wall, but state is set to Playing below in every case.
			pongPlayer = checkPong(playerTurn, discardTile);
			chowPlayer = checkChow(playerTurn % 4, discardTile);

			// A detected win takes priority: a pong or chow by any seat other than the winner is
			// dropped.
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

			// Resume always treats seat 0 as the human and seats 1 to 3 as bots.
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
		gameLog.add("RESTART MODE (v8.1.30) T:0");
		// A new game starts at Ready, which shows the intro and sets up the banks.
		state = GameState.Ready;
	}

	@Override
	public void update(float deltaTime) {
		// Touch events are read once per frame and passed to whichever handler runs.
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		// The checks are separate ifs in a fixed order, so a handler that moves to a state tested
		// later runs that state's handler in the same frame; for example, Ready switching to Init
		// runs updateInit at once.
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
			// Animations advance after the state handler, so tiles added this frame already move.
			T.update(deltaTime);
		}

		for (PopUp P : popUp) {
			P.update(deltaTime);
		}

		for (PopUp P : popUp) {
			if (P.getState() == PopUp.STATE_INACTIVE) { // remove one finished pop-up per frame
				// Only one finished pop-up is removed per frame. The break is needed because
				// removing from a LinkedList inside its for-each loop makes the next iteration
				// throw ConcurrentModificationException.
				popUp.remove(P);
				break;
			}
		}
	}

	/**
	 * Runs on every frame while in Ready. It requests an interstitial ad and resets the round, the
	 * banks, the dealer offset and the seat types, then leaves for Init on any touch or after 5 ×
	 * delaytime since snapshotTime, for example 5 s at speed 0. Because it repeats each frame, the
	 * dealer offset is drawn again on every frame until the screen leaves Ready.
	 */
	private void updateReady(float deltaTime, List<Input.TouchEvent> touchEvents) {

		final Random rand = new Random();

		// Ready Ad Display
		Log.d("updateReady","updateReady");

		((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ad loading is posted to the UI thread, once on each Ready frame.
				AdRequest adRequest = new AdRequest.Builder().build();
				AndroidGame.interstitial.loadAd(adRequest);
			}
		});

		// Ready World Object Bank/Round/Dong initialisation

		World.round = 0;

		// The player's bank carries over between games unless it is zero or negative or
		// resetBankEnabled is set; bot banks always start at 0.
		for (int c = 0; c < 4; ++c) {
			if (c == PLAYER) {
				if (World.Bank[PLAYER] <= 0 || Settings.resetBankEnabled == true) {
						World.Bank[PLAYER] = 0; // Player Bank
					}
			} else {
				World.Bank[c] = 0; // Bot Bank
			}
		}

		// Dealer offset from 0 to 3, added to World.round and World.turn to pick the seats and
		// winds.
		World.dong = rand.nextInt(4);

		World.Players[0] = HUMAN;
		World.Players[1] = BOT;
		World.Players[2] = BOT;
		World.Players[3] = BOT;

		// Ready never stamps snapshotTime, so this timeout is measured from the last time another
		// part of the screen stamped it.
		if (touchEvents.size() > 0 || (System.nanoTime() - snapshotTime > delaytime * 5.0f)) {

			Log.d("updateReady", "size: " + touchEvents.size());

			if (World.round == 0) {
				for (int c = 0; c < 4; ++c) {
					if (c == PLAYER) {
						if (World.Bank[PLAYER] <= 0 || Settings.resetBankEnabled == true)
							World.Bank[PLAYER] = 0; // Player Bank
					} else {
						World.Bank[c] = 0; // Bot Bank
					}
				}
				World.dong = rand.nextInt(4);
			}

			// drawPopup adds a pop-up only when animations are enabled.
			drawPopup(100, 100, intro_text);

			// updateInit runs later in this same frame, because its check follows in update().
			state = GameState.Init;
		}
	}

	/**
	 * Starts a round. It reloads settings in single player, builds and shuffles the wall, calls
	 * World.initialiseData, resets every claim and scoring field and moves to Start. In
	 * multiplayer, seat 0 skips Start after the first round.
	 */
	private void updateInit(List<Input.TouchEvent> touchEvents) {

		Log.d("updateInit", "updateInit");
		gameLog.add("updateInit v8.1.26");
		this.Resume = false;

		final Random rand = new Random();

		if (World.multiplayer == false) { // Reload settings in single player
			Settings.getSettings(AndroidGame.appContext);
		}

		// These values override what getSettings loaded: level 0, maxLevel 16, no flowers and no
		// bank reset. Settings.save below stores them in single player.
		Settings.level=0;
		Settings.maxLevel=16;
		Settings.flowersEnabled=false;
		Settings.resetBankEnabled=false;
		
		CurrentTile = 0; // Reset Wall

		Log.d("updateInit", "buildWall");
		gameLog.add("buildWall");
		// CurrentTile is reset first, then buildWall, shuffleWall and initialiseData run in this
		// order.
		World.buildWall();

		Log.d("updateInit", "shuffleWall");
		gameLog.add("shuffleWall");
		World.shuffleWall();

		((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest1 = new AdRequest.Builder().build();
				AndroidGame.interstitial.loadAd(adRequest1);
			}
		});

		Log.d("updateInit", "Initialisation");
		gameLog.add("Initialisation");

		World.initialiseData();

		// All claims start rejected. updatePlay clears these flags when it sees a new tile, so
		// nothing is offered before the first draw is processed.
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

		// Seat to act first is (turn + dong + round) % 4; for example, turn 0, dong 2 and round 1
		// give seat 3.
		playerTurn = (World.turn + World.dong + World.round) % 4;
		fallbackTurn = playerTurn;

		// The chows rows and each seat's last discard start empty (-1).
		for (int c = 0; c < 3; c++) {
			for (int j = 0; j < 3; j++) {
				chows[c][j] = -1;
			}
		}

		for (int n = 0; n < 4; ++n) {
			displayDiscardTile[n] = -1;
		}

		// The speed is read again each round, so a changed setting applies from the next deal.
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

		// Start runs the deal animation next; the multiplayer branch below may replace this with
		// Playing.
		state = GameState.Start;

		if (!World.multiplayer) {
			Log.d("updateInit", "Not Multiplayer, Save Settings");
			Settings.save();
		} else {
			Log.d("updateInit", "Multiplayer, Initialise Multiplayer");

			// Seats 1 to 3 start the round as not finished; checkEndGameSync later counts the
			// entries set to 1.
			for (int c = 1; c < 4; ++c) {
				MainActivity.mTurnData.playerState[c] = 0;
			}

			// In later rounds seat 0 goes straight to Playing without the deal animation; in round
			// 0 it only writes a log line.
			if (PLAYER == 0) {
				if (World.round == 0) {
					Log.d("updateInit", "Multiplayer Persist Initial Data");
				} else {
					state = GameState.Playing;
				}
			}
		}
	}

    /**
     * Shows the deal. The first call stamps the time and starts the deal animation; later calls
     * wait 5 s (5000000000 ns), then clear the animations and the log, show the round status
     * pop-up and enter Playing. Without animations it moves to Playing on the second call.
     */
    private void updateStart(List<Input.TouchEvent> touchEvents) {

        if (!oneTime) {
            snapshotTime = System.nanoTime();

            if (Settings.AnimationEnabled) {
                displayDealingAnimation();
            }
            oneTime = true;
            return;
        } else {
            if (!Settings.AnimationEnabled) {
                state = GameState.Playing;
                oneTime = false;
            }

            if (System.nanoTime() - snapshotTime > 5000000000.0f) {

                // Leftover deal tiles are removed so they are not drawn over the hands.
                while (!movingTile.isEmpty())
                    movingTile.removeFirst();
                while (!gameLog.isEmpty())
                    gameLog.removeFirst();

                drawPopup(80, 220, GetGameStatus());

                // All 14 player slots are reset, so no slot starts flagged as dragged.
                for (int i = 0; i < 14; i++) {
                    World.Hand[PLAYER][i].dragged = false;
                }

                state = GameState.Playing;
                oneTime = false;
            }
        }
    }

    /**
     * Main play handler. When CurrentTile has changed, it runs the per-draw work once: it
     * reconciles the tiles, clears the rejections, checks the latest discard for a win, pong or
     * chow, and picks up flowers. On every call it then settles a pending win, pong or chow, in
     * that order, and finally either handles the human's touches on their turn or lets a bot or
     * demo seat act.
     */
    private void updatePlay(List<Input.TouchEvent> touchEvents) {

        Graphics g = game.getGraphics();
        int touchLen = touchEvents.size();
        // Slot step in pixels for the human's hand, taken from a tile image: the image width minus
        // 70, so a 100 px image gives 30 px and slot i sits at 85 + 30 × i.
        int tileWidth = (Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth()) - 70;
        int tileHeight = (Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight());
        int t;

        /* When the tile counter has moved, reconcile the tiles and
           re-check the latest discard before continuing
        */
        if (tile != CurrentTile) {
            // tileReconciliation is the left operand, so it runs and writes to the log on every
            // new tile, even in multiplayer; its result only matters in single player with
            // debugging enabled.
            if (!tileReconciliation() && !World.multiplayer) {
                if (Settings.DebugEnabled && !isError) {
                    isError = true; // flag the failed check
                }
            }
            tile = CurrentTile;
            // updateTurn only increments playerTurn, so it is brought back into 0 to 3 here,
            // before any seat indexing.
            playerTurn = playerTurn % 4; // re-sync
            fallbackTurn = playerTurn;
            if (MainActivity.TUTORIAL && playerTurn == PLAYER) { // TUTORIAL MENU SELECTION
                displayPlayerHelp();
            }

            chowRejected = false;
            pongRejected = false;
            winRejected = false;
            // If a meld or a decline already happened this turn, the checks stay rejected so the
            // same offer does not return.
            if (lastAction == World.turn) {
                Log.d("updatePlay", "lastAction == World.turn, so cancel checking");
                chowRejected = true;
                pongRejected = true;
                winRejected = true;
            }

            isKong = false;
            isWin = false;
            oneTime = false;
            // The new draw becomes slot 13, placed at x = 85 + 13 × tileWidth and y 700, and is
            // not dragged.
            selectedTile = 13;
            World.Hand[PLAYER][selectedTile].dragged = false;
            World.Hand[PLAYER][selectedTile].posX = 85 + (selectedTile * tileWidth); // position brand new tile
            World.Hand[PLAYER][selectedTile].posY = 700;

            // Same discard offset as elsewhere; a negative value goes to the error branch below,
            // which advances World.turn.
            if (World.turn - chowCount - pongCount >= 0) {
                t = World.DiscardPile[World.turn - chowCount - pongCount];
                // -1 marks an empty discard, and ids of 34 and above are flowers, which are never
                // claimed.
                if (t != -1 && t < 34) {

                    /**************************************************
                     * Each time the tile counter advances, we should *
                     * check for any possible Wins                    *
                     **************************************************/
                    if (winningPlayer == -1 && !winRejected) {
                        // Any seat may win on the discard; CheckWinDiscard returns the first seat,
                        // counting from 0, whose hand is complete with it.
                        winningPlayer = CheckWinDiscard(World.Hand, t);
                        if (winningPlayer != -1) {
                            Log.d("updatePlay", "Player:" + winningPlayer +
                                    " winningPlayer Tile:" + getTileString(t));

                            selfDrawn = false;
                        }
                    }

/*************************************************************************************
 * If the latest discard hasn't been considered, check if any players can pong/chow  *
 *************************************************************************************/
                    if (!World.DiscardConsidered[World.turn -
                            chowCount - pongCount]) {
                        // Claims are looked for only while the discard at this offset is not
                        // marked as considered.
                        pongPlayer = checkPong(playerTurn, t);
                        // checkChow tests only playerTurn, which after updateTurn is the seat
                        // following the discarder.
                        chowPlayer = checkChow(playerTurn, t);
                    }

                    // For example, if seat 2 can win and seat 1 can pong, the pong is dropped and
                    // the win is resolved first.
                    if (winningPlayer !=-1) { //Winner has already been decided, so stop if its not both
                        if (pongPlayer != winningPlayer) {
                            pongPlayer = -1;
                            isPong = false;
                        }
                        if (chowPlayer != winningPlayer) {
                            chowPlayer = -1;
                            isChow = false;
                        }
                        if ((chowPlayer != winningPlayer) & (chowPlayer != pongPlayer)) {
                            chowPlayer = -1;
                            isChow = false;
                        }
                    }

                    // On the human's own turn, a kong button is offered if the hand holds four of
                    // a tile or a declared pong together with its fourth copy; an offer already
                    // made stays.
                    if (playerTurn == PLAYER) {             // If its my turn, check if I can declare a kong
                        if (checkKonginHand() != -1 || isKong) {
                            isKong = true;
                        } else {
                            isKong = false;
                        }
                    }
                } else {
                    Log.d("updatePlay", "ERROR discard invalid:" + t);
                }
            } else {
                Log.d("updatePlay", "ERROR Invalid turn:" +
                         World.turn+" chowCount:"+chowCount+" pongCount:"+pongCount);

                // On a negative offset, the turn is advanced and the discard is read again; no
                // other per-draw check runs for it.
                World.turn++;
                t = World.DiscardPile[World.turn - chowCount - pongCount];
            }

/**************************************************************
 * In case there are any Flower tiles, pick them up right away *
 **************************************************************/
            while (World.Wall[CurrentTile] >= 34) {
                // First empty flower slot, found by counting the filled slots from slot 0: with
                // slots 0 and 1 filled, flowerSlot ends at 2.
                int flowerSlot = 0;
                for (int j=0; j < 8; j++) {
                    if (flowers[playerTurn][flowerSlot] != 0) {
                        ++flowerSlot;
                    }
                }
                // The flower goes to the seat in turn and the next wall tile becomes the draw; the
                // loop repeats while flowers follow.
                flowers[playerTurn][flowerSlot] = World.Wall[CurrentTile];

                // Advancing stops at index 146, where the loop exits even if that slot holds a
                // flower.
                if (CurrentTile < 146) {
                    ++CurrentTile; // skip flowers when drawing
                } else {
                    break;
                }
            }
            // tile must equal CurrentTile after the flowers, so these per-draw checks do not run
            // again next frame.
            tile = CurrentTile; // had to resync again because of flowers
        } else {
            t = 0;
        }

        /****************************************************
         * If we haven't discarded a tile yet, then there is*
         * nothing to Chow or Pong. So pass these check     *
         ****************************************************/
        if (World.turn - chowCount - pongCount > 0) {
            // A self-drawn win is checked only after the first discard and only when no claim or
            // win is pending; CheckWin puts the drawn wall tile into slot 13 of the seat in turn.
            if (pongPlayer == -1 && chowPlayer == -1 && winningPlayer ==-1) {

                /**************************************************
                 * Check for any possible Wins from tile draw     *
                 **************************************************/

                winningPlayer = CheckWin(World.Hand, World.Wall[CurrentTile], playerTurn);
                if (winningPlayer != -1) {
                    Log.d("updatePlay", "winningPlayer Tile:" +
                    getTileString(World.Wall[CurrentTile]));
                    // Marks the win as coming from the wall, which changes both the scoring and
                    // the result text.
                    selfDrawn = true;
                }
            }
        }

        /******************************************************
         * Handle of the aftermath of any possible WIN or DRAW*
         *****************************************************/

        if (winningPlayer != -1) {
            // Multiplayer: a local winner gets the win button, a remote human winner sends this
            // device to EndRoundWait, and a bot winner goes straight to the result in SecWu.
            if (World.multiplayer) {
                if (winningPlayer == PLAYER) {
                    isWin = true;
                } else {
                    // ----> SECOND WU
                    if (World.Players[winningPlayer] == HUMAN) {
                        Log.d("updatePlay", "Switching to MultiWait because HUMAN WIN");
                        // The turn before the switch is kept in fallbackTurn, and playerTurn
                        // becomes the winning seat.
                        fallbackTurn = playerTurn;
                        playerTurn = winningPlayer;
                        state = GameState.EndRoundWait;
                        return;
                    } else if (World.Players[winningPlayer] == BOT) {
                        if (Settings.soundEnabled) {
                            Assets.win.play(1);
                        }
                        oneTime = false;

                        // oneTime is reset so that SecWu starts its own timer or touch wait from
                        // the beginning.
                        state = GameState.SecWu;
                        return;
                    }
                }
            } else { // single player mode
                Log.d("updatePlay", "Single Player Win");
                // Single player skips a win by the seat that made the discard, except when
                // World.turn equals ResumeTurn + pongCount + chowCount. Example: ResumeTurn 17,
                // pongCount 2, chowCount 1 and World.turn 20 let the win through.
                if (winningPlayer == discardPlayer &&
                    ResumeTurn + pongCount + chowCount != World.turn) {
                    /* Dont win twice on discard* */
                } else {
                    Log.d("updatePlay", "Pass Discard Check");
                    if (winningPlayer == PLAYER) {
                        Log.d("updatePlay", "PLAYER win");
                        isWin = true;
                    } else if (World.Players[winningPlayer] == BOT) {
                        Log.d("updatePlay", "BOT Win");
                        if (Settings.soundEnabled) {
                            Assets.win.play(1);
                        }
                        oneTime = false;
                        state = GameState.SecWu;
                        return;
                    }
                }
            }
        } else {
            // No win: the check is marked rejected so it is not repeated until the next draw
            // clears the flag.
            winningPlayer = -1;
            isWin = false;
            winRejected = true;
        }

        /************************************************************
         * Next, check if a pong is possible or has been called     *
         ***********************************************************/
        if (pongPlayer != -1) {
            // The pong is resolved in the Pong state unless it is the human's turn and the human
            // is also the claimant; in that case the Pong button is shown, with a Kong button when
            // the hand allows one.
            if (playerTurn != PLAYER || pongPlayer != PLAYER) {
                state = GameState.Pong;
                return;
            } else {
                isPong = true;
                // A kong is offered when the claimed tile is the fourth copy, when the hand holds
                // four of a tile, or when a kong offer is already up.
                if (checkKong(t) || checkKonginHand() != -1 || isKong) {
                    isKong = true;
                } else {
                    isKong = false;
                }
            }
        }

        /************************************************************
         * Next, check if a chow is possible or has been called     *
         ***********************************************************/
        if (chowPlayer != -1) {
            // A chow by another seat is resolved in the Chow state; the human's own chow shows the
            // chow options instead.
            if (chowPlayer != PLAYER) {
                state = GameState.Chow;
                return;
            } else {
                isChow = true;
            }
        }

        // For example, with totalTiles 144 and one kong, no kong is offered once CurrentTile
        // passes 143.
        if (CurrentTile > totalTiles - kongCount) { // No choosing Kongs when the wall has run out
            isKong = false;
        }

        /***************************************************
        * Highlight the latest tile picked up from wall*
        ***************************************************/
        World.Hand[PLAYER][selectedTile].dragged = true;

        /*****************************************************************
         * if it's my turn and demoMode is currently off, handle the     *
         * player's touches: tile selection, discard and the buttons     *
         ****************************************************************/
       if (playerTurn == PLAYER && !demoMode) {

           // Touch handling for the human: a touch-down picks a slot and a drag moves it. A
           // release either reselects a slot inside the hand band or discards the tile, and
           // releases are also tested against the buttons.
           for (int i = 0; i < touchLen; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                    /********************************************************
                     * From 55 + declaredIndex to get only undeclared tiles *
                     ********************************************************/
                    if (inBounds(event, 55 + (declaredIndex[PLAYER] * tileWidth),600,
                            tileWidth * 14, tileHeight + 40)) {
                        // The touch area starts after the declared tiles; the slot is (x - 55) /
                        // tileWidth clamped to 0..13, so x 400 with tileWidth 30 gives slot 11.
                        selectedTile = (event.x - 55) / tileWidth;
                        if (selectedTile > 13) {
                            selectedTile = 13;
                         }
                        if (selectedTile < 0) {
                            selectedTile = 0;
                        }
                        touched = true;
                    } else {
                        touched = false;
                    }
                    // The chosen tile stops following the finger until a drag starts.
                    World.Hand[PLAYER][selectedTile].dragged = false;

                } else if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {

                    // Only undeclared slots can be dragged, and only while no chow or pong offer
                    // is shown.
                    if (touched && selectedTile < 14 && selectedTile >= declaredIndex[PLAYER] &&
                                    !(isChow || isPong)) {
                        World.Hand[PLAYER][selectedTile].posX = event.x;
                        World.Hand[PLAYER][selectedTile].posY = event.y;
                        World.Hand[PLAYER][selectedTile].dragged = true;
                    }
                } else if (event.type == Input.TouchEvent.TOUCH_UP) {
                    // A release can discard only a tile that was actually dragged.
                    if (selectedTile < 14 &&
                                World.Hand[PLAYER][selectedTile].dragged) {
                        World.Hand[PLAYER][selectedTile].dragged = false;
                        // Released back over the hand band, only the selection changes, using an
                        // offset of 70 rather than 55; x 400 with tileWidth 30 again gives slot
                        // 11.
                        if (inBounds(event, 50, 550,
                                tileWidth * 14, tileHeight + 220)) {
                            selectedTile = (event.x - 70) / tileWidth;
                            if (selectedTile > 13) {
                                selectedTile = 13;
                            }
                            if (selectedTile < 0) {
                                selectedTile = 0;
                            }
                            touched = false;
                        } else if (touched && !isPong && !isChow) { // check if discard
                            // Released anywhere else, the slot's tile goes to the discard pile and
                            // the drawn wall tile takes its place; slot 13 discards the drawn tile
                            // itself.
                            discardPlayerTile(selectedTile);

                            gameLog.add("DISCARD: Player: 0 Discards: " +
                                    getShortTileString(displayDiscardTile[PLAYER]));

                            // The hands are sorted again before the Turn state advances the wall.
                            SortCurrentHand();
                            if (Settings.soundEnabled) {
                                Assets.deal.play(1);
                            }
                            oneTime = false;
                            // oneTime is reset so that updateTurn carries out its first-call step,
                            // which increments World.turn.
                            state = GameState.Turn;
                        }
                    }
                    /*****************************************************************
                     * Make it so that the tile does not jump down to open position  *
                     *****************************************************************/
                    World.Hand[PLAYER][selectedTile].posX = 85 + (selectedTile * tileWidth);
                    World.Hand[PLAYER][selectedTile].posY = 700;
                    /*******************************************************
                    * Check if the Win Button has been pressed             *
                    ******************************************************/
                    if (inBounds(event, 480, 500, 100,70) && isWin) {
                        // Win button area. It acts only while a win is offered, and it goes to the
                        // result screen.
                        Log.i("updatePlay","Win button pressed");
                        isWin = false;
                        if (Settings.soundEnabled) {
                            Assets.win.play(1);
                        }
                        oneTime = false;
                        state = GameState.SecWu;
                        return;
                    }
                    /******************************************************
                     * Check if the Tutorial Menu Button was pressed       *
                     *****************************************************/
                    if (inBounds(event, 800, 0, 60, 60)
                            & MainActivity.TUTORIAL) { // TUTORIAL
                        // In tutorial mode this switches the game to HelpScreen.
                        game.setScreen(new HelpScreen(game));
                    }
                    /*****************************************************
                    * Check if a Kong has been pressed and if so, is it
                    * an In Hand Kong or a Kong from the Discard.
                    ******************************************************/
                    if (inBounds(event, 380, 500, 100,60) && isKong) {
                        // The kong cases are tried in this order: three in hand plus the drawn
                        // tile, then four in hand or a declared pong plus its copy, then a kong
                        // from the wall tile, and last a kong on the latest discard.
                        Log.i("updatePlay","selected Kong");
                        // Three undeclared copies match the drawn tile: meldInHandKong declares
                        // them and moves CurrentTile past the drawn copy.
                        if (checkKonginHand(World.Wall[CurrentTile]) != -1) {
                            Log.i("updatePlay","...inHandKong not declared");
                            meldInHandKong(World.Wall[CurrentTile]);
                            selectedTile = 13;
                            chowRejected = true;
                            isKong = false;
                            state = GameState.Playing;
                            return;

                        } else if (checkKonginHand() != -1) {
                            // Four undeclared copies, or a declared pong with its fourth copy in
                            // hand: meldInHandKong declares the kong and draws a replacement tile.
                            Log.i("updatePlay","...inHandKong");
                            meldInHandKong(checkKonginHand());
                            selectedTile = 13;
                            chowRejected = true;
                            isKong = false;
                            isPong = false;
                            pongPlayer = -1;
                            state = GameState.Playing;
                            return;

                        } else if (checkKong(World.Wall[CurrentTile])) { // FROM WALL (Declare Kong)
                            // The drawn tile makes four with three undeclared copies: the kong is
                            // recorded and CurrentTile moves on to the next wall tile.
                            Log.i("updatePlay","...Kong from Wall ="+getTileString(World.Wall[CurrentTile]));
                            Log.i("updatePlay","...kongtile ="+getTileString(KongTile));

                            // kongCount shortens the usable wall by one tile.
                            kongCount++;
                            kongTile[PLAYER][World.Wall[CurrentTile]] = true;
                            // Moves the kong flag to the last matching entry: with declaredHand
                            // entries 0-2 all equal to the tile, j = 1 sets flag 1 and clears flag
                            // 0, and j = 2 sets flag 2 and clears flag 1, so only entry 2 ends up
                            // flagged.
                            for (int j=1; j < declaredIndex[PLAYER]; j++) {
                                if (declaredHand[PLAYER][j] == World.Wall[CurrentTile]
                                        && declaredHand[PLAYER][j-1] == World.Wall[CurrentTile]) {
                                    kongFlag[PLAYER][j] = true;
                                    kongFlag[PLAYER][j-1] = false;
                                }
                            }
                            // The drawn copy is skipped, and the next wall tile becomes the draw.
                            ++CurrentTile;
                            isKong = false;
                            selectedTile = 13; //default selection
                            isPong = false;
                            pongPlayer = -1;
                            chowRejected = true;
                            state = GameState.Playing;
                            return;

                         } else if (validateInHandKong(World.DiscardPile[World.turn -
                                 chowCount - pongCount])) {
                             // Kong on the latest discard with three copies in hand; the claim
                             // raises pongCount, which moves the discard offset.
                             meldInHandKong(World.DiscardPile[World.turn - chowCount - pongCount]);
                             selectedTile = 13;
                             chowRejected = true;
                             ++pongCount;
                         }
                         // Reached after the discard case, whether or not it applied; all offers
                         // are cleared and the handler returns.
                         isPong = false;
                         pongPlayer = -1;
                         isKong = false;
                         state = GameState.Playing;
                         return;
                    }

                    /*****************************************************
                     * Check if a Pong has been selected by player       *
                     ****************************************************/
                    if (inBounds(event, 280, 500, 100,60) && isPong) {
                        Log.i("updatePlay","Pong button pressed");
                        isPong = false;
                        // meldPong sets state to Playing itself, so this branch returns without
                        // setting it.
                        meldPong(PLAYER, pongTile);
                        selectedTile = 13; //default selection
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        isKong = false;
                        isChow = false;
                        pongPlayer = -1;
                        chowPlayer = -1;
                        return;
                    }

                    /******************************************************
                     * Determine if the Chow button was selected          *
                     *****************************************************/
                    if (isChow) {
                        // Chow button: the chosen row is melded in the Chow state; the three
                        // option boxes below only pick the row.
                        if (inBounds(event, 180, 500, 100,70)) {
                            Log.i("updatePlay","Chow button pressed");
                            isChow = false;
                            state = GameState.Chow;
                        }
                        // The row option areas are 150 px wide at x = width/2 - 300, - 180 and -
                        // 4. Rows 0 and 1 overlap by 30 px, and a touch in the overlap selects row
                        // 1 because that row is tested later. A row can be selected only when its
                        // middle tile is set.
                        if (inBounds(event,
                                g.getWidth() / 2 - 300, (g.getHeight()-134) - 300,
                                150, 80)) {
                            if (chows[0][1] != -1) {
                                chowSelected = 0;
                            }
                        }
                        if (inBounds(event,
                                g.getWidth() / 2 - 180, (g.getHeight()-134) - 300,
                                150, 80)) {
                            if (chows[1][1] != -1) {
                                chowSelected = 1;
                            }
                        }
                        if (inBounds(event,
                                g.getWidth() / 2 - 4, (g.getHeight()-134) - 300,
                                150, 80)) {
                            if (chows[2][1] != -1) {
                                chowSelected = 2;
                            }
                        }
                    }
                    // Get declines every open offer. Declining a win or a chow records the turn in
                    // lastAction, so it is not offered again this turn; declining a pong does not
                    // change lastAction.
                    if (inBounds(event, 80, 500, 100, 60)) { // discard prompt displayed
                        if (isWin) {
                            Log.i("updatePlay","get cancelled isWin");
                            isWin = false;
                            winningPlayer = -1;
                            winRejected = true;
                            lastAction = World.turn;

                        }
                        if (isPong) {
                            Log.i("updatePlay","selected Get isPong");
                            isPong = false;
                            isKong = false;
                            pongPlayer = -1;
                            selectedTile = 13; //default selection
                            pongRejected = true;

                        }
                        if (isChow) {
                            Log.i("updatePlay","selected Get isChow");
                            isChow = false;
                            chowPlayer = -1;
                            selectedTile = 13; //default selection
                            chowRejected = true;
                            lastAction = World.turn;
                        }
                    }
                }
            }

            // End of the usable wall: once CurrentTile passes totalTiles - kongCount - 14 (129
            // with 144 tiles and one kong), the round ends.
            if (CurrentTile > totalTiles - kongCount - 14) {
                oneTime = false;
                state = GameState.EndRound;
            }
        }
        else { //// It's not MY turn

            // Not the human's turn. In multiplayer a remote human's turn goes to MultiWait; a bot,
            // or any seat in demo mode, acts here.
            if (World.multiplayer & (World.Players[playerTurn % 4] == HUMAN)
                    & (playerTurn % 4 != PLAYER)) {
                Log.d("updatePlay","Switching to MultiWait state");
                // ----> MULTIPLAYER WAIT FOR REMOTE DISCARD
                state = GameState.MultiWait;
                return;
            } else if (World.Players[playerTurn % 4] == BOT || demoMode) {
                /*
                 * Bot turn, or any turn while in demoMode
                 */
                if (isWin) {
                    // A pending win. In demo mode a win by the local seat goes straight to SecWu;
                    // otherwise the discard is checked again and the human is shown the Win
                    // screen.
                    isWin = false;
                    if (winningPlayer != -1) {
                        if (winningPlayer == PLAYER) {
                            if (demoMode) {
                                if (Settings.soundEnabled) {
                                    Assets.win.play(1);
                                }
                                oneTime = false;
                                state = GameState.SecWu;
                                return;
                            }
                            // Checks the discard again; t holds the discard read on the frame
                            // where CurrentTile changed, and 0 on other frames.
                            winningPlayer = CheckWinDiscard(World.Hand, t);
                            if (winningPlayer != -1) {
                                // Whatever seat the check finds, the win screen is shown for the
                                // human, and the current turn is kept in fallbackTurn for the Get
                                // button.
                                winningPlayer = PLAYER; // GUI options are for human player
                                fallbackTurn = playerTurn;
                                playerTurn = winningPlayer;
                                Log.d("updatePlay","switch to PLAYER for updateWin");

                                state = GameState.Win;
                            } else {
                                isWin = false;
                            }
                            return;
                        } else {
                            oneTime = false;
                            state = GameState.SecWu;
                            if (Settings.soundEnabled) {
                                Assets.win.play(1);
                            }
                            return;
                        }
                    } else {
                        isWin = false;
                        winRejected = true;
                    }
                } else if (isPong) {
                    if (demoMode) {
                        // Demo mode announces the pong by drawing directly and with a callout
                        // pop-up.
                        g.drawScaledPixmap(Assets.box, 100,200,480,100);
                        g.drawText("Player: " + playerTurn + " has called Pong", 105, 205,Color.BLACK,20);
                        if (playerTurn == 0) {
                        }
                        drawPopup(Assets.callout, 100,450, getPlayerString(playerTurn) + " has called Pong on " + getTileString(pongTile));

                    }

                    // isPong is cleared before the claim is passed to updatePong.
                    isPong = false;
                    state = GameState.Pong;
                    return;
                } else if (isChow) {
                    if (demoMode) {
                        drawPopup(Assets.callout, 100, 450, getPlayerString(playerTurn) + " has called Chow on " + getTileString(chowTile));
                    }
                    isChow = false;
                    state = GameState.Chow;
                    return;
                } else {
                    if (Settings.soundEnabled) {
                        Assets.deal.play(1);
                    }
                    // Default bot action: discardTile picks up any flowers, asks the AI for a
                    // slot, writes the discard and animates the tile.
                    selectedTile = 13; // default selection
                    discardTile(playerTurn);
                    oneTime = false;
                    // Same end-of-wall test as for the human's discard; otherwise Turn advances to
                    // the next seat.
                    if (CurrentTile > totalTiles - kongCount - 14) {
                        oneTime = false;
                        state = GameState.EndRound;
                    } else {
                        state = GameState.Turn;
                    }
                }
            }
        }
    }

    /**
     * Waits for a remote human's move. The first call stamps the time; after 100 s (100000000000
     * ns) it reads the match's turn status into isDoingTurn and writes log lines. This method
     * never changes state itself.
     */
    private void updateMultiWait(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        for (int i = 0; i < len; i++) {
            event = touchEvents.get(i);
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                if (inBounds(event, 810, 580, 200, 60)) { // Show Hand Button
                }
                if (inBounds(event, 810, 500, 200, 60)) { // Leave room Button
                    //Leaving mid-game.. Can't do that.. shouldn't happen?
                }
            }
        }
        if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
            snapshotTime = System.nanoTime();
            oneTime = true;
            return;
        }

        float real_delay = 100000000000f;
        if (System.nanoTime() - snapshotTime > real_delay) {
            oneTime = false;
            Log.d("updateMultiWait", "updateMultiWait");
            Log.d("updateMultiWait", "PLAYER=" + PLAYER);
            Log.d("updateMultiWait", "playerTurn=" + playerTurn);
            // isDoingTurn is true only when the match reports MATCH_TURN_STATUS_MY_TURN.
            if (MainActivity.mMatch.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN)
                isDoingTurn = true;
            else
                isDoingTurn = false;

            if (isDoingTurn) {
                Log.d("updateMultiWait", "It is our Multiplayer Turn");
                if (playerTurn != PLAYER) { // Some other player wanted to claim our tile somehow..
                    if (World.Players[playerTurn % 4] == HUMAN) {
                        Log.d("updateMultiWait", "...But it is not our playerTurn, so advance...");
                    }
                }
            }
        }
    }

    /**
     * Pause between turns. The first call increments World.turn, which makes the discard just
     * written at offset + 1 the latest discard, and stamps the time. Once delaytime × speed has
     * passed, it draws the next wall tile and passes the turn on; for example, delaytime 300000000
     * ns with speed 2 waits 0.6 s.
     */
    private void updateTurn(List<Input.TouchEvent> touchEvents) {
        // Demo mode multiplies its 1 ns delay by 1000000000, which gives 1 s between turns.
        float speed = 2;
        if (demoMode) {
            speed = 1000000000f;
        }
        if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
            snapshotTime = System.nanoTime();
            oneTime = true;
            World.turn++;
            return;
        }
        if (System.nanoTime() - snapshotTime > delaytime * speed) {
            isChow = false;
            isPong = false;
            isWin = false;
            winRejected = true;
            chowRejected = true;
            // CurrentTile moves to the next wall tile, which becomes the next seat's draw.
            CurrentTile++;
            // playerTurn can exceed 3 here; updatePlay takes it modulo 4 when it sees the new
            // tile.
            playerTurn++;
            fallbackTurn = playerTurn;
            // In multiplayer the state is not changed here; nextMultiplayerTurn is called instead.
            if (World.multiplayer) { //Do multiplayer advancement steps, otherwise just continue
                nextMultiplayerTurn();
            } else {
                state = GameState.Playing;
                if (demoMode == false) {
                    // Single player saves the settings after each turn, except in demo mode.
                    Settings.save();
                }
            }
            oneTime = false;
        }
    }

    /**
     * Resolves a chow. The human's own chow melds the row in chowSelected, a remote human's chow
     * waits in MultiWait, and in any other case a bot decides with checkLevel3Chow and
     * validateChow.
     */
    private void updateChow(List<Input.TouchEvent> touchEvents) {
        //TODO use touchEvents to process player's choice of which chow option to use (if not auto-applying chow)
        if ((playerTurn == PLAYER) && (demoMode == false)) { // YOur decision to chow
            Log.d("updateChow", "selectedTile=" + selectedTile);
            if (World.turn - chowCount - pongCount > 0) { // Chow the selected Chow 1-3, What if they are invalid selections?
                // The row comes from chowSelected, which markChow or a touch on an option set.
                meldChow(PLAYER, chows[chowSelected][0], chows[chowSelected][1], chows[chowSelected][2]);
            }
            selectedTile = 13;
            isChow = false;
            isPong = false;
            isKong = false;
            pongPlayer = -1;
            chowPlayer = -1;
        } else if (World.multiplayer && (chowPlayer != -1) && (World.Players[chowPlayer] == HUMAN) && playerTurn != PLAYER) { //Current turn is Non-player, we wait on their input
            // The chow is left to the remote player.
            Log.d("updateChow", "Switching to MultiWait state");
            state = GameState.MultiWait;
        } else {// AI Chow decision
            Log.d("updateChow", "playerTurn=" + playerTurn + " turn=" + World.turn + " chowCount=" + chowCount + "  pongCount=" + pongCount);
            // In Java && binds tighter than ||, so a level below 0 always chows and any other
            // level chows only when checkLevel3Chow agrees.
            if ((Settings.level < 0) || ((Settings.level >= 0)) && (checkLevel3Chow(playerTurn, World.DiscardPile[World.turn - chowCount - pongCount]))) {
                if (Settings.soundEnabled)
                    Assets.chow.play(1);
                // The meld happens only when all three tiles of the selected row are available.
                if ((World.turn - chowCount - pongCount) >= 0 && validateChow(playerTurn, chows[chowSelected][0], chows[chowSelected][1], chows[chowSelected][2])) {
                    meldChow(playerTurn, chows[chowSelected][0], chows[chowSelected][1], chows[chowSelected][2]);
                }
            }
            // Whether or not the bot melded a chow, the offer is closed and play continues.
            chowRejected = true;
            state = GameState.Playing;
            pongPlayer = -1;
            chowPlayer = -1;
            // In multiplayer a bot's chow decision is stored in the match data through persist.
            if (World.multiplayer && World.Players[playerTurn % 4] == BOT) {
                MainActivity.mTurnData.persist();
            }
        }
    }

    // Each chow tile must be in the hand or be the last discarded tile
    private boolean validateChow(int playerTurn, int selected1, int selected2, int selected3) {
        // For example, row 11, 12, 13 passes when 11 and 12 are undeclared in the hand and 13 is
        // the latest discard.
        return (((findInHand(playerTurn, selected1) != -1) || (selected1 == World.DiscardPile[World.turn - chowCount - pongCount])) &&
                ((findInHand(playerTurn, selected2) != -1) || (selected2 == World.DiscardPile[World.turn - chowCount - pongCount])) &&
                ((findInHand(playerTurn, selected3) != -1) || (selected3 == World.DiscardPile[World.turn - chowCount - pongCount])));
    }

    /**
     * Resolves a pong. For the human it reacts to Pong, Kong, Wu and Get touches and otherwise
     * waits. In multiplayer another seat's claim is passed to MultiWait or decided here for one
     * bot, and in single player the bot decides with checkLevel3Pong.
     */
    private void updatePong(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        if ((pongPlayer == PLAYER) && (demoMode == false)) { // YOur decision to Pong
            // A kong is offered when the hand already holds three undeclared copies of the
            // discard.
            if (World.DiscardPile[World.turn - chowCount - pongCount] != -1) {
                if ((checkKonginPong(World.DiscardPile[World.turn - chowCount - pongCount]))) {
                    isKong = true;
                } else {
                    isKong = false;
                }
            }
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    if (inBounds(event, 250, 500, 100, 60)) { // Pong button
                        // The pong is melded and all offers close; meldPong also sets Playing
                        // itself.
                        meldPong(pongPlayer, pongTile);
                        selectedTile = 13;
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        isKong = false;
                        isChow = false;
                        pongPlayer = -1;
                        chowPlayer = -1;
                        state = GameState.Playing;
                        return;
                    } else if (isKong && inBounds(event, 350, 500, 100, 60)) { // Kong button
                        Log.d("updatePong", "updatePong Kong selected");
                        // meldKong declares three hand tiles and updates both pongCount and
                        // kongCount.
                        meldKong(pongPlayer, pongTile);
                        selectedTile = 13;
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        pongPlayer = -1;
                        isKong = false;
                        isChow = false;
                        chowPlayer = -1;
                        state = GameState.Playing;
                        return;
                    } else if (inBounds(event, 450, 500, 100, 60) && (isWin)) { // Wu button
                        Log.d("updatePlay", "Win button pressed");
                        if (Settings.soundEnabled)
                            Assets.win.play(1);
                        // Wu goes to the result only when a winner is set; otherwise the win offer
                        // is closed.
                        if (winningPlayer != -1) {
                            isWin = false;
                            oneTime = false;
                            state = GameState.SecWu;
                            Log.d("updateSecWu", "updateSecWU (from updatePong");
                        } else {
                            Log.d("updateWin", "ERROR: updateWin (from updatePong) rejected");
                            isWin = false;
                            winRejected = true;
                        }
                        return;
                    } else if (inBounds(event, 80, 500, 100, 60)) { //Get selected button
                        if (Settings.soundEnabled)
                            Assets.deal.play(1);
                        // Get declines the pong and any win on this discard.
                        pongRejected = true;
                        chowRejected = true;
                        isPong = false;
                        isKong = false;
                        isWin = false;
                        winningPlayer = -1;
                        pongPlayer = -1;
                        state = GameState.Playing;
                        return;
                    }

                }
            }
        } else {
            // Multiplayer: the decision of a human claimant is awaited in MultiWait, with
            // playerTurn set to that seat.
            if (World.multiplayer == true) {
                if ((World.Players[pongPlayer] == HUMAN)) { // wait for the claiming player's decision
                    playerTurn = pongPlayer;
                    state = GameState.MultiWait;
                    return;
                } else if (pongPlayer - 1 == PLAYER) { // Process the pong here and persist the turn data
                    // When the claimant is the seat after this device (pongPlayer - 1 == PLAYER,
                    // e.g. seat 1 when PLAYER is 0), this device decides for that bot and persists
                    // the result.
                    if (Settings.level < 0) {
                        if (Settings.soundEnabled) {
                            Assets.pong.play(1);
                        }
                        meldPong(pongPlayer, pongTile);
                    } else {
                        if (checkLevel3Pong(pongPlayer, pongTile)) {
                            if (Settings.soundEnabled)
                                Assets.pong.play(1);
                            meldPong(pongPlayer, pongTile);
                        }
                    }
                    pongRejected = true;
                    chowRejected = true;
                    pongPlayer = -1;
                    chowPlayer = -1;
                    state = GameState.Playing;
                    MainActivity.mTurnData.persist();
                    return;
                } else {
                    // Any other claimant is waited for in MultiWait.
                    playerTurn = pongPlayer;
                    state = GameState.MultiWait;
                    return;
                }
            } else { //Single-player AI opponents choose to claim tile
                // Single player: a level below 0 always pongs; at other levels the bot pongs only
                // when checkLevel3Pong agrees.
                if (Settings.level < 0) {
                    if (Settings.soundEnabled)
                        Assets.pong.play(1);
                    meldPong(pongPlayer, pongTile);
                } else {
                    if (checkLevel3Pong(pongPlayer, pongTile)) {
                        if (Settings.soundEnabled)
                            Assets.pong.play(1);
                        meldPong(pongPlayer, pongTile);
                    }
                }
                // The offer is closed whether or not the bot melded.
                pongRejected = true;
                chowRejected = true;
                pongPlayer = -1;
                chowPlayer = -1;
                state = GameState.Playing;
                return;
            }
        }
    }

    /**
     * Win offer screen for the human, after playerTurn has been switched to them. Unlike the other
     * handlers it reacts to touch-down: Pong melds and continues, Wu goes to SecWu, and Get
     * declines and restores playerTurn from fallbackTurn.
     */
    private void updateWin(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                if (isPong && inBounds(event, 250, 500, 100, 60)) { // Pong button
                    meldPong(pongPlayer, pongTile);
                    selectedTile = 13;
                    pongRejected = true;
                    chowRejected = true;
                    isPong = false;
                    isKong = false;
                    isChow = false;
                    isWin = false;
                    pongPlayer = -1;
                    chowPlayer = -1;
                    state = GameState.Playing;
                    return;
                } else if (inBounds(event, 450, 500, 100, 60)) { // Wu button
                    Log.d("updatePlay", "Win button pressed");
                    if (Settings.soundEnabled)
                        Assets.win.play(1);

                    state = GameState.SecWu;
                    return;
                } else if (inBounds(event, 80, 500, 100, 60)) { //Get selected button
                    if (Settings.soundEnabled)
                        Assets.deal.play(1);
                    Log.d("updateWin", "Get selected..");
                    pongRejected = true;
                    chowRejected = true;
                    winRejected = true;
                    isPong = false;
                    isKong = false;
                    isWin = false;
                    pongPlayer = -1;
                    // The turn goes back to the seat that was playing before the switch.
                    playerTurn = fallbackTurn;
                    state = GameState.Playing;
                    return;
                }

            }
        }
    }

    // Allows player to share win to facebook
    private void updateSecWu(List<Input.TouchEvent> touchEvents) {
        // Result screen for a win. Demo mode waits delaytime × 10000000000 ns, which is 10 s at
        // the 1 ns demo delay. Otherwise Continue goes to GameWin, and Share first starts the
        // DisplayFacebook activity.
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        // Animations are dropped on every frame so that no tile moves over the result.
        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    oneTime = false;
                    state = GameState.GameWin;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    if (inBounds(event, 720, 500, 300, 70)) {

                        oneTime = false;
                        state = GameState.GameWin;
                        return;
                    } else if (inBounds(event, 150, 500, 300, 70)) { // Share button
                        // The share activity opens and the state moves on to GameWin at the same
                        // time.
                        Intent intent = new Intent((Activity) AndroidGame.appContext, DisplayFacebook.class);
                        ((Activity) AndroidGame.appContext).startActivity(intent);
                        state = GameState.GameWin;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Score screen: drawGameWinUI computes the points, and this waits for Continue, or in demo
     * mode for 10 s at the demo delay. It then goes to EndRound, or to EndRoundWait in
     * multiplayer.
     */
    private void updateGameWin(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    oneTime = false;
                    state = GameState.EndRound;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    if (inBounds(event, 700, 500, 300, 70)) {
                        oneTime = false;
                        // In multiplayer the other players must finish the round before the
                        // summary.
                        if (World.multiplayer)
                            state = GameState.EndRoundWait;
                        else
                            state = GameState.EndRound;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Round summary. With the wall used up and no winner it becomes a drawn game. Otherwise
     * Continue adds winTable to the banks, records achievements and high scores, shows the
     * interstitial ad if it has loaded, and advances the round.
     */
    private void updateEndRound(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        Log.d("updateEndRound", "updateEndRound");

        // The game is drawn when no tile is left before the 14-tile reserve; for example,
        // totalTiles 144, CurrentTile 130 and no kongs give 0.
        if (((totalTiles - CurrentTile - kongCount - 14) <= 0) && (winningPlayer == -1)) { //Game is Drawn.. switch to DrawnGame state
            state = GameState.DrawnGame;
            return;
        }


        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    if (advanceRound(winningPlayer) == false) {
                        state = GameState.GameOver;
                    } else {
                        state = GameState.Init;
                    }
                    oneTime = false;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    if (inBounds(event, 660, 300, 200, 70)) {
                        if (Settings.soundEnabled)
                            Assets.deal.play(1);
                        // Here the round's payouts become permanent; drawEndRoundUI shows the same
                        // sums beforehand.
                        for (int k = 0; k < 4; k++) {
                            World.Bank[k] += winTable[k]; //Add winnings
                        }
                        // A strict lead over all three other seats in this round's payouts counts
                        // as a game win for the achievement.
                        if ((winTable[PLAYER] > winTable[LEFT]) && (winTable[PLAYER] > winTable[RIGHT]) && (winTable[PLAYER] > winTable[TOP])) {//PLAYER won
                            g.drawText(congratulations, 80, 130, -1, 15);
                            add_achievement(game.getString(R.string.achievement_1000_game_wins), Settings.TOTAL_GAME_WINS, 1);
                        }
                        // TOTAL_BANK keeps the highest bank reached so far.
                        if (World.Bank[PLAYER] > Settings.Achievements[Settings.TOTAL_BANK]) { // Are we a high scorer?
                            Settings.Achievements[Settings.TOTAL_BANK] = World.Bank[PLAYER];
                        }
                        // Per-level high score slots: levels 0, 1, 3 and 6 map to LEVEL0, LEVEL1,
                        // LEVEL2 and LEVEL3HIGHSCORE, and other levels record nothing. The slot is
                        // set to the current bank without comparing it with the old value.
                        if (Settings.level == 0) {
                            Settings.Achievements[Settings.LEVEL0HIGHSCORE] = World.Bank[PLAYER];
                        } else if (Settings.level == 1) {
                            Settings.Achievements[Settings.LEVEL1HIGHSCORE] = World.Bank[PLAYER];
                        } else if (Settings.level == 3) {
                            Settings.Achievements[Settings.LEVEL2HIGHSCORE] = World.Bank[PLAYER];
                        } else if (Settings.level == 6) {
                            Settings.Achievements[Settings.LEVEL3HIGHSCORE] = World.Bank[PLAYER];
                        }
                        // A NullPointerException from posting the score or from analytics is
                        // caught and ignored.
                        try {
                            Settings.addScore(World.Bank[PLAYER]);
                            Bundle params = new Bundle();
                            params.putString("item_id", "2");
                            params.putString("item_name", "Login");
                            params.putString("content_type", "image");
                            AndroidGame.mFirebaseAnalytics.logEvent("post_score", params);
                        } catch (NullPointerException e) {
                        }

                        // Counts completed rounds; the ad below is shown only if the interstitial
                        // has finished loading.
                        adRotator++;

                        ((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
                            public void run() {

                                if (AndroidGame.interstitial.isLoaded()) {
                                    AndroidGame.interstitial.show();
                                }

                            }
                        });

                        // Adds this round's 41 achievement counters to the stored totals and empties
                        // them, so that each round is counted once. Both arrays must hold at least 41
                        // entries.
                        for (int z = 0; z < 41; z++) {//Update achievement scores
                            Settings.Achievements[z] += Achievements[z];
                            Achievements[z] = 0;
                        }

                        // advanceRound returns false after round 7, which ends the game.
                        if (advanceRound(winningPlayer) == false) {
                            state = GameState.GameOver;
                        } else {
                            state = GameState.Init;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drawn game summary. Demo mode advances after 10 s at the demo delay; otherwise Continue
     * advances the round. No winTable values are added to the banks here.
     */
    private void updateDrawnGame(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        Input.TouchEvent event;
        Graphics g = game.getGraphics();
        Log.d("updateDrawnGame", "updateDrawnGame");
        while (!movingTile.isEmpty()) {
            movingTile.removeFirst();
        }
        if (demoMode == true) {
            if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else {
                if (System.nanoTime() - snapshotTime > delaytime * 10000000000.0f) {
                    if (advanceRound(winningPlayer) == false) {
                        state = GameState.GameOver;
                    } else {
                        state = GameState.Init;
                    }
                    oneTime = false;
                    return;
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    if (inBounds(event, 720, 500, 200, 70)) {
                        if (Settings.soundEnabled)
                            Assets.deal.play(1);
                        if (advanceRound(5) == false) {
                            state = GameState.GameOver;
                        } else {
                            state = GameState.Init;
                        }
                        return;
                    }
                }
            }
        }
    }

    //Handles behavior between rounds in a multiplayer match
    private void updateEndRoundWait(List<Input.TouchEvent> touchEvents) {
        // Marks this device's seat as finished (playerState 1) on every frame, and writes all
        // player states to the log about every 5 s. processResult moves on from EndRoundWait once
        // checkEndGameSync passes.
        touchEvents.size();
        MainActivity.mTurnData.playerState[PLAYER] = 1;
        if (oneTime == false) { // We don't want to go to the Turn state immediately. Also initialize timer
            snapshotTime = System.nanoTime();

            oneTime = true;
        } else {
            if (System.nanoTime() - snapshotTime > 5000000000f) {
                oneTime = false;
                Log.d("updateEndRoundWait", "updateEndRoundWait");
                Log.d("updateEndRoundWait", "PLAYER=" + PLAYER);
                Log.d("updateEndRoundWait", "playerTurn=" + playerTurn);
                Log.d("updateEndRoundWait", "winningplayer=" + winningPlayer);
                for (int i = 0; i < 4; i++)
                    Log.d("updateEndRoundWait", "playerState[" + i + "]=" + MainActivity.mTurnData.playerState[i]);
            }
        }
    }

    /**
     * Game over. Demo mode returns to Ready after 10 s at the demo delay, and multiplayer moves to
     * MultiWait. Otherwise Continue checks the last-place and round-win achievements, adds
     * winTable to the banks and starts again at Ready.
     */
    private void updateGameOver(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();

        //demo one board mode
        if (demoMode) {
            if (!oneTime) {
                snapshotTime = System.nanoTime();
                oneTime = true;
            } else if (System.nanoTime() - snapshotTime > (delaytime * 10000000000.0f)) {
                World.round = 0;
                state = GameState.Ready;
            }
            return;
        }

        //continue
        if (World.multiplayer) {
            Log.d("updateGameOver", "Multiplayer Game Over, Switching to MultiWait state");
            state = GameState.MultiWait;
            return;
        }

        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // only touch-up events count
            if (event.type != Input.TouchEvent.TOUCH_UP) {
                continue;
            }
            // Continue area of 300 × 80 at (125, 480), where drawGameOverUI draws the button.
            if (inBounds(event, 125, 480, 300, 80)) {
                if (Settings.soundEnabled) {
                    Assets.deal.play(1);
                }

                //check achievements
                if (winTable[PLAYER] < winTable[LEFT] && winTable[PLAYER] < winTable[RIGHT] && winTable[PLAYER] < winTable[TOP]) {
                    // Last place means strictly lower payouts than all three other seats.
                    add_achievement(game.getString(R.string.achievement_oops___i_came_last), Settings.TOTAL_LAST, (int) Settings.Achievements[Settings.TOTAL_LAST]);
                }

                //start over
                World.round = 0;
                state = GameState.Ready;

                // Each bank plus its payout is cast to int when stored.
                for (int k = 0; k < 4; k++) {
                    World.Bank[k] = (int) (World.Bank[k] + winTable[k]);
                }

                if (winTable[PLAYER] > winTable[TOP] && winTable[PLAYER] > winTable[LEFT] && winTable[PLAYER] > winTable[RIGHT]) {
                    add_achievement(game.getString(R.string.achievement_1000_round_wins), Settings.TOTAL_ROUND_WINS, (int) Settings.Achievements[Settings.TOTAL_ROUND_WINS]);
                }

                return;
            }
        }
    }

    /**
     * Draw order is background, moving tiles, the current state's view, pop-ups and then the
     * tutorial help icon, so later layers cover earlier ones.
     */
    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();

        g.drawPixmap(Assets.background, 0, 0);

        for (Tile aTile : movingTile) {
            aTile.draw(game);
        }

        if (state == GameState.Ready) {
            drawReadyUI();
        }
        if (state == GameState.Init) {
            drawInitUI();
        }
        if (state == GameState.Start) {
            drawStartUI();
        }

        if (state == GameState.MultiWait) {
            drawMultiWaitUI();
        }

        if (state == GameState.Playing) {
            drawPlayingUI();
        }
        if (state == GameState.Turn) {
            drawTurnUI();
        }
        if (state == GameState.Chow) {
            drawChowUI();
        }
        if (state == GameState.Pong) {
            drawPongUI();
        }
        if (state == GameState.Win) {
            drawWinUI();
        }
        if (state == GameState.SecWu) {
            drawSecWuUI();
        }
        if (state == GameState.GameWin) {
            drawGameWinUI();
        }
        if (state == GameState.EndRound) {
            drawEndRoundUI();
        }
        if (state == GameState.DrawnGame) {
            drawDrawnGameUI();
        }
        if (state == GameState.EndRoundWait) {
            drawEndRoundWaitUI();
        }
        if (state == GameState.GameOver) {
            drawGameOverUI();
        }

        for (PopUp aPopUp : popUp) {
            aPopUp.draw(game);
        }

        if ((state == GameState.Playing || state == GameState.Turn) && MainActivity.TUTORIAL) {
            g.drawPixmap(Assets.help, 800, 0);
        }
    }

    /**
     * Ready backdrop: with animations on, 136 blank tiles at random positions (x 100-799, y
     * 100-499) and angles of 1-360; a new Random on each frame gives a new scatter every frame.
     */
    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        Random random = new Random();

        if (Settings.AnimationEnabled) {
            for (int i = 0; i < 136; i++) {
                random.nextInt(136);
                int x = random.nextInt(700) + 100;
                int y = random.nextInt(400) + 100;
                int deg = random.nextInt(360) + 1;

                g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles], x, y, 50, 60 , deg );
            }
        }
    }

    /**
     * Shows the table and a box naming the seat being waited for.
     */
    private void drawMultiWaitUI() {
        Graphics g = game.getGraphics();

        Random random = new Random();
        Integer ellipsis = random.nextInt(5);

        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();

        String ellipsis_string = "";

        for (int i = 0; i < ellipsis; i++) {
            ellipsis_string = ellipsis_string + ".";
        }

        g.drawBox(170, 380, 550, 100, Color.WHITE, Color.BLACK);
        // playerTurn % 4 indexes World.playerNames; -1 shows a general waiting message.
        if (playerTurn != -1) {
            g.drawText("MULTIWAIT: Waiting for " + World.playerNames[playerTurn % 4], 175, 430, Color.WHITE, 40);
        } else {
            g.drawText("Waiting...", 175, 430, Color.WHITE, 40);
        }
    }

    /**
     * Normal play view: the status, hands and discards, then any offer buttons with the tile
     * concerned, then the drawn tile through DisplayInPlay.
     */
    private void drawPlayingUI() {
        Graphics g = game.getGraphics();

        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();

        if (isChow) {
            highlightTile(pongPlayer, World.DiscardPile[World.turn - chowCount - pongCount]);

            //find out how many chow sets are available
            if (chows[0][0] != -1 && chows[1][0] != -1 && chows[2][0] != -1) {
                // The box width follows which chow rows exist: 480 for three rows, 340 for two
                // adjacent rows and 170 for one row, each starting at that row's x.
                g.drawBox(g.getWidth() / 2 - 310, g.getHeight() - 140 - 300, 480, 80, Color.WHITE, Color.BLACK);
            } else if (chows[0][0] != -1 && chows[1][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 310, g.getHeight() - 140 - 300, 340, 80, Color.WHITE, Color.BLACK);
            } else if (chows[1][0] != -1 && chows[2][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 164, g.getHeight() - 140 - 300, 340, 80, Color.WHITE, Color.BLACK);
            } else if (chows[0][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 310, g.getHeight() - 140 - 300, 170, 80, Color.WHITE, Color.BLACK);
            } else if (chows[1][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 160, g.getHeight() - 140 - 300, 170, 80, Color.WHITE, Color.BLACK);
            } else if (chows[2][0] != -1) {
                g.drawBox(g.getWidth() / 2 - 8, g.getHeight() - 140 - 300, 170, 80, Color.WHITE, Color.BLACK);
            }

            // Each available row is drawn as a button with its three tiles; the selected row uses
            // button1 and the others button2.
            if (chows[0][0] != -1) {
                if (chowSelected == 0) {
                    g.drawScaledPixmap(Assets.button1, g.getWidth() / 2 - 300, g.getHeight() - 134 - 300, 150, 80);
                } else {
                    g.drawScaledPixmap(Assets.button2, g.getWidth() / 2 - 300, g.getHeight() - 134 - 300, 150, 80);
                }

                for (int j = 0; j < 3; j++) {
                    drawTile(chows[0][j], j * 45 + (g.getWidth() / 2 - 290), g.getHeight() - 130 - 300, 50, 60, 0);
                }
            }

            if (chows[1][0] != -1) {
                if (chowSelected == 1) {
                    g.drawScaledPixmap(Assets.button1, g.getWidth() / 2 - 150, g.getHeight() - 134 - 300, 150, 80);
                } else {
                    g.drawScaledPixmap(Assets.button2, g.getWidth() / 2 - 150, g.getHeight() - 134 - 300, 150, 80);
                }

                for (int j = 0; j < 3; j++) {
                    drawTile(chows[1][j], j * 45 + (g.getWidth() / 2 - 140), g.getHeight() - 130 - 300, 50, 60, 0);
                }
            }

            if (chows[2][0] != -1) {
                if (chowSelected == 2) {
                    g.drawScaledPixmap(Assets.button1, g.getWidth() / 2, g.getHeight() - 134 - 300, 150, 80);
                } else {
                    g.drawScaledPixmap(Assets.button2, g.getWidth() / 2, g.getHeight() - 134 - 300, 150, 80);
                }

                for (int j = 0; j < 3; j++) {
                    drawTile(chows[2][j], j * 45 + g.getWidth() / 2, g.getHeight() - 130 - 300, 50, 60, 0);
                }
            }

            drawButton(180, 500, chow_btn);
            drawButton(80, 500, get_btn);
        }

        if (isPong) {
            //give player pong button
            highlightTile(chowPlayer, pongTile);

            drawButton(280, 500, pong_btn);
            drawButton(80, 500, get_btn);
        }

        if (isKong) {
            //give player kong button
            drawButton(380, 500, kong_btn);
        }

        // The win offer also highlights winningTile.
        if (isWin) {
            drawButton(480, 500, win_btn);
            drawButton(80, 500, get_btn);

            highlightTile(winningPlayer, winningTile);
        }

        DisplayInPlay();
    }

    /**
     * The Chow and Turn states show only the table; the claim and the pause are handled in update.
     */
    private void drawChowUI() {
        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
    }

    private void drawTurnUI() {
        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
    }

    /**
     * Pong offer view: buttons at x 480 (win, if offered), 380 (kong, if offered), 280 and 80,
     * with the discard highlighted.
     */
    private void drawPongUI() {
        DisplayGameStatus();
        DisplayDiscards();
        DisplayCurrentHand();

        int play_position = (World.turn - chowCount - pongCount - 1) % 18;
        Math.abs((World.turn - chowCount - pongCount) / 18);

        int h = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight();
        int w = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth();

        highlightTile(pongPlayer, pongTile);

        if (isWin) {
            drawButton(480, 500, win_btn);
        }

        if (isKong) {
            drawButton(380, 500, kong_btn);
        }

        drawButton(280, 500, pong_btn);
        drawButton(80, 500, get_btn);
    }

    /**
     * Win offer view; the Win and Get buttons are always shown.
     */
    private void drawWinUI() {
        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
        DisplayInPlay();

        if (isPong) {
            drawButton(280, 500, pong_btn);
        }

        if (isKong) {
            drawButton(380, 500, kong_btn);
        }

        drawButton(480, 500, win_btn);
        drawButton(80, 500, get_btn);
    }

    /**
     * Drawn game view with the banks. Round label: rounds 0-3 are East, 4-7 South, 8-11 West and
     * 12-15 North, numbered R1-R4 within each, so round 5 gives South R2.
     */
    private void drawDrawnGameUI() {
        Graphics g = game.getGraphics();
        String round;

        if (World.round < 4) {
            round = eastLabel + " R" + (World.round % 4 + 1);
        } else if (World.round < 8) {
            round = southLabel + " R" + (World.round % 4 + 1);
        } else if (World.round < 12) {
            round = westLabel + " R" + (World.round % 4 + 1);
        } else if (World.round < 16) {
            round = northLabel + " R" + (World.round % 4 + 1);
        } else {
            round = " ";
        }

        g.drawText(" " + drawn_game, 540, 150, Color.RED, 40);
        g.drawText(" " + round_text + " " + round, 200, 150, Color.WHITE, 40);
        g.drawScaledPixmap(Assets.box, 150, 180, 500, 150);

        for (int i = 0; i < 4; i++) {
            String tempStr = getPlayerString(i) + " ";
            g.drawText(tempStr, 200, 128 + i * 30 + 90, Color.BLACK, 30);
            g.drawText(" " + World.Bank[i], 480, 128 + i * 30 + 90, Color.BLACK, 30);
        }

        if (!demoMode) {
            drawButton(720, 500, continue_btn);
        }

        // The player's hand is laid out along the bottom; no winning tile is drawn in a drawn
        // game.
        DisplayWinningHand(PLAYER);
    }

    /**
     * Win announcement with the winning tile, the Continue button and the share button.
     */
    private void drawSecWuUI() {
        Graphics g = game.getGraphics();

        DisplayGameStatus();
        DisplayCurrentHand();
        DisplayDiscards();
        DisplayInPlay();

        g.drawScaledPixmap(Assets.box, 80, 290, 850, 300);
        // A win by the discarder is also worded as self-drawn.
        if (selfDrawn || (winningPlayer == discardPlayer)) {
            g.drawText(winner_is + " " + getPlayerString(winningPlayer) + " " + self_drawn, 110, 340, Color.BLACK, 40);
        } else {
            g.drawText(winner_is + " " + getPlayerString(winningPlayer) + " " + from + " " + getPlayerString(discardPlayer), 110, 340, Color.BLACK, 40);
        }

        if (state != GameState.DrawnGame) {
            drawTile(winningTile, 450, 400, 70, 90, 0);
        }

        if (!demoMode) {
            drawButton(700, 500, continue_btn);
            g.drawScaledPixmap(Assets.facebookBtn, 150, 500, 150, 60);
        }
    }

    private void DisplayPlayerNames() {
        Graphics g = game.getGraphics();

        int[][] temppoint = new int[4][2];
    }

    private void drawGameWinUI() {
        Graphics g = game.getGraphics();

        g.drawText(winner_is + " " + getPlayerString(winningPlayer), 60, 40, Color.WHITE, 40);

        if (selfDrawn || (winningPlayer == discardPlayer)) {
            g.drawText(self_drawn, 510, 40, Color.WHITE, 40);
        } else {
            g.drawText(from + " " + getPlayerString(discardPlayer), 510, 40, Color.WHITE, 40);
        }

        if (winnings == 0) {
            winnings = getWinnings(winningPlayer);

            for (int i = 0; i < 4; i++) {
                if (winningPlayer == i) {
                    winTable[i] = (3 * winnings);
                } else if (winnings <= 25) {
                    winTable[i] = (-winnings);
                } else if (discardPlayer == i) {
                    winTable[i] = (-3 * winnings + 50);
                } else {
                    winTable[i] = (-25);
                }
            }
        }

        g.drawText(winningString, 60, 100, Color.WHITE, 30);
        g.drawScaledPixmap(Assets.box, 150, 180, 500, 150);

        for (int i = 0; i < 4; i++) {
            String tempStr = getPlayerString(i) + " ";
            g.drawText(tempStr, 200, 128 + i * 30 + 90, Color.BLACK, 30);
            g.drawText(" " + winTable[i], 480, 128 + i * 30 + 90, Color.BLACK, 30);
        }

        if (!demoMode) {
            drawButton(720, 500, continue_btn);
        }

        DisplayWinningHand(winningPlayer);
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

		playerHand[] Hand = new playerHand[15];
		int[] T = new int[42];
		int[] TP = new int[42];
		int[] TB = new int[42];
		int[] S = new int[42];

		chickenLevel = false;


		if (wPlayer == -1) { // winning player was not specified
			if(winningPlayer==-1) { // must be a discarded tile
				wPlayer = CheckWinDiscard(World.Hand, World.DiscardPile[World.turn-chowCount-pongCount]);
				selfDrawn = false;
			}
			if(wPlayer==-1) { // must be a drawn tile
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
		for(i = 0; i < 14; i++) {		// only 13 tiles in hand + 1 winning tile = 14
			if(Hand[i].Tile < 34) { // 0 - 33
				if(Hand[i].isDeclared()) {
					S[Hand[i].Tile + 1]++; // declared tiles
				} else {
					T[Hand[i].Tile + 1]++; // concealed/closed tiles
				}
				TP[Hand[i].Tile + 1]++; // all tiles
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

		if(honorCount + characterCount == 14 && characterCount > 0) {
			points+=40;
			winningString = winningString + "," + "Mixed Character";
		}

		if(honorCount + bambooCount == 14 && bambooCount > 0) {
			points+=40;
			winningString = winningString + "," + "Mixed Bamboo";
		}

		if(honorCount + stoneCount == 14 && stoneCount > 0) {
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
		} else if(World.turn < 4) {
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

		if(points > 320) {
			points = 320;
		}

		if(points < 1) {
			points = 1;
		}

		winningString = "Points " + points + " " + winningString;

		return points;
	} // end getWinnings

	/****************
	 * Display Winning Hand:
	 ****************/

	private void DisplayWinningHand(int winner) {

		// Display the hand of each player, the winner's hand along the bottom
		int j = 0;
		String ph_status = "";
		int nx = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 85;
		int ny = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 70;
		int rh = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight() - 40;
		int su, sy;
		Graphics g = game.getGraphics();

		int i = 0;
		j = 0;
		su = 0;
		// The winner's row is skipped and su moves later rows up by rh. With winner = 1, player 0
		// draws at offset 0, player 2 at rh and player 3 at 2 * rh.
		for(j = 0; j < 4; j++) {
			if(j != winner) {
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

		j = winner;
		i = 0;

		for(i = 0; i < 13; i++) {
			drawTile(World.Hand[j][i].Tile, 10 + (i * (ny - 10)), 590, 70, 90,0);
		}
		i = 0;

		for(i = 0; i < 8; i++) {
			if(flowers[j][i] != 0) {
				drawTile(flowers[j][i], 710 + (i * (ny - 10)), 590, 70, 90,0);
			}
		}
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

		rr = " R" + (1 + (World.round % 4));

		if((totalTiles - CurrentTile - kongCount - 14) <= 0 && winningPlayer == -1) {
			g.drawText(" " + drawn_game, 540, 200, Color.RED, 40);
		}

		g.drawText(" " + round_text + " " + rr, 200, 200, Color.WHITE, 40);
		g.drawScaledPixmap(Assets.box, 140, 260, 420, 180);
		for(int i = 0; i < 4; i++) {
			String ph_status = getPlayerString(i);
			g.drawText(ph_status, 160, 300 + (i * 30), Color.BLACK, 30);
			ph_status = " " + (World.Bank[i] + winTable[i]);
			g.drawText(ph_status, 400, 300 + (i * 30), Color.BLACK, 30);
		}

		DisplayGameStatus();

		if(!demoMode) {
			rr = continue_btn;
			drawButton(660, 300, rr);
		}
	}

	
	private void drawEndRoundWaitUI() {
		Graphics g = game.getGraphics();
		String temp = " ";
		
		if(World.round < 4) {
			temp = eastLabel + " R"+ (World.round%4 + 1);
		} else if(World.round < 8) {
			temp = southLabel + " R"+ (World.round%4 + 1);
		} else if(World.round < 12) {
			temp = westLabel + " R"+ (World.round%4 + 1);
		} else	if(World.round < 16) {
			temp = northLabel + " R"+ (World.round%4 + 1);
		} 
		if((GameScreen.totalTiles - GameScreen.CurrentTile - GameScreen.kongCount - 14) <= 0 && winningPlayer == -1) {
			g.drawText(" " + drawn_game,540,200,Color.RED, 40);
		}
	
		g.drawText(" ENDROUNDWAIT: Round" + round_text + " " + temp, 200, 200, Color.WHITE, 40);
		g.drawScaledPixmap(Assets.box,  140, 260, 420, 180);
		
		for(int i = 0;i < 4; i++) {
			String playerS = getPlayerString(i);
			g.drawText(playerS, 160, i * 30 + 300, Color.BLACK, 30);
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
		if(!demoMode)
			drawButton(125,480,continue_btn );
	}
	
	
	private void DisplayGameStatus() {
		Graphics g = game.getGraphics();
		String temp = " R" + ((World.round%4)+1);
		int playerWind = getPlayerWind(PLAYER);
		String temp2 = getWindString(playerWind);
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
		int rightSeatX;
		int playerTileStep;
		int opponentTileStep;
		boolean flipTile = true;
		rightSeatX = 890;
		playerTileStep = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 70;
		opponentTileStep = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 85;
		
		// animate dealing of tiles

		for(int i=0;i<13;i++) {
			Tile temp = new Tile(99,0,0,rightSeatX,80+(i*opponentTileStep),40,50,270,wait,flipTile);
			movingTile.add(temp);
			wait = wait + 0.25f;
			if(Settings.soundEnabled )
		      Assets.deal.play(1);
		}
		
		wait = 0.3f;
		
		for(int i = 0;i < 13; i++) {
			Tile temp = new Tile(99,0,0,110+(i*opponentTileStep),40,40,70,180,wait,flipTile);
			movingTile.add(temp);
			wait=wait+0.25f;
			if(Settings.soundEnabled )
		      Assets.deal.play(1);
		}

		wait = .60f;
		
		for(int i = 0;i < 13; i++) {
			Tile temp = new Tile(99,0,0,10,80+(i*opponentTileStep),40,50,90,wait,flipTile);
			movingTile.add(temp);
			wait = wait+ 0.25f;
			if(Settings.soundEnabled )
			      Assets.deal.play(1);
		}
		
		wait = 0.9f;
		for(int i = 0;i < 13; i++) {
			Tile temp = new Tile(World.Hand[PLAYER][i].Tile,0,0,45+(i*playerTileStep),600,85,100,0,wait,flipTile);
			movingTile.add(temp);
			wait = wait+ 0.25f;
			if(Settings.soundEnabled )
			      Assets.deal.play(1);
		}
	}
	
	private void DisplayCurrentHand() {
		Graphics g = game.getGraphics();
		
		int playerTileStep = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 70;
		int opponentTileStep = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 85;
		int tileHeight = Assets.tileImage[World.Hand[PLAYER][1].Tile].getHeight();
		
		SortCurrentHand();
		
		for(int i=0;i<13;i++) {
			if(i < declaredIndex[PLAYER]) {
				drawTile(declaredHand[PLAYER][i],55+(i * (playerTileStep-12)),630,65,80,0);
				if(kongFlag[PLAYER][i] == true) {
					drawTile(declaredHand[PLAYER][i],3*playerTileStep*i/4,685-tileHeight,75,80,90);
				}
			} else {
				World.Hand[PLAYER][i].Declared = false;
				if(i == selectedTile)
					drawTile(World.Hand[PLAYER][selectedTile].Tile,World.Hand[PLAYER][selectedTile].posX - 35,World.Hand[PLAYER][selectedTile].posY - 120,85,100,0);
				else
					drawTile(World.Hand[PLAYER][i].Tile,50+(i * playerTileStep),600,85,100,0);
			}
		}
		
		if(winningPlayer == RIGHT)
			g.drawBox(860,0,900,800,Color.BLACK, Color.DKGRAY);
		
		for(int i = 0;i < 13; i++) {
			if(i < declaredIndex[RIGHT]) {
				drawTile(declaredHand[RIGHT][i],890,60+(i*opponentTileStep),60,50,270);
				if(kongFlag[RIGHT][i] == true) {
					drawTile(declaredHand[RIGHT][i],890-opponentTileStep ,30+(i*opponentTileStep),50,70,0);
				}
			} else {
				if(!demoMode && (winningPlayer != RIGHT))
					g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles],890,80+(i*opponentTileStep),40,50,270);
				else
					drawTile(World.Hand[RIGHT][i].Tile,900,80+(i*opponentTileStep),60,50,270);
			}
		}
		
		if(winningPlayer == TOP)
			g.drawBox(80,30,800,90,Color.BLACK, Color.DKGRAY);
		
		for(int i = 0;i < 13; i++) {
			if(i < declaredIndex[TOP]) {
				drawTile(declaredHand[TOP][i],80+(i*opponentTileStep),40,60,60,0);
				if(kongFlag[TOP][i] == true) {
					drawTile(declaredHand[TOP][i],40 + (i*opponentTileStep),95,65,70,90);
				}
			} else {
				if(!demoMode && (winningPlayer != TOP))
					g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles],110+(i*opponentTileStep),40,40,70,180);
				else
					drawTile(World.Hand[TOP][i].Tile,80+(i*opponentTileStep),40,60,60,0);
			}
		}
		
		if(winningPlayer == LEFT)
			g.drawBox(0,0,80,800,Color.BLACK, Color.DKGRAY);
		
		for(int i = 0;i < 13; i++) {
			if(i < declaredIndex[LEFT]) {
				drawTile(declaredHand[LEFT][i],20,60+(i*opponentTileStep),60,50,90);
				if(kongFlag[LEFT][i] == true) {
					drawTile(declaredHand[LEFT][i],65 ,20+(i*opponentTileStep),50,70,180);
				}
			} else {
				if(!demoMode && (winningPlayer != LEFT))
					g.drawScaledRotatedPixmap(Assets.tileblanklarge[Settings.tiles], 10, 80+(i*opponentTileStep), 40, 50, 90);
				else
					drawTile(World.Hand[LEFT][i].Tile, 10, 80+(i*opponentTileStep), 60, 50, 90);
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
		
		int flowerStep = Assets.tileImage[World.Hand[PLAYER][1].Tile].getWidth() - 80;
		for(int i = 0;i < 8;i++) {
			if(flowers[PLAYER][i] != 0) {
				drawTile(flowers[PLAYER][i],460+((flowerStep-10)*i),510,50,60,0);			
			}
		}
		
		for(int i = 0;i < 8;i++) {
			if(flowers[RIGHT][i] != 0) {
				drawTile(flowers[RIGHT][i],830,360+i*flowerStep,70,50,270);		
			}
		}
		
		for(int i = 0;i < 8;i++) {
			if(flowers[TOP][i] != 0) {
				drawTile(flowers[TOP][i], 460+((flowerStep-10)*i), 110,50,60,0);
			}
		}

		for(int i = 0;i < 8;i++) {
			if(flowers[LEFT][i] != 0) {
				drawTile(flowers[LEFT][i], 80, 360+i*flowerStep,70,50,90);		
			}
		}
	}
	
	private void displayWindIndicator() {
		Graphics g = game.getGraphics();
		int dealerSeat = (World.dong + World.round)%4;
		int xPos = 20;
		int yPos = 20;
		int angle = 0;
		
		if (dealerSeat == PLAYER) {
			g.drawBox(15,645,40,55,Color.BLACK, Color.RED);
			xPos = 20;
			yPos = 650;
			angle = 0;
		} else if(dealerSeat == RIGHT) {
			g.drawBox(895,645,55,40,Color.BLACK, Color.RED);
			xPos = 900;
			yPos = 650;
			angle = 270;
		} else if(dealerSeat == TOP) {
			g.drawBox(895,15,40,55,Color.BLACK, Color.RED);
			xPos = 900;
			yPos = 20;
			angle = 180;
		} else if(dealerSeat == LEFT) {
			g.drawBox(15,15,55,40,Color.BLACK, Color.RED);
			xPos = 20;
			yPos = 20;
			angle = 90;
		} 
		
		g.drawScaledRotatedPixmap(Assets.tileImage[27], xPos, yPos, 30, 40, angle);
	}
		

	private void DisplayInPlay() {
		Graphics g = game.getGraphics();
		
		int tileStep = Assets.tileImage[World.Hand[PLAYER][0].Tile].getWidth() - 70;
		boolean discardWins = false;
		
		if((World.turn - chowCount - pongCount) < 0)
			return;
		
		if(GameScreen.CurrentTile > (GameScreen.totalTiles - kongCount))
			return;
		// check if last discard won
		
		if(CheckWinDiscard(World.Hand,World.DiscardPile[World.turn - chowCount - pongCount]) == PLAYER) {
			selfDrawn = false;
			discardWins = true;
		}
		
		if((playerTurn == PLAYER) && (demoMode == false) && (this.selectedTile == 13) && (isChow == false) && (isPong == false) && (discardWins == false)) {
			drawTile(World.Wall[GameScreen.CurrentTile],World.Hand[PLAYER][this.selectedTile].posX - 36,World.Hand[PLAYER][this.selectedTile].posY - 106,85,100,0);
		}
		
		if((this.selectedTile == 13) && (playerTurn == PLAYER)) {
			// A position of 0 means unset. The drawn tile is then placed right of slot 12; with
			// tileStep = 30 that gives 50 + 13*30 + 40 = 480.
			if(World.Hand[PLAYER][this.selectedTile].posX == 0)
				World.Hand[PLAYER][this.selectedTile].posX = 50 + (selectedTile*tileStep) + 40;
			if(World.Hand[PLAYER][this.selectedTile].posY == 0)
				World.Hand[PLAYER][this.selectedTile].posY = 600 + 60;
		}
		
		if(playerTurn == PLAYER) {
			if(demoMode) {
				this.selectedTile = 13;
				drawTile(World.Wall[GameScreen.CurrentTile],50+(13*tileStep),600,85,100,0);
			} else if((isChow == false) && (isPong == false)){
	
				if(!World.multiplayer) {
					if(checkKong(World.Wall[GameScreen.CurrentTile]) == true) {
						isKong = true;
					}
					
					if(checkKonginHand(World.Wall[GameScreen.CurrentTile]) != -1) {
						isKong = true;
					}
				}
				if(discardWins == false) {
					if(this.selectedTile == 13)
						drawTile(World.Wall[GameScreen.CurrentTile],World.Hand[PLAYER][this.selectedTile].posX - 36,World.Hand[PLAYER][this.selectedTile].posY - 106,85,100,0);
					else
						drawTile(World.Wall[GameScreen.CurrentTile],50+(13*tileStep),600,85,100,0);
				}
			}
		}
	}
	
	private void SortCurrentHand() {
		playerHand sortBuffer[] = new playerHand[13];
		
		for(int i =0; i<13; i++) {
			sortBuffer[i] = World.Hand[PLAYER][i];
		}
		Arrays.sort(sortBuffer, new arrayComparator());
		for(int i =0;i<13;i++) {
			World.Hand[PLAYER][i] = sortBuffer[i];
		}
		
		for(int i = 0; i < 13; i++) {
			sortBuffer[i] = World.Hand[RIGHT][i];
		}
		Arrays.sort(sortBuffer, new arrayComparator());
		for(int i = 0; i < 13; i++) {
			World.Hand[RIGHT][i] = sortBuffer[i];
		}
		
		for(int i = 0; i < 13; i++) {
			sortBuffer[i] = World.Hand[TOP][i];
		}
		Arrays.sort(sortBuffer, new arrayComparator());
		for(int i = 0; i < 13; i++) {
			World.Hand[TOP][i] = sortBuffer[i];
		}
		
		for(int i = 0; i < 13; i++) {
			sortBuffer[i] = World.Hand[LEFT][i];
		}
		Arrays.sort(sortBuffer, new arrayComparator());
		for(int i = 0; i < 13; i++) {
			World.Hand[LEFT][i] = sortBuffer[i];
		}
		
	}
	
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

    private int checkChow(final int player,final int tile){
        final int maxTiles=34;
        final int tileSuit=9;
        int[] suit = new int[maxTiles+8];
        boolean foundChows=false;
        int column2;
        // Check to see if we won already.
        if(isWin==true)return -1;
        if(chowRejected==true)return -1;
        if(CurrentTile>(totalTiles-kongCount)){
            state = GameState.EndRound;
            return -1;
        }
        for(int a=0;a<3;a++){
            for(int b=0;b<3;b++){
                chows[a][b]=-1;
            }
        }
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
        if(foundChows==true)return player;
        return -1;
    }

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

    private void meldChow(final int player,int tile1,final int tile2,final int tile3){
        int foundChows=0;
        int handPosition=0;
        final playerHand[] newDeclaredHand = new playerHand[14];
        int offset = World.turn - chowCount - pongCount;
        float f=offset/4;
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
        gameLog.add("MELDCHOW: P"+player+" 1:"+getShortTileString(tile1)+" 2:"+getShortTileString(tile2)+" 3:"+getShortTileString(tile3));
        if(player==-1){
            return;
        }
        for(int a=0;a<13;a++){
            World.Hand[player][a].Chow=false;
            World.Hand[player][a].Pong=false;
        }

        lastAction=World.turn;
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
        gameLog.add("MELDCHOW: found="+foundChows);
        gameLog.add("MELDCHOW: notfound="+getShortTileString(tile1));
        // Update wall to reflect the new hand changes.
        if(foundChows>=3){
            tile1=World.DiscardPile[World.turn-chowCount-pongCount];
        }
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

        chowRejected=true;
        pongRejected=true;
        if(Settings.AnimationEnabled==true){
            try{
                movingTile.removeLast();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        state=GameState.Playing;
    }

    private void meldPong(final int player,final int tile){
        int offset = World.turn - chowCount - pongCount;
        float f=offset/4;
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
        gameLog.add("MELDPONG: P"+player+" T:"+getShortTileString(tile));
        if(player==-1){
            pongRejected=true;
            state = GameState.Playing;
            return;
        }
        int value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setPong();
        value=findInHand(player,tile);
        World.Hand[player][value].setDeclared();
        World.Hand[player][value].setPong();
        CurrentTile--;
        SortCurrentHand();
        int a=12;
        while(World.Hand[player][a].Tile==tile)a--;
        World.Wall[CurrentTile]=World.Hand[player][a].Tile;
        World.Hand[player][a].Tile=tile;
        World.Hand[player][a].setDeclared();
        World.Hand[player][a].setPong();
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

    private void meldKong(final int player,final int tile){
        gameLog.add("MELDKONG: P"+player+" T:"+getShortTileString(tile));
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

    private void meldInHandKong(final int tile){
        gameLog.add("MELDINHANDKONG: T:"+getShortTileString(tile));
        if(isDeclaredPong(tile)==true){
            // Replace the matching undeclared tile with one from the wall
            if(findInHand(PLAYER,tile)!=-1)World.Hand[PLAYER][findInHand(PLAYER,tile)].Tile=World.Wall[CurrentTile++];
            // CurrentTile advances once either way.
            else CurrentTile++;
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
        }
        // Each kongCount increment moves the end-of-wall limits in checkChow and checkPong one
        // tile earlier.
        kongCount++;
        isKong=false;
        isChow=false;
        chowPlayer=-1;
        isPong=false;
        pongPlayer=-1;
    }

    private int findInHand(final int player, final int tile){
        for(int a=0;a<13;a++){
            if(World.Hand[player][a].isDeclared()==false){
                if(World.Hand[player][a].Tile==tile)return a;
            }
        }
        return -1;
    }

    private int checkPong(final int currPlayer,int tileDiscarded){
        if(tileDiscarded==-1)return -1;
        // End the round when the wall runs out.
        if(CurrentTile>(totalTiles-kongCount-14)){
            state = GameState.EndRound;
            return -1;
        }
        int[] suit = new int[34+8];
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

    private boolean isDeclaredPong(int tile){
        int numberPong=0;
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


    private int checkKonginHand(){
        int[] tiles = new int[42];

        if(playerTurn != PLAYER) return -1;

        for(int j = 0; j < 35; j++) tiles[j] = 0;

        for(int i = 0; i < 13; i++){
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

    private String getTileString(int which){

        int rank = -1;

        if(which < 27) rank = (which % 9)+1;

        String SuitString;

        if(which < 9) SuitString = rank + " Character";
        else if (which > 8 && which < 18) SuitString = rank + " Stone";
        else if (which > 17 && which < 27) SuitString = rank + " Bamboo";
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

        int rank = -1;

        if(which < 27) rank = (which % 9)+1;

        String SuitString;

        if(which < 9) SuitString = "C" + rank;
        else if (which > 8 && which < 18) SuitString = "S" + rank;
        else if (which > 17 && which < 27) SuitString =  "B" + rank;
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
     * The sum wraps at 4. The switch swaps 1 and 3 and keeps 0 and 2. Example: dong + round = 1
     * and player 2 gives 3, which returns 1.
     */
    public static int getPlayerWind(int player){

        int wind = (World.dong + World.round + player) % 4;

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
     * Copies only the references into handsWithDiscard and puts the discard in its slot 13, so
     * the caller's arrays keep their own slot 13. Seats are tried from 0 to 3, and the first well-formed hand
     * wins.
     */
    public static int CheckWinDiscard(playerHand[][] hand, int discardTile){

        playerHand handsWithDiscard[][] = new playerHand[4][14];

        int winning = -1;

        for(int player = 0; player < 4; player++)
            for(int slot = 0; slot < 14; slot++){
                handsWithDiscard[player][slot] = hand[player][slot];
            }

        if(winRejected) return -1;


        for(int player = 0; player < 4; player++){

            handsWithDiscard[player][13] = new playerHand();
            handsWithDiscard[player][13].Tile = discardTile;
            handsWithDiscard[player][13].Declared = false;

            if(AI.wellFormed(player, handsWithDiscard)){
                winningTile = discardTile;
                winning = player;
                return winning;
            }
        }
        return winning;
    }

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

        //any tile still animating holds back the newest discard
        for(Tile tile : movingTile){
            // Active and paused tiles count as still moving.
            if(tile.getState() == Tile.STATE_ACTIVE  || tile.getState() == Tile.STATE_PAUSED){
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

        index = World.turn - chowCount - pongCount;
        discardPlayer = PLAYER;

        if (tile == 13) {
            if (World.playerDiscardPile[playerTurn][Math.round(index / 4)] == -1)
                World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Wall[CurrentTile];
            else
                World.playerDiscardPile[playerTurn][Math.round(index / 4) + 1] = World.Wall[CurrentTile];
            World.DiscardPile[index + 1] = World.Wall[CurrentTile];
            World.DiscardConsidered[index] = true;
       }
        else {

            if (World.playerDiscardPile[playerTurn][Math.round(index / 4)] == -1)
                World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Hand[PLAYER][tile].Tile;
            else
                World.playerDiscardPile[playerTurn][Math.round(index / 4) + 1] = World.Hand[PLAYER][tile].Tile;

            World.DiscardPile[index + 1] = World.Hand[PLAYER][tile].Tile;
            World.DiscardConsidered[index]= true;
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
            int flowerSlot = 0;

            for(int j = 0; j < 8; j++)
                if(flowers[player][flowerSlot] != 0) flowerSlot++;

            flowers[player][flowerSlot] = World.Wall[CurrentTile];
            CurrentTile++;

        }

        // ########  PICK TILE TO DISCARD
        //pick the discard
        int discardSlot;

        if(World.Wall[CurrentTile] < 34) {
            discardSlot = AI.getComputerDiscard(player, World.Wall[CurrentTile]);
         } else {

            discardSlot = -1;
        }


        index = World.turn - chowCount - pongCount;



        if (discardSlot != -1) {

            Log.d("discardTile", "Player: " + player + " Discards: " + getTileString(World.Hand[player][discardSlot].getTile()));
            gameLog.add("DISCARD: Player: " + player + " Discards: " + getShortTileString(World.Hand[player][discardSlot].getTile()));

            if (World.playerDiscardPile[playerTurn][Math.round(index / 4)] == -1)
                World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Hand[player][discardSlot].Tile;
            else
                World.playerDiscardPile[playerTurn][Math.round(index / 4) + 1] = World.Hand[player][discardSlot].Tile;

            World.DiscardPile[index + 1] = World.Hand[player][discardSlot].Tile;
            World.DiscardConsidered[index]= true;
            World.Hand[player][discardSlot].Tile = World.Wall[CurrentTile];


        }
        else {

            Log.d("discardTile", "Player: " + player + " Discards Tile: " + getTileString( World.Wall[CurrentTile]));

            if (World.playerDiscardPile[playerTurn][Math.round(index / 4)] == -1)
                World.playerDiscardPile[playerTurn][Math.round(index / 4)] = World.Wall[CurrentTile];
            else
                World.playerDiscardPile[playerTurn][Math.round(index / 4) + 1] = World.Wall[CurrentTile];
            World.DiscardPile[index + 1] = World.Wall[CurrentTile];

        }

        displayDiscardTile[player] = World.DiscardPile[index + 1];

        if(Settings.AnimationEnabled) {
            startY = discardY + yIncrement * 2;

            int totalDiscards = 0;

            for (int i = 1; i < 40; i++)
                if (World.playerDiscardPile[player][i] != -1) totalDiscards++;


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

        selectedTile = 13; //special value to show tile just came from wall

    }

    //********************************************************
    //  Highlight tile the AI will discard next (debugging)
    //********************************************************
    private void highlightTile(int player, int tile) {

        int Y = 380;
        int startX = 195 + 10;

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

    private void drawButton(int x, int y,  String text){

        Graphics g = game.getGraphics();
        int charCount = text.length();
        
        if(charCount < 4) charCount = 4;

        g.drawScaledPixmap(Assets.button, x, y, 20 + 20*charCount, 80);

        g.drawText(text, x + 20, y + 40, Color.WHITE, 25);


    }

    private void drawPopup(int x, int y,  String text){

        int charCount = text.length();

        if(charCount < 35) charCount = 35;

        if(Settings.AnimationEnabled)
            popUp.add(new PopUp(Assets.banner, text, 800, 0, x, y, 450 + 12 * (charCount-10),  150, 0, 3));


    }

    private void drawPopup(Pixmap image, int x, int y,  String text){

        int charCount = text.length();

        if(charCount < 35) charCount = 35;

        if(Settings.AnimationEnabled)
            popUp.add(new PopUp(image, text, x, y, x, y, 450 + 12 * (charCount-10),  150, 0, 3));


    }
	
    private void setLocalGameValues() {
    	Log.d("setLocalGameValues", "Setting Local Variables" );
    	chowRejected = true;
    	pongRejected = true;
    	winRejected = true;
    	pongPlayer = -1;
    	chowPlayer = -1;
    	winningPlayer = -1;
		World.turn =0;
		chowCount = 0;
		pongCount = 0;
		kongCount = 0;
		pongTile = -1;
		KongTile = -1;
		chowTile = -1;
		isPong = false;
		isKong = false;
		isChow = false;
		isWin = false;
		chickenLevel = false;

		if (PLAYER != 0) {
			Settings.level = MainActivity.mTurnData.level;
			Settings.tiles = MainActivity.mTurnData.tiles;
			if (MainActivity.mTurnData.flowersEnabled == 1) {
				Settings.flowersEnabled = true;
			} else {
				Settings.flowersEnabled = false;
			}
		} else {
			Settings.getSettings(AndroidGame.appContext);
		}

		for (int i=0;i < 4; i++) {
			for (int j=0; j < 13; j++) {
				if (MainActivity.mTurnData.kongFlag[i][j] == 1) {
					kongFlag[i][j] = true;
				} else {
					kongFlag[i][j] = false;
				}
			}
		}
		for (int i=0;i < 4; i++) {
			for (int j=0; j < 36; j++) {
				if (MainActivity.mTurnData.kongTile[i][j] == 1) {
					kongTile[i][j] = true;
				} else {
					kongTile[i][j] = false;
				}
			}
		}

	      if (World.turn == 0) {
			    World.dong = MainActivity.mTurnData.dong;
			    World.round = MainActivity.mTurnData.round;
		    }

		    World.turn = MainActivity.mTurnData.turn;
		    World.Wall = MainActivity.mTurnData.Wall;
		    World.Hand = MainActivity.mTurnData.Hand;
		    World.DiscardPile = MainActivity.mTurnData.DiscardPile;
			declaredHand =MainActivity.mTurnData.declaredHand;
			flowers = MainActivity.mTurnData.flowers;
	

			declaredIndex =MainActivity.mTurnData.declaredIndex;
			CurrentTile = MainActivity.mTurnData.CurrentTile;
			chowCount = MainActivity.mTurnData.chowCount;
			pongCount = MainActivity.mTurnData.pongCount;
			kongCount = MainActivity.mTurnData.kongCount;
			playerTurn = MainActivity.mTurnData.playerTurn % 4;

    }
    
    
	private void nextMultiplayerTurn() {
	}	
  

	  public String getNextParticipantId() {
		  return "";
	  }

	private static void add_achievement(String achievementId,int index) {
		int num = 1;
		if (demoMode) { return; }
		// The toast appears only when neither saved settings nor this session record the
		// achievement; Achievements[index] is then set so it is not announced again.
		if (Settings.Achievements[index] == 0 && Achievements[index] == 0) {
			game.showToast("New Achievement: " + achievementStrings[index]);
			try {
				if (MainActivity.mGoogleSignInClient != null) {
					MainActivity.mAchievementsClient.unlock(achievementId);
				}
			} catch (NullPointerException e) {

			}
		}
		Achievements[index] = num;
	}

	
	private static void add_achievement(String achievementId,int index,int num) {

		if (demoMode) { return; }
		if (num <= 0) { num=1;}

		if (Settings.Achievements[index] == 0 && Achievements[index] == 0) {
			game.showToast("New Achievement: " + achievementStrings[index]);

		}
		try {
			if (MainActivity.mGoogleSignInClient != null) {
				MainActivity.mAchievementsClient.increment(achievementId, num);
			}
		} catch (NullPointerException e) {

		}

		Achievements[index] = num;
	}


	private Boolean advanceRound(int winner) {
		int myTurn = World.turn + World.dong + World.round;
		myTurn = myTurn % 4;
		int dealerTurn = (World.dong + World.round) % 4;
		if (Settings.HoldJongEnabled) {
			if (dealerTurn != winningPlayer) {
				World.round++;
			}
		} else {
			World.round++;
		}
	   	if (World.round > 7) {
	   		return  false;
	   	}
		return true;

	}

	Boolean tileReconciliation() {
		int[] wallCount = new int[42];
		int[] handCount = new int[42];
		int[] discardCount =  new int[42];
		int[] tileCount =  new int[42];
		int lastDrawableTile = totalTiles - kongCount - 14;
		Boolean fail = false;

		// Once CurrentTile passes the last drawable wall slot the check is skipped and reported as
		// passing. Example: totalTiles 144 with one kong gives lastDrawableTile 144 - 1 - 14 = 129.
		if (CurrentTile > lastDrawableTile) {
			return true;
		}
		int j,i,wallEnd;
		
		int fTile;
		String tmp = null;
		tmp = "Turn" + World.turn + ": playerTurn:" + playerTurn;
		for (j=0; j < 4; j++) {
			String dTmp = tmp;
			dTmp += " P" + j + ":";	
			for (i = 0;i < 13; i++) {
				handCount[World.Hand[j][i].Tile]++;			
				fTile = World.Hand[j][i].Tile;
				dTmp += getShortTileString(fTile );
				tileCount[ World.Hand[j][i].Tile ]++;
			}
			tmp = dTmp;
			tmp += " ";
		}
		gameLog.add(tmp);


		tmp = "T" + World.turn + ": Discards:";


		for (j = 0;j <= World.turn - chowCount - pongCount; j++) {
			if (World.DiscardPile[j] != -1) {
				discardCount[World.DiscardPile[j]]++;
			}
	
			if (World.DiscardPile[j] != -1) {
				tileCount[ World.DiscardPile[j] ]++;
			}
			tmp += getShortTileString( World.DiscardPile[j]);
		}

		gameLog.add(tmp);

		tmp = "T" + World.turn + ": Wall:";

		if (Settings.flowersEnabled == true) {
			wallEnd = World.TILES_NO + World.FLOWERS_NO;
		} else {
			wallEnd = World.TILES_NO;
		}

		for (j = CurrentTile; j < wallEnd; j++) {
			if (World.Wall[j] < 34) {
				wallCount[World.Wall[j]]++;
				tileCount[ World.Wall[j] ]++;
				tmp += getShortTileString( World.Wall[j]);
			}
		}
		gameLog.add(tmp);

		tmp = "kongtiles: ";
		for (i = 0; i < 4; i++) {
			for (j = 0; j < 34; j++) {
				if (kongTile[i][j]) {
					tileCount[j]++;
					tmp += getShortTileString(j);
				}
			}
		}

		gameLog.add(tmp);

		for (i = 0; i < 34; i++) {
			if (tileCount[i] != 4) {
				Log.d("tileReconciliation","TILE RECONCILIATION FAILED for [" + getShortTileString(i) + "]=" + tileCount[i]);
				gameLog.add("TILE RECONCILIATION: FAILED for " + getShortTileString(i) + " " + tileCount[i]);
				fail = true;
			}
		}

		if (fail == false) {
			return true;
		} else {
			return false;
		}
	}


	private Boolean checkEndGameSync() {
		int humanCount = 0;	
		int stateCount = 0;

		// Seat 0 is excluded. True when the number of seats 1-3 whose Players entry is HUMAN equals
		// the number whose playerState is 1.
		for (int i=1;i < 4; i++ ) {
			if (World.Players[i] == HUMAN) { 
				humanCount++;
			} 
			if (MainActivity.mTurnData.playerState[i] == 1) {
				stateCount++;
			}
		} 
		if (humanCount == stateCount) {
			return true;
		} else {
			return false;
		}
	}

	protected static void processResult(TurnBasedMultiplayer.InitiateMatchResult result) {
		Log.d("processResult", "processResult InitiateMatchResult");
		MainActivity.mMatch = result.getMatch();
		game.showToast("Turn Based Match Started");
	}

    public void processResult(TurnBasedMultiplayer.UpdateMatchResult result) {
    	Log.d("processResult","GameScreen processResult UpdateMatchResult");

		final TurnBasedMatch match = result.getMatch();
		String sCurrent = MainActivity.mMatch.getMatchId();
		String sResult = " ";
		try {
			sResult = result.getMatch().getMatchId();
		} catch (Exception e) {
			Log.d("UpdateMatchResult","NULL: Exception error");
		}
		if (!sCurrent.trim().equals(sResult)) {
			Log.d("UpdateMatchResult","IGNORE: Wrong Match :" + sResult  + " Expected: " + sCurrent );
			game.showToast("UpdateMatchResult Update Received for another match");
		} else { 
			Log.d("UpdateMatchResult","playerTurn :" + playerTurn );
			if ( World.Players[playerTurn % 4] == HUMAN) {
				Log.d("UpdateMatchResult","HUMAN player");
			} else {
				Log.d("UpdateMatchResult","BOT player");
			}
			MainActivity.mTurnData = MahjongTurn.unpersist(match.getData());
			if (state == GameState.EndRoundWait) {
				if (checkEndGameSync()) {
	    			if (PLAYER == 0) {
	        			Log.d("UpdateMatchResult","PLAYER 0, so do EndRound");
	        			state = GameState.EndRound;
	    			} else {
	        			Log.d("UpdateMatchResult","Match update while in EndRoundWait,but not PLAYER 0");
	        			MainActivity.mTurnData.persist();
	          		    state = GameState.MultiWait;
	    			} 
				} else {
        			Log.d("UpdateMatchResult","End Round but Not all finished, IGNORED");
				}
			} else if (state == GameState.GameOver){
				Log.d("UpdateMatchResult","Match update while in GameOver.  IGNORED");		
			} else if (state == GameState.SecWu){
				Log.d("UpdateMatchResult","Match update while in SecWu.  IGNORED");
			} else if (state == GameState.MultiWait) {
			 	Log.d("UpdateMatchResult","Match update while in MultiWait");
			 	// Only MultiWait reloads local state from the parsed data.
			 	setLocalGameValues();
			}
		}

    }
    
    public void updateMatch(TurnBasedMatch match)  {
    	Log.d("updateMatch","updateMatch");
        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
    	switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
    	        showWarning("Cancelled!", "This game was cancelled!");
    	        return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
        	    showWarning("Expired!", "This game is expired.  So sad!");
                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
     	        showWarning("Waiting for auto-match...", "We're still waiting for an automatch partner.");

                return;
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                	showWarning("Complete!", "This game is over; someone finished it, and so did you!  There is nothing to be done.");
                } else {
                	showWarning("Complete!", "This game is over; someone finished it!  You can only finish it now.");
                }
                break;
        }
		// Check on turn status.
		switch (turnStatus) {
		case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
			MainActivity.mTurnData = MahjongTurn.unpersist(match.getData());
			break;
		case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
			MainActivity.mTurnData = MahjongTurn.unpersist(match.getData());
			break;
		case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
			showWarning("Good inititative!", "Still waiting for invitations.\n\nBe patient!");
		}
    }
    
    public void persistData(TurnBasedMatch match)  {
       	Log.d("persistData","persistData");
        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
    	switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
    	        showWarning("Cancelled!", "This game was cancelled!");
    	        return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
        	    showWarning("Expired!", "This game is expired.  So sad!");
                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
     	        showWarning("Waiting for auto-match...", "We're still waiting for an automatch partner.");

                return;
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                	showWarning("Complete!", "This game is over; someone finished it, and so did you!  There is nothing to be done.");
                	return;
                }
                break;
        }
		// Only persist when it is our turn.
		switch (turnStatus) {
		case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
			MainActivity.mTurnData.persist();
		}
    }
    
    
	private boolean checkStatusCode(int statusCode) {
		switch (statusCode) {
		case 0:
            return true;
		// Known status code that is ignored without logging
		case 26591:
            return false;
		default:
			Log.d("checkStatusCode","Did not have warning or string to deal with: " + statusCode);
        break;
		}
		return false;
	}
    


    public void showErrorMessage(TurnBasedMatch match, int statusCode,int stringId) {
    	showWarning("Warning", AndroidGame.appContext.getResources().getString(stringId));
    }


    public void showWarning(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(AndroidGame.appContext);
    	builder.setTitle(title).setMessage(message);
  
    	 builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

    	    public void onClick(DialogInterface dialog, int id) {
    	        
    	    }
    	    });

    	 AlertDialog alert = builder.create();

    	 alert.show();
    }

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}	
	
	
	

	public void drawImageBox(int lineCount) {
		game.getGraphics().drawScaledPixmap(Assets.banner, 100, 100, 500,
				lineCount * 40);
	}

	private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	private void drawStartUI() {
	}

	private void drawInitUI() {
	}

	public void signInSilently() {
		Log.d("signInSilently", "signInSilently()");
		try {
			MainActivity.mGoogleSignInClient.silentSignIn().addOnCompleteListener((Activity) AndroidGame.appContext,
					new OnCompleteListener<GoogleSignInAccount>() {
						@Override
						public void onComplete(Task<GoogleSignInAccount> task) {
							if (task.isSuccessful()) {
								Log.d("signInSilently", "signInSilently(): success");
								onConnected(task.getResult());
							} else {
								Log.d("signInSilently", "signInSilently(): failure", task.getException());
								onDisconnected();
							}
						}
					});
		} catch (NullPointerException e) {

		}

	}

	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		Log.d("onConnected", "onConnected(): connected to Google APIs");
		MainActivity.mAchievementsClient = Games.getAchievementsClient((Activity) AndroidGame.appContext, googleSignInAccount);
		MainActivity.mLeaderboardsClient = Games.getLeaderboardsClient((Activity) AndroidGame.appContext, googleSignInAccount);
		Games.getPlayersClient((Activity) AndroidGame.appContext, googleSignInAccount)
				.getCurrentPlayer()
				.addOnSuccessListener(new OnSuccessListener<Player>() {
					@Override
					public void onSuccess(Player player) {
						MainActivity.mDisplayName  = player.getDisplayName();
					}
				})
				.addOnFailureListener(createFailureListener("There was a problem getting the player!"));

		 Log.d("onConnected", "onConnected(): Connection successful");

		// Retrieve the TurnBasedMatch from the activation hint
		Games.getGamesClient((Activity) AndroidGame.appContext, googleSignInAccount).getActivationHint()
				.addOnSuccessListener(new OnSuccessListener<Bundle>() {
					@Override
					public void onSuccess(Bundle hint) {
						if (hint != null) {
							TurnBasedMatch match = hint.getParcelable("turn_based_match");

							if (match != null) {
								updateMatch(match);
							}
						}
					}
				})
				.addOnFailureListener(createFailureListener("There was a problem getting the activation hint!"));


	}

	private void onDisconnected() {
		Log.d("onDisconnected", "onDisconnected()");
	}

	private OnFailureListener createFailureListener(final String details) {
		return new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				handleException(e, details);
			}
		};
	}


	private void handleException(Exception e, String details) {
		int status = 0;

		if (e instanceof TurnBasedMultiplayerClient.MatchOutOfDateApiException) {
			TurnBasedMultiplayerClient.MatchOutOfDateApiException matchOutOfDateApiException =
					(TurnBasedMultiplayerClient.MatchOutOfDateApiException) e;

			new AlertDialog.Builder((Activity) AndroidGame.appContext)
					.setMessage("Match was out of date, updating with latest match data...")
					.setNeutralButton(android.R.string.ok, null).show();

			TurnBasedMatch match = matchOutOfDateApiException.getMatch();
			updateMatch(match);

			return;
		}

		if (e instanceof ApiException) {
			ApiException apiException = (ApiException) e;
			status = apiException.getStatusCode();
		}

		if (!checkStatusCode(status)) {
			return;
		}

		String message = game.getString(R.string.status_exception_error) + " "
				+ details + status + e;

		new AlertDialog.Builder((Activity) AndroidGame.appContext)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null).show();
	}
}
