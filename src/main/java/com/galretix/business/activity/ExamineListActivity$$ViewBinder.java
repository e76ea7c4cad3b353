/*
 * Connects ExamineListActivity to its layout. bind fetches each required view by id and assigns
 * the list, the select-all image and the search field to the target's lv, tag and name fields.
 * Four views (the back area, the select-all area and the two batch buttons) get debounced
 * listeners. Each listener calls the target's single click(View) method with the tapped view, and
 * that method switches on the view id. unbind nulls the three fields but leaves the listeners set
 * on their views.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;

public class ExamineListActivity$$ViewBinder<T extends com.galretix.business.activity.ExamineListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.examine_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.examine_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.iv_batch_manager_selectAll, "field 'tag'");
    target.tag = finder.castView(view, R.id.iv_batch_manager_selectAll, "field 'tag'");
    view = finder.findRequiredView(source, R.id.et_goodslist_searchGoods, "field 'name'");
    target.name = finder.castView(view, R.id.et_goodslist_searchGoods, "field 'name'");
    // This view is looked up only to attach its click handler and is not stored on the target.
    view = finder.findRequiredView(source, R.id.rl_goodslist_back, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.choose_all, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_batch_manager_saleUp, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.click(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_batch_manager_saleDown, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.click(p0);
          }
        });
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tag = null;
    target.name = null;
  }
}
