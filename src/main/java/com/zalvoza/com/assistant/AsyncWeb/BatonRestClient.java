/*
 * Sends GET and POST requests through one shared AsyncHttpClient that is built on first use and
 * carries the stored token as a header. The get overloads that take a TAsyncResponse can first
 * replay a cached body from SharedPreferenceManage, keyed by the url. When the network check
 * fails, they show a toast, call onSuccess with an empty body and stop. Otherwise they clear the
 * persistent cookie store and issue the request. collectAsyncHtpClient drops the client, so the
 * next call rebuilds it and reads the token again.
 */
package com.zalvoza.com.assistant.AsyncWeb;

import android.content.Context;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Core.BaseWebserviceHelperT.JudgeInternet;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class BatonRestClient {
    protected final static String HEADER_TOKEN_ID="tokenId";
    /**
     * Shared by every call; the token header is fixed when the client is built, so a new token
     * takes effect only after collectAsyncHtpClient.
     */
    private static AsyncHttpClient client;
    public static void collectAsyncHtpClient(){
        client=null;
    }
    /**
     * Unlike the other overloads, this one neither checks connectivity nor consults the local
     * cache.
     */
    public static void get(Context context,String url, RequestParams params, AsyncResponseHandler responseHandler) {
        initAsyncHttpClient(context);
        // Wiping the persisted cookies before each get means no cookie from an earlier response is
        // sent with this one.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
        client.get(url, params, responseHandler);
    }

    public static void get(Context context, String url, RequestParams params, TAsyncResponse responseHandler, Boolean loadFromLocal) {

        if (loadFromLocal) {
            SharedPreferenceManage manage = new SharedPreferenceManage(context);
            // The string "FAILED" is treated as no cached entry. On a hit, processData can run
            // twice: once here with the cached copy and again when the network reply arrives.
            if (!manage.getSharedContent(url).equals("FAILED")) {
                responseHandler.onLocalDataLoad(manage.getSharedContent(url));
            }
        }

        if (!JudgeInternet.checkNetWorkStatus(context)) {
            try {
                Utility.customerToast(R.string.msg093);
                // An empty body makes TAsyncResponse call processData(null), so the caller still
                // gets a callback when offline. If the toast throws, the exception is swallowed
                // and the request goes ahead anyway.
                responseHandler.onSuccess(200, null, "");
                return;
            } catch (Exception ex) {

            }
        }


        initAsyncHttpClient(context);


        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();

        client.setCookieStore(myCookieStore);
        client.get(url, params, responseHandler);
    }

    /**
     * Same flow as the overload above, but sent without request params.
     */
    public static void get(Context context, String url, TAsyncResponse responseHandler, Boolean loadFromLocal) {
        if (loadFromLocal) {
            SharedPreferenceManage manage = new SharedPreferenceManage(context);
            if (!manage.getSharedContent(url).equals("FAILED")) {
                responseHandler.onLocalDataLoad(manage.getSharedContent(url));
            }
        }

        if (!JudgeInternet.checkNetWorkStatus(context)) {
            try {
                Utility.customerToast(R.string.msg093);
                responseHandler.onSuccess(200, null, "");
                return;
            } catch (Exception ex) {

            }
        }

        initAsyncHttpClient(context);


        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
        client.get(url, responseHandler);

    }

    /**
     * POST has no cache step. When offline it shows a toast and returns without notifying
     * responseHandler, so no callback ever runs.
     */
    public static void post(Context context,String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        if(!JudgeInternet.checkNetWorkStatus(context)) {
            try {
                Utility.customerToast(R.string.msg093);
                return;
            } catch (Exception ex) {

            }

        }
        initAsyncHttpClient(context);

        client.post(url, params, responseHandler);
    }

    /**
     * Only the first call after start or after collectAsyncHtpClient builds a client. Later calls
     * reuse it, with one retry allowed.
     */
    private static void initAsyncHttpClient(Context context) {
        if(client==null)
        {
            SharedPreferenceManage sharedPreferenceManage=new SharedPreferenceManage(context);
            client=new AsyncHttpClient();
            client.addHeader(HEADER_TOKEN_ID, sharedPreferenceManage.getTokenId());
            client.setMaxRetriesAndTimeout(1,10);
        }
    }
}
