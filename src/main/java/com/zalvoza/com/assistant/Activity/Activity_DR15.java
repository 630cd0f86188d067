/*
 * Shows a recommended doctor's name, hospital and photo from a serialized ResponseEntity passed in
 * the intent. Tapping the button registers the user with that doctor as recommender. Pages reached
 * from PM2V only submit the recommender id and return RESULT_OK. Otherwise the RegisterModel JSON
 * from the intent is sent in full, and on an "OK" reply the token, lookup lists and default
 * display settings are cached in preferences before Activity_DR05 opens. A successful registration
 * also queues a JPush alias equal to the mobile number through mHandler, and mAliasCallback
 * re-queues it after a delay for one result code.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.custom.ImageLoaderHelper;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Set;

public class Activity_DR15 extends BaseActivity {

    private TextView lblDoctorName;
    private TextView lblHospitalName;
    private ImageView iv_Doc;
    private ResponseEntity transfer_entity;
    /**
     * Message code that mHandler maps to a JPush alias call; both setAlias and the retry in
     * mAliasCallback post it.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr15, R.layout.activity_dr15, true);
        lblDoctorName = findViewById(R.id.lblDocName);
        lblHospitalName = findViewById(R.id.lblHospital);
        iv_Doc = findViewById(R.id.iv_docThumb);
        // The caller must supply this extra, since every later step, including the button handler,
        // reads fields from it without a null check.
        transfer_entity = (ResponseEntity) getIntent().getSerializableExtra("TRANSFER_RECOMMEND_DOC_INFO");
        lblDoctorName.setText(transfer_entity.getCOLUMN1());
        lblHospitalName.setText(transfer_entity.getCOLUMN8());
        // The photo URL is the fixed service host with COLUMN3 appended as its path.
        ImageLoaderHelper.displayImage(Activity_DR15.this, "http://app.service.example" + transfer_entity.getCOLUMN3(), iv_Doc);
    }

    /**
     * Public with a single View parameter, the form Android needs for a handler named in a
     * layout's onClick attribute; COLUMN1 goes as the recommender name and COLUMN2 as the
     * recommender id.
     */
    public void btnRegister_onClick(View v) {
        registerDoctor(transfer_entity.getCOLUMN1(), transfer_entity.getCOLUMN2());
    }

    // 注册医生，并记录推荐人信息
    private void registerDoctor(String recommendName, String recommendId) {
        // The dialog is kept in the inherited progressDialog field so each response callback below
        // can dismiss it.
        progressDialog = Utility.loadingDialog(Activity_DR15.this);//显示转圈效果
        progressDialog.show();
        // 从PM2V页面进入时，只需提交推荐人信息
        if (referPage == PageIds.PM2V) {
            RequestParams params = new RequestParams();
            params.put("recommendId", recommendId);
            BatonRestClient.get(Activity_DR15.this, "http://app.service.example/doc05/recommenddoc_apply", params, new TAsyncResponse<ResponseCommon>() {
                @Override
                public void processData(ResponseCommon r) {
                    // The response body is not inspected here; as soon as processData runs, the
                    // caller gets RESULT_OK and this page closes.
                    progressDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            }, false);
        } else {
            // Declared final because the anonymous callback reads it after the request returns.
            final RegisterModel registerModel = gson.fromJson(getIntent().getStringExtra("TRANSFER_DATA_KEY"), RegisterModel.class);
            RequestParams params = new RequestParams();
            params.put("doctorName", registerModel.getDoctorName());
            params.put("password", registerModel.getPassWord());
            params.put("mobile", registerModel.getMobile());
            params.put("orgId", registerModel.getOrgId());
            params.put("orgName", registerModel.getOrgName());
            params.put("cityId", registerModel.getCity());
            params.put("province", registerModel.getProvince());
            params.put("address", registerModel.getAddress());
            params.put("jobType", registerModel.getRoleId());
            params.put("tel", registerModel.getTel());
            // 设备类型：Android
            params.put("devType", "2");
            // The recommender fields travel in the same request as the user's own data, so one
            // call both creates the account and records who recommended it.
            params.put("recommendId", recommendId);
            params.put("recommend", recommendName);
            params.put("devSn", Utility.getLocalMacAddress(Activity_DR15.this));
            BatonRestClient.get(Activity_DR15.this, "https://app.service.example/doc05/addDoctor", params, new TAsyncResponse<ResponseCommon>() {
                @Override
                public void processData(final ResponseCommon r) {
                    // The dialog is closed before the result check so it does not stay on screen
                    // after an error.
                    progressDialog.dismiss();
                    // A null reply returns silently; a reply whose result is anything but "OK"
                    // shows its error text as a toast and leaves the user on this page.
                    if (r == null || !"OK".equals(r.getResult())) {
                        if (r != null) Utility.customerToast(r.getError());
                        return;
                    }
                    // This only posts MSG_SET_ALIAS; the JPush call itself runs later on the main
                    // thread, after this callback returns.
                    setAlias(registerModel.getMobile());
                    //保存一些默认信息
                    final ArrayList<ResponseEntity> returnVisitItemLst = r.getVisitItemLst();
                    final ArrayList<ResponseEntity> workPlace = r.getOrgLst();
                    final ArrayList<ResponseEntity> returnVisitReturnLst = r.getVisitReturnLst();
                    SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(Activity_DR15.this);
                    sharedPreferenceManage.modifyTokenId(r.getTokenId());
                    // 缓存工作地点列表
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_WORK_PLACE", gson.toJson(workPlace));
                    // 缓存回访列表
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_VISIT_RETURN", gson.toJson(returnVisitReturnLst));
                    // 缓存门诊项目列表
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_CLINIC_ITEM", gson.toJson(returnVisitItemLst));

                    // 设定参数的默认初始值
                    sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_VALUE, workPlace.get(0).getCOLUMN1());
                    // Together with the line above, this takes the first workplace in the reply as
                    // the default, COLUMN1 as its value and COLUMN2 as its text, so the reply must
                    // hold at least one workplace.
                    sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_TEXT, workPlace.get(0).getCOLUMN2());
                    // 默认显示时间为1个月
                    sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD, "1个月");
                    // Any start date saved before is removed in the same pass that resets the
                    // display period.
                    sharedPreferenceManage.removeSharedPreferenceItem(TempValue.EXT_START_DATE);
                    // 默认显示最近1个月数据
                    sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD_VALUE, "4");
                    // The mobile number is stored both here and, with the password, in the global
                    // preferences below.
                    sharedPreferenceManage.updateShared("SHARED_MOBILE", registerModel.getMobile());
                    sharedPreferenceManage.updateShared("SHARED_ID_URL", r.getIdUrl());

                    //将手机号和密码存入全局配置项中
                    SharedPreferenceManage globalShared = new SharedPreferenceManage(Activity_DR15.this, true);
                    globalShared.updateShared("SHARED_MOBILE", registerModel.getMobile());
                    globalShared.updateShared("SHARED_PASSWORD", registerModel.getPassWord());
                    Intent intent = new Intent(Activity_DR15.this, Activity_DR05.class);
                    if (params == null) {
                        intent.putExtra("TRANSFER_DATA_KEY", "FALSE");
                    } else {
                        intent.putExtra("TRANSFER_DATA_KEY", "TRUE");
                    }
                    // finish() is not called on this path, unlike the PM2V branch.
                    startActivity(intent);
                }
            }, false);
        }
    }

    /**
     * Created on the main thread with the activity, so alias requests and their retries run there;
     * it only acts on MSG_SET_ALIAS, whose obj carries the alias string.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Tags are passed as null; the outcome is reported to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only code 6002 leads to a retry; every other code is ignored here.
            switch (code) {
                case 6002:
                    // 60秒后重新设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * Posts rather than calling JPush directly, so first attempts and delayed retries go through
     * the same handler path.
     */
    private void setAlias(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

}
