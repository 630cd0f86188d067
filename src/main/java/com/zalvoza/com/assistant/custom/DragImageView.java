/*
 * Moves the view by changing its translation as the finger moves. limit clamps the view's centre
 * to the screen size given by setScreen_W and setScreen_H. A release close to the down point calls
 * performClick.
 */
package com.zalvoza.com.assistant.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageView the finger drags. Its centre stays on the screen set by setScreen_W/H; a tap that does
 * not move is a click.
 */
public class DragImageView extends ImageView {
    private Activity mActivity;
    /**
     * While these are 0 or less, limit returns the translation unchanged, so dragging is not
     * bounded.
     */
    private int screen_W, screen_H;
    /**
     * downX and downY mark the start point for the tap test, and lastX and lastY the previous
     * point for each step of the move.
     */
    private float downX, downY, lastX, lastY;
    private int touchSlop;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates shift as it
                // moves. Returning true is what brings the later moves here.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move adds only the finger's step since the last event to the current
                // translation.
                setTranslationX(limit(getTranslationX() + event.getRawX() - lastX, getLeft(), getWidth(), screen_W));
                setTranslationY(limit(getTranslationY() + event.getRawY() - lastY, getTop(), getHeight(), screen_H));
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // The tap test compares the whole gesture against touchSlop on both axes. Any
                // larger move counts as a drag and gives no click.
                if (Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop)
                    performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Example: left 100, width 80 and screen 480 give a centre of 140, so the translation is kept
     * between -140 and 340.
     */
    private static float limit(float translation, int start, int size, int screen) {
        if (screen <= 0)
            return translation;
        float centre = start + size / 2f;
        return Math.max(-centre, Math.min(screen - centre, translation));
    }
}
