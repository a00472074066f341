/*
 * Hub through which a running game reaches its input, file, graphics and audio services, switches
 * the current Screen, and gets the Android Context, string resources and toast messages.
 */
package com.zalvato.mahjongint.framework;

import android.content.Context;

public interface Game {
    
    public Input getInput();
    
    public FileIO getFileIO();
    
    public Graphics getGraphics();
    
    public Audio getAudio();
    
    public void setScreen(Screen screen);
    
    public Screen getCurrentScreen();
    
    public Screen getStartScreen();
    
    public Context getContext();
    
    public String getString(int id);
    
    public void showToast(String message);
    
	public void quit(Game game);

}
