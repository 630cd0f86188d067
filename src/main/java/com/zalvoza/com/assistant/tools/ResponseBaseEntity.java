/*
 * Mutable holder for one server reply: result and error strings, the orgCnt string, the orgLst
 * list of ResponseEntity and one ResponseEntity under data, each with a plain getter and setter
 * and each null until set.
 */
package com.zalvoza.com.assistant.tools;

import com.zalvoza.com.assistant.model.ResponseEntity;

import java.util.ArrayList;

public class ResponseBaseEntity
{
    private String result;
    private String error;
    private String orgCnt;
    private ArrayList<ResponseEntity> orgLst;
    private ResponseEntity data;

    public String getOrgCnt()
    {
        return orgCnt;
    }


    public void setOrgCnt(String orgCnt)
    {
        this.orgCnt = orgCnt;
    }


    /**
     * Prints every field except orgCnt, and puts orgLst's own toString inside quotes.
     */
    @Override
    public String toString() {
        return "ResponseBaseEntity{" +
                "result='" + result + '\'' +
                ", error='" + error + '\'' +
                ", orgLst='" + orgLst + '\'' +
                ", data=" + data +
                '}';
    }

    public ArrayList<ResponseEntity> getOrgLst()
    {
        return orgLst;
    }

    public void setOrgLst(ArrayList<ResponseEntity> orgLst)
    {
        this.orgLst = orgLst;
    }

    public ResponseEntity getData() {
        return data;
    }

    public void setData(ResponseEntity data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
