/*
 * Passes the BaseAsyncTask result, which is null on failure, to the context's
 * WebServiceInterface.webServiceCallBack on the UI thread. A task built with needCallBack false
 * skips the callback, so its context need not implement the interface. Any other constructor casts
 * the context and throws if it does not.
 */
package com.zalvoza.com.assistant.BatonCore;

import android.content.Context;

import com.zalvoza.com.assistant.Interface.WebServiceInterface;

public class CommonAsyncTask extends BaseAsyncTask {


    protected WebServiceInterface m_CallBack;
    /**
     * With false, m_CallBack stays null, and this flag alone keeps onPostExecute from calling it.
     */
    protected Boolean m_NeedCallBack = true;

    public CommonAsyncTask(Context context, String requestUrl) {
        super(context, requestUrl);
        m_CallBack = (WebServiceInterface) context;
    }

    public CommonAsyncTask(Context context, String requestUrl, Boolean needCallBack) {
        super(context, requestUrl);
        if (needCallBack)
            m_CallBack = (WebServiceInterface) context;
        m_NeedCallBack = needCallBack;
    }


    public CommonAsyncTask(Context context, String requestUrl, Class mapClass) {
        super(context, requestUrl, mapClass);
        m_CallBack = (WebServiceInterface) context;
    }

    public CommonAsyncTask(Context context, String requestUrl, Class mapClass, Boolean needCallBack) {
        super(context, requestUrl, mapClass);
        if (needCallBack)
            m_CallBack = (WebServiceInterface) context;
        m_NeedCallBack = needCallBack;
    }


    @Override
    protected void onPostExecute(Object o) {
        if (m_NeedCallBack) {
            m_CallBack.webServiceCallBack(o);
        }
    }

}
