package com.zalvato.mahjongint;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalvato.mahjongint.framework.impl.AndroidGame;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void hostSetUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
