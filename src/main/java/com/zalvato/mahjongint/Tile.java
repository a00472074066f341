package com.zalvato.mahjongint;

import android.graphics.Rect;

import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Pixmap;

//Tile Class; This draws a tile with an animated position to the given destination
//These tiles are used to animate the shuffle and the dealing of tiles.
class Tile {     
     /**
      * A tile starts paused, turns active after its delay and ends inactive. update never moves it
      * back to an earlier state.
      */
     public static final int STATE_PAUSED = 0;
     public static final int STATE_INACTIVE = 1;
     public static final int STATE_ACTIVE = 2;
     protected Pixmap image; //The pixmap that will be drawn
     protected Rect src, dest;  //Unused test code
     protected float frameTime, frameStepTime;  //Animation speed
     protected float totalTime; //How much time until tile reaches last location
     protected int state; //paused, active or inactive
     protected int currentFrame,nFrames,type;//Used to animate through the image
     protected int imgWidth,imgHeight; //unused
     protected float posX,posY; //Position of tile
	 private float destX,destY;  //Last position of tile
	 private float sizeX,sizeY; //Size of tile
	 private float delay;
	 protected int rotation; //Used for animating rotation of tile
	 protected int currRotation;
	 protected Boolean display;
	 protected int tileToDraw;
	 
     //delay is the time until we start deal procedure/actual start time of the anim
     public Tile(int tile, float x, float y, float targetX, float targetY, int width, int height, int rotate, float delay,Boolean display) {    	 
    	 this.posX=x;//starting x pos of tile
    	 this.posY=y;//starting y pos of tile
    	 this.destX=targetX;//ending x pos of tile
    	 this.destY=targetY;//ending y pos of tile
    	 this.sizeX=width;//width of the tile
    	 this.sizeY=height;//height of the tile
    	 this.rotation=rotate;
    	 totalTime = 0.04f;//Default time
    	 this.delay = delay;//Time before the tile starts moving
    	 this.currRotation = 0;//start at the beginning rotation
    	 // 99 selects the back image, chosen by Settings.tiles.
    	 this.tileToDraw = tile; //What tile to draw, 99 is to draw the back of the tile
    	 this.display = display; //Used if tile should be displayed once its reached its end point
    	 //Animation speed controled by the settings menu
         if (Settings.speed == 0) {
        	 totalTime = 0.1f;
         }
         else if (Settings.speed == 1) {
        	 totalTime = 0.1f;
         }
         else  {
        	 totalTime = 0.1f;
         }
         setState(STATE_PAUSED); //Start in pause mode
     	 frameStepTime = 0.5f;
    }
 	
    // This method is called once per frame
    public void update(float deltaTime) { 
    	if(state == STATE_INACTIVE)
    		return;//Do nothing
    	else if(state == STATE_PAUSED){//If paused then theres a delay before actually entering active;
    		// The delay only counts down on paused frames. The frame that crosses it switches to
    		// active without moving the tile.
    		if(deltaTime > this.delay){
    			state = STATE_ACTIVE;
    			if(Settings.soundEnabled) {
    			Assets.deal.play(1.0f);//Sound made when starting tile
    			}
    		}else delay -= deltaTime; //else subtract
    	}
    	else if(state == STATE_ACTIVE){ //Active tile is moving
    		// Each frame moves the tile by the fraction deltaTime/totalTime of the remaining
    		// distance, so it slows as it nears the target. With totalTime 0.1 and a 0.016 s frame
    		// it covers 16% of what is left.
    		posX += (destX-posX) * (deltaTime/totalTime);//Calculates the destination size in pixels
    		posY += (destY-posY) * (deltaTime/totalTime);//and uses the deltatime to find the new pos
    		// currRotation is an int, so the compound assignment truncates every step. Steps under
    		// one degree become 0, and the final angle is then set by the snap below.
    		currRotation += (rotation-currRotation) * (deltaTime/totalTime);//Calculates the rotation to make a smooth rotation
    		frameTime += deltaTime;
    		//If delta has reached the total time or the tile is at its destination, go into inactive mode
    		if(deltaTime >= totalTime){
    			state=STATE_INACTIVE;
    			posX = destX;//Set the position as the original destination
    			posY = destY;
    			currRotation = rotation;
    		} else if ((Math.abs( (int)posX - (int)destX ) < 2) && (Math.abs( (int)posY - (int)destY ) < 2) ){
    			state=STATE_INACTIVE;
    			posX = destX;//Set the position as the original destination
    			posY = destY;
    			currRotation = rotation;
    		}
    	}			
    }
     
    //Draws the tile every frame
    public void draw(Game g) {
    	Graphics gr = g.getGraphics();
    	switch(state){        
    	case STATE_PAUSED:
     		break;//The tile is hidden until its delay has passed
        case STATE_INACTIVE://Draw the final image of the last position
        	// With display false a finished tile is not drawn at all.
        	if(display){
        		//draw the blank tile if it has a tile of 99, else draw the tile according to what was passed in
        		if(tileToDraw == 99)
        			gr.drawScaledRotatedPixmap((Assets.tileblanklarge[Settings.tiles]), (int)posX, (int)posY,(int) sizeX,(int) sizeY, currRotation);
        		else
        			gr.drawScaledRotatedPixmap((Assets.tileImage[tileToDraw]), (int)destX, (int)destY,(int) sizeX,(int) sizeY, currRotation);
        		break;
        	} else break; //else break for conditional 
        case STATE_ACTIVE:
	        if(frameTime > frameStepTime) {//Every 0.5 sec the frame is given an animation step
	            frameTime -= frameStepTime;//After one frame, subtract the time and game sets one step further
	            currentFrame++;            
	            if (currentFrame >= nFrames) {
	            	currentFrame = 0;//End of animation start back from beginning
	            }
	        }
    		if(tileToDraw == 99)//Draw the blank image thats scaled
    		{
    			// While moving, the tile is drawn 1.2 times its size, so 40 by 60 becomes 48 by
    			// 72. It returns to normal size once inactive.
    			gr.drawScaledRotatedPixmap((Assets.tileblanklarge[Settings.tiles]), (int)posX, (int)posY, (int)(sizeX*1.2), (int)(sizeY*1.2), currRotation);
    		}
    		else //Draw the image of tile passed in the constructor, scaled up while moving
    		{
    			gr.drawScaledRotatedPixmap((Assets.tileImage[tileToDraw]), (int)posX, (int)posY, (int)(sizeX*1.2), (int)(sizeY*1.2), currRotation);
    		}
    		break;
    	}
    }
    
    public void setState(int newState){ //paused, active or inactive
        this.state = newState;
    }
    
    public int getState(){
    	return this.state;
     }
    
    public int getTile(){
    	return this.tileToDraw;
     }
}
