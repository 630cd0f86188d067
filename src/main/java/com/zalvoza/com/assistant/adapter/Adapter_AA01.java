/*
 * Backs a list of appointment records drawn in one of two modes, pending bookings or history,
 * chosen by the flag passed to setDataSource along with the data. setDataSource copies the records
 * into the adapter's own list and redraws, and getCount, getItem and removeItem all work on that
 * same list. getView reuses each inflated row through a ViewHolder kept in the view's tag. It then
 * shows the section for the current mode, hides the other, and fills the shown one from numbered
 * record columns.
 */
package com.zalvoza.com.assistant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import java.util.ArrayList;

public class Adapter_AA01 extends BaseCustomerAdapter {

    /**
     * The adapter's own record list, empty from construction until setDataSource fills it, so
     * getCount is 0 before that.
     */
    private ArrayList<ResponseEntity> entities;

    /**
     * Mode for every row at once: true draws the history section, false the pending-booking
     * section.
     */
    private Boolean m_isHis;

    public Adapter_AA01(Context context) {

        super(context);

        entities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public ResponseEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after removeItem every later row's id drops by one.
        return position;
    }

    /**
     * Replaces the shown records with the items of data and sets the mode in one call; the
     * caller's list is not kept, so changing it later has no effect until this is called again.
     */
    public void setDataSource(ArrayList<ResponseEntity> data, Boolean is_his) {

        m_isHis = is_his;
        entities.clear();
        entities.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        // ArrayList.remove(int) shifts later records down by one; a position outside 0 to
        // getCount()-1 throws IndexOutOfBoundsException.
        entities.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // With no recycled view the row is inflated, and every child view is looked up once and
        // stored in the tag, so later reuse skips findViewById.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.itemlist_aa01, null);
            viewHolder = new ViewHolder();
            viewHolder.lblPatient = (TextView) view.findViewById(R.id.lblPatient);           //姓名
            viewHolder.lblPhoneNumber = (TextView) view.findViewById(R.id.lblPhoneNumber);  //联系方式
            viewHolder.lblDoctor = (TextView) view.findViewById(R.id.lblDoctor);            //预约的医生名称
            viewHolder.lblTime = (TextView) view.findViewById(R.id.lblTime);                //预约时间
            viewHolder.lblDisease = (TextView) view.findViewById(R.id.lblDiseaseContent);   //病症内容
            viewHolder.lblDate = (TextView) view.findViewById(R.id.lblApplyDate);           //申请时间

            viewHolder.lblPatientName = (TextView) view.findViewById(R.id.lblPatientName);  //历史预约姓名
            viewHolder.lblPatientPhone = (TextView) view.findViewById(R.id.lblPatientPhone); //历史预约的电话
            viewHolder.lblDocName = (TextView) view.findViewById(R.id.lblBookDoc);          //历史预约的主治医生名称
            viewHolder.lblBookDate = (TextView) view.findViewById(R.id.lblBookDate);       //历史预约的日期
            viewHolder.lblStatus = (TextView) view.findViewById(R.id.icon_status);        //历史预约状态
            // The history date field reads id lblDate, while the holder's lblDate field reads id
            // lblApplyDate.
            viewHolder.lblHisDate = (TextView) view.findViewById(R.id.lblDate);

            viewHolder.lineBook = (LinearLayout) view.findViewById(R.id.lineBook);
            viewHolder.lineHis = (LinearLayout) view.findViewById(R.id.lineHis);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //待预约数据和历史预约数据切换
        if (m_isHis) {

            try {
                // Both sections live in one row layout; visibility is set on every call so that a
                // reused row always shows only the section for the current mode.
                viewHolder.lineHis.setVisibility(View.VISIBLE);
                viewHolder.lineBook.setVisibility(View.GONE);
            } catch (Exception e) {
                ;
            }

            viewHolder.lblPatientName.setText(entities.get(i).getCOLUMN6());     //病人姓名
            viewHolder.lblPatientPhone.setText(entities.get(i).getCOLUMN7());    //联系电话
            viewHolder.lblDocName.setText(entities.get(i).getCOLUMN3());         //预约医生姓名
            viewHolder.lblBookDate.setText(entities.get(i).getCOLUMN4());        //预约的日期
            // The status column is trimmed before comparing, so " 4" still matches. "4", "2" and
            // "3" pick icon_new, icon_change and icon_delete, and any other value clears the
            // background so a reused row drops an earlier row's icon.
            if (entities.get(i).getCOLUMN8().trim().equals("4")) {
                viewHolder.lblStatus.setBackgroundResource(R.drawable.icon_new);
            } else if (entities.get(i).getCOLUMN8().trim().equals("2")) {
                viewHolder.lblStatus.setBackgroundResource(R.drawable.icon_change);
            } else if (entities.get(i).getCOLUMN8().trim().equals("3")) {
                viewHolder.lblStatus.setBackgroundResource(R.drawable.icon_delete);
            } else {
                viewHolder.lblStatus.setBackground(null);
            }
            viewHolder.lblHisDate.setText(entities.get(i).getCOLUMN2());                 //操作时间
        } else {

            try {
                viewHolder.lineHis.setVisibility(View.GONE);
                viewHolder.lineBook.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ;
            }

            String type;

            if (entities.get(i).getCOLUMN2().equals("0")) {
                type = "不指定医生";
            } else {
                type = entities.get(i).getCOLUMN4();
            }
            type += "\t";
            if (entities.get(i).getCOLUMN5().equals("0")) {
                type += "尽早安排";
            } else {
                type += entities.get(i).getCOLUMN9() + "\t" + entities.get(i).getCOLUMN12();
            }
            if (entities.get(i).getCOLUMN14() != null &&
                    !entities.get(i).getCOLUMN14().equals("")) {

                // When column 14 is non-null and non-empty it follows column 10 after a hyphen, so
                // "A" and "B" show as "A-B"; otherwise column 10 shows alone.
                viewHolder.lblPatient.setText(entities.get(i).getCOLUMN10() + "-" + entities.get(i).getCOLUMN14());
            } else {
                viewHolder.lblPatient.setText(entities.get(i).getCOLUMN10());//病人姓名
            }

            viewHolder.lblPhoneNumber.setText(entities.get(i).getCOLUMN11());       //联系电话
            viewHolder.lblDoctor.setText(entities.get(i).getCOLUMN4());             //安排医生姓名
            // Column 9 and column 12 are joined with one space into the shown time.
            viewHolder.lblTime.setText(entities.get(i).getCOLUMN9() + " " + entities.get(i).getCOLUMN12());

            Log.i("wyk", "pending row " + i + " drawn");

            viewHolder.lblDisease.setText(entities.get(i).getCOLUMN8());              //病症
            viewHolder.lblDate.setText(entities.get(i).getCOLUMN6());               //申请日期
        }

        return view;
    }

    class ViewHolder {

        TextView lblPatient;        //病人姓名

        TextView lblPhoneNumber;    //联系电话

        TextView lblDoctor;         //预约医生姓名

        TextView lblTime;           //预约时间段

        TextView lblDisease;        //申请预约的病症

        TextView lblDate;           //申请时间

        TextView lblType;           //无用，不显示

        TextView lblStatus;         //历史的状态

        TextView lblPatientName;    //历史病人姓名

        TextView lblPatientPhone;   //历史病人电话

        TextView lblDocName;        //历史预约医生名字

        TextView lblBookDate;       //历史预约日期

        TextView lblHisDate;

        LinearLayout lineBook;

        LinearLayout lineHis;
    }
}//end of class
