/*
 * Controls for a loaded music track: play, pause, stop, looping and volume, state queries, and
 * dispose to release it.
 */
package com.zalvato.mahjongint.framework;

public interface Music {
    public void play();
    
    public void stop();
    
    public void pause();
    
    public void setLooping(boolean looping);
    
    public void setVolume(float volume);
    
    public boolean isPlaying();
    
    public boolean isStopped();
    
    public boolean isLooping();
    
    public void dispose();
}
