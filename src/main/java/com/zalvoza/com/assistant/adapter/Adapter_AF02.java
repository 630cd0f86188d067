/*
 * Shows each organisation in the list as one line of the platform's simple_list_item_1 layout,
 * with the text taken from COLUMN3. Rows are read back from m_DataSource by position.
 */
package com.zalvoza.com.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvoza.com.assistant.model.ResponseEntity;

import java.util.ArrayList;

/**
 * The assistant's organisations (assOrgLst), one row each showing the name (COLUMN3).
 */
public class Adapter_AF02 extends BaseCustomerAdapter<ResponseEntity> {

	public Adapter_AF02(Context context, ArrayList<ResponseEntity> orgList) {
		super(context);
		setDataSource(orgList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An existing convertView is reused. A new row is inflated against the parent without
		// being attached to it.
		if (convertView == null)
			convertView = LayoutInflater.from(m_Context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(m_DataSource.get(position).getCOLUMN3());
		return convertView;
	}
}
