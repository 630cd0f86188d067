/*
 * Checks the new-booking form (Activity_AB03) opened from an empty slot of the week view, and
 * holds the view helpers the other booking tests import. pickTime and pickItem work the form's
 * time dialog and spinners the way a user would, running queued main-looper work after each
 * spinner change. The tests cover a full save with its path through the summary screen back to the
 * week view, the input checks that block a save, and a save that fails once the stub server is
 * reset.
 */
package com.zalvoza.com.assistant.Activity;

import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.MONDAY;
import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.bookings;
import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.names;
import static com.zalvoza.com.assistant.Activity.Activity_AB01Test.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PatientEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class Activity_AB03Test extends AppTest {

    /**
     * Reads a TextView's text by id; the cast throws if the id belongs to some other kind of view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the field and sets the time in the picker it opens. */
    static void pickTime(Activity activity, int field, int hour, int minute) {
        // The click must open a TimePickerDialog; the latest dialog is taken to be that picker, so
        // any other dialog opened in between would break the cast.
        activity.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only changes the picker; the positive button on the next line is what
        // delivers the time to the form.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the category (0 初诊, 1 治疗, 2 复诊) and the item at the given place in it. */
    static void pickItem(Activity activity, int category, int item) {
        ((Spinner) activity.findViewById(R.id.spinner_clinicCat)).setSelection(category);
        // Spinner selection callbacks run through the main looper, so idling after the category
        // lets the item list follow it before an item index is chosen, and the second idle lets
        // the item choice reach the rest of the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.spinner_clinicSubitem)).setSelection(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void addBooking() {
        Activity_AB01 ab01 = Activity_AB01Test.openWeek();
        // Row 3's morning add button opens the form preset with that day, the doctor and a first
        // slot of 08:00-08:30, as the next assertion shows.
        row(ab01, 3).findViewById(R.id.btnAmAdd).performClick();
        Intent slot = nextStarted(Activity_AB03.class);
        Activity_AB03 ab03 = open(slot);
        assertEquals(MONDAY.plusDays(3) + " 张伟 08:00-08:30", text(ab03, R.id.txtBookDate) + " " + text(ab03, R.id.lblDoctorName)
                + " " + text(ab03, R.id.txt_book_time_From) + "-" + text(ab03, R.id.txt_book_time_to));
        ((EditText) ab03.findViewById(R.id.txtPatientName)).setText("吴敏");
        ((EditText) ab03.findViewById(R.id.txtPatientPhone)).setText("13700000099");
        pickTime(ab03, R.id.txt_book_time_From, 10, 15);
        // Setting the start to 10:15 moves the end to 10:45, keeping the 30-minute span; setting
        // the end afterwards changes it alone, which gives the 10:15-11:00 saved below.
        assertEquals("10:15-10:45", text(ab03, R.id.txt_book_time_From) + "-" + text(ab03, R.id.txt_book_time_to));
        pickTime(ab03, R.id.txt_book_time_to, 11, 0);
        // Category 1, item 1 also fills the remark field from the chosen item, as the following
        // assertions show.
        pickItem(ab03, 1, 1);
        assertEquals("根管治疗", ((Spinner) ab03.findViewById(R.id.spinner_clinicSubitem)).getSelectedItem().toString());
        assertEquals("根管预备及充填", text(ab03, R.id.txtClinicRemark));

        click(ab03, "保存");
        Intent summary = nextStarted(Activity_AB04.class);
        // The summary screen is never opened in this test; its result is supplied by hand on the
        // next line.
        PatientEntity saved = (PatientEntity) summary.getSerializableExtra("TRANSFER_DATA_KEY");
        assertEquals("新增 吴敏 10:15-11:00 根管治疗", saved.getDataTypeDisplay() + " " + saved.getPatientName() + " "
                + saved.getClinic_time_from() + "-" + saved.getClinic_time_to() + " " + saved.getClinic_item_title());
        // RESULT_OK from the summary makes Activity_AB03 end with RESULT_OK, which is then passed
        // on to the week screen with the Intent that opened the form.
        shadowOf(ab03).receiveResult(summary, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(ab03).getResultCode());
        shadowOf(ab01).receiveResult(slot, Activity.RESULT_OK, null);
        waitFor("the new booking in the week", () -> names(bookings(ab01, 3, R.id.listview_am)).equals("吴敏"));
    }

    @Test
    public void nameAndPhoneAreRequiredAndThePhoneChecked() {
        Activity_AB01 ab01 = Activity_AB01Test.openWeek();
        // Row 0's afternoon add button opens the same form for an afternoon slot.
        row(ab01, 0).findViewById(R.id.btnPmAdd).performClick();
        Activity_AB03 ab03 = open(nextStarted(Activity_AB03.class));
        // The checks run in a fixed order: the name first, then whether a phone is given, then its
        // form; each refusal only shows a toast.
        click(ab03, "保存");
        assertEquals(ab03.getString(R.string.msg_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) ab03.findViewById(R.id.txtPatientName)).setText("吴敏");
        click(ab03, "保存");
        assertEquals(ab03.getString(R.string.msg_input_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) ab03.findViewById(R.id.txtPatientPhone)).setText("1370000009");
        click(ab03, "保存");
        // A ten-digit number is refused with msg003, the same message the registration screen uses
        // for a short phone.
        assertEquals(ab03.getString(R.string.msg003), ShadowToast.getTextOfLatestToast());
        // Idling first makes sure no activity start was still queued when the next assertion
        // looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionShowsTheErrorAndKeepsTheForm() {
        Activity_AB01 ab01 = Activity_AB01Test.openWeek();
        row(ab01, 3).findViewById(R.id.btnAmAdd).performClick();
        Activity_AB03 ab03 = open(nextStarted(Activity_AB03.class));
        ((EditText) ab03.findViewById(R.id.txtPatientName)).setText("吴敏");
        ((EditText) ab03.findViewById(R.id.txtPatientPhone)).setText("13700000099");
        // Resetting the stub server after the week screen has loaded; the test expects the save
        // then to fail with 获取数据出错 while the form stays open and nothing is started.
        StubServer.reset();
        click(ab03, "保存");
        waitFor("the error", () -> "获取数据出错".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ab03.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
