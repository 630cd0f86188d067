/*
 * A LinearLayout that inflates a list layout into itself and keeps the ListView found in it.
 * setListView attaches an adapter and then sets the list's height from its rows through Utility.
 * Only the two-argument constructor inflates, so with the one-argument constructor lv stays null
 * and setListView throws NullPointerException.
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

public class LinearLayoutAm extends LinearLayout {

	private AbstractBookListAdapter abstractBookListAdapter;

	private LayoutInflater inflater;
	private ListView lv;

	public LinearLayoutAm(Context context) {
		super(context);
	}
	   public LinearLayoutAm(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	        lv = (ListView)inflater.inflate(R.layout.itemlist_da01_am, this).findViewById(R.id.listview_am);
	       

	    }
	 
	    
	  public void setListView(AbstractBookListAdapter abstractBookListAdapter) {
          this.lv.setAdapter(abstractBookListAdapter);
          // The height can only be worked out after setAdapter, because it is measured from the
          // adapter's rows.
          Utility.setListViewHeightBasedOnChildren(lv);
          
      }

	
	
}
