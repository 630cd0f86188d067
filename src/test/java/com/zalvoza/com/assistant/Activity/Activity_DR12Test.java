/*
 * Follows the recommending-doctor path: DR12 opens the search DR14, a hit opens the doctor's card
 * DR15, and confirming there registers with that doctor as recommender, after which DR05 stores
 * the status. A second test opens DR15 directly to see a refusal.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Activity_DR12Test extends DoctorTestBase {

    /**
     * Types the name and sends Enter, which starts the search.
     */
    static void search(Activity_DR14 dr14, String name) {
        TextView field = dr14.findViewById(R.id.txtDocName);
        field.setText(name);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchedDoctorRecommendsTheRegistration() {
        Activity_DR12 dr12 = open(registration(Activity_DR12.class, "13912345678"));
        click(dr12, "搜索推荐医生");
        Activity_DR14 dr14 = open(startedForResult());
        search(dr14, "");
        // An empty name is refused with msg126; an unknown one shows lblNoResult.
        toast(R.string.msg126);
        search(dr14, "无此人");
        waitFor("no doctor", () -> dr14.findViewById(R.id.lblNoResult).getVisibility() == View.VISIBLE);
        search(dr14, "刘");
        ListView doctors = dr14.findViewById(R.id.lvDoctor);
        waitFor("the doctor", () -> doctors.getAdapter().getCount() == 1);
        // A hit hides lblNoResult again.
        assertEquals(View.GONE, dr14.findViewById(R.id.lblNoResult).getVisibility());
        doctors.performItemClick(null, 0, 0);

        Activity_DR15 card = open(startedForResult());
        assertEquals("刘洋", ((TextView) card.findViewById(R.id.lblDocName)).getText().toString());
        assertEquals("北京华康口腔门诊部", ((TextView) card.findViewById(R.id.lblHospital)).getText().toString());
        ImageView photo = card.findViewById(R.id.iv_docThumb);
        // The photo loads asynchronously, so it is polled.
        waitFor("the doctor's photo", () -> photo.getDrawable() != null);
        click(card, "确认推荐人并注册");
        open(nextStarted(Activity_DR05.class));
        assertEquals("13912345678", stored("SHARED_MOBILE"));
        // A recommended registration is expected to store status "2".
        waitFor("the recommended status", () -> "2".equals(stored("SHARED_DOCTOR_STATUS")));
    }

    @Test
    public void refusedRecommendedRegistrationSaysWhy() {
        ResponseEntity doctor = new ResponseEntity();
        // The card takes the doctor as a ResponseEntity with the name in COLUMN1 and the id in
        // COLUMN2.
        doctor.setCOLUMN1("刘洋");
        doctor.setCOLUMN2("202");
        Activity_DR15 card = open(registration(Activity_DR15.class, "13900000001").putExtra("TRANSFER_RECOMMEND_DOC_INFO", doctor));
        click(card, "确认推荐人并注册");
        waitFor("the server's reason", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("FAILED", stored("TokenId"));
    }
}
