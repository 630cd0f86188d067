/*
 * A singleton created lazily on first use that holds a list of activities. addActivity appends in
 * call order and keeps duplicates.
 */
package com.zalvoza.com.assistant.tools;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Registry of the app's activities.
 */
public class EditTools {
    private static EditTools instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    private EditTools() {
    }

    /**
     * The method is synchronized, so concurrent first calls create one instance.
     */
    public static synchronized EditTools getInstance() {
        if (instance == null)
            instance = new EditTools();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
