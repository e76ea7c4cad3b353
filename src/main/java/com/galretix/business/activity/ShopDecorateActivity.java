/*
 * Shows and edits a shop's decoration screen: name and address, a combined settings list, a
 * business-hours summary, an open/closed switch and a draggable grid of cover images. Shop data
 * flows from connShopDataService through connService into initData, which fills the fields and
 * lists before the cover and settings adapters are rebuilt. listCover holds the on-screen cover
 * order and decorateCoverList a baseline copy set by recordList; isBack compares the two, and sort
 * posts the new order to the server. The screen reloads on return from a web settings page
 * (H5Refresh), on any String posted to EventBus, and on an OK result for request code 10. Settings
 * changes, uploads and the switch each go through their own request and then refresh the screen or
 * revert local state.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.DecorateCoverAdapter;
import com.galretix.business.adapter.SettingsAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.BusinessWeekList;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.model.SettingsModel;
import com.galretix.business.model.ShopTimeList;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.other.IntentCameraDialog;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.ScrollListView;
import com.galretix.business.view.dynamicgrid.DynamicGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDecorateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ExtendMediaPicker.OnMediaPickerListener, SettingsAdapter.SettingAdapterCallBackListenet {
    /**
     * Held so anonymous listeners can show toasts and start activities from this screen.
     */
    public Activity context;
    LinearLayout ll_all;
    private RelativeLayout rlShopRelate, rlShopInsure;
    private TextView tvName, tv_set_shoptime, tv_paixu;
    private TextView tvAddress;
    private ImageView cb_open_shop;
    private ScrollListView lvComSettings, lvSelfSettings;
    private MyMoveGridView gvDecorateCover;
    private LinearLayout llLoading;
    private SettingsAdapter comAdapter;

    /**
     * Common settings from the server with the shop's own settings appended by initData; list
     * positions in the settings ListView index straight into this list.
     */
    private ArrayList<SettingsModel> listComSettings = new ArrayList<SettingsModel>();
    /**
     * Cover images in their current on-screen order; drags reorder it in place and initData,
     * uploads and removeGroupData replace or extend it.
     */
    private List<DecorateCover> listCover = new ArrayList<DecorateCover>();
    /**
     * Baseline copy of the cover order as last loaded or saved; isBack compares listCover against
     * it to decide whether to offer saving.
     */
    private List<DecorateCover> decorateCoverList = new ArrayList<>();
    private DecorateCoverAdapter coverAdapter;
    private LoadingDialog dialog;
    ExtendMediaPicker mPickerImage;
    /**
     * Pending camera photo file, kept across activity recreation so a capture in progress is not
     * lost.
     */
    private File mRestorePhotoFile;
    private static final String EXTRA_RESTORE_PHOTO = "extra_restore_photo";
    private String uploadFilePath = "";
    private IntentCameraDialog cameraDialog;
    private ShopTimeList shopTimeList = new ShopTimeList();
    /**
     * Normalized by initData to "0" (closed) or "1" (open) and flipped by flipShopSwitch; the
     * value sent by requestShopSwitch.
     */
    String shopSwitch = "";
    private RelativeLayout rl_open_shoptime;
    View notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_decorate);
        context = this;
        initTitleBar();
        initView();
        setOnViewListener();
        // The first load runs before the picker and camera dialog exist; setCoverAdapter below
        // then binds the still-empty cover list until the response arrives.
        connShopDataService();

        // Registered here and unregistered in onDestroy, so String events reach onEventMainThread
        // only while the activity exists.
        EventBus.getDefault().register(this);

        mPickerImage = new ExtendMediaPicker(this);
        cameraDialog = new IntentCameraDialog(this);
        setCoverAdapter();
    }

    /**
     * Set just before opening a web settings page, the notice screen or the catalog screen;
     * onResume then reloads once and clears it.
     */
    private boolean H5Refresh = false;

    @Override
    public void onResume() {
        // Those screens return without a result code, so a resume is the only point at which their
        // changes can be picked up.
        if (H5Refresh) {
            listComSettings.clear();
            connShopDataService();
            H5Refresh = false;
        }
        super.onResume();
    }

    @Override
    public void rightNavClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the picker's photo file so that, if the process is recreated while the camera app
     * runs, onRestoreInstanceState can give the same file back to the picker.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPickerImage != null) {
            mRestorePhotoFile = mPickerImage.getPhoto();
            if (mRestorePhotoFile != null) {
                outState.putSerializable(EXTRA_RESTORE_PHOTO, mRestorePhotoFile);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // mPickerImage is created in onCreate, which runs before this callback, so it is ready to
        // take the restored file.
        mRestorePhotoFile = (File) savedInstanceState.getSerializable(EXTRA_RESTORE_PHOTO);
        mPickerImage.setPhoto(mRestorePhotoFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the picker, which asks for camera or storage access
        // itself.
        mPickerImage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Any String posted on EventBus triggers a full reload; the payload itself is not read.
     */
    public void onEventMainThread(String catId) {
        connShopDataService();
    }

    private void initTitleBar() {
        setTitle("店铺装修");
        hidebtn_right();
        // The title-bar back arrow goes through the same sort check as the hardware back key.
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                paixu(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through the sort check, which decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            paixu(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A first back press while the grid is in edit mode only leaves edit mode. Otherwise, when the
     * order matches the baseline, back leaves and the sort button does nothing; when it differs, a
     * dialog offers to save. Cancel leaves without saving on back, and confirm calls sort, which
     * finishes the activity after a successful save on back.
     */
    private void paixu(final boolean isback) {
        if (gvDecorateCover.isEditMode()) {
            gvDecorateCover.stopEditMode();
            if (isback) {
                return;
            }
        }
        if (isBack()) {
            if (isback) {
                onBackPressed();
            }
        } else {
            DialogTips.showDialog(this, "提示", "是否保存图片排序", "取消", "确定", new DialogTips.OnClickCancelListener() {
                @Override
                public void clickCancel(View view) {
                    DialogTips.dismissDialog();
                    if (isback) {
                        onBackPressed();
                    }
                }
            }, new DialogTips.OnClickSureListener() {
                @Override
                public void clickSure(View view) {
                    DialogTips.dismissDialog();
                    sort(isback);
                }
            });
        }
    }

    private void sort(final boolean isback) {
        // The shop id is sent under the key "goodsId".
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", Constants.loginConfig.getShopId());
        String s = "";
        // Builds a comma-separated id list in display order, e.g. ids 7, 3, 9 give ",7,3,9", and
        // the leading comma is cut off below to give "7,3,9".
        for (DecorateCover decorateCover : listCover) {
            s += "," + decorateCover.getGalleryid();
        }
        if (CommonUtil.isNull(s).equals("")) {
            s = "";
        } else {
            s = s.substring(1);
        }
        map.put("galleryIds", s);
        new RequestTaskManager().requestDataByPost(this, true, Constants.RESORT, "RESORT", map, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                MyToast.showToast(ShopDecorateActivity.this, "保存成功");
                // A saved order becomes the new baseline, so a later back press no longer prompts.
                recordList();
                if (isback) {
                    finish();
                } else {
                    tv_paixu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                MyToast.showToast(ShopDecorateActivity.this, result.toString());
            }
        });
    }

    /***
     * 页面返回的时候，先判断和原列表是否一致
     *
     * @return false ：不一致，需要提示是否保存
     */
    private boolean isBack() {
        // Both sides use the same trailing-comma format, so only order and membership matter:
        // baseline [1,2] against current [2,1] gives "1,2," versus "2,1," and returns false.
        String datanew = "", dataold = "";
        for (DecorateCover decorateCover : listCover) {
            datanew += decorateCover.getGalleryid() + ",";
        }
        for (DecorateCover decorateCover : decorateCoverList) {
            dataold += decorateCover.getGalleryid() + ",";
        }
        return dataold.equals(datanew);
    }

    private void initView() {
        rlShopRelate = (RelativeLayout) findViewById(R.id.rl_shop_decorate_item_shopRelate);
        rlShopInsure = (RelativeLayout) findViewById(R.id.rl_shop_decorate_item_shopInsure);
        tvName = (TextView) findViewById(R.id.tv_shop_decorate_name);
        tv_set_shoptime = (TextView) findViewById(R.id.tv_set_shoptime);
        tv_paixu = (TextView) findViewById(R.id.tv_paixu);
        tvAddress = (TextView) findViewById(R.id.tv_shop_decorate_address);
        lvComSettings = (ScrollListView) findViewById(R.id.lv_shop_comsettings);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading_shop_decorate);
        gvDecorateCover = (MyMoveGridView) findViewById(R.id.gv_shop_decorate_cover);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        cb_open_shop = (ImageView) findViewById(R.id.cb_open_shop);
        rl_open_shoptime = (RelativeLayout) findViewById(R.id.rl_open_shoptime);
        notice = findViewById(R.id.shop_decorate_notice);
        // The progress dialog is created once here and reused for loading and upload messages by
        // its callers.
        lvComSettings.setDividerHeight(0);
        dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar,
                R.style.Theme_dialog);
        dialog.setMessage("正在上传...");
        dialog.setCanceledOnTouchOutside(false);

        // The save-order button stays hidden until a drag changes positions, and hides again after
        // a non-back save.
        tv_paixu.setVisibility(View.GONE);
        tv_paixu.setOnClickListener(this);
    }

    private void setOnViewListener() {
        lvComSettings.setOnItemClickListener(this);
        rlShopInsure.setOnClickListener(this);
        rlShopRelate.setOnClickListener(this);
        gvDecorateCover.setOnItemClickListener(this);

        rl_open_shoptime.setOnClickListener(this);
        gvDecorateCover.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                /***
                 * 只做客户端的排序
                 */
                tv_paixu.setVisibility(View.VISIBLE);
                for (int i = 0; i < listCover.size(); i++) {
                    Log.d("galleryid", i + ":" + listCover.get(i).getGalleryid() + "start:" + oldPosition + ",end:" + newPosition);
                }
                List<DecorateCover> covers = new ArrayList<>();
                covers.addAll(listCover);
                covers.remove(oldPosition);
                covers.add(oldPosition, listCover.get(newPosition));
                covers.remove(newPosition);
                covers.add(newPosition, listCover.get(oldPosition));
                listCover.clear();
                listCover.addAll(covers);
            }
        });
        //长按编辑，取消短按点击
        gvDecorateCover.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                gvDecorateCover.startEditMode(position);
                return true;
            }
        });
    }

    /**
     * Copies the entries rather than the list, so later drags on listCover do not alter the
     * baseline.
     */
    private void recordList() {
        decorateCoverList.clear();
        decorateCoverList.addAll(listCover);
    }

    /**
     * Unparsable JSON leaves every field and list untouched, and the caller still rebuilds the
     * adapters from the old data.
     */
    private void initData(String json) {
        JSONObject json1;
        try {
            json1 = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String shopName = json1.optString("shopname");
        String shopAddress = json1.optString("shopaddresss");
        String shopTime = json1.optString("businessHours");
        // Parsed before the switch listener is set so mSatus reflects the loaded hours when the
        // switch is tapped.
        getShopTime(shopTime);
        shopSwitch = json1.optString("shopSwitch");

        Gson gson = new Gson();
        listComSettings = gson.fromJson(json1.optString("comsettings"),
                new TypeToken<List<SettingsModel>>() {
                }.getType());
        ArrayList<SettingsModel> listSelfSettings = gson.fromJson(
                json1.optString("selfsettings"),
                new TypeToken<List<SettingsModel>>() {
                }.getType());
        listCover = gson.fromJson(json1.optString("gallerys"),
                new TypeToken<List<DecorateCover>>() {
                }.getType());
        // The server's gallery order becomes the baseline right after listCover is replaced.
        recordList();
        if (listSelfSettings != null && listSelfSettings.size() > 0) {
            // Self settings go after the common ones, so the ListView shows common settings first.
            listComSettings.addAll(listSelfSettings);
        }

        tvName.setText(shopName);
        tvAddress.setText(shopAddress);

        // Any value other than empty or "0" is treated as open and stored as "1".
        if (CommonUtil.isNull(shopSwitch).equals("") || CommonUtil.isNull(shopSwitch).equals("0")) {
            cb_open_shop.setImageResource(R.drawable.ic_switch_comment_off);
            shopSwitch = "0";
        } else {
            cb_open_shop.setImageResource(R.drawable.ic_switch_comment_on);
            shopSwitch = "1";
        }
        cb_open_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone check only applies when the shop is closed, i.e. when the tap would
                // open it; closing never needs a phone number.
                for (SettingsModel sm : listComSettings) {
                    if (sm != null) {
                        if ("0".equals(shopSwitch) && "ST009".equals(sm.getCode())) {
                            if (sm.getContent().isEmpty()) {
                                MyToast.showToast(context, "开启营业前必须设置联系电话");
                                return;
                            }
                        }
                    }
                }
                // Opening requires a non-empty ST009 content (contact phone) and at least one
                // enabled business time (mSatus "1"). The local switch and icon flip before the
                // request is sent, and requestShopSwitch flips them back if it fails or is rejected.
                if (shopSwitch.equals("0") && mSatus.equals("0")) {
                    MyToast.showToast(ShopDecorateActivity.this, "开启营业前必须设置营业时间");
                    return;
                }
                flipShopSwitch();
                requestShopSwitch();
            }
        });
    }

    /**
     * "1" when at least one loaded business-time entry is enabled, otherwise "0"; set by
     * getShopTime.
     */
    private String mSatus = "0";

    /**
     * Flips shopSwitch and its icon: onClick before the request, requestShopSwitch back again
     * when it fails or is rejected.
     */
    private void flipShopSwitch() {
        if (shopSwitch.equals("1")) {
            shopSwitch = "0";
            cb_open_shop.setImageResource(R.drawable.ic_switch_comment_off);
        } else {
            shopSwitch = "1";
            cb_open_shop.setImageResource(R.drawable.ic_switch_comment_on);
        }
    }

    /**
     * mSatus ends as "1" only when at least one entry has a status other than empty or "0"; the
     * second loop stops at the first such entry and shows "已设置". With an empty array, mSatus
     * stays "0" and the label reads "未设置". getString and getInt throw on a missing key; the catch then
     * leaves shopTimeList as the fresh empty object.
     */
    private void getShopTime(String shopTime) {
        // The label is reset to "未设置" and mSatus to "0" before parsing, so a failed parse leaves
        // the screen showing unset hours.
        if (shopTime == null) {
            tv_set_shoptime.setText("未设置");
        } else {
            try {
                shopTimeList = new ShopTimeList();
                mSatus = "0";
                tv_set_shoptime.setText("未设置");
                JSONObject object = new JSONObject(shopTime);
                JSONArray array = object.getJSONArray("shopTimes");
                List<BusinessWeekList> businessWeekLists = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    BusinessWeekList businessWeekList = new BusinessWeekList();

                    businessWeekList.setBusinessStartTime(object1.getString("businessStartTime"));
                    businessWeekList.setBusinessEndTime(object1.getString("businessEndTime"));
                    // Each entry is enabled when status is neither empty nor "0"; an enabled entry
                    // here also sets mSatus, which the second loop below settles again for the
                    // label.
                    if (CommonUtil.isNull(object1.getString("status")).equals("")
                            || CommonUtil.isNull(object1.getString("status")).equals("0")) {
                        businessWeekList.setIsCheck(false);
                    } else {
                        mSatus = "1";
                        businessWeekList.setIsCheck(true);
                    }

                    if (CommonUtil.isNull(object1.getString("isAllDay")).equals("")
                            || CommonUtil.isNull(object1.getString("isAllDay")).equals("0")) {
                        businessWeekList.setIsallday(false);
                    } else {
                        businessWeekList.setIsallday(true);
                    }
                    businessWeekList.setWeeks(CommonUtil.getBusinessWeeks(object1.getString("weeklyDay")));
                    businessWeekList.setId(object1.getInt("id"));
                    // Entries loaded from the server are marked 0 for setAddUpdate before being
                    // handed to the shop-time screen.
                    businessWeekList.setAddUpdate(0);
                    businessWeekLists.add(businessWeekList);
                }
                // isHoliday follows the same rule as status: empty or "0" means false, anything
                // else true.
                if (!CommonUtil.isNull(object.getString("isHoliday")).equals("")
                        && !CommonUtil.isNull(object.getString("isHoliday")).equals("0")) {
                    shopTimeList.setIsHoliday(true);
                } else {
                    shopTimeList.setIsHoliday(false);
                }
                shopTimeList.setReason(object.getString("reason"));
                shopTimeList.setShopTimes(businessWeekLists);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    if (CommonUtil.isNull(object1.getString("status")).equals("")
                            || CommonUtil.isNull(object1.getString("status")).equals("0")) {
                        mSatus = "0";
                        tv_set_shoptime.setText("未设置");
                    } else {
                        mSatus = "1";
                        tv_set_shoptime.setText("已设置");
                        return;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    //开启、关闭营业
    private void requestShopSwitch() {
        // Sends the already flipped value, so the server is asked to move to the state now shown
        // on the switch.
        HashMap<String, String> objectMap = new HashMap<String, String>();
        objectMap.put("shopSwitch", shopSwitch);
        AsyncRequestUtil.getInstance(this).doAsyncRequest(
                Constants.WEB_SHOPSWITCH_URL, objectMap, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int result, String msg) {
                        // result 0 means the request completed; the JSON status then decides: 0
                        // keeps the new state and shows the server message (the data field when
                        // type is "string"), any other status flips the switch back silently. A
                        // failed request flips it back and shows msg.
                        if (result == 0) {
                            try {
                                JSONObject json = new JSONObject(msg);
                                json.optString("msg");
                                int status = json.getInt("status");
                                String type = json.optString("type");
                                if (status == 0) {
                                    if (type.equals("string")) {
                                        MyToast.showToast(getApplicationContext(), json.optString("data"));
                                    } else {
                                        MyToast.showToast(ShopDecorateActivity.this, msg);
                                    }
                                } else {
                                    flipShopSwitch();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            flipShopSwitch();
                            MyToast.showToast(ShopDecorateActivity.this, msg);

                        }
                    }
                });
    }

    private void setCoverAdapter() {
        // Called after each list change so a new adapter wraps the current listCover object, which
        // initData replaces with a fresh list.
        coverAdapter = new DecorateCoverAdapter(this, listCover, 5);
        gvDecorateCover.setAdapter(coverAdapter);
        DecorateCoverAdapter.ShowNotice sn = new DecorateCoverAdapter.ShowNotice() {
            @Override
            public void back(boolean isShow) {
                // The adapter decides when the notice is needed and this callback only shows or
                // hides the view.
                notice.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        };
        coverAdapter.setShowNotice(sn);
    }

    private void setSettingsAdapter() {
        comAdapter = new SettingsAdapter(this, listComSettings, this);
        lvComSettings.setAdapter(comAdapter);
    }

    private void connService(HashMap<String, String> params, String url) {
        // Reuses the upload dialog with a loading message; it is cancelled on every result,
        // success or not.
        dialog.setMessage("数据加载中...");
        dialog.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int resultCode, String msg) {
                dialog.cancel();
                // JsonUtil.formJson returns the payload under "object", and an empty string stops
                // all further work, leaving the loading overlay visible.
                final String json = JsonUtil.formJson(ShopDecorateActivity.this, resultCode, msg, "object");
                if (!TextUtils.isEmpty(json)) {
                    initData(json);
                    setCoverAdapter();
                    setSettingsAdapter();
                    llLoading.setVisibility(View.GONE);
                }
            }

        });
    }

    /***************
     * 上传文件
     **************************/
    private void connUploadFileService(String path) {
        // Upload goes through the picker path: onSelectedMediaChanged gives the chosen or captured
        // file path.
        uploadFilePath = path;

        HashMap<String, Object> params = new HashMap<>();
        params.put("image", new File(uploadFilePath));
        String url = Constants.DECORATION;
        new RequestTaskManager().requestDataByPost(context, url, "file", params, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                // The response supplies the new gallery id and image URL; the new cover is
                // appended last and made part of the baseline, so an upload alone never triggers
                // the sort prompt.
                JSONObject object = JsonUtil.getJsonObject(result.toString());
                String imgUrl = object.optString("banner");
                String galleryId = object.optString("galleryId");
                DecorateCover decorateCover = new DecorateCover(galleryId, imgUrl);
                listCover.add(decorateCover);
                recordList();
                setCoverAdapter();
            }

            @Override
            public void onFailure(Object result) {
                MyToast.showToast(context, result.toString());
            }
        });
    }


    private void connOpenNoticeService(HashMap<String, String> params, String url) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int resultCode, String msg) {
                // Only a non-empty string payload hides the loading overlay and is shown as a
                // toast.
                final String json = JsonUtil.formJson(ShopDecorateActivity.this, resultCode, msg, "string");
                if (!TextUtils.isEmpty(json)) {
                    MyToast.showToast(getApplicationContext(), json);
                    llLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    private void connAddImageService(final HashMap<String, String> params, String url) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int resultCode, String msg) {
                dialog.cancel();
                final String json = JsonUtil.formJson(ShopDecorateActivity.this, resultCode, msg, "string");
                if (!TextUtils.isEmpty(json)) {
                    MyToast.showToast(getApplicationContext(), "上传成功");
                    // Skips adding an image whose URL already matches a cover's banner: with
                    // covers at URLs u1 and u2, adding u2 leaves the list at two entries. A new
                    // entry gets an empty gallery id.
                    String str = params.get("urls");
                    boolean isRepeat = false;
                    if (listCover != null && listCover.size() != 0) {
                        for (int i = 0; i < listCover.size(); i++) {
                            if (listCover.get(i).getBanner().equals(str)) {
                                isRepeat = true;
                            }
                        }
                    }
                    if (!isRepeat) {
                        listCover.add(new DecorateCover("", params.get("urls")));
                        setCoverAdapter();
                    }
                }
            }

        });
    }

    private void connAddImage(String imgurl) {
        HashMap<String, String> mRequestParam = new HashMap<String, String>();
        mRequestParam.put("t", Constants.TOKEN);
        mRequestParam.put("urls", imgurl);
        connAddImageService(mRequestParam, Constants.WEB_SHOP_DECORATE_ADDIMAGE_URL);
    }

    /**
     * The token is the only parameter; the server returns the whole screen's data in one response.
     */
    private void connShopDataService() {
        HashMap<String, String> mRequestParam = new HashMap<String, String>();
        mRequestParam.put("t", Constants.TOKEN);
        connService(mRequestParam, Constants.WEB_SHOP_DECORATE_URL);
    }

    private void connOpenNotice(String dicCode, String val) {
        HashMap<String, String> mRequestParam = new HashMap<String, String>();
        mRequestParam.put("t", Constants.TOKEN);
        mRequestParam.put("dicCode", dicCode);
        mRequestParam.put("val", val);
        connOpenNoticeService(mRequestParam, Constants.WEB_SHOP_DECORATE_OPENNOTICE_URL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is shared by the phone, multiselect and shop-time screens, and an OK
        // result from any of them reloads the screen.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            connShopDataService();
        }
        // Every result is also forwarded so the picker can receive camera and gallery results.
        if (mPickerImage != null) {
            mPickerImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void intentShopSet(String url) {
        Intent intentsms = new Intent(this, AuthShopActivity.class);
        intentsms.putExtra("url", url);
        startActivity(intentsms);
        startAnimActivity(true);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Adopts the given list as the current covers and as the saved baseline, so removal alone does
     * not prompt for saving.
     */
    public void removeGroupData(List<DecorateCover> mItems) {
        listCover = mItems;
        recordList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        int vId = parent.getId();
        switch (vId) {
            case R.id.gv_shop_decorate_cover:
                // The grid shows one more cell than there are covers; a position past the last
                // cover is that extra cell and opens the image picker.
                int size = listCover.size();
                if (position < size) {
                    seeDigPic(position);
                } else {
                    mPickerImage.setOnMediaPickerListener(this);
                    mPickerImage.showPickerView(true, ll_all);
                }
                break;
            case R.id.lv_shop_comsettings:

                SettingsModel settings = listComSettings.get(position);
                // Non-boolean settings open an editor chosen by code: ST009 the phone screen,
                // ST001, ST002 and ST023 the multiselect screen, and any other code its web page.
                // Boolean settings are toggled through callBack, except ST007 and ST025, which
                // open their own screens here.
                if (settings != null && !"boolean".equals(settings.getType())) {
                    if ("ST009".equals(settings.getCode())) {
                        Intent intent = new Intent(this, ModifyStorePhoneAcitivity.class);
                        intent.putExtra("model", settings);
                        startActivityForResult(intent, 10);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }else if ("ST002".equals(settings.getCode())||"ST001".equals(settings.getCode())||"ST023".equals(settings.getCode())){
                        Intent intent = new Intent(this, ShopDecorateMultiselectActivity.class);
                        intent.putExtra("model", settings);
                        startActivityForResult(intent, 10);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }  else {
                        String webUrl = "";
                        // The web page returns no result, so the flag makes onResume reload on
                        // return.
                        H5Refresh = true;
                        webUrl = settings.getSetUrl();
                        intentShopSet(webUrl);
                    }
                } else if ("ST007".equals(settings.getCode())) {
                    H5Refresh = true;
                    Intent intent = new Intent(this, ShopNoticeActivity.class);
                    intent.putExtra("dicCode", settings.getCode());
                    intent.putExtra("isOpen", settings.getContent());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else if ("ST025".equals(settings.getCode())) {
                    H5Refresh = true;
                    Intent intent = new Intent(this, CatalogListActivity.class);
                    intent.putExtra("dicCode", settings.getCode());
                    intent.putExtra("isOpen", settings.getContent());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
            default:
                break;
        }

    }

    void seeDigPic(int i) {
        // Opens the viewer only for positions backed by an adapter item, passing every cover's
        // banner URL and the tapped index.
        if (i < coverAdapter.getItems().size()) {
            Intent intent = new Intent(context, ImageSeeActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<ImageAndTextParam> list = new ArrayList<>();
            for (int i1 = 0; i1 < coverAdapter.getItems().size(); i1++) {
                DecorateCover cm = (DecorateCover) coverAdapter.getItems().get(i1);
                ImageAndTextParam pm = new ImageAndTextParam();
                pm.setRecommendPic(cm.getBanner());
                list.add(pm);
            }
            bundle.putSerializable("data", list);
            bundle.putInt("position", i);

            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paixu:
                // Same check as back but without leaving: saves after confirmation, or does
                // nothing if the order is unchanged.
                paixu(false);
                break;
            case R.id.rl_open_shoptime:
                Intent intent_in = new Intent(this, ShopTimeActivity.class);
                // Hands over the hours parsed by getShopTime, and the OK result for code 10
                // reloads them.
                intent_in.putExtra("shopTimeList", shopTimeList);
                intent_in.putExtra("type", 2);
                startActivityForResult(intent_in, 10);
                startAnimActivity(true);
                break;
            case R.id.rl_shop_decorate_item_shopRelate:
                Intent intent = new Intent(this, AuthShopActivity.class);
                intent.putExtra("url", Constants.loginConfig.getRelation());
                startActivity(intent);
                startAnimActivity(true);
                break;
            case R.id.rl_shop_decorate_item_shopInsure:
                Intent intent1 = new Intent(this, InsuranceListActivity.class);
                startActivity(intent1);
                startAnimActivity(true);
                break;

        }
    }


    @Override
    public void onSelectedMediaChanged(String AlbumPhoto) {
        // Starts the upload as soon as the picker delivers a file path.
        connUploadFileService(AlbumPhoto);
    }

    @Override
    public void callBack(int position) {
        // Toggles only boolean settings: content "true" sends "false", any other content sends
        // "true". The list is not changed locally; it is reloaded after the server accepts.
        SettingsModel settingsModel = listComSettings.get(position);
        if (settingsModel != null && "boolean".equals(settingsModel.getType())) {
            if ("true".equals(settingsModel.getContent())) {
                publicRequest(settingsModel.getCode(), "false");
            } else {
                publicRequest(settingsModel.getCode(), "true");
            }
        }

    }

    private void publicRequest(String dicCode, final String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dicCode", dicCode);
        params.put("content", content);
        new RequestTaskManager().requestDataByPost(context, false, Constants.PUBLIC_SET, "tag", params, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String value, String tag) {
                // Reloads the whole screen so the settings list shows the value the server now
                // holds.
                connShopDataService();
                Log.i("lsj", "result:" + result.toString() + "  value:" + value);
            }

            @Override
            public void onFailure(Object result) {
                MyToast.showToast(context, result.toString());
            }
        });
    }
}
