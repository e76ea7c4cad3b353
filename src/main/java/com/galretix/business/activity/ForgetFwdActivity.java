/*
 * Runs the first step of password recovery. The right nav button checks four typed values: an
 * 11-character mobile number, a company name, a legal person's name and a license number. It then
 * posts them to the password-check endpoint. Success on tag "fwd" opens VerifyCodeActivity
 * carrying the mobile number, while a failure shows the server's message as a toast. The screen
 * registers itself with AppManager on creation.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.view.MyToast;

import java.util.HashMap;
import java.util.Map;

public class ForgetFwdActivity extends BaseActivity {
    Activity context;

    @Bind(R.id.fwd_account)
    EditText etAccount;
    @Bind(R.id.fwd_company)
    EditText etCompany;
    @Bind(R.id.fwd_name)
    EditText etNmae;
    @Bind(R.id.fwd_code)
    EditText etCode;

    /**
     * These are filled from the inputs at click time and read later by request and
     * intentVerifyCode, so the verify screen gets the number that was validated and sent.
     */
    String mobile, licenseName, licenseLegalPerson, licenseNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_forget_fwd);
        ButterKnife.bind(this);
        context = this;
        AppManager.getInstance().addActivity(context);
        setTitle("找回密码");
        set_Tvright("下一步");
    }

    @Override
    public void rightNavClick() {
        mobile = etAccount.getText().toString();
        licenseName = etCompany.getText().toString();
        licenseLegalPerson = etNmae.getText().toString();
        licenseNo = etCode.getText().toString();
        // The checks run in order and only the first failure shows a toast. The mobile check
        // counts characters, not digits, so an 11-character entry such as "1380000000a" passes
        // here.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            MyToast.showToast(context, "请输入您的手机号");
        } else if (TextUtils.isEmpty(licenseName)) {
            MyToast.showToast(context, "请输入公司名称");
        } else if (TextUtils.isEmpty(licenseLegalPerson)) {
            MyToast.showToast(context, "请输入法人姓名");
        } else if (TextUtils.isEmpty(licenseNo)) {
            MyToast.showToast(context, "请输入证照编号");
        } else {
            request();
        }

    }

    /**
     * Only the mobile number travels to the next screen; the other three values stay in this
     * activity.
     */
    private void intentVerifyCode(int requestType) {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
        startAnimActivity(true);
    }

    /**
     * Success output is passed on as a string together with its tag; failures show
     * result.toString() as a toast and leave the form as it is.
     */
    MyRequestHandler handler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result) {
            MyToast.showToast(context, result.toString());
        }
    };

    void request() {
        Map<String, Object> map = new HashMap<>();
        String url = Constants.WEB_PWD_CHECK_URL;
        String tag = "fwd";
        map.put("mobile", mobile);
        map.put("licenseNo", licenseNo);
        map.put("licenseLegalPerson", licenseLegalPerson);
        map.put("licenseName", licenseName);
        RequestTaskManager manager = new RequestTaskManager();
        // The true value is the isShow flag of the post call.
        manager.requestDataByPost(context, true, url, tag, map, handler);
    }

    /**
     * The response body is not read: reaching this point with tag "fwd" is enough to move on to
     * code verification.
     */
    void response(String result, String tag) {
        if (tag.equals("fwd")) {
            intentVerifyCode(2);
        }
    }
}
