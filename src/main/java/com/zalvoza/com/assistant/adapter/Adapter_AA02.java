/*
 * Draws one row per record from the base class's m_DataSource, generic over ResponseEntity
 * subtypes so that getItem returns the element type chosen by the caller. Child views are found
 * once after inflation and kept in a ViewHolder tag. Each getView then rewrites five text fields
 * from columns 4, 9, 10, 11 and 14 of the record at that position.
 */
package com.zalvoza.com.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

public class Adapter_AA02<T extends ResponseEntity> extends BaseCustomerAdapter<T> {

    public Adapter_AA02(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Count and items come from m_DataSource of BaseCustomerAdapter; this class never fills
        // that list itself.
        return m_DataSource.size();
    }

    @Override
    public T getItem(int i) {
        return m_DataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        ViewHolder viewholder;
        // Inflate only when no view is handed back for reuse; the tag set below is what the else
        // branch reads.
        if (view == null) {
            view = LayoutInflater.from(m_Context)
                    .inflate(R.layout.itemlist_aa02, null);

            viewholder = new ViewHolder();
            viewholder.lblDocName = (TextView) view.findViewById(R.id.lblDocName); //预约的医生名字
            viewholder.lblBookDate = (TextView) view.findViewById(R.id.lblBookDate); //预约的日期
            viewholder.lblPatientName = (TextView) view.findViewById(R.id.lblPatientName); //病人名字
            viewholder.lblPatientPhone = (TextView) view.findViewById(R.id.lblPatientPhone);//联系电话
            viewholder.lblProcessDate = (TextView) view.findViewById(R.id.lblProcessDate);//已处理的日期

            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        // All five fields are set on every call, so a reused row never keeps text from the record
        // it showed before.
        viewholder.lblDocName.setText(m_DataSource.get(position).getCOLUMN4());         //预约医生名字
        viewholder.lblBookDate.setText(m_DataSource.get(position).getCOLUMN9());        //预约日期
        viewholder.lblPatientName.setText(m_DataSource.get(position).getCOLUMN10());    //病人名字
        viewholder.lblPatientPhone.setText(m_DataSource.get(position).getCOLUMN11());   //电话
        viewholder.lblProcessDate.setText(m_DataSource.get(position).getCOLUMN14());    //已处理的日期

        return view;

    }

    class ViewHolder {

        TextView lblDocName;

        TextView lblBookDate;

        TextView lblPatientName;

        TextView lblPatientPhone;

        TextView lblProcessDate;
    }
}//end of class
