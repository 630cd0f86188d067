/*
 * Sets up a task for the shareFocus URL with type appended as given, no progress bar and no local
 * data. Its onPostExecute is empty and skips super, so completion does nothing here.
 */
package com.zalvoza.com.assistant.Utils;

import android.app.Activity;

import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;

public class ShareFocusTask extends BaseAsyncTask {
    public ShareFocusTask(Activity context, final String type) {
        super(context, "http://app.clinic-service.example/shareFocus?type=" + type);
        setIsShowProgressBar(false);
        setIsLoadDataFromLocal(false);
    }
    @Override
    protected void onPostExecute(Object result) {
    }
}
