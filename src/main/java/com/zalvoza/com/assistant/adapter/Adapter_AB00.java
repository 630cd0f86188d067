/*
 * Draws a week of working days, one row per day, each with a morning and an afternoon sublist of
 * bookings filtered from one shared booking list. setDataSource or the three-argument constructor
 * supplies the day and booking lists. getView hides or shows each half from the day's columns,
 * builds fresh sub-adapters from getCurrentDayBookingData and hands them to the custom morning and
 * afternoon layouts. The two add buttons write the chosen patient, the day, a fixed time slot and
 * the workplace into the day's record, then start Activity_AB03 for a result with that record. The
 * context is cast to two fragment interfaces and to Activity, so it must be an Activity that
 * implements both.
 */
package com.zalvoza.com.assistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvoza.com.assistant.Activity.Activity_AB03;
import com.zalvoza.com.assistant.Activity.Fragment_AB01;
import com.zalvoza.com.assistant.Activity.Fragment_AB02;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.custom.LinearLayoutAm;
import com.zalvoza.com.assistant.custom.LinearLayoutPm;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;

import java.util.ArrayList;

/**
 * 整周日期列表的适配器
 */
public class Adapter_AB00 extends BaseCustomerAdapter {


    /**
     * Kept alongside the base class's m_Context for building intents and for the casts made in the
     * click handlers.
     */
    private Context context;
    /**
     * Passed to getCurrentDayBookingData for the morning and afternoon lists.
     */
    public static final String AM_FLAG = "1";
    public static final String PM_FLAG = "2";

    /**
     * Cast from the context at construction, so every constructor throws ClassCastException unless
     * the context implements Fragment_AB01.FragmentInterface; it supplies the chosen patient and
     * workplace when an add button is pressed.
     */
    private Fragment_AB01.FragmentInterface parent;

    /**
     * Passed to every sub-adapter; true unless the constructor taking a boolean sets it.
     */
    private boolean m_Clickable = true;

    /**
     * One record per day: column 1 is the day key matched against bookings, column 2 is the
     * weekday text, and column 4 or 5 equal to "0" hides the morning or afternoon section. The add
     * buttons also write columns 13, 20 to 22 and 24 to 28 into these records.
     */
    private ArrayList<ResponseEntity> workDayData;

    /**
     * All bookings for the shown days; getCurrentDayBookingData picks each day's morning or
     * afternoon share.
     */
    private ArrayList<ResponseEntity> bookingData;

    public Adapter_AB00(Context con) {

        super(con);

        context = con;
        workDayData = new ArrayList<>();
        parent = (Fragment_AB01.FragmentInterface) context;
        bookingData = new ArrayList<>();
    }

    /**
     * Keeps the given lists themselves rather than copies, so a later setDataSource clears and
     * refills the caller's lists.
     */
    public Adapter_AB00(Context con, ArrayList<ResponseEntity> workDays, ArrayList<ResponseEntity> bookings) {

        super(con);

        context = con;

        workDayData = workDays;
        parent = (Fragment_AB01.FragmentInterface) context;
        bookingData = bookings;
    }

    public Adapter_AB00(Context con, boolean clickable) {

        super(con);

        m_Clickable = clickable;
        context = con;
        workDayData = new ArrayList<>();
        parent = (Fragment_AB01.FragmentInterface) context;
        bookingData = new ArrayList<>();
    }

    /**
     * Copies the items of both lists into the adapter's lists and redraws; the row count follows
     * workDays only.
     */
    public void setDataSource(ArrayList<ResponseEntity> workDays, ArrayList<ResponseEntity> bookings) {

        workDayData.clear();
        workDayData.addAll(workDays);
        bookingData.clear();
        bookingData.addAll(bookings);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return workDayData.size();
    }

    @Override
    public Object getItem(int position) {

        return workDayData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        // No ViewHolder is kept, so child views are looked up again on every call, recycled or
        // not.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.itemlist_ab01, null);
        }

        LinearLayoutAm lineAm = (LinearLayoutAm) view.findViewById(R.id.linearlayouttwo);
        LinearLayoutPm linePm = (LinearLayoutPm) view.findViewById(R.id.linearlayoutthird);
        TextView txtOrderRq = (TextView) view.findViewById(R.id.order_rq); //日期
        TextView txtWeekDay = (TextView) view.findViewById(R.id.order_xq); //星期
        ImageButton btnAmAdd = (ImageButton) view.findViewById(R.id.btnAmAdd);
        ImageButton btnPmAdd = (ImageButton) view.findViewById(R.id.btnPmAdd);

        String bookingDay = workDayData.get(position).getCOLUMN1();

        if (workDayData.get(position).getCOLUMN4().equals("0")) {

            lineAm.setVisibility(View.GONE);
        } else {

            lineAm.setVisibility(View.VISIBLE);
        }

        // Hiding the afternoon also hides the separator inside the morning section, so no divider
        // is left with nothing below it.
        if (workDayData.get(position).getCOLUMN5().equals("0")) {

            linePm.setVisibility(View.GONE);
            lineAm.findViewById(R.id.lineSeparate).setVisibility(View.GONE);
        } else {

            linePm.setVisibility(View.VISIBLE);
            lineAm.findViewById(R.id.lineSeparate).setVisibility(View.VISIBLE);
        }

        // Two new sub-adapters are built on every call, each from its own pass over the whole
        // booking list.
        Adapter_AB0101 adapter_ab0101 = new Adapter_AB0101(m_Context, getCurrentDayBookingData(bookingDay, AM_FLAG), m_Clickable);
        Adapter_AB0102 adapter_ab0102 = new Adapter_AB0102(m_Context, getCurrentDayBookingData(bookingDay, PM_FLAG), m_Clickable);

        lineAm.setListView(adapter_ab0101);
        linePm.setListView(adapter_ab0102);

        txtWeekDay.setText(workDayData.get(position).getCOLUMN2());            //星期几

        // The handler keeps the final position, so it writes into the record of the day this row
        // showed when it was last drawn. Patient columns are written only when getPatient returns
        // non-null; otherwise the record keeps values from an earlier click. The morning button
        // always uses the slot 08:00 to 08:30.
        btnAmAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Activity_AB03.class);

                ResponseEntity r = parent.getPatient();
                if (r != null) {

                    workDayData.get(position).setCOLUMN20(r.getCOLUMN4());
                    workDayData.get(position).setCOLUMN21(r.getCOLUMN10());
                    workDayData.get(position).setCOLUMN22(r.getCOLUMN11());
                    workDayData.get(position).setCOLUMN13(r.getCOLUMN13());
                }

                workDayData.get(position).setCOLUMN26(workDayData.get(position).getCOLUMN1());
                workDayData.get(position).setCOLUMN27(workDayData.get(position).getCOLUMN2());

                workDayData.get(position).setCOLUMN24("08:00");

                workDayData.get(position).setCOLUMN25("08:30");

                // The context is cast to Fragment_AB02.FragmentAB02Interface here, so it must
                // implement that interface too; its current selected day goes in as ORG_BOOK_DATA.
                intent.putExtra("ORG_BOOK_DATA", ((Fragment_AB02.FragmentAB02Interface) context).getCurrentSelectDay());

                workDayData.get(position).setCOLUMN28(parent.getWorkplaceSelected().getValue());

                // The extra needs ResponseEntity to be Serializable.
                intent.putExtra("TRANSFER_DATA_KEY", workDayData.get(position));

                ((Activity) context).startActivityForResult(intent, IntentCode.ASS_APPLY_LIST_TO_BOOK_ADD);
            }
        });

        // Mirrors the morning handler with the fixed slot 13:30 to 14:00. It writes column 28
        // before the day columns, which changes nothing since all are set before the record is put
        // into the intent.
        btnPmAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Activity_AB03.class);

                ResponseEntity r = ((Fragment_AB01.FragmentInterface) context).getPatient();
                if (r != null) {
                    workDayData.get(position).setCOLUMN20(r.getCOLUMN4());
                    workDayData.get(position).setCOLUMN21(r.getCOLUMN10());
                    workDayData.get(position).setCOLUMN22(r.getCOLUMN11());
                    workDayData.get(position).setCOLUMN13(r.getCOLUMN13());
                }

                workDayData.get(position).setCOLUMN28(parent.getWorkplaceSelected().getValue());
                workDayData.get(position).setCOLUMN26(workDayData.get(position).getCOLUMN1());
                workDayData.get(position).setCOLUMN27(workDayData.get(position).getCOLUMN2());

                workDayData.get(position).setCOLUMN24("13:30");

                workDayData.get(position).setCOLUMN25("14:00");

                intent.putExtra("ORG_BOOK_DATA", ((Fragment_AB02.FragmentAB02Interface) context).getCurrentSelectDay());

                intent.putExtra("TRANSFER_DATA_KEY", workDayData.get(position));
                ((Activity) context).startActivityForResult(intent, IntentCode.ASS_APPLY_LIST_TO_BOOK_ADD);
            }
        });

        return view;
    }

    /**
     * Scans every booking and keeps those whose column 24 equals the given day and whose column 4
     * equals the half flag, mapped to PatientEntity in booking-list order. For example, a booking
     * whose column 24 equals bookingDay and whose column 4 is "2" lands only in the afternoon
     * list; an empty booking list gives an empty result.
     */
    private ArrayList<PatientEntity> getCurrentDayBookingData(String currentData, String ampmFlag) {

        ArrayList<PatientEntity> filterData = new ArrayList<>();

        for (int i = 0; i < bookingData.size(); i++) {

            ResponseEntity r = bookingData.get(i);

            if (r.getCOLUMN24().equals(currentData)) { //当前天相同

                if (r.getCOLUMN4().equals(ampmFlag)) {

                    PatientEntity p = new PatientEntity();

                    p.setBookSn(r.getCOLUMN1());
                    p.setPatientPhone(r.getCOLUMN16());
                    p.setPatientId(r.getCOLUMN22());
                    p.setPatientName(r.getCOLUMN9());
                    p.setClinic_date(r.getCOLUMN2());
                    p.setClinic_time_from(r.getCOLUMN7());
                    p.setClinic_time_to(r.getCOLUMN8());
                    p.setClinicPlace(r.getCOLUMN21());
                    p.setClinic_item_id(r.getCOLUMN10());
                    p.setClinic_item(r.getCOLUMN28());
                    p.setClinic_item_title(r.getCOLUMN11());
                    p.setIsMyPatient(r.getCOLUMN24());
                    p.setVisitType(r.getCOLUMN12());
                    p.setClinic_place_id(r.getCOLUMN20());


                    //传递要修改的预约对象
                    p.setBookSn(r.getCOLUMN1());
                    p.setClinicSn(r.getCOLUMN23());

                    p.setDataType(r.getCOLUMN13());

                    p.setPatientRemark(r.getCOLUMN19());

                    p.setOrderSn(r.getCOLUMN26());

                    p.setDoctorId(r.getCOLUMN24());

                    //传递病症内容
                    p.setDiseaseContent(r.getCOLUMN27());
                    filterData.add(p);
                }
            }
        }
        return filterData;
    }



}
