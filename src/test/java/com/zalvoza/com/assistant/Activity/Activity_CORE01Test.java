/*
 * Checks the full-screen image screen (Activity_CORE01): it loads the image named by the IMAGEURL
 * extra, a drag moves the image without closing the screen, and a tap with no movement closes it.
 * touch sends one synthetic MotionEvent to a view.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.tools.HttpUrlTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Activity_CORE01Test extends AppTest {

    static void touch(View view, int action, float x, float y) {
        // Each event carries the current uptime as both its down time and its event time, with no
        // meta keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsTheImageDragsAndClosesOnATap() {
        Activity_CORE01 zoom = open(new Intent(RuntimeEnvironment.getApplication(), Activity_CORE01.class)
                .putExtra("IMAGEURL", HttpUrlTools.BASE_DOMAIN + "/img/org/101.png"));
        ImageView image = (ImageView) zoom.findViewById(R.id.amplifyimage);
        waitFor("the image", () -> image.getDrawable() != null);

        // A move of 60 by 30 pixels must shift the image horizontally and leave the screen open.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 160, 130);
        touch(image, MotionEvent.ACTION_UP, 160, 130);
        assertNotEquals(0f, image.getTranslationX(), 0f);
        assertFalse(zoom.isFinishing());

        // Down and up at the same point count as a tap, which finishes the screen.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(zoom.isFinishing());
    }
}
