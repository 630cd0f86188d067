/*
 * Adds no fields to ResponseBaseEntity; its toString returns null.
 */
package com.zalvoza.com.assistant.model;

public class DoctorInfoEntity extends ResponseBaseEntity {

    @Override
    public String toString() {
        return null;
    }
}
