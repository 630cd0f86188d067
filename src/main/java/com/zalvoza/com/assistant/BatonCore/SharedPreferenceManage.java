package com.zalvoza.com.assistant.BatonCore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user settings in "SHARED_BOOKING_SEARCH_SETTING" (token under "TokenId"), cleared at logout.
 * The global store, (context, true), is a separate file that survives logout. An absent key reads
 * as "FAILED".
 */
public class SharedPreferenceManage {
    private static final String USER_FILE = "SHARED_BOOKING_SEARCH_SETTING";
    private static final String GLOBAL_FILE = "SHARED_GLOBAL_SETTING";
    private static final String TOKEN_ID = "TokenId";
    private static final String FAILED = "FAILED";

    private SharedPreferences sharedPreferences;

    public SharedPreferenceManage(Context context) {
        this(context, false);
    }

    public SharedPreferenceManage(Context context, boolean isGlobal) {
        sharedPreferences = context.getSharedPreferences(isGlobal ? GLOBAL_FILE : USER_FILE, Context.MODE_PRIVATE);
    }

    public String getTokenId() {
        return getSharedContent(TOKEN_ID);
    }

    public void modifyTokenId(String tokenId) {
        updateShared(TOKEN_ID, tokenId);
    }

    public String getSharedContent(String key) {
        return sharedPreferences.getString(key, FAILED);
    }

    /**
     * A null value removes the key.
     */
    public void updateShared(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void removeSharedPreferenceItem(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    public void deleteSharedPreference() {
        sharedPreferences.edit().clear().commit();
    }
}
