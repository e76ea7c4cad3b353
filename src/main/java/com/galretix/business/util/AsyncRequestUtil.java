/*
 * Sends HTTP requests with string parameters on an AsyncTask and reports a numeric code and
 * message to an AsyncRequestCallback on the UI thread. doAsyncRequest checks connectivity, adds
 * the token, logs the query, then starts the task plus a watcher thread that waits up to the
 * timeout; if that wait fails the task is cancelled and the callback gets code 1 with an empty
 * message. The timeout is also written to WebServiceUtil's static TIME_OUT, shared by all
 * requests.
 */
package com.galretix.business.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galretix.business.R;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AsyncRequestUtil {

    private static AsyncRequestUtil mAsyncRequestUtil;
    private AsyncRequestCallback mAsyncRequestCallback;
    Context context;

    public AsyncRequestUtil(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static AsyncRequestUtil getInstance(Context context) {
        if (mAsyncRequestUtil == null) {
            mAsyncRequestUtil = new AsyncRequestUtil(context);
        }
        return mAsyncRequestUtil;
    }

    public synchronized void doAsyncRequest(String requestURL, final HashMap<String, String> params, AsyncRequestCallback callback) {
        // The default is 15000 ms, the only timeout for which a failed wait also shows a toast.
        doAsyncRequest(requestURL, params, callback, 15 * 1000);
    }

    public synchronized void doAsyncRequest(final String requestURL, final HashMap<String, String> params, final AsyncRequestCallback callback, final int time) {

        // The shared instance keeps the latest callback; each request's result or timeout reaches
        // the callback it was made with.
        this.mAsyncRequestCallback = callback;
        if (NetWorkUtils.isNetworkAvailable(context)) {

            if (Constants.TOKEN != null) {
                // Writes the token into the caller's own map under key t, so the map passed in is
                // changed.
                params.put("t", Constants.TOKEN);
            }
            LogUtils.e(requestURL + "?" + paramsForLog(params));
            final AsyncHttpRequest tsk = new AsyncHttpRequest();

            WebServiceUtil.TIME_OUT = time;
            tsk.execute(requestURL, params, callback);
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // Blocks this background thread, not the UI thread; any exception here,
                        // such as a timeout or a failure inside doInBackground, leads to the
                        // failure path.
                        tsk.get(time, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        tsk.cancel(true);
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @SuppressLint("ShowToast")
                            @Override
                            public void run() {
                                if (time == 15 * 1000) {
                                    callback.requestResult(1, "");
                                    Toast.makeText(context, "网络请求超时，请重试！", Toast.LENGTH_LONG).show();
                                } else {
                                    callback.requestResult(1, "");
                                }

                            }
                        });
                    }
                }

            };
            thread.start();

        } else {
            // Without network the callback runs at once on the calling thread with code 1 and the
            // net_error text, and no task starts.
            mAsyncRequestCallback.requestResult(1, context.getResources().getString(R.string.net_error));
        }
    }


    /**
     * @Description: 异步网络请求
     */
    private class AsyncHttpRequest extends AsyncTask<Object, Void, Object> {
        private AsyncRequestCallback callback;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object... params) {
            String requestURL = (String) params[0];
            HashMap<String, String> requestObj = (HashMap<String, String>) params[1];
            // Arguments arrive in the order passed to execute: URL, parameter map, callback; the
            // callback is kept for onPostExecute.
            callback = (AsyncRequestCallback) params[2];
            HashMap<String, String> resultMap = WebServiceUtil.getInstance().serviceConn2(requestURL, requestObj);


            return resultMap;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            LogUtils.e("result++++++" + result);

            HashMap<String, String> resultMap = (HashMap<String, String>) result;

            String codeStr = resultMap.get("response_code");
            String msg = resultMap.get("response_result");
            // The result map must hold response_code as a decimal integer string for parseInt to
            // succeed; a task cancelled by the watcher does not reach onPostExecute.
            int code = Integer.parseInt(codeStr);
            callback.requestResult(code, msg);

        }
    }

    private String paramsForLog(Map map) {
        String sb = "";
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer();
            Set set = map.keySet();
            Object[] keys = set.toArray();
            for (int i = 0; i < keys.length; i++) {
                Object key = keys[i];
                Object value = map.get(key);
                // the token parameter is kept out of the log output
                if (key != null && value != null && !"t".equals(key)) {
                    // Pairs are joined as key=value& with a trailing ampersand, e.g. {a=1, b=2}
                    // gives a=1&b=2& in the map's iteration order; null keys or values are
                    // dropped.
                    stringBuffer.append(key + "=" + value.toString()).append("&");
                }
            }
            sb = stringBuffer.toString();
        }
        return sb;
    }
}
