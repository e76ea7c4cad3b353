/*
 * Lets a shop edit one existing marketing activity and save, preview or publish it. onCreate reads
 * the activity id from the intent, and request() fetches its detail. response() then fills the
 * form and fields am and sm, which commitAmend later changes and sends, so a submit needs a
 * finished load. Cover pictures live in listCove and are shown through PicChooseAdapter; they are
 * added by upload and removed by a server delete call. Introduction, notice and address are edited
 * in child screens whose results return through onActivityResult. The eight time fields constrain
 * each other through setTimeView and setTimeSystem. commitAmend validates everything, packs an
 * ApplyModel and posts it, and the reply handler acts on actStatus and isSee.
 */
package com.galretix.business.activity.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.activity.MapActivity;
import com.galretix.business.activity.marketing.adapter.PicChooseAdapter;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ActivityEvent;
import com.galretix.business.model.ActivityModel;
import com.galretix.business.model.ActivityPicModel;
import com.galretix.business.model.ApplyModel;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.model.RegionModel;
import com.galretix.business.model.ShopModel;
import com.galretix.business.model.UserConfig;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动修改activity类
 */
public class AmendActiveActivity extends BaseActivity implements
		ExtendMediaPicker.OnMediaPickerListener {

	/**
	 * Shows the picture counter as item count over adapter.getColumnCount(), refreshed by each
	 * path that rebuilds the adapter.
	 */
	@Bind(R.id.add_pic_num)
	TextView numPic;

	/**
	 * Set to this in onCreate and used as the Context for dialogs, toasts, intents and the
	 * adapter.
	 */
	BaseActivity context;

	@Bind(R.id.add_pic_gv)
	MyMoveGridView gv;

	/**
	 * Replaced by a new instance on each setAdapter or setGroupAdapter call, always built over
	 * listCove. Code that changes listCove must rebuild it to show the change.
	 */
	PicChooseAdapter adapter;

	// 选择图片
	ExtendMediaPicker mPickerImage;

	@Bind(R.id.apply_name)
	TextView mShop;
	@Bind(R.id.apply_theme)
	EditText mTheme;
	@Bind(R.id.apply_info_edit)
	TextView mInfoEdit;
	@Bind(R.id.apply_rule_edit)
	TextView mRuleEdit;

	@Bind(R.id.apply_address_city)
	TextView mCAddress;
	@Bind(R.id.apply_address)
	EditText mAddress;

	@Bind(R.id.amend_active_num)
	EditText mNum;

	@Bind(R.id.show_start_time)
	TextView startShowTime;
	@Bind(R.id.show_end_time)
	TextView endShowTime;
	@Bind(R.id.start_time)
	TextView startTime;
	@Bind(R.id.end_time)
	TextView endTime;
	@Bind(R.id.vote_start_time)
	TextView voteStartTime;
	@Bind(R.id.vote_end_time)
	TextView voteEndTime;
	@Bind(R.id.award_start_time)
	TextView awardStartTime;
	@Bind(R.id.award_end_time)
	TextView awardEndTime;

	@Bind(R.id.apply_people)
	EditText mPeole;

	/**
	 * Copied from Constants.loginConfig at creation; request() reads its shop id, so it must be
	 * non-null when the screen opens.
	 */
	UserConfig user;

	/**
	 * Introduction text sent to and returned from ActiveInfoActivity under request code 2.
	 */
	String actInfo;
	/**
	 * JSON array of DecorateCover for the detail-page images; setList turns it into listInfo.
	 */
	String actpic;
	String actId;
	/**
	 * Raw JSON array of ActivityPicModel from the load, or "[]" when absent; getPicDelID searches
	 * it for server ids.
	 */
	String actPics;

	String actNotice;
	String actPrompt;

	String actFlow;

	/**
	 * 5 for save and preview, 6 for publish; the reply handler in request(HashMap) branches on it.
	 */
	int actStatus = 5;

	/**
	 * Coordinates as "longitude,latitude"; commitAmend rejects it when it is empty or lacks the
	 * comma.
	 */
	String locationstr;

	String cityName;
	String provinceName;
	String areaName;

	/**
	 * Both stay null until a load returns both parts. setList, getList and commitAmend dereference
	 * sm or am without a check.
	 */
	ActivityModel am;
	ShopModel sm;
	/**
	 * True only when the preview action started the submit, which makes a successful save open the
	 * preview page.
	 */
	boolean isSee = false;
	/**
	 * Starts as the intent's "url" extra. The publish dialog's preview button acts only when it is
	 * non-empty, and it is overwritten with the built preview address.
	 */
	String url;

	List<DecorateCover> listCove;// 活动封面

	/**
	 * Filled by response with the type "1" image models from the load.
	 */
	List<ActivityPicModel> listPic;// 接口返回图片 封面

	/**
	 * Detail-page images rebuilt by setList, each tagged type 2, and sent ahead of the covers by
	 * getList.
	 */
	List<ActivityPicModel> listInfo;// 接口返回图片 活动详情

	RegionModel regionModel;// 省市区父子关系

	/**
	 * Order matters here: the layout must exist before ButterKnife.bind, listCove before the first
	 * setAdapter, and user before request(), which reads its shop id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_amend_active);
		context = this;
		ButterKnife.bind(context);
		setTitle("活动资料完善");
		mPickerImage = new ExtendMediaPicker(this);
		listCove = new ArrayList<DecorateCover>();
		setAdapter();
		user = Constants.loginConfig;
		actId = getIntent().getStringExtra("data");
		url = getIntent().getStringExtra("url");
		// Labels the title bar's right action as preview; rightNavClick handles that action.
		set_Tvright("预览");
		request();
		AppManager.getInstance().addActivity(this);
	}

	/**
	 * 查看图片
	 * 
	 * @param position
	 */
	void seeDigPic(int position) {
		// Positions at or past the item count are ignored. Otherwise every cover's banner goes to
		// the viewer with the tapped index, so the viewer can page through all of them starting at
		// the tapped one.
		if (position < adapter.getItems().size()) {
			Intent intent = new Intent(context, ImageSeeActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<ImageAndTextParam> imgList = new ArrayList<ImageAndTextParam>();
			for (int i = 0; i < adapter.getItems().size(); i++) {
				DecorateCover cm = (DecorateCover) adapter.getItems().get(i);
				ImageAndTextParam pm = new ImageAndTextParam();
				pm.setRecommendPic(cm.getBanner());
				imgList.add(pm);
			}
			bundle.putSerializable("data", imgList);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 2 and 3 need RESULT_OK and a non-null intent; each stores the returned texts and
		// shows the headline text in its summary field.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 2) {
				actInfo = data.getStringExtra("actInfo");
				actFlow = data.getStringExtra("actFlow");
				actpic = data.getStringExtra("actpic");
				mInfoEdit.setText(actInfo);
				// New detail images came back in actpic, so listInfo is rebuilt right away for the
				// next submit.
				setList();
			}
			if (requestCode == 3) {// 参与须知
				actNotice = data.getStringExtra("actNotice");
				actPrompt = data.getStringExtra("actPrompt");
				mRuleEdit.setText(actNotice);
			}
		}
		// Map result: region names, coordinates and street address replace the current ones.
		if (requestCode == 44 && resultCode == RESULT_OK) {

			provinceName = data.getStringExtra("provinceName");
			cityName = data.getStringExtra("cityName");
			areaName = data.getStringExtra("areaName");
			mCAddress.setText(CommonUtil.getAddress(provinceName, cityName,
					areaName));
			// Built as longitude, comma, latitude; a missing extra becomes 0, so the comma test in
			// commitAmend still passes, for example "0.0,0.0".
			locationstr = data.getDoubleExtra("longitude", 0) + ","
					+ data.getDoubleExtra("latitude", 0);
			// Removes the region prefix from the address so the region is not repeated once
			// commitAmend joins mCAddress and mAddress. For example, region "AB" with address
			// "ABroad 5" leaves "road 5".
			if (!TextUtils.isEmpty(mCAddress.getText().toString())
					&& !TextUtils.isEmpty(data.getStringExtra("address"))
					&& data.getStringExtra("address").startsWith(
							mCAddress.getText().toString())) {
				mAddress.setText(data.getStringExtra("address").substring(
						mCAddress.getText().toString().length(),
						data.getStringExtra("address").length()));
			} else {
				mAddress.setText(data.getStringExtra("address"));
			}
		}
		// Always passed on at the end, so the media picker can react to its own request codes,
		// which are not handled above.
		mPickerImage.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Discards the previous listInfo. With empty actpic the list stays empty. For example, actpic
	 * holding two covers gives two type-2 models, each with sm's activity id.
	 */
	void setList() {
		listInfo = new ArrayList<ActivityPicModel>();
		if (!TextUtils.isEmpty(actpic)) {
			List<DecorateCover> src = GsonUtils.fromJson(actpic,
					new TypeToken<List<DecorateCover>>() {
					}.getType());
			for (int i = 0; i < src.size(); i++) {
				listInfo.add(new ActivityPicModel(sm.getActId(), src.get(i)
						.getGalleryid(), 2, src.get(i).getBanner()));// url
			}
		}

	}

	/**
	 * Builds the same adapter as setAdapter; the delete path uses it after replacing listCove's
	 * contents.
	 */
	void setGroupAdapter() {
		adapter = new PicChooseAdapter(context, 4, 4, listCove, click);
		gv.setAdapter(adapter);
	}

	/**
	 * Grid callback: isAdd opens the media picker, and otherwise a confirmation dialog deletes the
	 * tapped picture.
	 */
	PicChooseAdapter.AddPicClick click = new PicChooseAdapter.AddPicClick() {

		@Override
		public void back(final int position, boolean isAdd) {
			if (isAdd) {
				// 添加图片
				mPickerImage.setIspeitu(false);
				// The listener is set before the picker opens, so the chosen file reaches
				// onSelectedMediaChanged and then the upload.
				mPickerImage.setOnMediaPickerListener(AmendActiveActivity.this);
				mPickerImage.showPickerView(true, null);
			} else {
				// 删除图片
				DialogTips.showDialog(context, "", "删除图片", "取消", "确定",
						new DialogTips.OnClickCancelListener() {

							@Override
							public void clickCancel(View view) {
								DialogTips.dismissDialog();
							}
						}, new DialogTips.OnClickSureListener() {

							@Override
							public void clickSure(View view) {
								DialogTips.dismissDialog();
								DecorateCover cm = (DecorateCover) adapter.getItems().get(
										position);
								// The server delete is sent with the gallery id and any stored id,
								// and its reply is ignored; the local removal below happens at
								// once either way.
								delPic(cm.getGalleryid(),
										getPicDelID(cm.getBanner()));
								// Copies every item except the tapped one. For example [A, B, C]
								// with position 1 becomes [A, C] and the counter reads 2 over the
								// column count.
								List<DecorateCover> list = new ArrayList<DecorateCover>();
								for (int i = 0; i < adapter.getItems().size(); i++) {
									DecorateCover cm2 = (DecorateCover) adapter.getItems().get(
											i);
									if (i != position) {
										list.add(cm2);
									}
								}
								listCove.clear();
								listCove.addAll(list);
								adapter = null;
								setGroupAdapter();
								numPic.setText(adapter.getItems().size() + "/" + adapter.getColumnCount());
							}
						}, true);
			}
		}

		@Override
		public void seeBigPic(int position) {
			seeDigPic(position);
		}
	};

	/**
	 * 根据图片路径在原有图片数据中查找图片id
	 * 
	 * @param url
	 */
	public String getPicDelID(String url) {
		// Parses actPics on each call and returns the id of the first entry whose url equals the
		// given one. A picture uploaded in this session is not in actPics, so it gets "" and
		// delPic sends no id.
		if (!TextUtils.isEmpty(actPics)) {
			List<ActivityPicModel> list = GsonUtils.fromJson(actPics,
					new TypeToken<List<ActivityPicModel>>() {
					}.getType());
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (TextUtils.equals(url, list.get(i).getUrl())) {
						return list.get(i).getId();
					}
				}
			}
		}

		return "";
	}

	/**
	 * imgUrl carries whatever the caller passes first (the gallery id from the delete dialog), and
	 * id is added only when non-empty.
	 */
	void delPic(String pic, String id) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("imgUrl", pic);
		if (!TextUtils.isEmpty(id)) {
			param.put("id", id);
		}
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.ACTIVITY_PHONT_DEL, param,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int responseCode, String result) {

					}
				});
	}

	/**
	 * Preview saves as status 5 with isSee set, so a successful reply opens the preview page
	 * instead of just closing.
	 */
	@Override
	public void rightNavClick() {
		// 预览
		actStatus = 5;
		isSee = true;
		commitAmend();
	}

	void commitAmend() {
		// The two derived times are copied before validation, even when empty: show end always
		// equals award end, and award start always equals vote end.
		endShowTime.setText(awardEndTime.getText().toString());// 结束展示===领奖结束
		awardStartTime.setText(voteEndTime.getText().toString());
		// The first failing check shows its message and stops; nothing is sent until every field
		// and time ordering passes.
		if (TextUtils.isEmpty(mShop.getText().toString())) {
			MyToast.showToast(context, "请输入申请店铺");
		} else if (TextUtils.isEmpty(mTheme.getText().toString())) {
			MyToast.showToast(context, "请输入活动主题");
		} else if (TextUtils.isEmpty(mInfoEdit.getText().toString())) {
			MyToast.showToast(context, "请输入活动简介");
		} else if (TextUtils.isEmpty(mRuleEdit.getText().toString())) {
			MyToast.showToast(context, "请输入参与须知");
		} else if (TextUtils.isEmpty(startTime.getText().toString())
				|| TextUtils.isEmpty(endTime.getText().toString())) {
			MyToast.showToast(context, "请选择活动时间");
		} else if (TextUtils.isEmpty(mAddress.getText().toString())) {
			MyToast.showToast(context, "请输入活动地址");
		} else if (TextUtils.isEmpty(locationstr)
				|| !locationstr.contains(",")) {
			MyToast.showToast(context, "请输入地址详情");
		} else if (adapter.getItems() == null || adapter.getItems().size() == 0) {
			MyToast.showToast(context, "请添加图片");
		} else if (TextUtils.isEmpty(mNum.getText().toString())) {
			MyToast.showToast(context, "请输入限制人数");
		} else if (TextUtils.isEmpty(voteStartTime.getText().toString())
				|| TextUtils.isEmpty(voteEndTime.getText().toString())) {
			MyToast.showToast(context, "请选择活动投票时间");
		} else if (TextUtils.isEmpty(startShowTime.getText().toString())) {
			MyToast.showToast(context, "请选择活动展示时间");
		} else if (TextUtils.isEmpty(awardEndTime.getText().toString())) {
			MyToast.showToast(context, "请选择活动领奖时间");
		} else if (!CommonUtil.getStartVSEndTime(context, voteStartTime,
				voteEndTime, false)) {
			MyToast.showToast(context, "投票结束必须大于投票开始时间");
		} else if (!CommonUtil.getStartVSEndTime(context, startShowTime,
				endShowTime, false)) {
			MyToast.showToast(context, "领奖时间必须大于展示开始时间");
		} else if (!CommonUtil.getStartVSEndTime(context, awardStartTime,
				awardEndTime, false)) {
			MyToast.showToast(context, "领奖结束必须大于领奖开始时间");
		} else if (!CommonUtil.getStartVSEndTime(context, startShowTime,
				startTime, false)) {
			MyToast.showToast(context, "活动开始必须大于活动展示时间");
		} else if (!CommonUtil.getStartVSEndTime(context, startTime,
				voteStartTime, false)) {
			MyToast.showToast(context, "投票开始必须大于活动开始时间");
		} else if (!CommonUtil.getStartVSEndTime(context, voteEndTime,
				awardStartTime, false)) {
			MyToast.showToast(context, "领奖开始必须大于投票开始时间");
		} else {
			// Strips the 人 suffix the count may carry, so "30人" gives 30. What remains must be
			// digits only for parseInt.
			int num = Integer.parseInt(mNum.getText().toString().replace("人", ""));
			am.setDataTime(voteStartTime.getText().toString(), voteEndTime
					.getText().toString(), startShowTime.getText().toString(),
					endShowTime.getText().toString(), awardStartTime.getText()
							.toString(), awardEndTime.getText().toString());
			am.setData(endTime.getText().toString(), mRuleEdit.getText()
					.toString(), mInfoEdit.getText().toString(), mTheme
					.getText().toString(), mShop.getText().toString(),
					user.getShopId(), startTime.getText().toString(), num,
					actPrompt, actFlow,
					mPeole.getText().toString());
			// The zeros are passed as they stand; actStatus, 5 or 6, is what differs between save
			// and publish.
			am.setDataPublic(0, 0, actStatus);
			// Rejoins the region text and the street part, which the loaders split apart. For
			// example "AB" and "road 5" give "ABroad 5".
			sm.setData(mCAddress.getText().toString()
					+ mAddress.getText().toString(), cityName, areaName,
					provinceName, locationstr);
			HashMap<String, String> request = new HashMap<String, String>();
			// The server takes the whole payload as one "json" parameter: the edited activity, the
			// shop data and the combined image list from getList.
			request.put("json",
					GsonUtils.toJson(new ApplyModel(am, sm, getList())));
			request(request);
		}
	}

	void request(HashMap<String, String> request) {
		showDialog1();
		AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.EDITACITVITY,
				request, new AsyncRequestCallback() {
					@Override
					public void requestResult(int responseCode, String result) {
						if (JsonUtil.formJson(context, responseCode, result)) {
							// Tells EventBus subscribers that an activity changed, on every
							// successful save, before the screen decides where to go.
							EventBus.getDefault().post(new ActivityEvent("1", ""));
							if (actStatus == 5 && !isSee) {
								finish();
								overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
								return;
							} else if (actStatus == 5 && isSee) {
								Intent intent = new Intent(context, WebViewActivity.class);
								// The shop id falls back to empty when no login config exists; the
								// preview address carries the activity id, the shop id and the
								// current token.
								String s = Constants.loginConfig != null ? Constants.loginConfig.getShopId() : "";
								url = Constants.H5_PREVIEW + "?actId=" + actId + "&actSourceid=" + s + "&t=" + Constants.TOKEN;
								intent.putExtra("url", url);
								startActivity(intent);
								startAnimActivity(true);
								finish();
								return;
							} else {
								DialogTips.showDialog(context, "", "保存成功,去预览吧！", "取消", "预览", new DialogTips.OnClickCancelListener() {

									@Override
									public void clickCancel(View view) {
										DialogTips.dismissDialog();
										finish();
										overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
									}
								}, new DialogTips.OnClickSureListener() {

									@Override
									public void clickSure(View view) {
										DialogTips.dismissDialog();
										// Without a non-empty url the preview button only closes
										// the dialog and leaves the screen open.
										if (!TextUtils.isEmpty(url)) {
											Intent intent = new Intent(context, WebViewActivity.class);
											String s = Constants.loginConfig != null ? Constants.loginConfig.getShopId() : "";
											url = Constants.H5_PREVIEW + "?actId=" + actId + "&actSourceid=" + s + "&t=" + Constants.TOKEN;
											intent.putExtra("url", url);
											startActivity(intent);
											startAnimActivity(true);
											finish();
										}
									}
								}, true);
							}
						}
						dismiss1();
					}
				});
	}

	/**
	 * Detail images come first, then each cover from the adapter as type 1. For example one detail
	 * and two covers give three entries typed 2, 1, 1, all with sm's activity id.
	 */
	List<ActivityPicModel> getList() {
		List<ActivityPicModel> list = new ArrayList<ActivityPicModel>();
		if (listInfo != null) {
			list.addAll(listInfo);
		}
		if (adapter.getItems() != null && adapter.getItems().size() > 0) {
			for (int i = 0; i < adapter.getItems().size(); i++) {
				list.add(new ActivityPicModel(sm.getActId(), ((DecorateCover) adapter.getItems()
						.get(i)).getGalleryid(), 1, ((DecorateCover) adapter.getItems().get(i))
						.getBanner()));
			}
		}
		return list;
	}

	@Override
	public void onSelectedMediaChanged(String uri) {
		// Uploads only while the grid holds fewer than the adapter's maxCount pictures; otherwise
		// the pick is refused with a toast.
		if (adapter.getItems().size() < adapter.maxCount) {
			connUploadFileService(uri);
		} else {
			MyToast.showToast(context, "添加失败");
		}
	}

	@OnClick({ R.id.amend_activie_info, R.id.apply_info_edit,// 活动简介

	R.id.amend_activie_notice, R.id.apply_rule_edit,// 参与须知

			R.id.apply_choose_address,// 地址选择

			R.id.choose_start_show_time, // 展示
			R.id.choose_end_show_time, R.id.choose_start_time, // 活动
			R.id.choose_end_time, R.id.choose_start_vote_time, // 投票
			R.id.choose_end_vote_time, R.id.choose_start_award_time, // 领奖
			R.id.choose_end_award_time, R.id.apply_save, R.id.apply_next// 提交

	})

	void click(View view) {
		// Each date button passes setTimeView its field, the field it must follow (left) and the
		// next field to prefill (right). A null end means no neighbour on that side.
		switch (view.getId()) {
		case R.id.apply_info_edit:
		case R.id.amend_activie_info:
			whiteInfo(2, mInfoEdit.getText().toString());
			break;
		case R.id.apply_rule_edit:
		case R.id.amend_activie_notice:
			whiteNotic(3, mRuleEdit.getText().toString());
			break;
		case R.id.apply_choose_address:
			chooseAddress();
			break;
		case R.id.choose_start_show_time:
			setTimeView(startShowTime, null, endShowTime);
			break;
		case R.id.choose_end_show_time:
			setTimeView(endShowTime, startShowTime, startTime);
			break;
		case R.id.choose_start_time:
			setTimeView(startTime, startShowTime, endTime);
			break;
		case R.id.choose_end_time:
			setTimeView(endTime, startTime, null);
			break;
		case R.id.choose_start_vote_time:
			setTimeView(voteStartTime, startTime, voteEndTime);
			break;
		case R.id.choose_end_vote_time:
			setTimeView(voteEndTime, voteStartTime, awardStartTime);
			break;
		case R.id.choose_start_award_time:
			setTimeView(awardStartTime, voteEndTime, awardEndTime);
			break;
		case R.id.choose_end_award_time:
			setTimeView(awardEndTime, awardStartTime, null);
			break;
		// Save and publish differ only in the status sent; both clear isSee so no preview opens
		// automatically.
		case R.id.apply_save:// 保存
			actStatus = 5;
			isSee = false;
			commitAmend();
			break;
		case R.id.apply_next:// 发布
			actStatus = 6;
			isSee = false;
			commitAmend();
			break;
		default:
			break;
		}
	}

	void chooseAddress() {
		Intent goMap = new Intent(context, MapActivity.class);
		goMap.putExtra("locationstr", locationstr);
		// Request code 44 is the one handled in onActivityResult; the current coordinates go along
		// so the map can start there.
		startActivityForResult(goMap, 44);
		startAnimActivity(true);
	}

	void setTimeView(final TextView view, final TextView left,
			final TextView right) {
		// After a date is chosen, left and view are compared. If the check passes, the same date
		// is copied into right, so picking a vote start also prefills vote end. If it fails, view
		// is reset to left's text, or empty when there is no left.
		DateUtils.ChooseDataHourMinute(context, view, new DateSelectCallBack() {

			@Override
			public void setDate(String date) {
				// 结束时间必须大于开始时间
				if (CommonUtil.getStartVSEndTime(context, left, view)) {
					if (right != null) {
						right.setText(date);
					}
				} else {
					view.setText(left == null ? "" : left.getText().toString());
				}
				// Runs after either outcome, so the mirrored show end and award start follow the
				// latest edit.
				setTimeSystem();
			}

			@Override
			public void cancle() {

			}
		});
	}

	void setTimeSystem() {
		// Copies only non-empty sources, unlike commitAmend, so clearing a source here leaves the
		// mirror's old value.
		if (!TextUtils.isEmpty(awardEndTime.getText().toString())) {
			endShowTime.setText(awardEndTime.getText().toString());// 结束展示===领奖结束
		}
		if (!TextUtils.isEmpty(voteEndTime.getText().toString())) {
			awardStartTime.setText(voteEndTime.getText().toString());// 领奖开始===投票结束
		}
	}

	/**
	 * The request code comes from click (3), and onActivityResult matches the reply on it.
	 */
	void whiteNotic(int num, String text) {
		Intent info = new Intent(context, ParticipateIntroduceActivity.class);
		actNotice = text;
		info.putExtra("actNotice", actNotice);
		info.putExtra("actPrompt", actPrompt);
		startActivityForResult(info, num);
		startAnimActivity(true);
	}

	/**
	 * Sends text, flow, both image JSON strings and the activity id. The reply under code 2
	 * replaces actInfo, actFlow and actpic.
	 */
	void whiteInfo(int num, String text) {
		actInfo = text;
		Intent info = new Intent(context, ActiveInfoActivity.class);
		info.putExtra("actInfo", actInfo);
		info.putExtra("actFlow", actFlow);
		info.putExtra("actpic", actpic);
		info.putExtra("actpics", actPics);
		info.putExtra("actId", actId);
		startActivityForResult(info, num);
		startAnimActivity(true);
	}

	/******************************** 获取页面数据 **************************************************/
	void request() {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("shopId", user.getShopId());
		request.put("actId", actId);
		showDialog1();
		AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.QUERYACTIVITY_DETAIL,
				request, new AsyncRequestCallback() {
					@Override
					public void requestResult(int responseCode, String result) {
						if (JsonUtil.formJson(context, responseCode, result)) {
							String data = JsonUtil.formJson(context, responseCode, result, "object");
							String activity = JsonUtil.getJsonObject(data).optString("activity");
							String activityShop = JsonUtil.getJsonObject(data).optString("activityShop");
							String activityImgList = JsonUtil.getJsonObject(data).optString("activityImgList");
							am = TextUtils.isEmpty(activity) ? null : GsonUtils.fromJson(activity, ActivityModel.class);
							sm = TextUtils.isEmpty(activityShop) ? null : GsonUtils.fromJson(activityShop, ShopModel.class);
							actPics = TextUtils.isEmpty(activityImgList) ? "[]" : activityImgList;
							List<ActivityPicModel> list = GsonUtils.fromJson(actPics, new TypeToken<List<ActivityPicModel>>() {
							}.getType());
							if (am != null && sm != null) {
								response(new ApplyModel(am, sm, list));
							}
						}
						// Runs whether or not the reply succeeded, closing the loading dialog that
						// was shown above.
						dismiss1();
					}
				});
	}

	/**
	 * Images split by type: "1" goes to the cover grid, and all others become actpic and then
	 * listInfo. For example types 1, 2, 1 give two covers and one detail image. With no images,
	 * the current covers and actpic are kept.
	 */
	void response(ApplyModel applyModel) {
		if (applyModel.getActivityImgList() != null
				&& applyModel.getActivityImgList().size() > 0) {
			List<DecorateCover> list1 = new ArrayList<DecorateCover>();
			List<DecorateCover> list2 = new ArrayList<DecorateCover>();
			listPic = new ArrayList<ActivityPicModel>();
			for (int i = 0; i < applyModel.getActivityImgList().size(); i++) {
				// This local am is an image model and shadows the field only inside the loop; the
				// text fields below read the activity field again.
				ActivityPicModel am = applyModel.getActivityImgList().get(i);
				if ("1".equals(am.getType())) {
					list1.add(new DecorateCover(am.getImg(), am.getUrl()));
					listPic.add(am);
				} else {
					list2.add(new DecorateCover(am.getImg(), am.getUrl()));
				}
			}
			listCove.clear();
			listCove.addAll(list1);
			setAdapter();
			actpic = GsonUtils.toJson(list2);
			setList();
			numPic.setText(adapter.getItems().size() + "/" + adapter.getColumnCount());
		}
		mRuleEdit.setText(am.getActInstructions());
		mInfoEdit.setText(am.getActIntroduction());
		mTheme.setText(am.getActName());
		mShop.setText(am.getActSourceName());
		mNum.setText(am.getSignUpProNum());
		mPeole.setText(am.getActAwardsAddress());
		actPrompt = am.getActPrompt();
		actFlow = am.getActProcess();
		String startData=com.galretix.business.view.date.DateUtils.getNowTime();
		// A missing activity start defaults to the current time. Vote start, vote end and award
		// start fall back to the show times, and the others fall back to empty.
		startTime.setText(!TextUtils.isEmpty(am.getActStarttime()) ? am.getActStarttime() : startData);
		startShowTime.setText(TextUtils.isEmpty(am.getActShowStarttime()) ? "" : am.getActShowStarttime());
		endShowTime.setText(TextUtils.isEmpty(am.getActShowEndtime()) ? "" : am.getActShowEndtime());
		voteStartTime.setText(TextUtils.isEmpty(am.getActVoteStarttime()) ? am.getActShowStarttime() : am.getActVoteStarttime());
		voteEndTime.setText(TextUtils.isEmpty(am.getActVoteEndtime()) ? am.getActShowEndtime() : am.getActVoteEndtime());
		awardStartTime.setText(TextUtils.isEmpty(am.getActAwardsStarttime()) ? am.getActShowEndtime() : am.getActAwardsStarttime());
		awardEndTime.setText(TextUtils.isEmpty(am.getActAwardsEndTime()) ? "" : am.getActAwardsEndTime());
		endTime.setText(TextUtils.isEmpty(am.getActEndtime()) ? "" : am.getActEndtime());
		mAddress.setText(sm.getActShopAddress());
		cityName = sm.getCity();
		provinceName = sm.getProvince();
		areaName = sm.getDistrict();
		String add = CommonUtil.getAddress(provinceName, cityName, areaName);
		mCAddress
				.setText(add);
		// Strips the region prefix as the map result does, so commitAmend can rejoin the two parts
		// without repeating it; otherwise the full address set above stays.
		if (!TextUtils.isEmpty(add)
				&& !TextUtils.isEmpty(sm.getActShopAddress())
				&& sm.getActShopAddress().startsWith(add)) {
			mAddress.setText(sm.getActShopAddress().substring(
					add.length(),
					sm.getActShopAddress().length()));
		}
		locationstr = sm.getLon() + "," + sm.getLat();
	}

	/**************************** 活动图片上传 ***************************************************/
	/**
	 * 上传活动图片
	 * 
	 * @param uri
	 */
	void connUploadFileService(String uri) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filePath", uri);
		params.put("fileType", "1");
		params.put("actId", actId);
		String url = Constants.ACTIVITY_PHONT;
		showDialog1();
		UploadFileUtil.getInstance().doAsyncRequest(url, params,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int responseCode, String result) {
						if (JsonUtil.formJson(context, responseCode, result)) {
							String data = JsonUtil.formJson(context,
									responseCode, result, "object");
							listCove.add(new DecorateCover(JsonUtil
									.getJsonObject(data).optString("dburl"),
									JsonUtil.getJsonObject(data).optString(
											"url")));
							setAdapter();
							numPic.setText(adapter.getItems().size() + "/"
									+ adapter.getColumnCount());
						}
						dismiss1();
					}
				});

	}

	/**
	 * Each call makes a fresh adapter over listCove; callers refresh numPic themselves.
	 */
	void setAdapter() {
		adapter = new PicChooseAdapter(context, 4, 4, listCove, click);
		gv.setAdapter(adapter);
	}

	/**
	 * Parses the raw reply again and builds regionModel from its "data" object. On a JSON error
	 * the trace is printed and regionModel keeps its previous value.
	 */
	private void loadRegions() {

		HashMap<String, String> params = new HashMap<String, String>();

		AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.WEB_REGIONS,
				params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int responseCode, String result) {

						if (JsonUtil.formJson(context, responseCode, result)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);

								JSONObject jsonData = jsonObject
										.optJSONObject("data");

								regionModel = new RegionModel(jsonData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back is replaced by a confirmation; exiting finishes the screen without saving, and
		// cancel keeps it open.
		DialogTips.showDialog(this, "", "是否退出此次编辑", "取消", "退出",
				new DialogTips.OnClickCancelListener() {
					@Override
					public void clickCancel(View v) {
						DialogTips.dismissDialog();
					}
				}, new DialogTips.OnClickSureListener() {
					@Override
					public void clickSure(View v) {
						DialogTips.dismissDialog();
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}, true);
	}
}
