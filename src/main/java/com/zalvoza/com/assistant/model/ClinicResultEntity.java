/*
 * Holds one clinic record as a set of string fields plus one Boolean flag. Most members are plain
 * getters and setters. The flag is the exception: it is set from a String and read through a
 * method without the usual get or is prefix. bookSn and clinic_feedback are declared below the
 * methods but are ordinary instance fields like the rest.
 */
package com.zalvoza.com.assistant.model;

public class ClinicResultEntity {
    private String clinic_sn;
    private String clinic_date;
    private String clinic_type;
    private String clinic_type_content;
    private String clinic_item_Id;
    private String clinic_item;
    private String clinic_content;
    private String disease_content;
    private String clinic_result_remark;
    private String share_pic;
    private String clinic_place;
    private String clinic_place_id;
    private String clinic_Name;
    private String clinic_phone;
    private String clinic_patientID;
    private String clinic_patientName;
    private String clinic_patientRemark;
    /**
     * Boxed Boolean, so it stays null until setWorkPlaceIsUseAble runs; unboxing it before then
     * throws a NullPointerException.
     */
    private Boolean workPlaceIsUseAble;
    private String clinic_visitSn;

    public String getClinic_visitSn() {
        return clinic_visitSn;
    }

    public void setClinic_visitSn(String clinic_visitSn) {
        this.clinic_visitSn = clinic_visitSn;
    }

    /**
     * Without a get or is prefix, JavaBeans-style introspection does not see this as the flag's
     * getter. It returns null if the setter was never called.
     */
    public Boolean WorkPlaceIsUseAble() {
        return workPlaceIsUseAble;
    }

    /**
     * Takes a String and keeps only whether it equals "0". For example, "0" gives true, while "1"
     * or "" gives false.
     */
    public void setWorkPlaceIsUseAble(String workPlaceIsUseAble) {
        // Calls equals on the argument, so a null argument throws a NullPointerException instead
        // of storing false.
        this.workPlaceIsUseAble = workPlaceIsUseAble.equals("0");
    }


    public String getClinic_Name() {
        return clinic_Name;
    }

    public void setClinic_Name(String clinic_Name) {
        this.clinic_Name = clinic_Name;
    }

    public String getClinic_phone() {
        return clinic_phone;
    }

    public void setClinic_phone(String clinic_phone) {
        this.clinic_phone = clinic_phone;
    }

    public String getClinic_type_content() {
        return clinic_type_content;
    }

    public void setClinic_type_content(String clinic_type_content) {
        this.clinic_type_content = clinic_type_content;
    }

    public String getClinic_date() {
        return clinic_date;
    }

    public void setClinic_date(String clinic_date) {
        this.clinic_date = clinic_date;
    }

    @Override
    public String toString() {
        // Lists every field, including bookSn and clinic_feedback declared further down. Strings
        // are wrapped in single quotes and the flag is not, so an unset flag prints as
        // workPlaceIsUseAble=null.
        return "ClinicResultEntity{" +
                "clinic_sn='" + clinic_sn + '\'' +
                ", clinic_date='" + clinic_date + '\'' +
                ", clinic_type='" + clinic_type + '\'' +
                ", clinic_type_content='" + clinic_type_content + '\'' +
                ", clinic_item_Id='" + clinic_item_Id + '\'' +
                ", clinic_item='" + clinic_item + '\'' +
                ", clinic_content='" + clinic_content + '\'' +
                ", disease_content='" + disease_content + '\'' +
                ", clinic_result_remark='" + clinic_result_remark + '\'' +
                ", clinic_feedback='" + clinic_feedback + '\'' +
                ", share_pic='" + share_pic + '\'' +
                ", clinic_place='" + clinic_place + '\'' +
                ", clinic_place_id='" + clinic_place_id + '\'' +
                ", clinic_Name='" + clinic_Name + '\'' +
                ", clinic_phone='" + clinic_phone + '\'' +
                ", clinic_patientID='" + clinic_patientID + '\'' +
                ", clinic_patientName='" + clinic_patientName + '\'' +
                ", clinic_patientRemark='" + clinic_patientRemark + '\'' +
                ", workPlaceIsUseAble=" + workPlaceIsUseAble +
                ", clinic_visitSn='" + clinic_visitSn + '\'' +
                ", bookSn='" + bookSn + '\'' +
                '}';
    }

    public String getBookSn() {
        return bookSn;
    }

    public void setBookSn(String bookSn) {
        this.bookSn = bookSn;
    }

    /**
     * Declared after the methods that use it; field order does not affect method access in Java.
     */
    private String bookSn;
    /**
     * Sits between clinic_result_remark and share_pic in toString, although it is declared here.
     */
    private String clinic_feedback;

    public String getClinic_type() {
        return clinic_type;
    }

    public void setClinic_type(String clinic_type) {
        this.clinic_type = clinic_type;
    }

    public String getClinic_item_Id() {
        return clinic_item_Id;
    }

    public void setClinic_item_Id(String clinic_item_Id) {
        this.clinic_item_Id = clinic_item_Id;
    }

    public String getClinic_content() {
        return clinic_content;
    }

    public void setClinic_content(String clinic_content) {
        this.clinic_content = clinic_content;
    }

    public String getDisease_content() {
        return disease_content;
    }

    public void setDisease_content(String disease_content) {
        this.disease_content = disease_content;
    }

    public String getClinic_result_remark() {
        return clinic_result_remark;
    }

    public void setClinic_result_remark(String clinic_result_remark) {
        this.clinic_result_remark = clinic_result_remark;
    }

    public String getClinic_feedback() {
        return clinic_feedback;
    }

    public void setClinic_feedback(String clinic_feedback) {
        this.clinic_feedback = clinic_feedback;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getClinic_place() {
        return clinic_place;
    }

    public void setClinic_place(String clinic_place) {
        this.clinic_place = clinic_place;
    }

    public String getClinic_place_id() {
        return clinic_place_id;
    }

    public void setClinic_place_id(String clinic_place_id) {
        this.clinic_place_id = clinic_place_id;
    }

    public String getClinic_patientID() {
        return clinic_patientID;
    }

    public void setClinic_patientID(String clinic_patientID) {
        this.clinic_patientID = clinic_patientID;
    }

    public String getClinic_patientName() {
        return clinic_patientName;
    }

    public void setClinic_patientName(String clinic_patientName) {
        this.clinic_patientName = clinic_patientName;
    }

    public String getClinic_item() {
        return clinic_item;
    }

    public void setClinic_item(String clinic_item) {
        this.clinic_item = clinic_item;
    }

    public String getClinic_patientRemark() {
        return clinic_patientRemark;
    }

    public void setClinic_patientRemark(String clinic_patientRemark) {
        this.clinic_patientRemark = clinic_patientRemark;
    }

    public String getClinic_sn() {
        return clinic_sn;
    }

    public void setClinic_sn(String clinic_sn) {
        this.clinic_sn = clinic_sn;
    }
}
