/*
 * Starts the game. getStartScreen loads the shared images and the deal sound into Assets, restores
 * the achievement counters saved for the current Settings.level, and then returns a
 * HighscoreScreen as the first screen.
 */
package com.zalvato.mahjongint;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Graphics.PixmapFormat;
import com.zalvato.mahjongint.framework.Screen;
import com.zalvato.mahjongint.framework.impl.AndroidGame;

public class MahjongHighScore extends AndroidGame {
	
	@Override
    public Screen getStartScreen() {
    	
    	
		Graphics g = getGraphics();
        // The background has no alpha, so it uses RGB565; the other images use ARGB4444, which
        // keeps transparency.
        Assets.background = g.newPixmap("background.png", PixmapFormat.RGB565);
        Assets.logo = g.newPixmap("logo.png", PixmapFormat.ARGB4444);
        Assets.button = g.newPixmap("button2.png", PixmapFormat.ARGB4444);
        Assets.button1 = g.newPixmap("button1.png", PixmapFormat.ARGB4444);
        Assets.box = g.newPixmap("box.png", PixmapFormat.ARGB4444);
    	Assets.deal = getAudio().newSound("dealcard.wav");
    	
    	// Load Achievements
    	int i;
    	SharedPreferences savedGame = appContext.getSharedPreferences("game" + Settings.level, Context.MODE_PRIVATE);
        savedGame.edit();
        
        // Each counter is stored as a string. The default is the counter's current value, so a
        // missing key leaves it as it is: 7 becomes "7" and parses back to 7.
        for (i=0; i<41; i++)
        	Settings.Achievements[i] = Integer.parseInt(savedGame.getString("achievement" + i, Integer.toString((int) Settings.Achievements[i])));
        
        // Reset saves the whole game (Settings.save): make the hands and read the saved game first,
        // once a screen has set the Game that GameScreen's statics use.
        HighscoreScreen screen = new HighscoreScreen(this);
        new Settings().load();
        return screen;
    }
    
	@Override
    public void onBackPressed() {
    	// Ends the whole process with status 1 instead of the activity's normal back handling.
    	System.exit(1);
    }
    
    @Override
    public void quit(Game game)
    {
    	
    }
}
