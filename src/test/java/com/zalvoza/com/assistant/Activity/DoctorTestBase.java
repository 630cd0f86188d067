package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

/** Steps the doctor-side tests share. */
public abstract class DoctorTestBase extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the toast of the message, then forgets it. */
    static void toast(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The Intent the app just started for result, taken off both of Robolectric's lists. */
    static Intent startedForResult() {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
    }

    /** Hands the finished Activity's result to the one that started it for result, as Android does. */
    static void handBack(Activity from, Activity to, Intent started) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static String stored(String key) {
        return new SharedPreferenceManage(RuntimeEnvironment.getApplication()).getSharedContent(key);
    }

    /** The registration data DR04 hands on, as DR11, DR03 and DR12 get it. */
    static Intent registration(Class<? extends Activity> screen, String mobile) {
        RegisterModel m = new RegisterModel();
        m.setMobile(mobile);
        m.setPassWord("pass1");
        m.setDoctorName("孙医生");
        m.setOrgId("102");
        m.setOrgName("明德口腔");
        m.setProvince("31");
        m.setCity("3101");
        m.setAddress("上海市徐汇区漕溪北路200号");
        m.setTel("021-64001234");
        m.setRoleId("1");
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("PAGE_SOURCE", PageIds.PV2R).putExtra("TRANSFER_DATA_KEY", new Gson().toJson(m));
    }

    /** A doctor's session, stored as the forgotten-password reset stores it. */
    static void doctorSession(String mobile) {
        Activity_DR07 reset = open(new Intent(RuntimeEnvironment.getApplication(), Activity_DR07.class).putExtra("PAGE_MOBILE", mobile));
        type(reset, R.id.txt_LoginPassword, "1234");
        click(reset, reset.getString(R.string.button_finish));
        waitFor("the session", () -> mobile.equals(stored("SHARED_MOBILE")));
    }
}
