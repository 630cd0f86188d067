/*
 * Robolectric tests of AA03, the screen that arranges one pending application. A row tapped in
 * AA01 opens it. AA03 shows either the doctor's 7-day week or, through Adapter_AB00, the doctors
 * of one day. A free slot's add button opens AB03 prefilled. Since Robolectric launches nothing,
 * tests open each started Intent themselves and hand results back with giveResult, innermost
 * screen first, as Android would.
 */
package com.zalvoza.com.assistant.Activity;

import static com.zalvoza.com.assistant.Activity.Activity_AA01Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.adapter.Adapter_AB00;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_AA03Test extends AppTest {

    /** The application by its doctor's week; a free morning opens AB03 prefilled; saving books it, closes AA03, and AA01 lists it no more. */
    @Test
    public void applicationIsArranged() {
        Activity_AA01 aa01 = Activity_AA01Test.applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        tap(apply, 0);
        Intent toAA03 = nextStarted(Activity_AA03.class);
        Activity_AA03 aa03 = open(toAA03);
        assertEquals("赵雷", text(aa03, R.id.lblPatientName));
        assertEquals("13700000001", text(aa03, R.id.lblPatientPhone));
        assertEquals("张伟", text(aa03, R.id.lblDoctorName));
        // The book-date label must show the COLUMN9 of the ResponseEntity passed in the Intent.
        assertEquals(((ResponseEntity) toAA03.getSerializableExtra("TRANSFER_DATA_KEY")).getCOLUMN9(), text(aa03, R.id.lblBookDate));
        ListView week = aa03.findViewById(R.id.lvBook);
        // The wait needs both 7 items and laid-out children, so getChildAt(0) below is not null.
        waitFor("the doctor's week", () -> week.getCount() == 7 && week.getChildCount() > 0);

        // 张伟 works every Monday morning
        week.getChildAt(0).findViewById(R.id.btnAmAdd).performClick();
        Intent toAB03 = nextStarted(Activity_AB03.class);
        // ORG_BOOK_DATA carries the tapped week row's COLUMN1.
        assertEquals(((ResponseEntity) week.getItemAtPosition(0)).getCOLUMN1(), toAB03.getStringExtra("ORG_BOOK_DATA"));
        Activity_AB03 ab03 = open(toAB03);
        assertEquals("赵雷", text(ab03, R.id.txtPatientName));
        assertEquals("13700000001", text(ab03, R.id.txtPatientPhone));
        assertEquals("张伟", text(ab03, R.id.lblDoctorName));
        // The prefilled times are the first half hour of the morning.
        assertEquals("08:00", text(ab03, R.id.txt_book_time_From));
        assertEquals("08:30", text(ab03, R.id.txt_book_time_to));
        ab03.btnAddBook_onClick(null);
        Intent toAB04 = nextStarted(Activity_AB04.class);
        Activity_AB04 ab04 = open(toAB04);
        // Going back finishes AB04, whose result then travels up the chain.
        ab04.btnBack_onClick(null);

        // Results go from AB04 to AB03 first, then from AB03 to AA03; each sender must be
        // finishing.
        giveResult(ab04, ab03, toAB04);
        giveResult(ab03, aa03, toAB03);
        assertTrue(aa03.isFinishing());
        // AA01 reloads down to 2 rows, and the remaining first row is application 1002.
        waitFor("AA01 without the application", () -> apply.getCount() == 2);
        assertEquals("1002", ((ResponseEntity) apply.getItemAtPosition(0)).getCOLUMN13());
    }

    /** The by-day view: its day is the one a free slot books; next and previous move it a day. */
    @Test
    public void byDayViewBooksTheDayShown() {
        Activity_AA01 aa01 = Activity_AA01Test.applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        tap(apply, 2);
        Activity_AA03 aa03 = open(nextStarted(Activity_AA03.class));
        ListView list = aa03.findViewById(R.id.lvBook);
        waitFor("the doctor's week", () -> list.getCount() == 7);

        // lblSearchType switches the list to the by-day adapter.
        aa03.findViewById(R.id.lblSearchType).performClick();
        waitFor("the doctors of the day", () -> list.getAdapter() instanceof Adapter_AB00 && list.getChildCount() > 0);
        String monday = text(aa03, R.id.lblStartDay);
        assertTrue(monday, monday.endsWith("周一"));
        list.getChildAt(0).findViewById(R.id.btnAmAdd).performClick();
        Intent toAB03 = nextStarted(Activity_AB03.class);
        // ORG_BOOK_DATA is yyyy-MM-dd: substring(5) drops the year and its dash, and replace turns
        // MM-dd into MM/dd, which must match the label's first five characters.
        assertEquals(monday.substring(0, 5), toAB03.getStringExtra("ORG_BOOK_DATA").substring(5).replace('-', '/'));
        ResponseEntity slot = (ResponseEntity) toAB03.getSerializableExtra("TRANSFER_DATA_KEY");
        assertEquals("201", slot.getCOLUMN26());
        assertEquals("孙浩", slot.getCOLUMN21());
        assertEquals("1003", slot.getCOLUMN13());

        // Keeping the old adapter lets the wait tell when Tuesday's list has replaced Monday's.
        Object before = list.getAdapter();
        aa03.findViewById(R.id.btnNext).performClick();
        String tuesday = text(aa03, R.id.lblStartDay);
        assertTrue(tuesday, tuesday.endsWith("周二"));
        waitFor("Tuesday's doctors", () -> list.getAdapter() != before && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.btnAmAdd).performClick();
        assertEquals(tuesday.substring(0, 5), nextStarted(Activity_AB03.class).getStringExtra("ORG_BOOK_DATA").substring(5).replace('-', '/'));
        // btnPreview moves one day back, so the label must equal the saved Monday text again.
        aa03.findViewById(R.id.btnPreview).performClick();
        assertEquals(monday, text(aa03, R.id.lblStartDay));
    }

    /** An application without doctor or date: the name with its suffix, and the by-day view on tomorrow. */
    @Test
    public void asapApplicationOpensByDayOnTomorrow() {
        Activity_AA01 aa01 = Activity_AA01Test.applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        // Row 1 is the application that names no doctor or date.
        tap(apply, 1);
        Activity_AA03 aa03 = open(nextStarted(Activity_AA03.class));
        assertEquals("钱敏-女儿", text(aa03, R.id.lblPatientName));
        assertEquals("尽早安排", text(aa03, R.id.lblBookDate));
        ListView list = aa03.findViewById(R.id.lvBook);
        waitFor("the doctors of the day", () -> list.getAdapter() instanceof Adapter_AB00 && list.getCount() == 3);
        // Tomorrow is now plus 24 hours, formatted as MM/dd in the default time zone.
        String tomorrow = new SimpleDateFormat("MM/dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertTrue(text(aa03, R.id.lblStartDay).startsWith(tomorrow));
    }

    static String text(Activity activity, int id) {
        // Casts to TextView, so an id naming another kind of view fails with ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Android hands the finished screen's result back to the screen that started it. */
    static void giveResult(Activity finished, Activity caller, Intent request) {
        // The code and Intent are read from the finished screen's shadow and delivered to the
        // caller as if answering the given request.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
