package com.zalvato.mahjongint;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.zalvato.mahjongint.GameScreen.GameState;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Plays GameScreen by touches at the places its inBounds calls and draw code use. */
public abstract class PlayTestBase extends GameTestBase {
	// Pure bamboo hands that no tile completes: computer players keep them and throw any other tile they draw.
	static final int[] BOT = {18, 18, 19, 19, 21, 21, 23, 23, 24, 24, 25, 26, 26};

	/** Leaves no game in progress for the next test's launch (it would ask to resume). */
	@After
	public void noGameLeft() {
		World.round = World.turn = 0;
	}

	/** Launch, then (as on the settings screen) fast computer players, no animation, no sound, and touch Ready. */
	void startGame() {
		launch();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("prefSpeed", "2").putBoolean("prefShuffleAnimation", false)
				.putBoolean("prefSound", false).putBoolean("prefMusic", false).putBoolean("prefHoldJong", false).commit();
		touch(500, 300);
		until(() -> GameScreen.state.compareTo(GameState.Start) > 0); // dealt
	}

	void until(BooleanSupplier done) {
		for (int f = 0; !done.getAsBoolean(); f++) {
			assertTrue("timed out in " + GameScreen.state, f < 1000);
			run(16);
		}
	}

	/** Sets the hands (the computer players get BOT) and the next tiles of the wall, from the one just drawn. */
	void arrange(int[] mine, int... draws) {
		for (int p = 0; p < 4; p++) {
			for (int i = 0; i < 13; i++) {
				playerHand h = World.Hand[p][i];
				h.Tile = p == 0 ? mine[i] : BOT[i];
				h.Declared = h.Chow = h.Pong = false;
			}
			GameScreen.declaredIndex[p] = 0;
			Arrays.fill(GameScreen.kongFlag[p], false);
			Arrays.fill(GameScreen.kongTile[p], false);
		}
		for (int i = 0; i < draws.length; i++)
			World.Wall[GameScreen.CurrentTile + i] = draws[i];
	}

	static playerHand tile(int t, boolean declared) {
		playerHand h = new playerHand();
		h.Tile = t;
		h.Declared = declared;
		return h;
	}

	int[] hand(int p) {
		int[] t = new int[13];
		for (int i = 0; i < 13; i++)
			t[i] = World.Hand[p][i].Tile;
		Arrays.sort(t);
		return t;
	}

	void savePng(String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			activity.getFrameBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
