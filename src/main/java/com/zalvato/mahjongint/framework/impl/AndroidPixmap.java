package com.zalvato.mahjongint.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.zalvato.mahjongint.framework.Graphics.PixmapFormat;
import com.zalvato.mahjongint.framework.Pixmap;

/**
 * A Bitmap and the pixel format it was decoded to.
 */
public class AndroidPixmap implements Pixmap {
    Bitmap bitmap;
    PixmapFormat format;

    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public PixmapFormat getFormat() {
        return format;
    }

    @Override
    public void dispose() {
        bitmap.recycle();
    }

    /**
     * Returns the given bitmap scaled to width by height.
     */
    @Override
    public Bitmap createScaledBitmap(Bitmap srcBitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(srcBitmap, width, height, filter);
    }

    /**
     * Returns the given bitmap rotated clockwise by the given degrees.
     */
    @Override
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
