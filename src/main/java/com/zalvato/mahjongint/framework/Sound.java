/*
 * A loaded sound effect that plays at a given volume and is released with dispose.
 */
package com.zalvato.mahjongint.framework;

public interface Sound {
    public void play(float volume);
        
    public void dispose();
}
