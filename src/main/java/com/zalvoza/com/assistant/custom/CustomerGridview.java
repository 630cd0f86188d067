/*
 * Normally behaves as a plain GridView. After setExpanded(true), each measure asks for the height
 * of every row, so an enclosing scroller does the scrolling.
 */
package com.zalvoza.com.assistant.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, takes the height of all its rows (for use inside a scrolling page).
 */
public class CustomerGridview extends GridView {
    private boolean expanded = false;

    public CustomerGridview(Context context) {
        super(context);
    }

    public CustomerGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // requestLayout applies the change on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In AT_MOST mode GridView sums its row heights up to the given size. The shift keeps that
        // size inside the 30 bits that MeasureSpec leaves beside its mode bits.
        if (expanded)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
