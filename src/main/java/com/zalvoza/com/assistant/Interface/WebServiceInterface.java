/*
 * A callback that receives a web-service reply as an untyped object.
 */
package com.zalvoza.com.assistant.Interface;

public interface WebServiceInterface {
    void webServiceCallBack(Object msg);
}
