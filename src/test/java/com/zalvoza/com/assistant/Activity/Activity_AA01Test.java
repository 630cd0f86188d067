/*
 * Robolectric tests of the applications tab AA01, run against the stub server's seed. Each test
 * logs in and waits for the lists to fill. It then taps rows, switches tabs or changes the
 * workplace spinner, and checks the Intent started or the view shown. bookElsewhere and call reach
 * the stub server directly over HTTP, outside the app, to change server state behind the screen.
 * tap and bookElsewhere are also used by the AA02 and AA03 tests.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Activity_AA01Test extends AppTest {

    /** Logs in and opens the applications tab once it lists the seed's three pending applications. */
    static Activity_AA01 applications() {
        login(USER, PASSWORD);
        Activity_AA01 aa01 = open(Activity_AA01.class);
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        // Waiting for exactly 3 rows means later taps hit loaded rows, not an empty list.
        waitFor("the pending applications", () -> apply.getCount() == 3);
        return aa01;
    }

    /** The workplace's pending applications; a tapped one is checked and opens AA03; a waiting booking opens AB04. */
    @Test
    public void applicationsAndWaitingBookings() {
        Activity_AA01 aa01 = applications();
        // No log line captured during the load may contain this seed patient name.
        for (ShadowLog.LogItem line : ShadowLog.getLogs())
            assertFalse(line.msg, line.msg.contains("钱敏"));
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        tap(apply, 1);
        // Tapping row 1 must start AA03 with that row's ResponseEntity under TRANSFER_DATA_KEY.
        ResponseEntity application = (ResponseEntity) nextStarted(Activity_AA03.class).getSerializableExtra("TRANSFER_DATA_KEY");
        assertEquals("1002", application.getCOLUMN13());
        assertEquals("101", application.getCOLUMN20());

        aa01.findViewById(R.id.btnUnLoadedTab_onClick).performClick();
        ListView waiting = aa01.findViewById(R.id.lv_His);
        // The wait also needs isShown, so the waiting list must be visible, not just filled.
        waitFor("the waiting booking", () -> waiting.getCount() == 1 && waiting.isShown());
        tap(waiting, 0);
        PatientEntity booking = (PatientEntity) nextStarted(Activity_AB04.class).getSerializableExtra("TRANSFER_DATA_KEY");
        assertEquals("3003", booking.getBookSn());
        assertEquals("周杰", booking.getPatientName());
        assertEquals("4", booking.getDataType());
    }

    /** The workplace spinner and the reload button fetch again; empty lists say so (msg109, msg110). */
    @Test
    public void workplaceChangeReloadAndEmptyLists() throws Exception {
        Activity_AA01 aa01 = applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        ((Spinner) aa01.findViewById(R.id.spinner_workplace)).setSelection(1);
        // Spinner position 1 is workplace 102, which has one pending application in the seed.
        waitFor("org 102's application", () -> apply.getCount() == 1);

        aa01.findViewById(R.id.btnUnLoadedTab_onClick).performClick();
        TextView none = aa01.findViewById(R.id.lblNoResultText);
        // The empty-state label must be visible and read exactly msg109.
        waitFor("msg109", () -> none.isShown() && aa01.getString(R.string.msg109).equals(none.getText().toString()));
        bookElsewhere("102", "1004", "203");
        // The reload handler is called directly with a null View. The wait then needs the new
        // booking listed and the empty label hidden.
        aa01.btnReload_onClick(null);
        ListView waiting = aa01.findViewById(R.id.lv_His);
        waitFor("the new waiting booking", () -> waiting.getCount() == 1 && waiting.isShown() && !none.isShown());

        // Workplace 102's booking-history tab is empty in the seed, which the label reports as
        // msg110.
        aa01.findViewById(R.id.btnBookHis_onClick).performClick();
        waitFor("msg110", () -> none.isShown() && aa01.getString(R.string.msg110).equals(none.getText().toString()));
    }

    /** An application arranged meanwhile elsewhere: the tap shows the server's error and opens nothing; the app's refresh broadcast reloads. */
    @Test
    public void staleApplicationShowsServerError() throws Exception {
        Activity_AA01 aa01 = applications();
        ListView apply = aa01.findViewById(R.id.lv_applyList);
        // Order 1001 is booked on the server first, so row 0 is stale when tapped.
        bookElsewhere("101", "1001", "201");
        tap(apply, 0);
        waitFor("the server's error", () -> "该预约申请已被安排，请刷新列表".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal, no screen may be started.
        assertNull(shadowOf(aa01).getNextStartedActivity());

        // The action string must match the one AA01 registers for. The list drops from 3 to 2 once
        // reloaded.
        aa01.sendBroadcast(new Intent("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH"));
        waitFor("the list refreshed by the app's broadcast", () -> apply.getCount() == 2);
    }

    /** Recreated (a turned screen), AA01 is the only one to answer the refresh broadcast: the old one let go of it. */
    @Test
    public void recreatedScreenAloneAnswersTheRefresh() {
        login(USER, PASSWORD);
        // setup then recreate destroys the first instance and builds a second one. A single
        // receiver for the action shows the first one unregistered.
        Robolectric.buildActivity(Activity_AA01.class).setup().recreate();
        Intent refresh = new Intent("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
    }

    static void tap(ListView list, int position) {
        // getChildAt counts only laid-out rows, starting from the first visible one, hence the
        // shift; for example, position 2 with the first visible row at 0 uses child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** The same assistant on another device books an application straight on the server. */
    static void bookElsewhere(String orgId, String orderSn, String doctorId) throws Exception {
        // Logs in again over HTTP with the same account to get its own tokenId, apart from the
        // app's session.
        String token = JsonParser.parseString(call("/assistanlogin?username=" + USER + "&password=" + PASSWORD, null))
                .getAsJsonObject().get("tokenId").getAsString();
        // The patient and time fields are fixed; only org, order and doctor vary per call.
        String answer = call("/ass02/add_book?orgId=" + orgId + "&orderSn=" + orderSn + "&doctorId=" + doctorId
                + "&patientName=X&patientMobile=13700000099&bookDate=2030-01-07&bookTimeFrom=09:00&bookTimeTo=09:30", token);
        // The raw answer must contain a quoted OK, and it is shown as the failure message if not.
        assertTrue(answer, answer.contains("\"OK\""));
    }

    static String call(String pathAndQuery, String token) throws Exception {
        // No port is given, so the request goes to port 80 on the loopback address.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + pathAndQuery).openConnection();
        // The tokenId header is sent only when a token is given; the login call passes null.
        if (token != null)
            c.setRequestProperty("tokenId", token);
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. getInputStream throws on HTTP error statuses.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
