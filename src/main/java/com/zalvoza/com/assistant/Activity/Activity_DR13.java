/*
 * Looks up the doctor whose barcode is in txtBarcode and opens DR15 with the first doctor the
 * server returns. BatonRestClient sends the request and then calls processData with the parsed
 * ResponseCommon. DR15 is started for a result, and a RESULT_OK from it is passed on to this
 * screen's caller before this screen closes.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.tools.HttpUrlTools;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

/**
 * Recommending doctor by barcode. The scanner is a device: the code it reads is typed into
 * txtBarcode. The doctor found goes on to DR15, like a DR14 search result.
 */
public class Activity_DR13 extends BaseActivity {

    private EditText txtBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr12, R.layout.activity_dr13, true);
        txtBarcode = (EditText) findViewById(R.id.txtBarcode);
    }

    public void btnScanResult_onClick(View view) {
        // Nothing is sent when pageCheck rejects the field; msg_dr13_code is the message it is
        // given.
        if (!pageCheck(txtBarcode, R.string.msg_dr13_code))
            return;
        RequestParams params = new RequestParams();
        // The code is trimmed, so spaces around the typed or scanned text are not sent.
        params.add("barcode", txtBarcode.getText().toString().trim());

        BatonRestClient.get(this, HttpUrlTools.GET_DOCTOR_INFO_BY_BARCODE, params, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon data) {
                if (data == null)
                    return;
                // An absent or empty list shows the no-doctor toast. When several doctors match,
                // only the one at index 0 goes on.
                if (data.getData() == null || data.getData().size() < 1) {
                    Utility.customerToast(R.string.msg_dr13_no_doctor);
                    return;
                }
                Intent intent = new Intent(Activity_DR13.this, Activity_DR15.class);
                // The extras this screen was started with are carried along, and the doctor is
                // added under TRANSFER_RECOMMEND_DOC_INFO.
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("TRANSFER_RECOMMEND_DOC_INFO", data.getData().get(0));
                startActivityForResult(intent, 65300);
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any child that returns RESULT_OK closes this screen. Any
        // other result leaves it open for another scan.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
