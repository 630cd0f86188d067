/*
 * Holds one patient appointment record as a flat set of string properties, linking a patient with
 * a doctor, a clinic location, a date and time window, a booked item and several serial numbers.
 * Each of the 24 fields is a String with a plain getter and setter, so nothing is parsed, checked
 * or derived here. Callers fill the record and read it back only through the accessors, and
 * because the class is Serializable the whole record can be written out and restored as one
 * object.
 */
package com.zalvoza.com.assistant.model;

import java.io.Serializable;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * null until its setter runs.
 */
public class PatientEntity implements Serializable{

	private String doctorName;
	private String patientId;
	private String patientName;
	private String patientPhone;
	/**
	 * Kept as a String rather than a boolean, so its bean property is isMyPatient with getter
	 * getIsMyPatient; callers compare its text themselves and must allow for null when it was
	 * never set.
	 */
	private String isMyPatient;
	private String clinicPlace;
	/**
	 * Underscored field names carry into the accessors, for example getClinic_date, so name-based
	 * bean binding sees the property as clinic_date; renaming a field without renaming its
	 * accessors changes what such binding matches.
	 */
	private String clinic_date;
	/**
	 * The start and end times are independent strings; nothing here checks that clinic_time_from
	 * comes before clinic_time_to or that either is well formed.
	 */
	private String clinic_time_from;
	private String clinic_time_to;
	/**
	 * clinic_item, clinic_item_title and clinic_item_id are stored separately, so setting one
	 * leaves the other two unchanged.
	 */
	private String clinic_item;
	private String clinic_item_title; // 预约项目名称
	private String clinic_item_id; //预约项目ID

	private String visitType;
	private String bookSn;// 预约码
	/**
	 * dataTypeDisplay is not computed from dataType; both have to be set if a caller wants them to
	 * agree.
	 */
	private String dataType;// 类型
	private String dataTypeDisplay;// 类型显示使用
	
	private String clinic_place_id; // 诊所ID
	/**
	 * bookSn, clinicSn and orderSn are three separate serial values with no link between them in
	 * this class.
	 */
	private String clinicSn; // 预约序列号
	private String patientRemark; // 备注
	
	private String org_bookData; // 预约时间
	private String orderSn;
	private String doctorId;
	private String patientCode;
	private String diseaseContent;	
	

	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public String getClinic_item_id() {
		return clinic_item_id;
	}
	public void setClinic_item_id(String clinic_item_id) {
		this.clinic_item_id = clinic_item_id;
	}
	public String getPatientRemark() {
		return patientRemark;
	}
	public void setPatientRemark(String patientRemark) {
		this.patientRemark = patientRemark;
	}
	/**
	 * Prints all 24 fields in declaration order, each in single quotes, so an unset field appears
	 * as 'null'; a field added to the class appears in this output only if it is added to this
	 * method too.
	 */
	@Override
	public String toString() {
		return "PatientEntity{" +
				"doctorName='" + doctorName + '\'' +
				", patientId='" + patientId + '\'' +
				", patientName='" + patientName + '\'' +
				", patientPhone='" + patientPhone + '\'' +
				", isMyPatient='" + isMyPatient + '\'' +
				", clinicPlace='" + clinicPlace + '\'' +
				", clinic_date='" + clinic_date + '\'' +
				", clinic_time_from='" + clinic_time_from + '\'' +
				", clinic_time_to='" + clinic_time_to + '\'' +
				", clinic_item='" + clinic_item + '\'' +
				", clinic_item_title='" + clinic_item_title + '\'' +
				", clinic_item_id='" + clinic_item_id + '\'' +
				", visitType='" + visitType + '\'' +
				", bookSn='" + bookSn + '\'' +
				", dataType='" + dataType + '\'' +
				", dataTypeDisplay='" + dataTypeDisplay + '\'' +
				", clinic_place_id='" + clinic_place_id + '\'' +
				", clinicSn='" + clinicSn + '\'' +
				", patientRemark='" + patientRemark + '\'' +
				", org_bookData='" + org_bookData + '\'' +
				", orderSn='" + orderSn + '\'' +
				", doctorId='" + doctorId + '\'' +
				", patientCode='" + patientCode + '\'' +
				", diseaseContent='" + diseaseContent + '\'' +
				'}';
	}
	public String getDiseaseContent() {
		return diseaseContent;
	}
	public void setDiseaseContent(String diseaseContent) {
		this.diseaseContent = diseaseContent;
	}
	public String getClinicSn() {
		return clinicSn;
	}
	public void setClinicSn(String clinicSn) {
		this.clinicSn = clinicSn;
	}
	public String getClinic_place_id() {
		return clinic_place_id;
	}
	public void setClinic_place_id(String clinic_place_id) {
		this.clinic_place_id = clinic_place_id;
	}
	public String getPatientCode() {
		return patientCode;
	}
	public void setPatientCode(String patientCode) {
		this.patientCode = patientCode;
	}
	public String getOrg_bookData() {
		return org_bookData;
	}
	public void setOrg_bookData(String org_bookData) {
		this.org_bookData = org_bookData;
	}
	public String getVisitType() {
		return visitType;
	}
	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}
	public String getBookSn() {
		return bookSn;
	}
	public void setBookSn(String bookSn) {
		this.bookSn = bookSn;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getIsMyPatient() {
		return isMyPatient;
	}
	public void setIsMyPatient(String isMyPatient) {
		this.isMyPatient = isMyPatient;
	}
	public String getClinic_item() {
		return clinic_item;
	}
	public void setClinic_item(String clinic_item) {
		this.clinic_item = clinic_item;
	}
	public String getPatientId() {
		return patientId;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public String getPatientPhone() {
		return patientPhone;
	}
	public void setPatientPhone(String patientPhone) {
		this.patientPhone = patientPhone;
	}
	public String getClinicPlace() {
		return clinicPlace;
	}
	public void setClinicPlace(String clinicPlace) {
		this.clinicPlace = clinicPlace;
	}
	public String getClinic_date() {
		return clinic_date;
	}
	public void setClinic_date(String clinic_date) {
		this.clinic_date = clinic_date;
	}
	public String getClinic_time_from() {
		return clinic_time_from;
	}
	public void setClinic_time_from(String clinic_time_from) {
		this.clinic_time_from = clinic_time_from;
	}
	public String getDataTypeDisplay() {
		return dataTypeDisplay;
	}
	public void setDataTypeDisplay(String dataTypeDisplay) {
		this.dataTypeDisplay = dataTypeDisplay;
	}
	
	public String getClinic_item_title() {
		return clinic_item_title;
	}
	public void setClinic_item_title(String clinic_item_title) {
		this.clinic_item_title = clinic_item_title;
	}
	public String getClinic_time_to() {
		return clinic_time_to;
	}
	public void setClinic_time_to(String clinic_time_to) {
		this.clinic_time_to = clinic_time_to;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	

}
