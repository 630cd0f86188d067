/*
 * Intent action strings kept as constants so every sender and listener uses the same text. Each
 * value is a full string and must match exactly, so changing a value breaks matching against any
 * copy of the old text. Renaming a constant leaves the string unchanged.
 */
package com.zalvoza.com.assistant.Utils;

public class Action {

    public static final String Action_REFRESH_PATIENT_PAGE_RECEIVER = "com.zalvoza.doctor.ACTION.Action_REFRESH_PATIENT_PAGE_RECEIVER";
    /**
     * This value ends with an underscore and is the start of several other values here, such as
     * ACTION_CHECK_VERSION's. Only an exact equality test tells them apart; a prefix test would
     * also match those.
     */
    public final static String ACTION_REFRESH_CHAT__PAGE = "com.zalvoza.doctor.ACTION_";
    public static final String ACTION_SEND_ALERT = "com.zalvoza.doctor.ACTION.ACTION_SEND_ALERT";
    public static final String ACTION_REFRESH_VISIT_WARN = "com.zalvoza.doctor.ACTION.ACTION_REFRESH_VISIT_WARN";
    public static final String ACTION_UPDATE_BOOK_LIST_PAGE="com.zalvoza.doctor.ACTION.REFRESH_BOOKLIST_PAGE";
    public static final String ACTION_VISIT_WARN_SHOW_STATUS = "com.zalvoza.doctor.ACTION_VISIT_WARN_SHOW";
    public static final String ACTION_CHECK_VERSION = "com.zalvoza.doctor.ACTION_CHECK_APP_VERSION";
    public static final String ACTION_CHANGE_UNREAD_COUNT_NUMBER = "com.zalvoza.doctor.UNREAD_CHANGE";
    public static final String ACTION_UPDATE_CHANGE_LIST = "com.zalvoza.doctor.CHANGE_LIST";
    public static final String ACTION_WORK_PLACE_CHANGE = "com.zalvoza.doctor.ACTION_WORK_PLACE_CHANGE";
    public static final String ACTION_REFRESH_ASSIST_BOOK_REFRESH = "com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH";
    public static final String ACTION_MESETTING_PAGE_REFRESH = "com.zalvoza.doctor.ACTION_MESETTING_PAGE_REFRESH";
    /**
     * Both pick actions use a namespace unlike the rest of this class.
     */
    public final static String ACTION_PICK = "luminous.ACTION_PICK";
    public final static String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
    public  static final String ACTION_REFRESH_RECOMMEND_LIST="com.zalvoza.doctor.ACTION_REFRESH_RECOMMEND_LIST";
    public  static final String ACTION_REFRESH_PUBLISH_LIST="com.zalvoza.doctor.ACTION_REFRESH_PUBLISH_LIST";
}
