/*
 * Binds each ResponseEntity to a row with two labels and a thumbnail, handing the picture to
 * ImageLoaderHelper. Count, items and ids are inherited from BaseCustomerAdapter, so the list
 * given to setDataSource decides what is shown. Rows are reused: a ViewHolder saved in the view's
 * tag keeps the looked-up children, and each call resets the text and picture for its position.
 */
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

public class Adapter_DR14<T extends ResponseEntity> extends BaseCustomerAdapter<T> {

    public Adapter_DR14(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            LayoutInflater listInflater = (LayoutInflater) m_Context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_* attributes on the layout's root are not applied,
            // and the ListView sizes the row itself.
            convertView = listInflater.inflate(R.layout.itemlist_dr14, null);
            viewHolder = new ViewHolder();

            viewHolder.lblDocName = (TextView) convertView.findViewById(R.id.lblDocName);
            viewHolder.lblHospital = (TextView) convertView.findViewById(R.id.lblHospital);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imageViewThumb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // A picture is requested for every row, so a reused row's old image gives way to the load
        // for this position. COLUMN3 is appended as a path, so "/a.jpg" becomes the host followed
        // by "/a.jpg".
        ImageLoaderHelper.displayImage(m_Context,"http://app.server.example" + m_DataSource.get(position).getCOLUMN3(), viewHolder.imgView);
        viewHolder.lblDocName.setText(m_DataSource.get(position).getCOLUMN1());
        viewHolder.lblHospital.setText(m_DataSource.get(position).getCOLUMN8());

        return convertView;

    }

    class ViewHolder {
        TextView lblDocName;
        TextView lblHospital;
        ImageView imgView;
    }
}
