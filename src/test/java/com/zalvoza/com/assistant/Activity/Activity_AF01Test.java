/*
 * Checks the settings tab (Activity_AF01) and provides two helpers other tests reuse: settings
 * logs in and opens the tab from the main tabs' own Intent, and logOut confirms the logout dialog
 * and returns the login screen's Intent without opening it. The tests follow each entry to the
 * screen or dial Intent it starts. They check that logout clears the stored token and still allows
 * a fresh login, that a manual version check right after the daily one reports up to date without
 * an update dialog, and that back sends the app home.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class Activity_AF01Test extends AppTest {

    /** Logs out through the settings tab and returns the login screen's Intent. */
    static Intent logOut() {
        // The dialog's message must be msg078 before its positive button is pressed; the returned
        // Intent is left unopened so callers can check its flags or open it themselves.
        click(open(Activity_AF01.class), "退出登录");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg078), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextStarted(Activity_DR01.class);
    }

    /** The settings tab as the main tabs start it. */
    static Activity_AF01 settings() {
        Activity_A01 a01 = open(login(USER, PASSWORD));
        // The tab's Intent comes from the main tab screen, so the settings screen starts with the
        // same extras it gets inside the app.
        return open(Activity_A01Test.tab(a01, R.string.tabhost_setting));
    }

    @Test
    public void entriesOpenTheirScreens() {
        Activity_AF01 settings = settings();
        click(settings, "我的机构");
        nextStarted(Activity_AF02.class);
        click(settings, "站内消息");
        nextStarted(Activity_AF03.class);
        click(settings, "修改密码");
        nextStarted(Activity_AF05.class);

        click(settings, "联系客服");
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The support entry lists the service number as the dialog's first item; choosing it
        // starts ACTION_DIAL with a tel: URI, which opens the dialer rather than placing the call.
        assertTrue(shadowOf(call).getItems()[0].toString().contains("400-800-1234"));
        shadowOf(call).clickOnItem(0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        Intent loginScreen = logOut();
        // Logout starts the login screen with FLAG_ACTIVITY_CLEAR_TASK and sets the stored token
        // back to FAILED, the same value a failed login leaves in the login tests.
        assertTrue((loginScreen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("FAILED", new SharedPreferenceManage(settings).getTokenId());
        // Logging in again from that login screen must reach the main tabs.
        Activity_DR01Test.submit(open(loginScreen), USER, PASSWORD);
        nextStarted(Activity_A01.class);
    }

    @Test
    public void checkVersionSaysUpToDateAtOnce() throws Exception {
        // Seeds the version reply read by the check; the test expects no update dialog with these
        // values.
        Activity_A01Test.seedVersion("{\"retVer\": \"1.0.4\", \"minVer\": \"1.0.0\"}");
        Activity_AF01 settings = settings();
        // The tab runs its own daily check on start; waiting until SHARED_VERSION_CHECK is no
        // longer FAILED keeps that check apart from the manual one below.
        waitFor("the daily check", () -> !"FAILED".equals(new SharedPreferenceManage(settings).getSharedContent("SHARED_VERSION_CHECK")));
        click(settings, "检查新版本");
        Activity_DR01Test.waitForToast(R.string.msg043);
        assertEquals(0, Activity_A01Test.updateDialogs());
    }

    /** Back leaves for the home screen and keeps the tab: the key is handled once, and the screen is not finished. */
    @Test
    public void backGoesHomeAndKeepsTheTab() {
        Activity_AF01 settings = settings();
        // A launcher is registered for the MAIN/HOME Intent so that the Intent started on back
        // resolves to a known component, checked by class name below.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        // Both the down and the up event are sent, as a real key press sends them.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.launcher.Home", home.getComponent().getClassName());
        assertFalse(settings.isFinishing());
    }
}
