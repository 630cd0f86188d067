/*
 * Runs the forgotten-password path end to end: DR06 checks the phone and requests a code,
 * validates the typed code, and opens DR07, where a new password is accepted and a session stored.
 * Logging out and signing in on DR01 then shows a wrong password refused and the new one working.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class Activity_DR06Test extends DoctorTestBase {

    @Test
    public void codeThenNewPasswordResetsIt() {
        Activity_DR06 dr06 = open(Activity_DR06.class);
        View getCode = dr06.findViewById(R.id.btnGetVerifyCode), next = find(dr06.getWindow().getDecorView(), dr06.getString(R.string.btn_next_step));
        type(dr06, R.id.txtLoginPhone, "13911112222");
        getCode.performClick();
        // This number gets msg011 and the button stays enabled.
        toast(R.string.msg011);
        assertTrue(getCode.isEnabled());

        type(dr06, R.id.txtLoginPhone, "13800000003");
        // offline, no answer comes: the button is back for another try
        ConnectivityManager cm = (ConnectivityManager) dr06.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored right after the offline tap.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        getCode.performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        waitFor("the button back", getCode::isEnabled);
        getCode.performClick();
        // The code arrives asynchronously into the screen's private verifyCode field, read here by
        // reflection so it can be typed in.
        waitFor("the code", () -> ReflectionHelpers.getField(dr06, "verifyCode") != null);
        next.performClick();
        // Next checks in turn: empty code msg077, wrong code msg012, and the right code with a
        // changed phone msg076, so the code holds only for the phone it was sent to.
        toast(R.string.msg077);
        type(dr06, R.id.txtVerifyCode, "x");
        next.performClick();
        toast(R.string.msg012);
        type(dr06, R.id.txtVerifyCode, ReflectionHelpers.getField(dr06, "verifyCode"));
        type(dr06, R.id.txtLoginPhone, "13800000002");
        next.performClick();
        toast(R.string.msg076);
        type(dr06, R.id.txtLoginPhone, "13800000003");
        next.performClick();

        Activity_DR07 dr07 = open(nextStarted(Activity_DR07.class));
        // Both sample passwords are refused with msg007.
        for (String weak : new String[]{"abc", "ab!d"}) {
            type(dr07, R.id.txt_LoginPassword, weak);
            click(dr07, dr07.getString(R.string.button_finish));
            toast(R.string.msg007);
        }
        type(dr07, R.id.txt_LoginPassword, "newpw1");
        click(dr07, dr07.getString(R.string.button_finish));
        waitFor("the new session", () -> "13800000003".equals(stored("SHARED_MOBILE")));
        assertNotEquals("FAILED", stored("TokenId"));
        // The new password is read back from the preferences opened with the true flag.
        assertEquals("newpw1", new SharedPreferenceManage(RuntimeEnvironment.getApplication(), true).getSharedContent("SHARED_PASSWORD"));

        new SharedPreferenceManage(RuntimeEnvironment.getApplication()).deleteSharedPreference(); // logged out
        Activity_DR01 old = open(Activity_DR01.class);
        ((EditText) old.findViewById(R.id.edit_username)).setText("13800000003");
        ((EditText) old.findViewById(R.id.edit_password)).setText("abcd");
        old.findViewById(R.id.but_entry).performClick();
        // A password other than the new one is refused with msg002 before login with the new one
        // succeeds.
        toast(R.string.msg002);
        login("13800000003", "newpw1");
    }
}
