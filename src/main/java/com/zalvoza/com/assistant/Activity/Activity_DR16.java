/*
 * Displays the user agreement: on creation it requests the agreement text with appType "1" and
 * puts the reply's app comment into a scrollable label.
 */
package com.zalvoza.com.assistant.Activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.loopj.android.http.RequestParams;

// 概要：显示用户协议
public class Activity_DR16 extends BaseActivity {

    private TextView lblTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr16, R.layout.activity_dr16, true);
        lblTerms = findViewById(R.id.lblTerms);
        // ScrollingMovementMethod lets the plain TextView scroll long agreement text without a
        // surrounding ScrollView.
        lblTerms.setMovementMethod(new ScrollingMovementMethod());
        RequestParams params = new RequestParams();
        params.add("appType", "1");
        BatonRestClient.get(this, "http://app.service.example/get_user_agreement", params, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon r) {
                // Runs when the reply arrives, after onCreate has returned, so the label stays
                // empty until then.
                lblTerms.setText(r.getAppComment());
            }
        }, false);
    }
}
