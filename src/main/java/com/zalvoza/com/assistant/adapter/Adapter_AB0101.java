/*
 * Renders one half-day's booking list inside a working-day row; each item shows the booked time
 * range, the clinic item and the patient name from a PatientEntity. The list and the context come
 * from AbstractBookListAdapter's fields. When rows are clickable, a tap opens Activity_AB02 for a
 * result with that entity; otherwise the detail icon is hidden. Both constructors read the host's
 * current patient, so the context must implement Fragment_AB01.FragmentInterface, and clicks also
 * need it to be an Activity.
 */
package com.zalvoza.com.assistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvoza.com.assistant.Activity.Activity_AB02;
import com.zalvoza.com.assistant.Activity.Fragment_AB01;
import com.zalvoza.com.assistant.Interface.AbstractBookListAdapter;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;

import java.util.List;

public class Adapter_AB0101 extends AbstractBookListAdapter{
	public static final String TRANSFER_DATA_KEY = "PATIENT_INFO";
	private LayoutInflater inflater;
	private Boolean m_ClickAble = true;
	private ResponseEntity bookDetail;
	public Adapter_AB0101(Context context, List<PatientEntity> patientEntities) {
		super(context, patientEntities);
		bookDetail = ((Fragment_AB01.FragmentInterface)context).getPatient();
	}
		
	public Adapter_AB0101(Context context, List<PatientEntity> patientEntities,Boolean clickAble) {
		super(context,patientEntities);
		m_ClickAble = clickAble;
		bookDetail = ((Fragment_AB01.FragmentInterface)context).getPatient();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate( R.layout.itemlist_ab01_0102, null);
		}
		// p is final so the click listener can capture the entity at this position.
		final PatientEntity p = data.get(position);
		
		final TextView txtTime = (TextView) convertView.findViewById(R.id.lblBookTime);
		final TextView txtClinicItem = (TextView) convertView.findViewById(R.id.lblClinicItem);
		TextView txtName = (TextView) convertView.findViewById(R.id.lblPatientName);

		
		txtTime.setText(p.getClinic_time_from()+"-"+p.getClinic_time_to());
		// A clinic item id of "0" shows the item alone; any other id shows the title, two tabs and
		// then the item. A null id throws.
		if(p.getClinic_item_id().equals("0")){
			txtClinicItem.setText(p.getClinic_item());
		}else{
			txtClinicItem.setText(p.getClinic_item_title()+"\t\t"+p.getClinic_item());
		}
		
		txtName.setText(p.getPatientName());
		
		// m_ClickAble is fixed per adapter, so every recycled row gets the same
		// listener-or-hidden-icon treatment and none needs a listener removed.
		convertView.setClickable(m_ClickAble);
		
		if(m_ClickAble)
		{
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent gotoNewPatient = new Intent(context, Activity_AB02.class);
					// Sends the tapped entity to Activity_AB02; the result comes back with request
					// code ASS_APPLY_LIST_TO_BOOK_EDIT.
					gotoNewPatient.putExtra("TRANSFER_DATA_KEY", p);
					((Activity)context).startActivityForResult(gotoNewPatient, IntentCode.ASS_APPLY_LIST_TO_BOOK_EDIT);
				}
			});
		}else{
			convertView.findViewById(R.id.icon_detail).setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
