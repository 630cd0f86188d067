/*
 * Runs one web-service request on an AsyncTask by wrapping a BaseWebserviceHelperT built from the
 * same URL, optional result class and optional form fields. onPreExecute may pass cached data from
 * the helper to the Activity before the network call, warns when no network is active and shows a
 * loading dialog. doInBackground posts the form fields and runs the request, and onPostExecute
 * only dismisses the dialog, so subclasses deliver the result. The Activity is the context and,
 * when it implements WebServiceInterface, also receives the cached data. setIsLoadDataFromLocal,
 * setIsShowProgressBar and addPostData must be called before execute to have an effect.
 */
package com.zalvoza.com.assistant.Core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.zalvoza.com.assistant.BatonCore.LoginFailException;
import com.zalvoza.com.assistant.Interface.WebServiceInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.tools.Utility;

import java.io.IOException;
import java.util.HashMap;

public class BaseAsyncTaskT<T extends Class> extends AsyncTask {

    /**
     * Form fields to send, kept here as well as in the helper so that fields added through
     * addPostData after construction are also sent.
     */
    protected HashMap<String, String> m_PostData;

    public HashMap<String, String> getM_PostData() {
        return m_PostData;
    }

    public void setM_PostData(HashMap<String, String> m_PostData) {
        this.m_PostData = m_PostData;
    }

	protected BaseWebserviceHelperT webserviceHelper;

    protected Dialog progressDialog;

    private boolean isShowProgressBar = true;

    private WebServiceInterface refreshViewCallBack;

    private boolean m_IsLoadDataFromLocal;

    private Activity m_Context;

	public BaseAsyncTaskT(Activity context, String requestUrl) {

		webserviceHelper = new BaseWebserviceHelperT(context,requestUrl);
        m_Context = context;

        initCallBack();
	}

	public BaseAsyncTaskT(Activity context, String requestUrl,
                          T returnClass) {

		webserviceHelper = new BaseWebserviceHelperT(context,requestUrl,returnClass);

        m_Context = context;

        initCallBack();
	}

    public BaseAsyncTaskT(Activity context, String requestUrl,
                          T returnClass,HashMap<String, String> postData) {

        m_Context = context;

        m_PostData = postData;

        webserviceHelper = new BaseWebserviceHelperT(context,requestUrl,returnClass,postData);

        initCallBack();
    }

    public BaseAsyncTaskT(Activity context, String requestUrl,
                          HashMap<String, String> postData) {

        m_Context = context;

        m_PostData = postData;

        webserviceHelper = new BaseWebserviceHelperT(context,requestUrl,postData);

        initCallBack();
    }

    /**
     * The Activity becomes the callback only if it implements WebServiceInterface; otherwise
     * cached data is never delivered and the progress dialog stays enabled.
     */
    private void initCallBack(){

        if(m_Context instanceof WebServiceInterface){
            refreshViewCallBack = (WebServiceInterface)m_Context;
        }
    }

	@Override
	protected void onPostExecute(Object responseData) {
		super.onPostExecute(responseData);
        progressDismiss();
	}

	@Override
	protected Object doInBackground(Object... params) {

        // Rebuilds the helper's form body from the current map, replacing the body set in the
        // constructor, so later addPostData calls are included.
        if(m_PostData!=null){
            webserviceHelper.AddPostData(m_PostData);
        }

        Object responseData = null;

        // On an IOException or LoginFailException the task returns null; a login failure also
        // shows a toast, posted to the Activity's UI thread because this method runs on a worker
        // thread.
        try {

           responseData = webserviceHelper.doRequest();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (LoginFailException e) {
            e.printStackTrace();

            m_Context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Utility.customerToast(R.string.msg094);

                }
            });
        }

        return responseData;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

        // When cached data exists for this URL and a callback is set, it is shown at once and the
        // loading dialog is turned off for this task, while the network request still runs.
        if(m_IsLoadDataFromLocal){

            Object responseData =  webserviceHelper.getLocalData();

            if(responseData!=null && refreshViewCallBack!=null){

                isShowProgressBar = false;

                refreshViewCallBack.webServiceCallBack(responseData);

            }
        }

        // Being offline only produces a toast; the task is not cancelled and doInBackground still
        // runs.
        boolean isAlive = checkNetWorkStatus(m_Context);

        if(!isAlive){

            Utility.customerToast(R.string.msg093);

        }

        if(isShowProgressBar) progressDialogShow();
	}

    /**
     * True only when there is an active network that reports itself connected; no active network
     * gives false.
     */
    public boolean checkNetWorkStatus(Context context) {

        boolean result;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnected()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Dismisses any dialog still showing, then creates one through setProgressBarStyle if none is
     * held; subclasses can override that method to supply another dialog.
     */
    private void progressDialogShow(){

        progressDismiss();

        if(progressDialog==null){
            setProgressBarStyle();
        }

        progressDialog.show();

    }

    protected void setProgressBarStyle(){

        progressDialog =  Utility.loadingDialog(m_Context);

    }

    /**
     * The reference is cleared only when the dialog was showing, so a dialog that was never shown
     * is kept and reused by the next progressDialogShow.
     */
    protected void progressDismiss(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();

            progressDialog = null;
        }
    }

    public void setIsShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    /**
     * Creates the map on first use; a repeated key overwrites the earlier value.
     */
    public void addPostData(String key, String value){
        if(m_PostData==null){
            m_PostData = new HashMap<String,String>();
        }
        m_PostData.put(key,value);
    }

    public void setIsLoadDataFromLocal(boolean isLoadDataFromLocal) {
        this.m_IsLoadDataFromLocal = isLoadDataFromLocal;
    }
}
