/*
 * Robolectric tests of AA02, the application history screen opened from AA01's button. AA02
 * receives the selected workplace id as TRANSFER_DATA_KEY. It lists booked or cancelled
 * applications and reverts cancelled ones through a row's swipe menu. The tests check list
 * contents and the no-record view, and that AA01 lists reverted applications again after going
 * back.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;

public class Activity_AA02Test extends AppTest {

    /** AA01's button opens the history; a cancelled application reverted from its swipe menu leaves the list and is pending again. */
    @Test
    public void cancelledApplicationIsReverted() {
        Activity_AA01 aa01 = Activity_AA01Test.applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        aa01.btnCurrentWeek_onClick(null);
        Intent history = nextStarted(Activity_AA02.class);
        // The extra is AA01's selected workplace, 101 unless the spinner was changed.
        assertEquals("101", history.getStringExtra("TRANSFER_DATA_KEY"));
        Activity_AA02 aa02 = open(history);
        ListView list = aa02.findViewById(R.id.lv_bookHis);
        waitFor("the booked application", () -> list.getCount() == 1 && list.isShown());

        // cancelledTab is the first sibling of the right-hand selection icon, so it relies on the
        // tab layout's child order.
        cancelledTab(aa02).performClick();
        waitFor("the cancelled applications", () -> list.getCount() == 2 && list.isShown());
        // The seed's first cancelled application is 1006. Reverting it must leave 1007 alone at
        // position 0.
        assertEquals("1006", ((ResponseEntity) list.getItemAtPosition(0)).getCOLUMN15());
        swipeMenuItem(list, 0).performClick();
        waitFor("the reverted one to leave", () -> list.getCount() == 1);
        assertTrue(list.isShown());
        assertEquals("1007", ((ResponseEntity) list.getItemAtPosition(0)).getCOLUMN15());
        swipeMenuItem(list, 0).performClick();
        // Once the last one is reverted, the list is empty and ptrRefresh, the no-record view,
        // shows instead.
        waitFor("the no-record view", () -> list.getCount() == 0 && aa02.findViewById(R.id.ptrRefresh).isShown());

        aa02.findViewById(R.id.imageBtnGoBack).performClick();
        // AA01 grows from 3 to 5 pending rows, as both reverted applications are pending again.
        waitFor("AA01 to show both pending again", () -> apply.getCount() == 5);
    }

    /** An empty history shows the no-record view; its reload button brings the list back once there is one. */
    @Test
    public void emptyHistoryAndReload() throws Exception {
        Activity_AA01 aa01 = Activity_AA01Test.applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        ((Spinner) aa01.findViewById(R.id.spinner_workplace)).setSelection(1);
        // Workplace 102 has no booked history in the seed, so AA02 opens on the no-record view.
        waitFor("org 102's application", () -> apply.getCount() == 1);
        aa01.btnCurrentWeek_onClick(null);
        Activity_AA02 aa02 = open(nextStarted(Activity_AA02.class));
        ListView list = aa02.findViewById(R.id.lv_bookHis);
        View noRecord = aa02.findViewById(R.id.ptrRefresh);
        waitFor("the no-record view", () -> noRecord.isShown());
        assertEquals(0, list.getCount());
        Activity_AA01Test.bookElsewhere("102", "1004", "203");
        aa02.btnReload_onClick(null);
        waitFor("the booked application", () -> list.getCount() == 1 && list.isShown());
        assertFalse(noRecord.isShown());
    }

    static View cancelledTab(Activity_AA02 aa02) {
        // Child 0 of the parent holding icon_select_right must be the cancelled tab; a layout
        // change there breaks this lookup.
        return ((ViewGroup) aa02.findViewById(R.id.icon_select_right).getParent()).getChildAt(0);
    }

    /** Swipes the row to the left as a finger would and returns the first item of the menu it reveals. */
    static View swipeMenuItem(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch starts 10 px inside the right edge, at the row's vertical middle.
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves 60 px, then 400 px in total, 20 ms apart, so the list sees a horizontal
        // drag past its touch slop before the finger lifts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 400, y, 0));
        View menu = row.getChildAt(1);
        // A fully open menu has scrolled the row by exactly its own width. Child 1 of the row is
        // the menu, and child 0 of the menu is its first button.
        assertEquals("the menu is open", menu.getWidth(), row.getScrollX());
        return ((ViewGroup) menu).getChildAt(0);
    }
}
