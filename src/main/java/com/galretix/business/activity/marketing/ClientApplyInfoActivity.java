/*
 * Shows one client's details for an activity entry and lets the shop that owns the activity manage
 * that entry's pictures, then saves them to the server. The data comes either from a JSON extra or
 * from a tagInfo request. response parses it into the labels, into saveModel, and into listDetail,
 * which backs the draggable picture grid. Tapping the right title button uploads local pictures
 * one at a time, using uploadCount as a cursor shared by uploadPic, the request handler and
 * response. Once every picture has a remote URL, the whole list is saved. All server calls go
 * through request and return to mHandler, routed by tag.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.activity.marketing.adapter.PicChooseAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ClientPicModel;
import com.galretix.business.model.ClientSaveParam;
import com.galretix.business.model.ClientUserModel;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.dynamicgrid.DynamicGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientApplyInfoActivity extends BaseActivity implements View.OnClickListener, ExtendMediaPicker.OnMediaPickerListener {
    Activity context;
    /**
     * actId and userId identify the entry being queried. savePic holds the JSON array that the
     * save request posts.
     */
    String actId, userId, savePic;
    /**
     * Editing is allowed only when shopId (taken from the login config, empty when there is none)
     * equals actSourceid.
     */
    String actSourceid, shopId;
    /**
     * Status 7 hides the right button and leaves grid drag editing off. The value defaults to 0
     * when the extra is missing.
     */
    int actStatus;
    /**
     * Both are set just before a delete request. delPic is the picture's gallery id, sent as
     * imgUrl, and delId is the server id from getPicDelID, as a string.
     */
    String delId, delPic;
    /**
     * Each tag names one kind of request and is handed back by the handler, so response and
     * onFailure branch on it.
     */
    final String tagInfo = "tagInfo", tagUpload = "tagUpload", tagDel = "tagDel", tagSave = "tagSave";
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_vip_name)
    TextView tvVipName;
    @Bind(R.id.tv_vip_number)
    TextView tvVipNumber;
    @Bind(R.id.tv_vip_name2)
    TextView tvVipName2;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_id_card)
    TextView tvIdCard;
    @Bind(R.id.tv_tel)
    TextView tvTel;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_competition_number)
    TextView tvCompetitionNumber;
    @Bind(R.id.tv_project_name)
    TextView tvProjectName;
    @Bind(R.id.rl_choose_project)
    RelativeLayout rlChooseProject;
    @Bind(R.id.my_move_grid)
    MyMoveGridView myMoveGrid;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    /**
     * Entry record from the tagInfo reply, carrying partakeId and the server's picture list. save
     * posts it back with the list rewritten. It stays null until a reply parses.
     */
    ClientSaveParam saveModel;
    /**
     * Pictures shown in the grid, in display order; both server pictures and newly picked local
     * paths are added here.
     */
    private List<DecorateCover> listDetail = new ArrayList<>();
    /**
     * Recreated by setGroupAdapter; its items give the order used for upload and save.
     */
    PicChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_client_apply_info);
        context = this;
        setTitle("客户信息");
        set_Tvright("完成");
        // Binding must come after setContentLayout so the views exist, and before the listener and
        // adapter setup below, which use them.
        ButterKnife.bind(context);
        rlChooseProject.setOnClickListener(this);
        mPickerImage = new ExtendMediaPicker(this);
        actId = getIntent().getStringExtra("actId");
        userId = getIntent().getStringExtra("userId");
        actSourceid = getIntent().getStringExtra("actSourceid");
        actStatus = getIntent().getIntExtra("actStatus", 0);
        setGroupAdapter();
        shopId = Constants.loginConfig == null ? "" : Constants.loginConfig.getShopId();
        String data = getIntent().getStringExtra("data");
        if (actStatus == 7)
            hidebtn_right();
        // A non-empty data extra other than "{}" is parsed as if it were a tagInfo reply, which
        // skips the network call.
        if (!TextUtils.isEmpty(data) && !"{}".equals(data))
            response(tagInfo, data);
        else
            request(tagInfo, true);
    }

    /**
     * Callbacks from grid cells: back handles add and delete, and seeBigPic opens the viewer.
     */
    PicChooseAdapter.AddPicClick click = new PicChooseAdapter.AddPicClick() {
        @Override
        public void back(final int position, boolean isState) {
            // Owner check. For example, shopId "12" with actSourceid "12" allows edits, while both
            // empty passes only when actStatus is not 7.
            if (TextUtils.equals(shopId, actSourceid) && (!TextUtils.isEmpty(shopId) || actStatus != 7)) {
                // isState true is the add action. The picker opens only while the adapter holds
                // fewer than maxCount items.
                if (isState) {
                    if (mAdapter.maxCount > mAdapter.getItems().size()) {
                        mPickerImage.setIspeitu(false, 1);
                        mPickerImage.setOnMediaPickerListener(ClientApplyInfoActivity.this);
                        mPickerImage.showPickerView(true, null);
                    }
                } else
                    DialogTips.showDialog(context, "", "删除图片", "取消", "确定", new DialogTips.OnClickCancelListener() {
                        @Override
                        public void clickCancel(View view) {
                            DialogTips.dismissDialog();
                        }
                    }, new DialogTips.OnClickSureListener() {
                        @Override
                        public void clickSure(View view) {
                            DialogTips.dismissDialog();
                            // Both values are read before the list is rebuilt, because position
                            // refers to the current adapter order.
                            delPic = ((DecorateCover) mAdapter.getItems().get(position)).getGalleryid();
                            delId = getPicDelID(((DecorateCover) mAdapter.getItems().get(position)).getBanner()) + "";
                            // The delete is sent without a loading indicator, and the grid updates
                            // at once without waiting for the reply.
                            request(tagDel, false);
                            // Copies every item except the one at position; for example, removing
                            // position 1 from [A,B,C] leaves [A,C] in listDetail.
                            List<DecorateCover> mList = new ArrayList<DecorateCover>();
                            for (int i = 0; i < mAdapter.getItems().size(); i++) {
                                DecorateCover cm = (DecorateCover) mAdapter.getItems().get(i);
                                if (i != position) {
                                    mList.add(cm);
                                }
                            }
                            listDetail.clear();
                            listDetail.addAll(mList);
                            mAdapter = null;
                            setGroupAdapter();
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
     * Called after each change to listDetail; it replaces the adapter rather than notifying the
     * old one.
     */
    private void setGroupAdapter() {
        mAdapter = new PicChooseAdapter(ClientApplyInfoActivity.this, 4, 10, listDetail, click);
        myMoveGrid.setAdapter(mAdapter);
        // Drag reordering is wired only when actStatus is not 7. A long press starts edit mode at
        // the pressed cell, and the drag callbacks only log.
        if (actStatus != 7) {
            myMoveGrid.stopEditMode();
            myMoveGrid.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int position) {
                    Log.e("onDragStarted", position + "");
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                    Log.e("onDragStarted", oldPosition + "/" + newPosition);
                }
            });
            myMoveGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    myMoveGrid.startEditMode(position);
                    return true;
                }
            });
        }

    }

    /**
     * Positions at or beyond the item count are ignored. Otherwise every picture's banner is
     * passed to ImageSeeActivity together with the tapped position.
     */
    void seeDigPic(int position) {
        if (position < mAdapter.getItems().size()) {
            Intent intent = new Intent(context, ImageSeeActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<ImageAndTextParam> list = new ArrayList<>();
            for (int i = 0; i < mAdapter.getItems().size(); i++) {
                DecorateCover cm = (DecorateCover) mAdapter.getItems().get(i);
                ImageAndTextParam pm = new ImageAndTextParam();
                pm.setRecommendPic(cm.getBanner());
                list.add(pm);
            }
            bundle.putSerializable("data", list);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    /**
     * A null model leaves the labels unchanged.
     */
    void setDataView(ClientUserModel cm) {
        if (cm != null) {
            tvVipName.setText(cm.shopName);
            ImageLoader.getInstance().displayImage(cm.imgMinUrl, ivPic, MyApplication.getCircleDisplayImageOptions(R.drawable.ic_default_head, true));
            tvVipNumber.setText("会员号：" + cm.userNo);
            tvVipName2.setText("会员姓名：" + cm.userName);
            // userSex "1" and "0" select the two sex labels; any other value, null included, shows
            // the placeholder.
            tvSex.setText("性别：" + (TextUtils.equals("1", cm.userSex) ? "男" : (TextUtils.equals("0", cm.userSex) ? "女" : "保密")));
            tvAge.setText("年龄：" + CommonUtil.getAge(cm.userAge));
            // Empty or null optional fields show the same placeholder instead of the value.
            tvIdCard.setText("身份证号：" + (TextUtils.isEmpty(cm.cardId) ? "保密" : cm.cardId));
            tvTel.setText("手机号码：" + (TextUtils.isEmpty(cm.userMobile) ? "保密" : cm.userMobile));
            tvEmail.setText("电子邮箱：" + (TextUtils.isEmpty(cm.email) ? "保密" : cm.email));
            tvAddress.setText("收货地址：" + (TextUtils.isEmpty(cm.address) ? "保密" : cm.address));
            tvCompetitionNumber.setText("参赛编号：" + cm.userCode);
        }
    }

    @Override
    public void rightNavClick() {
        if (TextUtils.equals(shopId, actSourceid) && !TextUtils.isEmpty(shopId)) {
            if (mAdapter.getItems() != null && mAdapter.getItems().size() != 0) {
                if (saveModel != null && saveModel.partakeId != null) {
                    // A non-zero uploadCount means a chain has already run or is still running;
                    // confirming restarts it from the first item.
                    if (uploadCount != 0) {
                        DialogTips.showDialog(ClientApplyInfoActivity.this, "", "正在上传，是否重新提交", "取消", "确定", new DialogTips.OnClickCancelListener() {
                            @Override
                            public void clickCancel(View view) {
                                DialogTips.dismissDialog();
                            }
                        }, new DialogTips.OnClickSureListener() {
                            @Override
                            public void clickSure(View view) {
                                DialogTips.dismissDialog();
                                // Marks the replies still pending from the old chain as stale so
                                // that isStaleUploadReply drops them. Resetting the counter then
                                // lets uploadPic rescan from index 0.
                                staleUploads = uploadsInFlight;
                                uploadCount = 0;
                                uploadPic();
                            }
                        }, true);
                    } else
                        uploadPic();
                } else
                    MyToast.showToast(context, "服务器君生病了。。。。");
            } else
                save();
        } else
            finish();
    }

    int uploadCount;
    // Upload requests still awaiting a reply, and how many of those belong to a chain that was reset.
    int uploadsInFlight, staleUploads;

    /** Counts an upload reply in; true when it belongs to a chain that was reset, so it is left. */
    boolean isStaleUploadReply() {
        // Stale replies are the first staleUploads replies to arrive after a reset. For example,
        // with one upload in flight at reset, the new request raises the in-flight count to 2, and
        // the first reply back brings both counters down and is ignored.
        uploadsInFlight--;
        if (staleUploads > 0) {
            staleUploads--;
            return true;
        }
        return false;
    }

    // Uploads the next local (non-http) image; saves once every image is remote.
    void uploadPic() {
        // uploadCount advances for each scanned item, so once an upload starts it is that
        // picture's 1-based index, and response writes the result to index uploadCount-1. Tracing
        // [remote, local, remote]: the count goes to 1, then to 2 as item 1 uploads; the reply
        // resumes at item 2, the count reaches 3, which equals the size, and save runs.
        for (int i = uploadCount; i < mAdapter.getItems().size(); i++) {
            DecorateCover cm = (DecorateCover) mAdapter.getItem(uploadCount);
            uploadCount++;
            if (!cm.getBanner().contains("http://") && !cm.getBanner().contains("https://")) {
                pathPic = cm.getBanner();
                request(tagUpload, false);
                break;
            } else if (uploadCount == mAdapter.getItems().size()) {
                save();
            }
        }
    }

    /**
     * When no entry record with a picture list has been loaded, this only shows a warning.
     */
    void save() {
        if (saveModel != null && saveModel.activityShopPartakeImgList != null) {
            if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                List<ClientPicModel> list = new ArrayList<>();
                for (int i = 0; i < mAdapter.getItems().size(); i++) {
                    DecorateCover cm = (DecorateCover) mAdapter.getItem(i);
                    // Each picture keeps its server id when its URL matches a loaded one,
                    // otherwise 0. The first item in grid order gets 1 in the last argument and
                    // the rest get 0.
                    list.add(new ClientPicModel(getPicDelID(cm.getBanner()), saveModel.partakeId, cm.getGalleryid(), cm.getBanner(), userId, i == 0 ? 1 : 0));
                }
                saveModel.activityShopPartakeImgList = list;
            } else
                saveModel.activityShopPartakeImgList = new ArrayList<>();
            // The record is wrapped in brackets so the json parameter is a one-element JSON array.
            savePic = "[" + GsonUtils.toJson(saveModel) + "]";
            request(tagSave, true);
        } else {
            MyToast.showToast(context, "保存失效，请重新获取信息");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_project: {
            }
            break;
        }
    }


    ExtendMediaPicker mPickerImage;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker, which reports a chosen image through
        // onSelectedMediaChanged once the add action has registered this activity as its listener.
        if (mPickerImage != null) {
            mPickerImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectedMediaChanged(String mediaUri) {
        // The limit is checked again here. The new entry gets an empty first argument and the
        // picked URI as its second.
        if (mAdapter.maxCount > mAdapter.getItems().size()) {
            listDetail.add(new DecorateCover("", mediaUri));
            Log.e("onSelectedMediaChanged", "" + listDetail.size());
            setGroupAdapter();
            Log.e("onSelectedMediaChanged", "" + mAdapter.getItems().size());
        } else
            MyToast.showToast(context,"超过最大值了");
    }

    @Override
    public void onBackPressed() {
        DialogTips.showDialog(ClientApplyInfoActivity.this, "", "是否退出该界面", "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
                DialogTips.dismissDialog();
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        }, true);
    }

    /**
     * Builds the URL and parameters for the tag and posts them; the reply reaches mHandler with
     * the same tag. An unknown tag posts to an empty URL.
     */
    void request(String tag, boolean isShow) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.equals(tag, tagInfo)) {
            url = Constants.ACTIVITY_QUERY_ACT_USER_INFO;
            map.put("userId", userId);
            map.put("actId", actId);
        } else if (TextUtils.equals(tag, tagSave)) {
            url = Constants.ACTIVITY_QUERY_PIC_LIST;
            map.put("json", savePic);
        } else if (TextUtils.equals(tag, tagDel)) {
            // The single-argument URLEncoder.encode uses the platform default charset.
            map.put("imgUrl", URLEncoder.encode(delPic));
            if (!TextUtils.isEmpty(delId))
                map.put("id", delId);
            url = Constants.ACTIVITY_PARTAKE_PHONT_DEL;
        } else if (TextUtils.equals(tag, tagUpload)) {
            // An upload needs saveModel with a partakeId, which rightNavClick checks before
            // starting a chain.
            map.put("partakeId", saveModel.partakeId);
            map.put("image", new File(pathPic));
            url = Constants.ACTIVITY_PARTAKE_PHONT;
            // Counted before sending so isStaleUploadReply can tell old replies from new ones. The
            // dedicated progress dialog names the picture by its 1-based uploadCount, and the
            // generic indicator is turned off.
            uploadsInFlight++;
            dialog1.setMessage("正在上传第" + uploadCount + "张图片");
            showDialog1();
            isShow = false;
        }
        new RequestTaskManager().requestDataByPost(context, isShow, url, tag, map, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String statusCode, String tag) {
            response(tag, result.toString());
        }

        @Override
        public void onFailure(Object result, String tag, String statusCode) {
            // Delete failures stay silent; every other failure shows the returned message.
            if (!tag.equals(tagDel))
                MyToast.showToast(context, result.toString());
            if (TextUtils.equals(tag, tagUpload)) {
                if (isStaleUploadReply()) {
                    return;
                }
                dismiss1();
                // Steps the cursor back by one, never below 0, so it counts only the pictures
                // already done. For example, a failure at count 2 leaves 1, and a later uploadPic
                // rescans from index 1.
                if (uploadCount != 0) {
                    if (uploadCount == 1)
                        uploadCount = 0;
                    else
                        uploadCount--;
                }
            }
        }
    };

    void response(String tag, String result) {
        if (TextUtils.equals(tag, tagInfo)) {
            // actShopUser feeds the labels, and the first element of the actShopUserPartake array
            // becomes saveModel. A parse failure there is swallowed, leaving saveModel as it was.
            ClientUserModel model = GsonUtils.fromJson(JsonUtil.getJsonObject(result).optString("actShopUser"), ClientUserModel.class);
            setDataView(model);
            String actShopUserPartake = JsonUtil.getJsonObject(result).optString("actShopUserPartake");
            if (!TextUtils.isEmpty(actShopUserPartake)) {
                try {
                    String ja = JsonUtil.getJsonArray(actShopUserPartake).get(0).toString();
                    saveModel = GsonUtils.fromJson(ja, ClientSaveParam.class);
                    tvProjectName.setText(saveModel.pratakeName);
                } catch (Exception e) {
                }
            }
            // Server pictures are appended to listDetail in server order, each built from its img
            // and url.
            if (saveModel != null && saveModel.activityShopPartakeImgList != null) {
                List<ClientPicModel> list1 = saveModel.activityShopPartakeImgList;
                if (list1 != null && list1.size() > 0) {
                    List<DecorateCover> list2 = new ArrayList<>();
                    for (int i = 0; i < list1.size(); i++) {
                        list2.add(new DecorateCover(list1.get(i).img, list1.get(i).url));
                    }
                    listDetail.addAll(list2);
                    setGroupAdapter();
                }
            }
        } else if (TextUtils.equals(tag, tagSave)) {
            // Success dialog; confirming returns RESULT_OK to the caller and closes the screen.
            DialogTips.showDialog(ClientApplyInfoActivity.this, "", "用户信息图片保存成功！", "取消", "确定", new DialogTips.OnClickCancelListener() {
                @Override
                public void clickCancel(View view) {
                    DialogTips.dismissDialog();
                }
            }, new DialogTips.OnClickSureListener() {
                @Override
                public void clickSure(View view) {
                    DialogTips.dismissDialog();
                    setResult(RESULT_OK, null);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                }
            }, true);
        } else if (TextUtils.equals(tag, tagUpload)) {
            if (isStaleUploadReply()) {
                return;
            }
            dismiss1();
            // A zero cursor means no picture is waiting for this reply, so the result is not
            // applied.
            if (uploadCount == 0) {
                MyToast.showToast(context, "中断上传");
            } else {
                // On item uploadCount-1, the reply's url replaces the local path as the banner and
                // dburl becomes the gallery id. The scan that follows works like uploadPic,
                // sending the next local picture or saving after the last one.
                if (!isFinishing()) {
                    String imgUrl = JsonUtil.getJsonObject(result).optString("url");
                    String dbUrl = JsonUtil.getJsonObject(result).optString("dburl");
                    ((DecorateCover) mAdapter.getItems().get(uploadCount - 1)).setBanner(imgUrl);
                    ((DecorateCover) mAdapter.getItems().get(uploadCount - 1)).setGalleryid(dbUrl);
                    if (uploadCount != mAdapter.getItems().size()) {
                        for (int i = uploadCount; i < mAdapter.getItems().size(); i++) {
                            DecorateCover cm = (DecorateCover) mAdapter.getItem(uploadCount);
                            uploadCount++;
                            if (!cm.getBanner().contains("http://") && !cm.getBanner().contains("https://")) {
                                pathPic = cm.getBanner();
                                request(tagUpload, false);
                                break;
                            } else if (uploadCount == mAdapter.getItems().size()) {
                                save();
                            }
                        }
                    } else
                        save();
                }
            }
        }
    }

    /**
     * Local path of the picture being uploaded, set just before each upload request.
     */
    String pathPic;

    /**
     * Looks the URL up in the server picture list loaded with saveModel and returns that entry's
     * id. It returns 0 when there is no list or no match, as for newly uploaded pictures.
     */
    public int getPicDelID(String url) {
        int id = 0;
        if (saveModel != null && saveModel.activityShopPartakeImgList != null && saveModel.activityShopPartakeImgList.size() > 0) {
            List<ClientPicModel> list = saveModel.activityShopPartakeImgList;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(url, list.get(i).url)) {
                    id = list.get(i).id;
                    break;
                }
            }
        }
        return id;
    }
}
