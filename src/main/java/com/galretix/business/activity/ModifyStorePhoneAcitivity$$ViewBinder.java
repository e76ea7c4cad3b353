/*
 * Connects the four phone input fields and the save button of ModifyStorePhoneAcitivity to its
 * layout by id, casting each view to its field type; unbind nulls the same five fields. No click
 * handler is attached here, because the activity registers the save listener itself in onCreate.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class ModifyStorePhoneAcitivity$$ViewBinder<T extends ModifyStorePhoneAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails binding with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.et_telehone, "field 'etTelehone'");
    target.etTelehone = finder.castView(view, R.id.et_telehone, "field 'etTelehone'");
    view = finder.findRequiredView(source, R.id.et_telehone2, "field 'etTelehone2'");
    target.etTelehone2 = finder.castView(view, R.id.et_telehone2, "field 'etTelehone2'");
    view = finder.findRequiredView(source, R.id.et_telehone3, "field 'etTelehone3'");
    target.etTelehone3 = finder.castView(view, R.id.et_telehone3, "field 'etTelehone3'");
    view = finder.findRequiredView(source, R.id.et_telehone4, "field 'etTelehone4'");
    target.etTelehone4 = finder.castView(view, R.id.et_telehone4, "field 'etTelehone4'");
    view = finder.findRequiredView(source, R.id.bn_save, "field 'bnSave'");
    target.bnSave = finder.castView(view, R.id.bn_save, "field 'bnSave'");
  }

  @Override public void unbind(T target) {
    target.etTelehone = null;
    target.etTelehone2 = null;
    target.etTelehone3 = null;
    target.etTelehone4 = null;
    target.bnSave = null;
  }
}
