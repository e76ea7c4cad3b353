/*
 * Sends HTTP POST requests for the app and turns each reply into a two-entry result map. The
 * requests are sent as URL-encoded forms, as multipart text fields, or as multipart uploads with a
 * file part. A lazily created singleton shares one static HttpClient across every call, so
 * getInstance must run before any request method. Each returning method sets the same 15-second
 * connect and read timeouts on its own request. Each returning method stores "response_code" as
 * "0" with the body text, or "1" with a message.
 */
package com.galretix.business.util;

import android.content.Context;

import com.galretix.business.constant.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 描述：WebServiceUtil
 */
public class WebServiceUtil {

    /**
     * Timeout in milliseconds, used for both the connection timeout and the socket read timeout.
     * It is read when each request is built, so changing this public field affects only later
     * requests.
     */
    public static int TIME_OUT = 15000;   //超时设置,15秒

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static WebServiceUtil connectionService;

    /**
     * The one client shared by all request methods; it is created in getInstance, not in a
     * constructor.
     */
    private static HttpClient httpClient;

    /**
     * Synchronized so concurrent first calls build only one instance and one client. The client is
     * checked on its own, so it is created even if the instance already exists.
     */
    public static synchronized WebServiceUtil getInstance() {
        if (connectionService == null) {
            connectionService = new WebServiceUtil();
        }
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }
        return connectionService;
    }

    /**
     * 上传文件
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> serviceConnUploadFile(String requestURL, HashMap<String, String> params) {

        // Both strings are overwritten before the map is filled, so the method always returns a
        // map with exactly the keys "response_code" and "response_result".
        String response_code = "";
        String response_result = "";
        HashMap<String, String> resultMap = new HashMap<String, String>();
        // 响应码
        int resultStatus = 0;
        // Preset so a SocketTimeoutException, whose catch sets only the code, returns this timeout
        // message.
        response_result = "访问超时，请稍后再试";
        try {

            HttpPost request = new HttpPost(requestURL);

            // 设置连接超时
            HttpParams httpParams = new BasicHttpParams();
            // The connect timeout limits opening the connection, and the socket timeout limits
            // each wait for response data; both are 15000 ms by default.
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
            request.setParams(httpParams);
            String filePath = params.get("filePath");
            String fileType = params.get("fileType");
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (params != null && !params.isEmpty()) {
                // Every entry, including filePath and fileType themselves, is also sent as a text
                // part, encoded in UTF-8 as in serviceConn3.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBody par = new StringBody(entry.getValue(), Charset.forName("utf-8"));
                    reqEntity.addPart(entry.getKey(), par);
                }
            }

            // fileType chooses the file part. With "1", the file is sent as part "image"
            // (image/jpg) plus a "t" part; with "2", it is sent as part "Filedata". Any other
            // value sends only the text parts. Example: {filePath:"/a.jpg", fileType:"1", id:"7"}
            // gives parts filePath, fileType, id, image and t.
            File file = new File(filePath);
            if (fileType.equals("1")) {
                ContentBody cbFile = new FileBody(file, "image/jpg");
                reqEntity.addPart("image", cbFile);
                // Unlike the UTF-8 text parts above, this StringBody uses the library's default
                // charset.
                ContentBody cbMessage = new StringBody(Constants.TOKEN);
                reqEntity.addPart("t", cbMessage);
            } else if (fileType.equals("2")) {
                ContentBody cbFile = new FileBody(file, "imultipart/form-data");
                reqEntity.addPart("Filedata", cbFile);
            } else if (fileType.equals("3")) {

            }
            request.setEntity(reqEntity);
            // Runs on the shared client and blocks the calling thread until the reply arrives or a
            // timeout fires.
            HttpResponse response = httpClient.execute(request);
            resultStatus = response.getStatusLine().getStatusCode();
            if (resultStatus == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();

                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators and none are re-added, so a multi-line body
                // comes back joined into one line. The reader uses the platform default charset.
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(resEntity.getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                response_code = "0";
                response_result = builder.toString();
            } else {
                // Draining the body of a non-200 reply frees the shared client's connection for
                // the next request.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                response_code = "1";
                response_result = "访问失败，请稍后再试";
            }
        } catch (SocketTimeoutException ex) {
            // The message stays the preset timeout text, because only the code is changed here.
            response_code = "1";
        } catch (Exception e) {
            response_code = "1";

            // resultStatus is still 0 when the failure happens before a reply, for example with a
            // bad URL, giving "响应码：0" followed by the exception's text.
            response_result = "响应码：" + resultStatus
                    + "\n" + e;
        }
        resultMap.put("response_code", response_code);
        resultMap.put("response_result", response_result);
        return resultMap;
    }

    /**
     * Posts the non-null params as a UTF-8 form and reads the whole reply body, but returns
     * nothing. Both catch blocks are empty, so the caller gets no sign of success or failure.
     */
    public void serviceConn(Context context, String requestURL, HashMap<String, String> params) {
        try {

            HttpPost request = new HttpPost(requestURL);

            // 设置连接超时
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
            // Entries with null values are left out here, unlike in serviceConn2.
            List<NameValuePair> param = getPramsFromMap(params);
            // 设置请求参数
            request.setEntity(new UrlEncodedFormEntity(
                    param, "utf-8"));
            request.setParams(httpParams);
            HttpResponse response = httpClient.execute(request);
            // The status is not checked, so the body is read for any status code.
            response.getStatusLine().getStatusCode();

            HttpEntity resEntity = response.getEntity();

            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader2 = new BufferedReader(
                    new InputStreamReader(resEntity.getContent()));
            for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                    .readLine()) {
                builder.append(s);
            }

        } catch (SocketTimeoutException ex) {
        } catch (Exception e) {
        }
    }

    /**
     * 数据连接
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> serviceConn2(String requestURL, HashMap<String, String> params) {

        String response_code = "";
        String response_result = "";
        HashMap<String, String> resultMap = new HashMap<String, String>();
        // 响应码
        int resultStatus = 0;
        response_result = "访问超时，请稍后再试";
        try {

            HttpPost request = new HttpPost(requestURL);

            // 设置连接超时
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // Every entry becomes a pair, null values included. A null map throws inside the try
            // block, which the caller sees as code "1" with the exception text.
            for (Map.Entry<String, String> entry : params.entrySet()) {

                String key = entry.getKey();
                String value = entry.getValue();
                NameValuePair pair = new BasicNameValuePair(key, value);
                pairs.add(pair);
            }

            // 设置请求参数
            HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
                    pairs, "utf-8");
            request.setEntity(requestHttpEntity);
            request.setParams(httpParams);

            HttpResponse response = httpClient.execute(request);
            resultStatus = response.getStatusLine().getStatusCode();
            if (resultStatus == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();

                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(resEntity.getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                response_code = "0";
                response_result = builder.toString();
            } else {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                response_code = "1";
                response_result = "访问失败，请稍后再试";
            }
        } catch (SocketTimeoutException ex) {
            response_code = "1";
        } catch (Exception e) {
            response_code = "1";

            response_result = "响应码：" + resultStatus
                    + "\n" + e;
        }
        resultMap.put("response_code", response_code);
        resultMap.put("response_result", response_result);
        return resultMap;
    }

    /**
     * 将参数装入NameValuePair列表，跳过值为null的参数
     *
     * @return List<NameValuePair>
     */

    private List<NameValuePair> getPramsFromMap(
            HashMap<String, String> map) {
        // Returns an empty list for a null or empty map, so the form entity is then empty rather
        // than failing. The pair order follows HashMap iteration and is not defined.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                if (map.get(key) != null) {
                    String value = map.get(key);
                    list.add(new BasicNameValuePair(key, value));  // 参数，参数值
                }
            }
        }
        return list;
    }

    /**
     * 数据连接
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> serviceConn3(String requestURL, HashMap<String, String> params) {

        String response_code = "";
        String response_result = "";
        HashMap<String, String> resultMap = new HashMap<String, String>();
        // 响应码
        int resultStatus = 0;
        response_result = "访问超时，请稍后再试";
        try {

            HttpPost request = new HttpPost(requestURL);

            // 设置连接超时
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);


            request.setParams(httpParams);
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            // Each entry is sent as a UTF-8 text part of a browser-compatible multipart body
            // instead of a URL-encoded form. The reply is handled the same way as in serviceConn2.
            for (Map.Entry<String, String> entry : params.entrySet()) {

                String key = entry.getKey();
                String value = entry.getValue();
                StringBody par = new StringBody(value, Charset.forName("utf-8"));
                reqEntity.addPart(key, par);
            }

            // 设置请求参数

            request.setEntity(reqEntity);

            HttpResponse response = httpClient.execute(request);
            resultStatus = response.getStatusLine().getStatusCode();
            if (resultStatus == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();

                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(resEntity.getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                response_code = "0";
                response_result = builder.toString();
            } else {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                response_code = "1";
                response_result = "访问失败，请稍后再试";
            }
        } catch (SocketTimeoutException ex) {
            response_code = "1";
        } catch (Exception e) {
            response_code = "1";

            response_result = "响应码：" + resultStatus
                    + "\n" + e;
        }
        resultMap.put("response_code", response_code);
        resultMap.put("response_result", response_result);
        return resultMap;
    }
}
