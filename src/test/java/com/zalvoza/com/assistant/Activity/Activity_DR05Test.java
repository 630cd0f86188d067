/*
 * Checks the screen shown after registration (Activity_DR05): with TRANSFER_DATA_KEY TRUE it
 * fetches and stores the doctor's status, its specialties button opens DR10, and the back key
 * returns to DR01 with the token and status reading back as FAILED.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Activity_DR05Test extends DoctorTestBase {

    @Test
    public void statusIsStoredThenSpecialtiesOrLogout() {
        doctorSession("13900000001");
        Activity_DR05 dr05 = open(new Intent(RuntimeEnvironment.getApplication(), Activity_DR05.class).putExtra("TRANSFER_DATA_KEY", "TRUE"));
        waitFor("the status", () -> "3".equals(stored("SHARED_DOCTOR_STATUS")));
        click(dr05, "完善擅长领域");
        nextStarted(Activity_DR10.class);

        dr05.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        nextStarted(Activity_DR01.class);
        assertEquals("FAILED", stored("TokenId"));
        assertEquals("FAILED", stored("SHARED_DOCTOR_STATUS"));
    }
}
