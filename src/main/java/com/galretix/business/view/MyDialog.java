package com.galretix.business.view;

import android.app.Dialog;
import android.content.Context;

import com.galretix.business.R;

/**
 * Plain dialog in the MyDialog style; the caller sets its content view.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
    }
}
