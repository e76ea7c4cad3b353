/*
 * Countdown that keeps a TextView unclickable and shows the seconds left, then makes it clickable
 * again with "重新验证".
 */
package com.galretix.business.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView checking;

    public TimeCount(long millisInFuture, long countDownInterval, TextView checking) {
        super(millisInFuture, countDownInterval);
        this.checking = checking;
    }

    @Override
    public void onFinish() {
        checking.setText("重新验证");
        checking.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        checking.setClickable(false);
        // Integer division rounds down, so 59999 ms shows 59.
        checking.setText("剩余" + millisUntilFinished / 1000 + "秒");
    }
}
