/*
 * Shows a high-score screen listing each nonzero Settings.Achievements count next to its label,
 * with a reset button and an OK button. present draws the labels, counts and buttons each frame.
 * update reads touch releases and hit-tests them against the two button rectangles that present
 * draws. The label array and Settings.Achievements share indices, so label i describes count i.
 */
package com.zalvato.mahjongint;

import android.graphics.Color;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Input.TouchEvent;
import com.zalvato.mahjongint.framework.Screen;

import java.util.List;

public class HighscoreScreen extends Screen {
	/**
	 * Field initializers run only after super(game) returns, so they depend on the inherited game
	 * already being usable.
	 */
	public String continue_btn = game.getString(R.string.ok);
	public String reset_btn = game.getString(R.string.reset_label);

	/**
	 * Position matters: the label at index i is printed beside Settings.Achievements[i].
	 */
	public String[] achievementStrings = new String[] {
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
			game.getString(R.string.level_3_highscore),
			game.getString(R.string.level_6_highscore),
			game.getString(R.string.level_8_highscore)};

	public HighscoreScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// Key events are fetched and dropped, so this screen ignores key presses.
		game.getInput().getKeyEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_UP) {
				// Each hit box is fixed at 200x80 no matter how wide drawButton makes the image.
				if (inBounds(event, 530, 440, 200, 80)) {
					if (Settings.soundEnabled)
						Assets.deal.play(1);
					// Exits the whole process rather than switching screens.
					System.exit(1);
					return;
				}
				if (inBounds(event, 530, 340, 200, 80)) {
					if (Settings.soundEnabled)
						Assets.deal.play(1);
					// Clears indices 0 through 40 and saves at once, so the next present lists
					// nothing for them.
					for(int j = 0; j<41; j++)		Settings.Achievements[j] = 0;
					Settings.save();
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawRotatedPixmap(Assets.background, 0, 0, 90);

		int ypos = 100;
		g.drawText("High Scores and Achievements", 20, 70, Color.WHITE,40);
		// Walks from the last label to the first, so higher indices appear nearer the top; zero
		// counts are skipped and leave no gap.
		for (int i = achievementStrings.length - 1; i >= 0; i--) {
			if (Settings.Achievements[i] > 0) {
				g.drawText(achievementStrings[i], 20, ypos, Color.WHITE,20);
				g.drawText(Integer.toString((int) Settings.Achievements[i]),
						300, ypos, Color.WHITE,20);
				// Rows are 20 pixels apart starting at y=100, and there is no limit on how many
				// rows are drawn.
				ypos += 20;
			}
		}

		drawButton(530, 340, reset_btn);
		drawButton(530, 440, continue_btn);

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

	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		// The bounds are strict on both ends: for x=530 and width=200, only event.x from 531 to
		// 728 counts as a hit.
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	private void drawButton(int x, int y, String text) {
		Graphics g = game.getGraphics();
		// Width grows with the text but never drops below four characters: "OK" (length 2) gives
		// 4*20+20 = 100 pixels.
		int size = text.length();
		if (size < 4)
			size = 4;
		g.drawScaledPixmap(Assets.button, x, y, size * 20 + 20, 80);
		g.drawText(text, x + 20, y + 35, Color.WHITE,25);
	}

}
