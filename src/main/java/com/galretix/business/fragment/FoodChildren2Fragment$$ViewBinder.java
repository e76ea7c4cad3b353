/*
 * Binds the fragment's views from the inflated layout into its fields by resource id, casting each
 * one to the type its field declares. The row view `rl_ydDate` is also given a click listener that
 * calls `dateClick` on the fragment. `unbind` clears the same fields set in `bind`, so `bind` must
 * run before the fields are used and `unbind` after the view is gone.
 */
package com.galretix.business.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;

public class FoodChildren2Fragment$$ViewBinder<T extends com.galretix.business.fragment.FoodChildren2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks up a required view by id in `source`, then casts it to the field's
    // type. The string names the field in the error raised if the view is missing or of the wrong
    // type.
    view = finder.findRequiredView(source, R.id.lv_goodslist, "field 'lvGoodslist'");
    target.lvGoodslist = finder.castView(view, R.id.lv_goodslist, "field 'lvGoodslist'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.tv_ydDate, "field 'tvYdDate'");
    target.tvYdDate = finder.castView(view, R.id.tv_ydDate, "field 'tvYdDate'");
    // One view serves both the `rlYdDate` field and the click handler, so the listener is attached
    // here, before `view` is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.rl_ydDate, "field 'rlYdDate' and method 'dateClick'");
    target.rlYdDate = finder.castView(view, R.id.rl_ydDate, "field 'rlYdDate'");
    // `DebouncingOnClickListener` drops repeat clicks that come in quick succession, so a double
    // tap does not open the date picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_yd, "field 'llYd'");
    target.llYd = finder.castView(view, R.id.ll_yd, "field 'llYd'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.tv_dcDate, "field 'tvDcDate'");
    target.tvDcDate = finder.castView(view, R.id.tv_dcDate, "field 'tvDcDate'");
    view = finder.findRequiredView(source, R.id.rl_dcDate, "field 'rlDcDate'");
    target.rlDcDate = finder.castView(view, R.id.rl_dcDate, "field 'rlDcDate'");
    view = finder.findRequiredView(source, R.id.ll_dc, "field 'llDc'");
    target.llDc = finder.castView(view, R.id.ll_dc, "field 'llDc'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'tabHome'");
    target.tabHome = finder.castView(view, R.id.tab_home, "field 'tabHome'");
    view = finder.findRequiredView(source, R.id.tab_buycar, "field 'tabBuycar'");
    target.tabBuycar = finder.castView(view, R.id.tab_buycar, "field 'tabBuycar'");
    view = finder.findRequiredView(source, R.id.tab_plan, "field 'tabPlan'");
    target.tabPlan = finder.castView(view, R.id.tab_plan, "field 'tabPlan'");
    view = finder.findRequiredView(source, R.id.radioGorup, "field 'radioGorup'");
    target.radioGorup = finder.castView(view, R.id.radioGorup, "field 'radioGorup'");
  }

  /**
   * Clears every field assigned in `bind`, so the fragment keeps no references to views after its
   * view is destroyed. The click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.lvGoodslist = null;
    target.iv1 = null;
    target.tvYdDate = null;
    target.rlYdDate = null;
    target.llYd = null;
    target.iv3 = null;
    target.tvDcDate = null;
    target.rlDcDate = null;
    target.llDc = null;
    target.tabHome = null;
    target.tabBuycar = null;
    target.tabPlan = null;
    target.radioGorup = null;
  }
}
