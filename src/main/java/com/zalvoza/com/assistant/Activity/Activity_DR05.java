/*
 * Fetches the doctor's record when opened and stores its COLUMN8 under SHARED_DOCTOR_STATUS in the
 * shared preferences. Pressing Back deletes the stored preferences, collects the shared HTTP
 * client and restarts Activity_DR01 in a fresh task, while the complete button collects the client
 * and opens Activity_DR10.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.DoctorInfoResponse;
import com.zalvoza.com.assistant.model.ResponseEntity;

public class Activity_DR05 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr05,
                R.layout.activity_dr05, false);

        String status = this.getIntent().getStringExtra("TRANSFER_DATA_KEY");
        status.equals("TRUE");

        this.getDoctorInfo();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {

        getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME), 0);

        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot return here;
        // returning true consumes the key, and other keys go to the base handling.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, Activity_DR01.class);
            this.preferenceManage.deleteSharedPreference();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            BatonRestClient.collectAsyncHtpClient();
            this.startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(KeyCode, event);
        }
    }

    /**
     * The client is collected before the request is made; the handler reads getData without a null
     * check, so the reply must carry a record whose COLUMN8 holds the status.
     */
    private void getDoctorInfo() {
        BatonRestClient.collectAsyncHtpClient();
        BatonRestClient.get(this, "http://service.example/doc05/get_doctor_info",
                null, new TAsyncResponse<DoctorInfoResponse>() {
                    @Override
                    public void processData(DoctorInfoResponse response) {

                        ResponseEntity info = response.getData();
                        String doctorStatus = info.getCOLUMN8();
                        preferenceManage.updateShared(
                                "SHARED_DOCTOR_STATUS", doctorStatus);
                    }
                }, false);
    }

    public void btnStartUse_onClick(View view) {
    }

    /**
     * The shared client is collected before the next screen opens.
     */
    public void btnComplete_onClick(View view) {
        BatonRestClient.collectAsyncHtpClient();
        Intent intent = new Intent(this, Activity_DR10.class);
        this.startActivity(intent);
    }
}
