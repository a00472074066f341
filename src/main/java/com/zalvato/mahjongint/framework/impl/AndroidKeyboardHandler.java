package com.zalvato.mahjongint.framework.impl;

import android.view.View;
import android.view.View.OnKeyListener;

import com.zalvato.mahjongint.framework.Input.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the view's key presses. It never consumes a key, so the activity's own handling (such
 * as onBackPressed) still runs.
 */
public class AndroidKeyboardHandler implements OnKeyListener {
    List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

    public AndroidKeyboardHandler(View view) {
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        int action = event.getAction();
        if (action != android.view.KeyEvent.ACTION_DOWN && action != android.view.KeyEvent.ACTION_UP)
            return false;

        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent();
            keyEvent.type = action == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
            keyEvent.keyCode = keyCode;
            keyEvent.keyChar = (char) event.getUnicodeChar();
            keyEventsBuffer.add(keyEvent);
        }
        return false;
    }

    /**
     * Returns the events gathered since the previous call and starts a new list.
     */
    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> events = keyEventsBuffer;
        keyEventsBuffer = new ArrayList<KeyEvent>();
        return events;
    }
}
