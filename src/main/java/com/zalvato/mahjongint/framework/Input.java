package com.zalvato.mahjongint.framework;

import java.util.List;

/**
 * Touch and key events gathered since the last call. Touch coordinates are in frame-buffer
 * pixels, not screen pixels.
 */
public interface Input {
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
        public int pointer;
    }

    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
        public char keyChar;
    }

    /**
     * Returns the touch events since the previous call and forgets them.
     */
    public List<TouchEvent> getTouchEvents();

    /**
     * Returns the key events since the previous call and forgets them.
     */
    public List<KeyEvent> getKeyEvents();
}
