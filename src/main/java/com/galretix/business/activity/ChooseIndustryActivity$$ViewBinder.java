/*
 * Connects ChooseIndustryActivity's annotated fields to the views of its inflated layout, and
 * routes the back icon and the search confirm button to its click method. bind looks up each
 * listed view by id through the Finder, casts it to the field's type and stores it on the target.
 * unbind later nulls those same fields. bind must run after the layout has been set, because every
 * lookup here is required.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;

public class ChooseIndustryActivity$$ViewBinder<T extends ChooseIndustryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // layout, so a missing view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.choose_industry_elv, "field 'eLv'");
    target.eLv = finder.castView(view, R.id.choose_industry_elv, "field 'eLv'");
    view = finder.findRequiredView(source, R.id.industry_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.industry_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.industry_search_lin, "field 'mLin'");
    target.mLin = finder.castView(view, R.id.industry_search_lin, "field 'mLin'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title_center, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'click'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap on the back icon calls click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.nt_rela, "field 'rela'");
    // rela is declared as a plain View, so it is stored without a cast.
    target.rela = view;
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.net_img, "field 'netImg'");
    target.netImg = finder.castView(view, R.id.net_img, "field 'netImg'");
    view = finder.findRequiredView(source, R.id.net_rela, "field 'netRela'");
    target.netRela = finder.castView(view, R.id.net_rela, "field 'netRela'");
    view = finder.findRequiredView(source, R.id.net_refresh, "field 'netReflesh'");
    target.netReflesh = finder.castView(view, R.id.net_refresh, "field 'netReflesh'");
    // This view gets only a listener and no field; click tells it apart from the back icon by its
    // view id.
    view = finder.findRequiredView(source, R.id.industry_search_ok, "method 'click'");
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
   * Clears only the field references; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.eLv = null;
    target.mSearch = null;
    target.mLin = null;
    target.tv_title = null;
    target.iv_right = null;
    target.iv_left = null;
    target.tv_right = null;
    target.rela = null;
    target.netTitle = null;
    target.netImg = null;
    target.netRela = null;
    target.netReflesh = null;
  }
}
