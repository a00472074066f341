/*
 * Creates Music and Sound objects from file names.
 */
package com.zalvato.mahjongint.framework;

public interface Audio {
    public Music newMusic(String filename);
    
    public Sound newSound(String filename);
}
