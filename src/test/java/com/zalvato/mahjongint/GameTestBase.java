package com.zalvato.mahjongint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalvato.mahjongint.framework.impl.AndroidGame;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as the player does (MainActivity under Robolectric) and drives it with the clock
 * and with touches on its view, in frame-buffer coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	// Touch points: hand slot i at (85 + 60 i, 650) (130 px tiles step 60 from x 55), the drawn tile is slot 13.
	static final int GET_X = 130, CHOW_X = 230, PONG_X = 320, KONG_X = 420, WU_X = 520, BUTTON_Y = 530;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void hostSetUp() {
		// An hour-long track: with a short one, each loop of the game music doubles the shadow
		// player's pending messages and a few minutes of play fill the heap.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		freshStart();
	}

	/** Statics outlive a test (and a relaunch): start as a new process starts, with no round, turn or bank. */
	protected void freshStart() {
		World.round = World.turn = 0;
		Arrays.fill(World.Bank, 0);
		World.multiplayer = false;
	}

	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		run(100);
		return activity;
	}

	/** Lets the game's frames and posted work run for the given milliseconds of game time. */
	protected void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void touch(int x, int y) {
		send(MotionEvent.ACTION_DOWN, x, y);
		send(MotionEvent.ACTION_UP, x, y);
		run(50);
	}

	protected void drag(int fromX, int fromY, int toX, int toY) {
		send(MotionEvent.ACTION_DOWN, fromX, fromY);
		run(20);
		send(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		run(20);
		send(MotionEvent.ACTION_MOVE, toX, toY);
		run(20);
		send(MotionEvent.ACTION_UP, toX, toY);
		run(50);
	}

	/**
	 * Before launch(): a returning player's quick game (no waits: the game's delays follow the
	 * real clock, not the looper's; no deal animation, no music) from a fresh start, with no
	 * saved game, round, turn or achievement left from earlier.
	 */
	protected void quickGame() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("MyAPP", 0).edit().putInt("app_first_time", 221).commit();
		app.getSharedPreferences("game0", 0).edit().clear().commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefSpeed", "2")
				.putString("prefTiles", "4").putString("prefLanguage", "0")
				.putBoolean("prefShuffleAnimation", false).putBoolean("prefMusic", false).commit();
		freshStart();
		Arrays.fill(Settings.Achievements, 0);
	}

	/**
	 * On the player's turn: gives the player pongs of the four winds and a single dragon, which
	 * the drawn tile pairs (and the last discard does not), and presses Wu: the win's screen
	 * (SecWu).
	 */
	protected void winAsPlayer() {
		untilMyTurn();
		GameScreen screen = screen();
		Arrays.fill(GameScreen.Achievements, 0);
		int pair = World.DiscardPile[World.turn - GameScreen.chowCount - GameScreen.pongCount] == 31 ? 32 : 31;
		for (int i = 0; i < 13; i++) {
			World.Hand[0][i].Tile = i < 12 ? 27 + i / 3 : pair;
			World.Hand[0][i].Declared = false;
		}
		World.Wall[GameScreen.CurrentTile] = pair;
		screen.pongPlayer = screen.chowPlayer = GameScreen.winningPlayer = -1;
		screen.isPong = screen.isChow = false;
		run(50);
		touch(530, 535);
	}

	/** The default preferences: what the settings screen stores and Settings.getSettings reads. */
	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Presses and releases the back key on the game. */
	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(50);
	}

	protected int pixel(int x, int y) {
		return activity.getFrameBuffer().getPixel(x, y);
	}

	GameScreen screen() {
		return (GameScreen) activity.getCurrentScreen();
	}

	/** The player's turn to discard: the tile drawn, no claim offered. */
	boolean myTurn() {
		return activity.getCurrentScreen() instanceof GameScreen s && GameScreen.state == GameScreen.GameState.Playing
				&& GameScreen.playerTurn % 4 == 0 && s.tile == GameScreen.CurrentTile && !s.isPong && !s.isChow && !s.isWin;
	}

	void untilMyTurn() {
		untilMyTurn(0);
	}

	/**
	 * Plays the player's side (Get on every offer, the drawn tile thrown) until the player's turn
	 * after the given turn.
	 */
	void untilMyTurn(int turn) {
		for (int f = 0; !(myTurn() && World.turn > turn); f++) {
			assertTrue("timed out in " + GameScreen.state, f < 2000);
			if (myTurn())
				discard(13);
			else if (GameScreen.state == GameScreen.GameState.Pong || GameScreen.state == GameScreen.GameState.Win
					|| GameScreen.state == GameScreen.GameState.Playing && GameScreen.playerTurn % 4 == 0)
				touch(GET_X, BUTTON_Y);
			else
				run(16);
		}
	}

	/** Drags hand slot i up to the table. */
	void discard(int i) {
		drag(85 + 60 * i, 650, 500, 300);
	}

	private void send(int action, int x, int y) {
		View v = activity.getRenderView();
		float vx = v.getWidth() > 0 ? x * v.getWidth() / (float) AndroidGame.FRAME_BUFFER_WIDTH : x;
		float vy = v.getHeight() > 0 ? y * v.getHeight() / (float) AndroidGame.FRAME_BUFFER_HEIGHT : y;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, vx, vy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
