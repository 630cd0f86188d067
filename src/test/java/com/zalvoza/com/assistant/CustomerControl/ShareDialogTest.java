/*
 * Shows ShareDialog over Activity_AF01 with a callback that records each share in calls and
 * reports whether the share app is installed. When installed, each of the two targets runs its
 * callback and dismisses the dialog. When not, both targets are drawn at half alpha, a click on
 * them does nothing and the dialog stays up. A touch on their parent view then closes the dialog.
 */
package com.zalvoza.com.assistant.CustomerControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalvoza.com.assistant.Activity.Activity_AF01;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;

import org.junit.Test;

public class ShareDialogTest extends AppTest {

    /**
     * JUnit makes a new test instance per test, so calls starts empty and the order of its words
     * is the order of the callbacks.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * installed is returned from IsWXAppInstalledAndSupported, which decides whether the targets
     * are live or faded.
     */
    private ShareDialog show(final boolean installed) {
        ShareDialog dialog = new ShareDialog(open(Activity_AF01.class), new ShareDialog.Onclick() {
            public void shareToChat() {
                calls.append("chat ");
            }

            public void shareToMoment() {
                calls.append("moment ");
            }

            public boolean IsWXAppInstalledAndSupported() {
                return installed;
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void eachTargetCallsBackAndCloses() {
        ShareDialog dialog = show(true);
        dialog.findViewById(R.id.line_share_to_chat).performClick();
        assertFalse(dialog.isShowing());
        // A second dialog is needed because the first was dismissed by the chat tap.
        dialog = show(true);
        dialog.findViewById(R.id.line_share_to_moments).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("chat moment ", calls.toString());
    }

    @Test
    public void withoutTheShareAppTargetsAreFadedAndInertAndATapOutsideCloses() {
        ShareDialog dialog = show(false);
        View chat = dialog.findViewById(R.id.line_share_to_chat);
        assertEquals(0.5f, chat.getAlpha(), 0);
        assertEquals(0.5f, dialog.findViewById(R.id.line_share_to_moments).getAlpha(), 0);
        // performClick returns false when no click listener is attached, so the faded target has
        // none.
        assertFalse(chat.performClick());
        assertTrue(dialog.isShowing());
        // An ACTION_DOWN at (1,1) on the targets' parent, not on a target, is what must close the
        // dialog.
        long now = SystemClock.uptimeMillis();
        ((View) chat.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(dialog.isShowing());
        // Neither callback may have run in the uninstalled case.
        assertEquals("", calls.toString());
    }
}
