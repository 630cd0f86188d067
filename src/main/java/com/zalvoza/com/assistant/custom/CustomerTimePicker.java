/*
 * Narrows TimePickerDialog to a listener and a starting hour (0 to 23) and minute, with the
 * 24-hour flag fixed to true.
 */
package com.zalvoza.com.assistant.custom;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time dialog in 24-hour view.
 */
public class CustomerTimePicker extends TimePickerDialog {

    public CustomerTimePicker(Context context, OnTimeSetListener listener, int hourOfDay, int minute) {
        super(context, listener, hourOfDay, minute, true);
    }
}
