/*
 * Connects ModifyPasswordActivity's view fields to its layout and sends confirm-button clicks to
 * its submit handler. bind looks up each required view by id, casts it to the field's type and
 * stores it on the target. unbind clears the same four fields afterwards.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the click listener below captures it and calls back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_old, "field 'etOld'");
    target.etOld = finder.castView(view, R.id.et_old, "field 'etOld'");
    view = finder.findRequiredView(source, R.id.et_new, "field 'etNew'");
    target.etNew = finder.castView(view, R.id.et_new, "field 'etNew'");
    view = finder.findRequiredView(source, R.id.et_comfirmNew, "field 'etComfirmNew'");
    target.etComfirmNew = finder.castView(view, R.id.et_comfirmNew, "field 'etComfirmNew'");
    view = finder.findRequiredView(source, R.id.bn_sure, "field 'bnSure' and method 'nextClick'");
    target.bnSure = finder.castView(view, R.id.bn_sure, "field 'bnSure'");
    // The debouncing listener drops a click that follows another too quickly, so a quick double
    // tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etOld = null;
    target.etNew = null;
    target.etComfirmNew = null;
    target.bnSure = null;
  }
}
