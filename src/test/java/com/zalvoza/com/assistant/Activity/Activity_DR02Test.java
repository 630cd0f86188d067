/*
 * Checks the registration start screen (Activity_DR02), built on DoctorTestBase: asking for a
 * verification code, the countdown on its button, the terms link, the agreement toggle, and the
 * move to Activity_DR04 with the entries packed as JSON. The second test walks each refusal in the
 * order the screen checks them. The code sent back is read from the screen's private verifyCode
 * field through reflection.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class Activity_DR02Test extends DoctorTestBase {

    /**
     * The number used for a registration that goes through; 13900000001 below is refused with
     * msg004 instead.
     */
    static final String NEW_PHONE = "13912345678";

    @Test
    public void codeAndPasswordOpenRegistrationDetails() {
        Activity_DR02 dr02 = open(Activity_DR02.class);
        Button getCode = dr02.findViewById(R.id.btnGetVerifyCode);
        type(dr02, R.id.txtLoginPhone, NEW_PHONE);
        getCode.performClick();
        // The button is disabled during the countdown and first reads 59秒后重新获取; setting count to 0
        // reaches the end without waiting it out, and the button returns enabled with its first
        // label.
        assertFalse(getCode.isEnabled());
        waitFor("the countdown", () -> getCode.getText().toString().equals("59秒后重新获取"));
        dr02.count = 0;
        waitFor("the button back", getCode::isEnabled);
        assertEquals(dr02.getString(R.string.btn_get_verify_code), getCode.getText().toString());

        click(dr02, "《用户协议》");
        Activity_DR16 terms = open(nextStarted(Activity_DR16.class));
        TextView text = terms.findViewById(R.id.lblTerms);
        waitFor("the terms", () -> text.getText().toString().startsWith("用户协议\n1."));

        // The agreement toggle is the first child of the parent of the 我已阅读并同意 text; it starts on,
        // since the first click disables the next button and the second enables it again.
        View agree = ((ViewGroup) find(dr02.getWindow().getDecorView(), "我已阅读并同意").getParent()).getChildAt(0);
        agree.performClick();
        assertFalse(dr02.findViewById(R.id.btnNextStep).isEnabled());
        agree.performClick();
        assertTrue(dr02.findViewById(R.id.btnNextStep).isEnabled());

        // the code the server sent, as the text message brings it
        String code = ReflectionHelpers.getField(dr02, "verifyCode");
        type(dr02, R.id.txtVerifyCode, code);
        type(dr02, R.id.txtPassWord, "pass1");
        dr02.findViewById(R.id.btnNextStep).performClick();
        Intent next = nextStarted(Activity_DR04.class);
        // Activity_DR04 gets the ADD target, PV2R as the source, and a RegisterModel JSON holding
        // the phone, the code and the password.
        assertEquals("ADD", next.getStringExtra("PAGE_TARGET"));
        assertEquals(PageIds.PV2R, next.getSerializableExtra("PAGE_SOURCE"));
        RegisterModel m = new Gson().fromJson(next.getStringExtra("TRANSFER_DATA_KEY"), RegisterModel.class);
        assertEquals(NEW_PHONE, m.getMobile());
        assertEquals(code, m.getVerifyCode());
        assertEquals("pass1", m.getPassWord());
    }

    @Test
    public void phoneCodeAndPasswordRulesRefuse() {
        Activity_DR02 dr02 = open(Activity_DR02.class);
        View getCode = dr02.findViewById(R.id.btnGetVerifyCode), next = dr02.findViewById(R.id.btnNextStep);
        // With no phone the code button gives msg017; a ten-digit phone gives msg003 from both
        // buttons.
        getCode.performClick();
        toast(R.string.msg017);
        type(dr02, R.id.txtLoginPhone, "1391234567");
        getCode.performClick();
        toast(R.string.msg003);
        next.performClick();
        toast(R.string.msg003);

        // This number is refused with msg004 and the code button stays enabled for another try.
        type(dr02, R.id.txtLoginPhone, "13900000001");
        getCode.performClick();
        toast(R.string.msg004);
        assertTrue(getCode.isEnabled());

        type(dr02, R.id.txtLoginPhone, NEW_PHONE);
        getCode.performClick();
        // Waiting until verifyCode is set makes sure the code request has finished before the next
        // checks.
        waitFor("the code", () -> ReflectionHelpers.getField(dr02, "verifyCode") != null);
        // A missing code gives msg035, a wrong one msg006, and the right code with no password
        // msg036.
        next.performClick();
        toast(R.string.msg035);
        type(dr02, R.id.txtVerifyCode, "000000x");
        next.performClick();
        toast(R.string.msg006);
        type(dr02, R.id.txtVerifyCode, ReflectionHelpers.getField(dr02, "verifyCode"));
        next.performClick();
        toast(R.string.msg036);
        // Both a too-short password and one containing an underscore are refused with msg007.
        for (String weak : new String[]{"abc", "ab_cd"}) {
            type(dr02, R.id.txtPassWord, weak);
            next.performClick();
            toast(R.string.msg007);
        }
        type(dr02, R.id.txtPassWord, "pass1");
        // Changing the phone after the code was sent gives msg076.
        type(dr02, R.id.txtLoginPhone, "13912345679");
        next.performClick();
        toast(R.string.msg076);
        // a debuggable build skips the code and the phone's match
        dr02.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The code is cleared, so only the debuggable skip can let this click through.
        type(dr02, R.id.txtVerifyCode, "");
        next.performClick();
        nextStarted(Activity_DR04.class);
    }
}
