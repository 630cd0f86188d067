/*
 * Changes the signed-in user's password. ChangePassWords validates the three fields, disables the
 * pressed button and posts the old and new password through ChangePassWordTask. On an "OK" result
 * the stored preferences are cleared and the user is sent to Activity_DR01. On any other result,
 * or a null response, the button kept in btnFinish is re-enabled so the user can try again.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvoza.com.assistant.BatonCore.BaseAsyncTask;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.tools.Utility;

import java.util.HashMap;

public class Activity_AF05 extends BaseActivity{
	//原密码
	private EditText OldPassWord;
	//新密码
	private EditText NewPassWord;
	//再次输入
	private EditText AgainPassWord;
	/**
	 * The button that started the request, kept so onPostExecute can re-enable it after a failure.
	 */
	private View btnFinish;
	
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_df09);
		super.onCreate(savedInstanceState, R.string.ChangePassword, true);
		
		OldPassWord = (EditText) findViewById(R.id.MyOriginalPasswords);
		NewPassWord = (EditText) findViewById(R.id.MyNewPasswords);
		AgainPassWord = (EditText) findViewById(R.id.MyThenInputs);
	}

	public void ChangePassWords(View v) {

		String OriginalPasswords = OldPassWord.getText().toString().trim();
		String NewPasswords = NewPassWord.getText().toString().trim();
		String ThenInputs = AgainPassWord.getText().toString().trim();
		boolean flag = true;
		// The && short-circuits, so the new-password field is checked only when the old one
		// passes; the confirmation field gets no pageCheck and is covered by the equality test
		// below.
		flag = flag && pageCheck(OldPassWord, R.string.msg095);
		flag = flag && pageCheck(NewPassWord, R.string.msg096);			
	
		if (flag) {// 数据校验
		// 校验新密码
		   if (NewPasswords.length() < 4) {
				Utility.customerToast(R.string.msg007);
				return;
			}
			// 校验两次输入密码
	          else if(!NewPasswords.equals(ThenInputs)){
				Utility.customerToast(R.string.msg033);
				return;
			   }else {
				   btnFinish = v;
				//禁用按钮，防止重复提交
				v.setEnabled(false);
			    map = new HashMap<>();
				map.put("oldPassword", OriginalPasswords);
				map.put("newPassword", NewPasswords);
				new ChangePassWordTask(this, "https://app.clinic-helper.example/ass05/modify_password",map).execute();
	  		
			}
	      }
	}
	
	public class ChangePassWordTask extends BaseAsyncTask{

		public ChangePassWordTask(Context context, String Url, HashMap<String, String> postData) {
			super(context, Url, postData);
			
		}
		
		@Override
		protected void onPostExecute(Object o) {
		    if(o!=null){
		    	ResponseCommon returnValue = (ResponseCommon)o;
				// Only the exact string "OK" counts as success; any other result shows the
				// server's error text and lets the user retry.
				if (returnValue.getResult().equals("OK")) {
					// 新密码变更成功，转到到登陆页面，输入用户名、密码重新登录
					Utility.customerToast(R.string.msg090);
					preferenceManage.deleteSharedPreference();
					Intent gotoLoginIntent = new Intent(Activity_AF05.this,Activity_DR01.class);
					startActivity(gotoLoginIntent);
					finish();
				} else {
					Utility.customerToast(returnValue.getError());	
					btnFinish.setEnabled(true);
				}
			} else {
				// The request failed (the helper has said so): the user may try again.
				btnFinish.setEnabled(true);
			}
		}
	}
}
