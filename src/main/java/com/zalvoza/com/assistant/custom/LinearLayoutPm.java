/*
 * A LinearLayout that inflates its list layout into itself in its only constructor, which takes
 * attributes as XML inflation supplies them. setListView attaches an adapter first and then sets
 * the list's height from its rows, since that measurement needs the adapter.
 */
package com.zalvoza.com.assistant.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvoza.com.assistant.Interface.AbstractBookListAdapter;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.tools.Utility;

public class LinearLayoutPm extends LinearLayout{

	private LayoutInflater inflater;
	private ListView lv;
	public LinearLayoutPm(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        lv = (ListView)inflater.inflate(R.layout.itemlist_da01_pm, this).findViewById(R.id.listview_pm);
     
    }
	
	
	public void setListView(AbstractBookListAdapter abstractBookListAdapter){
		lv.setAdapter(abstractBookListAdapter);
		Utility.setListViewHeightBasedOnChildren(lv);
	}
	
}
