package com.zalvoza.com.assistant.Utils;

/**
 * Result codes from 600 to 606, each value distinct, so one switch over a returned code can list
 * every one as a case.
 */
public class ResultCode {
    public static final int RESULT_HAS_VISIT=606;
    public static final int RESULT_UN_ADD_NEW_VISIT=603;
    public static final int RESULT_NO_VISIT=605;
    public static final int RESULT_NOT_IN_LIST=604;
    public static final int RESULT_SET_VISIT_RETURN=600;
    public static final int RESULT_UN_SET_VISIT_RETURN=601;
    public static final int RESULT_ADD_NEW_VISIT=602;
}
