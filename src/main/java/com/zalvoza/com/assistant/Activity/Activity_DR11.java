/*
 * Collects a doctor's choice after registration details are entered: go to verification upload
 * (DR03), go to the recommendation route (DR12), or register at once as the personal version. When
 * the screen was reached from PM2V, the personal block is hidden and the two forward screens are
 * started for result, so an OK coming back closes this screen with OK as well. The personal path
 * reads the registration JSON from the TRANSFER_DATA_KEY extra and sends it to addDoctor with
 * verifyStatus "4". On an "OK" reply it stores the token and returned lists in preferences,
 * registers the mobile number as the JPush alias through a Handler, and opens DR05.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Set;

public class Activity_DR11 extends BaseActivity {

    /**
     * Shows the notice, which is set from HTML markup rather than plain text.
     */
    TextView lblNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.string.title_dr12,R.layout.activity_dr11,true);
        lblNotice=(TextView)findViewById(R.id.lblNotice);
        String htmlText="<big>您也可以</big>使用个人版，您的患者将无法找到您。您也无法使用咨询等交互功能。<br>之后，您可以通过“我->去核实资质”再次进行医师资质核实。";
        // Html.fromHtml turns the markup into styled text, so the big tag enlarges the first words
        // and the br tag breaks the line instead of being shown literally.
        lblNotice.setText(Html.fromHtml(htmlText));

        // Coming from PM2V, the personal-version part is removed, so only the two verification
        // routes can be chosen.
        if(referPage == PageIds.PM2V){
            findViewById(R.id.linePersonalPart).setVisibility(View.GONE);
        }
    }

    public void btnGoToVerifyUpload_onClick(View view){
        Intent intent= new Intent(this,Activity_DR03.class);
        // All extras of this screen are copied over, including the registration JSON that the
        // later screens read from TRANSFER_DATA_KEY.
        intent.putExtras(getIntent().getExtras());

        // Only the PM2V flow waits for a result. In the other flow this screen stays on the back
        // stack after DR03 opens.
        if(referPage== PageIds.PM2V){
            startActivityForResult(intent,IntentCode.CHANGE_VERIFY_WAY);
        }
        else{
            startActivity(intent);
        }
    }

    public void btnGoToRecommend_onClick(View view){
        Intent intent= new Intent(this,Activity_DR12.class);
        intent.putExtras(getIntent().getExtras());

        if(referPage== PageIds.PM2V){
            startActivityForResult(intent,IntentCode.CHANGE_VERIFY_WAY);
        }
        else{
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK from either DR03 or DR12 closes this screen
        // and passes OK on to its own caller, unwinding the chain one screen at a time.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    public void btnUsePersonal_onClick(View view){
        registerDoctor();
    }

    /**
     * Shows the loading dialog before the request. The callback dismisses it on success and on
     * failure alike, so the dialog stays up only until the reply arrives.
     */
    private void registerDoctor() {
        progressDialog = Utility.loadingDialog(this);
        progressDialog.show();
        // The registration form arrives as JSON under TRANSFER_DATA_KEY. The extra must be
        // present, because every request field below is read from the parsed model.
        final RegisterModel registerModel=gson.fromJson(getIntent().getStringExtra("TRANSFER_DATA_KEY"),RegisterModel.class);

        final RequestParams params = new RequestParams();
        params.put("doctorName",registerModel.getDoctorName());
        params.put("password",registerModel.getPassWord());
        params.put("mobile",registerModel.getMobile());
        params.put("orgId",registerModel.getOrgId());
        params.put("orgName",registerModel.getOrgName());
        params.put("cityId",registerModel.getCity());
        params.put("province",registerModel.getProvince());
        params.put("address",registerModel.getAddress());
        params.put("jobType",registerModel.getRoleId());
        params.put("tel",registerModel.getTel());

        // devType and verifyStatus are fixed constants here. The DR12 path sends recommend id and
        // name in place of verifyStatus.
        params.put("devType","2");
        params.put("verifyStatus","4");
        // The device serial sent to the server is the local MAC address returned by Utility.
        params.put("devSn", Utility.getLocalMacAddress(this));

        BatonRestClient.get(this, "https://app.dental-cloud.example/doc05/addDoctor",params, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon data) {
                progressDialog.dismiss();
                // A null reply, or any result other than "OK", ends here and the user stays on
                // this screen. Only a non-null reply has its error text shown as a toast.
                if (data == null || !"OK".equals(data.getResult())) {
                    if (data != null) Utility.customerToast(data.getError());
                    return;
                }
                // The alias is queued on the handler first. The preference writes below run in the
                // same callback.
                setAlias(registerModel.getMobile());
                ArrayList<ResponseEntity> visitItemLst = data.getVisitItemLst();
                ArrayList<ResponseEntity> orgLst = data.getOrgLst();
                ArrayList<ResponseEntity> visitReturnLst = data.getVisitReturnLst();
                SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(Activity_DR11.this);
                // The per-user store receives the new token, the three returned lists as JSON, and
                // reset display settings.
                sharedPreferenceManage.modifyTokenId(data.getTokenId());
                sharedPreferenceManage.updateShared("SHARED_PREFERENCE_WORK_PLACE", gson.toJson(orgLst));
                sharedPreferenceManage.updateShared("SHARED_PREFERENCE_VISIT_RETURN", gson.toJson(visitReturnLst));
                sharedPreferenceManage.updateShared("SHARED_PREFERENCE_CLINIC_ITEM", gson.toJson(visitItemLst));
                // The first organisation becomes the default workplace, so the reply must hold at
                // least one entry in orgLst.
                sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_VALUE, orgLst.get(0).getCOLUMN1());
                sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_TEXT, orgLst.get(0).getCOLUMN2());
                // The display period is reset to fixed defaults, and the stored start date is
                // removed so no earlier value carries over.
                sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD, "1个月");
                sharedPreferenceManage.removeSharedPreferenceItem(TempValue.EXT_START_DATE);
                sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD_VALUE, "4");
                sharedPreferenceManage.updateShared("SHARED_MOBILE", registerModel.getMobile());
                sharedPreferenceManage.updateShared("SHARED_ID_URL", data.getIdUrl());

                // The store built with the true flag keeps the mobile number and password apart
                // from the per-user store written above.
                SharedPreferenceManage globalShared = new SharedPreferenceManage(Activity_DR11.this, true);
                globalShared.updateShared("SHARED_MOBILE", registerModel.getMobile());
                globalShared.updateShared("SHARED_PASSWORD", registerModel.getPassWord());

                Intent intent = new Intent(Activity_DR11.this, Activity_DR05.class);

                if (params == null)
                    intent.putExtra("TRANSFER_DATA_KEY", "FALSE");
                else
                    intent.putExtra("TRANSFER_DATA_KEY", "TRUE");

                // DR05 is opened without finishing this screen.
                startActivity(intent);
            }
        },false);

    }



    /**
     * Message code shared by the first alias request and every delayed retry.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private void setAlias(String alias) {
        // The alias is posted instead of being set directly, so the first attempt and each retry
        // run the same handler code.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Created in a field initializer without an explicit Looper, so it binds to the thread that
     * constructs the activity. Only MSG_SET_ALIAS is handled: its obj is the alias string, and
     * tags are passed as null.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Code 6002 re-posts the same alias after 1000 * 60 = 60000 ms, and this repeats for as long
     * as 6002 comes back. Every other code, success included, ends the attempts.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

            }


        }
    };
}
