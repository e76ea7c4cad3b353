/*
 * Wires FoodOrderDetailActivity to its layout. bind looks up each view by resource id, casts it to
 * the type of the matching field and stores it there. For six views it also installs a debounced
 * click listener that calls the matching handler on the activity. unbind clears the same fields.
 * bind must run after the layout is set and before any field is read; ButterKnife.bind(this) in
 * the activity is the call that reaches it.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.MyGridView;
import com.galretix.business.view.SpecialButton;

/**
 * T is bounded to the activity so the binder can write its package-private fields and call its
 * click handlers directly.
 */
public class FoodOrderDetailActivity$$ViewBinder<T extends FoodOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, here the activity itself, and finder decides
   * how that search is done. Every lookup uses findRequiredView, so a layout missing any of these
   * ids makes bind throw rather than leave a field null, and the quoted description names the
   * field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_detail_getMode, "field 'tvOrderDetailGetMode'");
    target.tvOrderDetailGetMode = finder.castView(view, R.id.tv_order_detail_getMode, "field 'tvOrderDetailGetMode'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // viewTitle, viewPeopleNum and tvCreateTimeLine are declared as plain View, so they are
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.viewTitle = view;
    view = finder.findRequiredView(source, R.id.tv_timeYY, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_timeYY, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_peopleNum, "field 'tvPeopleNum'");
    target.tvPeopleNum = finder.castView(view, R.id.tv_peopleNum, "field 'tvPeopleNum'");
    view = finder.findRequiredView(source, R.id.view_peopleNum, "field 'viewPeopleNum'");
    target.viewPeopleNum = view;
    // The description names both the field and the click method because this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.tv_nameTel, "field 'tvNameTel' and method 'telephoneClick'");
    target.tvNameTel = finder.castView(view, R.id.tv_nameTel, "field 'tvNameTel'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap opens the dialer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.telephoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_detail_buyerMsg, "field 'tvOrderDetailBuyerMsg'");
    target.tvOrderDetailBuyerMsg = finder.castView(view, R.id.tv_order_detail_buyerMsg, "field 'tvOrderDetailBuyerMsg'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_pay, "field 'tvOrderDetailPay'");
    target.tvOrderDetailPay = finder.castView(view, R.id.tv_order_detail_pay, "field 'tvOrderDetailPay'");
    view = finder.findRequiredView(source, R.id.et_order_detail_pay, "field 'etOrderDetailPay'");
    target.etOrderDetailPay = finder.castView(view, R.id.et_order_detail_pay, "field 'etOrderDetailPay'");
    view = finder.findRequiredView(source, R.id.btn_modifyCD, "field 'btnModifyCD' and method 'modifyClick'");
    target.btnModifyCD = finder.castView(view, R.id.btn_modifyCD, "field 'btnModifyCD'");
    // The listener captures the final target, so modifyClick runs on the same activity instance
    // this binder was given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.modifyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_cd, "field 'recyclerCd'");
    target.recyclerCd = finder.castView(view, R.id.recycler_cd, "field 'recyclerCd'");
    view = finder.findRequiredView(source, R.id.btn_sh, "field 'btnSh' and method 'shClick'");
    target.btnSh = finder.castView(view, R.id.btn_sh, "field 'btnSh'");
    // Each status button posts an operation through the activity. Debouncing drops a repeat tap
    // that lands before the listener re-enables, which would otherwise send the same request
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_yz, "field 'btnYz' and method 'yzClick'");
    target.btnYz = finder.castView(view, R.id.btn_yz, "field 'btnYz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.yzClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wz, "field 'btnWz' and method 'wzClick'");
    target.btnWz = finder.castView(view, R.id.btn_wz, "field 'btnWz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.wzClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_status, "field 'llStatus'");
    target.llStatus = finder.castView(view, R.id.ll_status, "field 'llStatus'");
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'sureClick'");
    target.btSure = finder.castView(view, R.id.bt_sure, "field 'btSure'");
    // bt_sure is cast to SpecialButton, the declared field type; castView fails if the layout
    // holds an incompatible class under this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ydFood, "field 'rlYdFood'");
    target.rlYdFood = finder.castView(view, R.id.rl_ydFood, "field 'rlYdFood'");
    view = finder.findRequiredView(source, R.id.rl_status, "field 'rlStatus'");
    target.rlStatus = finder.castView(view, R.id.rl_status, "field 'rlStatus'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_createTime, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_createTime, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_createTimeLine, "field 'tvCreateTimeLine'");
    target.tvCreateTimeLine = view;
  }

  /**
   * Only the fields are reset. The click listeners stay on the views and still reference target
   * until the views themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.tvOrderDetailGetMode = null;
    target.tvTitle = null;
    target.viewTitle = null;
    target.tvTime = null;
    target.tvPeopleNum = null;
    target.viewPeopleNum = null;
    target.tvNameTel = null;
    target.tvOrderDetailBuyerMsg = null;
    target.tvOrderDetailPay = null;
    target.etOrderDetailPay = null;
    target.btnModifyCD = null;
    target.recyclerCd = null;
    target.btnSh = null;
    target.btnYz = null;
    target.btnWz = null;
    target.llStatus = null;
    target.btSure = null;
    target.rlYdFood = null;
    target.rlStatus = null;
    target.tvAmount = null;
    target.tvCreateTime = null;
    target.tvCreateTimeLine = null;
  }
}
