/*
 * Entry screen with two buttons. The verify-code button opens RegisterActivity with type 1, and
 * the login button opens LoginActivity; both then call startAnimActivity(true). The screen
 * registers itself with AppManager. Pressing back finishes it and then calls finishActivityAll on
 * AppManager.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;

/**
 * @Desc App第一个页面
 * @Fun App第一个页面 可跳转到登录页或注册页
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener {

    // 获取验证码
    private Button btnVerifyCode;
    // 登录
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_first);
        noTitleView();
        initTitleBar();
        initView();

        AppManager.getInstance().addActivity(this);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        hideTitleView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        btnVerifyCode = (Button) findViewById(R.id.btn_verifyCode);
        btnLogin = (Button) findViewById(R.id.btn_first_login);

        btnLogin.setOnClickListener(this);
        btnVerifyCode.setOnClickListener(this);

    }

    /**
     * 跳转到验证码界面
     */
    private void intentVerifyCode() {
        Intent intent = new Intent(FirstActivity.this, RegisterActivity.class);
        // The verification-code button opens RegisterActivity rather than a separate screen,
        // passing type 1 as an int extra.
        intent.putExtra("type", 1);
        startActivity(intent);
        startAnimActivity(true);
    }

    /**
     * 跳转到登录界面
     */
    private void intentLogin() {
        Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
        startActivity(intent);
        startAnimActivity(true);
    }

    @Override
    public void rightNavClick() {
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only the two buttons registered in initView use this
        // listener.
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_first_login: // 登录
                intentLogin();
                break;

            case R.id.btn_verifyCode: // 验证码
                intentVerifyCode();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first, and then AppManager's finishActivityAll
        // is called as well.
        super.onBackPressed();
        AppManager.getInstance().finishActivityAll();
    }

}
