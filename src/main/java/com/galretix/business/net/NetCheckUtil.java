/*
 * Forwards to NetWorkUtils.isNetworkAvailable, so its answer always matches that helper's.
 */
package com.galretix.business.net;

import android.content.Context;

import com.galretix.business.util.NetWorkUtils;

/**
 * 摘要：网络检查（推送重试前用），与NetWorkUtils同一判断
 */
public class NetCheckUtil {

    public static boolean isNetOk(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }
}
