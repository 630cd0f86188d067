/*
 * Performs one blocking form-encoded POST over a static, pooled Apache HttpClient and parses the
 * body with Gson into returnEntity. It reports progress and errors through a loading dialog and
 * toasts posted to a Handler. The constructors capture the stored token as a header, build the
 * HttpPost and the dialog, and check connectivity; when offline they mark the helper inactive and
 * queue a toast. Optional caching, set through setIsLoadDataFromLocal or the callback constructor,
 * makes doRequest store 200 bodies under the request url. The Handler binds to the constructing
 * thread's Looper, so the helper belongs on the UI thread, with doRequest run off it.
 */
package com.zalvoza.com.assistant.BatonCore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalvoza.com.assistant.Interface.WebServiceInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.Core.BaseWebserviceHelperT.JudgeInternet;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class BaseWebserviceHelper {
    /**
     * A single static Gson instance serves every helper.
     */
    private static Gson gson=new Gson();
    /**
     * Static, and reassigned by every constructor from getHttpClient, which returns the same
     * pooled instance each time.
     */
    protected static HttpClient httpClient;
    protected HttpURLConnection httpURLConnection;
    protected Dialog progressDialog;
    /**
     * On a cache hit the callback receives the parsed cached object at once and the progress bar
     * is suppressed for doRequest. On a miss or a parse error the progress bar is forced back on,
     * overriding an earlier setIsShowProgressBar(false).
     */
    public void setIsLoadDataFromLocal(Boolean isLoadDataFromLocal,WebServiceInterface webServiceInterface){
            m_IsLoadDataFromLocal=isLoadDataFromLocal;

            refreshViewCallBack=webServiceInterface;
            if(m_IsLoadDataFromLocal)
            {
                SharedPreferenceManage preferenceManage=new SharedPreferenceManage(context);
                String localDataStr=preferenceManage.getSharedContent(m_RequestUrl);

                    if(!localDataStr.equals("FAILED"))
                    {
                        try{
                            Log.i("wyk","localDataStr = "+localDataStr);

                            // Parsed into the same class doRequest uses, from the body doRequest
                            // stored under m_RequestUrl.
                            Object localData=gson.fromJson(localDataStr,returnEntity);
                            refreshViewCallBack.webServiceCallBack(localData);
                            isShowProgressBar=false;
                        }catch (Exception ex)
                        {
                            isShowProgressBar=true;
                        }

                    }
                    else
                        isShowProgressBar=true;
            }

    }

/**
 * The Gson target class; it defaults to ResponseCommon when no class is given.
 */
protected Class returnEntity;
private String m_RequestUrl;
private Boolean  m_IsLoadDataFromLocal=false;
    private WebServiceInterface refreshViewCallBack;
    /**
     * Created in the constructor, so posted runnables run on the constructing thread's Looper.
     */
    private Handler handler;
    private Boolean isShowProgressBar=true;
    /**
     * Set to false when the constructor finds no network; doRequest then returns null with no
     * error toast.
     */
    private Boolean webIsActive=true;
    protected final String HEADER_TOKEN_ID ="tokenId";
    /**
     * An instance field, so it is null at the start of every constructor and the token is read
     * again for each helper.
     */
    protected String TokenId;
    protected Context context;
    protected HttpPost httpPost;

    /**
     * Turns caching on without replaying the cache, unlike setIsLoadDataFromLocal.
     */
    public BaseWebserviceHelper(Context context,String requestUrl,Class returnClass,WebServiceInterface callBack)
    {
        this(context, requestUrl,returnClass);
        if(callBack!=null)
        {
            m_IsLoadDataFromLocal=true;
            refreshViewCallBack=callBack;
        }

    }

    public BaseWebserviceHelper(Context context,String requestUrl,Class returnClass,HashMap<String,String> postData)
    {
        this(context, requestUrl, returnClass);
        if(postData!=null)
            AddPostData(postData);
    }
public BaseWebserviceHelper(Context context,String requestUrl,HashMap<String,String> postData)
    {
        this(context, requestUrl);
        if(postData!=null)
        AddPostData(postData);
    }


    /**
     * Order matters here: httpPost must exist before addTokenIdToHttpHeader, context must be set
     * before setProgressBarStyle builds the dialog, and handler must exist before the offline
     * toast is posted.
     */
    public BaseWebserviceHelper(Context context,String requestUrl)
    {
        if(TokenId==null)
        {
            SharedPreferenceManage manage=new SharedPreferenceManage(context);
            TokenId=manage.getTokenId();
        }

        m_RequestUrl=requestUrl;
        httpClient=getHttpClient();
        httpPost=new HttpPost(requestUrl);
        this.returnEntity = ResponseCommon.class;
        addTokenIdToHttpHeader();
        this.context=context;
        handler=new Handler();

        setProgressBarStyle();
        // Only a flag is set here; NetWorkRunable checks connectivity again when it runs, so the
        // toast appears only if the device is still offline.
        if(!JudgeInternet.checkNetWorkStatus(context))
        {
            try
            {

                webIsActive=false;
                handler.post(new NetWorkRunable());
            }
            catch(Exception ex)
            {
                Log.e("BUSINESS_ERROR",ex.getMessage());
                ex.printStackTrace();

            }
        }

    }

    /**
     * Same sequence as the two-argument constructor, but with the given Gson target class.
     */
    public BaseWebserviceHelper(Context context,String requestUrl,Class returnClass)
    {
        if(TokenId==null)
        {
            SharedPreferenceManage manage=new SharedPreferenceManage(context);
            TokenId=manage.getTokenId();
        }

        m_RequestUrl=requestUrl;
        httpClient=getHttpClient();
        httpPost=new HttpPost(requestUrl);
        this.returnEntity = returnClass;
        addTokenIdToHttpHeader();
        this.context=context;
        handler=new Handler();
        setProgressBarStyle();
        if(!JudgeInternet.checkNetWorkStatus(context))
        {
            try
            {
                webIsActive=false;
                handler.post(new NetWorkRunable());
            }
            catch(Exception ex)
            {
                Log.e("BUSINESS_ERROR",ex.getMessage());
                ex.printStackTrace();

            }
        }

    }


public void setIsShowProgressBar(Boolean showProgressbar)
{
    isShowProgressBar=showProgressbar;

}
    private void addTokenIdToHttpHeader()
    {
        httpPost.addHeader(HEADER_TOKEN_ID, TokenId);
    }

    /**
     * Each call replaces the whole entity. The entries are sent as UTF-8 form encoding, so {a=1,
     * b=x y} becomes a=1&b=x+y, in HashMap iteration order. Any error is logged and the previous
     * entity is kept.
     */
    public void AddPostData(HashMap<String,String> postData)
    {
        try
        {
            List<NameValuePair> virtualFormData=new ArrayList<NameValuePair>();

            Set<Map.Entry<String,String>> set = postData.entrySet();
            Iterator<Map.Entry<String,String>> it = set.iterator();

            while(it.hasNext())
            {
                Map.Entry<String,String> mp = it.next();
                virtualFormData.add(new BasicNameValuePair(mp.getKey(),mp.getValue()));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(virtualFormData, "utf-8"));
        }
        catch(UnsupportedEncodingException ex)
        {
            Log.e("TAG_WEBSERVICE_ERROR",ex.getMessage());
        }
        catch(IOException ex)
        {
            Log.e("TAG_WEBSERVICE_ERROR",ex.getMessage());
        }
        catch(Exception ex)
        {
            Log.e("TAG_WEBSERVICE_ERROR",ex.getMessage());
        }
    }

    /**
     * Returns null with no toast if the Activity is finishing or the helper was built offline. A
     * 401 returns null with a re-login toast. Any other status returns the parsed body, and any
     * exception returns null with an error toast. A context that is not an Activity throws here,
     * which leads to the error toast.
     */
    public Object doRequest()
    {

        try
        {
            HttpResponse response=null;
            if(((Activity) context).isFinishing()||!webIsActive)
            {
                return null;
             }
            if(isShowProgressBar)
            handler.post(new ProgressbarRunnable());
            // Blocks until the reply arrives or the 10-second socket timeouts set in getHttpClient
            // expire.
            response= httpClient.execute(httpPost);
            Log.i("wyk",response.getStatusLine().getStatusCode()+" = "+"response.getStatusLine().getStatusCode()");
            if (response != null&&response.getStatusLine().getStatusCode()!=401) {
                handler.post(new ProgressbarDismissRunnable());
                String responseBody = EntityUtils.toString(response.getEntity(),"utf-8");
                Log.i("wyk","responseBody = "+responseBody);
                Log.i("wyk","---------------------responseBody print end");
                // Cached under the full request url, which is the key setIsLoadDataFromLocal
                // reads. Only a 200 body replaces the cached one.
                if(m_IsLoadDataFromLocal&&response.getStatusLine().getStatusCode()==200)
                {
                    SharedPreferenceManage preferenceManage=new SharedPreferenceManage(context);
                    preferenceManage.updateShared(m_RequestUrl,responseBody);
                }
                // Bodies with any non-401 status are parsed too, for example 500 or a 3xx, since
                // redirects are off. A body that Gson cannot parse throws and falls through to the
                // error toast.
                return gson.fromJson(responseBody,returnEntity);

            } else if(response != null&&response.getStatusLine().getStatusCode()==401)
            {
                // The body is discarded so that the shared pool gets its connection back.
                response.getEntity().consumeContent();
                handler.post(new ProgressbarDismissRunnable());
                handler.post(new ToastRunnable("请重新登陆"));
                return null;

            }

        }

        catch(ProtocolException ex)
        {

        }
        catch(IOException ex)
        {

        }
        catch(Exception ex)
        {

        }


        // Reached only after an exception, because both response branches above return.
        if(isShowProgressBar){
            handler.post(new ProgressbarDismissRunnable());
        }

        Log.i("wyk","log2");
        handler.post(new ToastRunnable("获取数据出错"));
        return null;
    }
/**
 * Shows the toast on the Handler's thread, since doRequest runs on a background thread.
 */
private class ToastRunnable implements Runnable{
    String m_displayText;
    private ToastRunnable(String displayText)
    {
        m_displayText=displayText;
    }

    @Override
    public void run() {
        Utility.customerToast(m_displayText);
    }
}
    private class ProgressbarRunnable implements Runnable{

        @Override
        public void run() {
            progressDialog.show();
        }
    }
    private class ProgressbarDismissRunnable implements Runnable{

        @Override
        public void run() {
            progressDialog.dismiss();
        }
    }

    /**
     * Called from the constructors after context is set. Being protected, a subclass can supply
     * another dialog.
     */
    protected void setProgressBarStyle()
    {
        progressDialog = Utility.loadingDialog(context);

    }


    //====================连接池管理===============================

    private static int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;
    /**
     * Both connect and read timeouts are 10,000 ms. The pool allows 100 connections in total and
     * 100 per route, with 10 KB socket buffers.
     */
    private static int DEFAULT_HOST_CONNECTIONS = 100;
    private static int DEFAULT_MAX_CONNECTIONS = 100;
    private static int DEFAULT_SOCKET_BUFFER_SIZE = 1024*10;

    /**
     * Synchronized so that concurrent first callers build only one client. Callers wait up to 1000
     * ms for a pooled connection, redirects are not followed, stale-connection checks are off and
     * a fixed desktop-browser user agent is sent. ThreadSafeClientConnManager lets the AsyncTasks
     * share the client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            final HttpParams httpParams = new BasicHttpParams();

            ConnManagerParams.setTimeout(httpParams, 1000);
            HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(DEFAULT_HOST_CONNECTIONS));
            ConnManagerParams.setMaxTotalConnections(httpParams, DEFAULT_MAX_CONNECTIONS);

            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            HttpClientParams.setRedirecting(httpParams, false);

            String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
            HttpProtocolParams.setUserAgent(httpParams, userAgent);
            HttpConnectionParams.setTcpNoDelay(httpParams, true);
            HttpConnectionParams.setSocketBufferSize(httpParams, DEFAULT_SOCKET_BUFFER_SIZE);
            final SchemeRegistry schemeRegistry = new SchemeRegistry();

            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(manager, httpParams);
        }
        return httpClient;
    }


    public class NetWorkRunable implements Runnable{

        @Override
        public void run() {
            if(!JudgeInternet.checkNetWorkStatus(context))
            {
                try {
                    Utility.customerToast(R.string.msg093);
                } catch (Exception ex) {

                }
            }
        }
    }


}
