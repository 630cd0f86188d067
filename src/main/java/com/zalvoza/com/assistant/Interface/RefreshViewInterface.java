/*
 * A callback that hands a view an untyped object to refresh itself with.
 */
package com.zalvoza.com.assistant.Interface;

public interface RefreshViewInterface {
    void refreshViewCallBack(Object object);
}
