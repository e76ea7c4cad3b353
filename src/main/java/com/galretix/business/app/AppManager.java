/*
 * Keeps one process-wide stack of open activities so they can be finished one at a time or all at
 * once. addActivity pushes an activity, finishActivity removes and finishes one, and
 * finishActivityAll finishes every activity still held and then empties the stack.
 */
package com.galretix.business.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 摘要：Activity栈管理，记录打开的画面，可关闭单个或全部（退出、重新登录时用）
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭指定的Activity并移出栈
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * 关闭栈中所有Activity
     */
    public void finishActivityAll() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after the loop because removing elements inside a for-each over the Stack would
        // throw ConcurrentModificationException.
        activityStack.clear();
    }
}
