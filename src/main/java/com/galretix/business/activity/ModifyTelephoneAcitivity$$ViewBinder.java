/*
 * Binds the three views of ModifyTelephoneAcitivity into its fields and wires the confirm button
 * to nextClick. bind must run before the activity touches those fields, and unbind clears them
 * again.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class ModifyTelephoneAcitivity$$ViewBinder<T extends ModifyTelephoneAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // The confirm button view both fills bnSure and receives a debouncing click listener, so rapid
    // repeated taps trigger nextClick once rather than several times.
    view = finder.findRequiredView(source, R.id.bn_sure, "field 'bnSure' and method 'nextClick'");
    target.bnSure = finder.castView(view, R.id.bn_sure, "field 'bnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
  }

  /**
   * Nulling the fields drops the view references.
   */
  @Override public void unbind(T target) {
    target.etPwd = null;
    target.bnSure = null;
    target.tvTel = null;
  }
}
