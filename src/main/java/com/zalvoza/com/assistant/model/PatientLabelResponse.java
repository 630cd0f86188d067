/*
 * Pairs a list of generic ResponseEntity rows with one patTagInfo string; it extends
 * ResponseBaseEntity directly, so it gets the server-load flag but none of the ResponseCommon
 * fields, and it is not Serializable.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class PatientLabelResponse extends ResponseBaseEntity {
	private ArrayList<ResponseEntity> data;
	private String patTagInfo;

	@Override
	public String toString() {
		return "PatientLabelResponse{" +
				"data=" + data +
				", patTagInfo='" + patTagInfo + '\'' +
				'}';
	}

	public ArrayList<ResponseEntity> getData() {
		return data;
	}

	public void setData( ArrayList<ResponseEntity> data ) {
		this.data = data;
	}

	public String getPatTagInfo() {
		return patTagInfo;
	}

	public void setPatTagInfo( String patTagInfo ) {
		this.patTagInfo = patTagInfo;
	}
}
