/*
 * Feeds a reorderable grid of cover images, adding a trailing "add" cell while there are fewer
 * covers than COVER_COUNT. getView shows each cover with a delete badge, and shows the add cell
 * with a fixed drawable. A badge tap opens a confirm dialog. Confirming removes the cover only
 * when it has no gallery id, then hands the remaining covers to AddGoodsActivity through
 * removeChange and redraws. The context must be an Activity, since setViewSize casts it.
 */
package com.galretix.business.activity.marketing.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.activity.AddGoodsActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.view.dynamicgrid.BaseDynamicGridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClientApplyInfoAdapterTest extends BaseDynamicGridAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Cap on covers; once it is reached the add cell disappears. It is 10 from the first
     * constructor and the caller's max from the second.
     */
    public int COVER_COUNT = 10;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;


    {
        options = MyApplication.getImageOptions();
    }

    /**
     * Position picked in the last confirmed delete.
     */
    private int updatePosition = -1;

    public ClientApplyInfoAdapterTest(Context context, List<DecorateCover> listCover,
                                      String leadingModules) {
        // Passes 5 to the base adapter, where the other constructor passes 4.
        super(context, listCover, 5);
        COVER_COUNT = 10;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public ClientApplyInfoAdapterTest(Context context, List<DecorateCover> listCover, String
            leadingModules, int max) {
        super(context, listCover, 4);
        COVER_COUNT = max;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one cell for the add button while under the cap: 3 covers with cap 10 give 4 cells,
        // and 10 covers give 10.
        return getItems().size() < COVER_COUNT ? getItems().size() + 1 : getItems().size();
    }

    @Override
    public boolean canReorder(int position) {
        // The add cell, which is the last one while under the cap, can never be dragged; other
        // cells defer to the base rule.
        return !(getItems().size() < COVER_COUNT && position == getCount() - 1) && super.canReorder
                (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_gvitem_decorate_cover, null);
            holder.ivCover = (ImageView) convertView.findViewById(R.id
                    .iv_gvitem_decorate_cover);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id
                    .iv_gvitem_decorate_delete);
            holder.v = convertView.findViewById(R.id.rl_home_invoice);
            setViewSize(holder.v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int listCount = getItems().size();
        if (position < listCount) {//最后一个是增加图标
            holder.ivDelete.setVisibility(View.VISIBLE);

            DecorateCover cover = (DecorateCover) getItem(position);
            String imageUrl = cover.getBanner();
            imageLoader.displayImage(imageUrl, holder.ivCover, options);
        } else {

            holder.ivDelete.setVisibility(View.INVISIBLE);
            String imageUrl = "drawable://2130837739";
            imageLoader.displayImage(imageUrl, holder.ivCover, options);
        }

        // The listener is set on each bind because holders are reused, so it captures this call's
        // position.
        final int p = position;
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(p);
            }
        });

        return convertView;
    }

    void setViewSize(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Cells are square, each a quarter of the screen width less 20 dp. At 1080 px where 20 dp
        // is 60 px, that gives (1080 - 60) / 4 = 255 px.
        params.width = (DeviceInfoUtil
                .getWidth((Activity) mContext) - DisplayUtil.dip2px(mContext, 20)) / 4;
        params.height = params.width;
        v.setLayoutParams(params);
    }

    private void showDeleteDialog(final int position) {
        new AlertDialog.Builder(mContext).setTitle("确定要删除该封面？").
                setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Covers with a gallery id are left in place; only local ones, with an
                        // empty id, are removed from the items, reported and redrawn.
                        updatePosition = position;
                        String galleryId = ((DecorateCover) getItem(position)).getGalleryid();
//                        删除本地的数据点
                        if (TextUtils.isEmpty(galleryId)) {
                            remove(((DecorateCover) getItem(updatePosition)));
                            removeChange(getItems());
                            notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * An empty list goes to AddGoodsActivity through a direct cast. Otherwise, only when the
     * context is an AddGoodsActivity, the DecorateCover items are copied and a last entry with an
     * empty banner is dropped before they are passed on.
     */
    private void removeChange(List<Object> items) {
        List<DecorateCover> listCover = new ArrayList<>();
        if (items.size() == 0) {
            ((AddGoodsActivity) mContext).removePictureData(listCover);
        } else {
            if (mContext instanceof AddGoodsActivity) {
                for (Object d : items) {
                    if (d instanceof DecorateCover) {
                        listCover.add((DecorateCover) d);
                    }
                }
                if (TextUtils.isEmpty(listCover.get(listCover.size() - 1).getBanner())) {
                    listCover.remove(listCover.size() - 1);
                }
                ((AddGoodsActivity) mContext).removePictureData(listCover);
            }
        }
    }

    private class ViewHolder {
        ImageView ivCover;
        ImageView ivDelete;
        View v;
    }
}
