/*
 * Gives each fragment a log tag from its runtime class and a click handler that does nothing
 * unless overridden.
 */
package com.galretix.business.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类：TAG（类名，日志用）与点击监听，子类覆写onClick并调用super.onClick
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onClick(View v) {
    }
}
