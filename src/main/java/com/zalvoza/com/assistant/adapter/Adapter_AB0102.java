/*
 * Renders the afternoon booking list of a working-day row in the same way as Adapter_AB0101: a
 * time range, clinic item and patient name per PatientEntity, using AbstractBookListAdapter's list
 * and context. Unlike that adapter, its constructors do not read the host's patient, so only the
 * click handler needs the context to be an Activity.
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
import com.zalvoza.com.assistant.Interface.AbstractBookListAdapter;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.model.PatientEntity;

import java.util.List;

public class Adapter_AB0102 extends AbstractBookListAdapter {
	private LayoutInflater inflater;
	private Boolean m_ClickAble = true;

	/**
	 * Leaves m_ClickAble at true, so rows built through this constructor always open the detail
	 * screen on tap.
	 */
	protected Adapter_AB0102(Context context,
			List<PatientEntity> patientEntities) {
		super(context, patientEntities);
	}

	public Adapter_AB0102(Context context,
			List<PatientEntity> patientEntities, Boolean clickAble) {
		super(context, patientEntities);
		m_ClickAble = clickAble;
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
		final PatientEntity p = data.get(position);
		
		final TextView txtTime = (TextView) convertView.findViewById(R.id.lblBookTime);
		final TextView txtClinicItem = (TextView) convertView.findViewById(R.id.lblClinicItem);
		TextView txtName = (TextView) convertView.findViewById(R.id.lblPatientName);

		
		txtTime.setText(p.getClinic_time_from()+"-"+p.getClinic_time_to());
		// An id of "0" shows the clinic item alone; any other id prefixes it with the title and
		// two tabs.
		if(p.getClinic_item_id().equals("0")){
			txtClinicItem.setText(p.getClinic_item());
		}else{
			txtClinicItem.setText(p.getClinic_item_title()+"\t\t"+p.getClinic_item());
		}
		
		txtName.setText(p.getPatientName());
		
		// Rows are marked clickable whatever m_ClickAble is; only the listener and the detail icon
		// depend on it.
		convertView.setClickable(true);
		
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
