/*
 * Holds four ResponseEntity lists (assOrgLst, ordApplyLst, waitLst, ordHisLst) on top of
 * ResponseBaseEntity, with a getter and setter for each. The fields are protected, so subclasses
 * and classes in this package can use them directly.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class OrderApplyModel extends ResponseBaseEntity {

    @Override
    public String toString() {
        // Prints the lists in declaration order, not in the order the accessors appear below.
        return "OrderApplyModel{" +
                "assOrgLst=" + assOrgLst +
                ", ordApplyLst=" + ordApplyLst +
                ", waitLst=" + waitLst +
                ", ordHisLst=" + ordHisLst +
                '}';
    }

    /**
     * Each list stays null until its setter runs. Getters return the stored list itself, so
     * changes by callers show in this object.
     */
    protected ArrayList<ResponseEntity> assOrgLst;
    protected ArrayList<ResponseEntity> ordApplyLst;
    protected ArrayList<ResponseEntity> waitLst;
    protected ArrayList<ResponseEntity> ordHisLst;

    public ArrayList<ResponseEntity> getOrdHisLst() {
        return ordHisLst;
    }

    public void setOrdHisLst(ArrayList<ResponseEntity> ordHisLst) {
        this.ordHisLst = ordHisLst;
    }

    public ArrayList<ResponseEntity> getWaitLst() {
        return waitLst;
    }

    public void setWaitLst(ArrayList<ResponseEntity> waitLst) {
        this.waitLst = waitLst;
    }

    public ArrayList<ResponseEntity> getAssOrgLst() {
        return assOrgLst;
    }

    public void setAssOrgLst(ArrayList<ResponseEntity> assOrgLst) {
        this.assOrgLst = assOrgLst;
    }

    public ArrayList<ResponseEntity> getOrdApplyLst() {
        return ordApplyLst;
    }

    public void setOrdApplyLst(ArrayList<ResponseEntity> ordApplyLst) {
        this.ordApplyLst = ordApplyLst;
    }



}
