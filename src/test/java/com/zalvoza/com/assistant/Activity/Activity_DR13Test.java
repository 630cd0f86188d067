/*
 * Checks the code-entry path of DR13: an empty code gives msg_dr13_code, a code naming an unknown
 * doctorId gives msg_dr13_no_doctor, and a known one opens DR15 with that doctor.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;

public class Activity_DR13Test extends DoctorTestBase {

    @Test
    public void scannedCodeFindsTheDoctor() {
        Activity_DR12 dr12 = open(registration(Activity_DR12.class, "13912345678"));
        click(dr12, "扫描推荐医生二维码");
        Activity_DR13 dr13 = open(startedForResult());
        click(dr13, dr13.getString(R.string.btn_dr13_find));
        toast(R.string.msg_dr13_code);
        type(dr13, R.id.txtBarcode, "https://app.clinic-service.example/weixin/get_docdetailinfo?doctorId=299");
        click(dr13, dr13.getString(R.string.btn_dr13_find));
        toast(R.string.msg_dr13_no_doctor);
        type(dr13, R.id.txtBarcode, "https://app.clinic-service.example/weixin/get_docdetailinfo?doctorId=203");
        click(dr13, dr13.getString(R.string.btn_dr13_find));
        ResponseEntity doctor = (ResponseEntity) nextStarted(Activity_DR15.class).getSerializableExtra("TRANSFER_RECOMMEND_DOC_INFO");
        // The doctorId from the code comes back as the entity's COLUMN2.
        assertEquals("陈明 203", doctor.getCOLUMN1() + " " + doctor.getCOLUMN2());
    }
}
