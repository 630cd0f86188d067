/*
 * Lets the user set a new password for the mobile number passed in the PAGE_MOBILE intent extra,
 * then caches the session data the server returns. btnFinish_onClick checks the text field, builds
 * a ResetPasswordTask with the mobile, the password, a fixed device type and the value of
 * Utility.getLocalMacAddress, and starts it. When the answer is "OK", the task's onPostExecute
 * writes the token, the three returned lists as JSON, the first workplace, the mobile and a
 * default display period into one preference store, and the mobile and password into a second
 * store. getDoctorInfo separately stores the doctor's status from another request.
 */
package com.zalvoza.com.assistant.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.DoctorInfoResponse;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.Utility;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Activity_DR07 extends BaseActivity {
    private EditText txtPassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_change_password, R.layout.activity_dr07, true);
        this.txtPassWord = (EditText) this.findViewById(R.id.txt_LoginPassword);
    }

    public void btnFinish_onClick(View view) {
        // The length is measured after trim, so "  ab " counts as 2 characters and gets the same
        // msg007 toast as a pattern failure.
        if (this.txtPassWord.getText().toString().trim().length() < 4) {
            Utility.customerToast(R.string.msg007);
        } else {
            // Only ASCII letters and digits pass, at least four of them: "abc1" matches, while
            // "abc!" or "ab c1" (trim keeps the inner space) do not.
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]{4,}$");
            if (!pattern.matcher(this.txtPassWord.getText().toString().trim()).matches()) {
                Utility.customerToast(R.string.msg007);
            } else {
                ResetPasswordTask resetPasswordTask = new ResetPasswordTask();
                resetPasswordTask.addPostData("mobile", this.getIntent().getStringExtra("PAGE_MOBILE"));
                resetPasswordTask.addPostData("password", txtPassWord.getText().toString().trim());
                resetPasswordTask.addPostData("devType", "2");
                resetPasswordTask.addPostData("devSn", Utility.getLocalMacAddress(this));
                resetPasswordTask.execute();
            }
        }
    }

    /**
     * Requests the doctor's info and stores its COLUMN8 value under SHARED_DOCTOR_STATUS through
     * the inherited preferenceManage.
     */
    private void getDoctorInfo() {
        BatonRestClient.collectAsyncHtpClient();
        BatonRestClient.get(this, "http://app.clinic-service.example/doc05/get_doctor_info", null, new TAsyncResponse<DoctorInfoResponse>() {
            @Override
            public void processData(DoctorInfoResponse response) {
                ResponseEntity responseEntity = response.getData();
                String verifyStatus = responseEntity.getCOLUMN8();
                preferenceManage.updateShared("SHARED_DOCTOR_STATUS", verifyStatus);
            }
        }, false);
    }

    /**
     * Posts the collected data to the forget_password endpoint, with this activity passed to
     * BaseAsyncTask; whatever result reaches onPostExecute is cast to ResponseCommon.
     */
    class ResetPasswordTask extends BaseAsyncTask {
        public ResetPasswordTask() {
            super(Activity_DR07.this, "https://app.clinic-service.example/doc05/forget_password");
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result, or any result other than "OK", leaves every preference untouched and
            // shows nothing from here.
            if (result != null) {
                ResponseCommon response = (ResponseCommon) result;
                if (response.getResult().equals("OK")) {
                    ArrayList<ResponseEntity> returnVisitItemLst = response.getVisitItemLst();
                    ArrayList<ResponseEntity> workPlace = response.getOrgLst();
                    ArrayList<ResponseEntity> returnVisitReturnLst = response.getVisitReturnLst();
                    // This store is opened without the second flag; it receives the token and the
                    // three lists, each serialized with the inherited gson.
                    SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(Activity_DR07.this);
                    sharedPreferenceManage.modifyTokenId(response.getTokenId());
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_CLINIC_ITEM", gson.toJson(returnVisitItemLst));
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_WORK_PLACE", gson.toJson(workPlace));
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_VISIT_RETURN", gson.toJson(returnVisitReturnLst));

                    // The first workplace becomes the current one, with COLUMN1 as its value and
                    // COLUMN2 as its text; an empty or null list keeps whatever was stored before.
                    if (workPlace != null && workPlace.size() > 0) {
                        sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_VALUE, workPlace.get(0).getCOLUMN1());
                        sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_TEXT, workPlace.get(0).getCOLUMN2());
                    }
                    sharedPreferenceManage.updateShared("SHARED_MOBILE", getIntent().getStringExtra("PAGE_MOBILE"));
                    // The display period is reset to the fixed text/value pair "1个月"/"4", and any
                    // stored start date is removed.
                    sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD, "1个月");
                    sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD_VALUE, "4");
                    sharedPreferenceManage.removeSharedPreferenceItem(TempValue.EXT_START_DATE);

                    // The store opened with the true flag gets the mobile again plus the trimmed
                    // password that was just sent.
                    SharedPreferenceManage globalShared = new SharedPreferenceManage(Activity_DR07.this, true);
                    globalShared.updateShared("SHARED_MOBILE", getIntent().getStringExtra("PAGE_MOBILE"));
                    globalShared.updateShared("SHARED_PASSWORD", Activity_DR07.this.txtPassWord.getText().toString().trim());
                }
            }
        }
    }
}
