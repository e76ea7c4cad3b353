/*
 * Shows one button per map entry in a RecyclerView, labels it with the entry's value and hands the
 * entry's key to GalleryClickCallback when it is tapped. On each bind, onBindViewHolder copies the
 * key set into an array and uses the position as the index, so the buttons follow the HashMap's
 * iteration order and the map must not change between getItemCount and binding. The style depends
 * on the label text: 确认订单 gets red, 取消订单 grey and any other label blue.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galretix.business.R;

import java.util.HashMap;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private HashMap<String, String> mDatas;
    GalleryClickCallback galleryClickCallback;
    Context context;

    public GalleryAdapter(Context context, HashMap<String, String> datats, GalleryClickCallback galleryClickCallback) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
        this.galleryClickCallback = galleryClickCallback;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.activity_gallery_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // The holder's button is looked up here, once per created view, rather than in the
        // holder's constructor.
        viewHolder.mImg = (Button) view.findViewById(R.id.button);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // keys are the button status codes, values the button labels
        String[] keySet = new String[mDatas.keySet().size()];
        mDatas.keySet().toArray(keySet);
            // For example, with three entries, position 2 reads the third key in iteration order
            // and styles the button by that key's label.
            if (TextUtils.equals("确认订单",mDatas.get(keySet[i]))){
                viewHolder.mImg.setTextColor(context.getResources().getColor(R.color.color_btn_red));
                viewHolder.mImg.setBackgroundResource(R.drawable.bg_btn_red);
            }else if (TextUtils.equals("取消订单", mDatas.get(keySet[i]))) {
                viewHolder.mImg.setTextColor(context.getResources().getColor(R.color.tv_color9));
                viewHolder.mImg.setBackgroundResource(R.drawable.bg_btn_grey);
            }else {
                viewHolder.mImg.setBackgroundResource(R.drawable.bg_btn_blue);
            }
        viewHolder.mImg.setText(mDatas.get(keySet[i]));
        // The key is stored as the tag so the shared click logic reads the status of the button
        // that was actually tapped, not a captured index.
        viewHolder.mImg.setTag(keySet[i]);
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buttonStatus = (String) v.getTag();
                galleryClickCallback.click(buttonStatus);
            }
        });
    }

    /**
     * mImg is set by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button mImg;
        public ViewHolder(View view) {
            super(view);
        }
    }
}
