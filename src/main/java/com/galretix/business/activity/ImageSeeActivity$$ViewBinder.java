/*
 * On bind, looks up the required pager view by id in the source, casts it and stores it in the
 * target activity's vpImagePager field. Unbind clears that field again, so the activity no longer
 * keeps a reference to the view.
 */
package com.galretix.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.BaseViewPager;

/**
 * A view binder for {@link ImageSeeActivity}.
 */
public class ImageSeeActivity$$ViewBinder<T extends ImageSeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    final View view;
    view = finder.findRequiredView(source, R.id.vp_image_pager, "field 'vpImagePager'");
    target.vpImagePager = finder.castView(view, R.id.vp_image_pager, "field 'vpImagePager'");
  }

  @Override
  public void unbind(T target) {
    target.vpImagePager = null;
  }
}
