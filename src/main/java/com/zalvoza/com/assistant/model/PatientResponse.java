/*
 * Adds a patientId to ResponseCommon; its toString prints that id together with the inherited
 * result, error, data and totalPage and leaves the other inherited fields out.
 */
package com.zalvoza.com.assistant.model;

public class PatientResponse extends ResponseCommon{

	private String patientId;

	
	
	
	@Override
	public String toString() {
		return "PatientResponse{" +
				"patientId='" + patientId + '\'' +
				",result='" + result + '\'' +
				", error='" + error + '\'' +
				", data=" + data +
				", totalPage='" + totalPage + '\'' +
				'}';
	}
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

}
