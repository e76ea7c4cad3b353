/*
 * Connects each widget field of CouponsSettingsActivity to its view in the layout and disconnects
 * them again. bind looks up every id in the given source through the finder, casts the found view
 * to the field's declared type and stores it on the target; unbind sets the same thirteen fields
 * back to null. The activity calls ButterKnife.bind(this) right after setting its content layout,
 * so the views exist by then and the fields are usable from that point until unbind.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

/**
 * The type parameter lets one binder fill the fields of CouponsSettingsActivity or of any
 * subclass, since every field is reached through T.
 */
public class CouponsSettingsActivity$$ViewBinder<T extends com.galretix.business.activity.CouponsSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails rather than returning null when an id is absent, and the string passed
   * with each call names the field so a failure points at the right binding; castView then checks
   * the view's type and reports a mismatch the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_coupons_settings_sel_startDate, "field 'tvCouponsSettingsSelStartDate'");
    target.tvCouponsSettingsSelStartDate = (TextView) finder.castView(view, R.id.tv_coupons_settings_sel_startDate, "field 'tvCouponsSettingsSelStartDate'");
    view = finder.findRequiredView(source, R.id.rl_coupons_settings_sel_startDate, "field 'rlCouponsSettingsSelStartDate'");
    target.rlCouponsSettingsSelStartDate = (RelativeLayout) finder.castView(view, R.id.rl_coupons_settings_sel_startDate, "field 'rlCouponsSettingsSelStartDate'");
    view = finder.findRequiredView(source, R.id.tv_coupons_settings_sel_endDate, "field 'tvCouponsSettingsSelEndDate'");
    target.tvCouponsSettingsSelEndDate = (TextView) finder.castView(view, R.id.tv_coupons_settings_sel_endDate, "field 'tvCouponsSettingsSelEndDate'");
    view = finder.findRequiredView(source, R.id.rl_coupons_settings_sel_endDate, "field 'rlCouponsSettingsSelEndDate'");
    target.rlCouponsSettingsSelEndDate = (RelativeLayout) finder.castView(view, R.id.rl_coupons_settings_sel_endDate, "field 'rlCouponsSettingsSelEndDate'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = (EditText) finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_bigAmounnt, "field 'etBigAmounnt'");
    target.etBigAmounnt = (EditText) finder.castView(view, R.id.et_bigAmounnt, "field 'etBigAmounnt'");
    view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
    target.etAmount = (EditText) finder.castView(view, R.id.et_amount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.tv_coupons_settings_couponWay, "field 'tvCouponsSettingsCouponWay'");
    target.tvCouponsSettingsCouponWay = (TextView) finder.castView(view, R.id.tv_coupons_settings_couponWay, "field 'tvCouponsSettingsCouponWay'");
    view = finder.findRequiredView(source, R.id.iv_coupons_settings_switch_isopen, "field 'ivCouponsSettingsSwitchIsopen'");
    target.ivCouponsSettingsSwitchIsopen = (ImageView) finder.castView(view, R.id.iv_coupons_settings_switch_isopen, "field 'ivCouponsSettingsSwitchIsopen'");
    view = finder.findRequiredView(source, R.id.btn_coupons_settings_ok, "field 'btnCouponsSettingsOk'");
    // The ok button is stored as the app's SpecialButton, so the view behind this id must be of
    // that type or castView fails.
    target.btnCouponsSettingsOk = (SpecialButton) finder.castView(view, R.id.btn_coupons_settings_ok, "field 'btnCouponsSettingsOk'");
    view = finder.findRequiredView(source, R.id.bt_dj, "field 'btDj'");
    target.btDj = (Button) finder.castView(view, R.id.bt_dj, "field 'btDj'");
    view = finder.findRequiredView(source, R.id.bt_mj, "field 'btMj'");
    target.btMj = (Button) finder.castView(view, R.id.bt_mj, "field 'btMj'");
  }

  /**
   * Clears every reference so the target no longer holds its views; any use of these fields after
   * this call sees null.
   */
  @Override public void unbind(T target) {
    target.tvCouponsSettingsSelStartDate = null;
    target.rlCouponsSettingsSelStartDate = null;
    target.tvCouponsSettingsSelEndDate = null;
    target.rlCouponsSettingsSelEndDate = null;
    target.tvDesc = null;
    target.etDesc = null;
    target.etBigAmounnt = null;
    target.etAmount = null;
    target.tvCouponsSettingsCouponWay = null;
    target.ivCouponsSettingsSwitchIsopen = null;
    target.btnCouponsSettingsOk = null;
    target.btDj = null;
    target.btMj = null;
  }
}
