/*
 * Binds each ResponseEntity to a row with a text label and a tick icon, taking the items from the
 * list kept by BaseCustomerAdapter, which setDataSource replaces. A row view is inflated only when
 * the list offers none to reuse. A ViewHolder stored in the view's tag keeps the looked-up
 * children, so a reused row skips findViewById and only has its content reset.
 */
package com.zalvoza.com.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

public class Adapter_DR11<T extends ResponseEntity> extends BaseCustomerAdapter<T> {
	
	public Adapter_DR11(Context context) {
		super(context);
	}


	@Override
	public int getCount() {
		return m_DataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return m_DataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			convertView = LayoutInflater.from(m_Context).inflate(R.layout.itemlist_dr11, null);
			viewHolder = new ViewHolder();
			
			viewHolder.lblLabel = (TextView) convertView.findViewById(R.id.lblLabel);
			viewHolder.imageViewTick = (ImageView) convertView.findViewById(R.id.imageViewLabel);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.lblLabel.setText(m_DataSource.get(position).getCOLUMN2());
		// A null or "0" COLUMN3 shows the unselected tick, and any other value, such as "1", shows
		// the selected one. Both branches set the background, so a reused row never keeps the tick
		// of the row it showed before.
		if(m_DataSource.get(position).getCOLUMN3() == null || m_DataSource.get(position).getCOLUMN3().equals("0")){
			viewHolder.imageViewTick.setBackgroundResource(R.drawable.icon_tick_unselect);
		}else{
			viewHolder.imageViewTick.setBackgroundResource(R.drawable.icon_tick_select);
		}

		return convertView;
	}

	class ViewHolder {
		TextView lblLabel;
		ImageView imageViewTick;
	}
}
