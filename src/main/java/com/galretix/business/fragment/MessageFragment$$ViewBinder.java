/*
 * Binds MessageFragment's five view fields to views found by id in the given source, and clears
 * them again on unbind. Each lookup is required, so a layout missing any of these ids fails at
 * bind time. Each found view is then cast to its field's type.
 */
package com.galretix.business.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.view.xlistview.XListView;

public class MessageFragment$$ViewBinder<T extends com.galretix.business.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup: each view is found first, then cast and stored in
        // its field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.news_lv, "field 'lv'");
        target.lv = (XListView) finder.castView(view, R.id.news_lv, "field 'lv'");
        view = (View) finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
        target.netTitle = (TextView) finder.castView(view, R.id.net_title, "field 'netTitle'");
        view = (View) finder.findRequiredView(source, R.id.net_img, "field 'netImg'");
        target.netImg = (ImageView) finder.castView(view, R.id.net_img, "field 'netImg'");
        view = (View) finder.findRequiredView(source, R.id.net_rela, "field 'netRela'");
        target.netRela = (RelativeLayout) finder.castView(view, R.id.net_rela, "field 'netRela'");
        view = (View) finder.findRequiredView(source, R.id.net_refresh, "field 'netReflesh'");
        target.netReflesh = (LinearLayout) finder.castView(view, R.id.net_refresh, "field 'netReflesh'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields is what lets MessageFragment.loadFail detect, through netRela, that
        // the views are unbound.
        target.lv = null;
        target.netTitle = null;
        target.netImg = null;
        target.netRela = null;
        target.netReflesh = null;
    }
}
