/*
 * Converts dp and sp values to pixels with the display's density factors, and changes a view's
 * layout width and height.
 */
package com.galretix.business.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 摘要：dp/sp与px换算，设置控件宽高
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 设置控件宽高（像素），为0的一边保持原值
     */
    public static void setViewSize(Context context, View view, float width, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != 0) {
            params.width = (int) width;
        }
        if (height != 0) {
            params.height = (int) height;
        }
        // The params have to be set back on the view so that it lays itself out again with the new
        // sizes.
        view.setLayoutParams(params);
    }
}
