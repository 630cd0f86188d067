/*
 * Parses a text response into T with Gson and passes the result to processData, which subclasses
 * implement. Any failure reaches processData as null. T is read from the subclass's generic
 * superclass, so instances must come from a class that directly extends TAsyncResponse with a
 * concrete type argument, such as an anonymous new TAsyncResponse<Foo>(){}. When built with
 * saveToLocal, each non-empty parsed body is stored. onLocalDataLoad parses a cached string and
 * marks it as not loaded from the server.
 */
package com.zalvoza.com.assistant.AsyncWeb;

import android.content.Context;
import android.util.Log;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.model.ResponseBaseEntity;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

public abstract class TAsyncResponse<T extends ResponseBaseEntity> extends TextHttpResponseHandler {
    private ProgressBarHandler progressBarHandler;
    /**
     * The default is always replaced by the constructors.
     */
    private Type m_MapClass = ResponseCommon.class;
    private Boolean m_SaveToLocal=false;
    private SharedPreferenceManage m_Manage;
    private static Gson gson = new Gson();
    public TAsyncResponse()
    {
        Type mySuperclass = getClass().getGenericSuperclass();
        // Throws ClassCastException if the runtime class's direct superclass carries no type
        // argument, for example a subclass of a subclass.
        m_MapClass = ((ParameterizedType)mySuperclass).getActualTypeArguments()[0];
    }


    public TAsyncResponse(Boolean saveToLocal,Context context){
        Type mySuperclass = getClass().getGenericSuperclass();
        m_MapClass = ((ParameterizedType)mySuperclass).getActualTypeArguments()[0];
        // Only this constructor creates m_Manage, so instances built with the no-argument
        // constructor never save responses.
        m_Manage=new SharedPreferenceManage(context);
        m_SaveToLocal=saveToLocal;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode,Header[] headers, String responseString) {
        // Any exception, including a JSON parse error, is handled as a failure, so processData
        // then gets null.
        try{
            if (progressBarHandler != null) {
                progressBarHandler.dismiss();
            }

            T data=null;
            // An empty body, as sent by BatonRestClient when offline, gives processData(null) with
            // no error toast. A null body throws here and goes to onFailure.
            if(!responseString.equals(""))
            {

                data =  gson.fromJson(responseString,m_MapClass);
                if(m_SaveToLocal&&m_Manage!=null){
                    m_Manage.updateShared(this.getRequestURI().getScheme()+"://"+this.getRequestURI().getHost()+this.getRequestURI().getPath(),responseString);
                }
            }

            processData(data);
        }catch (Exception ex){
            onFailure(statusCode, headers, responseString, ex);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try{
            Log.i("wyk","log1");
            // The toast is shown first. An exception thrown by processData is only printed.
            Utility.customerToast("获取数据出错");
            processData(null);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    public abstract void processData(T data);


    /**
     * If localData parses to null, setIsLoadDateFromServer throws, the exception is swallowed and
     * processData is not called.
     */
    public void onLocalDataLoad(String localData){
        try{
            T data=null;

                data = gson.fromJson(localData, m_MapClass);
                data.setIsLoadDateFromServer(false);

            processData(data);
        }
        catch (Exception ex)
        {

        }
    }


}
