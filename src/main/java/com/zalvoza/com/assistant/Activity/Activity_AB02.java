/*
 * Edits or deletes one existing booking, received as a PatientEntity under the intent extra
 * "TRANSFER_DATA_KEY". onCreate reads that entity, binds the views and fills them, including the
 * doctor spinner and the category spinner, whose listener rebuilds the sub-item spinner. The
 * update and delete buttons post form data through BatonRestClient. When the response arrives, the
 * screen either opens Activity_AB04 with a freshly built PatientEntity or simply finishes.
 * RESULT_OK tells the caller that the booking changed.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.custom.CustomerTimePicker;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.zalvoza.com.assistant.tools.ClinicItemSpinnerHelper;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Activity_AB02 extends FragmentBaseActivity {

	/**
	 * The booking as it was passed in. Handlers take ids and unchanged data from it, while edited
	 * values are read back from the views.
	 */
	private PatientEntity bookDetail;
	private TextView lblPatientName;
	private TextView lblPatientPhone;
	private EditText txtBookDate;
	private EditText txtStartTime;
	private EditText txtEndTime;
	private EditText txtContent;
	private Spinner spinnerDoc;
	private Spinner spinnerCatItem;
	private Spinner spinnerSubItem;
	private ArrayList<SpinnerSourceEntity> docList;
	/**
	 * Stays true until the first category selection callback, so the sub-item listener is cleared
	 * only once.
	 */
	private boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_ab03, R.layout.activity_ab02, true);
		// This must run before setPageValue, which reads every field from bookDetail, and
		// getPageControl must run before it too, because setPageValue writes into those views.
		bookDetail = (PatientEntity) getIntent().getSerializableExtra("TRANSFER_DATA_KEY");
		getPageControl();
		setPageValue();
	}

	private void getPageControl() {
		lblPatientName = (TextView) findViewById(R.id.lblPatientName);
		lblPatientPhone = (TextView) findViewById(R.id.lblPatientPhone);
		txtBookDate = (EditText) findViewById(R.id.txtBookDate);
		txtStartTime = (EditText) findViewById(R.id.txt_book_time_From);
		txtEndTime = (EditText) findViewById(R.id.txt_book_time_to);
		txtContent = (EditText) findViewById(R.id.txtClinicRemark);
		spinnerDoc = (Spinner) findViewById(R.id.spinnerDoc);
		spinnerCatItem = (Spinner) findViewById(R.id.spinner_clinicCat);
		spinnerSubItem = (Spinner) findViewById(R.id.spinner_clinicSubitem);
	}

	private void setPageValue() {
		txtBookDate.setText(bookDetail.getClinic_date());
		txtStartTime.setText(bookDetail.getClinic_time_from());
		txtEndTime.setText(bookDetail.getClinic_time_to());
		lblPatientName.setText(bookDetail.getPatientName());
		lblPatientPhone.setText(bookDetail.getPatientPhone());
		txtContent.setText(bookDetail.getClinic_item());
		initDoctorSpinner();
		initSpinnerCat();
	}

	private void initDoctorSpinner() {
		Type listType = new TypeToken<ArrayList<ResponseEntity>>() {
		}.getType();
		// The doctor list is cached in shared preferences as JSON. The TypeToken keeps the generic
		// element type, so Gson builds ResponseEntity objects rather than maps before they become
		// spinner entries.
		docList = Utility.buildSpinnerSource(
				(ArrayList<ResponseEntity>) gson.fromJson(preferenceManage.getSharedContent("SHARED_DOCTOR_LIST"), listType), false);
		ArrayAdapter<SpinnerSourceEntity> adapter = new ArrayAdapter<SpinnerSourceEntity>(this, R.layout.itemlist_spinner_black_font, docList) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and convertView is ignored. The icon is
				// made visible only on the row that matches the spinner's current selection.
				View view = getLayoutInflater().inflate(R.layout.itemlist_core01, parent, false);
				TextView label = (TextView) view.findViewById(R.id.label);
				label.setText(docList.get(position).getText());
				if (spinnerDoc.getSelectedItemPosition() == position) {
					view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
				}
				return view;
			}
		};
		adapter.setDropDownViewResource(R.layout.itemlist_core01);
		spinnerDoc.setAdapter(adapter);
		// This preselects the doctor whose value equals the booking's doctorId. If none matches,
		// the spinner keeps its default first entry.
		for (int i = 0; i < docList.size(); i++) {
			if (docList.get(i).getValue().equals(bookDetail.getDoctorId())) {
				spinnerDoc.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Deletion asks for confirmation first. The loading dialog and the request are started only
	 * from the confirm button's listener.
	 */
	public void btnDeleteBookInfo_onClick(View v) {
		Utility.dialogBuilder(this, R.string.msg_delete_alert, R.string.btn_confirm, R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = Utility.loadingDialog(Activity_AB02.this);
				progressDialog.show();
				RequestParams params = new RequestParams();
				params.add("bookSn", bookDetail.getBookSn());
				params.add("dataType", bookDetail.getDataType());
				params.add("orderSn", bookDetail.getOrderSn());
				// Both selections are captured at confirm time as finals, so the response callback
				// uses what was selected when the request was sent.
				final SpinnerSourceEntity docSelected = (SpinnerSourceEntity) spinnerDoc.getSelectedItem();
				final SpinnerSourceEntity itemSelected = (SpinnerSourceEntity) spinnerSubItem.getSelectedItem();
				BatonRestClient.post(Activity_AB02.this, "https://app.clinic-service.example/ass02/del_book", params, new TAsyncResponse<ResponseCommon>() {
					@Override
					public void processData(ResponseCommon result) {
						progressDialog.dismiss();
						// A booking with dataType "4" just finishes with RESULT_OK. Any other type
						// opens Activity_AB04 with a summary marked dataType "3", and
						// onActivityResult decides the outcome.
						if (!bookDetail.getDataType().equals("4")) {
							PatientEntity bookInfo = new PatientEntity();
							bookInfo.setBookSn(bookDetail.getBookSn());
							bookInfo.setDoctorName(docSelected.getText());
							bookInfo.setClinic_item_title(itemSelected.getText());
							bookInfo.setClinic_item(txtContent.getText().toString());
							bookInfo.setClinic_date(txtBookDate.getText().toString());
							bookInfo.setPatientName(lblPatientName.getText().toString());
							bookInfo.setPatientPhone(lblPatientPhone.getText().toString());
							bookInfo.setClinic_time_from(txtStartTime.getText().toString());
							bookInfo.setClinic_time_to(txtEndTime.getText().toString());
							bookInfo.setDiseaseContent(bookDetail.getDiseaseContent());
							bookInfo.setDataType("3");
							bookInfo.setDataTypeDisplay("删除");
							Intent goToHisPageIntent = new Intent(Activity_AB02.this, Activity_AB04.class);// 創建Intent對象
							goToHisPageIntent.putExtra("TRANSFER_DATA_KEY", bookInfo);
							startActivityForResult(goToHisPageIntent, 65510);
						} else {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the child screen finishes this one, whatever the requestCode. RESULT_OK
		// is passed up only when the child returned it, so cancelling there still closes this
		// screen, but without signalling a change.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * The update posts the current field values. Patient name and mobile come from bookDetail and
	 * not from the labels, although both hold the same text.
	 */
	public void btnUpdateBook_onClick(View v) {
		progressDialog = Utility.loadingDialog(this);
		progressDialog.show();
		RequestParams params = new RequestParams();
		final SpinnerSourceEntity docSelected = (SpinnerSourceEntity) spinnerDoc.getSelectedItem();
		final SpinnerSourceEntity itemSelected = (SpinnerSourceEntity) spinnerSubItem.getSelectedItem();
		// The value of the selected doctor entry is the id that gets posted. Its display text is
		// used only in the summary.
		params.add("doctorId", docSelected.getValue());
		params.add("bookSn", bookDetail.getBookSn());
		params.add("orderSn", bookDetail.getOrderSn());
		params.add("dataType", bookDetail.getDataType());
		params.add("patientName", bookDetail.getPatientName());
		params.add("patientMobile", bookDetail.getPatientPhone());
		params.add("bookDate", txtBookDate.getText().toString());
		params.add("bookTimeFrom", txtStartTime.getText().toString());
		params.add("bookTimeTo", txtEndTime.getText().toString());
		params.add("orgId", bookDetail.getClinic_place_id());
		// The selected sub-item entry supplies both fields: value2 is the visit type and value is
		// the visit item.
		params.add("visitType", itemSelected.getValue2());
		params.add("visitItem", itemSelected.getValue());
		params.add("visitItemContent", txtContent.getText().toString());
		BatonRestClient.post(Activity_AB02.this, "https://app.clinic-service.example/ass02/update_book", params, new TAsyncResponse<ResponseCommon>() {
			@Override
			public void processData(ResponseCommon result) {
				progressDialog.dismiss();
				PatientEntity bookInfo = new PatientEntity();
				bookInfo.setBookSn(bookDetail.getBookSn());
				bookInfo.setDoctorName(docSelected.getText());
				bookInfo.setClinic_item_title(itemSelected.getText());
				bookInfo.setClinic_item(txtContent.getText().toString());
				bookInfo.setClinic_date(txtBookDate.getText().toString());
				bookInfo.setPatientName(lblPatientName.getText().toString());
				bookInfo.setPatientPhone(lblPatientPhone.getText().toString());
				bookInfo.setClinic_time_from(txtStartTime.getText().toString());
				bookInfo.setClinic_time_to(txtEndTime.getText().toString());
				bookInfo.setDataType("2");// 更新預約
				bookInfo.setDataTypeDisplay("修改");
				Intent goToHisPageIntent = new Intent(Activity_AB02.this, Activity_AB04.class);// 創建Intent對象
				// No field on this screen edits the disease content, so it is copied over from the
				// original booking.
				bookInfo.setDiseaseContent(bookDetail.getDiseaseContent());
				goToHisPageIntent.putExtra("TRANSFER_DATA_KEY", bookInfo);
				// Unlike deletion, Activity_AB04 is started without waiting for a result, and this
				// screen returns RESULT_OK and finishes at once.
				startActivity(goToHisPageIntent);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void initSpinnerCat() {
		spinnerCatItem.setOnItemSelectedListener(onCategorySelected);
		String[] options = getResources().getStringArray(R.array.clinicItem_option);
		ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this, R.layout.itemlist_spinner_black_font, options);
		itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCatItem.setAdapter(itemAdapter);
		// The category index is found by matching the booking's visitType against
		// clinicItem_value. This relies on that array being aligned index by index with
		// clinicItem_option. Selecting the index fires onCategorySelected, which fills the
		// sub-items.
		for (int i = 0; i < getResources().getStringArray(R.array.clinicItem_value).length; i++) {
			if (bookDetail.getVisitType().equals(getResources().getStringArray(R.array.clinicItem_value)[i])) {
				spinnerCatItem.setSelection(i);
				break;
			}
		}
	}

	private AdapterView.OnItemSelectedListener onCategorySelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Each category change rebuilds the sub-item spinner's adapter for the mapped display
			// index, passing the booking's clinic item id along with it.
			ClinicItemSpinnerHelper.getCategorySpinnerAdapter(Activity_AB02.this, ClinicItemSpinnerHelper.getDisplayIndex(position), spinnerSubItem,
					bookDetail.getClinic_item_id());
			// Only on the first callback, the one triggered by the preselection in initSpinnerCat,
			// is the sub-item spinner's listener set to null.
			if (isFirstIn) {
				spinnerSubItem.setOnItemSelectedListener(null);
				isFirstIn = false;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public void bookTimeFrom_onClick(View v) {
		showTimePicker(txtStartTime);
	}

	public void bookTimeTo_onClick(View v) {
		showTimePicker(txtEndTime);
	}

	/**
	 * The picker starts at the time already in the field, read as "H:mm". For example, "09:05"
	 * splits into hour 9 and minute 5. An empty field falls back to the current hour and minute.
	 */
	private void showTimePicker(final EditText editText) {
		Calendar mcurrentDate = Calendar.getInstance();
		String timeFrom = editText.getText().toString();
		int hourOfDay = mcurrentDate.get(Calendar.HOUR_OF_DAY);
		int mMinute = mcurrentDate.get(Calendar.MINUTE);
		if (timeFrom != null && !timeFrom.equals("")) {
			hourOfDay = Integer.parseInt(timeFrom.split(":")[0]);
			mMinute = Integer.parseInt(timeFrom.split(":")[1]);
		}
		CustomerTimePicker bookTimer = new CustomerTimePicker(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
				// Both parts are zero-padded to two digits, so hour 9 and minute 5 become "09:05".
				editText.setText(new StringBuilder().append(String.format("%02d", selectedHour)).append(":").append(String.format("%02d", selectedMinute)));

				// choosing a start time moves the end time to 30 minutes later
				if (editText.getId() == R.id.txt_book_time_From) {
					// Only the start-time field triggers this adjustment. It is recognised by view
					// id, because the same listener serves both fields.
					SimpleDateFormat smDate = new SimpleDateFormat("HH:mm");
					try {
						Date startTime = smDate.parse(editText.getText().toString());
						// The end time is set to 30 minutes after the start, 30 × 60 × 1000 ms.
						// For example, "09:45" gives "10:15". The output format shows only hours
						// and minutes, so "23:45" gives "00:15".
						long endTime = startTime.getTime() + (30 * 60 * 1000);
						txtEndTime.setText(smDate.format(endTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
		}, hourOfDay, mMinute);
		bookTimer.show();
	}

	@Override
	public void pageBack_onClick(View v) {
		// The back button does not finish directly. It goes through returnAlertDialog instead.
		returnAlertDialog();
	}
}
