/*
 * Drives a booking form that creates an appointment from a ResponseEntity passed in the intent,
 * then hands off to a summary screen. onCreate reads the entity, looks up the views and fills
 * them. Patient fields that arrive filled are locked read-only. The add button validates the
 * fields and posts them through BatonRestClient. The success callback packs the shown values into
 * a PatientEntity and opens Activity_AB04. Whatever that screen returns, this one finishes too.
 * Two linked spinners pick the visit category and sub-item, and time pickers edit the start and
 * end fields.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.custom.CustomerTimePicker;
import com.zalvoza.com.assistant.model.PatientEntity;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.zalvoza.com.assistant.tools.ClinicItemSpinnerHelper;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Activity_AB03 extends FragmentBaseActivity {

    private EditText txtBookDay;
    private TextView lblDocName;
    private EditText txtStartTime;
    private EditText txtEndTime;
    private String bookingDay;

    // 患者
    private EditText txtPatientName;
    private EditText txtPatientPhone;
    // 就诊项目
    private Spinner spinner_clinicCat;
    private Spinner spinner_clinicSub;
    private EditText txtClinicRemark;


    /**
     * Source booking read from the "TRANSFER_DATA_KEY" extra; its COLUMN getters supply the doctor
     * name and id, the time range, the patient, the order number, the disease text and the
     * organisation id, and it is read again inside the success callback.
     */
    private ResponseEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_ab02, R.layout.activity_ab03, Boolean.TRUE);

        entity = (ResponseEntity) getIntent().getSerializableExtra("TRANSFER_DATA_KEY");
        // getPageControl has to run first, because setPageValue writes into the view fields it
        // assigns.
        getPageControl();
        setPageValue();
    }

    private void getPageControl() {
        txtBookDay = (EditText) findViewById(R.id.txtBookDate);
        lblDocName = (TextView) findViewById(R.id.lblDoctorName);
        txtStartTime = (EditText) findViewById(R.id.txt_book_time_From);
        txtEndTime = (EditText) findViewById(R.id.txt_book_time_to);

        txtPatientName = (EditText) findViewById(R.id.txtPatientName);
        txtPatientPhone = (EditText) findViewById(R.id.txtPatientPhone);

        spinner_clinicCat = (Spinner) findViewById(R.id.spinner_clinicCat);
        spinner_clinicSub = (Spinner) findViewById(R.id.spinner_clinicSubitem);
        txtClinicRemark = (EditText) findViewById(R.id.txtClinicRemark);
    }

    private void setPageValue() {

        //预约日期 choosedDate
        bookingDay = getIntent().getStringExtra("ORG_BOOK_DATA");
        txtBookDay.setText(bookingDay);
        lblDocName.setText(entity.getCOLUMN27());
        txtStartTime.setText(entity.getCOLUMN24());
        txtEndTime.setText(entity.getCOLUMN25());

        // A non-empty name from the entity is shown and locked: no cursor, no focus, and its
        // underline bar takes the read-only color; a null or empty name leaves the field editable.
        if (entity.getCOLUMN21() != null && !entity.getCOLUMN21().equals("")) {
            txtPatientName.setText(entity.getCOLUMN21());
            txtPatientName.setCursorVisible(false);
            txtPatientName.setFocusable(false);
            txtPatientName.setFocusableInTouchMode(false);
            findViewById(R.id.linePatientName).setBackgroundColor(getResources().getColor(R.color.read_only_bar_color));
        }

        // Same locking rule for the phone number, keyed on COLUMN22.
        if (entity.getCOLUMN22() != null && !entity.getCOLUMN22().equals("")) {
            txtPatientPhone.setText(entity.getCOLUMN22());
            txtPatientPhone.setCursorVisible(false);
            txtPatientPhone.setFocusable(false);
            txtPatientPhone.setFocusableInTouchMode(false);
            findViewById(R.id.linePatientPhone).setBackgroundColor(getResources().getColor(R.color.read_only_bar_color));
        }


        // 初导spinner
        initSpinner();
    }

    public void btnAddBook_onClick(View view) {
        // The || short-circuits, so the phone is checked only after the name passes, and the
        // mobile-format check runs only when both are filled.
        if (!pageCheck(txtPatientName, R.string.msg_input_name) || !pageCheck(txtPatientPhone, R.string.msg_input_phone)) {
            return;
        }
        // 验证电话号码是否符合
        if (!Utility.isMobile(this, txtPatientPhone.getText().toString())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("doctorId", entity.getCOLUMN26());

        params.add("patientName", txtPatientName.getText().toString());
        params.add("patientMobile", txtPatientPhone.getText().toString());

        // orderSn is sent only when COLUMN13 is non-null and non-empty; otherwise the parameter is
        // left out of the request.
        if (entity.getCOLUMN13() != null && !entity.getCOLUMN13().isEmpty()) {
            params.add("orderSn", entity.getCOLUMN13());
        }

        params.add("bookDate", txtBookDay.getText().toString());
        params.add("bookTimeFrom", txtStartTime.getText().toString());
        params.add("bookTimeTo", txtEndTime.getText().toString());
        // One sub-item selection supplies both visitType (value2) and visitItem (value); the cast
        // needs the sub spinner's adapter to hold SpinnerSourceEntity items.
        SpinnerSourceEntity selectClinicItem = (SpinnerSourceEntity) spinner_clinicSub.getSelectedItem();
        params.add("visitType", selectClinicItem.getValue2());
        params.add("visitItem", selectClinicItem.getValue());
        params.add("visitItemContent", txtClinicRemark.getText().toString());

        params.add("orgId", entity.getCOLUMN28());

        // Final copy so the anonymous callback can read the item that was selected when the
        // request was sent.
        final SpinnerSourceEntity finalSelectClinicItem = selectClinicItem;
        BatonRestClient.post(this, "https://api.clinic-app.example/ass02/add_book", params, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon response) {
                // The summary entity is built from the view text at callback time, not at send
                // time. dataType "1" with display "新增" is what Activity_AB04 shows and posts back.
                PatientEntity bookEntity = new PatientEntity();
                bookEntity.setBookSn(response.getBookSn());
                bookEntity.setDoctorName(lblDocName.getText().toString());
                bookEntity.setClinic_item(txtClinicRemark.getText().toString());
                bookEntity.setClinic_item_title(finalSelectClinicItem.getText());
                bookEntity.setClinic_date(txtBookDay.getText().toString());
                bookEntity.setPatientName(txtPatientName.getText().toString());
                bookEntity.setPatientPhone(txtPatientPhone.getText().toString());
                bookEntity.setClinic_time_from(txtStartTime.getText().toString());
                bookEntity.setClinic_time_to(txtEndTime.getText().toString());
                bookEntity.setDiseaseContent(entity.getCOLUMN23());
                bookEntity.setDataType("1");
                bookEntity.setDataTypeDisplay("新增");

                Intent goToHisPageIntent = new Intent(Activity_AB03.this, Activity_AB04.class);
                goToHisPageIntent.putExtra("TRANSFER_DATA_KEY", bookEntity);
                // onActivityResult ignores this request code, so any return from the summary ends
                // this screen.
                startActivityForResult(goToHisPageIntent, 65500);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, this screen closes with RESULT_OK, so leaving the
        // summary unwinds both screens to the caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 初导spinner
     */
    private void initSpinner() {
        // 预约项目
        spinner_clinicCat.setOnItemSelectedListener(onCategorySelected);
        // Category labels come from the clinicItem_option array resource; their positions are what
        // onCategorySelected maps through getDisplayIndex.
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<>(this, R.layout.itemlist_spinner_black_font, getResources().getStringArray(R.array.clinicItem_option));
        itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is attached before the adapter and selection, so choosing position 0 gives
        // the sub-item spinner its first contents.
        spinner_clinicCat.setAdapter(itemAdapter);
        spinner_clinicCat.setSelection(0);
    }

    private AdapterView.OnItemSelectedListener onCategorySelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Each category change re-attaches both sub-spinner listeners and has the helper
            // refill spinner_clinicSub for the mapped index, which replaces the earlier sub-items.
            spinner_clinicSub.setOnTouchListener(spinnerSubOnTouch);
            spinner_clinicSub.setOnItemSelectedListener(onSubItemSelectedListener);
            ClinicItemSpinnerHelper.getCategorySpinnerAdapter(Activity_AB03.this, ClinicItemSpinnerHelper.getDisplayIndex(position), spinner_clinicSub);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View.OnTouchListener spinnerSubOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On finger lift the item listener is set again; returning false leaves the touch to
            // the spinner, so its dropdown still opens.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                spinner_clinicSub.setOnItemSelectedListener(onSubItemSelectedListener);
            }
            return false;
        }
    };

    private AdapterView.OnItemSelectedListener onSubItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 当前选中项
            SpinnerSourceEntity selectedItem = (SpinnerSourceEntity) parent.getSelectedItem();
            // Each sub-item selection overwrites the remark field with that item's other text,
            // dropping anything typed there.
            txtClinicRemark.setText(selectedItem.getOtherText());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void pageBack_onClick(View v) {
        // Back goes through the inherited confirmation dialog instead of closing at once.
        returnAlertDialog();
    }

    public void bookTimeFrom_onClick(View view) {
        showTimePicker(txtStartTime);
    }

    public void bookTimeTo_onClick(View view) {
        showTimePicker(txtEndTime);
    }

    private void showTimePicker(final EditText editText) {
        final Calendar mcurrentDate = Calendar.getInstance();
        String timeFrom = editText.getText().toString();
        int hourOfDay = mcurrentDate.get(Calendar.HOUR_OF_DAY);
        int mMinute = mcurrentDate.get(Calendar.MINUTE);
        // Existing "HH:mm" text seeds the dialog, e.g. "09:30" gives hour 9 and minute 30; an
        // empty field starts at the current time.
        if (timeFrom != null && !timeFrom.equals("")) {
            hourOfDay = Integer.parseInt(timeFrom.split(":")[0]);
            mMinute = Integer.parseInt(timeFrom.split(":")[1]);
        }
        CustomerTimePicker bookTimer = new CustomerTimePicker(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padded to two digits, so hour 9 and minute 5 become "09:05".
                editText.setText(new StringBuilder().append(String.format("%02d", hourOfDay)).append(":").append(String.format("%02d", minute)));

                // 设置开始时间后，结束时间自动设为30分钟后
                if (editText.getId() == R.id.txt_book_time_From) {
                    SimpleDateFormat smDate = new SimpleDateFormat("HH:mm");
                    try {
                        Date startTime = smDate.parse(editText.getText().toString());
                        long endTime = startTime.getTime() + (1000 * 60 * 30);
                        txtEndTime.setText(smDate.format(endTime));
                    } catch (ParseException e) {
                        // If the start text cannot be parsed, the end time is left unchanged.
                        e.printStackTrace();
                    }
                }
            }
        }, hourOfDay, mMinute);
        bookTimer.show();
    }
}
