/*
 * Edits an activity's details text, notice text and pictures, then returns them to the caller.
 * Starting values arrive as intent extras, with the pictures as a JSON list that fills listCove.
 * The PicChooseAdapter is rebuilt from listCove after every upload or removal, and numPic shows
 * the count against adapter.maxCount. A picked picture is uploaded through UploadFileUtil before
 * it enters the list, while removing one sends a delete request and drops it locally. The right
 * button checks that the details text is set and returns it with the notice text and picture JSON
 * as the result.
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

import com.galretix.business.R;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.activity.marketing.adapter.PicChooseAdapter;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ActivityPicModel;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动详情
 */
public class ActiveInfoActivity extends BaseActivity implements ExtendMediaPicker.OnMediaPickerListener {

    @Bind(R.id.add_pic_num)
    TextView numPic;//几张图
    @Bind(R.id.add_pic_gv)
    MyMoveGridView gv;//图片列表
    PicChooseAdapter adapter;
    @Bind(R.id.active_info)
    EditText info;
    @Bind(R.id.active_info_notice)
    EditText notice;
    ExtendMediaPicker mPickerImage;
    List<DecorateCover> listCove;
    BaseActivity context;
    String actFlow;
    String actInfo;
    String actpic;
    String actpics;
    int isApply;
    String actId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_active_info);
        context = this;
        // Views are bound before initView runs, since it writes into info and notice; initView in
        // turn must run before setGroupAdapter, which hands listCove to the adapter.
        ButterKnife.bind(context);
        setTitle("活动详情");
        initView();
        mPickerImage = new ExtendMediaPicker(this);
        setGroupAdapter();
        set_Tvright("完成");
        // With two pictures and a maxCount of 4 this reads 2/4; a null item list counts as zero.
        numPic.setText((adapter.getItems() == null ? 0 : adapter.getItems().size()) + "/" + adapter.maxCount);
        AppManager.getInstance().addActivity(this);
    }

    /**
     * Positions at or past the item count open nothing; otherwise every picture's banner URL goes
     * into the viewer list along with the tapped position, so the viewer starts on that picture.
     */
    void seeDigPic(int position) {
        if (position < adapter.getItems().size()) {
            Intent intent = new Intent(context, ImageSeeActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<ImageAndTextParam> list = new ArrayList<ImageAndTextParam>();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                DecorateCover cov = (DecorateCover) adapter.getItems().get(i);
                ImageAndTextParam dp = new ImageAndTextParam();
                dp.setRecommendPic(cov.getBanner());
                list.add(dp);
            }
            bundle.putSerializable("data", list);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    /**
     * 初始化数据
     */
    void initView() {
        actInfo = getIntent().getStringExtra("actInfo");
        actFlow = getIntent().getStringExtra("actFlow");
        actpic = getIntent().getStringExtra("actpic");
        actpics = getIntent().getStringExtra("actpics");
        isApply = getIntent().getIntExtra("isApply", 0);
        actId = getIntent().getStringExtra("actId");
        listCove = new ArrayList<DecorateCover>();
        // Absent extras leave their fields null, and isApply defaults to 0, so both sections stay
        // visible unless the caller passes 1.
        if (isApply == 1) {
            findViewById(R.id.add_pic_lin).setVisibility(View.GONE);
            findViewById(R.id.active_info_lin).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(actInfo)) {
            info.setText(actInfo);
            info.setSelection(actInfo.length());
        }
        if (!TextUtils.isEmpty(actFlow))
            notice.setText(actFlow);
        // Without actpic, listCove stays the empty list created above; with it, the parsed list
        // replaces it.
        if (!TextUtils.isEmpty(actpic)) {
            listCove = (List<DecorateCover>) GsonUtils.fromJson(actpic, new TypeToken<List<DecorateCover>>() {
            }.getType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPickerImage.onActivityResult(requestCode, resultCode, data);
    }

    void setGroupAdapter() {
        adapter = new PicChooseAdapter(context, 4, 4, listCove, click);
        gv.setAdapter(adapter);
    }

    @Override
    public void rightNavClick() {
        actInfo = info.getText().toString();
        actFlow = notice.getText().toString();
        // An empty picture list is sent as "[]" so the result always carries a JSON array rather
        // than nothing.
        if (adapter.getItems() == null || adapter.getItems().size() == 0)
            actpic = "[]";
        else
            actpic = GsonUtils.toJson(adapter.getItems());
        // An empty details text stops here with a toast and the screen stays open; the notice text
        // may be empty.
        if (TextUtils.isEmpty(actInfo)) {
            MyToast.showToast(context, "请输入详情");
            return;
        } else {
            Intent intent = new Intent();
            intent.putExtra("actInfo", actInfo);
            intent.putExtra("actFlow", actFlow);
            intent.putExtra("actpic", actpic);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    PicChooseAdapter.AddPicClick click = new PicChooseAdapter.AddPicClick() {

        @Override
        public void back(int position, boolean isAdd) {
            // isAdd asks for a new picture, with this activity receiving the choice in
            // onSelectedMediaChanged; otherwise position names the picture to remove.
            if (isAdd) {
                mPickerImage.setIspeitu(false);
                mPickerImage.setOnMediaPickerListener(ActiveInfoActivity.this);
                mPickerImage.showPickerView(true, null);
            } else {
                DecorateCover de = (DecorateCover) adapter.getItems().get(position);
                // The delete request passes the gallery id as imgUrl and the id looked up by
                // banner URL; the local removal below goes ahead without waiting for its reply.
                delPic(de.getGalleryid(), getPicDelID(de.getBanner()));

                // Copying the remaining pictures first means clearing listCove cannot empty the
                // list being read, whether or not getItems returns listCove itself. Removing
                // position 1 from A, B, C leaves A, C, and the counter then reads 2/4 with a
                // maxCount of 4.
                List<DecorateCover> listTag = new ArrayList<DecorateCover>();
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    DecorateCover cov = (DecorateCover) adapter.getItems().get(i);
                    if (i != position) {
                        listTag.add(cov);
                    }

                }
                listCove.clear();
                listCove.addAll(listTag);
                adapter = null;
                setGroupAdapter();
                numPic.setText(adapter.getItems().size() + "/" + adapter.maxCount);

            }
        }

        @Override
        public void seeBigPic(int position) {
            seeDigPic(position);
        }


    };


    @Override
    public void onSelectedMediaChanged(String mediaUri) {
        // Uploads only while the grid holds fewer than maxCount pictures; a pick made when it is
        // full is dropped.
        if (adapter.getItems().size() < adapter.maxCount) {
            connUploadFileService(mediaUri);
        }
    }

    /**
     * 图片上传
     */
    void connUploadFileService(String filePath) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("filePath", filePath);
        params.put("fileType", "1");
        params.put("actId", actId);
        String url = Constants.ACTIVITY_PHONT;
        // The progress dialog is dismissed in the callback whether or not the response passes
        // JsonUtil.formJson.
        showDialog1();
        UploadFileUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int code, String result) {
                // On success, the response's object field yields url and dburl, which become a new
                // DecorateCover; the adapter is rebuilt so the grid and counter show it.
                if (JsonUtil.formJson(context, code, result)) {
                    String jsonData = JsonUtil.formJson(context, code, result, "object");
                    String imgUrl = JsonUtil.getJsonObject(jsonData).optString("url");
                    String dbUrl = JsonUtil.getJsonObject(jsonData).optString("dburl");
                    listCove.add(new DecorateCover(dbUrl, imgUrl));
                    setGroupAdapter();
                    numPic.setText(adapter.getItems().size() + "/" + adapter.maxCount);
                }
                dismiss1();
            }
        });
    }


    /***
     * 删除图片
     */
    void delPic(String pic, String id) {
        // The id is left out when none was found, and the callback does nothing with the reply.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("imgUrl", pic);
        if (!TextUtils.isEmpty(id))
            param.put("id", id);
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.ACTIVITY_PHONT_DEL,
                param, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int code, String result) {

                    }
                });
    }

    /**
     * 删除时 获取图片的id
     */
    public String getPicDelID(String url) {
        // Parses actpics afresh on each call and returns the id of the first entry whose URL
        // equals url; an empty actpics, an empty parse or no match gives "", which delPic then
        // leaves out.
        if (!TextUtils.isEmpty(actpics)) {
            List<ActivityPicModel> listTag = (List<ActivityPicModel>) GsonUtils.fromJson(actpics, new TypeToken<List<ActivityPicModel>>() {
            }.getType());
            if (listTag != null && listTag.size() > 0) {
                for (int i = 0; i < listTag.size(); i++) {
                    if (TextUtils.equals(url, listTag.get(i).getUrl())) {
                        return listTag.get(i).getId();
                    }
                }
            }
        }
        return "";
    }
}
