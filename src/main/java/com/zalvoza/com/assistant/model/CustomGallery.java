/*
 * Holds a storage path and a selection flag, unselected by default.
 */
package com.zalvoza.com.assistant.model;

public class CustomGallery {

	public String sdcardPath;

	public boolean isSeleted = false;

}
