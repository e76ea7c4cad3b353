/*
 * Feeds a reorderable grid of up to five cover images for a goods, adding a trailing "add" cell
 * while there is room. Each cover cell has a delete icon that asks for confirmation. A cover
 * without a gallery id is dropped locally; one with an id is deleted through a server request
 * first. After any removal the remaining covers are pushed back to AddGoodsActivity through
 * removeGroupData. An optional ShowNotice learns on each bind whether the grid holds only the add
 * cell.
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
import com.galretix.business.activity.AddGoodsActivity;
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
 * @description 商品分组封面表格adapter
 */
public class GroupCoverAdapter extends BaseDynamicGridAdapter {
    
    /**
     * Maximum number of covers; once reached, the add cell is no longer shown.
     */
    public static final int COVER_COUNT = 5;
    private Context mContext;
    private LayoutInflater inflater;
    private String goodsId = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions();
	private int updatePosition = -1;
	
	ShowNotice show;

    /**
     * The third argument, named position, is kept as goodsId and sent as the goods id in delete
     * requests.
     */
    public GroupCoverAdapter(Context context, List<DecorateCover> coverPath, String position) {
        super(context, coverPath, 4);
        this.goodsId = position;
        mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Three covers give four cells, the last being the add cell; five give five with no add cell;
     * more than five are capped at five.
     */
    @Override
    public int getCount() {
    	// 未满时多出一格用于添加封面
    	return this.getItems().size() < COVER_COUNT ? getItems().size() + 1 : COVER_COUNT;
    }

    @Override
    public boolean canReorder(int position) {
        // The trailing add cell cannot be dragged, but only while it exists, that is with fewer
        // than five covers.
        return this.getItems().size() < COVER_COUNT && position == getCount() - 1 ? false : super.canReorder(position);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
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
        
        
        int listCount = this.getItems().size();
        // Positions below the item count are covers with a delete icon; the one position past them
        // is the add cell. INVISIBLE keeps the icon's space so cells stay aligned.
        if (position < listCount) {
        	holder.ivDelete.setVisibility(View.VISIBLE);
			DecorateCover decorateCover = (DecorateCover) getItem(position);
			String banner = decorateCover.getBanner();
			imageLoader.displayImage(banner, holder.ivCover, options);
		} else {
			holder.ivDelete.setVisibility(View.INVISIBLE);
			holder.ivCover.setImageResource(R.drawable.ic_add_pic);
		}
        
        final int p = position;
        // The listener is also set on the add cell, where the invisible icon takes no clicks.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog(p);
			}
		});
        
        
        if (show != null) {
        	// True when the only cell is the add cell, meaning no covers remain.
        	show.back(getCount() == 1);
		}
        return convertView;
    }
    
    
    /**
     * Makes the cell square, with side equal to the screen width less the converted 20 margin,
     * split into four; for a 1080 width and a 60 margin, (1080 - 60) / 4 = 255. The context must
     * be an Activity.
     */
    void setViewSize(final View v) {

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (DeviceInfoUtil.getWidth((Activity)mContext) - DisplayUtil.dip2px(mContext, 20)) / 4;
        params.height = (DeviceInfoUtil.getWidth((Activity)mContext) - DisplayUtil.dip2px(mContext, 20)) / 4;
        v.setLayoutParams(params);
    }
    
    
    /**
	 * 删除 banner dialog
	 */
	private void showDeleteDialog(final int position) {
		DialogTips.showDialog(mContext, "", "确定要删除该封面?", "取消",
				"确定", new DialogTips.OnClickCancelListener() {
					@Override
					public void clickCancel(View view) {
						DialogTips.dismissDialog();
					}
				}, new DialogTips.OnClickSureListener() {
					@Override
					public void clickSure(View view) {
						DialogTips.dismissDialog();
						//删除封面接口
						updatePosition = position;
						DecorateCover decorateCover = (DecorateCover) getItem(position);
						String id = decorateCover.getGalleryid();
						// A cover without a gallery id is removed locally with no request.
						if (TextUtils.isEmpty(id)) {
							remove((DecorateCover)getItem(updatePosition));
							removeChange(getItems());
							notifyDataSetChanged();
						}else {
							connDeleteImage(goodsId, id);
						}
					}
				}, true);
	}
    
    
    private void connDeleteImageService(final HashMap<String, String> params,
			final String url) {
		// The cover is captured before the request, so the callback removes this object even if
		// the list or updatePosition changes meanwhile.
		final DecorateCover target = (DecorateCover) getItem(updatePosition);
		AsyncRequestUtil.getInstance(mContext).doAsyncRequest(url, params,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int result, String jsonContent) {
						// Result 0 with a non-empty body is parsed; a non-zero result shows the
						// raw content as a toast.
						if (result == 0) {
							// 成功
							if (!jsonContent.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(
											jsonContent);
									String type = jsonObject.getString("type");
									String msg = jsonObject.getString("msg");
									int status = jsonObject.getInt("status");

									if (status == 0) {
										// Only a "string" payload leads to removal, with the data
										// shown as a toast; "object" and "array" payloads are read
										// without changing the list.
										if (type.equals("object")) {
											jsonObject.getJSONObject("data");
										} else if (type.equals("string")) {
											String sdata = jsonObject
													.getString("data");
											MyToast.showToast(mContext, sdata);
											remove(target);
											removeChange(getItems());
											notifyDataSetChanged();
										} else if (type.equals("array")) {
											jsonObject.getJSONArray("data");
										}
									} else {
										MyToast.showToast(mContext, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							// 失败
							MyToast.showToast(mContext, jsonContent);
						}
					}
				});
	}
    
    
    /**
     * Rebuilds the cover list from the grid items and hands it to AddGoodsActivity, so the
     * editor's data matches the grid.
     */
    private void removeChange(List<Object> elements){
    	
    	List<DecorateCover> covers = new ArrayList<DecorateCover>();
    	if (elements.size() == 0) {
    		((AddGoodsActivity)mContext).removeGroupData(covers);
		}else if(mContext instanceof AddGoodsActivity) {
    		for (Object object : elements) {
    			if (object instanceof DecorateCover) {
    				covers.add((DecorateCover)object);
    			}
			}
    		// A trailing cover with an empty banner is left out of the list handed back.
    		if (TextUtils.isEmpty(covers.get(covers.size() - 1).getBanner())) {
    			covers.remove(covers.size() - 1);
			}
    		((AddGoodsActivity)mContext).removeGroupData(covers);
		}
    }
	
	 /**
     * 删除商品图片
     */
    private void connDeleteImage(String goodsId, String galleryId) {
        // Request carries the token, goods id and gallery id, posted to the gallery delete
        // endpoint.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("goodsId", goodsId);
        requestParams.put("galleryId", galleryId);
        connDeleteImageService(requestParams, Constants.GALLERY_DELETE);
    }
    
    
    public void setShowNotice(ShowNotice showNotice) {
    	show = showNotice;
    }
    
    /**
     * Called on every bind with whether the grid has no covers.
     */
    public interface ShowNotice {
    	void back(boolean isEmpty);
    }

    private class ViewHolder {

        ImageView ivCover;
        ImageView ivDelete;
        View v;

    }
}
