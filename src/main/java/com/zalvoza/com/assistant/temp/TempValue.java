/*
 * Keeps process-wide static key strings plus a private static login flag that only setIsLogin
 * writes.
 */
package com.zalvoza.com.assistant.temp;

public class TempValue {
    public static String EXT_WORKPLACE_TEXT = "WORK_PLACE_TEXT";
    public static String EXT_WORKPLACE_VALUE = "WORK_PLACE_VALUE";
    public static String EXT_START_DATE = "START_DATE";
    public static String EXT_DISPLAY_PERIOD = "DISPLAY_PERIOD";
    public static String EXT_DISPLAY_PERIOD_VALUE = "DISPLAY_PERIOD_VALUE";

    /**
     * A Boolean object rather than a primitive, so it is null until setIsLogin runs, a third state
     * beside true and false.
     */
    private static Boolean isLoginTemp;
    public static void setIsLogin(Boolean isLogin) {
        isLoginTemp = isLogin;
    }
}
