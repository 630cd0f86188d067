/*
 * Static helpers for toasts, dialogs, phone-number checks, spinner items and list sizing, with no
 * shared state. The toast helpers depend on MyApp.onCreate having stored the application context.
 */
package com.zalvoza.com.assistant.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;

import java.util.ArrayList;

/**
 * UI helpers. Toasts use the application context, so they need no Context argument.
 */
public class Utility {

    public static void customerToast(int resId) {
        Toast.makeText(MyApp.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void customerToast(String text) {
        // A null text shows an empty toast.
        Toast.makeText(MyApp.getContext(), text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new loading spinner dialog, not yet shown.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The window gets no title and a transparent background, so only the spinner shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        // The phone number must be 1, then a digit from 3 to 9, then nine more digits, 11 in all.
        // "13812345678" passes, "12812345678" fails, and null fails.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Same check; shows msg003 when it fails.
     */
    public static boolean isMobile(Context context, String mobile) {
        boolean result = isMobile(mobile);
        if (!result)
            Toast.makeText(context, R.string.msg003, Toast.LENGTH_SHORT).show();
        return result;
    }

    /**
     * Doctor rows to spinner items: value = COLUMN1 (id), text = COLUMN2 (name). An empty item comes
     * first when addEmptyItem is set.
     */
    public static ArrayList<SpinnerSourceEntity> buildSpinnerSource(ArrayList<ResponseEntity> source, boolean addEmptyItem) {
        ArrayList<SpinnerSourceEntity> result = new ArrayList<SpinnerSourceEntity>();
        // The empty item goes first, so the spinner starts blank. Its value is "" rather than
        // null.
        if (addEmptyItem) {
            SpinnerSourceEntity empty = new SpinnerSourceEntity();
            empty.setValue("");
            empty.setText("");
            result.add(empty);
        }
        // A null source still returns the empty item when one was asked for.
        if (source == null)
            return result;
        for (ResponseEntity entity : source) {
            SpinnerSourceEntity item = new SpinnerSourceEntity();
            item.setValue(entity.getCOLUMN1());
            item.setText(entity.getCOLUMN2());
            result.add(item);
        }
        return result;
    }

    /**
     * Shows a confirm dialog; the listener runs on the positive button.
     */
    public static AlertDialog dialogBuilder(Context context, int messageId, int positiveId, int negativeId,
                                            DialogInterface.OnClickListener positiveListener) {
        // show() has already run, so the returned dialog is on screen. The negative button has no
        // listener and only closes the dialog.
        return new AlertDialog.Builder(context).setMessage(messageId)
                .setPositiveButton(positiveId, positiveListener)
                .setNegativeButton(negativeId, null).show();
    }

    /**
     * Sets a ListView nested in another list to the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no convertView, and measured with no size limits.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows. Example: three 50px rows with a 2px divider give 150 +
        // 4 = 154, and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
