/*
 * Adds a list of ResponseEntity items, sysOrgList, to ResponseCommon; toString also prints fields
 * declared outside this file.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class HospitalResponse extends ResponseCommon {


    @Override
    public String toString() {
        return "HospitalResponse{" +
                "sysOrgList=" + sysOrgList +
                ", result=" + result +
                ", error=" + error +
                ", orgLst=" + orgLst +
                '}';
    }

    /**
     * Stays null until setSysOrgList is called.
     */
    private ArrayList<ResponseEntity> sysOrgList;

    public ArrayList<ResponseEntity> getSysOrgList() {
        return sysOrgList;
    }

    public void setSysOrgList(ArrayList<ResponseEntity> sysOrgList) {
        this.sysOrgList = sysOrgList;
    }
}
