/*
 * A callback a host implements so other code can ask it to refresh.
 */
package com.zalvoza.com.assistant.Interface;

public interface RefreshActivity {
    void onFresh();
}
