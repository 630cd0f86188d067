/*
 * Starts a password change by sending a verification code to a mobile number and checking what the
 * user types against it. btnGetVerifyCode_onClick disables the button, creates a new Timer and
 * posts the request. On an OK reply with a code, setTimerTask schedules one-second ticks, and the
 * Handler uses them to count the button label down from 59 and re-enable it at zero.
 * btnNextStep_onClick compares the typed code with the stored one and the number with the one the
 * code was sent to, then opens Activity_DR07 with that number.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.tools.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_DR06 extends BaseActivity {

    private EditText txtLoginPhone, txtVerifyCode;
    private Button btnGetVerifyCode;
    /**
     * verifyCode comes from the server reply and phone is the number the request was sent for;
     * both stay null until a request is made.
     */
    private String verifyCode,phone;
    /**
     * Seconds left before another code can be requested; the Handler lowers it once per tick.
     */
    int count = 59;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.string.title_change_password,
                R.layout.activity_dr06,true);

        txtLoginPhone = (EditText) this.findViewById(R.id.txtLoginPhone);
        btnGetVerifyCode = (Button) this.findViewById(R.id.btnGetVerifyCode);
        txtVerifyCode = (EditText) this.findViewById(R.id.txtVerifyCode);
    }

    public void btnGetVerifyCode_onClick(View view) {
        if (pageCheck(this.txtLoginPhone, R.string.msg017)) {
            if (Utility.isMobile(this.txtLoginPhone.getText().toString().trim()) == false) {
                Utility.customerToast(R.string.msg003);
            } else {
                phone = this.txtLoginPhone.getText().toString();
                view.setEnabled(false);
                // Resetting here makes each new request count down from 59 again.
                count = 59;
                // A new Timer is needed for each request, because a cancelled java.util.Timer
                // rejects further scheduling with IllegalStateException.
                mTimer = new Timer();
                getDataFromServer();
            }
        }
    }
    @Override
    public void pageBack_onClick(View view)
    {
        this.returnAlertDialog();
    }

    private Timer mTimer;
    /**
     * Created as a field, so it is bound to the main thread's looper and can update the button
     * that the timer thread cannot touch.
     */
    private Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first tick shows 59 and leaves count at 58. After 59 ticks count reaches
                    // 0, and the next tick cancels the timer and restores the button, about 60
                    // seconds after scheduling.
                    if (count > 0) {
                        btnGetVerifyCode.setText(count+"秒后重新发送");
                        count--;
                    } else {
                        count = 59;
                        mTimer.cancel();
                        btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                        btnGetVerifyCode.setEnabled(true);
                    }
                    break;
            }
        }
    };
    private void getDataFromServer() {
        BaseAsyncTask postTask = new GetVerifyCodeTask(this, "https://service.example/doc05/get_check_code");
        postTask.addPostData("mobile", this.txtLoginPhone.getText().toString());
        postTask.addPostData("type", "2");
        postTask.execute();
    }
    //---------------异步方法---------------------
    class GetVerifyCodeTask extends BaseAsyncTask {
        public GetVerifyCodeTask(Context context, String requestUrl) {
            super(context, requestUrl);
        }
        @Override
        protected void onPostExecute(Object result) {
            // Every failure path cancels the timer and restores the button so the user can request
            // again; a NOT_EXIST result also shows msg011.
            if (result != null) {
                ResponseCommon response = (ResponseCommon) result;

                if (response.getResult().equals("OK")) {
                    // The countdown starts and the code is stored only when the reply carries a
                    // non-empty code.
                    if (!"".equals(response.getCheckCode())) {
                        setTimerTask();
                        verifyCode = response.getCheckCode();
                    }
                } else {
                    mTimer.cancel();
                    btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                    btnGetVerifyCode.setEnabled(true);
                    if (response.getResult().equals("NOT_EXIST"))
                        Utility.customerToast(R.string.msg011);
                }
            } else {
                mTimer.cancel();
                btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                btnGetVerifyCode.setEnabled(true);
            }
        }
    }

    public void btnNextStep_onClick(View view) {
        if (pageCheck(this.txtLoginPhone, R.string.msg017)) {
            if (Utility.isMobile(this.txtLoginPhone.getText().toString().trim()) == false) {
                Utility.customerToast(R.string.msg003);
            } else if (pageCheck(txtVerifyCode, R.string.msg077)) {
                // If no code was received, verifyCode is null, so equals returns false and msg012
                // is shown.
                if (this.txtVerifyCode.getText().toString().equals(verifyCode)) {
                    // phone is set before any code can arrive, so this catches a number edited
                    // after the code was sent.
                    if(!phone.equals(this.txtLoginPhone.getText().toString()))
                    {
                        Utility.customerToast(R.string.msg076);
                    }else {
                        btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                        btnGetVerifyCode.setEnabled(true);
                        // The countdown is stopped and the button restored before moving on, so
                        // the page is ready again if the user comes back.
                        mTimer.cancel();
                        Intent intent = new Intent(this, Activity_DR07.class);
                        intent.putExtra("PAGE_MOBILE", this.txtLoginPhone.getText().toString());
                        this.startActivity(intent);
                    }
                } else {
                    Utility.customerToast(R.string.msg012);
                }
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null when no code was requested, hence the guard.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void setTimerTask() {
        // The first tick fires after one second and then every second, on the timer's background
        // thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // timer thread: hand the tick to the UI thread
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }
}
