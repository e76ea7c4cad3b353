/*
 * Binds VerifyCodeActivity's code input and send-SMS button to their layout views, routes taps on
 * the button to the activity's click method, and clears both fields on unbind.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class VerifyCodeActivity$$ViewBinder<T extends VerifyCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not found in the source, so both views must exist in the
    // bound layout.
    view = finder.findRequiredView(source, R.id.et_verifyCode_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.et_verifyCode_code, "field 'mCode'");
    // The same looked-up view is stored in tvSendSMS and given the click listener, so the field
    // and the handler refer to one view.
    view = finder.findRequiredView(source, R.id.tv_sendSMS, "field 'tvSendSMS' and method 'click'");
    target.tvSendSMS = finder.castView(view, R.id.tv_sendSMS, "field 'tvSendSMS'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.click();
          }
        });
  }

  @Override public void unbind(T target) {
    target.mCode = null;
    target.tvSendSMS = null;
  }
}
