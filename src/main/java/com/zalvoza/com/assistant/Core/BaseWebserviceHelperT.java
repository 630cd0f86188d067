/*
 * Builds and runs a POST to a fixed URL with Apache HttpClient and turns the JSON reply into an
 * instance of a chosen class with Gson, ResponseCommon by default. Each constructor reads the
 * stored token id, creates the client and the HttpPost, and adds the token as a header. The form
 * body comes from AddPostData, which can be called again to replace it before doRequest.
 * getLocalData parses the JSON string cached under the request URL into the same class, soundFile
 * downloads a file with the same client and saves it to the picture save directory, and
 * JudgeInternet offers a static connectivity check.
 */
package com.zalvoza.com.assistant.Core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalvoza.com.assistant.BatonCore.LoginFailException;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.Utils.CompressPicture;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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
import org.apache.http.client.methods.HttpGet;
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

public class BaseWebserviceHelperT {

	/**
	 * Timeouts are in milliseconds, so connecting and each socket read may wait up to 10 s; the
	 * pool allows up to 100 connections in total and per host, and socket buffers are 10 KiB.
	 */
	private static int DEFAULT_SOCKET_TIMEOUT = 10000;
	private static int DEFAULT_HOST_CONNECTIONS = 100;
	private static int DEFAULT_MAX_CONNECTIONS = 100;
	private static int DEFAULT_SOCKET_BUFFER_SIZE = 10 * 1024;
	private Gson gson = new Gson();
    protected Context context;

	/**
	 * Header name under which the stored token id is sent with every request.
	 */
	protected final String HEADER_TOKEN_ID = "tokenId";

	private String m_RequestUrl;

	protected HttpPost httpPost;
    protected HttpClient httpClient;
	/**
	 * Class that Gson maps every reply, and the cached JSON, into.
	 */
	protected Class returnEntity;

    protected String TokenId;

	/**
	 * A new instance has no TokenId yet, so the token is read from SharedPreferenceManage each
	 * time a helper is created.
	 */
	public BaseWebserviceHelperT(Context context, String requestUrl) {

        if(TokenId==null){

            SharedPreferenceManage spm = new SharedPreferenceManage(context);

            TokenId = spm.getTokenId();

        }

		m_RequestUrl = requestUrl;

		httpClient = getHttpClient();
		// The URL is fixed at construction; every doRequest on this helper posts to it.
		httpPost = new HttpPost(requestUrl);
		returnEntity = ResponseCommon.class;

		addTokenIdToHttpHeader();
        this.context = context;

	}

	public BaseWebserviceHelperT(Context context, String requestUrl,
			Class returnClass) {

        if(TokenId==null){

            SharedPreferenceManage spm = new SharedPreferenceManage(context);

            TokenId = spm.getTokenId();

        }



        m_RequestUrl = requestUrl;

		httpClient = getHttpClient();

		httpPost = new HttpPost(requestUrl);

		returnEntity = returnClass;

		addTokenIdToHttpHeader();

        this.context = context;
	}

    /**
     * Delegates to the three-argument constructor, so the token header is in place before the form
     * body is set; a null map leaves the POST without a body.
     */
    public BaseWebserviceHelperT(Context context, String requestUrl,
                                 Class returnClass, HashMap<String, String> postData) {

        this(context,requestUrl,returnClass);

        if (postData != null) {
            AddPostData(postData);
        }
    }

    public BaseWebserviceHelperT(Context context, String requestUrl,
                                 HashMap<String, String> postData) {

        this(context,requestUrl);

        if (postData != null) {
            AddPostData(postData);
        }
    }

    /**
     * Looks up the JSON cached under the request URL; the stored value FAILED counts as no cache
     * and yields null, and any other string is parsed into returnEntity.
     */
    public Object getLocalData(){

        SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(context);

        String jsonRetrun = sharedPreferenceManage.getSharedContent(m_RequestUrl);

        Log.i("BaseWebserviceHelperT", "localDataStr = " + jsonRetrun);

        if(!jsonRetrun.equals("FAILED")){
            return gson.fromJson(jsonRetrun, returnEntity);
        }else{
            return null;
        }

    }

	private void addTokenIdToHttpHeader() {

		httpPost.addHeader(HEADER_TOKEN_ID, TokenId);
	}

	/**
	 * Each call builds a new URL-encoded UTF-8 body from all entries and sets it on the HttpPost,
	 * replacing any earlier body rather than adding to it; an empty map gives an empty body, and
	 * field order follows the HashMap's iteration order.
	 */
	public void AddPostData(HashMap<String, String> postData) {

		List<NameValuePair> virtualFormData = new ArrayList<NameValuePair>();

        Set<Map.Entry<String, String>> set = postData.entrySet();

		Iterator<Map.Entry<String, String>> iterator = set.iterator();

		while (iterator.hasNext()) {

			Map.Entry<String, String> mp = iterator.next();

			virtualFormData.add(new BasicNameValuePair(mp.getKey(), mp.getValue()));
		}

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(virtualFormData,
					"utf-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	/**
	 * A 401 becomes LoginFailException once its body is discarded. Every other status code has its
	 * body parsed as JSON the same way as 200; a body that is not JSON ends in an IOException.
	 */
	public Object doRequest() throws IOException,LoginFailException {

		// Stays null only if execute returns no response; every response that arrives either
		// throws or is parsed.
		Object responseEntity = null;

		HttpResponse response = httpClient.execute(httpPost);

		if (response != null) {

            if(response.getStatusLine().getStatusCode() == 401) {
                // The body is consumed before throwing so the connection is released back to the
                // pool.
                response.getEntity().consumeContent();
                throw new LoginFailException("请重新登陆");
            }

			String jsonRetrun = EntityUtils.toString(response.getEntity(),
					"utf-8");

			try {
				responseEntity = gson.fromJson(jsonRetrun, returnEntity);
			} catch (JsonParseException e) {
				throw new IOException(e);
			}

		}

		return responseEntity;
	}

    /**
     * Creates the client only when the field is null, which holds for each new helper, so every
     * helper owns its own connection manager and pool.
     */
    private HttpClient getHttpClient() {

        if (httpClient == null) {

            HttpParams httpParams = new BasicHttpParams();

            // Waits at most 1000 ms for a free pooled connection before failing.
            ConnManagerParams.setTimeout(httpParams, 1000);
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    DEFAULT_SOCKET_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);

            ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                    new ConnPerRouteBean(DEFAULT_HOST_CONNECTIONS));
            ConnManagerParams.setMaxTotalConnections(httpParams,
                    DEFAULT_MAX_CONNECTIONS);

            // Set the specified user agent and register standard protocols.
            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            // Redirects are not followed, so a 3xx reply reaches doRequest and its body is parsed
            // like any other.
            HttpClientParams.setRedirecting(httpParams, false);

            String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
            HttpProtocolParams.setUserAgent(httpParams, userAgent);

            // Use a different connection buffer size
            HttpConnectionParams.setTcpNoDelay(httpParams, true);
            HttpConnectionParams.setSocketBufferSize(httpParams,
                    DEFAULT_SOCKET_BUFFER_SIZE);

            // Plain sockets serve http on port 80 and the platform SSL socket factory serves https
            // on port 443; no other scheme is registered.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // The thread-safe manager lets this client be used from several threads at once.
            final ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);

            httpClient = new DefaultHttpClient(manager, httpParams);


        }

        return httpClient;
    }

    /**
	 * 下载音乐等文件
	 * @param path file URL
	 * @return the file's bytes, or null when the download fails
	 */
	public byte[] soundFile(String path){
		//得到文件保存路径+名字
		String fileName = path.substring(path.lastIndexOf("/")+1);
		// The file name is the text after the last slash of the URL, so a path ending in
		// music/a.mp3 is saved as a.mp3 in the picture save directory, replacing any file of that
		// name.
		String filePath = CompressPicture.getSavePath() + "/" + fileName;
		HttpGet request = new HttpGet(path);
		try{
			HttpResponse httpResponse = httpClient.execute(request);
			InputStream inputStream = httpResponse.getEntity().getContent();
			// The whole body is collected in memory in reads of up to 1024 bytes before anything
			// is written to disk, and the same bytes are returned.
			byte[] bytes = new byte[1024];
			int length = -1;
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			while(-1 != (length = inputStream.read(bytes))){
				byteOutStream.write(bytes, 0, length);
			}
			byteOutStream.close();
			inputStream.close();
			byte[] recodeByte = byteOutStream.toByteArray();
			FileOutputStream fos = new FileOutputStream(filePath);
			fos.write(recodeByte);
			fos.close();
			return recodeByte;
		}catch(Exception e){
			return null;
		}
	}



    /**
     * Static form of the connectivity test that needs no task or helper instance; it is true only
     * for an active network that reports itself connected.
     */
    public static class JudgeInternet {

        public static boolean checkNetWorkStatus(Context context) {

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
    }
}
