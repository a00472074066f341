/*
 * Drawing surface that loads Pixmaps in one of three pixel formats. It draws pixels, lines,
 * rectangles, boxes and text, and draws pixmaps whole, cut to a source rectangle, scaled, rotated,
 * or both scaled and rotated.
 */
package com.zalvato.mahjongint.framework;

/**
 * Colours are passed as int values; drawBox takes a frame colour and a fill colour.
 */
public interface Graphics {
    public static enum PixmapFormat {
        ARGB8888, ARGB4444, RGB565
    }
    
    public Pixmap newPixmap(String fileName, PixmapFormat format);
    
    public void clear(int color);
    
    public void drawPixel(int x, int y, int color);
    
    public void drawLine(int x, int y, int x2, int y2, int color);
    
    public void drawRect(int x, int y, int width, int height, int color);
    
    public void drawText(String text, int x, int y, int color, int size);
    
    /**
     * Draws only the region of the pixmap starting at srcX, srcY with size srcWidth by srcHeight,
     * placed at x, y.
     */
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
            int srcWidth, int srcHeight);
    
    public void drawPixmap(Pixmap pixmap, int x, int y);
    
    public void drawRotatedPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
            int srcWidth, int srcHeight, int angle);
    
    public void drawRotatedPixmap(Pixmap pixmap, int x, int y, int angle);
        
    public void drawBox(int x, int y, int width, int height, int frameColor, int fillColor);

    public void drawScaledPixmap(Pixmap pixmap, int x, int y, int width, int height);

    public int getWidth();
    
    public int getHeight();

    public void drawScaledRotatedPixmap(Pixmap pixmap, int x, int y, int width,
            int height, int angle);



    
    
}
