/*
 * Password-recovery step for the phone number passed in the "mobile" extra. Tapping the send
 * button opens a picture-captcha dialog. Its answer is kept in picCode and sent with the mobile
 * number to request an SMS code, and a 60-second countdown then blocks further sends. The title
 * bar's right button submits the typed SMS code with the mobile number, and success opens
 * SetPwdActivity. Both requests share one handler, and the tag passed to request() decides which
 * URL and parameters are sent and how response() reacts.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.PicDialog;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeActivity extends BaseActivity {
    BaseActivity context;
    String mobile; // 用户名
    @Bind(R.id.et_verifyCode_code)
    EditText mCode;// 验证码
    @Bind(R.id.tv_sendSMS)
    SpecialButton tvSendSMS;

    String code;
    /**
     * request() uses these tags to pick its URL and parameters, and response() uses them to pick
     * its reaction; they are compared with equals.
     */
    String tagSMS = "tagSms";
    String tagCheck = "tagCheck";
    /**
     * Answer from the picture dialog; it stays null until the dialog reports one, and while it is
     * empty rightNavClick refuses to submit.
     */
    String picCode;
    PicDialog dialog;
    /**
     * At most one countdown runs, because updateSmsTimer cancels the previous one before starting
     * a new one.
     */
    Time time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_verifycode);// 放在前面
        ButterKnife.bind(this); //绑定注解
        context = this;
        initTitleBar();
        // 将Activity添加到管理器当中
        AppManager.getInstance().addActivity(this);
        // getStringExtra returns null when the launching intent has no "mobile" extra, and that
        // value is then sent as-is with both requests.
        mobile = getIntent().getStringExtra("mobile");
    }

    /**
     * Submit button: it needs both the typed SMS code and a picture answer, and if either is
     * missing it shows a prompt toast instead of sending.
     */
    @Override
    public void rightNavClick() {
        code = mCode.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            if (!TextUtils.isEmpty(picCode)) {
                request(tagCheck, true);
            } else {
                MyToast.showToast(context, "请输入图形验证码");
            }

        } else {
            MyToast.showToast(context, "请输入验证码");
        }
    }

    private void initTitleBar() {
        setTitle("找回密码");
        set_Tvright("提交");
    }

    // 获取验证码
    @OnClick(R.id.tv_sendSMS)
    void click() {
        // Each timer tick sets isNeedCheck to true and onFinish sets it back to false, so taps
        // during the countdown are ignored.
        if (!tvSendSMS.isNeedCheck()) {
            getPicDialog(Constants.WEB_ROOT + "val.json");
        }
    }

    void getPicDialog(String url) {
        PicDialog.PicDialogClick click = new PicDialog.PicDialogClick() {
            @Override
            public void back(String result) {
                // picCode must be stored before request(tagSMS) reads it into the parameter map.
                picCode = result;
                request(tagSMS, true);
            }
        };
        dialog = new PicDialog(context, url, click);
        dialog.show();
    }

    /**
     * isShow is passed unchanged to requestDataByPost, and results come back on mHandler carrying
     * the same tag.
     */
    void request(String tag, boolean isShow) {
        Map<String, Object> map = new HashMap<String, Object>();
        String url = null;
        if (tag.equals(tagSMS)) {
            url = Constants.WEB_FORGET_SMS_CODE_URL;
            map.put("mobile", mobile);
            map.put("code", picCode);

        } else if (tag.equals(tagCheck)) {
            url = Constants.WEB_FORGET_VERIFYCODE_URL;
            map.put("mobile", mobile);
            map.put("code", code);
        }
        new RequestTaskManager().requestDataByPost(context, isShow, url, tag, map, mHandler);

    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String url, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String url) {
            MyToast.showToast(context, result.toString());
        }

        // A failure whose second argument equals the SMS tag and whose code is "100" reloads the
        // captcha in the still-open dialog; other failures of this form are ignored.
        @Override
        public void onFailure(Object result, String url, String code) {
            if (url.equals(tagSMS) && TextUtils.equals(code, "100")) {
                refresh();
            }
        }

    };

    void response(String result, String tag) {
        if (tag.equals(tagSMS)) {
            MyToast.showToast(context, "短信已发送，注意查收");
            updateSmsTimer();
            // The dialog is dismissed only if it exists, is showing and the activity is not
            // finishing.
            if (dialog != null && !this.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (tag.equals(tagCheck)) {
            Intent intent = new Intent(context, SetPwdActivity.class);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
            startAnimActivity(true);
        }
    }

    void refresh() {
        if (dialog != null && !this.isFinishing() && dialog.isShowing()) {
            // Appending the current millisecond time makes each reload URL differ from the
            // previous one.
            dialog.request(Constants.WEB_ROOT + "val.json?" + System.currentTimeMillis());
        }
    }

    void updateSmsTimer() {
        if (time != null) {
            time.cancel();
        }
        // 60 000 ms counted in 1 000 ms ticks.
        time = new Time(60 * 1000, 1000);
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from updating tvSendSMS after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class Time extends CountDownTimer {
        public Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long l) {
            // Remaining time in whole seconds, truncated: l = 59400 shows "59秒".
            tvSendSMS.setText(l / 1000 + "秒");
            tvSendSMS.setIsNeedCheck(true);
        }

        @Override
        public void onFinish() {
            // Re-enables sending and restores the button label once the countdown ends.
            tvSendSMS.setIsNeedCheck(false);
            tvSendSMS.setText("发送验证码");
        }

    }
}
