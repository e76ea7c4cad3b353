/*
 * Holds push preferences, with the night message switch kept as a string. One instance is cached
 * in a static field and persisted as Gson JSON under "pushEntrySettings" in the
 * "pushEntrySettingsUtil" preferences.
 */
package com.galretix.business.receiver;

import android.content.Context;

import com.galretix.business.net.CommonFunction;
import com.galretix.business.net.SharedPreferenceUtil;
import com.galretix.business.util.GsonUtils;

/**
 * 摘要：推送设置
 */
public class PushEntrySettings {
    private String nightMsgSwitch;// 是否开启夜间消息

    public String getNightMsgSwitch() {
        return nightMsgSwitch;
    }

    public void setNightMsgSwitch(String nightMsgSwitch) {
        this.nightMsgSwitch = nightMsgSwitch;
    }

    private static PushEntrySettings instant;

    /**
     * Returns only the cache, which is null until setInstant or saveInstant fills it.
     */
    public static PushEntrySettings getInstant() {
        return instant;
    }

    public static void setInstant(PushEntrySettings instant) {
        PushEntrySettings.instant = instant;
    }

    public static void saveInstant(Context context, PushEntrySettings pushEntrySettings) {
        // A null argument is ignored and clears neither the store nor the cache.
        if (pushEntrySettings != null) {
            SharedPreferenceUtil pushEntrySettingsUtil = CommonFunction.initSharedPreferences(context, "pushEntrySettingsUtil");
            pushEntrySettingsUtil.saveData("pushEntrySettings", GsonUtils.toJson(pushEntrySettings));
            instant = pushEntrySettings;
        }
    }

    public static PushEntrySettings getInstant(Context context) {
        if (instant == null) {
            SharedPreferenceUtil pushEntrySettingsUtil = CommonFunction.initSharedPreferences(context, "pushEntrySettingsUtil");
            String tempString = (String) pushEntrySettingsUtil.getData("pushEntrySettings", "");
            if (!CommonFunction.isEmpty(tempString)) {
                // The decoded copy is returned but not cached, so each call reads the preferences
                // again until a save or set fills instant.
                return GsonUtils.fromJson(tempString, PushEntrySettings.class);
            }
        }
        return instant;
    }
}
