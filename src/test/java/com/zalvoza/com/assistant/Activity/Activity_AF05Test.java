/*
 * Checks the change-password screen (Activity_AF05), reached from the settings tab through
 * changePassword. submit fills the old, new and repeat fields and presses the confirm button. One
 * test changes the password and checks that only the new one logs in. The other walks the entry
 * checks in order, then a wrong old password reported by the server, then a try with no network.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Activity_AF05Test extends AppTest {

    static Activity_AF05 changePassword() {
        Activity_AF01 settings = Activity_AF01Test.settings();
        click(settings, "修改密码");
        return open(nextStarted(Activity_AF05.class));
    }

    /**
     * The confirm button is found by its label text, resolved from btn_confirm.
     */
    static void submit(Activity_AF05 screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.MyOriginalPasswords)).setText(old);
        ((EditText) screen.findViewById(R.id.MyNewPasswords)).setText(fresh);
        ((EditText) screen.findViewById(R.id.MyThenInputs)).setText(again);
        click(screen, screen.getString(R.string.btn_confirm));
    }

    @Test
    public void newPasswordLogsInAndOldNoLonger() {
        Activity_AF05 screen = changePassword();
        // A successful change shows msg090, finishes this screen and starts the login screen.
        submit(screen, PASSWORD, "5678", "5678");
        Activity_DR01Test.waitForToast(R.string.msg090);
        Activity_DR01 login = open(nextStarted(Activity_DR01.class));
        assertTrue(screen.isFinishing());

        // The old password is now refused with msg002, while the new one reaches the main tabs.
        Activity_DR01Test.submit(login, USER, PASSWORD);
        Activity_DR01Test.waitForToast(R.string.msg002);
        Activity_DR01Test.submit(login, USER, "5678");
        nextStarted(Activity_A01.class);
    }

    @Test
    public void badEntriesAndWrongOldPasswordAreRefused() {
        Activity_AF05 screen = changePassword();
        // Each bad entry is refused with its own message: empty old password, empty new password,
        // a three-character password, and a repeat that does not match.
        submit(screen, "", "5678", "5678");
        Activity_DR01Test.waitForToast(R.string.msg095);
        submit(screen, PASSWORD, "", "");
        Activity_DR01Test.waitForToast(R.string.msg096);
        submit(screen, PASSWORD, "567", "567");
        Activity_DR01Test.waitForToast(R.string.msg007);
        submit(screen, PASSWORD, "5678", "5679");
        Activity_DR01Test.waitForToast(R.string.msg033);

        submit(screen, "9999", "5678", "5678");
        // A wrong old password comes back as the server's own text and starts no other screen.
        waitFor("the server's error", () -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // offline the request fails; the button comes back for another try
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the last try.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The button is found once, before the offline submit, so its enabled state can be watched
        // afterwards.
        View button = find(screen.getWindow().getDecorView(), screen.getString(R.string.btn_confirm));
        submit(screen, PASSWORD, "5678", "5678");
        waitFor("the button again", button::isEnabled);
        // With the network back, the same entries now succeed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        submit(screen, PASSWORD, "5678", "5678");
        Activity_DR01Test.waitForToast(R.string.msg090);
    }
}
