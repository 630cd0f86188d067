/*
 * Login screen. When no TokenId is stored, onCreate wires the form, pre-fills the last mobile
 * number and lets the login button post the credentials with CommonAsyncTask; webServiceCallBack
 * handles the ResponseCommon reply. A successful login stores the token, credentials, dropdown
 * lists and default search settings in shared preferences and moves the name to the front of the
 * login history file. It also registers the name as a JPush alias through mHandler and fetches
 * organisation info, whose arrival starts Activity_A01. btnSelector_onClick shows that history in
 * a popup where entries can be picked or deleted.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.BatonCore.CommonAsyncTask;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.Interface.WebServiceInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.WebServiceHelper;
import com.zalvoza.com.assistant.model.DoctorInfoResponse;
import com.zalvoza.com.assistant.model.LoginHistoryEntity;
import com.zalvoza.com.assistant.model.OrderApplyModel;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.EditTools;
import com.zalvoza.com.assistant.tools.ObjectToFile;
import com.zalvoza.com.assistant.tools.Utility;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class Activity_DR01 extends TabBaseActivity implements WebServiceInterface {
	private EditText userName, passWord;
	private Button Login;
	/**
	 * Store made with the one-argument constructor; the other store, made with (this, true), holds
	 * SHARED_MOBILE and SHARED_PASSWORD.
	 */
	private SharedPreferenceManage sharedPreferenceManage;
	private Map<String, Object> map;
	private ProgressDialog dialog;
	private SharedPreferences shared;
	private WebServiceHelper ConnectionServices;

	/* 弹出登陆名栏 */
	private View loginNameLayout;
	/**
	 * History popup, created in btnSelector_onClick and dismissed from its item and delete
	 * listeners.
	 */
	private PopupWindow pop;
	private String TAG = "JPUSH LOG:";
	/**
	 * what value of mHandler messages that set the JPush alias; the alias travels in msg.obj.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 0,R.layout.activity_dr01, true);
		EditTools.getInstance().addActivity(this);
		sharedPreferenceManage = new SharedPreferenceManage(this);

		shared = getSharedPreferences("SHARED_BOOKING_SEARCH_SETTING",
				Context.MODE_PRIVATE);
		// Any stored TokenId other than the default "FALSE" skips all of the form setup below, so
		// no view is looked up and no listener is set in that case.
		if (shared.getString("TokenId", "FALSE").equals("FALSE")) {
			userName = (EditText) findViewById(R.id.edit_username);
			passWord = (EditText) findViewById(R.id.edit_password);
			Login = (Button) findViewById(R.id.but_entry);
			Login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String username = userName.getText().toString().trim();
					String password = passWord.getText().toString().trim();

					// Both fields are trimmed first, so input of only spaces counts as empty and
					// shows msg001 without sending a request.
					if ("".equals(username) || "".equals(password))
						Utility.customerToast(R.string.msg001);

					else {
						CommonAsyncTask task = new CommonAsyncTask(
								Activity_DR01.this, "https://app.clinic-helper.example/assistanlogin");
						task.addPostData("username", username);
						task.addPostData("password", password);
						task.addPostData("devType", "2");
						// The device serial sent is the local MAC address as returned by Utility.
						task.addPostData("devSn",
								Utility.getLocalMacAddress(Activity_DR01.this));
						task.execute();
					}
				}
			});

			loginNameLayout = findViewById(R.id.line_name_layout);

			SharedPreferenceManage globalShared = new SharedPreferenceManage(
					this, true);

			if (!globalShared.getSharedContent("SHARED_MOBILE").equals(
					"FAILED")) {
				userName.setText(globalShared.getSharedContent("SHARED_MOBILE"));

			}
			if (!globalShared.getSharedContent("SHARED_PASSWORD").equals(
					"FAILED")) {

			}

		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/* 为登陆名栏设置弹出菜单键 */
	public void btnSelector_onClick(View view) {
		// The history comes from the DOCTOR_LOGIN_HISTORY.dat object file; when it yields null or
		// an empty list no popup is shown.
		final ArrayList<LoginHistoryEntity> list = (ArrayList<LoginHistoryEntity>) ObjectToFile
				.readObject("DOCTOR_LOGIN_HISTORY.dat");
		if (list == null || list.isEmpty())
			return;

		ListView listView = new ListView(this);
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Each row is inflated anew without reusing convertView, and the delete button's
				// listener captures this row's position.
				View view = getLayoutInflater().inflate(
						R.layout.pop_login_history_item, null);
				TextView tvHistoryName = (TextView) view
						.findViewById(R.id.tvHistoryName);
				tvHistoryName.setText(list.get(position).getLoginName());
				View button = view.findViewById(R.id.tv_delete);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing shifts later entries down and notifyDataSetChanged rebinds the
						// rows, so captured positions stay in step with the list. Deleting the
						// last entry also blanks the saved mobile number and the user name field
						// and closes the popup.
						list.remove(position);
						notifyDataSetChanged();
						if (list.size() == 0) {
							new SharedPreferenceManage(Activity_DR01.this, true)
									.updateShared(
											"SHARED_MOBILE",
											"");
							userName.setText("");
							pop.dismiss();
						}
					}
				});
				return view;
			}
		};

		listView.setAdapter(adapter);
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.divider_height));
		listView.setBackgroundColor(getResources().getColor(R.color.white_color));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a name fills the user name, closes the popup and moves focus to the
				// password field with the keyboard shown.
				userName.setText(list.get(position).getLoginName());
				pop.dismiss();
				passWord.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 显示软键盘
				imm.showSoftInput(getWindow().getDecorView(),
						InputMethodManager.SHOW_FORCED);
			}
		});
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
		// The popup is as wide as the login name row; being focusable and outside-touchable with a
		// background set lets a tap outside dismiss it.
		pop = new PopupWindow(listView, loginNameLayout.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);

		listView.requestFocus();

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Deletions made in the popup reach the history file only here, when the popup
				// closes by any route.
				ObjectToFile.writeObject(list, "DOCTOR_LOGIN_HISTORY.dat");
			}
		});
		pop.showAsDropDown(userName, 0,
				getResources().getDimensionPixelSize(R.dimen.divider_height));
	}

	@Override
	public void webServiceCallBack(Object o) {
		// A null response does nothing; a non-OK or null result code shows msg002.
		ResponseCommon r = (ResponseCommon) o;
		if (r != null) {
			String resultCode = r.getResult();
			if (resultCode != null && resultCode.equals("OK")) {
				SharedPreferenceManage globalShared = new SharedPreferenceManage(
						this, true);
				globalShared.updateShared("SHARED_MOBILE",
						userName.getText().toString().trim());
				// The password is saved untrimmed, while the mobile number is saved trimmed.
				globalShared.updateShared("SHARED_PASSWORD",
						passWord.getText().toString());
				sharedPreferenceManage.modifyTokenId(r.getTokenId());

				// 向JPush Server注册别名：登录名
				setAlias(userName.getText().toString());

				// The three lists are stored as JSON strings with the activity's gson; a null list
				// becomes the JSON text null.
				ArrayList<ResponseEntity> returnVisitItemLst = r.getVisitItemLst();
				ArrayList<ResponseEntity> workPlace = r.getOrgLst();
				ArrayList<ResponseEntity> returnVisitReturnLst = r.getVisitReturnLst();

				// 就诊项目，返诊状态（返诊时间），检索条件中的工作地，等下拉框元素
				sharedPreferenceManage.updateShared(
						"SHARED_PREFERENCE_CLINIC_ITEM",
						gson.toJson(returnVisitItemLst));
				sharedPreferenceManage.updateShared(
						"SHARED_PREFERENCE_VISIT_RETURN",
						gson.toJson(returnVisitReturnLst));
				sharedPreferenceManage.updateShared(
						"SHARED_PREFERENCE_WORK_PLACE",
						gson.toJson(workPlace));

				sharedPreferenceManage.updateShared("serviceNumber",
						r.getServiceNumber());

				Log.i("wyk", "r.getServiceNumber() = " + r.getServiceNumber());
				Log.i("wyk", sharedPreferenceManage
						.getSharedContent("serviceNumber") + " ---------");
				// 工作地默认是第一条
				if (workPlace != null && workPlace.size() > 0) {
					// Only the first workplace's COLUMN1 and COLUMN2 become the default value and
					// text; an empty or null list leaves whatever defaults were stored before.
					sharedPreferenceManage.updateShared(
							TempValue.EXT_WORKPLACE_VALUE, workPlace.get(0)
									.getCOLUMN1());
					sharedPreferenceManage.updateShared(
							TempValue.EXT_WORKPLACE_TEXT, workPlace.get(0)
									.getCOLUMN2());
				}
				// The display period is reset to a fixed text and value, and the start date is
				// removed, on every successful login.
				sharedPreferenceManage.updateShared(
						TempValue.EXT_DISPLAY_PERIOD, "1个月");
				sharedPreferenceManage.updateShared(
						TempValue.EXT_DISPLAY_PERIOD_VALUE, "4");

				sharedPreferenceManage
						.removeSharedPreferenceItem(TempValue.EXT_START_DATE);

				// History keeps each name once, newest first: logging in as "a" with history [b,
				// a] gives [a, b]. The duplicate check depends on LoginHistoryEntity.equals.
				ArrayList<LoginHistoryEntity> list = (ArrayList<LoginHistoryEntity>) ObjectToFile
						.readObject("DOCTOR_LOGIN_HISTORY.dat");
				if (list == null)
					list = new ArrayList<LoginHistoryEntity>();

				LoginHistoryEntity loginHistoryEntity = new LoginHistoryEntity();
				loginHistoryEntity.setLoginName(userName.getText().toString()
						.trim());
				if (list.contains(loginHistoryEntity))
					list.remove(loginHistoryEntity);
				list.add(0, loginHistoryEntity);
				ObjectToFile.writeObject(list, "DOCTOR_LOGIN_HISTORY.dat");

				BatonRestClient.collectAsyncHtpClient();
				sharedPreferenceManage.updateShared(
						"SHARED_MOBILE", userName.getText()
								.toString().trim());

				Intent intent = new Intent(Activity_DR01.this,
						Activity_A01.class);

				// Activity_A01 is started only from the organisation-info callback, and only when
				// that response is non-null; otherwise the screen stays on login.
				sharedPreferenceManage.updateShared("SHARED_LOAD_TYPE",
						"SHARED_ASSIST_LOAD");

				String url = "http://app.clinic-helper.example/ass01/get_orgassistant_info";
				BatonRestClient.get(this, url, null,
						new TAsyncResponse<OrderApplyModel>() {
							@Override
							public void processData(OrderApplyModel o) {
								if (o != null) {
									ArrayList<ResponseEntity> entities = new ArrayList<>();
									// Each organisation entry is shifted down one column: its
									// COLUMN2 and COLUMN3 become COLUMN1 and COLUMN2. The mapped
									// list replaces the workplace list stored above, while the
									// default workplace keeps the value taken from the login
									// response.
									for (ResponseEntity entity : o
											.getAssOrgLst()) {
										ResponseEntity responseEntity = new ResponseEntity();
										responseEntity.setCOLUMN1(entity
												.getCOLUMN2());
										responseEntity.setCOLUMN2(entity
												.getCOLUMN3());
										entities.add(responseEntity);
									}
									sharedPreferenceManage
											.updateShared(
													"SHARED_PREFERENCE_WORK_PLACE",
													gson.toJson(entities));
									startActivity(intent);
								}
							}
						}, true);
			} else {
				Utility.customerToast(R.string.msg002);
			}
		}
	}

	/**
	 * Requests the doctor info and keeps only the data's COLUMN8.
	 */
	private void getDoctorInfo() {
		BatonRestClient.get(this, "http://app.clinic-helper.example/doc05/get_doctor_info", null,
				new TAsyncResponse<DoctorInfoResponse>() {
					@Override
					public void processData(DoctorInfoResponse o) {
						ResponseEntity resEntity = o.getData();
						String verifyStatus = resEntity.getCOLUMN8();
						// 存储认证状态
						preferenceManage.updateShared("SHARED_DOCTOR_STATUS",
								verifyStatus);
					}
				}, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the normal back handling, the whole process is ended with System.exit(0).
		System.exit(0);
	}

	/**
	 * Launches in a new task and ignores ActivityNotFoundException and SecurityException, so a
	 * failed launch has no visible effect.
	 */
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 only logs success, and 6002 (timeout) schedules a retry. Any other code is
			// logged as an error without a retry.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);

				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);

				// The retry is the same MSG_SET_ALIAS message with the same alias, delayed 1000 *
				// 60 = 60000 ms, so repeated timeouts keep retrying once a minute.
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}


        }
    };

	/**
	 * Bound to the looper of the thread that creates the activity; it is the one place
	 * setAliasAndTags is called, both from setAlias and from the timeout retry.
	 */
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Tags are passed as null, and the result comes back to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }

        }
    };

	/**
	 * Posts the alias as a message rather than calling JPush directly, so first attempts and
	 * retries take the same handler path.
	 */
	private void setAlias(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
}
