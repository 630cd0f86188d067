/*
 * Dialog subclass that registers itself for button clicks and time changes but does nothing with
 * either event. Its protected constructor limits creation to the same package or to subclasses.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

public class MyTimePickerDialog extends AlertDialog implements 
	DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

	protected MyTimePickerDialog(Context context) {
		super(context);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
