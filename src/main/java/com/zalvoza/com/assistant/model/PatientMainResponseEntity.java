/*
 * Extends ResponseCommon with a set of patient counts and a doctor status, so the shared result,
 * error and list fields come with them. Every count is held as text, so callers parse it
 * themselves; for example Integer.parseInt(getCntVip()) throws when the value is null or not
 * numeric.
 */
package com.zalvoza.com.assistant.model;

/**
 * Serializable through ResponseCommon, so these extra protected fields are written along with the
 * inherited ones when the object is serialized.
 */
public class PatientMainResponseEntity extends ResponseCommon{
	//  待关注患者人数
	protected String cntPatient;
	// VIP人数
	protected String cntVip;
	// 我的配对患者人数
	protected String cntPair;
	// 待跟进患者人数
	protected String cntFlup;
	// 我的成交患者人数
	protected String patientId;
	
	// 已加入黑名单人数
	protected String blackCnt;
	// 关注患者人数
	protected String cntFocus;
	// 普通患者人数
	protected String cntNormal;
	// 医生名片状态 1:未审核 2:已认证
	protected String doctorStatus;
	
	
	
	public String getDoctorStatus() {
		return doctorStatus;
	}
	public void setDoctorStatus(String doctorStatus) {
		this.doctorStatus = doctorStatus;
	}
	public String getCntNormal() {
		return cntNormal;
	}
	public void setCntNormal(String cntNormal) {
		this.cntNormal = cntNormal;
	}
	public String getCntFocus() {
		return cntFocus;
	}
	public void setCntFocus(String cntFocus) {
		this.cntFocus = cntFocus;
	}
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getCntPatient() {
		return cntPatient;
	}
	public void setCntPatient(String cntPatient) {
		this.cntPatient = cntPatient;
	}
	public String getCntVip() {
		return cntVip;
	}
	public void setCntVip(String cntVip) {
		this.cntVip = cntVip;
	}
	public String getCntPair() {
		return cntPair;
	}
	public void setCntPair(String cntPair) {
		this.cntPair = cntPair;
	}
	
	public String getBlackCnt() {
		return blackCnt;
	}
	public void setBlackCnt(String blackCnt) {
		this.blackCnt = blackCnt;
	}
	public String getCntFlup() {
		return cntFlup;
	}
	public void setCntFlup(String cntFlup) {
		this.cntFlup = cntFlup;
	}
	/**
	 * Prints only the fields declared in this class; inherited ResponseCommon fields such as
	 * result and error do not appear in this output.
	 */
	@Override
	public String toString() {
		return "PatientMainResponseEntity{" +
				"cntPatient='" + cntPatient + '\'' +
				", cntVip='" + cntVip + '\'' +
				", cntPair='" + cntPair + '\'' +
				", cntFlup='" + cntFlup + '\'' +
				", patientId='" + patientId + '\'' +
				", blackCnt='" + blackCnt + '\'' +
				", cntFocus='" + cntFocus + '\'' +
				", cntNormal='" + cntNormal + '\'' +
				", doctorStatus='" + doctorStatus + '\'' +
				'}';
	}
	

}
