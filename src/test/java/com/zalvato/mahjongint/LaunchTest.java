/*
 * Launches MainActivity and checks that the startup assets are loaded and that the first screen is
 * a GameScreen drawing its background.
 */
package com.zalvato.mahjongint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

public class LaunchTest extends GameTestBase {
	@Test
	public void launcherLoadsEveryAssetAndReachesTheGame() {
		launch();
		assertTrue(activity.getCurrentScreen() instanceof GameScreen);
		assertNotNull(Assets.background);
		assertNotNull(Assets.facebookBtn);
		assertNotNull(Assets.gamemusic);
		assertNotNull(Assets.win);
		for (int i = 0; i < 7; i++)
			assertNotNull(Assets.tileblanklarge[i]);
		// Each of the 42 tile faces is loaded at 130 px wide.
		for (int i = 0; i < 42; i++)
			assertEquals(130, Assets.tileImage[i].getWidth());
		// The Ready screen shows the background, drawn into the frame buffer.
		Bitmap frame = activity.getFrameBuffer();
		// Two matching pixels near the bottom-right corner show the background filling that part
		// of the frame buffer.
		assertEquals(frame.getPixel(999, 799), frame.getPixel(990, 790));
	}
}
