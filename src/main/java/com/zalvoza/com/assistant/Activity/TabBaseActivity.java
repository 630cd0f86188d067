/*
 * Turns the back key in any subclass into a logout: it clears the in-memory login flag, stores
 * "TRUE" under CHECK_LOGIN_STATUS, and brings the device's home screen activity to the front
 * instead of closing the page. Every other key is handled by BaseActivity as usual.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.temp.TempValue;

/**
 * 继承此Activity的子页面, 按返回键时退出登录并回到桌面.
 */
public abstract class TabBaseActivity extends BaseActivity
{

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; only other keys go to the superclass, once.
	     // Resolve the home screen activity.
        final PackageManager pm = getPackageManager();
        // Asks which activity answers the home category; its package and class name are used below
        // to start that exact activity.
        final ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // 判断每个按键事件
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// 设置退出登录状态
        	TempValue.setIsLogin(false);
            SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(this);
            sharedPreferenceManage.updateShared("CHECK_LOGIN_STATUS", "TRUE");
            
        	//点击返回键，就创建桌面页面的Intent
            final ActivityInfo ai = homeInfo.activityInfo;
            // Then launch the root activity
            final Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            // Launch errors are swallowed inside startActivitySafely, so the logout state is
            // written even when the home screen fails to open.
            startActivitySafely(startIntent);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so the home activity opens in its own task;
	 * ActivityNotFoundException and SecurityException are dropped with no message.
	 */
	private void startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (SecurityException e) {
        }
    }

}
