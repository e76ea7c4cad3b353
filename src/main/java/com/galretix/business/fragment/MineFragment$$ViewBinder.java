/*
 * Connects MineFragment's annotated fields and click handlers to the views of an inflated layout,
 * and clears those fields again. bind looks up each view id through the Finder, which throws if
 * the view is missing, casts it to the field's declared type, and for clickable rows attaches a
 * DebouncingOnClickListener that forwards the tap to a fragment method. unbind nulls every field
 * that bind assigned. bind has to run before the fragment reads any bound field, and unbind after
 * it has stopped using them.
 */
package com.galretix.business.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class MineFragment$$ViewBinder<T extends com.galretix.business.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for each lookup in turn. The description strings only go into the
   * error that is thrown when an id is not found in source or a cast fails, so each one names the
   * field and method that need that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shopName, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // A single lookup serves both the field and the help handler, so the listener is attached to
    // the same view object that was stored.
    view = finder.findRequiredView(source, R.id.rl_tab_first_help, "field 'rl_tab_first_help' and method 'help'");
    target.rl_tab_first_help = finder.castView(view, R.id.rl_tab_first_help, "field 'rl_tab_first_help'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts the target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.help();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_addGoods, "field 'rlTabFirstAddGoods' and method 'salesStatisticsClick'");
    target.rlTabFirstAddGoods = finder.castView(view, R.id.rl_tab_first_addGoods, "field 'rlTabFirstAddGoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.salesStatisticsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_auth, "field 'rl_tab_first_auth' and method 'shopAuth'");
    target.rl_tab_first_auth = finder.castView(view, R.id.rl_tab_first_auth, "field 'rl_tab_first_auth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shopAuth();
      }
    });
    // line is stored without a cast because the fragment declares it as a plain View.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl_tab_first_addGoods2, "field 'rlTabFirstAddGoods2' and method 'bankaccountClick'");
    target.rlTabFirstAddGoods2 = finder.castView(view, R.id.rl_tab_first_addGoods2, "field 'rlTabFirstAddGoods2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bankaccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_addGoods3, "field 'rlTabFirstAddGoods3' and method 'collaborationClick'");
    target.rlTabFirstAddGoods3 = finder.castView(view, R.id.rl_tab_first_addGoods3, "field 'rlTabFirstAddGoods3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collaborationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_addGoods4, "field 'rlTabFirstAddGoods4' and method 'feedbackClick'");
    target.rlTabFirstAddGoods4 = finder.castView(view, R.id.rl_tab_first_addGoods4, "field 'rlTabFirstAddGoods4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_addGoods5, "field 'rlTabFirstAddGoods5' and method 'aboutClick'");
    target.rlTabFirstAddGoods5 = finder.castView(view, R.id.rl_tab_first_addGoods5, "field 'rlTabFirstAddGoods5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_addGoods6, "field 'rlTabFirstAddGoods6' and method 'callTelephone'");
    target.rlTabFirstAddGoods6 = finder.castView(view, R.id.rl_tab_first_addGoods6, "field 'rlTabFirstAddGoods6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callTelephone();
      }
    });
    // No listener is attached to btnMineLogout here; the fragment sets its own click listener
    // after binding.
    view = finder.findRequiredView(source, R.id.btn_mine_logout, "field 'btnMineLogout'");
    target.btnMineLogout = finder.castView(view, R.id.btn_mine_logout, "field 'btnMineLogout'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.rl_tab_first_add, "field 'rl_add' and method 'addNewShop'");
    target.rl_add = finder.castView(view, R.id.rl_tab_first_add, "field 'rl_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNewShop();
      }
    });
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    // This row and the three after it are bound only for their click handlers and keep no field,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_modifyPassword, "method 'modifyPasswordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modifyTelephone, "method 'modifyTelephoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyTelephoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modifyNickname, "method 'modifyNicknameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyNicknameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab_first_email, "method 'addMyEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMyEmail();
      }
    });
  }

  /**
   * Nulls each stored reference so that the fragment stops holding the old view hierarchy once its
   * view is destroyed. Click listeners are left on the views and are not removed here.
   */
  @Override public void unbind(T target) {
    target.tvShopName = null;
    target.tvTel = null;
    target.tvAddress = null;
    target.rl_tab_first_help = null;
    target.rlTabFirstAddGoods = null;
    target.rl_tab_first_auth = null;
    target.line = null;
    target.rlTabFirstAddGoods2 = null;
    target.rlTabFirstAddGoods3 = null;
    target.rlTabFirstAddGoods4 = null;
    target.rlTabFirstAddGoods5 = null;
    target.rlTabFirstAddGoods6 = null;
    target.btnMineLogout = null;
    target.tvTelephone = null;
    target.tvEmail = null;
    target.rl_add = null;
    target.line2 = null;
  }
}
