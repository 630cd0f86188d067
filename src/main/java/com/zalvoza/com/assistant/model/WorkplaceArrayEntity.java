/*
 * Wraps a list of WorkplaceEntity items as the data payload on top of whatever ResponseBaseEntity
 * already holds; data stays null until setData is called.
 */
package com.zalvoza.com.assistant.model;

import java.util.ArrayList;

/**
 * 机构工作地点数组
 */
public class WorkplaceArrayEntity extends ResponseBaseEntity {
    private ArrayList<WorkplaceEntity> data;

    @Override
    public String toString() {
        return "WorkplaceArrayEntity{" +
                "data=" + data +
                '}';
    }

    public ArrayList<WorkplaceEntity> getData() {
        return data;
    }

    public void setData(ArrayList<WorkplaceEntity> data) {
        this.data = data;
    }
}
