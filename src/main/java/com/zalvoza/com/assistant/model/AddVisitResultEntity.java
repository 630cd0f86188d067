/*
 * Holds the response to adding a visit: the result and error fields inherited from ResponseCommon,
 * plus a list of ResponseEntity items for images. PictureResponse pairs an original name with a
 * new name, but this class holds no field of that type.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

public class AddVisitResultEntity extends ResponseCommon {
    /**
     * Stays null until setArrImgs is called, so callers that read it must allow for null.
     */
    private ArrayList<ResponseEntity> arrImgs;

    @Override
    public String toString() {
        // The list is wrapped in single quotes like the string fields, so an unset list prints as
        // arrImgs='null'.
        return "AddVisitResultEntity{" +
                "result='" + result + '\'' +
                ", error='" + error + '\'' +
                ", arrImgs='" + arrImgs + '\'' +
                '}';
    }

    public ArrayList<ResponseEntity> getArrImgs() {
        return arrImgs;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public void setArrImgs(  ArrayList<ResponseEntity> arrImgs) {
        this.arrImgs = arrImgs;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AddVisitResultEntity and cannot
     * be built on its own.
     */
    public class PictureResponse {
        private String original_name;
        private String new_name;

        @Override
        public String toString() {
            return "PictureResponse{" +
                    "original_name='" + original_name + '\'' +
                    ", new_name='" + new_name + '\'' +
                    '}';
        }

        public String getOriginal_name() {
            return original_name;
        }

        public void setOriginal_name(String original_name) {
            this.original_name = original_name;
        }

        public String getNew_name() {
            return new_name;
        }

        public void setNew_name(String new_name) {
            this.new_name = new_name;
        }
    }
}
