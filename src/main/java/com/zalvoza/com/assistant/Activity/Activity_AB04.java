/*
 * Shows a booking summary from the PatientEntity in the "TRANSFER_DATA_KEY" extra. Both exits
 * broadcast the assist-book refresh action, set RESULT_OK and finish, which also closes
 * Activity_AB03. The back button does this at once. The finish button first posts the booking
 * number and data type and does it only in the success callback.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.loopj.android.http.RequestParams;

public class Activity_AB04 extends BaseActivity {


    private TextView lblProcessType;
    private TextView lblPatientName;
    private TextView lblPatientPhone;

    private TextView lblDocName;
    private TextView lblBookDate;
    private TextView lblBookTime;
    private TextView lblClinicItem;

    private TextView lblDisc;

    /**
     * Read in setPageValue and later used to supply bookSn and dataType for the finish request.
     */
    private PatientEntity bookDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_ab04, R.layout.activity_ab04, Boolean.FALSE);

        getPageControl();
        setPageValue();
    }

    private void getPageControl() {

        lblProcessType = (TextView) findViewById(R.id.lblProcessType);
        lblDocName = (TextView) findViewById(R.id.lblDoctorName);

        lblPatientName = (TextView) findViewById(R.id.lblPatientName);
        lblPatientPhone = (TextView) findViewById(R.id.lblPatientPhone);

        lblBookDate = (TextView) findViewById(R.id.lblBookDate);
        lblBookTime = (TextView) findViewById(R.id.lblBookTime);

        lblDisc = (TextView) findViewById(R.id.lblDesc);
        lblClinicItem = (TextView) findViewById(R.id.lblClinicItem);
    }

    private void setPageValue() {
        bookDetail = (PatientEntity) getIntent().getSerializableExtra("TRANSFER_DATA_KEY");

        lblProcessType.setText(bookDetail.getDataTypeDisplay());

        // Joins the two times with a hyphen, e.g. "09:00" and "09:30" show as "09:00-09:30".
        lblBookTime.setText(new StringBuilder().append(bookDetail.getClinic_time_from()).append("-").append(bookDetail.getClinic_time_to()));

        lblPatientName.setText(bookDetail.getPatientName());
        lblPatientPhone.setText(bookDetail.getPatientPhone());

        lblDocName.setText(bookDetail.getDoctorName());
        lblBookDate.setText(bookDetail.getClinic_date());
        // For the "其它" title the free-text clinic_item is shown, which Activity_AB03 fills from
        // the remark field; any other title is shown as is.
        if (bookDetail.getClinic_item_title().equals("其它")) {
            lblClinicItem.setText(bookDetail.getClinic_item());
        } else {
            lblClinicItem.setText(bookDetail.getClinic_item_title());
        }

        // With null or empty disease text, both the row and its separator are hidden instead of
        // showing a blank value.
        if (bookDetail.getDiseaseContent() != null && !bookDetail.getDiseaseContent().isEmpty()) {
            lblDisc.setText(bookDetail.getDiseaseContent());
        } else {
            findViewById(R.id.lineDiseaseContent).setVisibility(View.GONE);
            findViewById(R.id.line_diseaseContent).setVisibility(View.GONE);
        }
    }

    public void btnBack_onClick(View view) {
        // The broadcast lets listeners for this action reload their booking lists, and RESULT_OK
        // returns control to Activity_AB03, which then finishes as well.
        sendBroadcast(new Intent("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH"));
        setResult(RESULT_OK);
        finish();
    }

    public void btnFinishLoad_onClick(View view) {

        RequestParams params = new RequestParams();
        params.add("bookSn", bookDetail.getBookSn());
        params.add("dataType", bookDetail.getDataType());

        // The screen stays open until the server replies; closing and the refresh broadcast happen
        // only in the success callback.
        BatonRestClient.post(this, "https://api.clinic-app.example/ass02/upd_bookdispose_flg", params, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon response) {
                sendBroadcast(new Intent("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH"));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
