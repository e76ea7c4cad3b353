/*
 * Binds the seven view fields of a LoginActivity from a layout source and clears them again. bind
 * looks up each id with findRequiredView, which fails with the quoted field description when the
 * view is absent, then casts the view to the field's declared type. unbind nulls the same fields
 * so that the activity stops holding its views.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup; each description string only feeds the error
   * message when an id is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_login_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_login_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_login_forget, "field 'tvForgetPwd'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_login_forget, "field 'tvForgetPwd'");
    view = finder.findRequiredView(source, R.id.tv_login_fast, "field 'tvFastLogin'");
    target.tvFastLogin = finder.castView(view, R.id.tv_login_fast, "field 'tvFastLogin'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'left'");
    target.left = finder.castView(view, R.id.tv_left, "field 'left'");
    view = finder.findRequiredView(source, R.id.et_login_pwd_show, "field 'cbShow'");
    target.cbShow = finder.castView(view, R.id.et_login_pwd_show, "field 'cbShow'");
  }

  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
    target.tvFastLogin = null;
    target.left = null;
    target.cbShow = null;
  }
}
