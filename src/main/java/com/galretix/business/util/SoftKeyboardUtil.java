/*
 * Static helper that hides the soft keyboard for the window holding a given EditText.
 */
package com.galretix.business.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtil {

    /**
     * Hides the keyboard.
     */
    public static void hideSoftKeyboard(Context context, EditText editText){
        // The EditText's window token picks the window; flags 0 hides the keyboard however it was
        // shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
