package com.tandong.bottomview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the BottomView library's bottom sheet (used by other/IntentCameraDialog): a Dialog
 * with the given style, holding the given layout, shown full width at the bottom of the window.
 */
public class BottomView {

    private final Dialog dialog;
    private final View view;

    public BottomView(Activity activity, int theme, int layout) {
        dialog = new Dialog(activity, theme);
        view = activity.getLayoutInflater().inflate(layout, null);
        dialog.setContentView(view);
    }

    public View getView() {
        return view;
    }

    /** Window enter/exit animation style. */
    public void setAnimation(int animationStyle) {
        dialog.getWindow().setWindowAnimations(animationStyle);
    }

    public void showBottomView(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismissBottomView() {
        dialog.dismiss();
    }
}
