/*
 * Checks the two GetLoginStatusTask inner classes, the one Activity_A01 declares and the one
 * TabHostBaseActivity declares. Two tests log the same user in a second time with a device type,
 * run a check and expect an alert naming that device. Its positive button must start Activity_DR01
 * on a cleared task and leave "FAILED" as the stored token. A third test runs both checks right
 * after the user's own login and expects "OK" from each with no dialog, and the last expects the
 * log-in-again toast once the server's state is reset after login.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.model.CheckLoginStatusResponseEntity;
import com.zalvoza.com.assistant.tools.HttpUrlTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import stubserver.StubServer;

public class GetLoginStatusTaskTest extends AppTest {

    private static final String URL = HttpUrlTools.GET_USER_LOGIN_STATUS;

    /** The same account logs in on another phone (devType "1" = iOS). */
    private static void loginElsewhere(String devType) throws Exception {
        // Proxy.NO_PROXY sends the request straight to the host in the URL whatever proxy the JVM
        // is set to use. The 200 check stops the test here if the second login fails, instead of
        // later as a missing dialog.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/assistanlogin?username=" + USER
                + "&password=" + PASSWORD + "&devType=" + devType).openConnection(Proxy.NO_PROXY);
        assertEquals(200, c.getResponseCode());
    }

    private static void confirmGoesToLogin(TabHostBaseActivity screen, String device) {
        // The task's result reaches the screen through the main looper, which waitFor idles until
        // a dialog exists.
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message is also the assertion text, so a mismatch prints what was shown; it must
        // hold a timestamp in yyyy-MM-dd HH:mm:ss form and the device word passed in.
        assertTrue(message, message.matches("您的账号于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d在另外一台" + device + "手机上登陆。请重新登录"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(Activity_DR01.class);
        // Exactly these two flags and no others, so the login screen replaces the whole back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // After the confirmation the stored token must have been overwritten with "FAILED".
        assertEquals("FAILED", new SharedPreferenceManage(screen).getTokenId());
    }

    @Test
    public void mainTabsSendTheUserToLoginWhenLoggedInElsewhere() throws Exception {
        Activity_A01 tabs = open(login(USER, PASSWORD));
        loginElsewhere("1");
        // tabs has the static type Activity_A01, so this builds Activity_A01's own task; device
        // type "1" must be reported as "IOS".
        tabs.new GetLoginStatusTask(tabs, URL).execute();
        confirmGoesToLogin(tabs, "IOS");
    }

    @Test
    public void tabHostBaseSendsTheUserToLoginWhenLoggedInElsewhere() throws Exception {
        login(USER, PASSWORD);
        TabHostBaseActivity host = open(TabHostBaseActivity.class);
        loginElsewhere("2");
        // Built from TabHostBaseActivity's task class; device type "2" must be reported as
        // "android".
        host.new GetLoginStatusTask(host, URL).execute();
        confirmGoesToLogin(host, "android");
    }

    @Test
    public void theLatestLoginIsShownNothing() throws Exception {
        Activity_A01 tabs = open(login(USER, PASSWORD));
        AsyncTask<?, ?, ?> a01Task = tabs.new GetLoginStatusTask(tabs, URL).execute();
        // Seen through the base type, the same activity object makes host.new resolve to
        // TabHostBaseActivity's GetLoginStatusTask, while tabs.new above resolved to
        // Activity_A01's.
        TabHostBaseActivity host = tabs;
        AsyncTask<?, ?, ?> baseTask = host.new GetLoginStatusTask(host, URL).execute();
        // Both are FINISHED before get() is called, so neither call blocks.
        waitFor("both checks", () -> a01Task.getStatus() == AsyncTask.Status.FINISHED && baseTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("OK", ((CheckLoginStatusResponseEntity) a01Task.get()).getResult());
        assertEquals("OK", ((CheckLoginStatusResponseEntity) baseTask.get()).getResult());
        // This device holds the latest login, so neither check may raise the dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void everyCheckOfAnExpiredSessionHearsTheServerRefuseIt() {
        Activity_A01 tabs = open(login(USER, PASSWORD));
        // The test relies on this reset, made after login, leaving the stored token one the server
        // refuses.
        StubServer.reset();
        AsyncTask<?, ?, ?> check = null;
        // The loop runs for i from 0 to 100, queuing 101 checks on AsyncTask's default serial
        // executor, so the last one finishes only after all earlier ones.
        for (int i = 0; i <= 100; i++)
            check = tabs.new GetLoginStatusTask(tabs, URL).execute();
        AsyncTask<?, ?, ?> last = check;
        waitFor("the checks", () -> last.getStatus() == AsyncTask.Status.FINISHED);
        // The latest toast must be the log-in-again text, heard even after 101 refused checks.
        assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
    }
}
