/*
 * Turns a mostly horizontal fling into a start of the neighbouring activity class in
 * BaseActivity.myClass, using BaseActivity.flag as the current index. The fling's speed is not
 * used.
 */
package com.zalvoza.com.assistant.custom;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalvoza.com.assistant.Activity.BaseActivity;

/**
 * A sideways fling opens the next (leftwards) or previous (rightwards) class of
 * BaseActivity.myClass, BaseActivity.flag being the current one.
 */
public class Gesture extends GestureDetector.SimpleOnGestureListener {
    private Context context;

    public Gesture(Context context) {
        this.context = context;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Class[] classes = BaseActivity.myClass;
        // e1 can be null when the down was not delivered. Flings that are more vertical than
        // horizontal are left for other handlers.
        if (classes == null || e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY()))
            return false;
        // Example: with flag 2, a leftward fling gives 3 and a rightward fling gives 1.
        int next = BaseActivity.flag + (e2.getX() < e1.getX() ? 1 : -1);
        // There is no wrap-around, so a fling past either end does nothing.
        if (next < 0 || next >= classes.length)
            return false;
        // flag is updated before the start, so the new screen sees its own index.
        BaseActivity.flag = next;
        context.startActivity(new Intent(context, classes[next]));
        return true;
    }
}
