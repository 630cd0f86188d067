/*
 * Shows one booking passed in through the starting intent and lists bookings from the server,
 * grouped either by date or by doctor. onCreate reads the booking, stores a start date in shared
 * preferences and picks a mode. setValue fills the labels and attaches pull-to-refresh, then calls
 * btnSearch_onClick, which flips the mode, swaps the fragment and loads data. getDataFromServer
 * builds the request from the mode, the first-load flag, the chosen doctor and the stored date.
 * Its callback swaps list adapters and the result/no-result panes. The two fragments call back
 * through the interface methods to share the doctor spinner and selection and to trigger reloads.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.adapter.Adapter_AB00;
import com.zalvoza.com.assistant.adapter.Adapter_AB01;
import com.zalvoza.com.assistant.model.AssistBookResponseEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Activity_AA03 extends FragmentBaseActivity implements
		Fragment_AB01.FragmentInterface, Fragment_AB02.FragmentAB02Interface,
		Adapter_AB01.Adapter_AB01_Interface {

	// /////////////////////////////////////////////////////////////////////////////
	// for PTR
	// /////////////////////////////////////////////////////////////////////////////
	private PtrClassicFrameLayout ptrRefresh;
	private PtrClassicFrameLayout ptrNoResult;

	// /////////////////////////////////////////////////////////////////////////////
	// For PageControl
	// /////////////////////////////////////////////////////////////////////////////
	private TextView lblPatientName;
	private TextView lblPatientPhone;
	private TextView lblBookDate;
	private TextView lblDoctorName;
	private TextView lblSearchType;
	private TextView lblNoResult;
	private ListView lvBook;

	// /////////////////////////////////////////////////////////////////////////////
	// For Data Set & Get
	// /////////////////////////////////////////////////////////////////////////////
	private ResponseEntity bookDetail;
	/**
	 * Current grouping mode; getDataFromServer and its callback branch on it, and
	 * btnSearch_onClick toggles it.
	 */
	private Activity_AB01.searchType st;
	private String currentSelectDay;

	// /////////////////////////////////////////////////////////////////////////////
	// For Fragment
	// /////////////////////////////////////////////////////////////////////////////

	Fragment_AB01 fragment_ab01 = new Fragment_AB01();
	Fragment_AB02 fragment_ab02 = new Fragment_AB02();

	// /////////////////////////////////////////////////////////////////////////////
	// For Sub Classes
	// /////////////////////////////////////////////////////////////////////////////

	private Spinner m_DocSpinner;
	/**
	 * Doctor value used by doctor-mode loads after the first; an empty or null value sends no
	 * doctorId.
	 */
	private SpinnerSourceEntity doctorSelected = new SpinnerSourceEntity();
	/**
	 * True until the first doctor-mode response has been matched against the spinner; while true,
	 * requests use the booking's own doctor (COLUMN3).
	 */
	private Boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, "", R.layout.activity_aa03,
				true);
		getFragmentManager().beginTransaction();
		this.bookDetail = (ResponseEntity) getIntent().getSerializableExtra(
				"TRANSFER_DATA_KEY");
		SimpleDateFormat dateFormat = new SimpleDateFormat();
		// When COLUMN9 holds this fixed text instead of a date, the start date becomes tomorrow in
		// yyyy-MM-dd form; otherwise COLUMN9 is stored as-is.
		if (this.bookDetail.getCOLUMN9().equals("尽早安排")) {
			Calendar mCurrentDate = Calendar.getInstance();
			mCurrentDate.add(Calendar.DATE, 1);
			dateFormat.applyPattern("yyyy-MM-dd");
			this.currentSelectDay = dateFormat.format(mCurrentDate.getTime());
			this.preferenceManage.updateShared(EXT_START_DATE,
					currentSelectDay);
		} else {
			this.currentSelectDay = this.bookDetail.getCOLUMN9();
			this.preferenceManage.updateShared(EXT_START_DATE,
					bookDetail.getCOLUMN9());
		}
		// The mode set here is flipped once by setValue's call to btnSearch_onClick, so COLUMN2
		// "1" opens the screen in doctor mode and any other value opens it in date mode.
		if (this.bookDetail.getCOLUMN2().equals("1")) {
			this.st = Activity_AB01.searchType.day;
		} else {
			this.st = Activity_AB01.searchType.doc;
		}

		initViews();
	}

	private void initViews() {
		this.getPageControl();
		this.setValue();
	}

	@Override
	public void setDoctorSelected(SpinnerSourceEntity doc) {
		this.doctorSelected = doc;
	}

	@Override
	public Spinner getDoctorSelected() {
		return this.m_DocSpinner;
	}

	@Override
	public SpinnerSourceEntity getWorkplaceSelected() {
		// A new entity is built on each call, carrying only COLUMN20, the same value sent as
		// searchOrgId.
		SpinnerSourceEntity value = new SpinnerSourceEntity();
		value.setValue(this.bookDetail.getCOLUMN20());
		return value;
	}

	@Override
	public void setSpinner(Spinner spinner) {
		this.m_DocSpinner = spinner;
	}

	@Override
	public ResponseEntity getPatient() {
		return this.bookDetail;
	}

	@Override
	public Activity_AB01.searchType getSelectMode() {
		return null;
	}

	@Override
	public void getDataFrom() {
		this.getDataFromServer();
	}

	@Override
	public void setCurrentSelectDay(String selectDay) {
		this.currentSelectDay = selectDay;

	}

	@Override
	public String getCurrentSelectDay() {
		return this.currentSelectDay;

	}

	@Override
	public void refreshPage() {
		this.getDataFromServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A non-cancelled result from the booking-add screen broadcasts a refresh and closes this
		// screen without reloading; every other result reloads the list.
		if (requestCode == IntentCode.ASS_APPLY_LIST_TO_BOOK_ADD) {
			if (resultCode != RESULT_CANCELED) {
				Intent intent = new Intent("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH");
				sendBroadcast(intent);
				this.finish();
				return;
			}

		}
		this.getDataFromServer();
	}

	// /////////////////////////////////////////////////////////////////
	// Button Event
	// /////////////////////////////////////////////////////////////////
	public void btnSearch_onClick(View v) {
		FragmentTransaction transaction;
		if (this.st == Activity_AB01.searchType.day) {
			this.st = Activity_AB01.searchType.doc;
			// Going into doctor mode resets the flag, so the next request uses the booking's
			// doctor and the spinner is preselected again.
			this.isFirstIn = true;
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.lineMain, fragment_ab01).commit();
			v.setBackgroundResource(R.drawable.icon_search_by_doc);
		} else {
			this.st = Activity_AB01.searchType.day;
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.lineMain, fragment_ab02).commit();

			v.setBackgroundResource(R.drawable.icon_search_by_date);
		}
		this.getDataFromServer();
	}

	// /////////////////////////////////////////////////////////////////
	// Data Loading
	// /////////////////////////////////////////////////////////////////
	public void getDataFromServer() {
		// Dismisses any earlier dialog first, so repeated loads do not leave an old one on screen.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = Utility.loadingDialog(this);
		this.progressDialog.show();
		RequestParams params = new RequestParams();
		String url;
		if (this.st == Activity_AB01.searchType.day) {
			url = "https://app.clinic-booking.example/ass01/get_orderapplybydate";
		} else {
			url = "https://app.clinic-booking.example/ass01/get_orderapplybydoctor";
			// The first doctor-mode load filters by the booking's doctor; later loads use the
			// spinner choice and omit doctorId when nothing is chosen.
			if (this.isFirstIn) {
				params.add("doctorId", this.bookDetail.getCOLUMN3());
			} else {
				if (this.doctorSelected.getValue() != null
						&& !this.doctorSelected.getValue().equals("")) {
					params.add("doctorId", this.doctorSelected.getValue());
				}
			}
		}

		String searchDate = preferenceManage.getSharedContent(EXT_START_DATE);
		SimpleDateFormat dateFormat = new SimpleDateFormat();

		// No stored start date: fall back to Monday of the current week
		if (searchDate.equals("FAILED")) {
			Calendar mCurrentDate = Calendar.getInstance();
			// The week follows the default locale's first day, so where weeks start on Sunday a
			// Sunday resolves to the next day.
			mCurrentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			dateFormat.applyPattern("yyyy-MM-dd");
			searchDate = dateFormat.format(mCurrentDate.getTime());
		}

		params.add("searchBookDate", searchDate);
		params.add("searchOrgId", this.bookDetail.getCOLUMN20());

		BatonRestClient.get(this, url, params,
				new TAsyncResponse<AssistBookResponseEntity>() {

					@Override
					public void processData(AssistBookResponseEntity response) {
						// The dialog is closed only for a null response or one flagged as loaded
						// from the server, but both pull-to-refresh headers are always completed
						// before the null check returns.
						if (response == null || response.isLoadDataFromServer()) {
							progressDialog.dismiss();
						}
						if (ptrRefresh != null) {
							ptrRefresh.refreshComplete();
						}

						if (ptrNoResult != null) {
							ptrNoResult.refreshComplete();
						}

						if (response == null) {
							return;
						}

						// Doctor mode: an empty date list shows the no-result pane with
						// blank_list_012; a new Adapter_AB01 is attached on each response.
						if (st != Activity_AB01.searchType.day) {
							if (response.getDispBookDate().size() == 0) {
								lblNoResult
										.setText(R.string.blank_list_012);
								ptrNoResult.setVisibility(View.VISIBLE);
								ptrRefresh.setVisibility(View.GONE);
							} else {
								ptrNoResult.setVisibility(View.GONE);
								ptrRefresh.setVisibility(View.VISIBLE);
							}

							Adapter_AB01 adapter_ab01 = new Adapter_AB01(
									Activity_AA03.this, false);
							lvBook.setAdapter(adapter_ab01);
							adapter_ab01.setDataSource(
									response.getDispBookDate(),
									response.getData());
							// The doctor list is saved under SHARED_DOCTOR_LIST before the
							// fragment's spinner is initialised with the current doctor value.
							preferenceManage.updateShared(
									"SHARED_DOCTOR_LIST",
									gson.toJson(response.getDocList()));

							fragment_ab01.initDocSpinner(doctorSelected
									.getValue());

							// Scans for the booking's doctor. With three items and a match at
							// index 1, the first load selects index 1, clears isFirstIn and stops.
							// With no match, the last pass (i == 2) clears the flag. An empty
							// adapter runs no pass, so the flag stays true.
							for (int i = 0; i < m_DocSpinner.getAdapter()
									.getCount(); i++) {
								SpinnerSourceEntity docSor = (SpinnerSourceEntity) m_DocSpinner
										.getAdapter().getItem(i);
								if (docSor.getValue()
										.equals(bookDetail.getCOLUMN3())) {
									if (isFirstIn) {
										m_DocSpinner.setSelection(i);
										isFirstIn = false;
									}
									break;
								}
								if (i == m_DocSpinner.getAdapter().getCount() - 1) {
									isFirstIn = false;
								}
							}
						} else {
							// Date mode checks the doctor list instead of the date list, showing
							// blank_list_010 when it is empty, and fills Adapter_AB00 from it.
							if (response.getDocList().size() == 0) {
								lblNoResult
										.setText(R.string.blank_list_010);
								ptrNoResult.setVisibility(View.VISIBLE);
								ptrRefresh.setVisibility(View.GONE);
							} else {
								ptrNoResult.setVisibility(View.GONE);
								ptrRefresh.setVisibility(View.VISIBLE);
							}
							Adapter_AB00 adapter_ab00 = new Adapter_AB00(
									Activity_AA03.this, false);
							lvBook.setAdapter(adapter_ab00);
							adapter_ab00.setDataSource(response.getDocList(),
									response.getData());
							preferenceManage.updateShared(
									"SHARED_DOCTOR_LIST",
									gson.toJson(response.getDocList()));
						}
					}
				}, false);
	}

	/**
	 * Must run before setValue, which uses the pull-to-refresh views found here.
	 */
	private void getPageControl() {
		// Page Find
		this.lblPatientName = (TextView) findViewById(R.id.lblPatientName);
		this.lblPatientPhone = (TextView) findViewById(R.id.lblPatientPhone);
		this.lblDoctorName = (TextView) findViewById(R.id.lblDoctorName);
		this.lblBookDate = (TextView) findViewById(R.id.lblBookDate);
		this.lvBook = (ListView) findViewById(R.id.lvBook);
		this.lblSearchType = (TextView) findViewById(R.id.lblSearchType);
		this.lblNoResult = (TextView) findViewById(R.id.lblNoResult);

		this.ptrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptrRefresh);
		this.ptrNoResult = (PtrClassicFrameLayout) findViewById(R.id.ptrNoResultRefresh);
	}

	private void setValue() {
		if (this.bookDetail.getCOLUMN14() != null
				&& !this.bookDetail.getCOLUMN14().equals("")) {
			// Shows COLUMN10 and COLUMN14 joined by "-" when COLUMN14 is non-empty, otherwise
			// COLUMN10 alone.
			this.lblPatientName.setText(bookDetail.getCOLUMN10() + "-"
					+ this.bookDetail.getCOLUMN14());
		} else {
			this.lblPatientName.setText(bookDetail.getCOLUMN10());
		}
		this.lblPatientPhone.setText(bookDetail.getCOLUMN11());
		this.lblDoctorName.setText(bookDetail.getCOLUMN4());
		this.lblBookDate.setText(bookDetail.getCOLUMN9());
		// In doctor mode the booking's doctor becomes the initial selection, matching what the
		// first request sends.
		if (bookDetail.getCOLUMN2().equals("1")) {
			this.doctorSelected.setValue(bookDetail.getCOLUMN3());
		}
		ptrNoResult.setPtrHandler(m_ptrHandler);
		ptrRefresh.setPtrHandler(m_ptrHandler);
		// Passing lblSearchType makes that label show the mode icon and triggers the first load.
		this.btnSearch_onClick(this.lblSearchType);
	}

	// /////////////////////////////////////////////////////////////////
	// inner PTR Handler
	// /////////////////////////////////////////////////////////////////
	private PtrHandler m_ptrHandler = new PtrHandler() {
		// Allows a pull only when the content cannot scroll further up; a completed pull reloads
		// with the current mode and filters.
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
	};

	public ResponseEntity getBookingData() {
		return this.bookDetail;

	}

	/**
	 * An instance initializer, so it is already set when onCreate writes the start date under this
	 * key.
	 */
	private String EXT_START_DATE = "EXT_START_DATE";
}
