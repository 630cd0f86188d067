/*
 * Abstract base for the page activities. Subclasses implement onCreate(Bundle) and call one of the
 * four onCreate overloads. Each overload runs the platform onCreate, fills the title bar, can hide
 * the back button, registers a fresh Handler and this activity with StaticHandler, creates the
 * preference helper and reads the source page from the "PAGE_SOURCE" extra. gotoNextPage passes
 * that source page on to the next activity, so it follows the user through a chain of pages.
 * fakeProgressBar shows the shared progressDialog briefly through mHandler, and the remaining
 * helpers handle back navigation, empty-field checks and token lookup.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.ProgressBarHandler;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.tools.StaticHandler;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.Gson;

public abstract class BaseActivity extends Activity {

    private TextView lblTitle;
    public static Class[] myClass;
    public static int flag = 0;
    protected SharedPreferenceManage preferenceManage;
    /**
     * One Gson instance per activity, used by subclasses to turn intent extras and cached lists to
     * and from JSON.
     */
    protected Gson gson = new Gson();
    protected Dialog progressDialog;// 转圈进度页面
    protected ProgressBarHandler pHandler = new ProgressBarHandler(BaseActivity.this);
    /**
     * Stays null when the starting intent carried no "PAGE_SOURCE" extra, so subclasses must
     * compare it rather than call methods on it.
     */
    protected PageIds referPage;

    @Override
    protected abstract void onCreate(Bundle savedInstanceState);

    // 原始oncreate函数，只设定最原始的标题栏，保存静态变量
    protected void onCreate(Bundle savedInstanceState, int titleResourceId) {
        super.onCreate(savedInstanceState);
        lblTitle = findViewById(R.id.lblTitleBar);
        if (lblTitle != null)
            lblTitle.setText(getString(titleResourceId));
        // Every overload resets the dialog to null, so a new page starts with no spinner until a
        // subclass or fakeProgressBar creates one.
        progressDialog = null;
        // 保存当前页面的Handler和Context
        StaticHandler.setHandler(new Handler());
        StaticHandler.setContext(this);
        // getTokenId reads through this helper, so it only works after one of these overloads has
        // run.
        preferenceManage = new SharedPreferenceManage(this);

        // 如果没有传递，则无效
        referPage = (PageIds) getIntent().getSerializableExtra("PAGE_SOURCE");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Use this instead of startActivityForResult directly so the source page survives to the next
     * activity; the result comes back to onActivityResult with requestCode.
     */
    protected void gotoNextPage(Intent intent, int requestCode) {
        // 来源页面一直传递给之后的页面
        if (referPage != null) {
            intent.putExtra("PAGE_SOURCE", referPage);
        }
        startActivityForResult(intent, requestCode);
    }

    //模拟ProgressBar效果，时间控制在1秒以内
    protected void fakeProgressBar() {
        // A dialog left from an earlier call is closed first, so repeated calls never stack two
        // spinners.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = Utility.loadingDialog(this);
        // 构建线程，模拟加载过程
        Thread progressBarStartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // An uptime of 0 is already past, so the message is handled as soon as the main
                // thread is free and the dialog shows.
                mHandler.sendEmptyMessageAtTime(0, 0);
            }
        });
        progressBarStartThread.start();
        // 构建线程，模拟加载过程
        Thread progressBarStopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 400 ms this second thread posts the close message; the two threads run
                    // independently, so the open and close messages are ordered only by this
                    // delay.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessageAtTime(1, 0);
            }
        });
        progressBarStopThread.start();
    }

    /**
     * Created with the activity on the main thread, so show and dismiss run there even though
     * fakeProgressBar's threads post the messages; what 0 shows and what 1 dismisses the current
     * progressDialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A null dialog, such as right after an onCreate overload reset it, makes both
            // messages no-ops.
            if (progressDialog != null) {
                if (msg.what == 0) {
                    progressDialog.show();
                } else if (msg.what == 1) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    //原始oncreate函数，设定最原始的标题栏
    protected void onCreate(Bundle savedInstanceState, int titleResourceId, Boolean isShowBackButton) {
        super.onCreate(savedInstanceState);
        lblTitle = findViewById(R.id.lblTitleBar);
        if (lblTitle != null)
            lblTitle.setText(getString(titleResourceId));
        // With false the back button is hidden; the layout must then contain imageBtnGoBack, as
        // this lookup is not null-checked.
        if (!isShowBackButton) {
            findViewById(R.id.imageBtnGoBack).setVisibility(View.GONE);
        }
        progressDialog = null;
        // 保存当前页面的Handler和Context
        StaticHandler.setHandler(new Handler());
        StaticHandler.setContext(this);
        preferenceManage = new SharedPreferenceManage(this);
        // 如果没有传递，则无效
        referPage = (PageIds) getIntent().getSerializableExtra("PAGE_SOURCE");
    }

    // 原始oncreate函数，设定最原始的标题栏及页面
    protected void onCreate(Bundle savedInstanceState, int titleResourceId, int contextViewId, Boolean isShowBackButton) {
        super.onCreate(savedInstanceState);
        setContentView(contextViewId);
        lblTitle = findViewById(R.id.lblTitleBar);
        // A titleResourceId of 0 leaves whatever title the layout itself declares, since getString
        // has no resource with id 0.
        if (lblTitle != null && titleResourceId != 0)
            lblTitle.setText(getString(titleResourceId));
        if (!isShowBackButton) {
            findViewById(R.id.imageBtnGoBack).setVisibility(View.GONE);
        }
        progressDialog = null;
        // 保存当前页面的Handler和Context
        StaticHandler.setHandler(new Handler());
        StaticHandler.setContext(this);
        preferenceManage = new SharedPreferenceManage(this);
        // 如果没有传递，则无效
        referPage = (PageIds) getIntent().getSerializableExtra("PAGE_SOURCE");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //原始oncreate函数，设定最原始的标题栏，字符串的标题
    protected void onCreate(Bundle savedInstanceState, String titleText, int contextViewId, Boolean isShowBackButton) {
        super.onCreate(savedInstanceState);
        setContentView(contextViewId);
        lblTitle = findViewById(R.id.lblTitleBar);
        // Unlike the other overloads this one does not check for a missing title bar, so the
        // layout must contain lblTitleBar.
        lblTitle.setText(titleText);
        if (!isShowBackButton) {
            findViewById(R.id.imageBtnGoBack).setVisibility(View.GONE);
        }
        progressDialog = null;
        // 保存当前页面的Handler和Context
        StaticHandler.setHandler(new Handler());
        StaticHandler.setContext(this);
        preferenceManage = new SharedPreferenceManage(this);
        // 如果没有传递，则无效
        referPage = (PageIds) getIntent().getSerializableExtra("PAGE_SOURCE");
    }

    public void pageBack_onClick(View v) {
        // Public with one View parameter so a layout can name it as an onClick handler;
        // RESULT_CANCELED tells a startActivityForResult caller that the user backed out.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    //确认后返回上一页面
    protected void returnAlertDialog() {
        // The negative button has no listener, so it only dismisses the dialog and the page stays
        // open.
        new AlertDialog.Builder(this).setMessage(getString(R.string.msg013))
                .setPositiveButton(getResources().getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialogInterface, int i) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.btn_cancel), null).show();
    }

    protected boolean pageCheck(TextView textView, int MessageId) {
        // Text is trimmed first, so "   " counts as empty: the toast with MessageId shows and
        // false is returned.
        if (textView.getText().toString().trim().equals("")) {
            Utility.customerToast(MessageId);
            return false;
        }
        return true;
    }

    public String getTokenId() {
        return this.preferenceManage.getTokenId();
    }
}
