/*
 * Connects the views of the client sign-up screen to the fields of a ClientApplyActivity, and
 * later clears them. bind looks up each of fifteen views by resource id and casts it to its
 * field's type. unbind sets those same fifteen fields back to null, so a field added to one method
 * needs a matching line in the other.
 */
package com.galretix.business.activity.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

/**
 * The type parameter lets one binder fill a ClientApplyActivity or any subclass of it. It writes
 * the package-visible fields directly.
 */
public class ClientApplyActivity$$ViewBinder<T extends ClientApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View variable is reused for every lookup and is then cast into the matching field.
    View view;
    // findRequiredView is a required lookup. If the id is absent from source it raises an error,
    // and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_query, "field 'tvQuery'");
    // castView infers the target type from the field it is assigned to, such as TextView or
    // EditText. The id and description are repeated so that a type mismatch can also be reported.
    target.tvQuery = finder.castView(view, R.id.tv_query, "field 'tvQuery'");
    view = finder.findRequiredView(source, R.id.et_input_vip_number, "field 'etInputVipNumber'");
    target.etInputVipNumber = finder.castView(view, R.id.et_input_vip_number, "field 'etInputVipNumber'");
    view = finder.findRequiredView(source, R.id.et_client_name, "field 'etClientName'");
    target.etClientName = finder.castView(view, R.id.et_client_name, "field 'etClientName'");
    view = finder.findRequiredView(source, R.id.et_client_cardid, "field 'etClientCardId'");
    target.etClientCardId = finder.castView(view, R.id.et_client_cardid, "field 'etClientCardId'");
    view = finder.findRequiredView(source, R.id.tv_choose_birthday, "field 'tvChooseBirthday'");
    target.tvChooseBirthday = finder.castView(view, R.id.tv_choose_birthday, "field 'tvChooseBirthday'");
    view = finder.findRequiredView(source, R.id.et_client_tel, "field 'etClientTel'");
    target.etClientTel = finder.castView(view, R.id.et_client_tel, "field 'etClientTel'");
    view = finder.findRequiredView(source, R.id.et_client_email, "field 'etClientEmail'");
    target.etClientEmail = finder.castView(view, R.id.et_client_email, "field 'etClientEmail'");
    view = finder.findRequiredView(source, R.id.tv_choose_city, "field 'tvChooseCity'");
    target.tvChooseCity = finder.castView(view, R.id.tv_choose_city, "field 'tvChooseCity'");
    view = finder.findRequiredView(source, R.id.et_client_address, "field 'etClientAddress'");
    target.etClientAddress = finder.castView(view, R.id.et_client_address, "field 'etClientAddress'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.rb_men, "field 'rb_men'");
    target.rb_men = finder.castView(view, R.id.rb_men, "field 'rb_men'");
    view = finder.findRequiredView(source, R.id.rb_women, "field 'rb_women'");
    target.rb_women = finder.castView(view, R.id.rb_women, "field 'rb_women'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // The two RelativeLayout rows are the tap targets for choosing a city and a birthday. The
    // TextViews bound above only show the chosen values.
    view = finder.findRequiredView(source, R.id.rl_choose_city, "field 'rlChooseCity'");
    target.rlChooseCity = finder.castView(view, R.id.rl_choose_city, "field 'rlChooseCity'");
    view = finder.findRequiredView(source, R.id.rl_choose_birthday, "field 'rlChooseBirthday'");
    target.rlChooseBirthday = finder.castView(view, R.id.rl_choose_birthday, "field 'rlChooseBirthday'");
  }

  /**
   * Clears every reference set in bind, so the activity no longer holds its views. Any later use
   * of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.tvQuery = null;
    target.etInputVipNumber = null;
    target.etClientName = null;
    target.etClientCardId = null;
    target.tvChooseBirthday = null;
    target.etClientTel = null;
    target.etClientEmail = null;
    target.tvChooseCity = null;
    target.etClientAddress = null;
    target.rgSex = null;
    target.rb_men = null;
    target.rb_women = null;
    target.btnConfirm = null;
    target.rlChooseCity = null;
    target.rlChooseBirthday = null;
  }
}
