/*
 * Passes each save and read to a preferences helper from CommonFunction, built for the application
 * instance and Constants.SP_NAME, so callers give only a key and a value.
 */
package com.galretix.business.util;

import com.galretix.business.app.MyApplication;
import com.galretix.business.constant.Constants;
import com.galretix.business.net.CommonFunction;

/**
 * 摘要：应用级的SharedPreferences存取（文件名Constants.SP_NAME），不需传Context；
 * 实际读写由net.SharedPreferenceUtil完成。
 */
public class SharedPreferencesUtil {

    /**
     * 保存数据，类型由value决定（Boolean、Integer、Float、Long、String）
     */
    public static void saveData(String key, Object value) {
        CommonFunction.initSharedPreferences(MyApplication.getInstance(), Constants.SP_NAME).saveData(key, value);
    }

    /**
     * 读取数据，类型由默认值defValue决定
     */
    public static Object getData(String key, Object defValue) {
        // The result comes back as Object; callers cast it to the type of defValue.
        return CommonFunction.initSharedPreferences(MyApplication.getInstance(), Constants.SP_NAME).getData(key, defValue);
    }
}
