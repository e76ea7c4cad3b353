/*
 * Binds the view fields of FoodOrderAdapter.ViewHolder for ButterKnife: bind looks up each id
 * under the source view, casts it to the field's type and stores it on the target, and unbind
 * clears the same nine fields. The holder's constructor starts this through ButterKnife.bind(this,
 * view). The quoted field names are only used in the error raised when a view is missing or has
 * the wrong type.
 */
package com.galretix.business.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class FoodOrderAdapter$ViewHolder$$ViewBinder<T extends FoodOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout lacking any of these ids makes bind throw rather
    // than leave that field null.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = (TextView) finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll'");
    target.rlAll = (RelativeLayout) finder.castView(view, R.id.rl_all, "field 'rlAll'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_statusDC, "field 'tvStatusDc'");
    target.tvStatusDc = (TextView) finder.castView(view, R.id.tv_statusDC, "field 'tvStatusDc'");
    view = finder.findRequiredView(source, R.id.tv_table, "field 'tvTable'");
    target.tvTable = (TextView) finder.castView(view, R.id.tv_table, "field 'tvTable'");
    view = finder.findRequiredView(source, R.id.ll_dc, "field 'llDc'");
    target.llDc = (LinearLayout) finder.castView(view, R.id.ll_dc, "field 'llDc'");
  }

  @Override public void unbind(T target) {
    // These must match the fields set in bind, so that no view reference is left behind after
    // unbinding.
    target.tvDate = null;
    target.tvName = null;
    target.tvTelephone = null;
    target.tvStatus = null;
    target.rlAll = null;
    target.tv_desc = null;
    target.tvStatusDc = null;
    target.tvTable = null;
    target.llDc = null;
  }
}
