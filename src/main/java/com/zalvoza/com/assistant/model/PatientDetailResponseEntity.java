/*
 * Holds a patient-detail response: a doctorStatus string and two ResponseEntity lists,
 * flupAlertList and visitList. It has no superclass, so it carries no shared result or error
 * fields. Getters return the stored objects themselves, and each field stays null until its setter
 * is called.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class PatientDetailResponseEntity{

    @Override
    public String toString() {
        // Quotes doctorStatus but prints the two lists unquoted, so an unset list prints as null.
        return "PatientDetailResponseEntity{" +
                "doctorStatus='" + doctorStatus + '\'' +
                ", flupAlertList=" + flupAlertList +
                ", visitList=" + visitList +
                '}';
    }

    private String doctorStatus;
    /**
     * Replaced as a whole by its setter; a caller that passes a list keeps a live link to it.
     */
    private ArrayList<ResponseEntity> flupAlertList;
    private ArrayList<ResponseEntity> visitList;

    public String getDoctorStatus() {
        return doctorStatus;
    }

    public void setDoctorStatus(String doctorStatus) {
        this.doctorStatus = doctorStatus;
    }

    public ArrayList<ResponseEntity> getFlupAlertList() {
        return flupAlertList;
    }

    public void setFlupAlertList(ArrayList<ResponseEntity> flupAlertList) {
        this.flupAlertList = flupAlertList;
    }

    public ArrayList<ResponseEntity> getVisitList() {
        return visitList;
    }

    public void setVisitList(ArrayList<ResponseEntity> visitList) {
        this.visitList = visitList;
    }
}
