package com.zalvoza.com.assistant.AsyncWeb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvoza.com.assistant.tools.Utility;

/**
 * Shows (0) and dismisses (1) a loading dialog on the main thread. Built as an activity field, so
 * the dialog is made only when first shown.
 */
public class ProgressBarHandler extends Handler {
    private Activity m_Activity;
    private Dialog progressDialog;

    public ProgressBarHandler(Activity activity) {
        super(Looper.getMainLooper());
        m_Activity = activity;
    }

    public void show() {
        sendEmptyMessage(0);
    }

    public void dismiss() {
        sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (progressDialog == null)
                progressDialog = Utility.loadingDialog(m_Activity);
            progressDialog.show();
        } else if (msg.what == 1 && progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
