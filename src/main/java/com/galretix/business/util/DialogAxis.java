package com.galretix.business.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galretix.business.R;

/**
 * One time of day picked on DialogSlot's start hour and minute wheels (its end wheels hidden),
 * prefilled from tv text such as "09:30". Confirm hands back hour and minute and leaves closing
 * to the caller.
 */
public class DialogAxis extends DialogSlot {

    public DialogAxis(Activity context, TextView tv) {
        super(context, tv);
        String[] time = CommonUtil.getText(tv).split(":");
        if (time.length == 2) {
            // The hour wheel runs 01-24, with 24 standing for 00.
            starthour = time[0].equals("00") ? "24" : time[0];
            startmin = time[1];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.wv_endhour).setVisibility(View.GONE);
        findViewById(R.id.wv_endmin).setVisibility(View.GONE);
    }

    public void setOnClickListance(final OnClick onClick) {
        super.setOnClickListance(new DialogSlot.OnClick() {
            @Override
            public void setOnClick(String startBackHour, String startBackMin, String endBackHour, String endBackMin) {
                onClick.setOnClick(startBackHour, startBackMin);
            }
        });
    }

    public interface OnClick {
        void setOnClick(String hour, String min);
    }
}
