/*
 * Holds the same three ResponseEntity lists as AssistBookResponseEntity but has no superclass, so
 * it carries none of the base response fields.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class AssistBookResponseModel {
    /**
     * All three lists stay null until their setters are called.
     */
    private ArrayList<ResponseEntity> data;
    private ArrayList<ResponseEntity> dispBookDate;
    private ArrayList<ResponseEntity> docList;

    @Override
    public String toString() {
        return "AssistBookResponseModel{" +
                "data=" + data +
                ", dispBookDate=" + dispBookDate +
                ", docList=" + docList +
                '}';
    }

    public ArrayList<ResponseEntity> getData() {
        return data;
    }

    /**
     * Keeps the passed list by reference rather than copying it.
     */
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
