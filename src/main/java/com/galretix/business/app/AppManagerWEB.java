/*
 * Holds web-page activities on their own stack so that a given number of the topmost ones can be
 * closed together. finishActivity pops from the top and counts only activities not already
 * finishing. For example, with A, B, C where C is finishing, finishActivity(2) pops C uncounted,
 * then finishes B and A.
 */
package com.galretix.business.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 摘要：网页画面（AuthShopActivity）的栈，按层数关闭最上面的几个网页画面
 */
public class AppManagerWEB {

    private static AppManagerWEB instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManagerWEB getInstance() {
        if (instance == null) {
            instance = new AppManagerWEB();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭最上面的n个网页画面。已被返回键或finish()关掉的画面不在此计数，直接移出栈。
     */
    public void finishActivity(int n) {
        // Stops when the stack is empty, so an n larger than the stack closes everything it holds.
        while (n > 0 && !activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
                n--;
            }
        }
    }
}
