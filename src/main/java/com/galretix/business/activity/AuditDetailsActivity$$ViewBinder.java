/*
 * ButterKnife binder for AuditDetailsActivity. bind looks up each required view in source, casts
 * it into the activity's package-private fields, and routes both audit buttons to the activity's
 * click method. unbind clears those fields afterwards.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.MyGridView;

public class AuditDetailsActivity$$ViewBinder<T extends com.galretix.business.activity.AuditDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that error, so a layout missing any of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_contacts, "field 'tvContacts'");
    target.tvContacts = finder.castView(view, R.id.tv_contacts, "field 'tvContacts'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.gv_img, "field 'gvImg'");
    target.gvImg = finder.castView(view, R.id.gv_img, "field 'gvImg'");
    // Approve and reject share one click handler, which tells them apart by view id.
    // DebouncingOnClickListener drops rapid repeat taps before they reach click.
    view = finder.findRequiredView(source, R.id.audit_details_saleUp, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.audit_details_saleDown, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the view fields are nulled here. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvShopName = null;
    target.tvType = null;
    target.tvTel = null;
    target.tvContacts = null;
    target.tvAddress = null;
    target.gvImg = null;
  }
}
