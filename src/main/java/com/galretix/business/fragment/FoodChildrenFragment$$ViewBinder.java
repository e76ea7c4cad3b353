/*
 * Connects FoodChildrenFragment to its inflated layout. bind looks up each view by id, casts it
 * and stores it in the matching fragment field, and attaches click handlers that call dateClick
 * and paySelectClick. unbind nulls those same fields when the fragment's view is destroyed.
 */
package com.galretix.business.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;

/**
 * T may be FoodChildrenFragment or a subclass. This class writes the fields directly, so they must
 * stay non-private in the fragment.
 */
public class FoodChildrenFragment$$ViewBinder<T extends FoodChildrenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed from onCreateView. Every lookup is required, so a missing id or
   * a view of the wrong type makes binding fail with an exception whose message carries the quoted
   * field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_goodslist, "field 'lvGoodslist'");
    target.lvGoodslist = finder.castView(view, R.id.lv_goodslist, "field 'lvGoodslist'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.tv_ydDate, "field 'tvYdDate'");
    target.tvYdDate = finder.castView(view, R.id.tv_ydDate, "field 'tvYdDate'");
    // One lookup serves both the field and the click handler, which is why its description names
    // both.
    view = finder.findRequiredView(source, R.id.rl_ydDate, "field 'rlYdDate' and method 'dateClick'");
    target.rlYdDate = finder.castView(view, R.id.rl_ydDate, "field 'rlYdDate'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap opens only one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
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
    view = finder.findRequiredView(source, R.id.tab_order, "field 'tabOrder'");
    target.tabOrder = finder.castView(view, R.id.tab_order, "field 'tabOrder'");
    view = finder.findRequiredView(source, R.id.radioGorup, "field 'radioGorup'");
    target.radioGorup = finder.castView(view, R.id.radioGorup, "field 'radioGorup'");
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'paySelectClick'");
    target.rlPay = finder.castView(view, R.id.rl_pay, "field 'rlPay'");
    // Routes taps on the payment filter row to paySelectClick, with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.paySelectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView. The fragment relies on lvGoodslist
   * becoming null here, because onResume and the pending request callback check it before touching
   * views.
   */
  @Override public void unbind(T target) {
    target.lvGoodslist = null;
    target.iv1 = null;
    target.tvYdDate = null;
    target.rlYdDate = null;
    target.iv2 = null;
    target.llYd = null;
    target.iv3 = null;
    target.tvDcDate = null;
    target.rlDcDate = null;
    target.llDc = null;
    target.tabHome = null;
    target.tabBuycar = null;
    target.tabPlan = null;
    target.tabOrder = null;
    target.radioGorup = null;
    target.rlPay = null;
    target.tvPay = null;
  }
}
