/*
 * A base list adapter that keeps a context and a list of patients for subclasses. The list is
 * stored by reference, not copied.
 */
package com.zalvoza.com.assistant.Interface;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zalvoza.com.assistant.model.PatientEntity;

import java.util.List;

public abstract class AbstractBookListAdapter extends BaseAdapter {
    protected Context context;
    protected List<PatientEntity> data;

    protected AbstractBookListAdapter(Context context, List<PatientEntity> datas) {
        super();
        this.context = context;
        data = datas;
    }
}
