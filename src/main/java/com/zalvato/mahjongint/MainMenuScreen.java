/*
 * Draws the main menu and turns touch releases on its buttons into screen changes, the settings
 * activity or a prompt about a saved game. Each frame, update scans the touch events; the first
 * release inside one of five fixed rectangles acts and returns. These rectangles sit at the same
 * origins that present passes to drawButton. Play checks World.round and World.turn and, when
 * either is non-zero, posts askForPlay to the UI thread so the player picks a new or resumed game.
 * Settings are loaded when the screen is built and on resume, and saved on pause and dispose.
 */
package com.zalvato.mahjongint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input.TouchEvent;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

import java.util.List;

public class MainMenuScreen extends Screen {
   /**
    * Set by the Play, Resume and Demo handlers before a GameScreen is built. It is static, so the
    * askForPlay callbacks read the value Play left, which is false.
    */
   static boolean demoMode;
   
    public MainMenuScreen(Game game) {
        super(game);
        Settings.getSettings(MainActivity.appContext);
    }

    @Override
	public void update(float deltaTime) {
        game.getGraphics();
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            // Only releases act, so a press held across frames triggers its button once, when the
            // finger lifts.
            if (event.type == TouchEvent.TOUCH_UP) {
                // Play. The hit box is fixed at 170 by 80 whatever the label's drawn width, so
                // only x 31..198 and y 501..578 are accepted.
                if(inBounds(event, 30, 500, 170, 80)) {
                	demoMode = false;
                	Settings.load();
                	// A non-zero round or turn counts as a game in progress. An AlertDialog has to
                	// be shown from the UI thread, so askForPlay is posted there rather than
                	// called directly.
                	if (World.round > 0 || World.turn > 0) {
                			((Activity)AndroidGame.appContext).runOnUiThread(new Runnable() {
                		    public void run() {
                		    	askForPlay();
                		    }
                			});	
                	     } else {
                		 game.setScreen(new GameScreen(game, demoMode, Settings.level, Settings.tiles, false));
           	     	}
                	// The sound plays at once, even when the dialog path is taken and the choice
                	// comes later.
                	if (Settings.soundEnabled) Assets.deal.play(1);
                    // Returning skips the rest of this frame's events, so a second tap in the same
                    // batch cannot act on a screen that was just replaced.
                    return;
                }
                if(inBounds(event, 200, 500, 200, 80)) {
                	demoMode = false;
               		// The last argument true asks GameScreen to resume, while Play and Demo pass
               		// false.
               		game.setScreen(new GameScreen(game, demoMode, Settings.level, Settings.tiles, true));
               		if (Settings.soundEnabled) Assets.deal.play(1);
                    return;
                }
                if(inBounds(event, 30, 600, 170, 80)) {
                	// Demo starts a fresh game with demoMode true.
                	demoMode = true;
               		game.setScreen(new GameScreen(game, demoMode, Settings.level, Settings.tiles, false));
               		if (Settings.soundEnabled) Assets.deal.play(1);
                    return;
                }
                if(inBounds(event, 200, 600, 200, 80)) {
               		game.setScreen(new HighscoreScreen(game));
               		if (Settings.soundEnabled) Assets.deal.play(1);
                    return;
                }
                if(inBounds(event, 450, 500, 200, 80)) {
                	// Settings open as a separate Android activity instead of a Screen, and no
                	// sound plays for it.
                	Intent mainIntent = new Intent(AndroidGame.appContext, UserSettingActivity.class);
             	   ((Activity)AndroidGame.appContext).startActivity(mainIntent);
             	   return;
            	}
            }
        }
    }

    /**
     * Strict bounds. For x=30, width=170 only x 31..198 is accepted, and the same applies to y.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width,	int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
	public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        
        String playlbl = game.getString(R.string.play_label);
        String demolbl = game.getString(R.string.demo_label);
        String settingslbl = game.getString(R.string.settings_label);
        String scorelbl = game.getString(R.string.achievements_label);
        String resumelbl = game.getString(R.string.resume_label);
        String introline1 = game.getString(R.string.intro1_label);
        String introline2 = game.getString(R.string.intro2_label);
        String introline3 = game.getString(R.string.intro3_label);
        String introline4 = game.getString(R.string.intro4_label);
        String introline5 = game.getString(R.string.intro5_label);
 
        // The background is stretched to 1000 by 800, the area in which every menu coordinate is
        // placed.
        g.drawScaledPixmap(Assets.background, 0, 0, 1000, 800);
        g.drawScaledPixmap(Assets.logo, 40, 100, 300, 250);
        g.drawText(introline1, 450, 150, Color.GRAY, 60);
        g.drawText(introline2, 450, 210, Color.GRAY, 60);
        g.drawText(introline3, 450, 270, Color.GRAY, 60);
        g.drawText(introline4, 350, 330, Color.BLACK, 30);
        g.drawText(introline5, 350, 370, Color.BLACK, 30);

        // These origins must stay in step with the inBounds rectangles in update, or taps will
        // miss the drawn buttons.
        drawButton(30,500,playlbl);
        drawButton(30,600,demolbl);
        drawButton(200,500,resumelbl);
        drawButton(200,600,scorelbl);
        drawButton(450,500,settingslbl);
    }

    private void drawButton(int x, int y, String lbl)   {
    	  Graphics g= game.getGraphics();
    	  
    	  // The width grows with label length, with a floor of 5 characters. For example, "Play"
    	  // clamps to 5, giving 60 + 90 = 150, and a 10-character label gives 240.
    	  int len = lbl.length();
    	  int minwidth = 5;
    	  if (len < minwidth) len = minwidth;
    	  g.drawScaledPixmap(Assets.button, x, y, 60 + ( len * 18 ), 80);
    	  g.drawText(lbl, x + 35, y + 45, Color.WHITE, 30);
    }
    
    /**
     * The dialog cannot be cancelled, so the player must choose. The positive button starts a new
     * game (false), and the negative one resumes (true).
     */
    public void askForPlay()
    {
    	String resumemsg = game.getString(R.string.saved_game);
    	String startlbl = game.getString(R.string.start_game);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(AndroidGame.appContext);
        builder.setMessage(resumemsg);
        builder.setCancelable(false)
        .setPositiveButton(startlbl, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
       		game.setScreen(new GameScreen(game, demoMode, Settings.level, Settings.tiles, false));
           }
       })
        .setNegativeButton("Resume Game", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          	game.setScreen(new GameScreen(game, demoMode, Settings.level, Settings.tiles, true));
           }
       });

        builder.show();
    }
    
    @Override
	public void pause() {
        // Saving on both pause and dispose keeps settings even if the app is stopped without
        // returning to the menu.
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
}
