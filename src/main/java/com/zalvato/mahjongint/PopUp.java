/*
 * Animates an image with a caption from a start point toward a destination, then holds it there.
 * The constructor sets the easing time from Settings.speed and starts in STATE_ACTIVE. Each frame,
 * update moves the position a fraction of the remaining distance and decides when to stop. Then
 * draw renders according to state: nothing while paused, the image alone at the destination when
 * inactive, and the moving image plus caption when active.
 */
package com.zalvato.mahjongint;

import android.graphics.Color;
import android.graphics.Rect;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Pixmap;

class PopUp {
    public static final int STATE_PAUSED = 0;
    public static final int STATE_INACTIVE = 1;
    public static final int STATE_ACTIVE = 2;
    
    protected Rect src, dest;
    protected Pixmap image;
    protected float posX, posY;
    private float destX, destY;
    private float sizeX,sizeY;
    protected int type;
    /**
     * Easing constant. Each update covers deltaTime / totalTime of the remaining distance.
     */
    protected float totalTime;
    /**
     * Both are countdowns. They shrink by each frame's delta until a single delta exceeds what
     * remains.
     */
    private float delay, display;
    protected int state;
    protected int currentFrame, nFrames;
    protected int imgWidth;
    protected int imgHeight;
    protected float frameStepTime;
    protected float frameTime;
    protected int rotation;
    protected int currRotation;
    private String displaystring;

    public PopUp(Pixmap image, String displaystring, float posX, float posY,
    	float destX, float destY, int sizeX, int sizeY, float delay, float display) {
        super();
        this.posX = posX;
        this.posY = posY;
        this.destX = destX;
        this.destY = destY;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        rotation = 0;
        totalTime = 1.0f;
        this.delay = delay;
        this.display = display;
        this.displaystring = displaystring;
        currRotation = 0;
        this.image = image;
        
        // Speed 0 gives 0.15 s, 1 gives 0.20 s, and any other value gives 0.10 s, replacing the
        // 1.0 set above.
        if (Settings.speed == 0) {
        	totalTime = .15f;
        } else if (Settings.speed == 1) {
        	totalTime = .20f;
        } else {
        	totalTime = .10f;
        }
        setState(STATE_ACTIVE);
        frameStepTime = .5f;
     }

    public void update(float deltaTime)
    {
    	if (state == STATE_INACTIVE) return;
    	// Handle the initial delay time
    	if (state == STATE_PAUSED) { 
    	    if (deltaTime > delay) {
    	    	state = STATE_ACTIVE;
        		if (Settings.soundEnabled) Assets.deal.play(1);
    	    } 
    	    else { delay = delay - deltaTime; }
    	}
    	if (state == STATE_ACTIVE) {
    		// Exponential approach: with totalTime 0.15 and a 0.016 s frame, about 10.7% of the
    		// gap is closed per update.
    		posX = posX + ((destX - posX) * (deltaTime / totalTime));
    		posY = posY + ((destY - posY) * (deltaTime / totalTime));
    		// The int cast truncates each step, so the rotation can stall short of its target
    		// until the final snap.
    		currRotation = (int) (currRotation + ((rotation - currRotation) * (deltaTime / totalTime)));
    		frameTime += deltaTime;
    	}
    	// When a frame's delta reaches totalTime, the easing factor would be at least 1 and
    	// overshoot, so the animation ends and snaps to the destination.
    	if (deltaTime >= totalTime) {
    		state = STATE_INACTIVE;
    		posX = destX;
    		posY = destY;
    		currRotation = rotation;
    	/* Near the destination: keep showing for the display time, then stop */
    	} else if (Math.abs(((int)posX - (int)destX)) < 2 && 
    			   Math.abs(((int)posY - (int)destY)) < 2) {
    	    if (deltaTime > display) {
    	    	state = STATE_INACTIVE;
    	        posX = destX;
    	        posY = destY;
    	        currRotation = rotation;
    	    } 
    	    else { display = display - deltaTime; }
    	}

    }

    public void draw(Game game)
    {
    	Graphics g = game.getGraphics();

        switch(state) {
        	   case STATE_PAUSED:
				break;
        	   case STATE_INACTIVE:      			 
				g.drawScaledRotatedPixmap(image, (int)destX,
   					(int)destY, (int)sizeX, (int)sizeY, currRotation);
				break;
        	   case STATE_ACTIVE:     		
        		  // currentFrame advances at most once per draw, after frameStepTime of
        		  // accumulated active time, and wraps to 0 at nFrames.
        		  if (frameTime > frameStepTime) {
        		   frameTime = frameTime - frameStepTime;
        		   currentFrame++;
        		   if (currentFrame >= nFrames) {
        		    currentFrame = 0;
        		   }
        		  }
    			  g.drawScaledRotatedPixmap(image, (int)posX,
     					(int)posY, (int)sizeX, (int)sizeY, currRotation);
    			  // The caption is offset 60, 80 from the image's top-left corner and is drawn
    			  // only while active.
    			  g.drawText(displaystring, (int)posX + 60, (int)posY + 80, Color.BLACK, 35);
    			  break;
      }
    }

    public void setState(int status) {
        state = status;
    }
    
    public int getState () {
    	return state;
    }

}
