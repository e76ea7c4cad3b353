/*
 * Binds the activity's view fields to views found in its layout by resource id, and clears them
 * again. bind looks up each id with the Finder's findRequiredView, then castView assigns the view
 * to the matching field of the target. The quoted field name is passed along so that an error
 * names the field when an id is missing or has the wrong type. unbind sets the same fields back to
 * null so the target no longer holds the views.
 */
package com.galretix.business.activity.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.MyMoveGridView;

/**
 * Generic over T, so the same binder serves the activity and any subclass of it. The target's
 * fields must be non-private for the direct assignments below to compile.
 */
public class ClientApplyInfoActivity$$ViewBinder<T extends com.galretix.business.activity.marketing.ClientApplyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each lookup in turn, and each find is followed at once by its cast.
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_vip_name, "field 'tvVipName'");
    target.tvVipName = finder.castView(view, R.id.tv_vip_name, "field 'tvVipName'");
    view = finder.findRequiredView(source, R.id.tv_vip_number, "field 'tvVipNumber'");
    target.tvVipNumber = finder.castView(view, R.id.tv_vip_number, "field 'tvVipNumber'");
    view = finder.findRequiredView(source, R.id.tv_vip_name2, "field 'tvVipName2'");
    target.tvVipName2 = finder.castView(view, R.id.tv_vip_name2, "field 'tvVipName2'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_id_card, "field 'tvIdCard'");
    target.tvIdCard = finder.castView(view, R.id.tv_id_card, "field 'tvIdCard'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_competition_number, "field 'tvCompetitionNumber'");
    target.tvCompetitionNumber = finder.castView(view, R.id.tv_competition_number, "field 'tvCompetitionNumber'");
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tvProjectName'");
    target.tvProjectName = finder.castView(view, R.id.tv_project_name, "field 'tvProjectName'");
    view = finder.findRequiredView(source, R.id.rl_choose_project, "field 'rlChooseProject'");
    target.rlChooseProject = finder.castView(view, R.id.rl_choose_project, "field 'rlChooseProject'");
    // myMoveGrid is cast to the app's own grid view type, so the layout's view with this id must
    // be that type or a subclass of it.
    view = finder.findRequiredView(source, R.id.my_move_grid, "field 'myMoveGrid'");
    target.myMoveGrid = finder.castView(view, R.id.my_move_grid, "field 'myMoveGrid'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind sets is cleared here, 15 in all and in the same order. A field added
    // to bind needs a matching null here.
    target.ivPic = null;
    target.tvVipName = null;
    target.tvVipNumber = null;
    target.tvVipName2 = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvIdCard = null;
    target.tvTel = null;
    target.tvEmail = null;
    target.tvAddress = null;
    target.tvCompetitionNumber = null;
    target.tvProjectName = null;
    target.rlChooseProject = null;
    target.myMoveGrid = null;
    target.ll_all = null;
  }
}
