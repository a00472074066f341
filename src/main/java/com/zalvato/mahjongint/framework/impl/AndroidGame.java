package com.zalvato.mahjongint.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvato.mahjongint.framework.Audio;
import com.zalvato.mahjongint.framework.FileIO;
import com.zalvato.mahjongint.framework.Game;
import com.zalvato.mahjongint.framework.Graphics;
import com.zalvato.mahjongint.framework.Input;
import com.zalvato.mahjongint.framework.Screen;

/**
 * The game activity. Screens draw into a FRAME_BUFFER_WIDTH x FRAME_BUFFER_HEIGHT frame buffer
 * that the render view shows stretched over the window; touches come back in frame-buffer
 * coordinates. One frame is step(deltaTime); the render view calls it on the main thread while
 * the activity is resumed, and it can be called directly. getString(int) comes from Context.
 */
public abstract class AndroidGame extends Activity implements Game {
    public static final int FRAME_BUFFER_WIDTH = 1000;
    public static final int FRAME_BUFFER_HEIGHT = 800;

    /** The running game activity; screens cast it to Activity and to Game. */
    public static Context appContext;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static InterstitialAd interstitial;

    AndroidRenderView renderView;
    Bitmap frameBuffer;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        interstitial = new InterstitialAd(this);

        frameBuffer = Bitmap.createBitmap(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT, Config.ARGB_8888);
        renderView = new AndroidRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        input = new AndroidInput(renderView, FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT);
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderView.pause();
        screen.pause();
        if (isFinishing())
            screen.dispose();
    }

    /**
     * Runs one frame: the current screen's update(deltaTime) and present(deltaTime), then
     * redraws the view from the frame buffer. Call it on the main thread.
     */
    public void step(float deltaTime) {
        screen.update(deltaTime);
        screen.present(deltaTime);
        renderView.invalidate();
    }

    /** The content view: shows the frame buffer and receives the touches. */
    public AndroidRenderView getRenderView() {
        return renderView;
    }

    /** The bitmap the screens draw into. */
    public Bitmap getFrameBuffer() {
        return frameBuffer;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    /**
     * Pauses and disposes the current screen, then resumes the new one and updates it once with
     * a zero delta.
     */
    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        Screen old = this.screen;
        old.pause();
        old.dispose();
        this.screen = screen;
        screen.resume();
        screen.update(0);
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AndroidGame.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
