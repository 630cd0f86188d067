/*
 * Holds two strings from a version check, retVer and mustUpdFlg, with getters, setters and a
 * quoted toString.
 */
package com.zalvoza.com.assistant.model;

public class CheckVersionEntity {
    private String retVer;
    /**
     * Kept as a String, so callers must compare it by value.
     */
    private String mustUpdFlg;

    @Override
    public String toString() {
        return "CheckVersionEntity{" +
                "retVer='" + retVer + '\'' +
                ", mustUpdFlg='" + mustUpdFlg + '\'' +
                '}';
    }

    public String getRetVer() {
        return retVer;
    }

    public void setRetVer(String retVer) {
        this.retVer = retVer;
    }

    public String getMustUpdFlg() {
        return mustUpdFlg;
    }

    public void setMustUpdFlg(String mustUpdFlg) {
        this.mustUpdFlg = mustUpdFlg;
    }
}
