/*
 * Fills the four view fields of a YdFoodAdapter row holder through ButterKnife. bind looks up each
 * id in the source view and casts it into the matching holder field, and unbind sets those fields
 * back to null.
 */
package com.galretix.business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class YdFoodAdapter$ViewHolder$$ViewBinder<T extends YdFoodAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing and names the quoted field in its message.
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_store, "field 'tvStore'");
    target.tvStore = finder.castView(view, R.id.tv_store, "field 'tvStore'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    view = finder.findRequiredView(source, R.id.rl_group_settings_isopen, "field 'rlGroupSettingsIsopen'");
    target.rlGroupSettingsIsopen = finder.castView(view, R.id.rl_group_settings_isopen, "field 'rlGroupSettingsIsopen'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvStore = null;
    target.ivCheck = null;
    target.rlGroupSettingsIsopen = null;
  }
}
