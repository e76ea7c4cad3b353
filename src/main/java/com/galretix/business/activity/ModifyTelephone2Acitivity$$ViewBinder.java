/*
 * Connects ModifyTelephone2Acitivity's phone and code inputs, send-code view, confirm button and
 * label to its layout by id. bind finds and casts each required view, then attaches click
 * listeners: the send-code view calls sendCodeClick and the confirm button calls nextClick. unbind
 * clears the five fields.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.business.R;
import com.galretix.business.view.SpecialButton;

public class ModifyTelephone2Acitivity$$ViewBinder<T extends ModifyTelephone2Acitivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because both anonymous listeners capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_telehone, "field 'etTelehone'");
    target.etTelehone = finder.castView(view, R.id.et_telehone, "field 'etTelehone'");
    view = finder.findRequiredView(source, R.id.et_comfirmNew, "field 'etComfirmNew'");
    target.etComfirmNew = finder.castView(view, R.id.et_comfirmNew, "field 'etComfirmNew'");
    view = finder.findRequiredView(source, R.id.tv_sendSMS, "field 'tvSendSMS' and method 'sendCodeClick'");
    target.tvSendSMS = finder.castView(view, R.id.tv_sendSMS, "field 'tvSendSMS'");
    // The listener is set on the view just found, before view is reused for the next lookup.
    // Debouncing drops a second tap that comes too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bn_sure, "field 'bnSure' and method 'nextClick'");
    target.bnSure = finder.castView(view, R.id.bn_sure, "field 'bnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tele, "field 'tvTele'");
    target.tvTele = finder.castView(view, R.id.tv_tele, "field 'tvTele'");
  }

  @Override public void unbind(T target) {
    target.etTelehone = null;
    target.etComfirmNew = null;
    target.tvSendSMS = null;
    target.bnSure = null;
    target.tvTele = null;
  }
}
