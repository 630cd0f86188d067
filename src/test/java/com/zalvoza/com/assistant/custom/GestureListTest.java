package com.zalvoza.com.assistant.custom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.zalvoza.com.assistant.Activity.Activity_AF01;
import com.zalvoza.com.assistant.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GestureListTest extends AppTest {

    @Test
    public void inflatedItScrollsAsAListViewWithItsGestureDetector() {
        Activity_AF01 screen = open(Activity_AF01.class);
        GestureList list = new GestureList(screen, Robolectric.buildAttributeSet().build());
        assertNotNull(list.gestureDetector);
        String[] rows = new String[50];
        for (int i = 0; i < rows.length; i++)
            rows[i] = "row " + i;
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, rows));
        screen.setContentView(list);
        shadowOf(getMainLooper()).idle();
        list.setSelection(30);
        shadowOf(getMainLooper()).idle();
        assertEquals(30, list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        assertFalse(list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
