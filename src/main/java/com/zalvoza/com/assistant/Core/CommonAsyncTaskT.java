/*
 * Adds result delivery to BaseAsyncTaskT: after the base class dismisses the loading dialog, the
 * parsed response, or null when the request failed, goes to the Activity if it implements
 * WebServiceInterface.
 */
package com.zalvoza.com.assistant.Core;

import android.app.Activity;
import android.content.Context;

import com.zalvoza.com.assistant.Interface.WebServiceInterface;

/**
 * connectwebservice 时发送wait之类的信息消息
 */
public class CommonAsyncTaskT extends BaseAsyncTaskT {

    protected WebServiceInterface m_CallBack;

	public CommonAsyncTaskT(Activity context, String requestUrl) {
		super(context, requestUrl);

        initCallBack(context);
	}

	public CommonAsyncTaskT(Activity context, String requestUrl, Class mapClass) {
        super(context, requestUrl,mapClass);

        initCallBack(context);
	}

    private void initCallBack(Context context){

        if(context instanceof WebServiceInterface){
            m_CallBack = (WebServiceInterface)context;
        }
    }

	@Override
	protected void onPostExecute(Object responseData) {
		super.onPostExecute(responseData);

        // Without a callback the response is dropped.
        if(m_CallBack!=null){

            m_CallBack.webServiceCallBack(responseData);
        }
	}
}
