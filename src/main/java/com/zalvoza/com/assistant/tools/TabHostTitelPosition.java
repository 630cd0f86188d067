/*
 * Three string constants whose values equal their own names.
 */
package com.zalvoza.com.assistant.tools;

public class TabHostTitelPosition
{
    public static final String TODAY = "TODAY";
    public static final String MONTH = "MONTH";
    public static final String WEEK = "WEEK";
}
