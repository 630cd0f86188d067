/*
 * Shows a one-week range with back and forward arrows, a date picker and a doctor spinner, and
 * keeps the week's Monday as "yyyy-MM-dd" under the shared preference key "EXT_START_DATE". Each
 * arrow click moves the stored date by seven days, asks the host activity to reload through
 * getDataFrom, and then rewrites the start and end labels from the stored value. The host must
 * implement FragmentInterface and must also be a FragmentBaseActivity and a support
 * FragmentActivity, because the code casts to all three. The doctor list comes from JSON stored
 * under "SHARED_DOCTOR_LIST" and is loaded only when the host calls initDocSpinner. One formatter
 * and one calendar are shared by every handler, so each parse first resets the formatter's
 * pattern.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.Activity;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.zalvoza.com.assistant.tools.Utility;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Fragment_AB01 extends ListFragment {

	/**
	 * Contract the host activity must fulfil; this fragment calls setSpinner, setDoctorSelected
	 * and getDataFrom.
	 */
	static public interface FragmentInterface {
		SpinnerSourceEntity getWorkplaceSelected();
		void getDataFrom();
		void setSpinner(Spinner spinner);
		void setDoctorSelected(SpinnerSourceEntity entity);
		Spinner getDoctorSelected();
		ResponseEntity getPatient();
	}
	
	private Spinner spinnerDoc;
	private LinearLayout lineDatePicker;
	private TextView lblStartDay;
	private TextView lblEndDay;
	/**
	 * Shared formatter whose pattern switches between "yyyy-MM-dd" for storage and "MM/dd" for
	 * labels, so every parse must apply "yyyy-MM-dd" first.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
	/**
	 * Scratch calendar shared by both arrow handlers and getDataFromService; each of them
	 * overwrites its time before use.
	 */
	private Calendar calendar = Calendar.getInstance();
	private SharedPreferenceManage preferenceManage;
	/**
	 * True until the first initDocSpinner call, which builds the spinner without forcing a
	 * selection.
	 */
	private boolean firstIn = true;
	private Activity activity;
	/**
	 * Spinner items built by getDocSpinnerSource; they must be loaded before initDoctorSpinner
	 * reads them.
	 */
	private ArrayList<SpinnerSourceEntity> entities;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment_ab01, container, false);
		spinnerDoc = (Spinner)view.findViewById(R.id.spinnerDoctor);
		// The tag remembers the last handled position, so a selection event that repeats that
		// position (starting with 0) does not notify the host.
		spinnerDoc.setTag(R.id.spinnerDoctor, 0);
		((FragmentInterface)getActivity()).setSpinner(spinnerDoc);
		lineDatePicker = (LinearLayout) view.findViewById(R.id.lineDatePicker);		
		ImageView btnPre = (ImageView) view.findViewById(R.id.btnPreview);
		ImageView btnNext = (ImageView) view.findViewById(R.id.btnNext);
		lblStartDay = (TextView)view.findViewById(R.id.lblStartDay);
		lblEndDay = (TextView)view.findViewById(R.id.lblEndDay);
		// The preference manager is borrowed from the host, which therefore must be a
		// FragmentBaseActivity.
		preferenceManage = ((FragmentBaseActivity)getActivity()).preferenceManage;
		String storedStartDate = preferenceManage.getSharedContent("EXT_START_DATE");
		// When no date is stored, the current week's Monday is saved. Otherwise the stored date is
		// snapped to the Monday of its own week. If parsing fails, the value is left as it is.
		if(storedStartDate.equals("FAILED")) {
			preferenceManage.updateShared("EXT_START_DATE", getCurrentWeekMondayDate());
		} else {
			Calendar mCurrentDate = Calendar.getInstance();
			simpleDateFormat.applyPattern("yyyy-MM-dd");
			try {
				Date date = simpleDateFormat.parse(storedStartDate);
				mCurrentDate.setTime(date);
				// Setting DAY_OF_WEEK keeps the calendar in the same locale week, so the snapped
				// Monday may fall before or after the stored day.
				mCurrentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(mCurrentDate.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Only fills the start and end labels from the stored date.
		getDataFromService();
		btnNext.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Date date = null;
				try {
					// The pattern must be reset here because getDataFromService leaves the shared
					// formatter on "MM/dd".
					simpleDateFormat.applyPattern("yyyy-MM-dd");
					date = simpleDateFormat.parse(preferenceManage.getSharedContent("EXT_START_DATE"));
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(calendar.getTime()));
				} catch (Exception e) {
					// If the stored value can't be parsed, the current week's Monday is used as
					// the base and still moved forward seven days. getCurrentWeekMondayDate also
					// restores the "yyyy-MM-dd" pattern that this parse needs.
					try {
						date = simpleDateFormat.parse(getCurrentWeekMondayDate());
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(calendar.getTime()));
				}
				((FragmentInterface)getActivity()).getDataFrom();
				getDataFromService();
			}
		});
		
		btnPre.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Date date = null;
				try {
					simpleDateFormat.applyPattern("yyyy-MM-dd");
					date = simpleDateFormat.parse(preferenceManage.getSharedContent("EXT_START_DATE"));
					calendar.setTime(date);
					// Going back seven days from a Monday lands on the previous Monday; Calendar
					// rolls across month and year ends.
					calendar.add(Calendar.DAY_OF_MONTH, -7);
					preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(calendar.getTime()));
				} catch (Exception e) {
					try {
						date = simpleDateFormat.parse(getCurrentWeekMondayDate());
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_MONTH, -7);
					preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(calendar.getTime()));
					e.printStackTrace();
				}
				((FragmentInterface)getActivity()).getDataFrom();	
				getDataFromService();
			}
		});
		
		spinnerDoc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View convertView,
					int position, long arg3) {

				// The tag holds an Integer, so it is read through toString and parseInt. The host
				// is updated only when the position differs from the one last handled.
				if(Integer.parseInt(spinnerDoc.getTag(R.id.spinnerDoctor).toString()) != position) {
					spinnerDoc.setTag(R.id.spinnerDoctor, position);
					((FragmentInterface)getActivity()).setDoctorSelected((SpinnerSourceEntity)parent.getSelectedItem());
					((FragmentInterface)getActivity()).getDataFrom();
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		lineDatePicker.setOnClickListener(onDatePickerClick);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Returns this week's Monday as "yyyy-MM-dd" and leaves the shared formatter on that pattern.
	 */
	private String getCurrentWeekMondayDate() {
		Calendar mCurrentDate = Calendar.getInstance();
		mCurrentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		simpleDateFormat.applyPattern("yyyy-MM-dd");
		return simpleDateFormat.format(mCurrentDate.getTime());
	}
	
	/**
	 * Shows the stored start date and the day six days later in "MM/dd" form, for example a Monday
	 * start and its Sunday end. The "FAILED" fallback is only displayed and is not written back. A
	 * parse failure leaves both labels unchanged.
	 */
	private void getDataFromService() {
		Date selectDate = null;
		String displayDateStart = preferenceManage.getSharedContent("EXT_START_DATE");
		if(displayDateStart.equals("FAILED")) {
			displayDateStart = getCurrentWeekMondayDate();
		}
		try {
			simpleDateFormat.applyPattern("yyyy-MM-dd");
			selectDate = simpleDateFormat.parse(displayDateStart);
			simpleDateFormat.applyPattern("MM/dd");
			lblStartDay.setText(simpleDateFormat.format(selectDate.getTime()));		
			calendar.setTime(selectDate);
			calendar.add(Calendar.DAY_OF_MONTH, 6);
			lblEndDay.setText(simpleDateFormat.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	

	public TextView getLblStartDay() {
		return lblStartDay;
	}

	public void setLblStartDay(TextView lblStartDay) {
		this.lblStartDay = lblStartDay;
	}

	/**
	 * The picker's initial year, month and day are captured once, when this listener field is
	 * created, and not on each click.
	 */
	private View.OnClickListener onDatePickerClick = new View.OnClickListener() {
		Calendar mCurrentDate = Calendar.getInstance();
		int orgYear = mCurrentDate.get(Calendar.YEAR);
		int orgMonth = mCurrentDate.get(Calendar.MONTH);
		int orgDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
		@Override
		public void onClick(View v) {		
			com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog = 
				com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {				
				@Override
				public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog view, int year, int monthOfYear,
						int dayOfMonth) {
					// The picker month is zero-based, hence the +1; month 0 with day 5 becomes
					// "-01-05".
					String day = (year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth));	
					SimpleDateFormat simpleDateFormat;
					Date selectDate = null;
					try {
						// A local formatter, so the shared one's pattern is not changed by this
						// callback.
						simpleDateFormat = new SimpleDateFormat();
						simpleDateFormat.applyPattern("yyyy-MM-dd");				
						selectDate = simpleDateFormat.parse(day);
						Calendar c = Calendar.getInstance();
						c.setTime(selectDate);	
						// Any picked day is turned into the Monday of its week before it is
						// stored, so the stored value stays a week start.
						c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(c.getTime()));
						simpleDateFormat.applyPattern("MM/dd");
						lblStartDay.setText(simpleDateFormat.format(c.getTime()));
						// The end label is six days after the Monday, which keeps the range at
						// seven days.
						c.add(Calendar.DATE, 6);
						lblEndDay.setText(simpleDateFormat.format(c.getTime()));							
						((FragmentInterface)getActivity()).getDataFrom();
					} catch (ParseException e) {
						e.printStackTrace();						
					}										
				}				
			}, orgYear, orgMonth, orgDay, false);
			
			datePickerDialog.setVibrate(false);
			datePickerDialog.setYearRange(1970, 2035);
			datePickerDialog.setCloseOnSingleTapDay(true);
			// The dialog goes through the support fragment manager, so the host must be a support
			// FragmentActivity.
			datePickerDialog.show(((FragmentActivity)getActivity()).getSupportFragmentManager(), "DATEPICKER_TAG");
		}
	};
	
	/**
	 * Dialog button handler built around a platform DatePickerDialog, following the same store,
	 * label and notify steps as the library picker callback.
	 */
	private class OnOkClickListener implements android.content.DialogInterface.OnClickListener {
		private android.app.DatePickerDialog picker = null;
		
		public OnOkClickListener(android.app.DatePickerDialog picker) {
			this.picker = picker;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The platform picker's month is zero-based, hence the +1; month and day are
			// zero-padded to two digits.
			String day = (picker.getDatePicker().getYear() + "/" + String.format("%02d", picker.getDatePicker().getMonth() + 1) + "/" + String.format("%02d",picker.getDatePicker().getDayOfMonth()));	
			SimpleDateFormat simpleDateFormat;
			Date selectDate = null;
			try {
				simpleDateFormat = new SimpleDateFormat();
				simpleDateFormat.applyPattern("yyyy-MM-dd");				
				selectDate = simpleDateFormat.parse(day);
				
				Calendar c = Calendar.getInstance();
				c.setTime(selectDate);	
				c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(c.getTime()));
				simpleDateFormat.applyPattern("MM/dd");
				lblStartDay.setText(simpleDateFormat.format(c.getTime()));
				c.add(Calendar.DATE, 6);
				lblEndDay.setText(simpleDateFormat.format(c.getTime()));
				((FragmentInterface)getActivity()).getDataFrom();
				
			} catch (ParseException e) {
				e.printStackTrace();
				
			}
		}
		
	}

	/**
	 * Binds entities to the spinner. Each drop-down row is inflated fresh, ignoring convertView,
	 * and shows its icon only on the row at the spinner's current selection.
	 */
	private void initDoctorSpinner() {
		ArrayAdapter<SpinnerSourceEntity> adapter = new ArrayAdapter<SpinnerSourceEntity>(getActivity(), R.layout.itemlist_spinner_gray_font, entities) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = activity.getLayoutInflater().inflate(R.layout.itemlist_core01, parent, false);
				final TextView label = (TextView) view.findViewById(R.id.label);
				label.setText(entities.get(position).getText());
				if(spinnerDoc.getSelectedItemPosition() == position){
	                view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
	            }
				return view;				
			}
		};
		adapter.setDropDownViewResource(R.layout.itemlist_core01);
		spinnerDoc.setAdapter(adapter);	
	}
	
	/**
	 * The first call only builds the spinner. Later calls also select the entry whose value equals
	 * doctorCode, or index 0 if none matches. Any exception from loading or selecting ends the
	 * call silently.
	 */
	public void initDocSpinner(String doctorCode) {
		try {
			getDocSpinnerSource();
			initDoctorSpinner();			
			if(firstIn == false)  {
				int select_index = 0;
				for(int i = 0;i < entities.size();i++) {
					 if(entities.get(i).getValue().equals(doctorCode)) {
						 select_index = i;
						 break;
					 }
				}
				// setSelection fires onItemSelected, so the host is notified only if this index
				// differs from the position stored in the tag.
				spinnerDoc.setSelection(select_index);				
			} else {
				firstIn = false;
			}
		} catch(Exception e) {}
	}
	
	private void getDocSpinnerSource() {
		// A TypeToken keeps the generic element type, which Gson needs to rebuild
		// ArrayList<ResponseEntity> from the JSON.
		Type type = new TypeToken<ArrayList<ResponseEntity>>(){}.getType();
		String json = ((FragmentBaseActivity)getActivity()).preferenceManage.getSharedContent("SHARED_DOCTOR_LIST");
		Gson gson = new Gson();
		entities = Utility.buildSpinnerSource((ArrayList<ResponseEntity>)gson.fromJson(json, type), false);
	}

	
}
