/*
 * Connects the target's lv field to the view with id news_lv when bind runs, and sets the field
 * back to null in unbind so the target stops holding that view.
 */
package com.galretix.business.activity.marketing;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.xlistview.XListView;

public class MyNewsActvity$$ViewBinder<T extends com.galretix.business.activity.marketing.MyNewsActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.news_lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
