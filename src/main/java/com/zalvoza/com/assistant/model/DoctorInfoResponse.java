/*
 * Holds a doctor-info response: a single ResponseEntity in data plus four strings (service number,
 * first organization name, organization count and special label), on top of ResponseBaseEntity.
 * The fields are protected, so subclasses and classes in this package can read them without the
 * getters.
 */
package com.zalvoza.com.assistant.model;

public class DoctorInfoResponse extends ResponseBaseEntity {


    @Override
    public String toString() {
        // Prints data without quotes and the four strings with quotes, in an order that differs
        // from the field declarations.
        return "DoctorInfoResponse{" +
                "data=" + data +
                ", orgCnt='" + orgCnt + '\'' +
                ", specialLabel='" + specialLabel + '\'' +
                ", firstOrgName='" + firstOrgName + '\'' +
                ", serviceNumber='" + serviceNumber + '\'' +
                '}';
    }

    protected String serviceNumber;
    protected String firstOrgName;
    /**
     * Kept as a String, so a numeric count must be parsed before arithmetic.
     */
    protected String orgCnt;
    /**
     * A single entity, unlike the list-typed data fields in the other response models.
     */
    protected ResponseEntity data;
    protected String specialLabel;

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getFirstOrgName() {
        return firstOrgName;
    }

    public void setFirstOrgName(String firstOrgName) {
        this.firstOrgName = firstOrgName;
    }

    public String getOrgCnt() {
        return orgCnt;
    }

    public void setOrgCnt(String orgCnt) {
        this.orgCnt = orgCnt;
    }

    public ResponseEntity getData() {
        return data;
    }

    public void setData(ResponseEntity data) {
        this.data = data;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public void setSpecialLabel(String specialLabel) {
        this.specialLabel = specialLabel;
    }
}
