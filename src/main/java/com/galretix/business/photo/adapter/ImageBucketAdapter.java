/*
 * Adapts a list of image folders for a list view. Each row shows the folder's first image as a
 * cover loaded by Glide, a display name with some path words swapped for Chinese labels, and the
 * image count in parentheses. The constructor casts the context to Activity to read the screen
 * width, and each bound title is capped at two thirds of that width. Rows are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.galretix.business.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.photo.util.ImageFloder;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

    Context context;
    private List<ImageFloder> mDataList;
    private LayoutInflater inflater;
    private int width;
    private DisplayImageOptions options;

    public ImageBucketAdapter(Context context, List<ImageFloder> dataList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mDataList = dataList;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 2 / 3 = 720 px.
        width = mDisplayMetrics.widthPixels * 2 / 3;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getView is never reached
        // with a null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDataList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a new row is inflated and has its child views looked up; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pa_item_bucket_list, null);
            mHolder = new ViewHolder();
            mHolder.coverIv = (ImageView) convertView.findViewById(R.id.cover);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.title);
            mHolder.countTv = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        ImageFloder item = mDataList.get(position);
        String picPath = item.getFirstImagePath();

        Glide.with(context)
                .load(picPath)
                .into(mHolder.coverIv);

        mHolder.titleTv.setText(getName(item.getName()));
        mHolder.titleTv.setMaxWidth(width);
        mHolder.countTv.setText("(" + item.getCount() + ")");

        return convertView;
    }

    /**
     * Each word is replaced in turn, case-sensitively, at every place it occurs, so
     * "sdcard/Camera" becomes "储存卡/相册". A null or empty name becomes an empty string.
     */
    String getName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("Weixin")) {
                name = name.replace("Weixin", "微信");
            }
            if (name.contains("sdcard")) {
                name = name.replace("sdcard", "储存卡");
            }
            if (name.contains("Camera")) {
                name = name.replace("Camera", "相册");
            }
        } else {
            name = "";
        }
        return name;
    }

    class ViewHolder {
        private ImageView coverIv;
        private TextView titleTv;
        private TextView countTv;
    }
}
