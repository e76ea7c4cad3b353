/*
 * Lazily created shared instance that runs a file upload through WebServiceUtil on a background
 * thread, then passes the numeric response code and message to the caller's callback on the main
 * thread.
 */
package com.galretix.business.util;

import android.os.AsyncTask;

import com.galretix.business.callback.AsyncRequestCallback;

import java.util.HashMap;

public class UploadFileUtil {

    private static UploadFileUtil mAsyncRequestUtil;

    public static UploadFileUtil getInstance() {
        if (mAsyncRequestUtil == null) {
            mAsyncRequestUtil = new UploadFileUtil();
        }

        return mAsyncRequestUtil;
    }


    /**
     * Each upload task keeps the callback it was started with, so overlapping uploads report
     * to their own callback.
     */
    public synchronized void doAsyncRequest(String requestURL, HashMap<String, String> params, AsyncRequestCallback callback) {

        // The callback also goes into the params array, but doInBackground reads only the URL and
        // the parameter map.
        new AsyncHttpRequest(callback).execute(requestURL, params, callback);
    }

    private class AsyncHttpRequest extends AsyncTask<Object, Void, Object> {

        private final AsyncRequestCallback mCallback;

        AsyncHttpRequest(AsyncRequestCallback callback) {
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {

            String 					requestURL = (String) params[0];
            HashMap<String, String>	requestObj = (HashMap<String, String>) params[1];

            // The returned map is expected to hold "response_code" and "response_result";
            // onPostExecute reads both.
            HashMap<String, String> resultMap = WebServiceUtil.getInstance().serviceConnUploadFile(requestURL, requestObj);

            return resultMap;
        }


        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);

            HashMap<String, String> resultMap = (HashMap<String, String>) result;
            String codeStr = resultMap.get("response_code");
            String msg = resultMap.get("response_result");

            // response_code must be a decimal integer string; parseInt throws otherwise, and
            // nothing here catches it, so the callback is not called.
            int code = Integer.parseInt(codeStr);

            mCallback.requestResult(code, msg);
        }
    }

}
