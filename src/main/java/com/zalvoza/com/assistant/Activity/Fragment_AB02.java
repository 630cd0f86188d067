/*
 * Shows a single day with back and forward arrows and a date picker, labelling it "MM/dd" plus a
 * weekday name. The selected day is held as "yyyy-MM-dd" in the day field and is read from the
 * shared preference "EXT_START_DATE" when the view is created. Every change writes the new day
 * back to that key, passes it to the host through setCurrentSelectDay, redraws the label and calls
 * refreshPage. The host must implement FragmentAB02Interface and must also be a
 * FragmentBaseActivity and a support FragmentActivity.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.ListFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.adapter.Adapter_AB00;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Fragment_AB02 extends ListFragment {

	/**
	 * Callbacks the host activity supplies; this fragment calls setCurrentSelectDay after each
	 * change and then refreshPage.
	 */
	static public interface FragmentAB02Interface {
		void refreshPage();
		void setCurrentSelectDay(String day);
		String getCurrentSelectDay();
	}
	
	private String week;
	/**
	 * The currently shown day as "yyyy-MM-dd"; the arrow handlers parse it to step from.
	 */
	private String day;
	private TextView lblStartDay;
	private Adapter_AB00 adapter_ab01;
	private ListView lvBook;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ab02, container, false);
		ImageView btnPre = (ImageView) view.findViewById(R.id.btnPreview);
		ImageView btnNext = (ImageView) view.findViewById(R.id.btnNext);
		lblStartDay = (TextView)view.findViewById(R.id.lblStartDay);		
		String storedStartDate = ((FragmentBaseActivity)getActivity()).preferenceManage.getSharedContent("EXT_START_DATE");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.applyPattern("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// A stored date is used as given, without moving to a Monday. If it can't be parsed, day
		// stays unset and the label is left empty.
		if(!storedStartDate.equals("FAILED")) {
			try {
				Date selectDate = simpleDateFormat.parse(storedStartDate);
				c.setTime(selectDate);
				day = storedStartDate;
				simpleDateFormat.applyPattern("MM/dd");
				lblStartDay.setText(simpleDateFormat.format(selectDate) + "\t" + getDayOfWeek(c));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// With no stored date, today is shown and reported to the host, but nothing is written
			// to the preference.
			day = simpleDateFormat.format(c.getTime());
			simpleDateFormat.applyPattern("MM/dd");
			lblStartDay.setText(simpleDateFormat.format(c.getTime()) + "\t" + getDayOfWeek(c));
		}		
		((FragmentAB02Interface)getActivity()).setCurrentSelectDay(day);
		
		LinearLayout lineDateSelect = (LinearLayout) view.findViewById(R.id.btnDateSelect);		
		btnPre.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {					
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
					simpleDateFormat.applyPattern("yyyy-MM-dd");
					Date selectDate = simpleDateFormat.parse(day);
					Calendar c = Calendar.getInstance();
					c.setTime(selectDate);
					// Calendar rolls over month and year boundaries, so the first of a month steps
					// back to the last day of the previous month.
					c.add(Calendar.DATE, -1);
					day = simpleDateFormat.format(c.getTime());				
					((FragmentBaseActivity)getActivity()).preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(c.getTime()));				
					simpleDateFormat.applyPattern("MM/dd");
					lblStartDay.setText(simpleDateFormat.format(c.getTime()) + "\t" + getDayOfWeek(c));
					// The pattern goes back to "yyyy-MM-dd" so the host receives the same format
					// that is stored.
					simpleDateFormat.applyPattern("yyyy-MM-dd");
					((FragmentAB02Interface)getActivity()).setCurrentSelectDay(simpleDateFormat.format(c.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				((FragmentAB02Interface)getActivity()).refreshPage();
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
					simpleDateFormat.applyPattern("yyyy-MM-dd");
					Date selectDate = simpleDateFormat.parse(day);
					Calendar c = Calendar.getInstance();
					c.setTime(selectDate);
					c.add(Calendar.DATE, 1);
					day = simpleDateFormat.format(c.getTime());				
					((FragmentBaseActivity)getActivity()).preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(c.getTime()));				
					simpleDateFormat.applyPattern("MM/dd");
					lblStartDay.setText(simpleDateFormat.format(c.getTime()) + "\t" + getDayOfWeek(c));
					simpleDateFormat.applyPattern("yyyy-MM-dd");
					((FragmentAB02Interface)getActivity()).setCurrentSelectDay(simpleDateFormat.format(c.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				((FragmentAB02Interface)getActivity()).refreshPage();
			}
		});
		
		// The picker always opens on today's date, read at click time, not on the day being shown.
		lineDateSelect.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Calendar mCurrentDate = Calendar.getInstance();
				int orgYear = mCurrentDate.get(Calendar.YEAR);
				int orgMonth = mCurrentDate.get(Calendar.MONTH);
				int orgDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
				com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog = 
					com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog,
							int year, int monthOfYear, int dayOfMonth) {		
						
						// The picker month is zero-based, hence the +1; the string matches the
						// stored "yyyy-MM-dd" form.
						String day = (year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth));
						
						try {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
							simpleDateFormat.applyPattern("yyyy-MM-dd");
							Date selectDate = simpleDateFormat.parse(day);
							Calendar c = Calendar.getInstance();
							c.setTime(selectDate);					
							((FragmentBaseActivity)getActivity()).preferenceManage.updateShared("EXT_START_DATE", simpleDateFormat.format(c.getTime()));
							// The qualified name is required because the local variable day hides
							// the field.
							Fragment_AB02.this.day = day;
							((FragmentAB02Interface)getActivity()).setCurrentSelectDay(day);
							simpleDateFormat.applyPattern("MM/dd");
							lblStartDay.setText(simpleDateFormat.format(c.getTime()) + "\t" + getDayOfWeek(c));							
							((FragmentAB02Interface)getActivity()).refreshPage();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, orgYear, orgMonth, orgDay, false);
				
				datePickerDialog.setVibrate(false);
				datePickerDialog.setYearRange(1970, 2035);
				datePickerDialog.setCloseOnSingleTapDay(true);
				datePickerDialog.show(((FragmentActivity)getActivity()).getSupportFragmentManager(), "DATEPICKER_TAG");
			}
		});
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Maps a Calendar weekday constant to its short Chinese name; for example Calendar.SUNDAY
	 * gives "周日". The empty default remains only for values outside the seven constants.
	 */
	private String getDayOfWeek(Calendar cal) {
		int day = cal.get(Calendar.DAY_OF_WEEK);
		String week = "";
		switch(day) {
			case Calendar.SUNDAY:
				week = "周日";
				break;
			case Calendar.MONDAY:
				week = "周一";
				break;
			case Calendar.TUESDAY:
				week = "周二";
				break;
			case Calendar.WEDNESDAY:
				week = "周三";
				break;
			case Calendar.THURSDAY:
				week = "周四";
				break;
			case Calendar.FRIDAY:
				week = "周五";
				break;
			case Calendar.SATURDAY:
				week = "周六";
				break;
		};
		 return week;
	}
}
