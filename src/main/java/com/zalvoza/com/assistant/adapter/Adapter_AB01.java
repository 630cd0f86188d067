/*
 * Builds one list row per working day, showing the day as month/day with its weekday and, below
 * it, a morning and an afternoon block that each hold a nested list of that day's bookings.
 * setDataSource replaces both the working-day list and the booking list and refreshes. getView
 * then filters the booking list by day and half-day through getCurrentDayBookingData into
 * PatientEntity lists for Adapter_AB0101 and Adapter_AB0102. The add buttons write the doctor,
 * workplace, a suggested time slot and the current patient into the day's entry, then open
 * Activity_AB03 for a result. The context must be an Activity that also implements
 * Fragment_AB01.FragmentInterface, because binding and clicks cast it to these types.
 */
package com.zalvoza.com.assistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvoza.com.assistant.Activity.Activity_AB01;
import com.zalvoza.com.assistant.Activity.Activity_AB03;
import com.zalvoza.com.assistant.Activity.Fragment_AB01;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.custom.LinearLayoutAm;
import com.zalvoza.com.assistant.custom.LinearLayoutPm;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Adapter_AB01 extends BaseAdapter {

	/**
	 * One entry per row: the adapter's count and items come from this list, and the add-button
	 * handlers write booking fields back into these entries.
	 */
	private List<ResponseEntity> workDayData;
	/**
	 * Holds all bookings for every day and is scanned in full for each row and half-day; only
	 * entries whose day and half-day flag match are shown in a row.
	 */
	private List<ResponseEntity> bookingData;
	/**
	 * These row view references are overwritten on every getView, so they only point at the row
	 * bound most recently.
	 */
	private LinearLayoutAm lineAm;
	private LinearLayoutPm linePm;
	private LayoutInflater inflater;
	private ImageButton btnAmAdd, btnPmAdd;
	private TextView txtDate, txtWeekDay;
	private Context context;
	/**
	 * Passed to both nested adapters; when false, the morning rows get no click handler and both
	 * lists hide their detail icon.
	 */
	private Boolean m_clickAble = true;

	/**
	 * Compared with a booking's COLUMN4 to split a day's bookings into the morning list and the
	 * afternoon list.
	 */
	public static final String AM_FLAG = "1";
	public static final String PM_FLAG = "2";

	/**
	 * Works like the one-argument constructor but also sets whether nested booking rows react to
	 * taps.
	 */
	public Adapter_AB01(Activity orderActivity, Boolean clickAble) {
		this(orderActivity);
		m_clickAble = clickAble;
	}

	public  Adapter_AB01(Activity orderActivity) {
		context = orderActivity;
		workDayData = new ArrayList<ResponseEntity>();
		bookingData = new ArrayList<ResponseEntity>();
	}

	/**
	 * Copies the given lists' contents into the adapter's own lists, so later changes to the
	 * caller's lists don't show until the next call; a null argument throws from addAll.
	 */
	public void setDataSource(ArrayList<ResponseEntity> workDayDataSource, ArrayList<ResponseEntity> bookingDataSource) {
		workDayData.clear();
		workDayData.addAll(workDayDataSource);
		bookingData.clear();
		bookingData.addAll(bookingDataSource);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Shared between binds, and its pattern is switched during each bind, so getView resets it
	 * before parsing.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	public int getCount() {
		return workDayData.size();
	}

	@Override
	public boolean isEnabled(int position) {  
	       return false;  
	       
	}
	
	@Override
	public Object getItem(int position) {
		return workDayData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled rows keep their inflated layout, but the view lookups below still run on every
		// bind.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.itemlist_ab01, null);
		}		
		
		lineAm = (LinearLayoutAm) convertView.findViewById(R.id.linearlayouttwo);
		linePm = (LinearLayoutPm) convertView.findViewById(R.id.linearlayoutthird);
		
		txtDate = (TextView)convertView.findViewById(R.id.order_rq);
		txtWeekDay = (TextView)convertView.findViewById(R.id.order_xq);
		btnAmAdd = (ImageButton) convertView.findViewById(R.id.btnAmAdd);
		btnPmAdd = (ImageButton) convertView.findViewById(R.id.btnPmAdd);

		// bookingDay is final so the click listeners can capture it; it must be in yyyy-MM-dd
		// form, both for the date display and to match a booking's COLUMN2.
		final String bookingDay = workDayData.get(position).getCOLUMN1();//appDay
		String bookingWeekDay = workDayData.get(position).getCOLUMN2();//weekDay

		//判斷是否上下午沒有開放預約
		if(workDayData.get(position).getCOLUMN3().equals("0")){
			// A COLUMN3 of "0" hides the morning block and any other value shows it; a null
			// COLUMN3 throws.
			lineAm.setVisibility(View.GONE);
		}else{
			lineAm.setVisibility(View.VISIBLE);
		}
		
		// A COLUMN4 of "0" hides the afternoon block and also the separator inside the morning
		// block, so no divider is left under the morning list.
		if(workDayData.get(position).getCOLUMN4().equals("0")){
			linePm.setVisibility(View.GONE);
			lineAm.findViewById(R.id.lineSeparate).setVisibility(View.GONE);
		}else{
			linePm.setVisibility(View.VISIBLE);
			lineAm.findViewById(R.id.lineSeparate).setVisibility(View.VISIBLE);
		}
		
		// Nested adapters are rebuilt on every bind, each from a fresh filter of the whole booking
		// list, so a row's lists always reflect the current bookingData.
		Adapter_AB0101 adapter_ab0101 = new Adapter_AB0101(context, getCurrentDayBookingData(bookingDay,AM_FLAG), m_clickAble);
		Adapter_AB0102 adapter_ab0102 = new Adapter_AB0102(context, getCurrentDayBookingData(bookingDay,PM_FLAG), m_clickAble);
		
		lineAm.setListView(adapter_ab0101);
		linePm.setListView(adapter_ab0102);
		
		 // The pattern is reset here because the previous bind left it at MM/dd; for example, a
		 // day with month 03 and day 07 parses and then prints as 03/07. An unparsable day leaves
		 // the date text unchanged, which on a recycled row is the previous day's text.
		 simpleDateFormat.applyPattern("yyyy-MM-dd");  
	        try {  
	        	Date displayText = simpleDateFormat.parse(bookingDay);  
	        	simpleDateFormat.applyPattern("MM/dd");  
	        	txtDate.setText(simpleDateFormat.format(displayText));
	        } catch (ParseException e) {  
	            e.printStackTrace();  
	        }  
		
		txtWeekDay.setText(bookingWeekDay);
		
		
		// The handler writes into the workDayData entry at this position, so the values stay on
		// that entry for later taps and rebinds. It then sends that entry and the day to
		// Activity_AB03 with request code ASS_APPLY_LIST_TO_BOOK_ADD.
		btnAmAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gotoNewPatient = new Intent(context, Activity_AB03.class);
				Fragment_AB01.FragmentInterface parent = (Fragment_AB01.FragmentInterface)context;
				
				// The doctor spinner must have a selection here, because doctor is dereferenced
				// directly.
				SpinnerSourceEntity doctor = (SpinnerSourceEntity)parent.getDoctorSelected().getSelectedItem();
				workDayData.get(position).setCOLUMN27(parent.getWorkplaceSelected().getValue());
				workDayData.get(position).setCOLUMN26(doctor.getValue());
				workDayData.get(position).setCOLUMN27(doctor.getText());
				//就诊开始时间  建议值
				workDayData.get(position).setCOLUMN24("08:00");
				//就诊结束时间 建议值
				workDayData.get(position).setCOLUMN25("08:30");
				ResponseEntity patient = ((Fragment_AB01.FragmentInterface)context).getPatient();
				
				
				// Clinic place, clinic serial and type are copied only when the host has a current
				// patient; otherwise whatever these fields held before stays on the entry.
				if(patient != null)
				{
					workDayData.get(position).setCOLUMN20(patient.getCOLUMN4());//clinicPlaceId
					workDayData.get(position).setCOLUMN21(patient.getCOLUMN10());//clinicPlace
					workDayData.get(position).setCOLUMN22(patient.getCOLUMN11());
					workDayData.get(position).setCOLUMN13(patient.getCOLUMN13());//type
					workDayData.get(position).setCOLUMN23(patient.getCOLUMN8());//clinicSn
					
				}
				workDayData.get(position).setCOLUMN28(((Fragment_AB01.FragmentInterface)context).getWorkplaceSelected().getValue());
				gotoNewPatient.putExtra("ORG_BOOK_DATA", bookingDay);
				gotoNewPatient.putExtra("TRANSFER_DATA_KEY", workDayData.get(position));
				((Activity)context).startActivityForResult(gotoNewPatient, IntentCode.ASS_APPLY_LIST_TO_BOOK_ADD);
			}
		});

		// Mirrors the morning handler, but with a suggested afternoon slot of 13:30 to 14:00.
		btnPmAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent gotoNewPatient = new Intent(context, Activity_AB03.class);
				Fragment_AB01.FragmentInterface parent = (Fragment_AB01.FragmentInterface)context;
				
				SpinnerSourceEntity doctor = (SpinnerSourceEntity)parent.getDoctorSelected().getSelectedItem();
				workDayData.get(position).setCOLUMN26(doctor.getValue());
				workDayData.get(position).setCOLUMN27(doctor.getText());
				workDayData.get(position).setCOLUMN28(parent.getWorkplaceSelected().getValue());
				//就诊开始时间  建议值
				workDayData.get(position).setCOLUMN24("13:30");
				//就诊结束时间 建议值
				workDayData.get(position).setCOLUMN25("14:00");
				
				ResponseEntity patient = ((Fragment_AB01.FragmentInterface)context).getPatient();
				
				if (patient != null)
				{	
				workDayData.get(position).setCOLUMN20(patient.getCOLUMN4());//clinicPlaceId
				workDayData.get(position).setCOLUMN21(patient.getCOLUMN10());//clinicPlace
				workDayData.get(position).setCOLUMN22(patient.getCOLUMN11());
				workDayData.get(position).setCOLUMN23(patient.getCOLUMN8());//clinicSn
				workDayData.get(position).setCOLUMN13(patient.getCOLUMN13());

				}
				workDayData.get(position).setCOLUMN28(((Fragment_AB01.FragmentInterface)context).getWorkplaceSelected().getValue());
				gotoNewPatient.putExtra("ORG_BOOK_DATA", bookingDay);
				gotoNewPatient.putExtra("TRANSFER_DATA_KEY", workDayData.get(position));
				((Activity)context).startActivityForResult(gotoNewPatient, IntentCode.ASS_APPLY_LIST_TO_BOOK_ADD);
			}
		});

		return convertView;
	}

	
    /**
     * Returns a new list of PatientEntity built from each booking whose COLUMN2 equals the given
     * day and whose COLUMN4 equals the half-day flag, in bookingData order. No match gives an
     * empty list; for example, PM_FLAG keeps only that day's afternoon bookings.
     */
    private ArrayList<PatientEntity> getCurrentDayBookingData(String currentData, String ampmFlag){
    	ArrayList<PatientEntity> filterData = new ArrayList<PatientEntity>();
    	Fragment_AB01.FragmentInterface parent = (Fragment_AB01.FragmentInterface)context;
    	SpinnerSourceEntity doctor = (SpinnerSourceEntity)parent.getDoctorSelected().getSelectedItem();
    	for(int i = 0;i<bookingData.size();i++){
    		ResponseEntity item = bookingData.get(i);
    		if(item.getCOLUMN2().equals(currentData) && item.getCOLUMN4().equals(ampmFlag)){
    			PatientEntity entity = new PatientEntity();
    			entity.setBookSn(item.getCOLUMN1());
    			entity.setPatientPhone(item.getCOLUMN16());
    			entity.setPatientId(item.getCOLUMN22());
    			entity.setPatientName(item.getCOLUMN9());
    			entity.setClinic_date(item.getCOLUMN2());  	
    			entity.setClinic_time_from(item.getCOLUMN7());
    			entity.setClinic_time_to(item.getCOLUMN8());
    			entity.setClinicPlace(item.getCOLUMN21());
    			entity.setClinic_item(item.getCOLUMN28());
    			entity.setClinic_item_title(item.getCOLUMN11());
    			entity.setIsMyPatient(item.getCOLUMN24());
    			entity.setVisitType(item.getCOLUMN12());
    			entity.setClinic_place_id(item.getCOLUMN20());
    			entity.setBookSn(item.getCOLUMN1());
    			entity.setClinicSn(item.getCOLUMN23());            
    			entity.setDataType(item.getCOLUMN13());
    			entity.setClinic_item_id(item.getCOLUMN10());
    			entity.setPatientRemark(item.getCOLUMN19());
    			entity.setOrderSn(item.getCOLUMN26());
    			// With no doctor selected, the entity's doctor id stays unset instead of failing.
    			if(doctor != null){
    				entity.setDoctorId(doctor.getValue());
    			}
    			entity.setDiseaseContent(item.getCOLUMN27());
    			filterData.add(entity);
    		}
    	}
    	return filterData;
	}

	/**
	 * Contract for a host that reports the current search mode and the selected workplace.
	 */
	public interface Adapter_AB01_Interface{
    	public Activity_AB01.searchType getSelectMode();
    	public  SpinnerSourceEntity getWorkplaceSelected();
	}
}
