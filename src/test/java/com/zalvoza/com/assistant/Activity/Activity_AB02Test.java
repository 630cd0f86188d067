/*
 * Checks the booking-detail screen (Activity_AB02) opened from the week view, through its two ways
 * out: saving an edit and deleting after a confirmation. openBooking picks the second doctor in
 * the week screen's spinner, waits for row 1's morning list to show that doctor's booking, taps it
 * and opens the started screen. It keeps the week screen and the launching Intent in fields, so
 * each test can hand a result back to the week screen. Each test then checks the record sent to
 * the summary screen, or the summary screen itself, and that the week view reloads with the
 * change.
 */
package com.zalvoza.com.assistant.Activity;

import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.MONDAY;
import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.bookings;
import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.names;
import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.row;
import static com.zalvoza.com.assistant.Activity.Activity_AB03Test.pickItem;
import static com.zalvoza.com.assistant.Activity.Activity_AB03Test.pickTime;
import static com.zalvoza.com.assistant.Activity.Activity_AB03Test.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PatientEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class Activity_AB02Test extends AppTest {

    /**
     * Set by openBooking, so openBooking must run first in each test; this field and the next are
     * later given to receiveResult so the week screen sees the result for the Intent it started.
     */
    private Activity_AB01 ab01;
    private Intent opened;

    /** 刘洋's week, then a tap on 周杰's booking (3003, Tuesday 09:00). */
    private Activity_AB02 openBooking() {
        ab01 = Activity_AB01Test.openWeek();
        ((Spinner) ab01.findViewById(R.id.spinnerDoctor)).setSelection(1);
        // Tapping before the list shows the selected doctor's booking would open the wrong booking
        // or none, so the test first waits for row 1's morning list to name the expected patient.
        waitFor("刘洋's week", () -> names(bookings(ab01, 1, R.id.listview_am)).equals("周杰"));
        ListView am = row(ab01, 1).findViewById(R.id.listview_am);
        // The adapter's view for position 0 is built and clicked directly, which runs the row's
        // own click handler rather than the ListView's item click.
        am.getAdapter().getView(0, null, am).performClick();
        opened = nextStarted(Activity_AB02.class);
        return open(opened);
    }

    /**
     * Reads a spinner's current choice as text; this throws if the spinner has nothing selected.
     */
    private static String selected(Activity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItem().toString();
    }

    @Test
    public void changeBooking() {
        Activity_AB02 ab02 = openBooking();
        assertEquals("周杰 13700000005 " + MONDAY.plusDays(1) + " 09:00-09:30 左上智齿拔除", text(ab02, R.id.lblPatientName) + " "
                + text(ab02, R.id.lblPatientPhone) + " " + text(ab02, R.id.txtBookDate) + " " + text(ab02, R.id.txt_book_time_From)
                + "-" + text(ab02, R.id.txt_book_time_to) + " " + text(ab02, R.id.txtClinicRemark));
        // The spinners come up preset from the opened booking: doctor, category and item.
        assertEquals("刘洋 复诊 拔牙", selected(ab02, R.id.spinnerDoc) + " " + selected(ab02, R.id.spinner_clinicCat) + " "
                + selected(ab02, R.id.spinner_clinicSubitem));

        // Moving the start to 10:00 also moves the end: the expected 10:00-10:30 keeps the
        // half-hour span of the opened 09:00-09:30.
        pickTime(ab02, R.id.txt_book_time_From, 10, 0);
        pickItem(ab02, 2, 0);
        click(ab02, "保存");
        // The saved booking reaches the summary screen as a Serializable extra under
        // TRANSFER_DATA_KEY.
        PatientEntity saved = (PatientEntity) nextStarted(Activity_AB04.class).getSerializableExtra("TRANSFER_DATA_KEY");
        assertEquals("修改 10:00-10:30 洗牙", saved.getDataTypeDisplay() + " " + saved.getClinic_time_from() + "-"
                + saved.getClinic_time_to() + " " + saved.getClinic_item_title());
        // Activity_AB02 sets RESULT_OK itself here; Robolectric does not pass results between
        // activities, so the next line hands it to the week screen with the Intent that opened the
        // detail screen.
        assertEquals(Activity.RESULT_OK, shadowOf(ab02).getResultCode());
        shadowOf(ab01).receiveResult(opened, Activity.RESULT_OK, null);
        // Once the result arrives the week view reloads; row 1's first morning booking must then
        // show the new start time and item.
        waitFor("the change in the week", () -> {
            PatientEntity p = bookings(ab01, 1, R.id.listview_am).get(0);
            return p.getClinic_time_from().equals("10:00") && p.getClinic_item_title().equals("洗牙");
        });
    }

    @Test
    public void deleteBookingAfterConfirm() {
        Activity_AB02 ab02 = openBooking();
        click(ab02, "删除预约");
        // The delete waits on an alert dialog; only its positive button goes on to the summary
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent summary = nextStarted(Activity_AB04.class);
        Activity_AB04 ab04 = open(summary);
        assertEquals("删除 左上智齿发炎", text(ab04, R.id.lblProcessType) + " " + text(ab04, R.id.lblDesc));
        click(ab04, "返回");
        // The summary screen's own result code, set by its back button, is forwarded to
        // Activity_AB02, which must then report RESULT_OK in turn.
        shadowOf(ab02).receiveResult(summary, shadowOf(ab04).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(ab02).getResultCode());
        shadowOf(ab01).receiveResult(opened, Activity.RESULT_OK, null);
        // After the week screen reloads, row 1's morning list must be empty.
        waitFor("the booking gone", () -> bookings(ab01, 1, R.id.listview_am).isEmpty());
    }
}
