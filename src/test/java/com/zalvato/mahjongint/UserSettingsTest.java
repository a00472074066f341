/*
 * Checks the settings path end to end. From the main menu it follows the intent the Settings
 * button started into the settings activity, changes preferences through its widgets, then returns
 * to the game and checks that names, speed, sound and the tile set follow them. A second test
 * checks what a first launch stores, and that a later change survives a relaunch and stops the
 * music.
 */
package com.zalvato.mahjongint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.zalvato.mahjongint.framework.Sound;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserSettingsTest extends GameTestBase {
	/**
	 * Counts plays of the replacement deal sound; with prefSound unchecked it must stay 0.
	 */
	private int sounds;

	@Test
	public void settingsScreenOffersEveryKeyAndTheGameFollowsThem() {
		launch();
		// Swapped in after launch so that deal sounds are counted rather than played.
		Assets.deal = new Sound() {
			public void play(float volume) {
				sounds++;
			}

			public void dispose() {
			}
		};
		back();
		touch(540, 540); // Settings
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The game activity is paused while settings is in front, as on a device, and resumed only
		// after settings is destroyed.
		controller.pause();
		// Built from the very intent the menu started, so the settings activity gets whatever the
		// game put in it.
		ActivityController<UserSettingActivity> settings = Robolectric.buildActivity(UserSettingActivity.class, intent).setup();
		UserSettingActivity s = settings.get();
		for (String key : new String[] { "prefSound", "prefMusic", "prefSpecialHands", "prefFlowers",
				"prefShuffleAnimation", "prefDebug", "prefTutorial", "prefHoldJong", "prefTiles", "prefLanguage",
				"prefSpeed", "prefMinimumLevel", "prefMaximumLevel", "prefUsername", "prefUppername",
				"prefLowername", "prefOppositename" })
			assertNotNull(key, s.findPreference(key));
		// Seven tile sets and three speeds; the indexes "2" set below must be among these entry
		// values.
		assertArrayEquals(new String[] { "0", "1", "2", "3", "4", "5", "6" },
				((ListPreference) s.findPreference("prefTiles")).getEntryValues());
		assertArrayEquals(new String[] { "0", "1", "2" },
				((ListPreference) s.findPreference("prefSpeed")).getEntryValues());

		((ListPreference) s.findPreference("prefTiles")).setValue("2");
		((ListPreference) s.findPreference("prefSpeed")).setValue("2");
		((CheckBoxPreference) s.findPreference("prefSound")).setChecked(false);
		((CheckBoxPreference) s.findPreference("prefShuffleAnimation")).setChecked(false);
		((EditTextPreference) s.findPreference("prefUsername")).setText("Ann");
		((EditTextPreference) s.findPreference("prefUppername")).setText("Bo");
		((EditTextPreference) s.findPreference("prefLowername")).setText("Cy");
		((EditTextPreference) s.findPreference("prefOppositename")).setText("Di");
		settings.pause().stop().destroy();
		controller.resume();

		touch(100, 540); // Play
		GameScreen game = (GameScreen) activity.getCurrentScreen();
		assertEquals("Ann", game.playerLabel);
		assertEquals("Bo", game.leftLabel);
		assertEquals("Cy", game.rightLabel);
		assertEquals("Di", game.topLabel);
		// Speed "2", set above, gives a delay time of 1.0.
		assertEquals(1.0f, game.delaytime, 0); // fast computer players
		untilMyTurn();
		assertEquals(0, sounds);
		// Set 3: red tile backs on the opponents' hands, round faces in the player's hand (the board
		// shows at the first tile's corner).
		int back = pixel(670, 75), board = pixel(995, 795);
		assertTrue(Color.red(back) > Color.blue(back) + 50);
		// The board shows through at the corner of the player's first tile, which set 3 draws with
		// round faces, while a point inside the tile does not.
		assertEquals(board, pixel(58, 697));
		assertNotEquals(board, pixel(70, 650));
	}

	@Test
	public void firstRunStoresTheInitialSettingsAndALaterRunKeepsAndFollowsThem() {
		launch();
		// The first run leaves this marker in the MyAPP file beside the defaults checked below.
		assertEquals(221, activity.getSharedPreferences("MyAPP", 0).getInt("app_first_time", 0));
		SharedPreferences p = prefs();
		assertEquals("1", p.getString("prefSpeed", null));
		assertEquals("4", p.getString("prefTiles", null));
		assertEquals("0", p.getString("prefLanguage", null));
		assertEquals("Player", p.getString("prefUsername", null));
		assertTrue(p.getBoolean("prefSound", false) && p.getBoolean("prefMusic", false));
		assertTrue(p.getBoolean("prefShuffleAnimation", false) && p.getBoolean("prefHoldJong", false));
		// The first run stores the tutorial off.
		assertFalse(p.getBoolean("prefTutorial", true));
		assertTrue(Assets.gamemusic.isPlaying());

		p.edit().putBoolean("prefMusic", false).commit();
		// A full teardown and a fresh launch, so the music state comes from the stored prefMusic
		// and not from the earlier run.
		controller.pause().stop().destroy();
		launch();
		assertFalse(p.getBoolean("prefMusic", true));
		assertFalse(Assets.gamemusic.isPlaying());
	}
}
