/*
 * Checks the specialties screen (Activity_DR10): tapping list items toggles which are chosen,
 * finishing saves the choice to the server, and opening the screen again from PPOV shows the saved
 * choice. The saved state is confirmed by reading the server's answer directly over HTTP with the
 * stored token.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Activity_DR10Test extends DoctorTestBase {

    /**
     * Concatenates COLUMN1 of every item whose COLUMN3 is "1", so items 5 and 6 chosen give "56"
     * and none chosen gives an empty string.
     */
    static String chosen(ListView list) {
        String ids = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ResponseEntity e = (ResponseEntity) list.getAdapter().getItem(i);
            if ("1".equals(e.getCOLUMN3()))
                ids += e.getCOLUMN1();
        }
        return ids;
    }

    static String mySpecials() throws Exception {
        // Asks the service directly with the session's token, past the app, so the test sees what
        // was saved.
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.clinic-service.example/doc05/get_my_special").openConnection();
        c.setRequestProperty("tokenId", stored("TokenId"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void toggledSpecialtiesAreSaved() throws Exception {
        doctorSession("13900000004");
        Activity_DR10 dr10 = open(Activity_DR10.class);
        ListView list = dr10.findViewById(R.id.lvLabels);
        waitFor("the specialties", () -> list.getAdapter().getCount() == 6);
        assertEquals("56", chosen(list));
        list.performItemClick(null, 0, 0);
        // Each tap toggles: after the taps at positions 0 and 4 the chosen ids change from "56" to
        // "16".
        list.performItemClick(null, 4, 4);
        assertEquals("16", chosen(list));
        click(dr10, dr10.getString(R.string.button_finish));
        waitFor("the save", () -> {
            try {
                return mySpecials().contains("\"COLUMN1\":\"5\",\"COLUMN2\":\"口腔种植\",\"COLUMN3\":\"0\"");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failed request ends the wait as
                // an assertion failure.
                throw new AssertionError(e);
            }
        });

        Activity_DR10 mine = open(new Intent(RuntimeEnvironment.getApplication(), Activity_DR10.class).putExtra("PAGE_SOURCE", PageIds.PPOV));
        ListView myList = mine.findViewById(R.id.lvLabels);
        waitFor("my specialties", () -> myList.getAdapter().getCount() == 6);
        assertEquals("16", chosen(myList));
        click(mine, mine.getString(R.string.button_finish));
        waitFor("the screen to close", mine::isFinishing);
    }
}
