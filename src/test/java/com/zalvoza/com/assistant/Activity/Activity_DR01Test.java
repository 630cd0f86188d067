/*
 * Checks the login screen (Activity_DR01): a good login stores the token and account data, bad
 * input is refused with a toast, and the drop-down of earlier user names lists the newest first
 * and lets one be deleted. submit and waitForToast are shared with the other screen tests;
 * dropDown and name read the popup's list.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Activity_DR01Test extends AppTest {

    /**
     * Fills both fields and clicks the login button; callers wait for a toast or a started
     * activity to see the result.
     */
    static void submit(Activity_DR01 login, String user, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.but_entry).performClick();
    }

    /**
     * Resolves the resource text first, then waits until the latest toast matches it exactly.
     */
    static void waitForToast(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rightPasswordStoresSessionAndOpensMainTabs() {
        login(USER, PASSWORD);
        SharedPreferenceManage stored = new SharedPreferenceManage(RuntimeEnvironment.getApplication());
        // After login the store holds a real token, the work places as JSON with COLUMN1 ids, the
        // clinic items and the service number.
        assertNotEquals("FAILED", stored.getTokenId());
        String workplaces = stored.getSharedContent("SHARED_PREFERENCE_WORK_PLACE");
        assertTrue(workplaces, workplaces.contains("\"COLUMN1\":\"101\"") && workplaces.contains("上海明德口腔诊所"));
        assertTrue(stored.getSharedContent("SHARED_PREFERENCE_CLINIC_ITEM").contains("COLUMN"));
        assertEquals("400-800-1234", stored.getSharedContent("serviceNumber"));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // Opened directly, with no login beforehand.
        Activity_DR01 login = open(Activity_DR01.class);
        submit(login, USER, "");
        waitForToast(R.string.msg001);
        submit(login, USER, "9999");
        waitForToast(R.string.msg002);
        // A failed login leaves the token at FAILED.
        assertEquals("FAILED", new SharedPreferenceManage(login).getTokenId());
    }

    @Test
    public void loginNamesDropDownNewestFirst() {
        // Two accounts log in and out in turn, so the history holds both names with the later one
        // first.
        login(USER, PASSWORD);
        Activity_AF01Test.logOut();
        login("13800000002", "5678");
        Activity_AF01Test.logOut();

        Activity_DR01 login = open(Activity_DR01.class);
        ListView names = dropDown(login);
        assertEquals(2, names.getCount());
        assertEquals("13800000002", name(names, 0));
        assertEquals(USER, name(names, 1));
        // Picking row 1 fills the user-name field with that name.
        names.performItemClick(null, 1, 1);
        assertEquals(USER, ((EditText) login.findViewById(R.id.edit_username)).getText().toString());

        names = dropDown(login);
        // The delete icon on row 0 removes that name; the popup is dismissed and a new login
        // screen is opened to show that the stored list no longer has it.
        names.getAdapter().getView(0, null, names).findViewById(R.id.tv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        names = dropDown(open(Activity_DR01.class));
        assertEquals(1, names.getCount());
        assertEquals(USER, name(names, 0));
    }

    static ListView dropDown(Activity_DR01 login) {
        ((ViewGroup) login.findViewById(R.id.line_name_layout)).getChildAt(1).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return (ListView) pop.getContentView();
    }

    static String name(ListView names, int position) {
        // Builds a row view for the position and reads its tvHistoryName text.
        return ((TextView) names.getAdapter().getView(position, null, names).findViewById(R.id.tvHistoryName)).getText().toString();
    }
}
