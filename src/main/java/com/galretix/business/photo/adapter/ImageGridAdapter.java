/*
 * Shows one folder's images in a RecyclerView grid, building each image's full path from the
 * folder path, a slash and the file name. Selection is tracked as those full paths in the list the
 * caller passes in, which the adapter keeps and changes in place. A tap toggles selection up to
 * mCount images, or swaps the single choice when mCount is 1, and then rebinds the changed cells.
 * Each change, and each bind of a selected cell, calls the listener set through
 * setOnItemClickLinster, so that listener must be set before items are bound or tapped.
 */
package com.galretix.business.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.photo.util.ImageConstants;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.view.MyToast;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ItemViewHolder> {
    /**
     * Position of the last cell changed by a tap, or -1 before any tap; single-choice mode rebinds
     * it to clear the old mark.
     */
    int lastItem = -1;
    public List<String> mSelectedImage = new LinkedList<String>();
    private Context mContext;
    private List<String> mDataList;
    private String mFilePath;
    private int mCount;
    private int width;
    private int height;
    private ImageLoader loader;
    private ImgeGridListOnClick onClick;

    public ImageGridAdapter(final Context context, List<String> dataList, String filePath,
                            List<String> selectedImage, int count, ImageLoader loader) {
        mContext = context;
        mDataList = dataList;
        mFilePath = filePath;
        mSelectedImage = selectedImage;
        mCount = count;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        this.width = mDisplayMetrics.widthPixels;
        // Cell height is a quarter of the screen width left after 55dp. If 55dp is 165 px on a
        // 1080 px screen, (1080 - 165) / 4 = 228 px.
        this.height = (width - DisplayUtil.dip2px(mContext, 55)) / 4;
        this.loader = loader;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(View.inflate(mContext, R.layout.pa_item_image_list, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        getView(position, holder);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void getView(final int position, final ItemViewHolder mHolder) {
        ViewGroup.LayoutParams params = mHolder.imageIv.getLayoutParams();
        params.height = height;
        mHolder.imageIv.setLayoutParams(params);
        final String item = mDataList.get(position);
        Glide.with(mContext)
                .load(mFilePath + "/" + item)
                .into(mHolder.imageIv);

        mHolder.imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection entries are matched by equals on the full path, so keys here must be
                // built the same way as the entries in the selection list.
                if (mSelectedImage.contains(mFilePath + "/" + item)) {
                    mSelectedImage.remove(mFilePath + "/" + item);
                    onClick.OnChangeSelectCountListener();
                    lastItem = position;
                    notifyItemChanged(lastItem);
                } else if (mSelectedImage.size() < mCount) {
                    mSelectedImage.add(mFilePath + "/" + item);
                    onClick.OnChangeSelectCountListener();
                    lastItem = position;
                    notifyItemChanged(lastItem);
                } else if (mCount == 1) {
                    // single choice: replace the previous selection
                    mSelectedImage.clear();
                    // Reached only when the selection is full and this image is not in it; with
                    // mCount 1, that means one other image is selected.
                    mSelectedImage.add(mFilePath + "/" + item);

                    // Rebinds the new cell and, if it differs, the previously tapped cell, so the
                    // old cell's mark and dim filter clear.
                    notifyItemChanged(position);
                    if (lastItem != -1 && lastItem != position)
                        notifyItemChanged(lastItem);
                    lastItem = position;
                } else {
                    // Reached when the selection is full and mCount is above 1.
                    MyToast.showToast(mContext, "最多选择" + ImageConstants.MAX_IMAGE_SIZE
                            + "张图片");
                }
            }
        });

        // A selected cell gets the check icon and a dark translucent filter.
        if ((mSelectedImage != null) && mSelectedImage.contains(mFilePath + "/" + item)) {
            mHolder.selectedIv.setImageResource(R.drawable.choose_picture_yes);
            mHolder.imageIv.setColorFilter(Color.parseColor("#77000000"));
            onClick.OnChangeSelectCountListener();
        } else {
            // The transparent filter and unchecked icon reset a recycled holder that was showing a
            // selected image.
            mHolder.imageIv.setColorFilter(Color.parseColor("#00000000"));
            mHolder.selectedIv.setImageResource(R.drawable.choose_picture_no);

        }
    }

    public void setOnItemClickLinster(ImgeGridListOnClick onclick) {
        this.onClick = onclick;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIv;
        private ImageView selectedIv;

        public ItemViewHolder(View convertView) {
            super(convertView);
            imageIv = (ImageView) convertView.findViewById(R.id.image);
            selectedIv = (ImageView) convertView.findViewById(R.id.selected_tag);
        }
    }

    public interface ImgeGridListOnClick {
        void OnChangeSelectCountListener();
    }
}
