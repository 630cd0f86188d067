/*
 * Shows order applications for the workplace chosen in a spinner, split over two tabs that each
 * fetch a different server list into one shared adapter. The workplace entries come from JSON kept
 * in shared preferences. The chosen workplace value is written back there and sent as orgId on
 * every fetch. getDataFromServer is the single loading path: the tab buttons, the spinner, three
 * pull-to-refresh frames, the reload button and a refresh broadcast all call it, and
 * currentTabIsFirst picks both the URL and the visible frame. Tapping a first-tab row checks the
 * order status before opening its detail, while a second-tab row is copied into a patient record
 * for another screen.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.SwipeView.SwipeMenuListView;
import com.zalvoza.com.assistant.adapter.Adapter_AA01;
import com.zalvoza.com.assistant.model.OrderApplyModel;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Activity_AA01 extends TabBaseActivity {

	private Spinner workplaceSpinner;
	/**
	 * pullToRefresh wraps the first tab's list and ptrHis the second tab's list. ptrReresh is
	 * shown in place of either when a fetch returns no rows. Pulling any of them reloads whichever
	 * tab is current.
	 */
	private PtrClassicFrameLayout pullToRefresh,ptrHis,ptrReresh;

	/**
	 * One adapter serves both lists. The boolean passed to setDataSource tells it which tab's rows
	 * it holds.
	 */
	private Adapter_AA01 adapter_aa01;
	private SwipeMenuListView lvBook;
	private ListView lv_His;
	/**
	 * True for the first tab. It decides the request URL, the frame shown and which list in the
	 * response is used.
	 */
	private boolean currentTabIsFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_aa01,
				R.layout.activity_aa01, true);

		workplaceSpinner = (Spinner) findViewById(R.id.spinner_workplace);
		lvBook = (SwipeMenuListView) findViewById(R.id.lv_applyList);
		lv_His = (ListView) findViewById(R.id.lv_His);
		ptrHis=(PtrClassicFrameLayout) this.findViewById(R.id.ptrHis);
		ptrReresh=(PtrClassicFrameLayout) this.findViewById(R.id.ptrRefresh);

		adapter_aa01 = new Adapter_AA01(this);
		lvBook.setAdapter(adapter_aa01);
		// Because both lists share adapter_aa01, each fetch empties it first so one tab's rows
		// never show under the other.
		lv_His.setAdapter(adapter_aa01);

		// The tag stores the last position that triggered a load. Starting at 0 means the
		// spinner's initial selection of position 0 does not load a second time, since onCreate
		// already calls getDataFromServer.
		workplaceSpinner.setTag(R.id.spinner_workplace, 0);

		this.pullToRefresh = (PtrClassicFrameLayout) this
				.findViewById(R.id.rotate_header_list_view_frame);
		this.pullToRefresh.setHorizontalScrollBarEnabled(true);
		this.pullToRefresh.disableWhenHorizontalMove(true);

		ptrHis.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDataFromServer();
			}
		});

		ptrHis.disableWhenHorizontalMove(true);

		pullToRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDataFromServer();
			}
		});

		ptrReresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDataFromServer();
			}
		});

		// The order is keyed by COLUMN13. Only an "OK" result opens Activity_AA03. Any other
		// result shows the server's error text, and a null response does nothing.
		lvBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long id) {
				RequestParams params = new RequestParams();
				params.add("orderSn", ((ResponseEntity) adapterView.getAdapter().getItem(position)).getCOLUMN13());
				BatonRestClient.get(Activity_AA01.this, "http://app.service.example/ass01/check_order_status", params, new TAsyncResponse<ResponseCommon>() {
					@Override
					public void processData(ResponseCommon o) {
						if (o != null) {
							if (o.getResult().equals("OK")) {
								Intent intent = new Intent(Activity_AA01.this, Activity_AA03.class);
								ResponseEntity bookDetail = (ResponseEntity) adapterView.getAdapter().getItem(position);
								// The workplace value is read when the response arrives, so it
								// reflects the spinner at that moment rather than at the tap.
								bookDetail.setCOLUMN20(((SpinnerSourceEntity)workplaceSpinner.getSelectedItem()).getValue());
								intent.putExtra("TRANSFER_DATA_KEY",
										bookDetail);
								startActivity(intent);
							} else {
								Utility.customerToast(o.getError());
							}
						}
					}
				}, false);
			}
		});

		// Second-tab rows need no server check; their columns are copied one by one into a
		// PatientEntity for Activity_AB04. COLUMN2, COLUMN12 and COLUMN13 are not copied.
		lv_His.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResponseEntity r = (ResponseEntity) parent.getAdapter().getItem(position);
				PatientEntity p = new PatientEntity();
				p.setBookSn(r.getCOLUMN1());
				p.setDoctorName(r.getCOLUMN3());
				p.setClinic_date(r.getCOLUMN4());
				p.setClinic_time_from(r.getCOLUMN5());
				p.setPatientName(r.getCOLUMN6());
				p.setPatientPhone(r.getCOLUMN7());
				p.setDataType(r.getCOLUMN8());
				p.setDataTypeDisplay(r.getCOLUMN9());
				p.setClinic_time_to(r.getCOLUMN10());
				p.setClinic_item_title(r.getCOLUMN11());
				p.setClinic_item(r.getCOLUMN14());

				Intent goToHisPageIntent=new Intent(Activity_AA01.this,Activity_AB04.class);
				goToHisPageIntent.putExtra("TRANSFER_DATA_KEY",p);
				startActivity(goToHisPageIntent);
			}
		});

		// The spinner is filled before the first load because getDataFromServer does nothing while
		// no workplace is selected.
		initWorkplaceSpinner();
		getDataFromServer();

		registerBroadcast();
	}

	/**
	 * Selects the first tab by swapping button styles and markers, then reloads from the first
	 * tab's URL.
	 */
	public void btnApplyList_onClick(View view) {
		((Button) findViewById(R.id.btnUnLoadedTab_onClick))
				.setBackgroundResource(R.color.transparent);
		view.setBackgroundResource(R.drawable.drawable_leftbutton_right_angle);
		((Button) view).setTextColor(getResources().getColor(
				R.color.white_color));
		((Button) findViewById(R.id.btnUnLoadedTab_onClick))
				.setTextColor(getResources().getColor(R.color.color_title_bar));

		findViewById(R.id.icon_select_left).setVisibility(View.VISIBLE);
		findViewById(R.id.icon_select_right).setVisibility(View.INVISIBLE);

		currentTabIsFirst = true;
		getDataFromServer();
	}

	/**
	 * Selects the second tab the same way; the reload then uses the second URL and ptrHis.
	 */
	public void btnSaveToInsideSystem_onClick(View view) {
		((Button) findViewById(R.id.btnBookHis_onClick))
				.setBackgroundResource(R.color.transparent);
		view.setBackgroundResource(R.drawable.drawable_rightbutton_right_angle);
		((Button) findViewById(R.id.btnBookHis_onClick))
				.setTextColor(getResources().getColor(R.color.color_title_bar));
		((Button) view).setTextColor(getResources()
				.getColor(R.color.white_color));

		findViewById(R.id.icon_select_right).setVisibility(View.VISIBLE);
		findViewById(R.id.icon_select_left).setVisibility(View.INVISIBLE);

		currentTabIsFirst = false;
		getDataFromServer();
	}

	/**
	 * Passes the selected workplace value as a string extra, which Activity_AA02 sends as its
	 * orgId.
	 */
	public void btnCurrentWeek_onClick(View view) {
		Intent intent = new Intent(this, Activity_AA02.class);
		intent.putExtra("TRANSFER_DATA_KEY",((SpinnerSourceEntity) workplaceSpinner.getSelectedItem()).getValue());
		startActivity(intent);
	}

	/**
	 * Fills the spinner from the preference JSON, hooks the selection listener before setting the
	 * adapter, then restores the saved workplace.
	 */
	private void initWorkplaceSpinner() {
		final ArrayList<SpinnerSourceEntity> workplaceList = buildWorkplaceSpinner();
		ArrayAdapter<SpinnerSourceEntity> workplaceAdapter = new ArrayAdapter<SpinnerSourceEntity>(
				this,R.layout.spinner_da01,workplaceList) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				// A fresh row is inflated on every call instead of reusing convertView. The check
				// icon shows only on the row at the spinner's current position.
				View view = getLayoutInflater().inflate(
						R.layout.dropdown_layout, parent, false);
				TextView label = (TextView) view.findViewById(R.id.label);
				Log.i("wyk", "aa01 "
						+ workplaceList.get(position).getText());
				label.setText(workplaceList.get(position).getText());

				if (workplaceSpinner.getSelectedItemPosition() == position)
					view.findViewById(R.id.icon).setVisibility(View.VISIBLE);

				return view;
			}
		};
		workplaceAdapter
				.setDropDownViewResource(R.layout.dropdown_layout);

		workplaceSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						SpinnerSourceEntity sourceEntity = (SpinnerSourceEntity) parent
								.getSelectedItem();
						// Every selection saves its value to preferences, but only a change from
						// the tagged position triggers a reload.
						preferenceManage.updateShared(
								TempValue.EXT_WORKPLACE_VALUE,
								sourceEntity.getValue());
						if (Integer.parseInt(workplaceSpinner
								.getTag(R.id.spinner_workplace).toString()) != position) {
							workplaceSpinner.setTag(R.id.spinner_workplace,
									position);
							getDataFromServer();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		workplaceSpinner.setAdapter(workplaceAdapter);

		//set current value
		String selectValue = preferenceManage
				.getSharedContent(TempValue.EXT_WORKPLACE_VALUE);
		// Finds the first entry whose value matches the saved one. Example: the saved value
		// matches entry 2 while the tag is 0, so setSelection(2) runs; the listener then sets the
		// tag to 2 and reloads. With no saved value or no match, the spinner stays at position 0.
		for (int i = 0; i < workplaceList.size(); i++) {
			if (selectValue != null
					&& !selectValue.equals("")
					&& selectValue.equals(workplaceList.get(i).getValue())) {
				if (Integer.parseInt(workplaceSpinner
						.getTag(R.id.spinner_workplace).toString()) != i)
					workplaceSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Maps each parsed ResponseEntity's COLUMN2 to the shown text and COLUMN1 to the value. A
	 * missing or empty preference string, or a parse that yields no rows, gives an empty list.
	 */
	private ArrayList<SpinnerSourceEntity> buildWorkplaceSpinner() {
		String workPlaces = new SharedPreferenceManage(this).getSharedContent("SHARED_PREFERENCE_WORK_PLACE");
		ArrayList<SpinnerSourceEntity> adpterItems = new ArrayList<SpinnerSourceEntity>();
		if (workPlaces == null || workPlaces.equals("")) {
			return adpterItems;
		}

		Type listType = new TypeToken<ArrayList<ResponseEntity>>() {
		}.getType();
		Gson gson = new Gson();
		ArrayList<ResponseEntity> workplaceItems = gson.fromJson(workPlaces,
				listType);
		if (workplaceItems == null || workplaceItems.size() <= 0) {
			return adpterItems;
		}

		for (int i = 0; i < workplaceItems.size(); i++) {
			SpinnerSourceEntity item = new SpinnerSourceEntity();
			item.setText(workplaceItems.get(i).getCOLUMN2());
			item.setValue(workplaceItems.get(i).getCOLUMN1());
			adpterItems.add(item);
		}
		return adpterItems;
	}

	/**
	 * Any dialog left from an earlier call is dismissed before a new one is created, so
	 * overlapping loads do not stack dialogs.
	 */
	private void getDataFromServer() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// Without a selected workplace there is no orgId, so nothing is fetched and the lists are
		// left as they are.
		if (workplaceSpinner.getSelectedItem() != null) {
			try {
				progressDialog = Utility.loadingDialog(this);
				progressDialog.show();
			} catch (Exception ex) {
				//不作处理
			}

			// default load data from server url
			String url = "http://app.service.example/ass01/get_orderapply_list";
			// The shared adapter is cleared and the frames are switched before the request, so the
			// previous tab's rows disappear while loading.
			if (!currentTabIsFirst) {
				adapter_aa01.setDataSource(new ArrayList<ResponseEntity>(), true);
				pullToRefresh.setVisibility(View.GONE);
				ptrHis.setVisibility(View.VISIBLE);

				url = "http://app.service.example/ass01/wait_hissystemord_list";
			} else {
				adapter_aa01.setDataSource(new ArrayList<ResponseEntity>(), false);
				ptrHis.setVisibility(View.GONE);
				pullToRefresh.setVisibility(View.VISIBLE);
			}

			RequestParams params = new RequestParams();
			params.add("orgId",((SpinnerSourceEntity) workplaceSpinner.getSelectedItem()).getValue());
			BatonRestClient.get(this,url,params,new TAsyncResponse<OrderApplyModel>(true,this) {
				@Override
				public void processData(OrderApplyModel o) {
					// Refreshing is ended on all three frames whichever one started it. The dialog
					// is dismissed here only when the response is null or flagged as loaded from
					// the server.
					if (o == null || o.isLoadDataFromServer()) {
						progressDialog.dismiss();
					}
					if (pullToRefresh != null) {
						pullToRefresh.refreshComplete();
					}

					if (ptrHis != null) {
						ptrHis.refreshComplete();
					}
					if (ptrReresh != null) {
						ptrReresh.refreshComplete();
					}

					// An empty list hides the list frame and shows ptrReresh with a tab-specific
					// message, so the user can still pull to reload.
					if (o != null) {
						//获取已保存到系统数据
						if (!currentTabIsFirst) {
							ptrHis.setVisibility(View.VISIBLE);
							adapter_aa01.setDataSource(o.getWaitLst(), true);

							if (o.getWaitLst().size() == 0) {
								ptrHis.setVisibility(View.GONE);
								ptrReresh.setVisibility(View.VISIBLE);
								((TextView)findViewById(R.id.lblNoResultText)).setText(R.string.msg109);
							}else{
								ptrReresh.setVisibility(View.GONE);
							}
						} else {
							//获取未保存到系统数据
							adapter_aa01.setDataSource(o.getOrdApplyLst(), false);
							pullToRefresh.setVisibility(View.VISIBLE);
							if(o.getOrdApplyLst().size()==0){
								pullToRefresh.setVisibility(View.GONE);
								ptrReresh.setVisibility(View.VISIBLE);
								((TextView)findViewById(R.id.lblNoResultText)).setText(R.string.msg110);
							}else{
								ptrReresh.setVisibility(View.GONE);
							}
						}
					}
				}
			},true);
		}
	}

	public void btnReload_onClick(View view) {
		getDataFromServer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish this screen. It starts the device's home activity as a new task,
		// which sends the app to the background. All other keys go to the base class.
		PackageManager packManager = getPackageManager();

		ResolveInfo resolveInfo = packManager.resolveActivity( new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME), 0);

		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			// 此处设置程序进入后恢复到主页面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
			startActivitySafely(intent);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * ActivityNotFoundException and SecurityException are swallowed, so Back is still reported as
	 * handled even if the home screen cannot be started.
	 */
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
	}

	/**
	 * Reloads the current tab when the refresh action arrives. Activity_AA02 sends this action
	 * from its back button.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getDataFromServer();
		}
	};

	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter(
				"com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH");

		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered in onCreate: a destroyed screen must not answer the refresh broadcast.
		unregisterReceiver(broadcastReceiver);
	}
}
