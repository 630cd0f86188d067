/*
 * Account tab that links to the QR-code, site-message and password screens, and handles version
 * checks, the service phone and logout. The version check goes out as a broadcast.
 * webServiceCallBack takes a CheckVersionEntity and compares the returned version with the fixed
 * local version "1.0.4", showing a forced-update dialog, a new-version dialog or an up-to-date
 * toast. Logout clears the push alias and the stored preferences, then restarts at Activity_DR01
 * in a fresh task.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.Interface.WebServiceInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.CheckVersionEntity;
import com.zalvoza.com.assistant.tools.Utility;

public class Activity_AF01 extends TabBaseActivity implements WebServiceInterface {

    private enum opType {checkVersion}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_af01, R.layout.activity_af01, Boolean.FALSE);
    }


    public void btnGotoQrCode_onClick(View view) {
        Intent gotoQrCodeDetailIntent = new Intent(this, Activity_AF02.class);
        startActivity(gotoQrCodeDetailIntent);
    }

    public void btnGoToSiteMessage_onClick(View view) {
        Intent gotoSiteMessageIntent = new Intent(this, Activity_AF03.class);
        startActivity(gotoSiteMessageIntent);
    }

    public void btnCheckVersion_onClick(View view) {
        // Sends the check-version action as a broadcast with the progress-bar extra set to false
        // instead of calling the server here.
        Intent checkVersionIntent = new Intent("com.zalvoza.doctor.ACTION_CHECK_APP_VERSION");
        checkVersionIntent.putExtra("TRANSFER_IS_SHOW_PROGRESS_BAR", false);
        sendBroadcast(checkVersionIntent);
    }


    public void btnContactService_onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The number comes from the "serviceNumber" shared preference and is used for both the
        // menu label and the dial URI.
        final String number = new SharedPreferenceManage(this).getSharedContent("serviceNumber");
        final String[] source = {"拨打客服电话:" + number, "取消"};

        builder.setItems(source, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the second item
                    // just closes the menu.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        }).show();
    }

    public void btnExist_onClick(View view) {

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg078))
                .setPositiveButton(getResources().getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消绑定
                        JPushInterface.setAlias(Activity_AF01.this, "", null);

                        Intent intent = new Intent(Activity_AF01.this, Activity_DR01.class);
                        // 清除首选项
                        preferenceManage.deleteSharedPreference();
                        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so
                        // the login screen is left as the only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        BatonRestClient.collectAsyncHtpClient();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), null)
                .show();
    }

    public void btnChangePassword_onClick(View view) {
        Intent goToChangePasswordIntent = new Intent(this, Activity_AF05.class);
        startActivity(goToChangePasswordIntent);
    }


    @Override
    public void webServiceCallBack(Object value) {
        // A null value ends the method without showing anything.
        if (value == null) return;

        final CheckVersionEntity checkVersionEntity = (CheckVersionEntity) value;

        String localVersion = TabHostBaseActivity.versionDigits("1.0.4");

        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_af01_dialog_01);

        alertDialog.findViewById(R.id.btnInteractionConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // 强制升级
        if (checkVersionEntity.getMustUpdFlg().equals("1")) {
            alertDialog.setCancelable(false);

            ((TextView) alertDialog.findViewById(R.id.txtPhoneNumber)).setText(String.format(getString(R.string.msg042), checkVersionEntity.getRetVer()));
            alertDialog.show();
            return;
        }

        // Versions are compared as digit strings, three digits for each number. For example, "1.1"
        // becomes "001001".
        String newVersion = TabHostBaseActivity.versionDigits(checkVersionEntity.getRetVer());

        // 补零使两个版本号位数一致
        for (int i = 0; i < 10; i++) {
            if (newVersion.length() > localVersion.length()) {
                localVersion += "0";
            } else if (newVersion.length() < localVersion.length()) {
                newVersion += "0";
            } else {
                break;
            }
        }
        // parseLong throws if a digit string exceeds the long range.
        long versionNumber = Long.parseLong(newVersion);
        long localVersionNumber = Long.parseLong(localVersion);
        // 如果有新的版本提示
        if (versionNumber > localVersionNumber) {
            ((TextView) alertDialog.findViewById(R.id.txtPhoneNumber)).setText(String.format(getString(R.string.msg041), checkVersionEntity.getRetVer()));
            alertDialog.show();
        } else if (versionNumber == localVersionNumber) {
            Utility.customerToast(R.string.msg043);
        }
    }
}
