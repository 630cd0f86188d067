/*
 * Holds one registration's values, filled in screen by screen. Every field is a String with only a
 * getter and setter. Nothing checks formats or that values belong together, so any field may be
 * null until its screen has set it.
 */
package com.zalvoza.com.assistant.model;

/**
 * Registration data, passed between the registration screens as JSON.
 */
public class RegisterModel {
    private String mobile;
    private String verifyCode;
    private String passWord;
    private String doctorName;
    /**
     * orgId and orgName are set separately, and nothing here keeps them matching.
     */
    private String orgId;
    private String orgName;
    /**
     * city and province are likewise independent strings.
     */
    private String city;
    private String province;
    private String address;
    /**
     * roleId is stored as given, with no check against known values.
     */
    private String roleId;
    private String tel;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
