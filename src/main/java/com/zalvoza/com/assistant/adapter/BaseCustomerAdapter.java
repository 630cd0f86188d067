/*
 * Keeps the Context and the adapter's own list of items for the list adapters built on it, while
 * subclasses supply getView. setDataSource and removeItem change that list and then call
 * notifyDataSetChanged, so the attached list redraws.
 */
package com.zalvoza.com.assistant.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseCustomerAdapter<T> extends BaseAdapter{

	protected Context m_Context = null;
	protected ArrayList<T> m_DataSource = new ArrayList<T>();

	public BaseCustomerAdapter(Context context) {
		this.m_Context = context;
	}
	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list are
	 * not seen. A null list throws.
	 */
	public void setDataSource(ArrayList<T> list) {
		m_DataSource.clear();
		m_DataSource.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * A position outside 0..size-1 throws IndexOutOfBoundsException. The items after it each move
	 * down one position.
	 */
	public void removeItem(int position){
		m_DataSource.remove(position);
		this.notifyDataSetChanged();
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
		// The id is the position, so after a removal the same item reports a different id.
		return position;
	}
	
}
