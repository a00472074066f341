/*
 * Help screen in the game's screen loop: update turns touch events into actions and present draws
 * four tab buttons and a close button. Tapping the close area starts a new GameScreen from the
 * current Settings, and tapping any tab resets offsetY to 0. Drag events move offsetY by 10
 * against the finger's direction. Settings are saved on pause and dispose and loaded again on
 * resume.
 */
package com.zalvato.mahjongint;

import android.graphics.Color;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input.TouchEvent;
import com.zalvato.mahjongint.framework.Screen;

import java.util.List;

public class HelpScreen extends Screen {
	public String continue_btn = game.getString(R.string.continue_label);
	public String reset_btn = game.getString(R.string.reset_label);

	public HelpScreen(Game game) {
		super(game);

	}

	private int touchX;
	private int touchY;
	private int offsetY;

	@Override
	public void update(float deltaTime) {

		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_UP) {

				// Close button: after the sound it switches screen and returns at once, so no
				// later event in this batch is handled by this screen.
				if (inBounds(event, 650, 10, 200, 80)) {
					if (Settings.soundEnabled)
					{
						Assets.deal.play(1);
					}
					game.setScreen(new GameScreen(game, false, Settings.level,
							Settings.tiles, true));
					return;
				}
				// Each tab only plays the sound and sets the scroll offset back to 0.
				if (inBounds(event, 35, 10, 200, 80)) {
					if (Settings.soundEnabled)
					{
						Assets.deal.play(1);
					}
					offsetY = 0;
				}
				if (inBounds(event, 185, 10, 200, 80)) {
					if (Settings.soundEnabled)
					{
						Assets.deal.play(1);
					}
					offsetY = 0;
				}
				if (inBounds(event, 335, 10, 200, 80)) {
					if (Settings.soundEnabled)
					{
						Assets.deal.play(1);
					}
					offsetY = 0;
				}
				if (inBounds(event, 485, 10, 200, 80)) {
					if (Settings.soundEnabled)
					{
						Assets.deal.play(1);
					}
					offsetY = 0;
				}
			}
			if (event.type == TouchEvent.TOUCH_DRAGGED) {
				// touchY is set only on touch-down, so each drag event moves the offset by a fixed
				// 10, however far the finger went; below the start point offsetY drops, above it
				// rises.
				if (event.y > touchY) {
					offsetY -= 10;
				} else if (event.y < touchY) {
					offsetY += 10;
				}
			}
			if (event.type == TouchEvent.TOUCH_DOWN) {
				touchX = event.x;
				touchY = event.y;
			}
		}
	}

	@Override
	public void present(float deltaTime) {

		Graphics g = game.getGraphics();

		int startY = 0 + offsetY;

		int x = 35;
		int y = 10; // start at 10
		drawButton(x, y, "Game Play");
		x = 185;
		drawButton(x, y, "The Tiles");
		x = 335;
		drawButton(x, y, "The Winds");
		x = 485;
		drawButton(x, y, "Special Hands");
		x = 650;
		drawButton(x, y, "[X]");

	}

	/**
	 * The comparisons are strict, so edge pixels miss: for x 650 and width 200, taps at x 651 to
	 * 848 count.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	@Override
	public void pause() {
		Settings.save();
	}

	@Override
	public void resume() {
		Settings.load();
	}

	@Override
	public void dispose() {
		Settings.save();
	}

	private void drawButton(int x, int y, String text) {

		Graphics g = game.getGraphics();
		int tlen = text.length();
		// Button width is 18 px per character plus 20, with at least 4 characters: "[X]" gets
		// 4*18+20 = 92, and "Special Hands" gets 13*18+20 = 254.
		if (tlen < 4) {
			tlen = 4;
		}

		int w = 18;
		int h = 80;

		g.drawScaledPixmap(Assets.button, x, y, tlen * w+20, h);
		g.drawText(text, x + 20, y + 35, Color.WHITE, 25);

	}
}
