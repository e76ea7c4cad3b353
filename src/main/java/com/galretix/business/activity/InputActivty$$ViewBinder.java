/*
 * Binds InputActivty's text field and save button by id, and sends save taps to target.click;
 * unbind clears both fields.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

/**
 * A view binder for {@link InputActivty}.
 */
public class InputActivty$$ViewBinder<T extends InputActivty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    final View view;
    view = finder.findRequiredView(source, R.id.input_edit, "field 'edInput'");
    target.edInput = finder.castView(view, R.id.input_edit, "field 'edInput'");
    final View view2;
    view2 = finder.findRequiredView(source, R.id.input_save, "field 'save' and method 'click'");
    target.save = finder.castView(view2, R.id.input_save, "field 'save'");
    // ButterKnife's debouncing listener ignores further clicks until its reset is posted to the
    // main thread, so a quick double tap calls click only once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edInput = null;
    target.save = null;
  }
}
