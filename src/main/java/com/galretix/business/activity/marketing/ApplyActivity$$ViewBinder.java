/*
 * Connects ApplyActivity's layout views to its fields and sends clicks from its clickable views to
 * its single click(View) method. bind looks up each view by resource id in source, casts it to the
 * field's type and assigns it on the target. Views that only need the click handler are looked up
 * but not stored. unbind nulls the same eighteen fields that bind assigned, in the same order.
 */
package com.galretix.business.activity.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.MyMoveGridView;

/**
 * T is bounded to ApplyActivity so that bind can write that class's package-private fields
 * directly. This works only because the binder sits in the same package.
 */
public class ApplyActivity$$ViewBinder<T extends com.galretix.business.activity.marketing.ApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch variable reused for every lookup; each value matters only to the
    // setOnClickListener call that follows its own lookup.
    View view;
    // The description string passed with each id names the field or method in the error that
    // ButterKnife's Finder raises when the view is missing or has the wrong type. A layout that
    // lacks any of these ids therefore fails here, at bind time, instead of later through a null
    // field.
    view = finder.findRequiredView(source, R.id.apply_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.apply_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.apply_shop_name, "field 'mShop'");
    target.mShop = finder.castView(view, R.id.apply_shop_name, "field 'mShop'");
    view = finder.findRequiredView(source, R.id.apply_theme, "field 'mTheme'");
    target.mTheme = finder.castView(view, R.id.apply_theme, "field 'mTheme'");
    view = finder.findRequiredView(source, R.id.apply_address_city, "field 'mCAddress'");
    target.mCAddress = finder.castView(view, R.id.apply_address_city, "field 'mCAddress'");
    view = finder.findRequiredView(source, R.id.apply_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.apply_email, "field 'mEmail'");
    // A view that is both a field and a click target is cast into its field first, and then the
    // listener is set on the same view reference.
    view = finder.findRequiredView(source, R.id.apply_info_edit, "field 'mInfoEdit' and method 'click'");
    target.mInfoEdit = finder.castView(view, R.id.apply_info_edit, "field 'mInfoEdit'");
    // DebouncingOnClickListener ignores further clicks through any such listener until the main
    // thread has run its re-enable step. A fast double tap on a button such as apply_next
    // therefore reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_rule_edit, "field 'mRuleEdit' and method 'click'");
    target.mRuleEdit = finder.castView(view, R.id.apply_rule_edit, "field 'mRuleEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_people, "field 'mPeople'");
    target.mPeople = finder.castView(view, R.id.apply_people, "field 'mPeople'");
    view = finder.findRequiredView(source, R.id.apply_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.apply_phone, "field 'mPhone'");
    // Both date labels are stored and also clickable; their clicks go to click, which opens a date
    // picker for the matching field.
    view = finder.findRequiredView(source, R.id.apply_start_time, "field 'startTime' and method 'click'");
    target.startTime = finder.castView(view, R.id.apply_start_time, "field 'startTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_end_time, "field 'endTime' and method 'click'");
    target.endTime = finder.castView(view, R.id.apply_end_time, "field 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_user_btn, "field 'userBtn'");
    target.userBtn = finder.castView(view, R.id.apply_user_btn, "field 'userBtn'");
    view = finder.findRequiredView(source, R.id.apply_system_btn, "field 'systemBtn'");
    target.systemBtn = finder.castView(view, R.id.apply_system_btn, "field 'systemBtn'");
    view = finder.findRequiredView(source, R.id.apply_info_radio, "field 'radio'");
    target.radio = finder.castView(view, R.id.apply_info_radio, "field 'radio'");
    view = finder.findRequiredView(source, R.id.add_pic_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.add_pic_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.add_pic_gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.add_pic_gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.apply_count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.apply_count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.apply_people_num, "field 'mPeopleNum'");
    target.mPeopleNum = finder.castView(view, R.id.apply_people_num, "field 'mPeopleNum'");
    // This view and the five after it are bound for clicks only. No field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.apply_choose_address, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_info_edit_next, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_rule_edit_next, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_address_loation, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_save, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_next, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the target's references are released here; the click listeners set in bind stay attached
   * to their views.
   */
  @Override
  public void unbind(T target) {
    target.mAddress = null;
    target.mShop = null;
    target.mTheme = null;
    target.mCAddress = null;
    target.mEmail = null;
    target.mInfoEdit = null;
    target.mRuleEdit = null;
    target.mPeople = null;
    target.mPhone = null;
    target.startTime = null;
    target.endTime = null;
    target.userBtn = null;
    target.systemBtn = null;
    target.radio = null;
    target.mNum = null;
    target.gv = null;
    target.mCount = null;
    target.mPeopleNum = null;
  }
}
