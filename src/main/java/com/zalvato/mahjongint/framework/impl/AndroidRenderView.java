package com.zalvato.mahjongint.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Shows the frame buffer stretched over the whole view, and runs the frame loop: while resumed,
 * a frame (AndroidGame.step) is posted on the main thread every FRAME_MILLIS. Frames therefore
 * never run alongside other main-thread work; under Robolectric they run only when the main
 * looper's clock is advanced.
 */
public class AndroidRenderView extends View {
    static final long FRAME_MILLIS = 16;

    final AndroidGame game;
    final Bitmap frameBuffer;
    final Rect dstRect = new Rect();
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean running = false;
    long lastFrameTime;

    final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            long now = SystemClock.uptimeMillis();
            float deltaTime = (now - lastFrameTime) / 1000.0f;
            lastFrameTime = now;
            game.step(deltaTime);
            if (running)
                handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public AndroidRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
    }

    public void resume() {
        if (running)
            return;
        running = true;
        lastFrameTime = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(frameBuffer, null, dstRect, paint);
    }
}
