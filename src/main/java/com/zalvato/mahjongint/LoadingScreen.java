/*
 * Loads every shared image, sound and music track into the static Assets holder on the first
 * frame, then hands control to a GameScreen. The single load pass is guarded by the static runOnce
 * flag, so later frames do nothing while the screen is still active. After the loads, Settings is
 * read to pick one of seven tile artwork sets, which loadTiles writes into Assets.tileImage. Three
 * exits follow, in this order: a multiplayer game starts at once, a stored round or turn opens a
 * start-or-resume dialog on the UI thread, and otherwise a new single-player game starts directly.
 */
package com.zalvato.mahjongint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Graphics.PixmapFormat;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

/**
 * A Screen whose only work happens inside the first update call. Every loaded object goes into
 * static Assets fields, so it outlives this screen and is reused by the GameScreen it hands over
 * to.
 */
public class LoadingScreen extends Screen {
	/**
	 * Load guard shared by all instances because it is static: 0 means the assets have not been
	 * loaded yet, 1 means the load pass has run and update must do nothing more.
	 */
	static int runOnce = 0;

	/**
	 * Each new loading screen must run its load pass again, so the shared guard is cleared here;
	 * without this, a second LoadingScreen created after the first would never load or switch
	 * screens.
	 */
	public LoadingScreen(Game game) {
		super(game);
		// Clearing a static field here also reopens the guard for any other LoadingScreen instance
		// that is still alive.
		runOnce = 0;
	}

	/**
	 * Runs the whole load sequence once and ends by choosing the next screen. All calls after the
	 * first return at once, because the flag is raised before any loading starts.
	 */
	public void update(float deltaTime) {
		// The flag is tested and set inside the same branch, so a load that throws part way still
		// leaves it at 1 and the load is not tried again on the next frame.
		if (runOnce == 0) {
			runOnce = 1; // run only once, otherwise screen runs over and over
			// The same Graphics object makes every pixmap in this pass and is also used by present
			// to draw.
			Graphics g = game.getGraphics();
			// The background is loaded as RGB565, a 16-bit format with no alpha channel, since it
			// is drawn as an opaque full-screen image; the other images use ARGB4444, which keeps
			// a 4-bit alpha channel for transparent edges.
			Assets.background = g.newPixmap("background.png",
					PixmapFormat.RGB565);
			// Interface images: the logo, banner, callout, buttons and help image are kept in
			// separate Assets fields so other screens can draw them by name.
			Assets.logo = g.newPixmap("logo.png", PixmapFormat.ARGB4444);
			Assets.banner = g.newPixmap("banner.png", PixmapFormat.ARGB4444);
			Assets.callout = g.newPixmap("callout.png", PixmapFormat.ARGB4444);
			Assets.button = g.newPixmap("button.png", PixmapFormat.ARGB4444);
			Assets.facebookBtn = g.newPixmap("facebook.png",
					PixmapFormat.ARGB4444);
			Assets.button1 = g.newPixmap("button1.png", PixmapFormat.ARGB4444);
			Assets.button2 = g.newPixmap("button2.png", PixmapFormat.ARGB4444);
			Assets.chicken = g.newPixmap("chicken.png", PixmapFormat.ARGB4444);
			Assets.box = g.newPixmap("box.png", PixmapFormat.ARGB4444);
			Assets.help = g.newPixmap("help.png", PixmapFormat.ARGB4444);

			// Short sound effects are loaded through the game's audio service; Assets.chow is
			// filled from a file whose name does not match the field, so keep that pairing if
			// either name changes.
			Assets.deal = game.getAudio().newSound("dealcard.wav");
			Assets.pong = game.getAudio().newSound("pong.m4a");
			Assets.kong = game.getAudio().newSound("kong.m4a");
			Assets.chow = game.getAudio().newSound("srng.m4a");
			Assets.win = game.getAudio().newSound("win.m4a");

			// The background track is loaded through newMusic rather than newSound, giving it a
			// separate object from the short effects above.
			Assets.gamemusic = game.getAudio().newMusic("gameback.mp3");

			// Blank tile faces and the tile back are shared by every tile set, so they are loaded
			// here once rather than inside loadTiles.
			Assets.tileblank = g.newPixmap("tile_blank.gif",
					PixmapFormat.ARGB4444);
			// Assets.tileblanklarge needs at least seven slots, indices 0 to 6. Slots 0, 1, 5 and
			// 6 all get the same image file, each as its own newPixmap result; slots 2, 3 and 4
			// use differently coloured blanks.
			Assets.tileblanklarge[0] = g.newPixmap("tile_blank_l.gif",
					PixmapFormat.ARGB4444);
			Assets.tileback = g.newPixmap("tile_back.gif", PixmapFormat.ARGB4444);

			// Slot 1 is loaded after the tile back, so the fill order of this array is not
			// strictly by index; only the final contents matter.
			Assets.tileblanklarge[1] = g.newPixmap("tile_blank_l.gif",
					PixmapFormat.ARGB4444);
			Assets.tileblanklarge[2] = g.newPixmap("tile_blank_red.gif",
					PixmapFormat.ARGB4444);
			Assets.tileblanklarge[3] = g.newPixmap("tile_blank_black_front.gif",
					PixmapFormat.ARGB4444);
			Assets.tileblanklarge[4] = g.newPixmap("tile_blank_blue.gif",
					PixmapFormat.ARGB4444);
			Assets.tileblanklarge[5] = g.newPixmap("tile_blank_l.gif",
					PixmapFormat.ARGB4444);
			Assets.tileblanklarge[6] = g.newPixmap("tile_blank_l.gif",
					PixmapFormat.ARGB4444);

			// A fresh Settings object is made and load is called before any tile images are read,
			// so the tile choice reflects the stored preference rather than a default value.
			Settings settings = new Settings();
			// Settings.tiles and Settings.level are read as static fields below, so load is what
			// sets them for the rest of this method and for later screens.
			settings.load();
			loadTiles(settings.tiles);

			// Multiplayer is checked before any saved single-player state, so a stored round or
			// turn never triggers the resume dialog when World.multiplayer is true.
			if (World.multiplayer) {
				// In multiplayer the level comes from MainActivity.mTurnData while the tile set
				// still comes from local settings; the return stops the single-player branch below
				// from also switching screens.
				game.setScreen(new GameScreen(game, false,
						MainActivity.mTurnData.level, Settings.tiles, false));
				return;
			}

			// A saved game is assumed when either counter is above zero; for example round 0 and
			// turn 3 still opens the dialog, while round 0 and turn 0 starts a new game. The
			// dialog is posted to the Android UI thread with runOnUiThread because dialogs must be
			// created and shown from the main thread, and appContext has to be an Activity for
			// that cast to succeed.
			if ((World.round > 0) || (World.turn > 0)) {
				((Activity) AndroidGame.appContext).runOnUiThread(new Runnable() {
					// This Runnable runs later on the UI thread, so update returns before the
					// dialog appears; the raised flag keeps the following frames idle meanwhile.
					public void run() {
						askForPlay();
					}
				});
			} else {
				// With no saved round or turn, the game starts directly at the stored level and
				// tile set, and the last argument is false, the same value the start choice in
				// askForPlay passes.
				game.setScreen(new GameScreen(game, false, Settings.level,
						Settings.tiles, false));
			}

		}

	}

	/**
	 * Builds and shows a two-button dialog; each button replaces this screen with a GameScreen,
	 * and the two differ only in the final boolean argument. It must be called on the UI thread,
	 * as update does through runOnUiThread.
	 */
	public void askForPlay () {
		// The three strings come from Android string resources, so the dialog text and button
		// labels follow the device language.
		String saved_message = game.getString(R.string.saved_game);
		String start_game_label = game.getString(R.string.start_game);
		String resume_game_label = game.getString(R.string.resume_label);
		// The guard is already 1 when this is reached from update; setting it again here keeps
		// update idle even if this method is called by some other route while the dialog is open.
		runOnce = 1;

		// The dialog is built on AndroidGame.appContext, the same object cast to Activity in
		// update.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AndroidGame.appContext);
		// The message is the localised saved-game text; both buttons below act on Settings values
		// that were loaded before this method runs.
		builder.setMessage(saved_message);
		// Cancel is disabled so the back key or an outside touch cannot close the dialog; if it
		// could, neither listener would run and the guarded loading screen would stay on screen
		// with nothing left to do.
		builder.setCancelable(false)
				.setPositiveButton(
						start_game_label,
						new DialogInterface.OnClickListener() {
							// The positive button carries the start-game label.
							public void onClick(DialogInterface dialog,
									int which) {
								// A new game uses the stored level and tile set with the last
								// argument false, the same call update makes when no saved state
								// exists.
								game.setScreen(new GameScreen(game, false,
										Settings.level, Settings.tiles, false));
							}
						})
				.setNegativeButton(
						resume_game_label,
						new DialogInterface.OnClickListener() {
							// The negative button carries the resume label, so the resume choice
							// is wired to the negative slot rather than the positive one.
							public void onClick(DialogInterface dialog,
									int which) {
								// The only difference from the start button is the final argument
								// true, which is how GameScreen is told this is the resume path.
								game.setScreen(new GameScreen(game, false,
										Settings.level, Settings.tiles, true));
							}
						});
		// show returns at once; the screen switch happens later, inside whichever click listener
		// the user triggers.
		builder.show();

	}

	/**
	 * Fills all 42 slots of Assets.tileImage, indices 0 to 41, from one of seven image sets chosen
	 * by tiles. It is static so it can be called from elsewhere to reload a set after the setting
	 * changes, which also means the game field it reads must be static in Screen.
	 */
	public static void loadTiles(int tiles) {
		// Because this method is static, this uses the game reference shared by all screens rather
		// than any one LoadingScreen instance.
		Graphics g = game.getGraphics();

		// There is no default branch, so a value outside 0 to 6 loads nothing and Assets.tileImage
		// keeps whatever it held before, which is null if no set was ever loaded. Every case
		// writes the same 42 indices, so switching sets fully replaces the previous images.
		switch (tiles) {
		// reload the tiles, based on the new tiles settings
		case 0:
			// Slot layout shared by every case: 0 to 8 use the c images, 9 to 17 the p images, 18
			// to 26 the b images, 27 to 30 the w images, 31 to 33 the d images, 34 to 37 the f
			// images and 38 to 41 the s images, each group numbered in file order.
			Assets.tileImage[0] = g.newPixmap("c1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("c2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("c3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("c4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("c5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("c6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("c7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("c8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("c9.png", PixmapFormat.ARGB4444);
			// Slot 9 starts the p group, so tileImage[9 + k] holds the image numbered k + 1; for
			// example index 13 holds p5.
			Assets.tileImage[9] = g.newPixmap("p1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("p9.png", PixmapFormat.ARGB4444);
			// Slot 18 starts the b group; index 26 holds b9, the last of the three nine-image
			// groups.
			Assets.tileImage[18] = g.newPixmap("b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("b9.png", PixmapFormat.ARGB4444);
			// Slots 27 to 30 hold four w images loaded in the order e, s, w, n, so code that
			// indexes this range depends on that order rather than on alphabetical order.
			Assets.tileImage[27] = g.newPixmap("we.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("ws.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("ww.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("wn.png", PixmapFormat.ARGB4444);
			// Slots 31 to 33 hold the three d images in the order w, g, r.
			Assets.tileImage[31] = g.newPixmap("dw.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("dg.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("dr.png", PixmapFormat.ARGB4444);
			// Slots 34 to 37 and 38 to 41 hold two groups of four numbered images, f1 to f4 and
			// then s1 to s4.
			Assets.tileImage[34] = g.newPixmap("f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("s4.png", PixmapFormat.ARGB4444);
			// Each break stops the switch from falling through into the next case, which would
			// overwrite the chosen set with the next one's images.
			break;
		// Set 1 reuses the set 0 files for the p, b, f and s groups and swaps in the -e variants
		// only for slots 0 to 8 and 27 to 33.
		case 1:
			// Slots 0 to 8 take the -e variants here; the rest of the c group layout is the same
			// as in set 0.
			Assets.tileImage[0] = g.newPixmap("c1-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("c2-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("c3-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("c4-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("c5-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("c6-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("c7-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("c8-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("c9-e.png", PixmapFormat.ARGB4444);
			// Slots 9 to 26 load exactly the same files as set 0, so these images differ between
			// sets 0 and 1 only as separate pixmap objects.
			Assets.tileImage[9] = g.newPixmap("p1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("p9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[18] = g.newPixmap("b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("b9.png", PixmapFormat.ARGB4444);
			// The -e variants resume at slot 27 and run through slot 33, covering both the w and d
			// groups.
			Assets.tileImage[27] = g.newPixmap("we-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("ws-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("ww-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("wn-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[31] = g.newPixmap("dw-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("dg-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("dr-e.png", PixmapFormat.ARGB4444);
			Assets.tileImage[34] = g.newPixmap("f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("s4.png", PixmapFormat.ARGB4444);
			break;
		// Sets 2 to 6 each replace all 42 files, using a single prefix per set in front of the set
		// 0 names.
		case 2:
			Assets.tileImage[0] = g.newPixmap("a-c1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("a-c2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("a-c3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("a-c4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("a-c5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("a-c6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("a-c7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("a-c8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("a-c9.png", PixmapFormat.ARGB4444);
			// Slot 9 in this set reads a file ending in p1a rather than p1, unlike its other p
			// images.
			Assets.tileImage[9] = g.newPixmap("a-p1a.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("a-p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("a-p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("a-p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("a-p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("a-p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("a-p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("a-p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("a-p9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[18] = g.newPixmap("a-b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("a-b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("a-b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("a-b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("a-b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("a-b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("a-b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("a-b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("a-b9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[27] = g.newPixmap("a-we.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("a-ws.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("a-ww.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("a-wn.png", PixmapFormat.ARGB4444);
			Assets.tileImage[31] = g.newPixmap("a-dw.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("a-dg.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("a-dr.png", PixmapFormat.ARGB4444);
			Assets.tileImage[34] = g.newPixmap("a-f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("a-f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("a-f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("a-f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("a-s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("a-s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("a-s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("a-s4.png", PixmapFormat.ARGB4444);
			break;
		// Set 3 has the same layout as set 2 with a different prefix, including the p1a file name
		// in slot 9.
		case 3:
			Assets.tileImage[0] = g.newPixmap("b-c1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("b-c2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("b-c3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("b-c4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("b-c5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("b-c6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("b-c7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("b-c8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("b-c9.png", PixmapFormat.ARGB4444);
			// As in set 2, slot 9 uses the p1a file name while slots 10 to 17 use the plain
			// numbered names.
			Assets.tileImage[9] = g.newPixmap("b-p1a.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("b-p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("b-p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("b-p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("b-p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("b-p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("b-p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("b-p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("b-p9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[18] = g.newPixmap("b-b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("b-b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("b-b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("b-b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("b-b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("b-b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("b-b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("b-b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("b-b9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[27] = g.newPixmap("b-we.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("b-ws.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("b-ww.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("b-wn.png", PixmapFormat.ARGB4444);
			Assets.tileImage[31] = g.newPixmap("b-dw.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("b-dg.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("b-dr.png", PixmapFormat.ARGB4444);
			Assets.tileImage[34] = g.newPixmap("b-f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("b-f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("b-f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("b-f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("b-s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("b-s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("b-s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("b-s4.png", PixmapFormat.ARGB4444);
			break;
		// Set 4 uses the pv- prefix on all 42 files, with plain p1 in slot 9.
		case 4:
			Assets.tileImage[0] = g.newPixmap("pv-c1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("pv-c2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("pv-c3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("pv-c4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("pv-c5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("pv-c6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("pv-c7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("pv-c8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("pv-c9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[9] = g.newPixmap("pv-p1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("pv-p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("pv-p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("pv-p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("pv-p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("pv-p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("pv-p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("pv-p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("pv-p9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[18] = g.newPixmap("pv-b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("pv-b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("pv-b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("pv-b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("pv-b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("pv-b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("pv-b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("pv-b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("pv-b9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[27] = g.newPixmap("pv-we.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("pv-ws.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("pv-ww.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("pv-wn.png", PixmapFormat.ARGB4444);
			Assets.tileImage[31] = g.newPixmap("pv-dw.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("pv-dg.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("pv-dr.png", PixmapFormat.ARGB4444);
			Assets.tileImage[34] = g.newPixmap("pv-f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("pv-f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("pv-f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("pv-f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("pv-s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("pv-s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("pv-s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("pv-s4.png", PixmapFormat.ARGB4444);
			break;
		// Set 5 uses the s- prefix, so its last four slots read file names that begin with s-s.
		case 5:
			Assets.tileImage[0] = g.newPixmap("s-c1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("s-c2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("s-c3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("s-c4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("s-c5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("s-c6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("s-c7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("s-c8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("s-c9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[9] = g.newPixmap("s-p1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("s-p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("s-p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("s-p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("s-p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("s-p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("s-p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("s-p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("s-p9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[18] = g.newPixmap("s-b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("s-b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("s-b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("s-b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("s-b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("s-b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("s-b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("s-b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("s-b9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[27] = g.newPixmap("s-we.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("s-ws.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("s-ww.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("s-wn.png", PixmapFormat.ARGB4444);
			Assets.tileImage[31] = g.newPixmap("s-dw.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("s-dg.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("s-dr.png", PixmapFormat.ARGB4444);
			Assets.tileImage[34] = g.newPixmap("s-f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("s-f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("s-f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("s-f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("s-s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("s-s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("s-s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("s-s4.png", PixmapFormat.ARGB4444);
			break;
		// Set 6 uses the e- prefix on all 42 files, with the same index layout as every other set.
		case 6:
			Assets.tileImage[0] = g.newPixmap("e-c1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[1] = g.newPixmap("e-c2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[2] = g.newPixmap("e-c3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[3] = g.newPixmap("e-c4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[4] = g.newPixmap("e-c5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[5] = g.newPixmap("e-c6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[6] = g.newPixmap("e-c7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[7] = g.newPixmap("e-c8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[8] = g.newPixmap("e-c9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[9] = g.newPixmap("e-p1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[10] = g.newPixmap("e-p2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[11] = g.newPixmap("e-p3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[12] = g.newPixmap("e-p4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[13] = g.newPixmap("e-p5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[14] = g.newPixmap("e-p6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[15] = g.newPixmap("e-p7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[16] = g.newPixmap("e-p8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[17] = g.newPixmap("e-p9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[18] = g.newPixmap("e-b1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[19] = g.newPixmap("e-b2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[20] = g.newPixmap("e-b3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[21] = g.newPixmap("e-b4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[22] = g.newPixmap("e-b5.png", PixmapFormat.ARGB4444);
			Assets.tileImage[23] = g.newPixmap("e-b6.png", PixmapFormat.ARGB4444);
			Assets.tileImage[24] = g.newPixmap("e-b7.png", PixmapFormat.ARGB4444);
			Assets.tileImage[25] = g.newPixmap("e-b8.png", PixmapFormat.ARGB4444);
			Assets.tileImage[26] = g.newPixmap("e-b9.png", PixmapFormat.ARGB4444);
			Assets.tileImage[27] = g.newPixmap("e-we.png", PixmapFormat.ARGB4444);
			Assets.tileImage[28] = g.newPixmap("e-ws.png", PixmapFormat.ARGB4444);
			Assets.tileImage[29] = g.newPixmap("e-ww.png", PixmapFormat.ARGB4444);
			Assets.tileImage[30] = g.newPixmap("e-wn.png", PixmapFormat.ARGB4444);
			Assets.tileImage[31] = g.newPixmap("e-dw.png", PixmapFormat.ARGB4444);
			Assets.tileImage[32] = g.newPixmap("e-dg.png", PixmapFormat.ARGB4444);
			Assets.tileImage[33] = g.newPixmap("e-dr.png", PixmapFormat.ARGB4444);
			Assets.tileImage[34] = g.newPixmap("e-f1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[35] = g.newPixmap("e-f2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[36] = g.newPixmap("e-f3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[37] = g.newPixmap("e-f4.png", PixmapFormat.ARGB4444);
			Assets.tileImage[38] = g.newPixmap("e-s1.png", PixmapFormat.ARGB4444);
			Assets.tileImage[39] = g.newPixmap("e-s2.png", PixmapFormat.ARGB4444);
			Assets.tileImage[40] = g.newPixmap("e-s3.png", PixmapFormat.ARGB4444);
			Assets.tileImage[41] = g.newPixmap("e-s4.png", PixmapFormat.ARGB4444);
			// This is the last case; the highest tile setting with images is 6.
			break;
		}

	}

	/**
	 * Drawn every frame while this screen is active, including while the resume dialog is waiting
	 * for a choice; it draws only the background, with no progress indicator.
	 */
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		// Drawn at the top-left corner without scaling, using the pixmap loaded at the start of
		// the first update.
		g.drawPixmap(Assets.background, 0, 0);
	}

	/**
	 * Nothing to pause: the screen owns no running work, and everything it loaded lives in static
	 * Assets fields used by later screens.
	 */
	public void pause() {
	}

	/**
	 * Nothing to restore on resume; the load guard keeps its value, so an already finished load is
	 * not repeated.
	 */
	public void resume() {
	}

	/**
	 * Nothing is released here, because the assets loaded above stay in Assets for the GameScreen
	 * that replaces this one.
	 */
	public void dispose() {
	}
}
