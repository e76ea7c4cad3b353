/*
 * Reads two device facts through a Context: the screen width in pixels from the display metrics,
 * and the Android ID string from the system's secure settings.
 */
package com.galretix.business.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 摘要：设备信息：屏幕宽度、设备标识（推送别名用）
 */
public class DeviceInfoUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设备标识：Android ID（十六进制字符串）
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
