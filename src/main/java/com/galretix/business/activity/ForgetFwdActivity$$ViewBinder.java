/*
 * Binds the four input fields of the forgotten-password screen to the activity's fields by
 * resource id, and clears them again on unbind.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class ForgetFwdActivity$$ViewBinder<T extends ForgetFwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the layout must contain all four ids or binding fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fwd_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.fwd_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.fwd_company, "field 'etCompany'");
    target.etCompany = finder.castView(view, R.id.fwd_company, "field 'etCompany'");
    view = finder.findRequiredView(source, R.id.fwd_name, "field 'etNmae'");
    target.etNmae = finder.castView(view, R.id.fwd_name, "field 'etNmae'");
    view = finder.findRequiredView(source, R.id.fwd_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.fwd_code, "field 'etCode'");
  }

  /**
   * Only field references are reset; nothing else is released.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etCompany = null;
    target.etNmae = null;
    target.etCode = null;
  }
}
