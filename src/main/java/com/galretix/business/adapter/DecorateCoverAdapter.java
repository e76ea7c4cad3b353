/*
 * Backs a reorderable grid of shop cover images built on BaseDynamicGridAdapter, showing up to
 * COVER_COUNT cells: the existing covers plus a trailing "add" cell while fewer than five exist.
 * Each cover cell has a delete button; after confirmation, a cover without a gallery id is removed
 * locally, while one with an id is sent to the server delete endpoint and removed once the reply
 * succeeds. Both paths end in removeChange, which rebuilds the item list and hands it to
 * ShopDecorateActivity.removeGroupData. On each bind, the ShowNotice listener hears whether the
 * grid shows only the add cell. The context must be an Activity for sizing and a
 * ShopDecorateActivity for removals.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.activity.ShopDecorateActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.dynamicgrid.BaseDynamicGridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：封面adapter
 */
public class DecorateCoverAdapter extends BaseDynamicGridAdapter {
    private Context mContext;
    /**
     * 默认数量
     */
    public static final int COVER_COUNT=5;
    private LayoutInflater inflater;
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private DisplayImageOptions options=MyApplication.getImageOptions();

    //用户更新指定位置的item
    private int updatePosition = -1;
    /**
     * Cell-size divisor; it stays 0 when the first constructor is used, and setViewSize then
     * divides by 5.
     */
    int num;

    public DecorateCoverAdapter(Context context, List<DecorateCover> listCover) {
        super(context, listCover, 4);
        this.mContext=context;
        inflater = LayoutInflater.from(context);
    }

    public DecorateCoverAdapter(Context context, List<DecorateCover> listCover,int num) {
        super(context, listCover, 4);
        this.num=num;
        this.mContext=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null items give 1 (the add cell only); 3 items give 4 (three covers plus add); 5 or more
        // give 5 with no add cell, so items past the fifth are never shown.
        return getItems() == null ? 1 : getItems().size() < COVER_COUNT ? getItems().size() + 1 : COVER_COUNT;
    }

    @Override
    public boolean canReorder(int position) {
        // While fewer than five covers exist, the last cell is the add cell and cannot be dragged;
        // with 3 items, getCount is 4 and position 3 returns false. At five covers the last cell
        // is a real cover and the base class decides.
        return getItems().size() < COVER_COUNT && position == getCount()-1 ? false : super.canReorder(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.layout_gvitem_decorate_cover,null);
            viewHolder.ivCover= (ImageView) convertView.findViewById(R.id.iv_gvitem_decorate_cover);
            viewHolder.ivDelete= (ImageView) convertView.findViewById(R.id.iv_gvitem_decorate_delete);
            viewHolder.v=convertView.findViewById(R.id.rl_home_invoice);
            // Size is set only when the view is inflated; recycled views keep the size they were
            // given then.
            setViewSize(viewHolder.v);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        int listCount=getItems().size();
        // Positions below the item count are covers; the position equal to it is the add cell.
        // INVISIBLE hides the delete icon but keeps its space, so both cell kinds line up.
        if(position < listCount){
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            DecorateCover bean = (DecorateCover) getItem(position);
            String banner = bean.getBanner();
            imageLoader.displayImage(banner, viewHolder.ivCover, options);
        }else{
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            viewHolder.ivCover.setImageResource(R.drawable.ic_add_pic);

        }
        // The delete listener is replaced on every bind so a recycled cell deletes its current
        // position, not the one it first showed.
        final int p = position;
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(p);
            }
        });
        // Called on every getView, so the listener may hear the same value many times; it gets
        // true only when the add cell is the single cell.
        if(show != null){
            show.back(getCount()==1);
        }
        return convertView;
    }

    void setViewSize(View v){
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Width is the screen width minus a 20dp margin, divided by num or 5; if the width is
        // 1080px and the margin comes to 60px, with num 0 each cell is (1080-60)/5 = 204px.
        params.width=(DeviceInfoUtil.getWidth((Activity) mContext)-DisplayUtil.dip2px(mContext,20))/(num==0?5:num);
        // Height uses the same formula, which keeps every cell square.
        params.height=(DeviceInfoUtil.getWidth((Activity) mContext)-DisplayUtil.dip2px(mContext,20))/(num==0?5:num);
        v.setLayoutParams(params);
    }

    private void showDeleteDialog(final int position) {
        DialogTips.showDialog(mContext, "", "确定要删除该封面?",  "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
                DialogTips.dismissDialog();
                // The position is stored for the local removal below; the asynchronous reply finds
                // its entry by galleryId.
                updatePosition = position;
                // The cover is read by position when the dialog is confirmed, not when it was
                // opened.
                DecorateCover resultEntity = (DecorateCover) getItem(position);
                String galleryId = resultEntity.getGalleryid();
                // A cover with no gallery id has no server copy to delete, so it is removed
                // locally with no request.
                if (TextUtils.isEmpty(galleryId)) {
                    remove((DecorateCover) getItem(updatePosition));
                    removeChange(getItems());
                    notifyDataSetChanged();
                } else {
                    connDeleteImage(galleryId);
                }
            }
        }, true);

    }

    /**
     * 调用删除图片接口
     * @param param
     * @param url
     */
    private void connDeleteImageService(HashMap<String, String> param, String url) {

        // The id is read before the request so the reply can match its entry by value even if
        // positions change while the request is pending.
        final String deletedGalleryId = param.get("galleryId");
        AsyncRequestUtil.getInstance(mContext).doAsyncRequest(url, param, new AsyncRequestCallback() {
            @Override
            public void requestResult(int success, String result) {
                // A callback code of 0 means the request completed; any other code shows the raw
                // result as a toast. Inside the reply, JSON status 0 means the deletion was
                // accepted, and any other status shows msg.
                if (success == 0) {
                    // An empty reply body is dropped with no message and no change to the grid.
                    if (!result.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String type = jsonObject.getString("type");
                            String msg = jsonObject.getString("msg");
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                if (type.equals("object")) {
                                    jsonObject.getJSONObject("data");

                                } else if (type.equals("string")) {
                                    String data = jsonObject.getString("data");
                                    MyToast.showToast(mContext,data);
                                    // Only the first cover with the matching gallery id is
                                    // removed. If none is found, the list is left as it was, but
                                    // removeChange and the refresh still run.
                                    for (Object item : getItems()) {
                                        if (item instanceof DecorateCover && deletedGalleryId != null
                                                && deletedGalleryId.equals(((DecorateCover) item).getGalleryid())) {
                                            remove(item);
                                            break;
                                        }
                                    }
                                    removeChange(getItems());
                                    notifyDataSetChanged();

                                } else if (type.equals("array")) {
                                    jsonObject.getJSONArray("data");


                                }
                            } else {
                                MyToast.showToast(mContext,msg);
                            }


                        } catch (JSONException e) {
                            // A missing key or malformed JSON lands here, and the grid stays
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }else {
                    MyToast.showToast(mContext,result);
                }
            }
        });
    }

    /**
     * Rebuilds the item list from its current contents and passes the result to the activity. An
     * empty list skips the instanceof check, so mContext must then be a ShopDecorateActivity or
     * the cast throws.
     */
    private void removeChange(List<Object> decorateCovers){
        List<DecorateCover> list=new ArrayList<>();
        if(decorateCovers.size()==0){
            getItems().clear();
            getItems().addAll(list);
            ((ShopDecorateActivity)mContext).removeGroupData(list);
            return;
        }
        if (mContext instanceof ShopDecorateActivity) {
            for (Object object:decorateCovers){
                if (object instanceof DecorateCover){
                    list.add((DecorateCover)object);
                }
            }
            // A trailing entry with an empty banner is dropped from the copy; for example, [A, B,
            // C with no banner] becomes [A, B].
            if(TextUtils.isEmpty(list.get(list.size()-1).getBanner())){
                list.remove(list.size()-1);
            }
        // The copy is built before clearing because decorateCovers is the same list returned by
        // getItems(); clearing first would lose every cover.
        getItems().clear();
            getItems().addAll(list);
            ((ShopDecorateActivity)mContext).removeGroupData(list);
        }
    }
    /**
     *
     * 方法描述：首页封面删除图片
     */
    private void connDeleteImage(String galleryid){
        // The "galleryId" key must stay as it is, because connDeleteImageService reads it back to
        // match the reply to its cover.
        HashMap<String,String> requestParams = new HashMap<>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("galleryId", galleryid);
        connDeleteImageService(requestParams, Constants.WEB_SHOP_DECORATE_DELETEIMAGE_URL);
    }



    private class ViewHolder{
        View v;
        ImageView ivCover,ivDelete;
    }
    /**
     * Implemented by the host to react to whether any cover exists; isVisible is true when the
     * grid holds only the add cell.
     */
    public interface ShowNotice{
        public void back(boolean isVisible);
    }

    /**
     * Stays null until setShowNotice is called; getView checks for null before calling it.
     */
    ShowNotice show;
    public void setShowNotice(ShowNotice show){
        this.show=show;
    }
}
