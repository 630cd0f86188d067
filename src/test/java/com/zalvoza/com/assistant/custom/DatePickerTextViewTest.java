/*
 * Opens Activity_AB03 with a ResponseEntity and a booking date extra, then works its
 * DatePickerTextView. tap clicks the field and idles the looper so the picker fragment is added,
 * then finds it by the tag DATEPICKER_TAG; done presses the picker's done button and idles again.
 * The picker must open on the field's date, write a chosen day as yyyy-MM-dd, and start on today
 * when the field is empty.
 */
package com.zalvoza.com.assistant.custom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.zalvoza.com.assistant.Activity.Activity_AB03;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickerTextViewTest extends AppTest {

    private static DatePickerDialog tap(Activity_AB03 screen, DatePickerTextView field) {
        field.performClick();
        shadowOf(getMainLooper()).idle();
        return (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
    }

    private static void done(DatePickerDialog picker) {
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aTapOpensThePickerOnTheFieldsDateAndWritesTheChosenOne() {
        Activity_AB03 screen = open(new Intent(RuntimeEnvironment.getApplication(), Activity_AB03.class)
                .putExtra("TRANSFER_DATA_KEY", new ResponseEntity()).putExtra("ORG_BOOK_DATA", "2024-03-05"));
        DatePickerTextView field = screen.findViewById(R.id.txtBookDate);
        // Pressing done without choosing keeps the extra's date, which shows the picker opened on
        // the field's own date.
        done(tap(screen, field));
        assertEquals("2024-03-05", field.getText().toString());

        // The month argument is zero-based, so 11 is written as month 12 with a padded day,
        // "2024-12-07".
        tap(screen, field).onDayOfMonthSelected(2024, 11, 7);
        assertEquals("2024-12-07", field.getText().toString());

        // With empty text the picker falls back to today, compared with today formatted in the
        // same pattern.
        field.setText("");
        done(tap(screen, field));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), field.getText().toString());
    }
}
