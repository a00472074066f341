/*
 * Base class for one screen of the game: subclasses implement update and present for each frame,
 * given the elapsed deltaTime, plus resume, pause and dispose.
 */
package com.zalvato.mahjongint.framework;

public abstract class Screen {
    /**
     * Static, so constructing any Screen replaces the Game reference seen by every Screen.
     */
    protected static Game game;
    
    public Screen(Game game) {
        this.game = game;
    }
    
    public abstract void update(float deltaTime);
    
    public abstract void present(float deltaTime);

    
    public abstract void resume();
    
    public abstract void pause();
    
    public abstract void dispose();
}
