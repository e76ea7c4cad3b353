/*
 * Binds each view field of a MapBusinessActivity to the view with its layout id in the given
 * source, and clears those fields again on unbind.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class MapBusinessActivity$$ViewBinder<T extends MapBusinessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails with an error naming the field if the id is absent, so
   * all seven views must exist in the layout; castView then casts each found view to the type of
   * the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_business_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.map_business_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.industry_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.industry_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.industry_search_lin, "field 'mLin'");
    target.mLin = finder.castView(view, R.id.industry_search_lin, "field 'mLin'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title_center, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSearch = null;
    target.mLin = null;
    target.tv_title = null;
    target.iv_right = null;
    target.tv_right = null;
    target.iv_left = null;
  }
}
