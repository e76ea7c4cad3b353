/*
 * Signs a client up for a marketing activity whose details arrive as JSON in the "data" extra. The
 * form can be filled by hand, by looking up a member account (a tagCheck request whose reply fills
 * the form through initData), or by scanning a link. For a scanned link, its shopId, userId and
 * actId are checked against the login and the activity before the existing sign-up is fetched
 * (tagInfo). Confirm runs chekContent, which validates the fields and then calls request to post
 * the form (tagCommit). All three requests report to mHandler, which tells them apart by tag and,
 * on success, moves on to ClientApplyInfoActivity.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.camera.CaptureActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ActivityVipUserInfo;
import com.galretix.business.model.MarketList;
import com.galretix.business.model.RegionModel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.DialogCity;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 活动报名
 */
public class ClientApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and read null before that.
     */
    @Bind(R.id.tv_query)
    TextView tvQuery;//会员账号查询
    @Bind(R.id.et_input_vip_number)
    EditText etInputVipNumber;//输入会员账号
    @Bind(R.id.et_client_name)
    EditText etClientName;//客户姓名
    @Bind(R.id.et_client_cardid)
    EditText etClientCardId;//身份证号码
    @Bind(R.id.tv_choose_birthday)
    TextView tvChooseBirthday;//出生日期
    @Bind(R.id.et_client_tel)
    EditText etClientTel;//联系电话
    @Bind(R.id.et_client_email)
    EditText etClientEmail;//邮箱
    @Bind(R.id.tv_choose_city)
    TextView tvChooseCity;//所在地区
    @Bind(R.id.et_client_address)
    EditText etClientAddress;//详细地址
    @Bind(R.id.rg_sex)
    RadioGroup rgSex;//性别
    @Bind(R.id.rb_men)
    RadioButton rb_men;//性别
    @Bind(R.id.rb_women)
    RadioButton rb_women;//性别
    @Bind(R.id.btn_confirm)
    SpecialButton btnConfirm;
    @Bind(R.id.rl_choose_city)
    RelativeLayout rlChooseCity;//所在地
    @Bind(R.id.rl_choose_birthday)
    RelativeLayout rlChooseBirthday;//出生日期
    /**
     * Refers to this activity, for use inside callbacks where this would mean the inner class.
     */
    Activity context;
    /**
     * The value 2 means no sex has been chosen. The radio listener and initData set it to 1 or 0,
     * and request leaves userSex out while it is still 2.
     */
    private int mSex = 2;
    /**
     * The region parts start empty. They are set by initData or by the city dialog and are sent
     * with the form.
     */
    private String mCity = "";
    private String mProvince = "";
    private String mDistrict = "";
    /**
     * Written only by the date picker callback; chekContent sends the text shown in
     * tvChooseBirthday instead.
     */
    private String mBirthday = "";
    /**
     * Taken from a scanned link's userId, then replaced by the userId in a commit response. It is
     * passed on to ClientApplyInfoActivity.
     */
    private String mUserId;
    /**
     * If the member's province equals one of these names, initData shows only the province and
     * district and leaves the city out.
     */
    private String[] defaultCity = {"北京", "天津", "上海", "香港", "澳门", "台湾", "重庆"};
    /**
     * Stays null until loadRegions succeeds. After that, tapping the city row reuses it without
     * another request.
     */
    private RegionModel regionModel;//区域Model

    /**
     * Parsed in onCreate. Its actId and actSourceid feed the scan check and the sign-up request.
     */
    MarketList marketList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_client_apply);
        context = this;
        setTitle("客户报名参赛");
        iv_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_saoma));
        ButterKnife.bind(context);
        // Maps the checked button's label: "男" gives 1 and any other label gives 0, so checking
        // rb_women sets mSex to 0.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) ClientApplyActivity.this.findViewById(radioButtonId);
                String sex = rb.getText().toString();
                mSex = "男".equals(sex) ? 1 : 0;
            }
        });
        tvQuery.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        rlChooseCity.setOnClickListener(this);
        rlChooseBirthday.setOnClickListener(this);
        // When parsing yields null, the screen shows a toast and finishes.
        marketList = GsonUtils.fromJson(getIntent().getStringExtra("data"), MarketList.class);
        AppManager.getInstance().addActivity(this);
        if (marketList == null) {
            MyToast.showToast(this, "活动失效");
            finish();
        }
    }

    @Override
    public void rightNavClick() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("startActivity", "ClientApplyActivity");
        // Request code 200 is the value onActivityResult checks to recognise the scan result.
        startActivityForResult(intent, 200);
        startAnimActivity(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                String number = etInputVipNumber.getText().toString();
                if (number.isEmpty()) {
                    MyToast.showToast(this, "请输入会员账号");
                } else {
                    // Sends the typed account with type 1; the reply is handled under tagCheck.
                    requestVipInfo(number, 1);
                }
                break;
            case R.id.rl_choose_birthday:
                // The picker receives tvChooseBirthday. Its callback only stores the picked date
                // in mBirthday, and cancelling does nothing.
                DateUtils.ChooseDate(this, tvChooseBirthday, new DateSelectCallBack() {
                    @Override
                    public void setDate(String date) {
                        mBirthday = date;
                    }

                    @Override
                    public void cancle() {
                    }
                });
                break;
            case R.id.rl_choose_city:
                // The first tap shows a progress dialog and loads the regions, and loadRegions
                // opens the city dialog once the data arrives. Later taps open the dialog at once.
                if (regionModel == null) {
                    showDialog1();
                    loadRegions();
                } else {
                    showChooseCityDialog();
                }
                break;
            case R.id.btn_confirm:
                chekContent();
                break;
        }
    }

    /**
     * These tags name each request so that mHandler can route its response.
     */
    final String tagCommit = "tagCommit", tagCheck = "tagCheck", tagInfo = "tagInfo";

    /**
     * 解析扫码返回的链接
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a scan result for request code 200 with RESULT_OK and data is parsed here. Every
        // other result goes straight to super.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("code").toString();
            if (code.isEmpty()) {
                MyToast.showToast(this, "会员账号有误");
                return;
            }

            String shopId = "";
            String userId = "";
            String actId = "";
            LogUtils.e("链接", code);
            if (code.startsWith("http:")) {
                code = code.substring(code.lastIndexOf("?") + 1, code.length());
            }
            // The code needs at least one "&" and one "=". A lone pair such as "userId=7" is not
            // parsed and ends in the expired-link toast.
            if (code.contains("&") && code.contains("=")) {
                String codes[] = code.split("&");
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i].contains("=")) {
                        // The limit of -1 keeps an empty value, so "actId=" yields key "actId"
                        // with value "", which the check below rejects. A pair like "a=b=c" keeps
                        // only "b" as its value.
                        String[] datas = codes[i].split("=", -1);
                        String key = datas[0];
                        String value = datas[1];
                        if ("shopId".equals(key)) {
                            shopId = value;
                        } else if ("userId".equals(key)) {
                            userId = value;
                        } else if ("actId".equals(key)) {
                            actId = value;
                        }
                    }
                }
            }
            // All three values must be non-empty. Unknown keys are ignored, and when a key repeats
            // the last value wins.
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(actId)) {
                mUserId = userId;
                requestInfo(shopId, actId);
            } else {
                MyToast.showToast(context, "链接已经失效");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //    请求用户信息
    private void requestVipInfo(String mobile, int type) {
        String url = Constants.ACTIVITY_QUERY_ACT_USER_ISEXIST;
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "" + mobile);
        params.put("type", type);
        new RequestTaskManager().requestDataByPost(context, true, url, tagCheck, params,
                mHandler);
    }

    void requestInfo(String shopIds, String actIds) {
        // Proceeds only when a login config exists and its shopId is non-empty and equals the
        // scanned shopId. For example, a login shop "5" with a link shopId "6" shows the
        // no-permission toast.
        if (!(Constants.loginConfig == null || TextUtils.isEmpty(Constants.loginConfig.getShopId()) || !TextUtils.equals(Constants.loginConfig.getShopId(), shopIds))) {
            // The scanned actId must match this activity's actId before the member's sign-up info
            // is requested under tagInfo.
            if (TextUtils.equals(marketList.actId, actIds)) {
                Map<String, Object> map = new HashMap<>();
                String url = Constants.ACTIVITY_QUERY_ACT_USER_INFO;
                map.put("userId", mUserId);
                map.put("actId", marketList.actId);
                new RequestTaskManager().requestDataByPost(context, true, url, tagInfo, map,
                        mHandler);
            } else {
                MyToast.showToast(context, "请核实活动");
            }
        } else {
            MyToast.showToast(context, "你还没有权限");
        }
    }


    private void initData(ActivityVipUserInfo info) {
        //出生日期
        String birthday = CommonUtil.formatDate(info.birthday);
        // An empty result becomes "", and a longer one keeps its first 10 characters. For example,
        // "1990-05-01 00:00:00" becomes "1990-05-01".
        if (TextUtils.isEmpty(birthday)){
            birthday = "";
        }else if (birthday.length() > 10){
            birthday = birthday.substring(0,10);
        }
        tvChooseBirthday.setText(birthday);
        //电话
        etClientTel.setText(info.mobile);
        etClientEmail.setText(info.email);
        //区域
        mProvince = CommonUtil.isNull(info.province);
        mCity = CommonUtil.isNull(info.city);
        mDistrict = CommonUtil.isNull(info.district);
        // Each non-matching entry writes the full "province city district" text, and a match
        // writes "province district" and stops. For example, province "上海" matches the third entry
        // and shows "上海 " plus the district; a province not in the list ends with all three parts.
        for (String city : defaultCity) {
            if (mProvince.equals(city.trim())) {
                tvChooseCity.setText(mProvince + " " + mDistrict);
                break;
            } else {
                tvChooseCity.setText(mProvince + " " + mCity + " " + mDistrict);
            }
        }
        //详细地址
        if (!TextUtils.isEmpty(info.address)) {
            etClientAddress.setText(info.address);
            etClientAddress.setVisibility(View.VISIBLE);
        }
        //姓名
        etClientName.setText(info.userName);
        //性别
        String sex1 = info.sex;
        // "1" checks rb_men and "0" checks rb_women. Any other value leaves both mSex and the
        // radio group unchanged.
        if ("1".equals(sex1)) {
            mSex = 1;
            rb_men.setChecked(true);
        } else if ("0".equals(sex1)) {
            mSex = 0;
            rb_women.setChecked(true);
        }
    }

    /**
     * 加载区域
     */
    private void loadRegions() {
        //请求区域接口
        AsyncRequestUtil.getInstance(this)
                .doAsyncRequest(Constants.WEB_REGIONS, new HashMap<String, String>(), new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int stateCode, String content) {
                        // The progress dialog is closed first, whatever the outcome. Parsing
                        // proceeds only when JsonUtil.formJson accepts the state code and content,
                        // and a JSONException is just printed.
                        dismiss1();
                        if (JsonUtil.formJson(ClientApplyActivity.this.context, stateCode, content)) {
                            try {
                                JSONObject data = new JSONObject(content).optJSONObject("data");
                                regionModel = new RegionModel(data);
                                if (regionModel != null) {
                                    showChooseCityDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 弹出城市窗口
     */
    private void showChooseCityDialog() {
        // The dialog receives tvChooseCity. On a selection, the listener stores the three keys,
        // shows CommonUtil.getAddress for them, reveals the detailed-address field and closes the
        // dialog.
        DialogCity dialogCity = new DialogCity(this, regionModel, tvChooseCity);
        dialogCity.showDialog();
        dialogCity.setOnClickListance(new DialogCity.OnClick() {
            @Override
            public void setOnClick(String province_key, String city_key,
                                   String district_key) {
                mProvince = province_key;
                mCity = city_key;
                mDistrict = district_key;
                tvChooseCity.setText(CommonUtil.getAddress(mProvince, mCity, mDistrict));
                etClientAddress.setVisibility(View.VISIBLE);
                dialogCity.dismiss();
            }
        });
    }

    /**
     * Shared by all three requests. The tag checks are separate ifs, but each response carries one
     * tag, so only one branch acts on it.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag2) {
            ActivityVipUserInfo info;
            if (tag2.equals(tagCommit)) {//报名请求成功,返回成功
                mUserId = JsonUtil.getJsonObject(result.toString()).optString("userId");
                // A flag of 0 means a new sign-up and any other value means the client already
                // signed up. Both cases open the same confirm dialog with different text.
                int flag = JsonUtil.getJsonObject(result.toString()).optInt("flag"); //flag != 0 已经报名
                if (flag == 0) {
                    stratActivity("报名成功，去查看报名信息");
                } else {
                    stratActivity("您已经报过名啦，是否去上传图片？");
                }
            }
            if (tag2.equals(tagCheck)) {//查询会员请求成功
                // The parse may give null, so the form is filled only for a real result, and the
                // toast reports which case happened.
                info = GsonUtils.fromJson(result.toString(), ActivityVipUserInfo.class); //有可能返回null
                if (info != null) {
                    initData(info);
                }
                MyToast.showToast(context, (info == null ? "会员信息不存在" : "会员信息查询成功，请注意提交"));
            }
            if (tag2.equals(tagInfo)) {
                if (!TextUtils.isEmpty(result.toString())) {
                    String data = JsonUtil.getJsonObject(result.toString()).optString("actShopUser");

                    // Only a non-empty actShopUser other than "{}" counts as an existing sign-up.
                    // Otherwise the screen stays as it is with no message.
                    if (!TextUtils.isEmpty(data) && !"{}".equals(data)) {
                        Intent intent = new Intent(context, ClientApplyInfoActivity.class);
                        intent.putExtra("actId", marketList.actId);
                        intent.putExtra("userId", mUserId);
                        // The shop id comes from the login and is "" when there is no login
                        // config.
                        intent.putExtra("actSourceid", Constants.loginConfig == null ? "" : Constants.loginConfig.getShopId());
                        intent.putExtra("data", result.toString());
                        startActivity(intent);
                        startAnimActivity(true);
                        // RESULT_OK is set before finishing so the caller can tell the flow
                        // succeeded.
                        setResult(RESULT_OK, null);
                        finish();
                    }
                }
            }
        }

        @Override
        public void onFailure(Object result) {
            MyToast.showToast(context, result.toString());
        }
    };

    /**
     * The checks run in order, and the first one that fails shows a toast and stops. Name and
     * phone are required, and the phone must pass CommonUtil.isMobile. Email and ID card are
     * optional, but when given they must pass CommonUtil.isEmail or have 15 or 18 characters; for
     * example, a 5-character card id is rejected.
     */
    private void chekContent() {
        String name = etClientName.getText().toString();
        String cardId = etClientCardId.getText().toString();
        String birthday = tvChooseBirthday.getText().toString();
        String tel = etClientTel.getText().toString();
        String email = etClientEmail.getText().toString();
        // The region text is joined directly to the detailed address with no separator.
        String address = tvChooseCity.getText().toString() + etClientAddress.getText().toString();
        if (name.isEmpty()) {
            MyToast.showToast(this, "请输入会员姓名");
        } else if (tel.isEmpty()) {
            MyToast.showToast(this, "请输入手机号");
        } else if (!CommonUtil.isMobile(tel)) {
            MyToast.showToast(this, "手机号格式不正确");
        } else if (!email.isEmpty() && !CommonUtil.isEmail(email)) {
            MyToast.showToast(this, "邮箱格式不正确");
        } else if (!TextUtils.isEmpty(cardId) && cardId.length() != 18 && cardId.length() != 15) {
            MyToast.showToast(this, "身份证的长度不合法");
        } else {
            // The shop id sent is marketList.actSourceid parsed as an int.
            request(this.marketList.actId, address, cardId, mCity, mDistrict, mProvince, Integer.parseInt(marketList.actSourceid) , birthday, tel, name, mSex, email);
        }
    }

    private void request(String actId,String address,String cardId,String city,String district,String province,int shopId,String birthday,
                         String userMobile,String userName, Integer userSex,String email) {
        HashMap<String, Object> params = new HashMap<>();
        String url = Constants.ACTIVITY_APPLY;
        params.put("actId", "" + actId);
        params.put("address", "" + address);
        params.put("cardId", "" + cardId);
        params.put("city", "" + city);
        params.put("district", "" + district);
        params.put("province", "" + province);
        params.put("shopId", shopId);
        // The birthday is sent under the key "userAge".
        params.put("userAge", "" + birthday);
        params.put("userMobile", "" + userMobile);
        params.put("userName", "" + userName);
        if (userSex != 2)
            params.put("userSex", userSex);
        params.put("email", "" + email);
        // All fields are serialised into one JSON string sent as the single "json" parameter.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("json", GsonUtils.mapToJson(params));
        new RequestTaskManager().requestDataByPost(context, true, url, tagCommit, paramsMap,
                mHandler);
    }

    /**
     * Cancel only closes the dialog. Confirm opens ClientApplyInfoActivity for the current actId
     * and mUserId, sets RESULT_OK, finishes and applies the push transition.
     */
    private void stratActivity(String tip) {
        DialogTips.showDialog(this, "", tip, "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
                DialogTips.dismissDialog();
                Intent intent = new Intent(context, ClientApplyInfoActivity.class);
                intent.putExtra("actId", marketList.actId);
                intent.putExtra("userId", mUserId);
                intent.putExtra("actSourceid", Constants.loginConfig == null ? "" : Constants.loginConfig.getShopId());
                startActivity(intent);
                startAnimActivity(true);
                setResult(RESULT_OK, null);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        }, true);
    }
}
