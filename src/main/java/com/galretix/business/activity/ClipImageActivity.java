package com.galretix.business.activity;

import android.os.Bundle;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;

import de.greenrobot.event.EventBus;

public class ClipImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_clipimage);
        initTitleBar();
        // Registration is paired with the unregister call in onDestroy(), so EventBus does not
        // keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
    }

    void initTitleBar() {
        this.setTitle("剪切图片");
        this.set_Tvright("完成");
    }
    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
