/*
 * Handle to a loaded image that reports its size and PixmapFormat, with dispose and two helpers
 * that return a scaled or rotated Bitmap from a given one.
 */
package com.zalvato.mahjongint.framework;

import android.graphics.Bitmap;

public interface Pixmap {    
    
    public int getWidth();
    
    public int getHeight();
    
    public Graphics.PixmapFormat getFormat();
    
    public void dispose();

    public Bitmap createScaledBitmap(Bitmap srcBitmap, int width, int height, boolean filter);

	public Bitmap rotate(Bitmap bitmap, int degrees);
}
