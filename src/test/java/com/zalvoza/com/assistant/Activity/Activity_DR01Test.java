package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Activity_DR01Test extends AppTest {

    @Test
    public void rightPasswordOpensMainTabs() {
        login(USER, PASSWORD);
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity_DR01 login = open(Activity_DR01.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText(USER);
        ((EditText) login.findViewById(R.id.edit_password)).setText("9999");
        login.findViewById(R.id.but_entry).performClick();
        String refused = login.getString(R.string.msg002);
        waitFor("msg002", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }
}
