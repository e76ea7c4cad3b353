/*
 * Wires the order-manager activity's views into its fields by resource id, and routes clicks on
 * the two tab rows to the activity's click1 and click2 methods. bind must run after the layout is
 * inflated, and unbind later clears the same seven fields that bind set.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;

public class FoodOrderManagerActivity$$ViewBinder<T extends FoodOrderManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so binding fails if the layout lacks any of these ids; the
   * quoted text names the field in that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_manager_sel_pending, "field 'tvOrderManagerSelPending'");
    target.tvOrderManagerSelPending = finder.castView(view, R.id.tv_order_manager_sel_pending, "field 'tvOrderManagerSelPending'");
    // The tab row found here serves both as the bound field and as the source of the click
    // listener, so click1 needs only this one lookup.
    view = finder.findRequiredView(source, R.id.ll_order_manager_sel_pending, "field 'llOrderManagerSelPending' and method 'click1'");
    target.llOrderManagerSelPending = finder.castView(view, R.id.ll_order_manager_sel_pending, "field 'llOrderManagerSelPending'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // The debouncing listener drops a repeat tap that arrives before the current click has been
      // handled, so a double tap does not replace the fragment twice.
      @Override public void doClick(View p0) {
        target.click1();
      }
    });
    view = finder.findRequiredView(source, R.id.view_order_manager_line1, "field 'viewOrderManagerLine1'");
    // Divider lines are stored as plain View, so no cast is needed.
    target.viewOrderManagerLine1 = view;
    view = finder.findRequiredView(source, R.id.tv_order_manager_sel_noPay, "field 'tvOrderManagerSelNoPay'");
    target.tvOrderManagerSelNoPay = finder.castView(view, R.id.tv_order_manager_sel_noPay, "field 'tvOrderManagerSelNoPay'");
    view = finder.findRequiredView(source, R.id.ll_order_manager_sel_noPay, "field 'llOrderManagerSelNoPay' and method 'click2'");
    target.llOrderManagerSelNoPay = finder.castView(view, R.id.ll_order_manager_sel_noPay, "field 'llOrderManagerSelNoPay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click2();
      }
    });
    view = finder.findRequiredView(source, R.id.view_order_manager_line2, "field 'viewOrderManagerLine2'");
    target.viewOrderManagerLine2 = view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvOrderManagerSelPending = null;
    target.llOrderManagerSelPending = null;
    target.viewOrderManagerLine1 = null;
    target.tvOrderManagerSelNoPay = null;
    target.llOrderManagerSelNoPay = null;
    target.viewOrderManagerLine2 = null;
    target.rlContent = null;
  }
}
