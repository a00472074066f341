/*
 * Implements the game's Graphics interface by drawing into the frame-buffer bitmap through one
 * Canvas made in the constructor. Images are decoded from assets into AndroidPixmap objects, and
 * each draw call takes such a pixmap or plain coordinates and colours. Shape calls share one Paint
 * and reset its colour and style each time; text uses an anti-aliased paint and scaled images a
 * filtering paint. The rotated variants save the canvas, rotate it, call the unrotated method and
 * restore, so no rotation carries over to later draws.
 */
package com.zalvato.mahjongint.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws onto the frame buffer through a Canvas. Rotations are clockwise in degrees, about the
 * centre of the area drawn.
 */
public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    Canvas canvas;
    Paint paint;
    Paint textPaint;
    Paint bitmapPaint;
    /**
     * Reused by the drawPixmap and drawScaledPixmap calls so no Rect is allocated per draw.
     */
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        // The canvas wraps the frame buffer itself, so everything drawn here lands in the bitmap
        // the render view shows.
        this.canvas = new Canvas(frameBuffer);
        this.paint = new Paint();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        Config config;
        // Any format other than RGB565 or ARGB4444, including ARGB8888, asks the decoder for
        // ARGB_8888.
        if (format == PixmapFormat.RGB565)
            config = Config.RGB_565;
        else if (format == PixmapFormat.ARGB4444)
            config = Config.ARGB_4444;
        else
            config = Config.ARGB_8888;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;

        InputStream in = null;
        Bitmap bitmap;
        try {
            in = assets.open(fileName);
            // decodeStream returns null rather than throwing when the data can't be decoded, so
            // that case is turned into the same exception as a read failure.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null)
                throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        } finally {
            // The stream is closed on both success and failure; an error while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // The decoder may not honour the requested config (ARGB_4444 decodes as ARGB_8888).
        if (bitmap.getConfig() == Config.RGB_565)
            format = PixmapFormat.RGB565;
        else if (bitmap.getConfig() == Config.ARGB_4444)
            format = PixmapFormat.ARGB4444;
        else
            format = PixmapFormat.ARGB8888;

        return new AndroidPixmap(bitmap, format);
    }

    @Override
    public void clear(int color) {
        // Only the colour's red, green and blue bytes reach drawRGB: 0x80FF8000 gives drawRGB(255,
        // 128, 0), so the alpha byte is dropped and the whole frame is filled opaque.
        canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
    }

    @Override
    public void drawPixel(int x, int y, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        canvas.drawPoint(x, y, paint);
    }

    @Override
    public void drawLine(int x, int y, int x2, int y2, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        canvas.drawLine(x, y, x2, y2, paint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        // width and height are converted to the right and bottom edges Canvas expects:
        // drawRect(10, 20, 30, 40, c) fills from 10,20 to 40,60.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * y is the text baseline; size is the text size in pixels.
     */
    @Override
    public void drawText(String text, int x, int y, int color, int size) {
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
            int srcWidth, int srcHeight) {
        // Copies a region without scaling, since the destination has the source's size: srcX 64
        // with srcWidth 32 draws source columns 64 to 96 at x to x + 32.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        // The cast means the pixmap must be an AndroidPixmap, as newPixmap returns; a null paint
        // draws without filtering.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    @Override
    public void drawRotatedPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
            int srcWidth, int srcHeight, int angle) {
        canvas.save();
        // The pivot is the centre of the destination region, e.g. x 100 with srcWidth 50 turns
        // about x 125; dividing by 2f keeps the half pixel of odd sizes.
        canvas.rotate(angle, x + srcWidth / 2f, y + srcHeight / 2f);
        drawPixmap(pixmap, x, y, srcX, srcY, srcWidth, srcHeight);
        canvas.restore();
    }

    @Override
    public void drawRotatedPixmap(Pixmap pixmap, int x, int y, int angle) {
        canvas.save();
        // Here the pivot is the centre of the whole image placed at x,y.
        canvas.rotate(angle, x + pixmap.getWidth() / 2f, y + pixmap.getHeight() / 2f);
        drawPixmap(pixmap, x, y);
        canvas.restore();
    }

    /**
     * The box is filled with fillColor and framed with frameColor, e.g. drawBox(..., Color.WHITE, Color.BLACK) is a black box with a
     * white frame.
     */
    @Override
    public void drawBox(int x, int y, int width, int height, int frameColor, int fillColor) {
        paint.setStyle(Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(x, y, x + width, y + height, paint);
        // A 2-pixel stroke is centred on its path, so insetting the path by 1 puts the frame on
        // the box's outer two pixels: a box at x 0 with width 100 is framed on columns 0 to 2 and
        // 98 to 100.
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(frameColor);
        canvas.drawRect(x + 1, y + 1, x + width - 1, y + height - 1, paint);
        // The other shape calls reset colour and style but not stroke width, so the width is put
        // back to the hairline that drawLine expects.
        paint.setStrokeWidth(0);
        paint.setStyle(Style.FILL);
    }

    /**
     * Draws the whole image scaled to width by height at x,y.
     */
    @Override
    public void drawScaledPixmap(Pixmap pixmap, int x, int y, int width, int height) {
        dstRect.set(x, y, x + width, y + height);
        // A null source rectangle takes the whole bitmap; the filtering paint smooths the scaling.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, null, dstRect, bitmapPaint);
    }

    @Override
    public int getWidth() {
        // The frame buffer's size, 1000 by 800 as AndroidGame creates it, not the size of the
        // screen.
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }

    /**
     * Like drawScaledPixmap, rotated by angle about the centre of the scaled area.
     */
    @Override
    public void drawScaledRotatedPixmap(Pixmap pixmap, int x, int y, int width,
            int height, int angle) {
        canvas.save();
        canvas.rotate(angle, x + width / 2f, y + height / 2f);
        drawScaledPixmap(pixmap, x, y, width, height);
        canvas.restore();
    }
}
