/*
 * Sends HTTP requests for an Android app and turns the replies into Java collections. doRequest
 * posts form fields and parses the JSON reply through parseJson. doRequestWithFile sends fields
 * and files as multipart data and builds its own table from the reply. downloadImage and soundFile
 * fetch binary content and store it under CompressPicture.getSavePath(). Request methods take
 * positional Object arrays (URL, field map, token, file paths), and when both a Handler and a
 * dialog are set, the two request methods post the dialog's show and dismiss to that Handler,
 * while error toasts go through StaticHandler.
 */
package com.zalvoza.com.assistant.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.Core.BaseWebserviceHelperT.JudgeInternet;
import com.zalvoza.com.assistant.tools.StaticHandler;
import com.zalvoza.com.assistant.tools.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web Service类
 *
 */
public class WebServiceHelper {

    /**
     * Cast to Activity in doRequest to skip requests for a finishing screen; also read by
     * NetWorkRunable and setProgressBarStyle.
     */
    private Context m_Context;
    /**
     * Typed as Dialog so it can hold either the ProgressDialog passed to the constructor or the
     * dialog made by setProgressBarStyle; progress UI appears only when this and m_Handler are
     * both set.
     */
    private Dialog progressDialog = null;
    /**
     * Thread that receives the dialog's show and dismiss posts; toasts use StaticHandler instead,
     * so they still appear when this is null.
     */
    private Handler m_Handler;
    private static String ERROR_TAG = "WEBSERVICE_ERROR";

    /**
     * Leaves context, handler and dialog null, so requests run with no progress UI and no
     * finishing check.
     */
    public WebServiceHelper() {
    }

    public WebServiceHelper(Context context) {
        this.m_Context = context;
    }

    public WebServiceHelper(Context context, ProgressDialog progressDialog,
                            Handler handler) {
        this.progressDialog = progressDialog;
        m_Handler = handler;
        this.m_Context = context;
    }

    public void setHandler(Handler handler) {
        m_Handler = handler;
    }

    public void setContext(Context context) {
        m_Context = context;
    }

    /**
     * Expects obj[0] as the URL, an optional obj[1] HashMap of form fields and an optional obj[2]
     * sent as the tokenId header. Blocks on the network call and returns the parseJson table, or
     * null when the Activity is finishing, encoding fails, the server answers 401 or the request
     * throws.
     */
    public Object doRequest(Object[] obj) {
        Object result = null;
        if (m_Context != null) {
            // Returns before any dialog is shown, so this path needs no dismiss.
            if (((Activity) m_Context).isFinishing()) {
                return null;
            }
        }
        // The matching dismiss is posted after the response is handled, whether the call succeeded
        // or failed.
        if (m_Handler != null && progressDialog != null) {
            m_Handler.post(new ProgressbarRunnable());
        }
        Long time = System.currentTimeMillis();

        String url = (String) obj[0];
        HashMap<String, String> hashMap = null;
        // obj[1] may be absent or null; in either case no form body is set.
        if (obj.length > 1) {
            if (obj[1] != null)
                hashMap = (HashMap<String, String>) obj[1];
        }
        Log.e(ERROR_TAG, url);

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(url);

        // When a third element is present it must be non-null, since its toString becomes the
        // header value.
        if (obj.length > 2) {
            httpPost.addHeader("tokenId", obj[2].toString());
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        if (hashMap != null) {

            // An empty map sets no entity, so the POST has no body; otherwise fields go out as
            // application/x-www-form-urlencoded UTF-8 in the map's iteration order.
            if (hashMap.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> mp = iterator.next();
                    nameValuePairs.add(new BasicNameValuePair(mp.getKey(),
                            mp.getValue()));
                }
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                            "utf-8"));
                } catch (UnsupportedEncodingException e1) {
                    Log.e(ERROR_TAG, e1.getMessage());
                    return result;
                } catch (IOException e1) {
                    Log.e(ERROR_TAG, e1.getMessage());
                    return result;
                }
            }
        }
        HttpResponse response = null;
        // Holds the string resource id of the toast to show; zero means no error.
        int fgError = 0;
        try {
            response = httpClient.execute(httpPost);
            Log.i("TIME Do REQU", System.currentTimeMillis() - time + "");
            if (response != null)
            {
                // Every status except 401, error codes included, has its body parsed as JSON; 401
                // instead selects the message asking the user to log in again.
                if (response.getStatusLine().getStatusCode() != 401) {
                    String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                    result = parseJson(strResult);
                    if (result == null) {
                        fgError = R.string.msg_get_message_error;
                    }
                } else if (response.getStatusLine().getStatusCode() == 401) {
                    fgError = R.string.msg_relogin;
                }
            }
        } catch (ProtocolException e) {
            Log.e(ERROR_TAG, e.getLocalizedMessage());
            fgError = R.string.msg_get_message_error;
        } catch (IOException e) {
            Log.e(ERROR_TAG, e.getLocalizedMessage());
            fgError = R.string.msg_get_message_error;
        }

        // The toast and dismiss are only posted here; if posting throws, the dismiss is posted
        // once more and null is returned.
        try {
            if (fgError != 0) {
                StaticHandler.handlerInstance().post(new ToastRunnable(fgError));
            }
            if (m_Handler != null && progressDialog != null) {
                m_Handler.post(new ProgressbarDismissRunnable());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (m_Handler != null && progressDialog != null) {
                m_Handler.post(new ProgressbarDismissRunnable());
            }
            result = null;
        }
        return result;
    }

    /**
     * Uploads fields and files as multipart/form-data over HttpURLConnection. obj[0] is the URL,
     * obj[1] an optional field map, obj[2] the tokenId header and obj[3] a list of file paths, so
     * the array needs at least four elements. Returns a Hashtable with result, arrImgs and, when
     * present, visitSn and patientCd, or null after any failure.
     */
    public Object doRequestWithFile(Object[] obj) {
        if (m_Handler != null && progressDialog != null) {
            m_Handler.post(new ProgressbarRunnable());
        }
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // Each part starts with -- plus this boundary and CRLF, and the body ends with -- boundary
        // --, matching the Content-Type header set below.
        String boundary = "*****";
        String responseMsg = "";
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Caps each read from a file at 1 MiB (1048576 bytes), so files are streamed in chunks
        // instead of loaded whole.
        int maxBufferSize = 1 * 1024 * 1024;
        ArrayList<String> urlPaths;

        try {

            // 创建url连接
            URL url = new URL(obj[0].toString());

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // 设置是时候可以输入
            con.setDoInput(true);

            // 设置是否请求输出
            con.setDoOutput(true);

            // Don't use a cached copy.
            con.setUseCaches(false);

            con.setRequestProperty("tokenId", obj[2].toString());

            // Use a post method.
            con.setRequestMethod("POST");

            con.setRequestProperty("Connection", "Keep-Alive");

            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);

            HashMap<String, String> hashMap = null;

            // 获取请求参数
            if (obj.length > 1) {
                if (obj[1] != null)
                    hashMap = (HashMap<String, String>) obj[1];
            }

            // 获取请求数据流
            // 往服务器端写内容
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());

            StringBuilder sb = new StringBuilder();

            // All text fields are built in one StringBuilder and sent in one write, encoded with
            // the platform default charset; a map with id=7 produces --*****, CRLF,
            // Content-Disposition: form-data; name="id", two CRLFs, 7, CRLF.
            if (hashMap != null) {
                if (hashMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = hashMap
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> mp = iterator.next();
                        sb.append(twoHyphens);
                        sb.append(boundary);
                        sb.append(lineEnd);
                        sb.append("Content-Disposition: form-data; name=\""
                                + mp.getKey() + "\"");
                        sb.append(lineEnd);
                        sb.append(lineEnd);
                        sb.append(mp.getValue());
                        sb.append(lineEnd);
                    }
                    ds.write(sb.toString().getBytes());
                }
            }

            if (obj[3] != null) {
                urlPaths = (ArrayList<String>) obj[3];
                // The part name uses the list index, skipped null or empty entries included, so
                // paths [null, "/sd/a.jpg"] give a part named file1 whose filename is a.jpg, the
                // text after the last slash.
                for (int i = 0; i < urlPaths.size(); i++) {
                    if (urlPaths.get(i) != null) {
                        if (!urlPaths.get(i).equals("")) {
                            FileInputStream fis = new FileInputStream(
                                    urlPaths.get(i));
                            String urlPath = urlPaths.get(i);
                            String urlName = urlPath.substring(urlPath
                                    .lastIndexOf("/") + 1);
                            ds.writeBytes(twoHyphens + boundary + lineEnd);
                            ds.writeBytes("Content-Disposition: form-data; name=\"file" + i + "\";filename=\""
                                    + urlName + "\";type:image/jpg" + lineEnd);
                            ds.writeBytes(lineEnd);
                            FileInputStream fStream = new FileInputStream(
                                    urlPaths.get(i));
                            // 每次最多写入1MB
                            bufferSize = fis.available();
                            bufferSize = Math.min(bufferSize, maxBufferSize);

                            buffer = new byte[bufferSize];

                            // 读取文件
                            bytesRead = fis.read(buffer, 0, bufferSize);

                            // For a file stream, available() gives the bytes left, and the loop
                            // stops when read returns 0 or -1; a 2.5 MiB file is written in reads
                            // of 1, 1 and 0.5 MiB, and an empty file writes nothing.
                            while (bytesRead > 0) {
                                ds.write(buffer, 0, bytesRead);
                                bytesAvailable = fis.available();
                                bufferSize = Math.min(bytesAvailable,
                                        maxBufferSize);
                                bytesRead = fis.read(buffer, 0, bufferSize);
                            }

                            ds.writeBytes(lineEnd);
                            fStream.close();
                            fis.close();
                        }
                    }
                }
            }

            // The closing delimiter ends the multipart body.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            ds.flush();

            // Calling getResponseMessage makes the connection send the request and read the status
            // line before the body is read.
            con.getResponseMessage();

            InputStream is = con.getInputStream();

            int ch;

            ByteArrayOutputStream b = new ByteArrayOutputStream();

            // Reads the reply a byte at a time and decodes it as UTF-8 only once every byte has
            // arrived, so multibyte characters are never split.
            while ((ch = is.read()) != -1) {
                b.write(ch);
            }

            responseMsg = b.toString("UTF-8");
            Log.e("Result", responseMsg);
            Log.i("Response", responseMsg);

            try {

                JSONObject jsonobject = new JSONObject(responseMsg);
                Hashtable<String, Object> resJsonObject = new Hashtable<String, Object>();
                // result and arrImgs are required: a missing key throws, and the method then
                // returns null through the outer catch.
                resJsonObject.put("result", jsonobject.get("result"));
                JSONArray arr = jsonobject.getJSONArray("arrImgs");
                Hashtable<String, String> resultJsonArrObject = new Hashtable<String, String>();

                // Keys from every arrImgs object go into one flat table, so a key repeated in a
                // later element replaces the earlier value; [{url:a},{url:b}] leaves url=b.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jso = (JSONObject) arr.get(i);
                    Iterator<String> iteratorObj = jso.keys();
                    while (iteratorObj.hasNext()) {
                        String key = iteratorObj.next();
                        resultJsonArrObject.put(key, jso.get(key).toString());
                    }
                }
                resJsonObject.put("arrImgs", resultJsonArrObject);
                // visitSn and patientCd are optional: a missing key throws JSONException,
                // Hashtable rejects a null value, and both failures are ignored.
                try {
                    resJsonObject.put("visitSn", jsonobject.get("visitSn"));
                } catch (Exception e) {
                }

                try {
                    resJsonObject.put("patientCd", jsonobject.get("patientCd"));
                } catch (Exception e) {
                }

                // Success path: closes the stream and posts the dismiss before returning.
                ds.close();
                if (m_Handler != null && progressDialog != null) {
                    m_Handler.post(new ProgressbarDismissRunnable());
                }
                return resJsonObject;
            } catch (Exception e) {
                // Wrapping the parse failure lets the outer catch treat it like a network failure.
                throw new RuntimeException(e);
            }

        } catch (MalformedURLException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Exception e) {

        }
        // Reached only after an exception; posts the dismiss and returns null.
        if (m_Handler != null && progressDialog != null) {
            m_Handler.post(new ProgressbarDismissRunnable());
        }
        return null;
    }

    /**
     * Maps each top-level key by value type. String, number and Boolean values become a one-entry
     * HashMap, a JSONObject becomes a HashMap, and a JSONArray becomes an ArrayList of
     * ResponseEntity; a null value leaves its key out. Malformed JSON stops parsing and returns
     * what was filled so far, possibly empty, never null.
     */
    protected Hashtable<String, Object> parseJson(String result) {
        Log.e(ERROR_TAG, result);
        Hashtable<String, Object> htReturn = new Hashtable<String, Object>();
        try {
            Object col = null;
            HashMap<String, String> mapJSON = new HashMap<String, String>();
            JSONObject jsonObj = new JSONObject(result);

            Iterator<String> iteratorObj = jsonObj.keys();
            while (iteratorObj.hasNext()) {
                // Reset on each pass so a value of an unlisted type stores nothing instead of
                // reusing the previous key's collection.
                col = null;
                String key = iteratorObj.next();
                // The branch is chosen by the runtime class name of the value; JSON numbers can
                // come back as Integer, Long or Double.
                String classType = jsonObj.get(key).getClass().getSimpleName();
                if (classType.equals("String") || classType.equals("Integer")
                        || classType.equals("Long") || classType.equals("Double")
                        || classType.equals("Boolean")) {
                    // A scalar becomes a map holding its own key, so {"code":0} stores code ->
                    // {code="0"}.
                    col = new HashMap<String, String>();
                    ((HashMap<String, String>) col).put(key, jsonObj.getString(key));
                } else if (classType.equals("JSONObject")) {
                    // The nested object is turned back into text and reparsed; its values are
                    // stored via toString, so nested objects or arrays inside it become their JSON
                    // text.
                    String COLUMNValue = jsonObj.getString(key);
                    JSONObject columnJsonObj = new JSONObject(COLUMNValue);
                    Iterator<String> iterator = columnJsonObj.keys();
                    col = new HashMap<String, String>();

                    while (iterator.hasNext()) {
                        String columnObjectKey = iterator.next();
                        ((HashMap<String, String>) col).put(columnObjectKey,
                                columnJsonObj.get(columnObjectKey).toString());
                    }
                } else if (classType.equals("JSONArray")) {
                    JSONArray jsonArray = jsonObj.getJSONArray(key);
                    col = new ArrayList<ResponseEntity>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ResponseEntity entity = new ResponseEntity();
                        // Each array element must be a JSON object; any other element throws
                        // JSONException, which ends the whole parse.
                        String COLUMNValue = jsonArray.getString(i);
                        JSONObject columnJsonObj = new JSONObject(COLUMNValue);
                        Iterator<String> iterator = columnJsonObj.keys();

                        while (iterator.hasNext()) {
                            String columnObjectKey = iterator.next();
                            try {
                                // 通过反射调用对应的setter
                                Method method = ResponseEntity.class.getMethod("set"
                                        + columnObjectKey, String.class);
                                method.invoke(entity,
                                        columnJsonObj.get(columnObjectKey).toString());
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }

                        }
                        ((ArrayList<ResponseEntity>) col).add(entity);

                    }
                }
                if (col != null)
                    htReturn.put(key, col);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return htReturn;
    }

    /**
     * Runs on m_Handler's thread and is only posted when progressDialog is non-null.
     */
    private class ProgressbarRunnable implements Runnable {
        public void run() {
            progressDialog.show();
        }
    }

    private class ProgressbarDismissRunnable implements Runnable {
        public void run() {
            progressDialog.dismiss();
        }
    }

    /**
     * Carries a string resource id, not text, to Utility.customerToast.
     */
    public class ToastRunnable implements Runnable {
        int text;

        public ToastRunnable(int text) {
            this.text = text;
        }

        public void run() {
            Utility.customerToast(text);
        }
    }

    /**
     * Shows the no-network toast only when JudgeInternet reports m_Context offline; any failure
     * while showing it is ignored.
     */
    public class NetWorkRunable implements Runnable {

        public void run() {
            if (!(JudgeInternet.checkNetWorkStatus(m_Context))) {
                try {
                    Utility.customerToast(R.string.msg093);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the image at downloadUrl, reading a copy saved under CompressPicture.getSavePath()
     * by the URL's last path segment when one exists, and otherwise downloading, saving and
     * returning it; returns null on failure.
     */
    public Bitmap downloadImage(String downloadUrl) {
        Bitmap mBitmap;
        String imageName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        String dir_images = CompressPicture.getSavePath() + "/" + imageName;
        File imgFile = new File(dir_images);
        if (imgFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The saved copy is decoded at half width and height, a quarter of the pixels, while a
            // fresh download is returned at full size.
            options.inSampleSize = 2;
            mBitmap = BitmapFactory.decodeFile(dir_images, options);
        } else {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(downloadUrl);
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                mBitmap = BitmapFactory.decodeStream(httpResponse.getEntity().getContent());
                try {
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    // The saved copy is always JPEG at quality 100 whatever the source format, and
                    // a write failure makes the method return null even though the download
                    // worked.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                } catch (FileNotFoundException e) {
                    mBitmap = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    mBitmap = null;
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // A network or decode failure returns null. That includes decodeStream giving
                // null, since the compress call then throws; the empty file it left is removed.
                mBitmap = null;
                imgFile.delete();
            }
        }
        return mBitmap;
    }

    /**
     * Downloads downloadUrl fully into memory in 1024-byte reads, writes the bytes under
     * CompressPicture.getSavePath() by the URL's last path segment and returns them, or returns
     * null on any failure. Unlike downloadImage it never reads an existing copy, so each call
     * downloads again and overwrites the file.
     */
    public byte[] soundFile(String downloadUrl) {
        String imageName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        String dir_images = CompressPicture.getSavePath() + "/" + imageName;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(downloadUrl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            InputStream in = httpResponse.getEntity().getContent();
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            in.close();
            byte[] data = baos.toByteArray();
            FileOutputStream fos = new FileOutputStream(dir_images);
            fos.write(data);
            fos.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the dialog with one built by Utility.loadingDialog for m_Context; progress is shown
     * only if a Handler is also set.
     */
    public void setProgressBarStyle() {
        this.progressDialog = Utility
                .loadingDialog(m_Context);
    }
}
