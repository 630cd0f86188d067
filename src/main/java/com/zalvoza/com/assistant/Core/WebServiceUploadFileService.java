/*
 * Sends a multipart/form-data POST over HttpURLConnection and parses the JSON reply with Gson into
 * mapClass, which is ResponseCommon unless another class is given. Calls must follow this order:
 * initNetWork opens the connection and its output stream, then AddPostData and AddPostFile write
 * text and file parts straight into that stream, and then doRequest writes the closing boundary,
 * reads the reply and closes the stream. setProgressBarStyle, if called, creates a dialog that
 * doRequest shows and hides through the given Handler, so doRequest can run on a worker thread
 * while the dialog changes on the Handler's thread.
 */
package com.zalvoza.com.assistant.Core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.Utils.CompressPicture;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WebServiceUploadFileService {
	protected Context m_Context;

	protected DataOutputStream outputStream;
    protected HttpURLConnection connection;

	protected ProgressDialog progressDialog;

	protected String m_RequestUrl;

    /**
     * Every part starts with --***** and CRLF and the body ends with --*****-- and CRLF, matching
     * the boundary named in the Content-Type header.
     */
    private final String lineEnd = "\r\n";
    private final String twoHyphens = "--";
    private final String boundary = "*****";

    private Handler m_handler;

    protected Class mapClass = ResponseCommon.class;

	public WebServiceUploadFileService(Context context, String url,Handler handler) {

		m_RequestUrl = url;

		m_Context = context;

		m_handler = handler;
	}

    public WebServiceUploadFileService(Context context, String url,Handler handler,Class returnClass) {

        this(context,url,handler);

        mapClass = returnClass;
    }

	/**
	 * Opening the output stream connects to the server, so the token and other headers are set
	 * before it; on an IOException the stream stays null, and the later calls then write nothing
	 * and doRequest returns null.
	 */
	public void initNetWork(){
		try {

			URL url = new URL(m_RequestUrl);
			connection = (HttpURLConnection)url.openConnection();
			
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			//token 
			SharedPreferenceManage sharedPreferenceManage = new SharedPreferenceManage(m_Context);
			String tokenId = sharedPreferenceManage.getTokenId();
			connection.setRequestProperty("tokenId", tokenId);
			
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);
			
			outputStream = new DataOutputStream(connection.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setProgressBarStyle(){
		progressDialog = new ProgressDialog(m_Context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Only the last path segment of each entry is used, and that file is opened in the picture
	 * save directory, so x/y/photo.jpg is read as photo.jpg from there; parts are named file0,
	 * file1 and so on by list position, and a file that cannot be opened is skipped.
	 */
	public void AddPostFile(ArrayList<String> fileList){
		
		// Nothing to write to when initNetWork could not open the connection.
		if(fileList == null || fileList.size() <= 0 || outputStream == null){
			return;
		}
		
		 int maxBufferSize = 1024 * 1024;
		for(int i=0; i<fileList.size();i++){
			try {
				String[] nameList = fileList.get(i).split("/");
				String netFile = CompressPicture.getSavePath()+"/"+nameList[nameList.length-1];
				FileInputStream fileInputStream = new FileInputStream(netFile);

				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"file"+i+"\";filename=\"" + nameList[nameList.length-1] + "\";type:image/jpg" + lineEnd);
				outputStream.writeBytes(lineEnd);

				FileInputStream fStream = new FileInputStream(netFile);

				int length = -1;
				// 从文件读取数据至缓冲区
				int availableByte = fileInputStream.available();
				// Reads are sized by available(), capped at 1 MiB, and the loop ends when a read
				// returns 0 or -1; a 3 MiB file goes out as three 1 MiB writes, and an empty file
				// gives a part with no content.
				int bufferSize = Math.min(availableByte, maxBufferSize);
				byte[] bytes = new byte[bufferSize];
				length = fileInputStream.read(bytes, 0, bufferSize);
				// 将资料写入DataOutputStream中
				while (length > 0) {
					outputStream.write(bytes, 0, length);
					availableByte = fileInputStream.available();
					bufferSize = Math.min(availableByte, maxBufferSize);
					length = fileInputStream.read(bytes, 0, bufferSize);
				}
				outputStream.writeBytes(lineEnd);
				fStream.close();
				fileInputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Object doRequest() {

		Object responseData = null;

		// With no connection (initNetWork failed) there is no request to finish.
		if (outputStream == null) return responseData;
		
		 try {
			 // Posted through the Handler rather than called directly so the dialog is shown on
			 // the Handler's thread; nothing shows unless setProgressBarStyle ran first.
			 m_handler.post(new ProgressbarRunnable());
			 
			 outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			 
			 outputStream.flush();
			 
			 // Reading the response message sends the finished body and waits for the status line
			 // before the reply body is read.
			 connection.getResponseMessage();
			 
			 // For an error status HttpURLConnection throws here, which skips parsing and leaves
			 // the result null.
			 InputStream inputStream = connection.getInputStream();
			 
			 BufferedReader buffer = new BufferedReader(
					 new InputStreamReader(inputStream, "UTF8"));
			 
			 StringBuffer strBuffer=  new StringBuffer();
			 String line = "";
			 // Lines are joined without separators, which keeps the JSON parseable but removes
			 // line breaks inside the reply.
			 while ((line = buffer.readLine()) != null) {
				 
				 strBuffer.append(line);
			 }
			 String result = strBuffer.toString();
			 
			 try {

				 Gson gson = new Gson();
				 outputStream.close();

                 responseData = gson.fromJson(result, mapClass);

			 } catch (Exception e) {

				 Log.e("TAG_WEBSERVICE_ERROR", e.toString());

			 }
		} catch (IOException e) {
			 e.printStackTrace();
		 }

		 // Dismissal is posted after both success and I/O failure, so a dialog shown above is
		 // hidden either way.
		 m_handler.post(new ProgressbarDismissRunnable());

		return responseData;
	}

	private class ProgressbarRunnable implements Runnable {

		@Override
		public void run() {
			if (progressDialog != null) {
				
				progressDialog.show();
			}
			
		}

	}
	
	private class ProgressbarDismissRunnable implements Runnable {

		@Override
		public void run() {
			if (progressDialog != null) {
				
				progressDialog.dismiss();
			}
			
		}

	}

	/**
	 * Writes each entry as its own text part into the open stream, so it must run after
	 * initNetWork and before doRequest; a null or empty map writes nothing. The text is encoded
	 * with the platform default charset, and any exception stops the remaining entries and is
	 * caught here without being passed on.
	 */
	public void AddPostData(HashMap<String, String>  postData){

		try {
			StringBuilder sb = new StringBuilder();

			if(postData==null||postData.size()<=0)return ;

			Set<Map.Entry<String, String>> set = postData.entrySet();

			Iterator<Map.Entry<String, String>> iterator = set.iterator();

			while(iterator.hasNext()) {
				Map.Entry<String, String> mp = iterator.next();
				sb.setLength(0);
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append(lineEnd);
				sb.append("Content-Disposition: form-data; name=\""+mp.getKey()+"\"");
				sb.append(lineEnd);
				sb.append(lineEnd);
				sb.append(mp.getValue());
				sb.append(lineEnd);
				outputStream.write(sb.toString().getBytes());
			}

		} catch (FileNotFoundException e) {
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}
}
