/*
 * Holds the JPush message permission name as a string constant.
 */
package com.zalvoza.com.assistant;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalvoza.com.assist.permission.JPUSH_MESSAGE";
    }
}
