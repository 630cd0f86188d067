package com.zalvoza.com.assistant.tools;

import android.app.Application;
import android.content.Context;

/**
 * The application class (manifest android:name). Keeps the application context for code that has
 * none of its own.
 */
public class MyApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
