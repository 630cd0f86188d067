/*
 * An EditText that opens a date picker dialog when tapped, in place of a keyboard, and writes the
 * chosen date back as year-MM-DD text. Each constructor turns off text input and registers a click
 * listener that forwards to onClickMethod. The dialog starts at the date already in the field, or
 * at today when the field is empty. The Context must be a FragmentActivity, since the dialog is
 * shown through its support fragment manager. In the layout editor's preview none of this setup
 * runs.
 */
package com.zalvoza.com.assistant.custom;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class DatePickerTextView extends EditText implements DatePickerDialog.OnDateSetListener, View.OnClickListener{

    protected Context m_Context;

    public DatePickerTextView(Context context) {
        super(context);
        // isInEditMode is true in the layout editor's preview, where no click handling or dialog
        // is wanted.
        if (!isInEditMode()) {
            m_Context = context;
            // TYPE_NULL keeps the soft keyboard from opening, so the dialog is the only way to
            // enter a date.
            this.setInputType(InputType.TYPE_NULL);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMethod(view);
                }
            });
        }
    }

    public DatePickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            m_Context = context;
            this.setInputType(InputType.TYPE_NULL);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMethod(view);
                }
            });
        }
    }

    public DatePickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            this.setInputType(InputType.TYPE_NULL);
            m_Context = context;
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickMethod(view);
                }
            });
        }
    }
    /**
     * These interface methods do nothing. The anonymous click listener set in the constructors and
     * the dialog listener built in onClickMethod do the work instead.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog,int year,int monthOfYear,int dayOfMonth){
    }
    @Override
    public void onClick(View v){}
    public void onClickMethod(View v)
    {if (!isInEditMode()) {
        Calendar mCurrentDate = Calendar.getInstance();
        int mYear = mCurrentDate.get(Calendar.YEAR);
        int mMonth = mCurrentDate.get(Calendar.MONTH);
        int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        final TextView textView = (TextView) v;
        // Non-empty text must have the form year-month-day with three numeric parts. The month is
        // lowered by one because Calendar and the dialog count months from 0, so "07" becomes 6.
        // Non-numeric parts throw NumberFormatException, and fewer than three parts throw
        // ArrayIndexOutOfBoundsException.
        if (null != textView.getText() && !textView.getText().toString().equals("")) {
            String[] timeSegments = textView.getText().toString().split("-");
            mYear = Integer.parseInt(timeSegments[0]);
            mMonth = Integer.parseInt(timeSegments[1]) - 1;
            mDay = Integer.parseInt(timeSegments[2]);
        }

        DatePickerDialog datePickerDialog;
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // The month goes back to counting from 1, and month and day are padded to two
                // digits, so 6 and 3 become "07" and "03". The text written here is in the form
                // the split above reads.
                textView.setText(year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth));

            }

        },mYear, mMonth, mDay, false);

        datePickerDialog.setVibrate(false);
        datePickerDialog.setYearRange(1970, 2035);
        // Closing on a single tap means one tap on a day both picks the date and dismisses the
        // dialog.
        datePickerDialog.setCloseOnSingleTapDay(true);
        // The cast throws ClassCastException when the view was created with a Context that is not
        // a FragmentActivity.
        datePickerDialog.show(((FragmentActivity)m_Context).getSupportFragmentManager(), "DATEPICKER_TAG");
    }
    }


}
