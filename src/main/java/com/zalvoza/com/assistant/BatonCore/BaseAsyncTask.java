/*
 * An AsyncTask that runs a blocking BaseWebserviceHelper POST on a background thread and leaves
 * result handling to the onPostExecute of subclasses. Each constructor builds the helper. Post
 * data can be given at construction or added later through addPostData, and doInBackground pushes
 * m_PostData into the helper just before the request. setIsLoadDataFromLocal must be called before
 * execute, and it needs the context to implement WebServiceInterface.
 */
package com.zalvoza.com.assistant.BatonCore;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvoza.com.assistant.Interface.WebServiceInterface;

import java.util.HashMap;

/**
 * T is the Gson target class handed to the helper.
 */
public abstract class BaseAsyncTask<T extends Class> extends AsyncTask {
        protected BaseWebserviceHelper webserviceHelper;
        protected Context m_Context;
        protected HashMap<String,String> m_PostData;
        public HashMap<String, String> getM_PostData() {
                return m_PostData;
        }
        public void setM_PostData(HashMap<String, String> m_PostData) {
                this.m_PostData = m_PostData;
        }
        public BaseAsyncTask(Context context,String requestUrl,HashMap<String,String> postData)
        {

                m_PostData=postData;
                // The map is kept as well as given to the helper. doInBackground rebuilds the form
                // entity from it, so entries added after construction are sent too.
                webserviceHelper=new BaseWebserviceHelper(context,requestUrl,postData);
                m_Context=context;
        }
        public BaseAsyncTask(Context context,String requestUrl,T returnClass,HashMap<String,String> postData)
        {

                m_PostData=postData;
                webserviceHelper=new BaseWebserviceHelper(context,requestUrl,returnClass,postData);
                m_Context=context;

        }

        public BaseAsyncTask(Context context,String requestUrl)
        {
                webserviceHelper=new BaseWebserviceHelper(context,requestUrl);
                m_Context=context;

        }
        public BaseAsyncTask(Context context,String requestUrl,T returnClass)
        {
                webserviceHelper=new BaseWebserviceHelper(context,requestUrl,returnClass);
                m_Context=context;
        }

        public BaseAsyncTask(Context context,String requestUrl,T returnClass,WebServiceInterface getDataFromLocal)
        {
                webserviceHelper=new BaseWebserviceHelper(context,requestUrl,returnClass,getDataFromLocal);
                m_Context=context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
                publishProgress(1);
                // With a null map, the helper keeps whatever entity its constructor set, or none.
                if(m_PostData!=null)
                {
                        webserviceHelper.AddPostData(m_PostData);
                        Log.i("wyk","webserviceHelper.AddPostData(m_PostData);");
                }
                // Returns the parsed object, or null on failure, offline, a 401 or a finishing
                // activity.
                return webserviceHelper.doRequest();
        }


        @Override
        protected abstract void onPostExecute(Object o) ;

        public void setIsShowProgressBar(Boolean showProgressBar)
        {
                webserviceHelper.setIsShowProgressBar(showProgressBar);
        }

        /**
         * Creates the map on first use; a repeated key overwrites the earlier value. Calls made
         * after doInBackground has started may be missed.
         */
        public void addPostData(String key,String value)
        {
                if(m_PostData==null)
                {
                        m_PostData=new HashMap<String,String>();
                }
                m_PostData.put(key,value);
        }

        /**
         * Passing false does nothing, so caching cannot be turned off here. With true, the context
         * must implement WebServiceInterface or the cast throws. The helper reads the cache and
         * calls back right away on the calling thread.
         */
        public void setIsLoadDataFromLocal(Boolean isLoadDataFromLocal){
                if(isLoadDataFromLocal)
                {
                        WebServiceInterface callBack=(WebServiceInterface)m_Context;
                        webserviceHelper.setIsLoadDataFromLocal(isLoadDataFromLocal,callBack);
                }
        }
}
