/*
 * Binds CustomerYDAcitiviy's fields to its layout. bind looks up the list view and the confirm
 * button by id, failing if either is absent, and assigns them to the target. Debounced clicks on
 * the button go to sureClick. unbind nulls both fields so the target no longer holds the views.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;

public class CustomerYDAcitiviy$$ViewBinder<T extends com.galretix.business.activity.CustomerYDAcitiviy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_goodslist, "field 'lvGoodslist'");
    target.lvGoodslist = finder.castView(view, R.id.lv_goodslist, "field 'lvGoodslist'");
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'sureClick'");
    target.btSure = finder.castView(view, R.id.bt_sure, "field 'btSure'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.sureClick();
          }
        });
  }

  @Override public void unbind(T target) {
    target.lvGoodslist = null;
    target.btSure = null;
  }
}
