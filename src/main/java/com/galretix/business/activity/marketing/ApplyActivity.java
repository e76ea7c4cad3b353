/*
 * Shows a form for applying for a marketing activity, either one the shop creates itself or one
 * derived from a MarketList passed as JSON in the "data" intent extra. onCreate reads the intent
 * in initView, fills defaults and chooses the own or derived mode through setActData; when an
 * actId is given, it loads the saved activity with request(), and response() refills the form from
 * it. The sub-screens for introduction, notice, map location and pictures report back through
 * onActivityResult and the picker callback, writing into shared fields such as actInfo, actFlow,
 * actNotice, actPrompt, locationstr and listCove. commitApply validates the form, builds an
 * ApplyModel from those fields and the views, and posts it through request(HashMap); a successful
 * save either closes the screen or opens MyActivity.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.galretix.business.model.MarketList;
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

/**
 * Chosen images arrive from mPickerImage in onSelectedMediaChanged, which uploads each one and
 * appends the result to the picture grid.
 */
public class ApplyActivity extends BaseActivity implements ExtendMediaPicker.OnMediaPickerListener{
    @Bind(R.id.apply_address)
    TextView mAddress;
    @Bind(R.id.apply_count)
    EditText mCount;
    @Bind(R.id.apply_people_num)
    EditText mPeopleNum;
    Activity context;
    ActivityModel am;
    ShopModel sm;
    /**
     * Server id of the loaded activity, set in response and sent back through setDataId; it stays
     * empty for a new application.
     */
    String id;
    @Bind(R.id.apply_shop_name)
    EditText mShop;
    @Bind(R.id.apply_theme)
    EditText mTheme;
    @Bind(R.id.apply_address_city)
    TextView mCAddress;
    /**
     * Text of the form "longitude,latitude", set by the map result or by a loaded activity;
     * commitApply rejects it unless it is non-empty and contains a comma.
     */
    String locationstr;
    @Bind(R.id.apply_email)
    EditText mEmail;
    @Bind(R.id.apply_info_edit)
    TextView mInfoEdit;
    @Bind(R.id.apply_rule_edit)
    TextView mRuleEdit;
    @Bind(R.id.apply_people)
    EditText mPeople;
    @Bind(R.id.apply_phone)
    EditText mPhone;
    @Bind(R.id.apply_start_time)
    TextView startTime;
    @Bind(R.id.apply_end_time)
    TextView endTime;
    /**
     * actId can start empty. The first picture upload replaces it with the actId the server
     * returns, so later uploads and the final submit refer to the same activity.
     */
    String actId, actNotice, actInfo, actFlow, actpic, actPrompt;
    @Bind(R.id.apply_user_btn)
    RadioButton userBtn;
    @Bind(R.id.apply_system_btn)
    RadioButton systemBtn;
    @Bind(R.id.apply_info_radio)
    RadioGroup radio;
    /**
     * 1 or 2. Only setActData in derived mode and response() change it. When cm is null it stays 2
     * unless a loaded activity sets another value.
     */
    int actModel = 2;
    /**
     * 1 means private (userBtn) and 2 means shared (systemBtn). In own mode, setActData and
     * response set it, and commitApply reads it to decide whether a shop count is required and
     * what count to send.
     */
    int actShared = 1;
    UserConfig user;
    @Bind(R.id.add_pic_num)
    TextView mNum;
    PicChooseAdapter adapter;
    @Bind(R.id.add_pic_gv)
    MyMoveGridView gv;
    ExtendMediaPicker mPickerImage;
    /**
     * Backs the picture grid. Uploads, deletions and response change this list and then rebuild
     * the adapter so the grid shows the change.
     */
    List<DecorateCover> listCove;
    /**
     * Parsed from the "data" extra and null without it. A non-null cm whose pid is non-empty and
     * not "0", together with a non-empty actId, selects derived mode.
     */
    MarketList cm;
    String pid;
    int actStatus = 0;//0 仅保存，5立即提交

    /**
     * Region names from the map result or the loaded shop; they are sent separately in ShopModel,
     * besides forming the text shown in mCAddress.
     */
    String provinceName, cityName, areaName;
    List<ActivityPicModel> mList;
    /**
     * Raw JSON of the loaded image list, or "[]" when the server sent none; getPicDelID searches
     * it to find server ids for deletion.
     */
    String actPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_apply);
        context = this;
        // The views must be bound before initView, which already touches radio, userBtn, systemBtn
        // and gv.
        ButterKnife.bind(context);
        initView();
        // initView finishes the activity when no login is stored
        if (isFinishing()) {
            return;
        }
        setDataView();
        // The form follows the choice initView made: an own activity starts "private" with the
        // shop-count row hidden; a derived one (radio hidden, nothing checked) copies the MarketList.
        setActData(userBtn.isChecked());
        // cm.actId takes the intent's actId, which may be null; whiteInfo later passes this value
        // on.
        if (cm != null) {
            cm.actId = actId;
        }
        AppManager.getInstance().addActivity(this);
        // Only an existing activity, identified by actId, is fetched; a new application starts
        // from the empty form.
        if(!TextUtils.isEmpty(actId)){
            request();
        }
    }

    void initView() {
        actId = getIntent().getStringExtra("actId");
        String data = getIntent().getStringExtra("data");
        setTitle("活动申请");
        hidebtn_right();
        findViewById(R.id.apply_people_num_lin).setVisibility(View.VISIBLE);
        findViewById(R.id.apply_people_num_line).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data)) {
            cm = GsonUtils.fromJson(data, MarketList.class);
        }
        // Derived-mode test. setActData repeats it, and response and commitApply use its negation,
        // so changing one without the others splits the mode. Example: actId "12" with cm.pid "7"
        // is derived and hides the radio group; cm.pid "0" or empty gives own mode with the
        // private/shared choice.
        if (!TextUtils.isEmpty(actId) && cm != null && (cm != null && (!TextUtils.equals("0", cm.pid) && !TextUtils.isEmpty(cm.pid)))) {
            radio.setVisibility(View.GONE);
        } else {
            // The shop-count row is shown here, but onCreate's setActData(true) hides it again,
            // because userBtn is checked just below.
            findViewById(R.id.apply_count_lin).setVisibility(View.VISIBLE);
            findViewById(R.id.apply_count_line).setVisibility(View.VISIBLE);
            systemBtn.setText("共享活动");
            userBtn.setText("私有活动");
            // This is checked before the change listener is attached below, so it does not run
            // setActData; onCreate calls setActData explicitly instead.
            userBtn.setChecked(true);
            actShared = 1;
        }


        if (Constants.loginConfig == null) {
            finish();
        } else {
            // user, mPickerImage, listCove and adapter are set only on this branch, so the methods
            // that use them depend on onCreate stopping once the activity is finishing.
            user = Constants.loginConfig;


            radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // response's setChecked calls also fire this listener whenever they change the
                    // checked button, so setActData can run twice there with the same argument.
                    if (group.getCheckedRadioButtonId() == userBtn.getId()) {
                        setActData(true);
                    } else if (group.getCheckedRadioButtonId() == systemBtn.getId()) {
                        setActData(false
                        );
                    }
                }
            });

            mPickerImage = new ExtendMediaPicker(this);
            listCove = new ArrayList<>();
            setAdapter();
        }
    }

    void setAdapter() {
        // Called once, after the grid view and listCove exist; setGroupAdapter and the upload
        // callback rebuild the same adapter over listCove.
        adapter = new PicChooseAdapter(context, 4, 4, listCove, click);
        gv.setAdapter(adapter);
    }

    void setDataView() {
        // The shop name comes from the login and cannot be edited; response may replace it with
        // the loaded activity's source name.
        mShop.setText(user.getShopName());
        mShop.setFocusable(false);
        if (cm != null) {
            mTheme.setText(cm.actName);
        }

    }

    /**
     * Parses actPics again on each call and returns the id of the first entry whose url equals the
     * given one. It returns "" when nothing matches or no activity was loaded (for example, a
     * picture uploaded in this session), and delPic then leaves out the id parameter.
     */
    public String getPicDelID(String url) {
        if (!TextUtils.isEmpty(actPics)) {
            List<ActivityPicModel> list = GsonUtils.fromJson(actPics, new TypeToken<List<ActivityPicModel>>() {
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

    PicChooseAdapter.AddPicClick click = new PicChooseAdapter.AddPicClick() {
        @Override
        public void back(final int position, final boolean isAdd) {
            // isAdd marks the add tile, which opens the picker; the chosen file comes back through
            // onSelectedMediaChanged.
            if (isAdd) {
                mPickerImage.setIspeitu(false);
                mPickerImage.setOnMediaPickerListener(ApplyActivity.this);
                mPickerImage.showPickerView(true, null);
            } else {
                DialogTips.showDialog(context, "", "删除图片", "取消", "确定", new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View v) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View v) {
                        DialogTips.dismissDialog();
                        // position indexes the adapter's items, so the item is read before the
                        // list is rebuilt.
                        DecorateCover cm = (DecorateCover) adapter.getItems().get(position);
                        // The server delete is sent without waiting for its answer, and the
                        // picture leaves the grid whatever the server replies.
                        delPic(cm.getGalleryid(), getPicDelID(cm.getBanner()));
                        // Copies every item except the one at position and then refills listCove.
                        // Example: with three pictures and position 1, items 0 and 2 remain.
                        List<DecorateCover> list = new ArrayList<DecorateCover>();
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            DecorateCover cm1 = (DecorateCover) adapter.getItems().get(i);
                            if (i != position)
                                list.add(cm1);
                        }
                        listCove.clear();
                        listCove.addAll(list);
                        adapter = null;
                        setGroupAdapter();
                        // Shows the remaining item count over adapter.getColumnCount(), the same
                        // text format the upload path uses.
                        mNum.setText(adapter.getItems().size() + "/" + adapter.getColumnCount());

                    }
                }, true);
            }
        }

        @Override
        public void seeBigPic(int position) {
            seeDigPic(position);
        }
    };

    void seeDigPic(int position) {
        // A position beyond the items, such as the add tile, opens nothing.
        if (position < adapter.getItems().size()) {
            Intent intent = new Intent(context, ImageSeeActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<ImageAndTextParam> list = new ArrayList<>();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                DecorateCover cm = (DecorateCover) adapter.getItems().get(i);
                ImageAndTextParam pm = new ImageAndTextParam();
                pm.setRecommendPic(cm.getBanner());
                list.add(pm);
            }
            // The whole list is passed along with the tapped index, so the viewer can start at
            // that picture and page through the others.
            bundle.putSerializable("data", list);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    void setGroupAdapter() {
        adapter = new PicChooseAdapter(context, 4, 4, listCove, click);
        gv.setAdapter(adapter);
    }

    @OnClick({R.id.apply_info_edit_next, R.id.apply_info_edit
            , R.id.apply_rule_edit, R.id.apply_rule_edit_next
            , R.id.apply_choose_address
            , R.id.apply_address_loation
            , R.id.apply_save
            , R.id.apply_next
            , R.id.apply_start_time
            , R.id.apply_end_time})
    void click(View v) {
        switch (v.getId()) {
            case R.id.apply_info_edit_next:
            case R.id.apply_info_edit:
                // Request codes 2 and 3 are the values onActivityResult matches to route the
                // edited text back; the label's current text is sent as the starting text.
                whiteInfo(2, mInfoEdit.getText().toString());
                break;
            case R.id.apply_rule_edit_next:
            case R.id.apply_rule_edit:
                whiteNotic(3, mRuleEdit.getText().toString());
                break;
            case R.id.apply_choose_address:
                chooseLoaction();
                break;
            case R.id.apply_address_loation:
                chooseLoaction();
                break;

            case R.id.apply_save:
                actStatus = 0;
                commitApply();
                break;
            case R.id.apply_next:
                actStatus = 5;
                commitApply();
                break;
            case R.id.apply_start_time:
                chooseTime(true);
                break;
            case R.id.apply_end_time:
                chooseTime(false);
                break;
            default:
                break;
        }
    }

    void chooseLoaction() {
        Intent location = new Intent(context, MapActivity.class);
        location.putExtra("locationstr", locationstr);
        // 44 is the request code that onActivityResult checks for the map result; passing
        // locationstr lets the map start from the previous point.
        startActivityForResult(location, 44);
        startAnimActivity(true);

    }

    void whiteNotic(int type, String text) {
        Intent intent = new Intent(context, ParticipateIntroduceActivity.class);
        actNotice = text;
        intent.putExtra("actNotice", actNotice);
        intent.putExtra("actPrompt", actPrompt);
        startActivityForResult(intent, type);
        startAnimActivity(true);
    }

    void whiteInfo(int type, String text) {
        actInfo = text;
        Intent intent = new Intent(context, ActiveInfoActivity.class);
        intent.putExtra("actInfo", actInfo);
        intent.putExtra("actFlow", actFlow);
        intent.putExtra("isApply", 1);
        // cm.actId was set from the intent's actId in onCreate; without cm an empty id is sent.
        intent.putExtra("actId", cm == null ? "" : cm.actId);
        startActivityForResult(intent, type);
        startAnimActivity(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first so it can handle its own request codes; the
        // branches below react only to 2, 3 and 44.
        mPickerImage.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {


            if (requestCode == 2) {
                actInfo = data.getStringExtra("actInfo");
                actFlow = data.getStringExtra("actFlow");
                actpic = data.getStringExtra("actpic");

                mInfoEdit.setText(actInfo);
            }

            if (requestCode == 3) {
                actNotice = data.getStringExtra("actNotice");
                actPrompt = data.getStringExtra("actPrompt");
                mRuleEdit.setText(actNotice);
            }
        }
        if (requestCode == 44 && resultCode == RESULT_OK) {
            provinceName = data.getStringExtra("provinceName");
            cityName = data.getStringExtra("cityName");
            areaName = data.getStringExtra("areaName");
            // cad is the region text shown in mCAddress. When the returned address starts with it,
            // only the remainder goes into mAddress, so commitApply, which joins the two, does not
            // repeat the region. Example: cad "X" and address "X 12 Main St" leave " 12 Main St".
            String cad = CommonUtil.getAddress(provinceName, cityName, areaName);
            mCAddress.setText(CommonUtil.getAddress(provinceName, cityName, areaName));
            // Longitude comes first, then latitude; a missing value becomes 0.
            locationstr = data.getDoubleExtra("longitude", 0) + "," + data.getDoubleExtra("latitude", 0);

            if (!TextUtils.isEmpty(cad) && !TextUtils.isEmpty(data.getStringExtra("address")) && data.getStringExtra("address").startsWith(cad)) {
                mAddress.setText(data.getStringExtra("address").substring(cad.length(), data.getStringExtra("address").length()));
            } else {
                mAddress.setText(data.getStringExtra("address"));
            }
        }
    }

    void setList() {
        mList = new ArrayList<>();
        // Turns each grid item into an ActivityPicModel tagged with the current actId and the
        // constant 1; with no items, mList stays empty.
        if (!(adapter.getItems() == null) && !(adapter.getItems().size() == 0)) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                DecorateCover dc = (DecorateCover) adapter.getItems().get(i);
                mList.add(new ActivityPicModel(actId, dc.getGalleryid(), 1, dc.getBanner()));
            }
        }
    }

    @Override
    public void rightNavClick() {
        // The title bar's right button submits with status 5, the same as apply_next.
        actStatus = 5;
        commitApply();
    }

    /**
     * Loads an existing activity. actPics is kept for later delete lookups. The form is filled
     * only when both the activity and the shop part are present, and the dialog is dismissed either
     * way.
     */
    void request() {
        HashMap<String, String> request = new HashMap<>();
        request.put("shopId", user.getShopId());
        request.put("actId", actId);
        showDialog1();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.QUERYACTIVITY_DETAIL, request, new AsyncRequestCallback() {
            @Override
            public void requestResult(int type, String result) {
                if (JsonUtil.formJson(context, type, result)) {
                    String data = JsonUtil.formJson(context, type, result, "object");
                    String activity = JsonUtil.getJsonObject(data).optString("activity");
                    String activityShop = JsonUtil.getJsonObject(data).optString("activityShop");
                    String activityImgList = JsonUtil.getJsonObject(data).optString("activityImgList");
                    // Empty parts become null, and actPics falls back to "[]" so that the parse
                    // below yields an empty list.
                    am = TextUtils.isEmpty(activity) ? null : GsonUtils.fromJson(activity, ActivityModel.class);
                    sm = TextUtils.isEmpty(activityShop) ? null : GsonUtils.fromJson(activityShop, ShopModel.class);
                    actPics = TextUtils.isEmpty(activityImgList) ? "[]" : activityImgList;
                    List<ActivityPicModel> list = GsonUtils.fromJson(actPics, new TypeToken<List<ActivityPicModel>>() {
                    }.getType());
                    if (am != null && sm != null) {
                        response(new ApplyModel(am, sm, list));
                    }
                }
                dismiss1();
            }
        });
    }

    /**
     * Rebuilds listCove from the loaded images and then fills every form field. The loop's local
     * am shadows the field am, and only the local is used there.
     */
    void response(ApplyModel model) {
        listCove.clear();
        for (int i = 0; i < model.getActivityImgList().size(); i++) {
            ActivityPicModel am = model.getActivityImgList().get(i);
            listCove.add(new DecorateCover(am.getImg(), am.getUrl()));
        }
        setGroupAdapter();
        mShop.setText(model.getActivity().getActSourceName());
        mTheme.setText(model.getActivity().getActName());
        mInfoEdit.setText(model.getActivity().getActIntroduction());
        mRuleEdit.setText(model.getActivity().getActInstructions());
        startTime.setText(model.getActivity().getActStarttime());
        endTime.setText(model.getActivity().getActEndtime());
        mCount.setText(model.getActivity().getSignUpShopNum());
        mPeopleNum.setText(model.getActivity().getSignUpProNum());
        mAddress.setText(model.getActivityShop().getActShopAddress());
        mPeople.setText(model.getActivityShop().getShopUserName());
        mPhone.setText(model.getActivityShop().getShopUserMobile());
        mEmail.setText(model.getActivityShop().getShopUserEmail());
        actNotice = model.getActivity().getActInstructions();
        actInfo = model.getActivity().getActIntroduction();
        actFlow = model.getActivity().getActProcess();
        actPrompt = model.getActivity().getActPrompt();
        // These loaded values decide which radio button is checked at the end of this method.
        actModel = model.getActivity().getActModel();
        actShared = model.getActivity().getActShared();
        locationstr = model.getActivityShop().getLon() + "," + model.getActivityShop().getLat();
        provinceName = model.getActivityShop().getProvince();
        cityName = model.getActivityShop().getCity();
        areaName = model.getActivityShop().getDistrict();
        // The same region-prefix trimming as for the map result, so the detail field holds only
        // the part after the region.
        String cad = CommonUtil.getAddress(provinceName, cityName, areaName);
        mCAddress.setText(cad);
        if (!TextUtils.isEmpty(cad) && !TextUtils.isEmpty(model.getActivityShop().getActShopAddress()) && model.getActivityShop().getActShopAddress().startsWith(cad)) {
            mAddress.setText(model.getActivityShop().getActShopAddress().substring(cad.length(), model.getActivityShop().getActShopAddress().length()));
        }
        id = model.getActivity().getId();
        // Own mode: actShared 1 checks private and any other value checks shared. Derived mode:
        // actModel 1 checks userBtn and setActData blanks the text just loaded; actModel 2 checks
        // systemBtn and copies cm's text over it; any other value leaves the radio buttons and
        // text unchanged.
        if (TextUtils.isEmpty(actId) || cm == null || (cm != null && (TextUtils.equals("0", cm.pid) || TextUtils.isEmpty(cm.pid)))) {
            if (actShared == 1) {
                userBtn.setChecked(true);
                setActData(true);
            } else {
                systemBtn.setChecked(true);
                setActData(false);
            }

        } else {
            if (actModel == 1) {
                userBtn.setChecked(true);
                setActData(true);
            } else if (actModel == 2) {
                systemBtn.setChecked(true);
                setActData(false);
            }
        }



    }

    /**
     * The checks run in order and stop at the first failure with its own toast; for example, an
     * empty theme shows only the theme message, even if later fields are empty too.
     */
    void commitApply() {
        String cName = mShop.getText().toString();
        if (TextUtils.isEmpty(cName)) {
            MyToast.showToast(context, "请输入申请店铺");
            return;
        }
        String theme = mTheme.getText().toString();
        if (TextUtils.isEmpty(theme)) {
            MyToast.showToast(context, "请输入活动主题");
            return;
        }

        String content = mInfoEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            MyToast.showToast(context, "请输入活动简介");
            return;
        }
        String remark = mRuleEdit.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            MyToast.showToast(context, "请输入参与须知");
            return;
        }
        String sTime = startTime.getText().toString();
        String eTime = endTime.getText().toString();
        if (TextUtils.isEmpty(sTime) || TextUtils.isEmpty(eTime)) {
            MyToast.showToast(context, "请输入活动时间");
            return;
        }
        String address = mAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            MyToast.showToast(context, "请输入活动地址");
            return;
        }
        String peopleName = mPeople.getText().toString();
        if (TextUtils.isEmpty(peopleName)) {
            MyToast.showToast(context, "请输入申请人");
            return;
        }
        // A people count below 1 is rejected, so a zero count fails here.
        int proCount = JsonUtil.getInteger(mPeopleNum.getText().toString());
        if (proCount < 1) {
            MyToast.showToast(context, "请输入活动人数上限");
            return;
        }
        String phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MyToast.showToast(context, "请输入手机号码");
            return;
        }
        // Only the length is checked: exactly 11 characters passes, so a 10-digit entry gets the
        // same message as an empty one.
        if (phone.length() != 11) {
            MyToast.showToast(context, "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(locationstr) || (!locationstr.contains(","))) {
            MyToast.showToast(context, "请输入地址详情");
            return;
        }
        // At least one picture is required, checked through the adapter's current items.
        if (adapter.getItems() == null || (adapter.getItems().size() == 0)) {
            MyToast.showToast(context, "请添加图片");
            return;
        }
        // Shop count is required only without a MarketList and for a shared activity, whose
        // shop-count row is shown.
        if (cm == null && actShared == 2) {
            int count = JsonUtil.getInteger(mCount.getText().toString());
            if (count < 1) {
                MyToast.showToast(context, "请添加店铺数量");
                return;
            }
        }

        // The arguments are positional and must follow ActivityModel's constructor order: end time
        // first, start time eighth. pid is sent as "0" when there is no cm or its pid is empty,
        // and actImg is sent as "" without cm.
        ActivityModel am = new ActivityModel(endTime.getText().toString(), mRuleEdit.getText().toString(), mInfoEdit.getText().toString(), mTheme.getText().toString(), 1, mShop.getText().toString(), user.getShopId(), startTime.getText().toString(), JsonUtil.getInteger(mPeopleNum.getText().toString()), cm != null ? (TextUtils.isEmpty(cm.pid) ? "0" : cm.pid) : "0", cm != null ? cm.actImg : "", actPrompt, actFlow);

        am.setDataId(TextUtils.isEmpty(id) ? "" : id, actId);
        am.setDataPublic(actModel, actShared, actStatus);
        if (TextUtils.isEmpty(actId) || cm == null || (cm != null && (TextUtils.equals("0", cm.pid) || TextUtils.isEmpty(cm.pid)))) {
            // Own mode only. Private sends shop count "0"; shared sends the typed text, or "1"
            // when it parses below 0 (for example, "3" is sent as "3"). Derived mode leaves this
            // count unset.
            am.setSignUpShopNum(actShared == 1 ? "0" : (JsonUtil.getInteger(mCount.getText().toString()) < 0 ? "1" : mCount.getText().toString()));
        }
        // The address sent joins the region text and the detail text, undoing the prefix trimming
        // done when the address was shown.
        ShopModel sm = new ShopModel(mCAddress.getText().toString() + mAddress.getText().toString(), cityName, areaName, provinceName, user.getShopId(), mEmail.getText().toString(), phone, peopleName, locationstr);

        HashMap<String, String> request = new HashMap<>();
        // setList must run before the ApplyModel is built, because it fills mList from the grid's
        // current items.
        setList();
        request.put("json", GsonUtils.toJson(new ApplyModel(am, sm, mList)));

        request(request);
    }

    /**
     * Derived mode: true blanks the content and sets actModel 1; false copies cm's content and
     * sets actModel 2. Own mode: true hides the shop-count row and sets actShared 1; false shows
     * the row and sets actShared 2.
     */
    void setActData(boolean isEmtey) {
        if (!TextUtils.isEmpty(actId) && cm != null && (cm != null && (!TextUtils.equals("0", cm.pid) && !TextUtils.isEmpty(cm.pid)))) {
            mInfoEdit.setText(isEmtey ? "" : cm.actIntroduction);
            mRuleEdit.setText(isEmtey ? "" : cm.actInstructions);
            startTime.setText(isEmtey ? "" : cm.actStarttime);
            endTime.setText(isEmtey ? "" : cm.actEndtime);
            actNotice = isEmtey ? "" : cm.actInstructions;
            actInfo = isEmtey ? "" : cm.actIntroduction;
            actFlow = isEmtey ? "" : cm.actProcess;
            actPrompt = isEmtey ? "" : cm.actPrompt;
            actModel = isEmtey ? 1 : 2;
        } else {
            findViewById(R.id.apply_count_lin).setVisibility(isEmtey ? View.GONE : View.VISIBLE);
            findViewById(R.id.apply_count_line).setVisibility(isEmtey ? View.GONE : View.VISIBLE);
            actShared = isEmtey ? 1 : 2;
        }
    }

    void request(HashMap<String, String> request) {
        showDialog1();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.EDITACITVITY, request, new AsyncRequestCallback() {
            @Override
            public void requestResult(int type, String result) {
                // On success it posts an ActivityEvent for subscribers. With a MarketList it
                // returns to the previous screen; otherwise it opens MyActivity and closes this
                // one.
                if (JsonUtil.formJson(context, type, result)) {
                    MyToast.showToast(context, "申请成功");
                    EventBus.getDefault().post(new ActivityEvent("1", ""));
                    if (cm != null) {
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                        return;
                    } else {
                        Intent intent = new Intent(context, MyActivity.class);
                        startActivity(intent);
                        startAnimActivity(true);
                        finish();
                    }

                }
                dismiss1();
            }
        });
    }

    void chooseTime(boolean isStart) {
        if (isStart) {
            // The start time is accepted without comparison; only the end time is checked against
            // it.
            DateUtils.ChooseDataHourMinute(context, startTime, new DateSelectCallBack() {
                @Override
                public void setDate(String date) {
                    startTime.setText(date);
                }

                @Override
                public void cancle() {

                }
            });
        } else {
            DateUtils.ChooseDataHourMinute(context, endTime, new DateSelectCallBack() {
                @Override
                public void setDate(String date) {
                    // When CommonUtil.getStartVSEndTime returns false, the end time is cleared, so
                    // commitApply's time check will ask for it again.
                    if (CommonUtil.getStartVSEndTime(ApplyActivity.this, startTime, endTime)) {
                        endTime.setText(date);
                    } else {
                        endTime.setText("");
                    }
                }

                @Override
                public void cancle() {

                }
            });
        }
    }

    void delPic(String pic, String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("imgUrl", pic);
        // The id is left out when getPicDelID found no match and returned "".
        if (!TextUtils.isEmpty(id))
            param.put("id", id);
        // The result is ignored; the local list is updated whatever the server answers.
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.ACTIVITY_PHONT_DEL, param, new AsyncRequestCallback() {
            @Override
            public void requestResult(int type, String result) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation: cancel only closes the dialog, and the confirm button closes
        // this screen.
        DialogTips.showDialog(this, "", "是否退出该界面", "取消", "退出", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View v) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View v) {
                DialogTips.dismissDialog();
                finish();
                overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
            }
        }, true);
    }

    @Override
    public void onSelectedMediaChanged(String mediaUri) {
        // A file is uploaded only while the grid holds fewer than adapter.maxCount items;
        // otherwise a failure toast is shown and nothing is sent.
        if (adapter.getItems().size() < adapter.maxCount) {
            connUploadFileService(mediaUri);
        } else {
            MyToast.showToast(context, "添加失败");
        }
    }

    void connUploadFileService(String filePath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("filePath", filePath);
        params.put("fileType", "1");
        // The first upload for a new application sends an empty actId; the reply supplies one.
        params.put("actId", TextUtils.isEmpty(actId) ? "" : actId);
        Log.e("connUploadFileService", filePath + "...." + "" + actId);
        String URL = Constants.ACTIVITY_PHONT;
        showDialog1();
        UploadFileUtil.getInstance().doAsyncRequest(URL, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int type, String result) {
                Log.e("data", result);
                if (JsonUtil.formJson(context, type, result)) {
                    String data = JsonUtil.formJson(context, type, result, "object");
                    // actId is replaced by the server's value, or "" if the reply lacks it, so
                    // setList and the submit use whatever the latest upload returned.
                    actId = JsonUtil.getJsonObject(data).optString("actId");
                    listCove.add(new DecorateCover(JsonUtil.getJsonObject(data).optString("dburl"), JsonUtil.getJsonObject(data).optString("url")));
                    // Rebuilding the adapter shows the new picture, and the count text is updated
                    // from the new adapter.
                    setAdapter();
                    mNum.setText(adapter.getItems().size() + "/" + adapter.getColumnCount());
                }
                dismiss1();
            }
        });
    }
}
