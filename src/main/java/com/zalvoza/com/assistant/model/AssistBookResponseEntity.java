/*
 * Holds three lists of ResponseEntity items (data, dispBookDate, docList) on top of the
 * ResponseBaseEntity fields, with plain getters and setters.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class AssistBookResponseEntity extends ResponseBaseEntity {

    /**
     * All three lists stay null until set.
     */
    private ArrayList<ResponseEntity> data;
    private ArrayList<ResponseEntity> dispBookDate;
    private ArrayList<ResponseEntity> docList;

    @Override
    public String toString() {
        return "AssistBookResponseEntity{" +
                "data=" + data +
                ", dispBookDate=" + dispBookDate +
                ", docList=" + docList +
                '}';
    }

    /**
     * Returns the stored list itself, so changes the caller makes show in this object.
     */
    public ArrayList<ResponseEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ResponseEntity> data) {
        this.data = data;
    }

    public ArrayList<ResponseEntity> getDispBookDate() {
        return dispBookDate;
    }

    public void setDispBookDate(ArrayList<ResponseEntity> dispBookDate) {
        this.dispBookDate = dispBookDate;
    }

    public ArrayList<ResponseEntity> getDocList() {
        return docList;
    }

    public void setDocList(ArrayList<ResponseEntity> docList) {
        this.docList = docList;
    }

}
