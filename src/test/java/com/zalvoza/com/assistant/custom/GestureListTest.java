/*
 * Builds a GestureList of 50 text rows as Activity_AF01's content and drives it with synthetic
 * touch paths from swipe. A tap at one point must click row 0, and an upward drag must scroll past
 * the first row. With BaseActivity.myClass and flag set, a sideways fling must start the next
 * activity in myClass and advance flag.
 */
package com.zalvoza.com.assistant.custom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.zalvoza.com.assistant.Activity.Activity_AF01;
import com.zalvoza.com.assistant.Activity.Activity_AF02;
import com.zalvoza.com.assistant.Activity.BaseActivity;
import com.zalvoza.com.assistant.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class GestureListTest extends AppTest {

    /** One finger's path over the list, an event each 10 ms; the first point goes down, the last up. */
    static void swipe(GestureList list, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // With two points, as in a tap, the first is DOWN and the second UP with no MOVE
            // between; only inner points become MOVE events.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 5, action, xy[i], xy[i + 1], 0));
        }
        // Advances the looper a full second so tap timeouts, click posts and fling scrolling all
        // run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void itClicksScrollsAndASidewaysFlingOpensTheNeighbouringScreen() {
        Activity_AF01 screen = open(Activity_AF01.class);
        GestureList list = new GestureList(screen, Robolectric.buildAttributeSet().build());
        String[] rows = new String[50];
        for (int i = 0; i < rows.length; i++)
            rows[i] = "row " + i;
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, rows));
        int[] clicked = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        screen.setContentView(list);
        shadowOf(getMainLooper()).idle();

        // DOWN and UP on the same spot 10 ms apart are a tap on row 0.
        swipe(list, 10, 10, 10, 10);
        assertEquals(0, clicked[0]);
        // Five points moving up 300 pixels in 40 ms, ending with a repeated point, drag the list
        // forward.
        swipe(list, 100, 400, 100, 300, 100, 200, 100, 100, 100, 100);
        assertTrue(list.getFirstVisiblePosition() > 0);

        // Static state the fling reads: screen index 0 is Activity_AF01, so the neighbour it opens
        // is index 1.
        BaseActivity.myClass = new Class[]{Activity_AF01.class, Activity_AF02.class};
        BaseActivity.flag = 0;
        // x falls from 300 to 50 in 30 ms while y drifts only 5 pixels, a fast and almost purely
        // horizontal fling to the left.
        swipe(list, 300, 50, 200, 52, 100, 54, 50, 55);
        nextStarted(Activity_AF02.class);
        // The fling must also have advanced flag from 0 to 1.
        assertEquals(1, BaseActivity.flag);
    }
}
