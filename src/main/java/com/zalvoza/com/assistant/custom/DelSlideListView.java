/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zalvoza.com.assistant.custom;

public class DelSlideListView {
}
