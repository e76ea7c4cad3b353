/*
 * Password check screen shown before changing the phone number. It displays the number passed by
 * the caller, and on confirm checks that a password was typed. It then posts the token and
 * password to the verify endpoint behind a loading dialog. Status 0 opens
 * ModifyTelephone2Acitivity; any other status, or a failed request, shows the returned message as
 * a toast.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTelephoneAcitivity extends BaseActivity {

    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.bn_sure)
    SpecialButton bnSure;
    @Bind(R.id.tv_tel)
    TextView tvTel;
    String pwd, code;
    /**
     * Holds the live instance so other code can reach this screen. It is set in onCreate and
     * cleared in onDestroy.
     */
    public static ModifyTelephoneAcitivity acitivity;

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.modify_telephone);
        ButterKnife.bind(this);
        setTitle("密码验证");
        acitivity = this;
        // The extra key is spelled "telehone" and must match what the starting Intent used, or no
        // number is shown.
        String tel = getIntent().getStringExtra("telehone");
        tvTel.setText(tel);
        hidebtn_right();
        dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        // The instance is cleared only if it still points here. A newer instance that set itself
        // first keeps its reference.
        if (acitivity == this) {
            acitivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Besides validating, this stores the trimmed password in pwd, which checkTele sends. check
     * must therefore run before checkTele.
     */
    private boolean check() {
        boolean flag = true;
        pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入登录密码", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    private void checkTele() {
        HashMap<String, String> param = new HashMap<>();
        param.put("t", Constants.TOKEN);
        param.put("password", pwd);
        // The dialog cannot be cancelled by tapping outside it. It stays up until the callback
        // cancels it, which happens on every outcome.
        dialog.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.VERIFYPASSWORD, param, new AsyncRequestCallback() {
            @Override
            public void requestResult(int flag, String result) {
                dialog.cancel();
                // flag 0 means a response arrived and result is JSON with msg and status.
                // Otherwise result itself is the text shown. A JSON parse error only prints a
                // stack trace, so the user sees nothing.
                if (flag == 0) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String msg = resultJson.getString("msg");
                        int status = resultJson.getInt("status");
                        if (status == 0) {
                            Intent in = new Intent(ModifyTelephoneAcitivity.this, ModifyTelephone2Acitivity.class);
                            startActivity(in);
                            startAnimActivity(true);
                        } else {
                            MyToast.showToast(getApplicationContext(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToast.showToast(getApplicationContext(), result);
                }
            }
        });
    }

    /**
     * The debounced listener set up by the binder calls this method, so the request runs only when
     * check passes.
     */
    @OnClick(R.id.bn_sure)
    public void nextClick() {
        if (check()) {
            checkTele();
        }
    }
}
