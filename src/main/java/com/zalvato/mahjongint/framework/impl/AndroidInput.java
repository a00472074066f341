/*
 * Puts a touch handler and a key handler on the same view behind the Input interface. Each getter
 * drains its own handler's buffer, so every event is returned once and the two lists are kept
 * apart.
 */
package com.zalvato.mahjongint.framework.impl;

import android.view.View;

import com.zalvato.mahjongint.framework.Input;

import java.util.List;

/**
 * Touch and key input from the render view.
 */
public class AndroidInput implements Input {
    AndroidTouchHandler touchHandler;
    AndroidKeyboardHandler keyHandler;

    public AndroidInput(View view, int frameBufferWidth, int frameBufferHeight) {
        // The frame-buffer size lets the touch handler scale view positions to frame-buffer
        // pixels.
        touchHandler = new AndroidTouchHandler(view, frameBufferWidth, frameBufferHeight);
        keyHandler = new AndroidKeyboardHandler(view);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }

    @Override
    public List<KeyEvent> getKeyEvents() {
        return keyHandler.getKeyEvents();
    }
}
