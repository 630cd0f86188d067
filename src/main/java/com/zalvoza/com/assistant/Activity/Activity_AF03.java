/*
 * Shows the site-message screen from its layout and title, with no further logic.
 */
package com.zalvoza.com.assistant.Activity;

import android.os.Bundle;

import com.zalvoza.com.assistant.R;

public class Activity_AF03 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_af03, R.layout.activity_af03, Boolean.TRUE);
    }
}
