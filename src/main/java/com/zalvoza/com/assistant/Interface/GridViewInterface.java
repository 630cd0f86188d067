/*
 * A callback that lets a component ask its host to start an activity for a result, tagged with an
 * action string.
 */
package com.zalvoza.com.assistant.Interface;

import android.content.Intent;

public interface GridViewInterface {
    void startActivityForResultCustomer(Intent intent, int REQUEST_CODE, String action);
}
