/*
 * Handles the first registration step: the user enters a mobile number, requests an SMS
 * verification code, sets a password and accepts the terms before moving on to Activity_DR04.
 * Requesting a code disables the button, posts the number through GetVerifyCodeTask and creates
 * mTimer. When the server returns a code, setTimerTask ticks once a second into doActionHandler,
 * which counts the button label down and then re-enables the button. The returned code and the
 * number it was sent to are kept in verifyCode and mobile, and btnNextStep_onClick checks the form
 * against them unless the app is debuggable.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.tools.Utility;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class Activity_DR02 extends BaseActivity {
    private EditText txtVerifyCode;

    private EditText txtLoginPhone;
    private EditText txtPassWord;

    private Button btnGetVerifyCode;
    private Timer mTimer;
    /**
     * Seconds left in the resend countdown; doActionHandler shows it, decrements it on each tick
     * and puts it back to 59 once it reaches 0.
     */
    int count = 59;
    /**
     * Code returned by the server for the last request; it is compared with the typed code and
     * also passed on in the RegisterModel.
     */
    private String verifyCode;
    /**
     * Number captured when the code was requested, so the next step can reject a number edited
     * after the code was sent.
     */
    private String mobile;

    /**
     * Starts true to match the initially selected tick; every click on the agree button flips it
     * and enables or disables btnNextStep to match.
     */
    private boolean termAgree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_register, R.layout.activity_dr02, true);
        txtVerifyCode = ((EditText) this.findViewById(R.id.txtVerifyCode));
        txtLoginPhone = ((EditText) this.findViewById(R.id.txtLoginPhone));
        txtPassWord = ((EditText) this.findViewById(R.id.txtPassWord));
        btnGetVerifyCode = ((Button) this.findViewById(R.id.btnGetVerifyCode));
    }

    /**
     * Requests a code only when the phone field passes pageCheck and Utility.isMobile accepts the
     * trimmed number; otherwise it only shows a toast.
     */
    public void btnGetVerifyCode_onClick(View view) {
        if (this.pageCheck(txtLoginPhone, R.string.msg017)) {
            if (!Utility.isMobile(txtLoginPhone.getText().toString().trim())) {
                Utility.customerToast(R.string.msg003);
            } else {
                view.setEnabled(false);
                getVerifyCodeFromServer();
                // mTimer is created after execute() returns, but onPostExecute runs on the main
                // thread only after this click handler has finished, so the task's callbacks
                // always see the new Timer.
                mTimer = new Timer();
            }
        }
    }

    public void btnAgreeTerm_onClick(View view) {
        if (termAgree) {
            view.setBackgroundResource(R.drawable.icon_tick_unselect);
            this.findViewById(R.id.btnNextStep).setEnabled(false);
            termAgree = false;
        } else {
            termAgree = true;
            this.findViewById(R.id.btnNextStep).setEnabled(true);
            view.setBackgroundResource(R.drawable.icon_tick_select);
        }
    }

    public void btnTerms_onClick(View view) {
        Intent intent = new Intent(this, Activity_DR16.class);
        this.startActivity(intent);
    }

    /**
     * Validation order: phone present and valid, then (non-debug only) verification code, then
     * password, then (non-debug only) that the number still matches the one the code was sent to.
     */
    public void btnNextStep_onClick(View view) {

        // Debug builds skip the verification code and mobile checks
        boolean isDebuggable = (0 != (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (this.pageCheck(txtLoginPhone, R.string.msg017)) {

            if (!(Utility.isMobile(txtLoginPhone.getText().toString().trim())))
            {
                Utility.customerToast(R.string.msg003);
            } else {
                if (!isDebuggable) {
                    // An empty code stops here, so the branch below only sees a non-empty code
                    // that is either correct or wrong.
                    if (txtVerifyCode.getText().toString().equals("")) {
                        Utility.customerToast(R.string.msg035);
                        return;
                    }
                    // A matching code restores the button label and falls through to the password
                    // checks; a wrong code shows msg006 and returns.
                    if (txtVerifyCode.getText().toString().equals(verifyCode)) {
                        btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                        view.setEnabled(true);
                    }
                    else
                    {
                        if (!(txtVerifyCode.getText().toString().equals("")))
                        {
                            Utility.customerToast(R.string.msg006);
                            return;
                        }
                    }
                }
                if (txtPassWord.getText().toString().trim().length() == 0) {
                    Utility.customerToast(R.string.msg036);
                }
                else {
                // Letters and digits only, at least four of them: "ab12" passes, while "ab1" (too
                // short) and "ab_1" (underscore) fail with msg007.
                Pattern p = Pattern.compile("^[A-Za-z0-9]{4,}$");
                if (!p.matcher(txtPassWord.getText().toString().trim()).matches()) {
                    Utility.customerToast(R.string.msg007);
                } else
                {   if (!isDebuggable) {
                    // Compares the untrimmed field with the number stored by
                    // getVerifyCodeFromServer, so changing the phone after requesting a code
                    // blocks this step.
                    if (!txtLoginPhone.getText().toString().equals(mobile)) {
                        Utility.customerToast(R.string.msg076);
                        return;
                    }
                }
                    // Stops the countdown before leaving; mTimer is still null if no code was ever
                    // requested, as can happen in debuggable builds.
                    if (mTimer != null) mTimer.cancel();
                    Intent intent = new Intent(this, Activity_DR04.class);
                    RegisterModel registerModel = new RegisterModel();
                    registerModel.setMobile(txtLoginPhone.getText().toString());
                    registerModel.setVerifyCode(this.verifyCode);
                    registerModel.setPassWord(txtPassWord.getText().toString().trim());
                    // The next page gets the mode, the source id and the RegisterModel serialized
                    // as JSON under TRANSFER_DATA_KEY.
                    intent.putExtra("PAGE_TARGET", "ADD");
                    intent.putExtra("PAGE_SOURCE", PageIds.PV2R);
                    intent.putExtra("TRANSFER_DATA_KEY", gson.toJson(registerModel));
                    this.startActivity(intent);
                }
            }
            }
        }
    }





    /**
     * Runs on the main thread and receives the what == 1 ticks that the Timer thread posts, so
     * button updates happen on the UI thread.
     */
    private Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With count starting at 59, the first tick shows 59 and the 59th shows 1; the
                    // 60th tick, about a minute after the code arrives, stops the timer and
                    // re-enables the button.
                    if (count > 0) {
                        btnGetVerifyCode.setText(count + "秒后重新获取");
                        count--;
                    } else {
                        mTimer.cancel();
                        btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                        btnGetVerifyCode.setEnabled(true);
                        count = 59;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void getVerifyCodeFromServer() {
        GetVerifyCodeTask getVerifyCodeTask = new GetVerifyCodeTask(this, "https://app.dental-cloud.example/doc05/get_check_code");
        getVerifyCodeTask.addPostData("mobile", txtLoginPhone.getText().toString());
        getVerifyCodeTask.addPostData("type", "1");
        // The number is recorded when the request is sent, not when it succeeds, so a failed
        // request still updates mobile.
        mobile = txtLoginPhone.getText().toString();
        getVerifyCodeTask.execute();
    }

    /**
     * Cancels the Timer so that no more ticks are posted to the handler after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Fires every 1000 ms after a first delay of 1000 ms; it is only called once the server has
     * returned a code, so the countdown starts on success.
     */
    private void setTimerTask() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);

            }
        }, 1000, 1000);
    }

    class GetVerifyCodeTask extends BaseAsyncTask {

        public GetVerifyCodeTask(Context context, String requestUrl) {
            super(context, requestUrl);
        }

        /**
         * Runs on the main thread after the request. OK with a non-empty check code stores it and
         * starts the countdown; any other result, or a null result, cancels the timer and restores
         * the button so the user can try again.
         */
        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                ResponseCommon response = (ResponseCommon) result;
                if (response.getResult().equals("OK")) {
                    if (!"".equals(response.getCheckCode())) {
                        verifyCode = response.getCheckCode();
                        setTimerTask();
                    }
                } else {
                    mTimer.cancel();
                    btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                    btnGetVerifyCode.setEnabled(true);
                    // EXISTED gets its own message (msg004); other non-OK results only restore the
                    // button.
                    if (response.getResult().equals("EXISTED"))
                        Utility.customerToast(R.string.msg004);
                }
            } else {
                mTimer.cancel();
                btnGetVerifyCode.setText(R.string.btn_get_verify_code);
                btnGetVerifyCode.setEnabled(true);
            }
        }
    }
}
