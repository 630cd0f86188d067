/*
 * Only getters exist, so values get in only through code that sets fields directly, such as
 * reflection-based parsing.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

/**
 * A province: COLUMN1 id, COLUMN2 name, COLUMN3 its cities (COLUMN1 id, COLUMN2 name).
 */
public class WorkplaceEntity {
    private String COLUMN1;
    private String COLUMN2;
    private ArrayList<ResponseEntity> COLUMN3;

    public String getCOLUMN1() {
        return COLUMN1;
    }

    public String getCOLUMN2() {
        return COLUMN2;
    }

    public ArrayList<ResponseEntity> getCOLUMN3() {
        return COLUMN3;
    }

    @Override
    public String toString() {
        // COLUMN3 is printed through ArrayList.toString, which prints each city with its own
        // toString.
        return "WorkplaceEntity{" +
                "COLUMN1='" + COLUMN1 + '\'' +
                ", COLUMN2='" + COLUMN2 + '\'' +
                ", COLUMN3=" + COLUMN3 +
                '}';
    }
}
