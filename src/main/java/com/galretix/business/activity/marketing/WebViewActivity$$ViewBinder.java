/*
 * Binds the activity's web view field: bind looks up the view with id poster_apply in the source
 * and stores it as a PrograssWebView in target.webviews, and unbind clears that field.
 */
package com.galretix.business.activity.marketing;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.PrograssWebView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id.
    view = (View) finder.findRequiredView(source, R.id.poster_apply, "field 'webviews'");
    target.webviews = (PrograssWebView) finder.castView(view, R.id.poster_apply, "field 'webviews'");
  }

  @Override public void unbind(T target) {
    target.webviews = null;
  }
}
