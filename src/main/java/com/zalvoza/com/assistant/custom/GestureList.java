package com.zalvoza.com.assistant.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zalvoza.com.assistant.Activity.BaseActivity;

/**
 * ListView that builds a GestureDetector in every constructor. The flag is copied from
 * BaseActivity.flag once, at construction.
 */
public class GestureList extends ListView {
    int flag = BaseActivity.flag;
    Context context;
    GestureDetector gestureDetector;

    public GestureList(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context, new Gesture(context));
        Log.d("12", "1");
    }

    public GestureList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(context, new Gesture(context));
        Log.d("12", "2");
    }

    public GestureList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gestureDetector = new GestureDetector(context, new Gesture(context));
        Log.d("12", "3");
    }

    /**
     * The detector sees each event first (a sideways fling opens the neighbouring class of
     * BaseActivity.myClass); the list then handles it as a ListView does and its result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
