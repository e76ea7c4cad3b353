/*
 * Binds SetPwdActivity's two password EditText fields to their layout views by id, and clears them
 * again on unbind.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class SetPwdActivity$$ViewBinder<T extends SetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.et_set_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_set_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_set_pwd_two, "field 'etPwdT'");
    target.etPwdT = finder.castView(view, R.id.et_set_pwd_two, "field 'etPwdT'");
  }

  @Override public void unbind(T target) {
    target.etPwd = null;
    target.etPwdT = null;
  }
}
