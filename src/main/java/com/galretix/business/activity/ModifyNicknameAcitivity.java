/*
 * Sets the screen title to 修改昵称 and hides the right navigation button; its right-button callback
 * does nothing.
 */
package com.galretix.business.activity;

import android.os.Bundle;

import com.galretix.business.app.BaseActivity;

public class ModifyNicknameAcitivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("修改昵称");
        hidebtn_right();
    }

    @Override
    public void rightNavClick() {

    }
}
