/*
 * Turns the back key in tab activities into a trip to the home screen: it clears the in-memory
 * login flag, stores CHECK_LOGIN_STATUS as TRUE in shared preferences and launches the resolved
 * home activity as a new task, leaving this activity running. Other keys go to the parent class's
 * handling.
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

public abstract class FragmentTabBaseActivity extends FragmentBaseActivity {
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// The home activity is resolved on every key press, though only the back key uses it.
		final PackageManager pm = this.getPackageManager();
		 ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
				  .addCategory(Intent.CATEGORY_HOME), 0);
		 
		 if(keyCode==KeyEvent.KEYCODE_BACK)
		 {
			 
			 TempValue.setIsLogin(false);
             SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage( this );
             sharedPreferenceManage.updateShared( "CHECK_LOGIN_STATUS", "TRUE" );
			 // The resolved package and class name build an explicit launcher intent for the home
			 // screen.
			 final ActivityInfo ai = homeInfo.activityInfo;
	          final Intent intent = new Intent(Intent.ACTION_MAIN);
	          intent.addCategory(Intent.CATEGORY_LAUNCHER);
	          intent.setComponent(new ComponentName(ai.packageName, ai.name));
	          startActivitySafely(intent);
	          // Returning true consumes the key, so the default back handling never finishes this
	          // activity.
	          return true;
		 }
		 else
		 {
			 return super.onKeyDown(keyCode, event);
		 }
	}
	  /**
	   * The new-task flag lets the home activity start in its own task; a missing activity or a
	   * SecurityException is silently ignored, leaving the current screen in place.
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
