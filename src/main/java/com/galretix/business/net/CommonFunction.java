/*
 * Static helpers over Android services. They open a SharedPreferences wrapper by file name, ask
 * ActivityManager whether this app's process is in the foreground or which activity tops the
 * current task, check a string for null or empty, and probe the camera by opening and releasing
 * it. No call keeps state for a later one.
 */
package com.galretix.business.net;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import java.util.List;

/**
 * 摘要：公共方法：SharedPreferences初始化、前后台判断、栈顶画面判断、相机可用判断
 */
public class CommonFunction {

    /**
     * 打开名为name的SharedPreferences文件
     */
    public static SharedPreferenceUtil initSharedPreferences(Context context, String name) {
        // Builds a new wrapper on each call and initializes it before returning it, so callers get
        // one that is ready to use.
        SharedPreferenceUtil util = new SharedPreferenceUtil();
        util.initSharedPreference(context, name);
        return util;
    }

    /**
     * 应用是否在后台（本进程不在前台）
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. In that case, or when no process has this
        // package's name, the method answers true (background).
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground, so a visible but unfocused
                    // process (IMPORTANCE_VISIBLE) is reported as background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * 栈顶的画面是否为simpleName（类的简单名，如"HomeActivity"）
     */
    public static boolean isTopActivy(Context context, String simpleName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is requested; its topActivity is the activity in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Matching "." + simpleName on the full class name avoids partial matches: "HomeActivity"
        // matches "com.x.HomeActivity" but not "com.x.MyHomeActivity".
        return top != null && top.getClassName().endsWith("." + simpleName);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 相机能否打开（没有权限或被占用时为false）
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            // Camera.open() returns null when the device has no back-facing camera. getParameters
            // then throws NullPointerException, which the catch turns into false.
            camera = Camera.open();
            // Some systems open the camera without permission; setting parameters then fails.
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            canUse = false;
        }
        // Releases the camera whenever it opened, even if setParameters failed, so the probe never
        // keeps the camera held.
        if (camera != null) {
            camera.release();
        }
        return canUse;
    }
}
