/*
 * Connects the target's etContent, et_remind_content and ivIsOpen fields to their views when bind
 * runs, and sets all three back to null in unbind.
 */
package com.galretix.business.activity.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class ParticipateIntroduceActivity$$ViewBinder<T extends com.galretix.business.activity.marketing.ParticipateIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the layout lacks the id; castView then converts the found view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_remind_content, "field 'et_remind_content'");
    target.et_remind_content = (EditText) finder.castView(view, R.id.et_remind_content, "field 'et_remind_content'");
    view = finder.findRequiredView(source, R.id.iv_is_open, "field 'ivIsOpen'");
    target.ivIsOpen = (ImageView) finder.castView(view, R.id.iv_is_open, "field 'ivIsOpen'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
    target.et_remind_content = null;
    target.ivIsOpen = null;
  }
}
