/*
 * Wraps a single ResponseEntity row; unlike the list responses it has no base class, and its
 * toString prints null when no row has been set.
 */
package com.zalvoza.com.assistant.model;

public class RemindEntity {
	private ResponseEntity data;

	@Override
	public String toString() {
		return "RemindEntity{" +
				"data=" + data +
				'}';
	}

	public ResponseEntity getData() {
		return data;
	}

	public void setData( ResponseEntity data ) {
		this.data = data;
	}
}
