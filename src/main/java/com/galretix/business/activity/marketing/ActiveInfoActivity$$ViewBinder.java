/*
 * Binds the four view fields of ActiveInfoActivity. bind finds each required view by id in source,
 * casts it to the field's type and assigns it, and unbind sets the same fields back to null. The
 * quoted field names label the error ButterKnife raises when a required view is missing.
 */
package com.galretix.business.activity.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.MyMoveGridView;

public class ActiveInfoActivity$$ViewBinder<T extends com.galretix.business.activity.marketing.ActiveInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_pic_num, "field 'numPic'");
    target.numPic = finder.castView(view, R.id.add_pic_num, "field 'numPic'");
    view = finder.findRequiredView(source, R.id.add_pic_gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.add_pic_gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.active_info, "field 'info'");
    target.info = finder.castView(view, R.id.active_info, "field 'info'");
    view = finder.findRequiredView(source, R.id.active_info_notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.active_info_notice, "field 'notice'");
  }

  @Override public void unbind(T target) {
    target.numPic = null;
    target.gv = null;
    target.info = null;
    target.notice = null;
  }
}
