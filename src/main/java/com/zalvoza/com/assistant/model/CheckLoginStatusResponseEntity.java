package com.zalvoza.com.assistant.model;

/**
 * Login-status answer: result "EXISTED" means the account logged in on another device (devType
 * "1" = iOS) at loginTime.
 */
public class CheckLoginStatusResponseEntity extends ResponseCommon {
    private String loginTime;
    private String devType;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    @Override
    public String toString() {
        return "CheckLoginStatusResponseEntity{" +
                "result='" + getResult() + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", devType='" + devType + '\'' +
                '}';
    }
}
