/*
 * Carries one follow-up warning record, holding every value as a String with a plain getter and
 * setter, so each field starts as null and nothing is checked, parsed or defaulted. Dates,
 * frequencies, statuses and IDs stay as raw text, and any conversion to dates or numbers is left
 * to the code that reads them. Because every field is a String and the class implements
 * Serializable, Java serialization can write and restore a whole record. The accessors use two
 * spellings, getVw_ and getvw_, and callers must use the exact name each field has.
 */
package com.zalvoza.com.assistant.model;

import java.io.Serializable;

/**随访预警表信息**/
public class VisitWarnEntity implements Serializable {
	//随访预警记录序号
	private String vw_SN;
	//医生ID
	private String vw_DoctorId;
	
	//患者ID
	private String vw_PatientID;
	//患者昵称
	private String vw_PatientNickname;
	//患者备注
	private String vw_PatientRemark;
	//患者电话
	private String vw_PatientPhone;
	//疾病内容
	private String vw_DiseaseContent;
	//随访预警频率
	private String vw_WarnFrequency;
	//随访预警频率文字描述
	private String vw_VisitFrequency_Text;
	//随访预警日期
	private String vw_WarnDate;
	//随访项ID
	private String vw_VisitItemID;
	//随访项内容
	private String vw_VisitItemContent;
	//随访项其他
	private String visitItemOtherContent;
	//随访预警状态
	private String vw_VisitPlanStatus;
	//随访计划显示名称
	private String vw_VisitPlanDisplayName;

	/**
	 * Holds a readable text form of the frequency, kept apart from vw_WarnFrequency; neither
	 * setter updates the other field, so a caller that changes the frequency must set both to keep
	 * them in step.
	 */
	public String getVw_VisitFrequency_Text() {
		return vw_VisitFrequency_Text;
	}

	public void setVw_VisitFrequency_Text(String vw_VisitFrequency_Text) {
		this.vw_VisitFrequency_Text = vw_VisitFrequency_Text;
	}

	public String getVw_VisitPlanDisplayName() {
		return vw_VisitPlanDisplayName;
	}

	public void setVw_VisitPlanDisplayName(String vw_VisitPlanDisplayName) {
		this.vw_VisitPlanDisplayName = vw_VisitPlanDisplayName;
	}

	@Override
	public String toString() {
		return "VisitWarnEntity{" +
				"vw_SN='" + vw_SN + '\'' +
				", vw_DoctorId='" + vw_DoctorId + '\'' +
				", vw_PatientID='" + vw_PatientID + '\'' +
				", vw_PatientNickname='" + vw_PatientNickname + '\'' +
				", vw_PatientRemark='" + vw_PatientRemark + '\'' +
				", vw_PatientPhone='" + vw_PatientPhone + '\'' +
				", vw_DiseaseContent='" + vw_DiseaseContent + '\'' +
				", vw_WarnFrequency='" + vw_WarnFrequency + '\'' +
				", vw_WarnDate='" + vw_WarnDate + '\'' +
				", vw_VisitItemID='" + vw_VisitItemID + '\'' +
				", vw_VisitItemContent='" + vw_VisitItemContent + '\'' +
				", vw_VisitPlanStatus='" + vw_VisitPlanStatus + '\'' +
				", vw_VisitPlanDisplayName='" + vw_VisitPlanDisplayName + '\'' +
				'}';
	}

	public String getVw_PatientRemark() {
		return vw_PatientRemark;
	}

	public void setVw_PatientRemark(String vw_PatientRemark) {
		this.vw_PatientRemark = vw_PatientRemark;
	}

	/**
	 * From here on the accessors use the lowercase getvw_ and setvw_ prefix, unlike the getVw_
	 * pairs above, so code that looks them up or calls them by name must match this spelling.
	 */
	public String getvw_VisitItemID() {
		return vw_VisitItemID;
	}

	public void setvw_VisitItemID(String vw_VisitItemID) {
		this.vw_VisitItemID = vw_VisitItemID;
	}

	public String getvw_SN() {
		return vw_SN;
	}

	public void setvw_SN(String vw_SN) {
		this.vw_SN = vw_SN;
	}

	public String getvw_DoctorId() {
		return vw_DoctorId;
	}

	public void setvw_DoctorId(String vw_DoctorId) {
		this.vw_DoctorId = vw_DoctorId;
	}

	public String getvw_PatientID() {
		return vw_PatientID;
	}

	public void setvw_PatientID(String vw_PatientID) {
		this.vw_PatientID = vw_PatientID;
	}

	public String getvw_PatientNickname() {
		return vw_PatientNickname;
	}

	public void setvw_PatientNickname(String vw_PatientNickname) {
		this.vw_PatientNickname = vw_PatientNickname;
	}

	public String getvw_PatientPhone() {
		return vw_PatientPhone;
	}

	public void setvw_PatientPhone(String vw_PatientPhone) {
		this.vw_PatientPhone = vw_PatientPhone;
	}

	public String getvw_DiseaseContent() {
		return vw_DiseaseContent;
	}

	public void setvw_DiseaseContent(String vw_DiseaseContent) {
		this.vw_DiseaseContent = vw_DiseaseContent;
	}

	public String getvw_WarnFrequency() {
		return vw_WarnFrequency;
	}

	public void setvw_WarnFrequency(String vw_WarnFrequency) {
		this.vw_WarnFrequency = vw_WarnFrequency;
	}

	public String getvw_WarnDate() {
		return vw_WarnDate;
	}

	public void setvw_WarnDate(String vw_WarnDate) {
		this.vw_WarnDate = vw_WarnDate;
	}

	public String getvw_VisitItemContent() {
		return vw_VisitItemContent;
	}

	public void setvw_VisitItemContent(String vw_VisitItemContent) {
		this.vw_VisitItemContent = vw_VisitItemContent;
	}

	public String getvw_VisitPlanStatus() {
		return vw_VisitPlanStatus;
	}

	public void setvw_VisitPlanStatus(String vw_VisitPlanStatus) {
		this.vw_VisitPlanStatus = vw_VisitPlanStatus;
	}

	/**
	 * This field has no vw_ prefix, and its accessors take the plain getVisitItemOtherContent and
	 * setVisitItemOtherContent form.
	 */
	public String getVisitItemOtherContent() {
		return visitItemOtherContent;
	}

	public void setVisitItemOtherContent(String visitItemOtherContent) {
		this.visitItemOtherContent = visitItemOtherContent;
	}
}
