/*
 * Robolectric tests of the bookings tab AB01. AB01 lists a week for one doctor or, after
 * switching, the doctors of one day; each row holds morning and afternoon booking lists and add
 * buttons. openWeek picks MONDAY through the screen's own date picker. waitForRow then waits on an
 * adapter row's COLUMN1: a date in the week view, a doctor id in the day view. row builds fresh
 * views from the adapter, so nested booking lists can be read without layout. slot flattens the
 * Intent for AB03 into one string, so a single assertEquals checks the date, doctor, time and
 * workplace.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.adapter.Adapter_AB00;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Activity_AB01Test extends AppTest {

    /** Monday of the seed's week. */
    static final LocalDate MONDAY = LocalDate.now().with(DayOfWeek.MONDAY);

    /** Logs in and opens the bookings tab as the tab host would, then picks the seed's week. */
    static Activity_AB01 openWeek() {
        login(USER, PASSWORD);
        Activity_AB01 ab01 = open(Activity_AB01.class);
        ab01.findViewById(R.id.lineDatePicker).performClick();
        pick(ab01, MONDAY);
        waitForRow(ab01, 0, MONDAY.toString());
        return ab01;
    }

    /** Taps a day in the date picker the screen showed. */
    static void pick(Activity_AB01 ab01, LocalDate day) {
        // The picker fragment appears only after the click is handled, so the test waits until its
        // tag can be found.
        waitFor("the date picker", () -> ab01.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG") != null);
        DatePickerDialog picker = (DatePickerDialog) ab01.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
        // The picker takes a zero-based month, hence getMonthValue() - 1.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    static ListView list(Activity ab01) {
        return (ListView) ab01.findViewById(R.id.lvBook);
    }

    /** Waits until the list's row holds the day (by doctor) or the doctor (by day). */
    static void waitForRow(Activity ab01, int row, String column1) {
        waitFor("row " + row + " = " + column1, () -> {
            ListAdapter a = list(ab01).getAdapter();
            // A missing adapter or a list that is too short makes the check false, so the wait
            // just retries while loading.
            return a != null && a.getCount() > row && column1.equals(((ResponseEntity) a.getItem(row)).getCOLUMN1());
        });
    }

    static View row(Activity ab01, int row) {
        // A null convertView inflates a new row on each call, so each call reflects the adapter's
        // current data.
        return list(ab01).getAdapter().getView(row, null, list(ab01));
    }

    /** The bookings of a row's morning (R.id.listview_am) or afternoon (R.id.listview_pm) list. */
    static List<PatientEntity> bookings(Activity ab01, int row, int listId) {
        // Reading through the nested adapter covers every booking, not only laid-out children.
        ListAdapter a = ((ListView) row(ab01, row).findViewById(listId)).getAdapter();
        List<PatientEntity> list = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            list.add((PatientEntity) a.getItem(i));
        return list;
    }

    static String names(List<PatientEntity> bookings) {
        StringBuilder s = new StringBuilder();
        for (PatientEntity p : bookings)
            s.append(p.getPatientName()).append(' ');
        // Names are joined by single spaces and trimmed; an empty list gives "".
        return s.toString().trim();
    }

    static String slot(Intent add) {
        ResponseEntity slot = (ResponseEntity) add.getSerializableExtra("TRANSFER_DATA_KEY");
        // The order is ORG_BOOK_DATA, COLUMN26, COLUMN27, COLUMN24-COLUMN25, COLUMN28. The
        // assertions read these as date, doctor id, doctor name, time range and workplace.
        return add.getStringExtra("ORG_BOOK_DATA") + " " + slot.getCOLUMN26() + " " + slot.getCOLUMN27() + " "
                + slot.getCOLUMN24() + "-" + slot.getCOLUMN25() + " " + slot.getCOLUMN28();
    }

    @Test
    public void weekByDoctor() {
        Activity_AB01 ab01 = openWeek();
        // The week view has one row per day, 7 in all.
        assertEquals(7, list(ab01).getAdapter().getCount());
        assertEquals("孙丽", names(bookings(ab01, 0, R.id.listview_am)));
        assertEquals("周强", names(bookings(ab01, 2, R.id.listview_pm)));

        ((Spinner) ab01.findViewById(R.id.spinnerDoctor)).setSelection(1);
        // Doctor spinner position 1 is doctor 202, as the slot asserted below shows.
        waitFor("刘洋's week", () -> names(bookings(ab01, 1, R.id.listview_am)).equals("周杰"));
        row(ab01, 3).findViewById(R.id.btnPmAdd).performClick();
        // Row 3 is MONDAY + 3, and its afternoon slot opens at 13:30.
        assertEquals(MONDAY.plusDays(3) + " 202 刘洋 13:30-14:00 101", slot(nextStarted(Activity_AB03.class)));
        ListView am = row(ab01, 1).findViewById(R.id.listview_am);
        // Clicking a booking in a morning list opens AB02 with that PatientEntity.
        am.getAdapter().getView(0, null, am).performClick();
        PatientEntity booking = (PatientEntity) nextStarted(Activity_AB02.class).getSerializableExtra("TRANSFER_DATA_KEY");
        assertEquals("3003 202 09:00", booking.getBookSn() + " " + booking.getDoctorId() + " " + booking.getClinic_time_from());

        ((Spinner) ab01.findViewById(R.id.spinner_workplace)).setSelection(1);
        // Workplace position 1 is 102, and its week is the one checked next.
        waitFor("陈明's week at 102", () -> names(bookings(ab01, 3, R.id.listview_am)).equals("冯雪"));
        Spinner reopened = open(Activity_AB01.class).findViewById(R.id.spinner_workplace);
        // A second AB01 opens on workplace 102, so the choice outlives the first screen.
        assertEquals("102", ((SpinnerSourceEntity) reopened.getSelectedItem()).getValue());
        ab01.findViewById(R.id.btnNext).performClick();
        // Next moves a whole week: row 0 becomes MONDAY + 7, where row 3 has no morning booking.
        waitForRow(ab01, 0, MONDAY.plusDays(7).toString());
        assertEquals("", names(bookings(ab01, 3, R.id.listview_am)));
        ab01.findViewById(R.id.btnPreview).performClick();
        waitForRow(ab01, 0, MONDAY.toString());
        ab01.findViewById(R.id.lineDatePicker).performClick();
        pick(ab01, MONDAY.plusDays(16));
        // Picking MONDAY + 16, a Wednesday, shows that day's week, whose Monday is MONDAY + 14.
        waitForRow(ab01, 0, MONDAY.plusDays(14).toString());
    }

    @Test
    public void byDayTheShownDayIsTheDayOfItsButtonsAndSlots() {
        Activity_AB01 ab01 = openWeek();
        ab01.findViewById(R.id.btnNext).performClick();
        // After btnNext the list shows the following week, so the day view opens on MONDAY + 7, as
        // the slot date below confirms.
        click(ab01, "切换");
        waitFor("the day view", () -> ab01.findViewById(R.id.btnDateSelect) != null);
        waitForRow(ab01, 0, "201");
        assertEquals("", names(bookings(ab01, 0, R.id.listview_am)));
        // 陈明 works only on Saturday mornings at 101
        assertEquals("203", ((ResponseEntity) list(ab01).getAdapter().getItem(2)).getCOLUMN1());
        assertEquals(View.GONE, row(ab01, 2).findViewById(R.id.linearlayouttwo).getVisibility());
        row(ab01, 0).findViewById(R.id.btnAmAdd).performClick();
        assertEquals(MONDAY.plusDays(7) + " 201 张伟 08:00-08:30 101", slot(nextStarted(Activity_AB03.class)));

        ab01.findViewById(R.id.btnDateSelect).performClick();
        // In the day view, the picked day itself is shown, not its week's Monday.
        pick(ab01, MONDAY.plusDays(1));
        waitFor("Tuesday", () -> names(bookings(ab01, 1, R.id.listview_am)).equals("周杰"));
        row(ab01, 1).findViewById(R.id.btnPmAdd).performClick();
        assertEquals(MONDAY.plusDays(1) + " 202 刘洋 13:30-14:00 101", slot(nextStarted(Activity_AB03.class)));

        // In the day view, Next moves one day, from Tuesday to Wednesday.
        ab01.findViewById(R.id.btnNext).performClick();
        waitFor("Wednesday", () -> names(bookings(ab01, 0, R.id.listview_pm)).equals("周强"));
        assertTrue(((TextView) ab01.findViewById(R.id.lblStartDay)).getText().toString().endsWith("周三"));

        // the adapter built on given lists adds to a slot as well
        ArrayList<ResponseEntity> doctors = new ArrayList<>();
        for (int i = 0; i < list(ab01).getAdapter().getCount(); i++)
            doctors.add((ResponseEntity) list(ab01).getAdapter().getItem(i));
        // Built on the same doctors and an empty second list, Adapter_AB00 must still open AB03
        // for the shown day, MONDAY + 2.
        list(ab01).setAdapter(new Adapter_AB00(ab01, doctors, new ArrayList<>()));
        row(ab01, 0).findViewById(R.id.btnAmAdd).performClick();
        assertEquals(MONDAY.plusDays(2) + " 201 张伟 08:00-08:30 101", slot(nextStarted(Activity_AB03.class)));
    }

    /** Where weeks start on Monday too, the week picked in the date picker ends on its Sunday. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void pickedWeekEndsOnItsSunday() {
        // Under the de-DE locale, weeks also start on Monday, and the end label must read MONDAY +
        // 6 as MM/dd.
        Activity_AB01 ab01 = openWeek();
        assertEquals(MONDAY.plusDays(6).format(DateTimeFormatter.ofPattern("MM/dd")),
                ((TextView) ab01.findViewById(R.id.lblEndDay)).getText().toString());
    }
}
