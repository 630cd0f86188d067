/*
 * Checks the booking summary screen (Activity_AB04) from two entry points: a waiting booking
 * picked in Activity_AA01's list, and a new booking just saved in the booking form. waiting scans
 * a list's adapter for a row whose COLUMN1 equals a booking number, and the first test uses it
 * both to wait for the booking to appear and for it to leave after 已录入. The second test checks
 * what the summary shows for an item with a typed remark, and that its back button finishes with
 * RESULT_OK and a refresh broadcast.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class Activity_AB04Test extends AppTest {

    /**
     * Walks every adapter item in turn; each item must be a ResponseEntity, an empty adapter gives
     * false, and a list with no adapter yet throws.
     */
    static boolean waiting(ListView list, String bookSn) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (bookSn.equals(((ResponseEntity) a.getItem(i)).getCOLUMN1()))
                return true;
        return false;
    }

    @Test
    public void enteredMarksTheBookingHandled() {
        login(USER, PASSWORD);
        Activity_AA01 aa01 = open(Activity_AA01.class);
        aa01.findViewById(R.id.btnUnLoadedTab_onClick).performClick();
        ListView waits = aa01.findViewById(R.id.lv_His);
        waitFor("3003 waiting", () -> waiting(waits, "3003"));
        // The row index is looked up again because the test does not fix the list order; the loop
        // relies on the wait above having found the booking, since getItem past the end throws.
        int row = 0;
        while (!"3003".equals(((ResponseEntity) waits.getAdapter().getItem(row)).getCOLUMN1()))
            row++;
        // With a null view, the position and the id are both given as the row index.
        waits.performItemClick(null, row, row);
        Activity_AB04 ab04 = open(nextStarted(Activity_AB04.class));
        assertEquals("周杰", ((TextView) ab04.findViewById(R.id.lblPatientName)).getText().toString());
        click(ab04, "已录入");
        waitFor("AB04 to close", ab04::isFinishing);
        // Once the summary closes, the waiting list must reload without the booking.
        waitFor("3003 entered", () -> !waiting(waits, "3003"));
    }

    @Test
    public void otherItemShowsTheRemarkAndBackClosesWithARefresh() {
        Activity_AB01 ab01 = Activity_AB01Test.openWeek();
        Activity_AB01Test.row(ab01, 0).findViewById(R.id.btnPmAdd).performClick();
        Activity_AB03 ab03 = open(nextStarted(Activity_AB03.class));
        ((EditText) ab03.findViewById(R.id.txtPatientName)).setText("吴敏");
        ((EditText) ab03.findViewById(R.id.txtPatientPhone)).setText("13700000099");
        // Category 0, item 1; the remark typed next is what the summary shows as the item line.
        Activity_AB03Test.pickItem(ab03, 0, 1);
        ((EditText) ab03.findViewById(R.id.txtClinicRemark)).setText("复查");
        click(ab03, "保存");
        Activity_AB04 ab04 = open(nextStarted(Activity_AB04.class));
        assertEquals("新增 复查", Activity_AB03Test.text(ab04, R.id.lblProcessType) + " " + Activity_AB03Test.text(ab04, R.id.lblClinicItem));
        // For this item the summary hides the disease-content line.
        assertEquals(View.GONE, ab04.findViewById(R.id.lineDiseaseContent).getVisibility());

        click(ab04, "返回");
        assertTrue(ab04.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ab04).getResultCode());
        // Only the last broadcast is checked, so broadcasts sent earlier in the same test do not
        // affect the result.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH", sent.get(sent.size() - 1).getAction());
    }
}
