/*
 * Turns an order's dishes into buttons that show each dish name with its count and report taps.
 * getView reuses or inflates the item view, writes the label and stores the dish's goods id as a
 * string tag on the button. The click listener reads that tag back at click time and hands it to
 * the callback, so the id travels with the view rather than with a position.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.galretix.business.R;
import com.galretix.business.model.FoodOrderDetail;

import java.util.List;

/**
 * Grid of an order's dishes, one button per dish ("name*n份"), like GalleryAdapter's buttons. A tap
 * passes the dish's goods id to GalleryClickCallback.
 */
public class FoodGalleryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FoodOrderDetail.GoodsEntity> mDatas;
    GalleryClickCallback galleryClickCallback;

    public FoodGalleryAdapter(Activity context, List<FoodOrderDetail.GoodsEntity> datas, GalleryClickCallback galleryClickCallback) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.galleryClickCallback = galleryClickCallback;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_gallery_item, parent, false);
        }
        Button button = (Button) convertView.findViewById(R.id.button);
        FoodOrderDetail.GoodsEntity goods = mDatas.get(position);
        button.setText(goods.getGoodsname() + "*" + goods.getGoodsnumber() + "份");
        // Set on every bind, so a recycled view carries the current row's id, not that of the row
        // it was built for.
        button.setTag(String.valueOf(goods.getGoodsid()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag at click time rather than capturing goods.
                galleryClickCallback.click((String) v.getTag());
            }
        });
        return convertView;
    }
}
