/*
 * Interprets server responses shaped as a JSON body with status, msg, type and data, where code 0
 * means the request itself succeeded. On failure the helpers show a toast and return a neutral
 * value. Smaller helpers parse JSON text or integers and fall back to empty or zero values instead
 * of throwing.
 */
package com.galretix.business.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galretix.business.view.MyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * When status is 0: returns "0" if typeTeken is empty; data (or "成功" if data is empty) if type
     * matches; "[]" if an array was expected but type differs; otherwise msg or "成功". Example:
     * {"status":0,"type":"object","data":{"id":1}} with "object" returns {"id":1} as text. Every
     * failure path returns "".
     */
    public static String formJson(Context context, int code, String result, String typeTeken) {
        if (code == 0) {
            try {
                JSONObject resultJson = new JSONObject(result);
                String msg = resultJson.optString("msg");
                // A missing or non-integer status throws here, which leads to the "系统繁忙" toast and
                // "".
                int status = resultJson.getInt("status");
                String type = resultJson.optString("type");
                if (status == 0) {
                    if(TextUtils.isEmpty(typeTeken)){
                        return "0";
                    }
                    if(TextUtils.equals(type, typeTeken)){
                        if(TextUtils.isEmpty(resultJson.optString("data"))){
                            return "成功";
                        }
                        return resultJson.optString("data");
                    }else {
                        if("array".equals(typeTeken)){
                            return "[]";
                        } else {
                            return TextUtils.isEmpty(msg) ? "成功" : msg;
                        }
                    }

                } else {
                    MyToast.showToast(context, msg);
                }
            } catch (JSONException e) {
                Log.e("错误信息", result);
                MyToast.showToast(context, "系统繁忙");
            }
        } else {
            // When the request failed, result holds the message to show, not a JSON body.
            MyToast.showToast(context, result);
        }
        return "";
    }

    /**
     * Returns the body's status, or -1 when the request failed or the body is malformed.
     */
    public static int formJsonStatus(int code, String result){
        if (code == 0) {
            try {
                JSONObject resultJson = new JSONObject(result);
                int status = resultJson.getInt("status");
                return status;
            } catch (JSONException e) {
                return -1;
            }
        } else {
            return -1;
        }

    }

    /**
     * Returns true only for status 0; the failure paths show the same toasts as the String
     * variant.
     */
    public static boolean formJson(Context context, int code, String result) {
        if (code == 0) {
            try {
                JSONObject resultJson = new JSONObject(result);
                String msg = resultJson.optString("msg");
                int status = resultJson.getInt("status");
                resultJson.optString("type");
                if (status == 0) {
                    return true;
                } else {
                    MyToast.showToast(context, msg);
                }
            } catch (JSONException e) {
                Log.e("错误信息", result);
                MyToast.showToast(context, "系统繁忙");
            }
        } else {
            MyToast.showToast(context, result);
        }
        return false;
    }

    /**
     * Never returns null: empty or unparseable text gives an empty object.
     */
    public static JSONObject getJsonObject(String result) {
        JSONObject object = null;
        if(TextUtils.isEmpty(result)){
            object = new JSONObject();
        } else {
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                object = new JSONObject();
            }
        }
        return object;
    }

    /**
     * Never returns null: empty or unparseable text gives an empty array.
     */
    public static JSONArray getJsonArray(String result){
        JSONArray array = null;
        if(TextUtils.isEmpty(result)){
            array = new JSONArray();
        } else {
            try {
                array = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
                array = new JSONArray();
            }
        }
        return array;
    }

    /**
     * Trims before parsing, and returns 0 for null, empty, non-numeric or out-of-range text; for
     * example " 42 " gives 42 and "4.2" gives 0.
     */
    public static int getInteger(String i) {
        int value = 0;
        if (!TextUtils.isEmpty(i)) {
            try {
                value = Integer.parseInt(i.trim());
            } catch (Exception e) {

            }
        }
        return value;
    }
}
