/*
 * Bottom-aligned dialog with four wheels for picking a start and an end time, with hours 01 to 24
 * and minutes 00 or 30. The constructor parses the TextView's "HH:mm-HH:mm" text into four string
 * fields, and onCreate builds each wheel and selects those values. Confirm reads the wheel
 * positions back and passes them to the OnClick listener. Midnight is held internally as hour 24
 * so it can be found on the wheel, and it is reported as 00 again on confirm.
 */
package com.galretix.business.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.view.wheel.adapters.ArrayWheelAdapter;
import com.galretix.business.view.wheel.views.OnWheelChangedListener;
import com.galretix.business.view.wheel.views.WheelView;

public class DialogSlot extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Button btnCancel, btnComfirm;
    private WheelView wv_starthour, wv_startmin, wv_endhour, wv_endmin;
    private Window window = null;
    private TextView tv;
    private OnClick onClick;

    /**
     * getTv runs before onCreate, so the wheels open on the times already shown in the view.
     */
    public DialogSlot(Activity context, final TextView tv) {
        super(context, R.style.Dialog);
        this.context = context;
        this.tv = tv;
        getTv();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slot);
        findViewById();
        // Seven rows are visible on each wheel, even though the minute wheels hold only two items.
        wv_starthour.setVisibleItems(7);
        wv_startmin.setVisibleItems(7);
        wv_endhour.setVisibleItems(7);
        wv_endmin.setVisibleItems(7);

        // Each update installs an adapter and selects the stored value, so the fields must be
        // final by this point.
        updateStartHour();
        updateStartMin();
        updateEndHour();
        updateEndMin();

        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
    }

    private void findViewById() {
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnComfirm = (Button) findViewById(R.id.btnComfirm);
        wv_starthour = (WheelView) findViewById(R.id.wv_starthour);
        wv_startmin = (WheelView) findViewById(R.id.wv_startmin);
        wv_endhour = (WheelView) findViewById(R.id.wv_endhour);
        wv_endmin = (WheelView) findViewById(R.id.wv_endmin);
        wv_starthour.addChangingListener(this);
        wv_startmin.addChangingListener(this);
        wv_endhour.addChangingListener(this);
        wv_endmin.addChangingListener(this);
        btnComfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setOnClickListance(OnClick onClickListance) {
        this.onClick = onClickListance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnComfirm:
                // The values come from the wheel positions, not from the fields, because the
                // fields are refreshed only here.
                starthour = hours[wv_starthour.getCurrentItem()];
                startmin = mins[wv_startmin.getCurrentItem()];
                endhour = hours[wv_endhour.getCurrentItem()];
                endmin = mins[wv_endmin.getCurrentItem()];

                // Hour 24 maps back to 00. For example, a start wheel on its last item gives "00",
                // the inverse of the mapping in getTv.
                if (starthour.equals("24")) {
                    starthour = "00";
                }
                if (endhour.equals("24")) {
                    endhour = "00";
                }

                // The four values are passed on, but tv is not updated and the dialog is not
                // dismissed here. setOnClickListance must have been called first.
                onClick.setOnClick(starthour, startmin, endhour, endmin);

                break;
            default:
                break;
        }
    }

    public void showDialog() {
        windowDeploy();
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public interface OnClick {
        public void setOnClick(String startBackHour, String startBackMin, String endBackHour, String endBackMin);
    }

    /**
     * Default range of 09:00 to 21:00, kept when the view's text cannot be parsed.
     */
    protected String starthour = "09";
    protected String startmin = "00";
    protected String endhour = "21";
    protected String endmin = "00";

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv_starthour) {
        } else if (wheel == wv_startmin) {
        } else if (wheel == wv_endhour) {
        } else if (wheel == wv_endmin) {

        }
    }

    /**
     * Hours run from 01 to 24 with no 00 entry, so midnight is held as 24. Each index is the hour
     * minus one; for example, 09 is item 8.
     */
    private String[] hours = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};

    /**
     * Only half-hour steps exist. A stored minute such as 15 is not found, so getPosition selects
     * 00.
     */
    private String[] mins = new String[]{"00", "30"};

    private void updateStartMin() {
        ArrayWheelAdapter adpater = new ArrayWheelAdapter<String>(context, mins);
        wv_startmin.setViewAdapter(adpater);
        wv_startmin.setCurrentItem(getPosition(startmin, mins));
    }

    private void updateStartHour() {
        ArrayWheelAdapter adpater = new ArrayWheelAdapter<String>(context, hours);
        wv_starthour.setViewAdapter(adpater);
        wv_starthour.setCurrentItem(getPosition(starthour, hours));
    }

    private void updateEndMin() {
        ArrayWheelAdapter adpater = new ArrayWheelAdapter<String>(context, mins);
        wv_endmin.setViewAdapter(adpater);
        wv_endmin.setCurrentItem(getPosition(endmin, mins));
    }

    private void updateEndHour() {
        ArrayWheelAdapter adpater = new ArrayWheelAdapter<String>(context, hours);
        wv_endhour.setViewAdapter(adpater);
        wv_endhour.setCurrentItem(getPosition(endhour, hours));
    }

    private Activity context;

    /**
     * Returns the first matching index, or 0 when nothing matches.
     */
    private int getPosition(String str, String[] strings) {
        int pos = 0;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(str)) {
                pos = i;
                break;
            }
        }
        return pos;
    }


    /**
     * Parses text such as "09:00-21:00" by splitting it on the hyphen and each half on the colon.
     * Any other shape, including one with a second hyphen, keeps the defaults.
     */
    private void getTv() {
        if (!CommonUtil.getText(tv).equals("")) {
            String[] times = CommonUtil.getText(tv).split("-");
            if (times.length == 2) {
                String starttime = times[0];
                String endtime = times[1];
                if (starttime.split(":").length == 2 && endtime.split(":").length == 2) {
                    starthour = starttime.split(":")[0];
                    startmin = starttime.split(":")[1];
                    endhour = endtime.split(":")[0];
                    endmin = endtime.split(":")[1];
                    // 00 becomes 24 because the hour wheel has no 00 entry. Without this,
                    // getPosition would return 0 and the wheel would show 01.
                    if (starthour.equals("00")) {
                        starthour = "24";
                    }
                    if (endhour.equals("00")) {
                        endhour = "24";
                    }
                }
            }
        }
    }
}
