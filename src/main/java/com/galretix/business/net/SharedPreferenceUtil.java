/*
 * Wraps one Android SharedPreferences file for typed reads and writes, choosing the storage type
 * from the runtime type of the value passed in. initSharedPreference must run first because it
 * sets both the preferences and editor fields that every other method uses.
 */
package com.galretix.business.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferenceUtil {

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    /**
     * MODE_PRIVATE keeps the file private to this app, and calling this again with another key
     * switches both fields to the new file.
     */
    @SuppressLint("CommitPrefEdits")
    public void initSharedPreference(Context context, String key) {
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 根据key添加键值
     * @param key
     * @param defValue 指定数据类型
     */
    public void saveData(String key, Object defValue) {

        // Types are checked in the order Boolean, Integer, Float, Long, and anything else falls to
        // the String cast, so a Double or any other non-String value throws ClassCastException.
        if (defValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            editor.putInt(key, (Integer) defValue);
        } else if (defValue instanceof Float) {
            editor.putFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            editor.putLong(key, (Long) defValue);
        } else {
            editor.putString(key, (String) defValue);
        }

        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 根据key取对应的值
     * @param key
     * @param defValue 指定数据类型
     * @return Object
     */
    public Object getData(String key, Object defValue) {

        // The type of the default chooses the getter, so callers must pass a default of the stored
        // type; for example, getData("n", 0) returns an Integer, or 0 when the key is absent.
        if (defValue instanceof Boolean) {
            defValue = preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            defValue = preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Float) {
            defValue = preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            defValue = preferences.getLong(key, (Long) defValue);
        } else {
            defValue = preferences.getString(key, (String) defValue);
        }

        return defValue;

    }

    /**
     * 获得存储中所有数据
     * @return Map
     */
    public Map<String, ?> getAllData() {

        // Returns every key with its stored value, whatever type was saved.
        return preferences.getAll();
    }

    /**
     * 根据key值删除当前数据
     * @param key
     */
    public void removeDataByKey(String key) {
        // Removal is committed at once, in the same way as saveData.
        editor.remove(key).commit();
    }
}
