/*
 * Collects clinic or license photos and submits them, either to finish a new doctor registration
 * or, when opened from another page, to replace the license pictures. The PAGE_SOURCE extra picks
 * the mode before the layout is set. filePaths feeds the grid adapter and is kept ending with an
 * empty placeholder entry, so new photos go in front of it. DoctorRegisterTask uploads the fields
 * and files in the background. On success in registration mode it stores the token, lists and
 * credentials in shared preferences, registers the mobile number as the JPush alias through
 * mHandler and mAliasCallback, and opens Activity_DR05.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.Core.WebServiceUploadFileService;
import com.zalvoza.com.assistant.Interface.GridViewInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.CompressPicture;
import com.zalvoza.com.assistant.adapter.Adapter_CORE03;
import com.zalvoza.com.assistant.custom.CustomerGridview;
import com.zalvoza.com.assistant.model.CommonConst;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Activity_DR03 extends BaseActivity implements GridViewInterface {

    private CustomerGridview gridViewImageGallery;
    private RegisterModel registerModel;
    /**
     * True only when PAGE_SOURCE is PageIds.PV2R, which is what Activity_DR02 sends; this selects
     * the title, the endpoint and the post-success path.
     */
    private Boolean isFromLoginPage = false;
    // 预览图 filepath
    public ArrayList<String> filePaths = new ArrayList<String>();
    private Adapter_CORE03 takePhoneGridViewAdapter;
    /**
     * Name of the file the camera writes to, recorded by startActivityForResultCustomer and read
     * back in onActivityResult for PAGE_TAKE_PHOTO.
     */
    private String takePhoneFileName;
    /**
     * Message code that mHandler maps to a JPush alias call; it is used both for the first attempt
     * and for timeout retries.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private String TAG = "JPUSH LOG:";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the title resource passed there depends on
        // isFromLoginPage.
        getPageTransferData();
        super.onCreate(savedInstanceState, isFromLoginPage ? R.string.title_register : R.string.title_info_verify, R.layout.activity_dr03, true);
        gridViewImageGallery = ((CustomerGridview) findViewById(R.id.gvClinicPic));
        initAdapter();
    }

    private void getPageTransferData() {
        PageIds referencePage = (PageIds) getIntent().getSerializableExtra("PAGE_SOURCE");
        if (referencePage != null) {
            if (referencePage == PageIds.PV2R)
                this.isFromLoginPage = true;
        }
    }

    private void initAdapter() {
        // Seeds the list with the trailing empty placeholder, so a size of 1 means no photo has
        // been added yet.
        this.filePaths.add("");
        this.takePhoneGridViewAdapter = new Adapter_CORE03(this, filePaths, 2);
        this.gridViewImageGallery.setAdapter(takePhoneGridViewAdapter);
    }

    public void btnFinish_onClick(View view) {
        Handler handler = new Handler();
        // Fewer than two entries means only the placeholder is present, so at least one real photo
        // is required before submitting.
        if (filePaths == null || filePaths.size() < 2)
            Utility.customerToast(R.string.msg127);
        else if (isFromLoginPage) {
            // The button is disabled while registering; onPostExecute re-enables it on failure.
            view.setEnabled(false);
            HashMap<String, String> postData = new HashMap<String, String>();
            // Rebuilds the RegisterModel from the JSON that Activity_DR02 put under
            // TRANSFER_DATA_KEY; onPostExecute later reads its mobile and password.
            this.registerModel = gson.fromJson(this.getIntent().getStringExtra("TRANSFER_DATA_KEY"), RegisterModel.class);
            postData.put("doctorName", this.registerModel.getDoctorName());
            postData.put("password", this.registerModel.getPassWord());
            postData.put("mobile", this.registerModel.getMobile());
            postData.put("orgId", this.registerModel.getOrgId());
            postData.put("orgName", this.registerModel.getOrgName());
            postData.put("cityId", this.registerModel.getCity());
            postData.put("province", this.registerModel.getProvince());
            postData.put("address", this.registerModel.getAddress());
            postData.put("jobType", this.registerModel.getRoleId());
            postData.put("tel", this.registerModel.getTel());
            postData.put("devType", "2");
            postData.put("devSn", Utility.getLocalMacAddress(this));
            DoctorRegisterTask registerTask = new DoctorRegisterTask(this, "https://app.dental-cloud.example/doc05/addDoctor", postData, filePaths, handler);
            registerTask.execute();
        } else {
            HashMap<String, String> postData = new HashMap<String, String>();
            // License mode sends no form fields, only the photos.
            DoctorRegisterTask registerTask = new DoctorRegisterTask(this, "https://app.dental-cloud.example/doc05/modifyLicense", postData, filePaths, handler);
            registerTask.execute();
        }
    }

    public class DoctorRegisterTask extends BaseAsyncTask {

        private HashMap<String, String> m_PostData;
        private ArrayList<String> m_PostFile;
        private String m_RequestUrl;
        private Handler m_Handler;
        private Context m_Context;
        private WebServiceUploadFileService service;

        public DoctorRegisterTask(Context context, String requestUrl, HashMap<String, String> postData, ArrayList<String> postFile, Handler handler) {
            super(context, requestUrl);
            m_PostData = postData;
            m_PostFile = postFile;
            m_Context = context;
            m_RequestUrl = requestUrl;
            m_Handler = handler;
            // The upload service is built in the constructor, on the calling thread, with the
            // handler from btnFinish_onClick; doInBackground then fills it with the fields and the
            // files and runs the request.
            service = new WebServiceUploadFileService(m_Context, m_RequestUrl, m_Handler);
            service.setProgressBarStyle();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            service.initNetWork();
            service.AddPostData(m_PostData);
            service.AddPostFile(m_PostFile);
            return service.doRequest();
        }

        @Override
        protected void onPostExecute(Object result) {

            // A null result or any result other than OK takes the failure branch, which shows the
            // server's error or a generic message.
            ResponseCommon r = (ResponseCommon) result;
            if (r != null && r.getResult().equals("OK")) {
                if (isFromLoginPage) {
                    // Posts the mobile number to mHandler, which sets the JPush alias and retries
                    // on timeout.
                    setAlias(registerModel.getMobile());
                    ArrayList<ResponseEntity> returnVisitItemLst = r.getVisitItemLst();
                    ArrayList<ResponseEntity> workPlace = r.getOrgLst();
                    ArrayList<ResponseEntity> returnVisitReturnLst = r.getVisitReturnLst();


                    SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(Activity_DR03.this);
                    sharedPreferenceManage.modifyTokenId(r.getTokenId());
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_WORK_PLACE", gson.toJson(workPlace));
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_VISIT_RETURN", gson.toJson(returnVisitReturnLst));
                    sharedPreferenceManage.updateShared("SHARED_PREFERENCE_CLINIC_ITEM", gson.toJson(returnVisitItemLst));
                    // The first workplace returned becomes the default selection, and the display
                    // period defaults to the label "1个月" with value "4"; any saved start date is
                    // removed.
                    sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_VALUE, workPlace.get(0).getCOLUMN1());
                    sharedPreferenceManage.updateShared(TempValue.EXT_WORKPLACE_TEXT,workPlace.get(0).getCOLUMN2());
                    sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD, "1个月");
                    sharedPreferenceManage.removeSharedPreferenceItem(TempValue.EXT_START_DATE);
                    sharedPreferenceManage.updateShared(TempValue.EXT_DISPLAY_PERIOD_VALUE, "4");
                    sharedPreferenceManage.updateShared("SHARED_MOBILE", registerModel.getMobile());
                    sharedPreferenceManage.updateShared("SHARED_ID_URL", r.getIdUrl());
                    // A second, global preference store keeps the mobile number and password after
                    // registration.
                    SharedPreferenceManage globalShared = new SharedPreferenceManage(Activity_DR03.this, true);
                    globalShared.updateShared("SHARED_MOBILE", registerModel.getMobile());
                    globalShared.updateShared("SHARED_PASSWORD", registerModel.getPassWord());

                    Intent intent = new Intent(Activity_DR03.this, Activity_DR05.class);
                    // The flag reports whether at least one real photo was sent, since two entries
                    // means one photo plus the placeholder.
                    if(m_PostFile != null && m_PostFile.size() >= 2)
                        intent.putExtra("TRANSFER_DATA_KEY", "TRUE");
                    else
                        intent.putExtra("TRANSFER_DATA_KEY", "FALSE");
                    Activity_DR03.this.startActivity(intent);
                } else {
                    // In license mode, success returns RESULT_OK to the caller and closes this
                    // page.
                    Activity_DR03.this.setResult(RESULT_OK);
                    Activity_DR03.this.finish();
                }
            } else {
                Activity_DR03.this.findViewById(R.id.btnFinish).setEnabled(true);
                Utility.customerToast(r != null ? r.getError() : getString(R.string.msg_get_message_error));
            }
        }
    }

    @Override
    public void startActivityForResultCustomer(Intent cameraIntent, int tag, String name) {
        this.takePhoneFileName = name;
        startActivityForResult(cameraIntent, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes the trailing placeholder before adding new paths; the placeholder is put back
        // after the branches, so it is removed and re-added even when the result was cancelled.
        this.filePaths.remove(this.filePaths.size() - 1);
        if (CommonConst.PAGE_PICK_PHOTO == requestCode && resultCode == RESULT_OK) {
            String[] pic_path = data.getStringArrayExtra("all_path");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
            for (int i = 0; i < pic_path.length; i++) {
                // Only indices 0, 1 and 2 are processed, so at most three picked images are added
                // per pick, even if more were chosen.
                if(i > 2)
                    break;
                // Each copy is named from the current time down to the millisecond, for example
                // yyyyMMddHHmmssS → 20240101123045123.jpg, and CompressPicture writes it under
                // getSavePath().
                String fileName = sdf.format(new java.util.Date());
                CompressPicture.getSmallBitmap1(pic_path[i], "/" + fileName + ".jpg");
                String filePath = CompressPicture.getSavePath() + "/" + fileName + ".jpg";
                this.filePaths.add(filePath);
            }
        }
        // The camera result is not checked against resultCode; the photo is added whenever the
        // file the camera was given now exists.
        if (requestCode == CommonConst.PAGE_TAKE_PHOTO) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
            String fileName = sdf.format(new java.util.Date());
            File file = new File(CompressPicture.getSavePath() + "/" + this.takePhoneFileName);
            if (file.exists()) {
                String path = CompressPicture.getSmallBitmap(CompressPicture.getSavePath() + "/" + this.takePhoneFileName, "/" + fileName + ".jpg");
                this.filePaths.add(path);
            }
        }
        // Re-adds the placeholder and refreshes the grid so the adapter shows the new list.
        this.filePaths.add("");
        this.takePhoneGridViewAdapter.notifyDataSetChanged();
        this.gridViewImageGallery.setExpanded(true);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is logged as success and 6002 (timeout) schedules a new MSG_SET_ALIAS after
            // 1000 * 60 = 60000 ms; every other code is only logged as an error.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // A retry that times out again lands back here, so retries repeat every minute
                    // for as long as timeouts continue.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }

    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Sets the alias with null tags and reports back to mAliasCallback, so a
                    // timeout leads back into this handler.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private void setAlias(String alias) {

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
