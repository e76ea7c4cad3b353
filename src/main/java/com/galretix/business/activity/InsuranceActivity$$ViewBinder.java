/*
 * Fills the two view fields of InsuranceActivity. bind finds the list and the button by layout id
 * in the given source and casts each one to its field's type, and each lookup requires the view to
 * exist. unbind sets both fields back to null.
 */
package com.galretix.business.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.xlistview.XListView;

public class InsuranceActivity$$ViewBinder<T extends InsuranceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_goodslist, "field 'lvGoodslist'");
        target.lvGoodslist = finder.castView(view, R.id.lv_goodslist, "field 'lvGoodslist'");
        view = finder.findRequiredView(source, R.id.bt_sure, "field 'btSure'");
        target.btSure = finder.castView(view, R.id.bt_sure, "field 'btSure'");
    }

    @Override
    public void unbind(T target) {
        target.lvGoodslist = null;
        target.btSure = null;
    }
}
