/*
 * Exercises the qualification choice screen (Activity_DR11) reached from registration: it opens
 * DR03 or DR12 with the registration data, or registers at once for the personal version and
 * stores a session, or shows the server's reason when that registration is refused.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.zalvoza.com.assistant.model.PageIds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Activity_DR11Test extends DoctorTestBase {

    @Test
    public void uploadRecommendOrPersonalVersion() {
        Activity_DR11 dr11 = open(registration(Activity_DR11.class, "13912345678"));
        click(dr11, "上传执业资质证明");
        assertEquals(PageIds.PV2R, nextStarted(Activity_DR03.class).getSerializableExtra("PAGE_SOURCE"));
        click(dr11, "由已认证医生推荐");
        // The registration JSON is passed on to DR12 unchanged.
        assertEquals(dr11.getIntent().getStringExtra("TRANSFER_DATA_KEY"), nextStarted(Activity_DR12.class).getStringExtra("TRANSFER_DATA_KEY"));

        click(dr11, "使用个人版");
        Intent done = nextStarted(Activity_DR05.class);
        assertNotEquals("FAILED", stored("TokenId"));
        assertEquals("13912345678", stored("SHARED_MOBILE"));
        // Extracts COLUMN6 from the stored workplace JSON; it must hold the registration's
        // organisation name.
        assertEquals("明德口腔", stored("SHARED_PREFERENCE_WORK_PLACE").replaceAll(".*\"COLUMN6\":\"([^\"]*)\".*", "$1"));
        open(done);
        waitFor("the personal version's status", () -> "4".equals(stored("SHARED_DOCTOR_STATUS")));
    }

    @Test
    public void refusedPersonalVersionSaysWhy() {
        Activity_DR11 dr11 = open(registration(Activity_DR11.class, "13900000001"));
        click(dr11, "使用个人版");
        waitFor("the server's reason", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves no session, the token reading back as FAILED.
        assertEquals("FAILED", stored("TokenId"));
    }
}
