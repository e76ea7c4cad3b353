/*
 * Binds four required views of the chooser screen into the target's fields. For each id, bind
 * finds the view in source through the finder, casts it to the field's type and assigns it. unbind
 * sets the same four fields back to null.
 */
package com.galretix.business.photo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;

public class ImageChooseActivity$$ViewBinder<T extends ImageChooseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is given each field's description, so a layout without one of these ids
        // fails here and does not leave a null field.
        view = finder.findRequiredView(source, R.id.btn_num, "field 'mNum'");
        //noinspection ConstantConditions
        target.mNum = finder.castView(view, R.id.btn_num, "field 'mNum'");
        view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
        //noinspection ConstantConditions
        target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
        //noinspection ConstantConditions
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view = finder.findRequiredView(source, R.id.bottom_lin, "field 'bottomLin'");
        //noinspection ConstantConditions
        target.bottomLin = finder.castView(view, R.id.bottom_lin, "field 'bottomLin'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the activity's references to the views.
        target.mNum = null;
        target.gridView = null;
        target.btnCommit = null;
        target.bottomLin = null;
    }
}
