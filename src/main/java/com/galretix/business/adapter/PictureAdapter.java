/*
 * Manages a reorderable grid of DecorateCover images for a goods item, capped at COVER_COUNT, with
 * a trailing add cell while under the cap. Each cover's delete icon opens a confirm dialog. A
 * cover with no gallery id is removed at once, and the others are removed only after the server
 * confirms. After each removal removeChange hands the remaining covers to the hosting
 * AddGoodsActivity. Cells are square and sized from the screen width, so the context must be an
 * Activity.
 */
package com.galretix.business.adapter;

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
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.dynamicgrid.BaseDynamicGridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureAdapter extends BaseDynamicGridAdapter {
	private LayoutInflater inflater;
	/**
	 * Upper limit on covers; while the list holds fewer, one extra add cell is counted.
	 */
	public int COVER_COUNT = 10;//限制最大数量
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions();
	private String goodsId = "";
	/**
	 * Index confirmed in the latest delete dialog, and -1 until one is confirmed.
	 */
	private int updatePosition = -1;
	private Context mContext;
	
	public PictureAdapter(Context context,List<DecorateCover> listCover, String goodsId) {
		// This constructor fixes the limit at 10; the other takes the limit from max and passes 4
		// instead of 5 to the base adapter.
		super(context, listCover, 5);
		this.goodsId = goodsId;
		this.COVER_COUNT = 10;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}
	public PictureAdapter(Context context,List<DecorateCover> listCover, String goodsId,int max) {
		super(context, listCover, 4);
		this.goodsId = goodsId;
		this.COVER_COUNT = max;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// With COVER_COUNT at 10, 3 covers give 4 cells with the add cell last, and 10 covers give
		// 10 cells with no add cell.
		if(getItems().size() < COVER_COUNT){
			return getItems().size() + 1;// 未达上限时多出一个添加图片项
		}else{
			return getItems().size();
		}
	}
	
	@Override
	public boolean canReorder(int position) {
		// The trailing add cell cannot be dragged; once the limit is reached every cell follows
		// the base rule.
		if(getItems().size() < COVER_COUNT && position == getCount() - 1){ 
			return false;
		}else{
			return super.canReorder(position);
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_gvitem_decorate_cover, null);
			holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_gvitem_decorate_cover);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_gvitem_decorate_delete);
			holder.v = convertView.findViewById(R.id.rl_home_invoice);
			setViewSize(holder.v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置封面数据
		int listCount = getItems().size();
		String imageUrl = "";
		// Positions inside the list show a cover with its delete icon; the single position past
		// the list is the add cell.
		if (position < listCount) {
			holder.ivDelete.setVisibility(View.VISIBLE);
			DecorateCover cover = (DecorateCover) getItem(position);
			imageUrl = cover.getBanner();
			imageLoader.displayImage(imageUrl, holder.ivCover, options);
		} else {
			// 最后一个item，添加图片；
			holder.ivDelete.setVisibility(View.INVISIBLE);
			// The add cell loads a fixed drawable URI like any cover, and its delete icon is made
			// invisible so it takes no taps.
			imageUrl = "drawable://2130837739";
			imageLoader.displayImage(imageUrl, holder.ivCover, options);
		}
		final int p = position;
		// The listener is attached again on each bind so it deletes the cell's current position.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDeleteDialog(p);
			}
		});
		return convertView;
	}
	
	void setViewSize(View v){
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// Width and height are both (screen width - dip2px(20)) / 4; for example, a width of 1080
		// and a 60 px margin give 255 px.
		params.width = (DeviceInfoUtil.getWidth((Activity) mContext) - DisplayUtil.dip2px(mContext, 20))/4;
		params.height = (DeviceInfoUtil.getWidth((Activity) mContext) - DisplayUtil.dip2px(mContext, 20))/4;
		v.setLayoutParams(params);
	}
	
	private void showDeleteDialog(int position) {
		new AlertDialog.Builder(mContext)
		.setTitle("确定要删除该封面？")
		.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Kept for the local removal below; the reply removes the cover taken when its
				// request was sent.
				updatePosition = position;
				DecorateCover cover = (DecorateCover) getItem(position);
				String galleryId = cover.getGalleryid();
				// A cover with no galleryId has no server id to send, so it is removed locally at
				// once; otherwise removal waits for the server reply.
				if(TextUtils.isEmpty(galleryId)){
					DecorateCover decorateCover =(DecorateCover)getItem(updatePosition);
					remove(decorateCover);
					removeChange(getItems());
					notifyDataSetChanged();
				}else{
					connDeleteImage(goodsId, galleryId);
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	/**
	 * 连接服务器，删除相应封面
	 * @param params
	 * @param url
	 */
	private void connDeleteImageService(HashMap<String, String> params,String url) {
		// getItem runs here, so updatePosition must already hold a valid index when the request is
		// sent.
		final DecorateCover target = (DecorateCover) getItem(updatePosition);
		AsyncRequestUtil.getInstance(mContext).doAsyncRequest(url, params, new AsyncRequestCallback() {
            public void requestResult(int errCode,String response){
                // A non-zero errCode shows the raw response in a toast; an empty response with
                // errCode 0 does nothing.
                if(errCode==0)
                {
                    if(!response.equals(""))
                    {
                        try {
                            JSONObject resultJson=new JSONObject(response);
                            String type=resultJson.getString("type");
                            String msg=resultJson.getString("msg");
                            int status=resultJson.getInt("status");
                            // Only status 0 with type "string" removes the cover and shows its
                            // data; "object" and "array" replies are parsed but leave the grid
                            // unchanged. A non-zero status shows msg, and a missing key throws
                            // JSONException, which is only printed.
                            if(status == 0){
                                if(type.equals("object")){
                                	resultJson.getJSONObject("data");
                                }else if(type.equals("string")){
                                	String data=resultJson.getString("data");
                                	
                                	MyToast.showToast(mContext, data);
                                	remove(target);
                                	removeChange(getItems());
                                	notifyDataSetChanged();
                                }else if(type.equals("array")){
                                	resultJson.getJSONArray("data");
                                }
                            }else{
                            	MyToast.showToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                	MyToast.showToast(mContext, response);
                }
            }
        });
	}
	/**
	 * 删除改动
	 * @param list
	 */
	private void removeChange(List<Object> list){
		List<DecorateCover> covers = new ArrayList<DecorateCover>();
		// An empty item list casts the context without an instanceof check, so it must be an
		// AddGoodsActivity then; a non-empty list from any other context does nothing.
		if(list.size() == 0){
			((AddGoodsActivity)mContext).removePictureData(covers);
		}else{
			if(mContext instanceof AddGoodsActivity){
				//添加改动
				for (Object o : list) {
					if (o instanceof DecorateCover) {
						DecorateCover cover = (DecorateCover) o;
						covers.add(cover);
					}
				}
				//移除最后一个加号
				if(TextUtils.isEmpty(covers.get(covers.size()-1).getBanner())){
					
					// Only the last entry is checked, and it is left out of the list handed to the
					// activity when its banner is empty.
					covers.remove(covers.size()-1);
				}
				//通知改动
				((AddGoodsActivity)mContext).removePictureData(covers);
			}
		}
	}
	/**
	 * 连接服务器删除图片接口
	 */
	private void connDeleteImage(String goodsId,String idImg){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The request sends the token, goods id and gallery id under the keys t, goodsId and
		// galleryId.
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsId", goodsId);
		requestParams.put("galleryId", idImg);
		connDeleteImageService(requestParams,Constants.WEB_EDITGOODS_DEL_URL);
	}
	
	private class ViewHolder {
		ImageView ivCover,ivDelete;
		View v;
	}
}
