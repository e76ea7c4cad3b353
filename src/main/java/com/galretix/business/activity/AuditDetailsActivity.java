/*
 * Shows one shop's audit details, fetched by the shop id passed in the starting intent, and lets
 * the reviewer approve or reject the shop. onCreate posts the request to mHandler. A parsed
 * response reaches initData, which fills the text views, builds picList from the license images
 * and attaches the grid adapter that reads imgMap. Tapping a grid image opens ImageSeeActivity on
 * picList at that position. Confirming approve or reject returns the choice and the shop id to the
 * caller through setResult and closes the screen.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.AuditDetailsInfo;
import com.galretix.business.model.AuditDetailsInfoPic;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyGridView;
import com.galretix.business.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuditDetailsActivity extends BaseActivity {


	@Bind(R.id.tv_shop_name)
	TextView tvShopName;
	@Bind(R.id.tv_type)
	TextView tvType;
	@Bind(R.id.tv_tel)
	TextView tvTel;
	@Bind(R.id.tv_contacts)
	TextView tvContacts;
	@Bind(R.id.tv_address)
	TextView tvAddress;
	@Bind(R.id.gv_img)
	MyGridView gvImg;
	Activity context;
	/**
	 * Assigned only in initData, from the response. The adapter reads its size and URLs, so the
	 * grid stays empty until a response has been parsed.
	 */
	public List<AuditDetailsInfoPic> imgMap;
	private AuditDetailsInfo activityVipUserInfo;
	ImageAndTextParam imageAndTextParam;
	private int shopId;
	/**
	 * Filled in imgMap order, one entry per image, so a grid position is also the right index into
	 * this list for the image viewer.
	 */
	ArrayList<ImageAndTextParam> picList = new ArrayList<ImageAndTextParam>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_audit_details);
		ButterKnife.bind(this);
		// The caller must supply extras; getExtras() returning null would throw here. A missing
		// "shopId" key reads as 0 and is sent as is.
		shopId = getIntent().getExtras().getInt("shopId");
		context = this;
		setTitle("店铺审核详情");
		hidebtn_right();
		tvShopName.setFocusable(true);
		tvShopName.setFocusableInTouchMode(true);
		tvShopName.requestFocus();
		tvShopName.requestFocusFromTouch();
		HashMap<String, Object> params = new HashMap<>();
		params.put("shopId", shopId);
		RequestTaskManager mTask = new RequestTaskManager();
		// The response is delivered to mHandler below, which is initialised before onCreate runs
		// because it is a field initialiser.
		mTask.requestDataByPost(context, true, Constants.AUDIT_DETAIL, "tag",
				params, mHandler);
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {
			// If parsing yields null, initData is skipped and the views keep their layout
			// defaults.
			activityVipUserInfo = GsonUtils.fromJson(result.toString(),
					AuditDetailsInfo.class);
			if (activityVipUserInfo != null) {
				initData();
			}
		}

		@Override
		public void onFailure(Object result) {
			MyToast.showToast(context, result.toString());

		}
	};

	void initData() {
		if (activityVipUserInfo != null) {
			imgMap = activityVipUserInfo.imgMap;
			if (imgMap != null && imgMap.size() > 0) {
				// For example, three entries in imgMap add three ImageAndTextParam items, with
				// positions 0 to 2, each carrying that entry's licenseImg as its picture.
				for (AuditDetailsInfoPic ap : imgMap) {
					imageAndTextParam = new ImageAndTextParam();
					imageAndTextParam.setRecommendPic(ap.licenseImg);
					imageAndTextParam.setShowPage(true);
					picList.add(imageAndTextParam);
				}
			}
			tvShopName.setText(activityVipUserInfo.shopName);
			tvType.setText(activityVipUserInfo.shopCat);
			tvTel.setText(activityVipUserInfo.mobile);
			tvContacts.setText(activityVipUserInfo.shopOwnerName);
			tvAddress.setText(activityVipUserInfo.shopAddress);

			// The adapter is attached only after imgMap has been set, so getCount reflects the
			// response.
			MyAdapter myAdapter = new MyAdapter(AuditDetailsActivity.this);
			gvImg.setAdapter(myAdapter);
			gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					Intent i = new Intent(AuditDetailsActivity.this,
							ImageSeeActivity.class);
					Bundle bundle = new Bundle();
					// picList travels as a Serializable extra together with the tapped position,
					// so the viewer can open on the same image.
					bundle.putSerializable("data", picList);
					bundle.putInt("position", position);
					i.putExtras(bundle);
					startActivity(i);
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
			});
		}

	}

	@Override
	public void rightNavClick() {
	}

	@OnClick({ R.id.audit_details_saleUp, R.id.audit_details_saleDown })
	void click(View view) {
		final int auditType;
		switch (view.getId()) {
		case R.id.audit_details_saleUp:
		case R.id.audit_details_saleDown:
			// Both ids fall into this shared case. saleUp maps to 1 (approve) and saleDown to 2
			// (reject), and that value picks both the dialog text and the result type.
			auditType = view.getId() == R.id.audit_details_saleUp ? 1 : 2;
			String message = auditType == 1 ? "确定通过审核？" : "确定驳回审核？";
			DialogTips.showDialog(this, "", message, "取消", "确定",
					new DialogTips.OnClickCancelListener() {
						@Override
						public void clickCancel(View view) {
							DialogTips.dismissDialog();
						}
					}, new DialogTips.OnClickSureListener() {
						@Override
						public void clickSure(View view) {
							DialogTips.dismissDialog();
							DialogTips.dismissDialog();
							Intent intent = new Intent();
							intent.putExtra("type", auditType);
							// The id is returned as a String, for example 42 becomes "42", so the
							// caller has to read this extra as a string, not as an int.
							intent.putExtra("shopId", shopId + "");
							setResult(RESULT_OK, intent);
							finish();
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_right_out);
						}
					}, true);
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater; // 动态布局映射

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null imgMap, before the response arrives, yields zero cells.
			return imgMap == null ? 0 : imgMap.size();
		}

		// 获得某一位置的数据
		@Override
		public Object getItem(int position) {
			return position;
		}

		// 获得唯一标识
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 绘制Item的布局
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder = null;
			// A new cell inflates its layout and keeps the ImageView in a ViewHolder tag. A
			// recycled convertView reuses that holder instead of searching the view again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_image_view, null);
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_img);
				convertView.setTag(holder); // 将Holder存储到convertView中
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 给ViewHolder设置布局中显示的内容
			String url = imgMap.get(position).licenseImg;
			ImageLoader.getInstance().displayImage(url, holder.ivImage,
					MyApplication.getImageOptions());

			return convertView;
		}

		private class ViewHolder {
			ImageView ivImage;
		}
	}
}
