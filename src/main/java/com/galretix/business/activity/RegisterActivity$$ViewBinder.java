/*
 * Wires RegisterActivity's layout views into its fields and sends clicks on two of them to its
 * click method. bind finds each required view by id in the source, casts it to the field's type
 * and assigns it. unbind nulls the same seven fields so the activity stops holding its views. bind
 * has to run before any of these fields are read, or they are still null.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_login_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_login_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_login_code, "field 'etCode'");
    // The code button and tvTx are the only views given listeners. Both forward to the same click
    // method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnCode' and method 'click'");
    target.btnCode = finder.castView(view, R.id.btn_get_code, "field 'btnCode'");
    // The debouncing listener filters out rapid repeat taps before doClick forwards the view to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_pwd_show, "field 'cbShow'");
    target.cbShow = finder.castView(view, R.id.et_login_pwd_show, "field 'cbShow'");
    view = finder.findRequiredView(source, R.id.cb_fuwu, "field 'cbFuwu'");
    target.cbFuwu = finder.castView(view, R.id.cb_fuwu, "field 'cbFuwu'");
    view = finder.findRequiredView(source, R.id.tv_tx, "field 'tvTx' and method 'click'");
    target.tvTx = finder.castView(view, R.id.tv_tx, "field 'tvTx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPwd = null;
    target.etCode = null;
    target.btnCode = null;
    target.cbShow = null;
    target.cbFuwu = null;
    target.tvTx = null;
  }
}
