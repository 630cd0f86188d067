package com.zalvoza.com.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.custom.ImageLoaderHelper;
import com.zalvoza.com.assistant.model.ResponseEntity;

/**
 * Row adapter showing a title, an address and a thumbnail for each entry of the data source.
 */
public class Adapter_DR09<T extends ResponseEntity> extends BaseCustomerAdapter<T> {
	
	public Adapter_DR09(Context context) {
		super(context);
	}
	
	@Override
	public int getCount() {
		return m_DataSource.size();
	}

	@Override
	public T getItem(int position) {
		return m_DataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A row is inflated once and its child views are kept in the tag, so recycled rows skip
		// the lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(m_Context).inflate(R.layout.itemlist_dr09, null);
			viewHolder = new ViewHolder();
			
			viewHolder.lblAddress = (TextView) convertView.findViewById(R.id.lblAdress);
			viewHolder.lblWorkPlaceTitle = (TextView) convertView.findViewById(R.id.lblWorkPlaceName);
			viewHolder.workThumb = (ImageView) convertView.findViewById(R.id.imageViewThumb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.lblWorkPlaceTitle.setText(m_DataSource.get(position).getCOLUMN2());
		viewHolder.lblAddress.setText(m_DataSource.get(position).getCOLUMN4());

		// An empty COLUMN8, or one containing "default" in any letter case, gets the built-in
		// icon; the null uri drops a recycled row's picture (and its pending load) over it. Any
		// other value is appended to the host as a path. COLUMN8 must not be null.
		if(m_DataSource.get(position).getCOLUMN8().equals("") || m_DataSource.get(position).getCOLUMN8().toLowerCase().contains("default")){
			viewHolder.workThumb.setBackgroundResource(R.drawable.icon_workplace_default);
			ImageLoaderHelper.displayImage(m_Context, null, viewHolder.workThumb);
		}else{
			String url = "http://app.server.example" + m_DataSource.get(position).getCOLUMN8();
			ImageLoaderHelper.displayImage(m_Context,url,viewHolder.workThumb);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView lblAddress;
		TextView lblWorkPlaceTitle;
		ImageView workThumb;
	}
}
