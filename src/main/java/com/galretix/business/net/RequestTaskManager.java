/*
 * Starts RequestTasks and turns their results into handler callbacks. POST copies the params and
 * adds the token under "t" unless the caller already set it. It can also show a LoadingDialog, and
 * on completion dispatch unpacks the JSON envelope. GET skips the envelope and passes the raw
 * bytes. Running tasks sit in the shared requestTasks map by tag: start adds them, and finished or
 * the cancel methods remove them.
 */
package com.galretix.business.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galretix.business.R;
import com.galretix.business.constant.Constants;
import com.galretix.business.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发起接口请求：加上登录 token "t"，按需显示加载框，解开服务器的 {status, msg, type, data}：
 * status 为 0 时把 data 交给 onSuccess，否则把 msg 和 status 交给 onFailure。
 */
public class RequestTaskManager implements IRequestTask {

    public void requestDataByPost(Context context, String url, String tag, Map<String, ?> params,
                                  MyRequestHandler handler) {
        // Same request without a loading dialog.
        requestDataByPost(context, false, url, tag, params, handler);
    }

    public void requestDataByPost(final Context context, boolean isShow, String url, final String tag,
                                  Map<String, ?> params, final MyRequestHandler handler) {
        // Copies the params into a new map, so adding "t" never changes the caller's map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (params != null) {
            map.putAll(params);
        }
        // A caller-supplied "t" wins; otherwise Constants.TOKEN is read at the time of this call.
        if (!map.containsKey("t")) {
            map.put("t", Constants.TOKEN);
        }
        // A dialog needs an Activity context, so with any other Context, or with isShow false,
        // none is shown.
        final LoadingDialog dialog = isShow && context instanceof Activity ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.show();
        }
        start(new RequestTask(url, tag, map, false, new RequestTask.Listener() {
            @Override
            public void onDone(RequestTask task, Object result) {
                finished(task);
                // isShowing guards against dismissing a dialog that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The cast holds because a POST task only ever yields a String or null.
                dispatch(context, tag, (String) result, handler);
            }
        }));
    }

    public void requestDataByGet(final Context context, String tag, String url, Map<String, ?> params,
                                 final RequestHandler handler) {
        start(new RequestTask(url, tag, params, true, new RequestTask.Listener() {
            @Override
            public void onDone(RequestTask task, Object result) {
                finished(task);
                if (result == null) {
                    String msg = context.getString(R.string.net_error);
                    // On failure both failure overloads get the net_error text; on success both
                    // success overloads get the bytes with an empty message.
                    handler.onFailure(msg, task.tag);
                    handler.onFailure(msg);
                } else {
                    handler.onSuccess(result, "", task.tag);
                    handler.onSuccess(result, "");
                }
            }
        }));
    }

    /**
     * Examples: {"status":0,"msg":"ok","data":{"a":1}} gives onSuccess("{\"a\":1}","ok",tag).
     * {"status":3,"msg":"x"} gives onFailure("x",tag,"3"). A null body gives the net_error text
     * with code "-1". Bad JSON or a missing status gives "系统繁忙" with code "-1".
     */
    private static void dispatch(Context context, String tag, String body, MyRequestHandler handler) {
        String msg = context.getString(R.string.net_error);
        String code = "-1";
        String result = null;
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                msg = json.optString("msg");
                code = String.valueOf(json.getInt("status"));
                if ("0".equals(code)) {
                    Object data = json.opt("data");
                    // Missing or JSON-null data becomes "", so success still fires; a non-null
                    // result is what marks success.
                    result = data == null || data == JSONObject.NULL ? "" : data.toString();
                }
            } catch (Exception e) {
                msg = "系统繁忙";
            }
        }
        if (result != null) {
            handler.onSuccess(result, msg, tag);
            handler.onSuccess(result, msg);
            return;
        }
        // The three failure overloads run in turn; only the MyRequestHandler form receives the
        // status code.
        handler.onFailure(msg, tag, code);
        handler.onFailure(msg, tag);
        handler.onFailure(msg);
    }

    private void start(RequestTask task) {
        // A second request with the same tag replaces the first in the map. The first keeps
        // running, and finished then leaves the newer entry alone.
        requestTasks.put(task.tag, task);
        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of one after another on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void finished(RequestTask task) {
        // The identity check keeps a finished older task from removing a newer task stored under
        // the same tag.
        if (requestTasks.get(task.tag) == task) {
            requestTasks.remove(task.tag);
        }
    }

    @Override
    public void cancelAllRequest() {
        for (RequestTask task : requestTasks.values()) {
            // cancel(true) also interrupts a running background thread; the map is cleared at once
            // below.
            task.cancel(true);
        }
        requestTasks.clear();
    }

    @Override
    public void cancelRequest(String cmd) {
        // Removes and cancels the task for this tag; an unknown tag does nothing.
        RequestTask task = requestTasks.remove(cmd);
        if (task != null) {
            task.cancel(true);
        }
    }
}
