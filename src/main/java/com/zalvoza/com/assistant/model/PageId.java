/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvoza.com.assistant.model;

public class PageId {
}
