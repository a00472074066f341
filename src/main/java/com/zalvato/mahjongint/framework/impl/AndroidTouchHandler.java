package com.zalvato.mahjongint.framework.impl;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.zalvato.mahjongint.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the view's MotionEvents into TouchEvents in frame-buffer coordinates. The view shows
 * the frame buffer stretched over its whole area, so a view position is scaled by
 * frameBufferWidth / viewWidth and frameBufferHeight / viewHeight (1 while the view has no size).
 */
public class AndroidTouchHandler implements OnTouchListener {
    final View view;
    final int frameBufferWidth;
    final int frameBufferHeight;
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public AndroidTouchHandler(View view, int frameBufferWidth, int frameBufferHeight) {
        this.view = view;
        this.frameBufferWidth = frameBufferWidth;
        this.frameBufferHeight = frameBufferHeight;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float scaleX = view.getWidth() > 0 ? (float) frameBufferWidth / view.getWidth() : 1f;
        float scaleY = view.getHeight() > 0 ? (float) frameBufferHeight / view.getHeight() : 1f;

        synchronized (this) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                add(TouchEvent.TOUCH_DOWN, event, event.getActionIndex(), scaleX, scaleY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                add(TouchEvent.TOUCH_UP, event, event.getActionIndex(), scaleX, scaleY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++)
                    add(TouchEvent.TOUCH_DRAGGED, event, i, scaleX, scaleY);
                break;
            }
        }
        return true;
    }

    private void add(int type, MotionEvent event, int pointerIndex, float scaleX, float scaleY) {
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        touchEvent.pointer = event.getPointerId(pointerIndex);
        touchEvent.x = Math.round(event.getX(pointerIndex) * scaleX);
        touchEvent.y = Math.round(event.getY(pointerIndex) * scaleY);
        touchEventsBuffer.add(touchEvent);
    }

    /**
     * Returns the events gathered since the previous call and starts a new list.
     */
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = touchEventsBuffer;
        touchEventsBuffer = new ArrayList<TouchEvent>();
        return events;
    }
}
