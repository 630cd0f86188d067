/*
 * Splash screen that waits two seconds on an AsyncTask, then routes by stored state: a "FAILED"
 * token opens Activity_DR01, a load type of SHARED_ASSIST_LOAD opens Activity_A01, and any other
 * load type opens nothing. The activity finishes in every case once the delay ends.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.tools.EditTools;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		EditTools.getInstance().addActivity(this);
		
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);  
		alpha.setDuration(2000);
		alpha.setFillAfter(true);  
		
		FirstTask task = new FirstTask();  
		task.execute();
	}
	
	private class FirstTask extends AsyncTask<String,View,String>
    {

        @Override
        protected String doInBackground(String... arg0)
        {
            try {
                // Runs on the background thread so the splash layout stays up without blocking the
                // UI; an interrupt only ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(WelcomeActivity.this);
            // Checked after the delay, on the UI thread, so the route follows the preferences as
            // they stand when the splash ends.
            if (sharedPreferenceManage.getTokenId().equals("FAILED"))
            {
                startActivity(new Intent(WelcomeActivity.this, Activity_DR01.class));
                WelcomeActivity.this.finish();
            }
            else 
            {
                if (sharedPreferenceManage.getSharedContent("SHARED_LOAD_TYPE").equals("SHARED_ASSIST_LOAD"))
                {
                    Intent intent = new Intent(WelcomeActivity.this, Activity_A01.class);
                    startActivity(intent);
                }
            }

            WelcomeActivity.this.finish();
        }  	
    }
}
