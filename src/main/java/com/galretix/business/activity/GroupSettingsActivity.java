/*
 * Lets a merchant set up the group-buy promotion for one goods item: its display, purchase and use
 * time windows, stock, per-order limits, an open switch, a user-limit text, and a discount given
 * either as an amount off or as a discount rate. onCreate reads the goods id, the sale price and
 * any existing group-buy JSON from the launching Intent, and fills the form from that JSON.
 * Pressing the title-bar save button runs saveGroup, which checks the form and serialises it into
 * groupBuy with Gson. With no goods id, that JSON goes straight back through an EventBus event and
 * the screen closes. Otherwise it is posted to the save or edit URL, and the event is sent once
 * the server replies with a success status.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.GoodsEventType;
import com.galretix.business.model.GroupSettingsModel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CashierInputFilter;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.DateTimePickDialog;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Same object as this; the date checks use it for toasts.
     */
    Activity context;

    private RelativeLayout rlSelectStartTime;// 选择开始时间
    private RelativeLayout rlSelectEndTime;// 选择结束时间
    private RelativeLayout rlbuyStart, rlbuyEnd, rlShowStart;
    private TextView tv_limit;
    private TextView tvStartTime, tvBuyStart, tvShowStart;
    private TextView tvEndTime, tvBuyEnd;
    private EditText etStore, etMin, etMax;//库存
    private EditText et_group_settings_youhui;
    private EditText etPrice;// 价格
    private TextView tvPrice;

    private ImageView ivIsOpen;// 开启拼团
    private LinearLayout ll_limit;

    /**
     * Starts on and is flipped only through the switch icon, so the icon and this flag are always
     * updated together; saveGroup sends it as the string "true" or "false".
     */
    private boolean isOpen = true;// 是否开启
    /**
     * Holds the group-buy JSON in both directions: it is read from the Intent to fill the form,
     * overwritten by saveGroup with the Gson form of the new model, and replaced by the server's
     * data after saving a new group.
     */
    private String groupBuy = "";
    private String attrsJsonArray = "";
    /**
     * Empty means the group does not exist yet, so connGroup picks the save URL and leaves out the
     * groupId parameter; a non-empty id picks the edit URL.
     */
    private String groupId = "";
    private String goodsId = "";
    private Button btLj, btZk;
    private TextView tv_unit_price, tv_favorable_type;
    /**
     * "1" means a fixed amount off in yuan, and "2" means a discount rate typed on a 0 to 10 scale
     * but stored on a 0 to 1 scale.
     */
    private String discountType = "1";// 折扣类型
    /**
     * Sale price from the Intent; in amount mode it is the upper bound for the amount off.
     */
    private String mPrice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_group_settings);

        context = this;
        initTitleBar();
        initView();
        setOnViewListener();
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        groupBuy = intent.getStringExtra("groupBuy");
        attrsJsonArray = intent.getStringExtra("attrsJsonArray");
        //价  格
        mPrice = intent.getExtras().getString("price");
        // The sale price is only displayed when the extra is non-empty; groupBuy is parsed only
        // when present, so a new promotion opens with a blank form.
        if (!mPrice.isEmpty()) {
            tvPrice.setText("" + mPrice);
        }

        if (!TextUtils.isEmpty(groupBuy)) {
            LogUtils.error(groupBuy);
            initData();
        }
    }

    /**
     * Copies each non-empty field of the existing group-buy JSON into its view, formatting
     * timestamps with CommonUtil.formatDate1.
     */
    private void initData() {
        try {
            JSONObject groupSetJson = new JSONObject(groupBuy);
            groupId = groupSetJson.optString("groupid");
            String startTime = groupSetJson.optString("starttime");
            if (!TextUtils.isEmpty(startTime)) {
                tvStartTime.setText(CommonUtil.formatDate1(startTime));
            }
            String endTime = groupSetJson.optString("endtime");

            if (!TextUtils.isEmpty(endTime)) {
                tvEndTime.setText(CommonUtil.formatDate1(endTime));
            }

            String store = groupSetJson.optString("store");

            if (!TextUtils.isEmpty(store)) {
                etStore.setText(store);
            }
            if (!TextUtils.isEmpty(groupSetJson.optString("buyLimit"))) {
                etMax.setText(groupSetJson.optString("buyLimit"));
            }
            if (!TextUtils.isEmpty(groupSetJson.optString("buyMinimum"))) {
                etMin.setText(groupSetJson.optString("buyMinimum"));
            }
            if (!TextUtils.isEmpty(groupSetJson.optString("buyStartTime"))) {
                tvBuyStart.setText(CommonUtil.formatDate1(groupSetJson.optString("buyStartTime")));
            }
            if (!TextUtils.isEmpty(groupSetJson.optString("buyEndTime"))) {
                tvBuyEnd.setText(CommonUtil.formatDate1(groupSetJson.optString("buyEndTime")));
            }
            if (!TextUtils.isEmpty(groupSetJson.optString("previewTime"))) {
                tvShowStart.setText(CommonUtil.formatDate1(groupSetJson.optString("previewTime")));
            }
            // optBoolean yields false when the key is absent, so an old record without "open"
            // loads with the switch off.
            isOpen = groupSetJson.optBoolean("open");

            if (!isOpen) {
                ivIsOpen.setImageResource(R.drawable.ic_switch_comment_off);
            } else {
                ivIsOpen.setImageResource(R.drawable.ic_switch_comment_on);
            }
            //优惠金额
            //1 立减
            discountType = groupSetJson.getString("discountType");
            // discountType above is read with getString, so a record without it throws
            // JSONException, and the price and user-limit fields below stay unfilled.
            setDiscountType(discountType);
            String price = groupSetJson.optString("price");
            // A stored rate is on a 0 to 1 scale and is shown on a 0 to 10 scale: "0.85" becomes
            // 8.5, and "0.80" becomes 8.00 and then "8" once trailing zeros are stripped.
            if (!discountType.equals("1")) {
                price = new BigDecimal(price).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString();
            }
            if (!TextUtils.isEmpty(price)) {
                et_group_settings_youhui.setText(price);
            }
            //用户购买限制
            String limit = groupSetJson.optString("usrLimit");
            // CommonUtil.isNull wraps the user-limit text before it is shown, both here and when
            // it returns from the description screen.
            tv_limit.setText(CommonUtil.isNull(limit));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // The title-bar right text acts as the save button, and the right icon is hidden.
        setTitle("促销设置");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        iv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                saveGroup();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        rlSelectStartTime = (RelativeLayout) findViewById(R.id.rl_group_settings_select_starttime);
        rlSelectEndTime = (RelativeLayout) findViewById(R.id.rl_group_settings_select_endtime);

        rlbuyStart = (RelativeLayout) findViewById(R.id.rl_group_settings_buy_starttime);
        rlbuyEnd = (RelativeLayout) findViewById(R.id.rl_group_settings_buy_endtime);
        rlShowStart = (RelativeLayout) findViewById(R.id.rl_group_settings_show_starttime);

        tvStartTime = (TextView) findViewById(R.id.tv_group_settings_starttime);
        tvEndTime = (TextView) findViewById(R.id.tv_group_settings_endtime);
        tvBuyStart = (TextView) findViewById(R.id.tv_group_settings_startbuy);
        tvBuyEnd = (TextView) findViewById(R.id.tv_group_settings_endbuy);
        tvShowStart = (TextView) findViewById(R.id.tv_group_settings_startshow);

        etPrice = (EditText) findViewById(R.id.et_group_settings_price);

        etMax = (EditText) findViewById(R.id.et_group_settings_maxnum);
        etMin = (EditText) findViewById(R.id.et_group_settings_minnum);
        etStore = (EditText) findViewById(R.id.et_group_settings_store);

        ivIsOpen = (ImageView) findViewById(R.id.iv_group_settings_switch_isopen);
        et_group_settings_youhui = (EditText) findViewById(R.id.et_group_settings_youhui);
        tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);
        tv_favorable_type = (TextView) findViewById(R.id.tv_favorable_type);
        ll_limit = (LinearLayout) findViewById(R.id.ll_limit);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        btLj = (Button) findViewById(R.id.bt_lj);
        btZk = (Button) findViewById(R.id.bt_zk);

        tvPrice = (TextView) findViewById(R.id.tv_price);
        // The default discount type is "1", so the input starts with the amount filter that
        // setDiscountType also applies in amount mode.
        setInoytFilter(2);
    }

    /**
     * 设置监听事件
     */
    private void setOnViewListener() {
        // Each date row and the buttons share the single onClick dispatcher below.
        rlSelectStartTime.setOnClickListener(this);
        rlSelectEndTime.setOnClickListener(this);
        rlbuyStart.setOnClickListener(this);
        rlbuyEnd.setOnClickListener(this);
        rlShowStart.setOnClickListener(this);

        ivIsOpen.setOnClickListener(this);
        ll_limit.setOnClickListener(this);
        btLj.setOnClickListener(this);
        btZk.setOnClickListener(this);
    }

    /**
     * Maps the server's open value to the switch: "0" turns it on, and any other value, including
     * an empty string, turns it off.
     */
    private void setOpenGroup(String open) {
        if (open.equals("0")) {
            isOpen = true;
            ivIsOpen.setImageResource(R.drawable.ic_switch_comment_on);
        } else {
            isOpen = false;
            ivIsOpen.setImageResource(R.drawable.ic_switch_comment_off);
        }
    }

    /**
     * 开启关闭拼团
     */
    private void toggleOpen() {
        // Flips isOpen and swaps the switch icon to match, so the value saved always reflects what
        // the user sees.
        if (isOpen) {
            isOpen = false;
            ivIsOpen.setImageResource(R.drawable.ic_switch_comment_off);
        } else {
            isOpen = true;
            ivIsOpen.setImageResource(R.drawable.ic_switch_comment_on);
        }
    }

    /**
     * Converts the current text with CommonUtil.stringToFormat and opens a DateTimePickDialog that
     * writes its result into the given TextView.
     */
    private void selectDatetime(String initDatetime, TextView tvDatetime) {
        String d = CommonUtil.stringToFormat(initDatetime);
        DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(this, d);
        dateTimePicKDialog.dateTimePicKDialog(tvDatetime);
    }

    /**
     * Fills the time, amount, stock and open-switch fields from a group object returned by the
     * server, and records its groupid so a later save goes to the edit URL.
     */
    private void initGroupData(JSONObject dataJson) {

        groupId = dataJson.optString("groupid");
        String startTime = dataJson.optString("starttime");
        String endTime = dataJson.optString("endtime");
        String price = dataJson.optString("price");
        String store = dataJson.optString("store");

        String open = dataJson.optString("open");

        tvStartTime.setText(CommonUtil.formatDate1(startTime));
        tvEndTime.setText(CommonUtil.formatDate1(endTime));
        et_group_settings_youhui.setText(price);
        etStore.setText(store);
        setOpenGroup(open);
    }

    /**
     * 促销设置-保存促销设置
     */
    private void connSaveGroupService(HashMap<String, String> params, String url) {

        // 网络连接
        showDialog1();
        // The progress dialog shown above is closed in every branch of the callback, including a
        // failed request or unparseable JSON, because dismiss1 runs after the whole if/else.
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int mstate, String response) {
                        if (mstate == 0) {
                            if (!response.equals("")) {
                                try {

                                    JSONObject resultJson = new JSONObject(
                                            response);
                                    String type = resultJson.optString("type");
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.optInt("status");
                                    // Success is status 0. For a new group (empty groupId) the
                                    // server's data replaces groupBuy, so the event carries the
                                    // server's version; when editing, the locally built JSON is
                                    // kept.
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            String data = resultJson.optJSONObject("data").toString();
                                            if (TextUtils.isEmpty(groupId)) {
                                                groupBuy = data;
                                            }
                                            postEventGroup();
                                        } else if (type.equals("string")) {
                                            String data = resultJson.optString("data");
                                            if (TextUtils.isEmpty(groupId)) {
                                                groupBuy = data;
                                            }
                                            postEventGroup();
                                        } else if (type.equals("array")) {

                                        }
                                    } else {
                                        // A non-zero status shows the server's msg, and the form
                                        // stays open so the user can correct it.
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), response);
                        }
                        dismiss1();
                    }
                });

    }

    private void connGroupGetService(HashMap<String, String> params, String url) {

        // 网络连接
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int mstate, String response) {
                        if (mstate == 0) {
                            if (!response.equals("")) {
                                try {

                                    JSONObject resultJson = new JSONObject(
                                            response);
                                    String type = resultJson.optString("type");
                                    String msg = resultJson.optString("msg");
                                    // getInt throws when status is missing, which falls into the
                                    // catch and only prints the error.
                                    int status = resultJson.getInt("status");
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject dataJson = resultJson
                                                    .getJSONObject("data");
                                            initGroupData(dataJson);
                                        } else if (type.equals("string")) {
                                            resultJson.optString("data");
                                        } else if (type.equals("array")) {

                                        }
                                    } else {
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), response);
                        }
                        dismiss1();
                    }
                });

    }

    /**
     * Sends the token, goods id and the groupBuy JSON built by saveGroup; groupId is added only
     * for an existing group.
     */
    private void connGroup() {
        // 群组
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        if (!TextUtils.isEmpty(groupId)) {
            requestParams.put("groupId", groupId);

        }
        requestParams.put("goodsId", goodsId);
        requestParams.put("groupBuy", groupBuy);
        // The same emptiness test decides the endpoint: edit for an existing group, save for a new
        // one.
        if (!TextUtils.isEmpty(groupId)) {
            connSaveGroupService(requestParams, Constants.WEB_GROUP_EDIT_URL);
        } else {
            connSaveGroupService(requestParams, Constants.WEB_SAVEGROUP_URL);
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast: the three
     * purchase and display times, the two use times, the discount, the stock, and then the limits.
     * Only when all pass does it build the JSON and either return it by event or post it.
     */
    private void saveGroup() {

        String store = etStore.getText().toString().trim();

        String starttime = tvStartTime.getText().toString();

        String endtime = tvEndTime.getText().toString();
        String buyTime = tvBuyStart.getText().toString();
        String buyEnd = tvBuyEnd.getText().toString();
        String showStart = tvShowStart.getText().toString();
        String maxNum = etMax.getText().toString().trim();
        String minNum = etMin.getText().toString().trim();
        String open = String.valueOf(isOpen);
        //客户购买限制
        String usrLimit = CommonUtil.getText(tv_limit);
        // Only emptiness is checked here; the order between the times is enforced earlier, when
        // each time is picked.
        if (TextUtils.isEmpty(showStart)) {
            MyToast.showToast(this, "请选择展示开始时间");
            return;
        }
        if (TextUtils.isEmpty(buyTime)) {
            MyToast.showToast(this, "请选择购买开始时间");
            return;
        }
        if (TextUtils.isEmpty(buyEnd)) {
            MyToast.showToast(this, "请选择购买结束时间");
            return;
        }
        if (TextUtils.isEmpty(starttime)) {
            MyToast.showToast(this, "请选择使用开始时间");
            return;
        }

        if (TextUtils.isEmpty(endtime)) {
            MyToast.showToast(this, "请选择使用结束时间");
            return;
        }
        String price1 = et_group_settings_youhui.getText().toString().trim();
        // A value ending in a dot, such as "12.", is rejected before any numeric comparison.
        if (price1.length() > 0) {
            if (".".equals(price1.substring(price1.length() - 1, price1.length()))) {
                MyToast.showToast(this, "最后一位不能为小数点");
                return;
            }
        }
        //防止转化失败
        try {
            //立减
            if (discountType.equals("1")) {
                // In amount mode the amount must be present, at least 0 and no more than mPrice.
                // For example, with mPrice "100", "100" passes and "100.01" is rejected.
                if (price1.equals("")) {
                    MyToast.showToast(this, "请输入优惠金额");
                    return;
                }
                if (CommonUtil.moneyCompare(price1, "0").equals("<")) {
                    MyToast.showToast(this, "优惠金额不能小于0");
                    return;
                }

                if (CommonUtil.moneyCompare(price1, mPrice + "").equals(">")) {
                    MyToast.showToast(this, "优惠金额不能大于销售金额");
                    return;

                }
                // 验证小数点
                if (!TextUtils.isEmpty(price1)) {
                    // The integer part may have at most 8 digits: 123456789 and 123456789.5 are
                    // rejected.
                    if (price1.split("\\.", -1)[0].length() > 8) {
                        MyToast.showToast(this, "优惠金额整数位不能超过8位");
                        et_group_settings_youhui.setSelection(price1.length());
                        return;
                    }

                }
                // price 不转换
            } else {
                // The accepted rate range is above 0 up to 10 inclusive, compared before scaling.
                if (!CommonUtil.moneyCompare(price1, "0").equals(">")) {
                    MyToast.showToast(this, "折扣率必须大于0");
                    return;
                }
                if (CommonUtil.moneyCompare(price1, "10").equals(">")) {
                    MyToast.showToast(this, "折扣率不能大于10");
                    return;
                }
                // The 0 to 10 rate is scaled to 0 to 1 before saving: 8.5 becomes 0.85 through
                // CommonUtil.convert, which is the reverse of the ×10 applied in initData.
                price1 = CommonUtil.convert(Double.valueOf(price1) / 10);
            }


        } catch (Exception e) {
            // Any exception from the comparisons or the conversion, such as text that cannot be
            // parsed, ends the save with a format message for the current discount type.
            if (discountType.equals("1")) {
                MyToast.showToast(this, "输入的优惠金额格式有误");
            } else {
                MyToast.showToast(this, "输入的折扣率格式有误");
            }
            return;
        }
        // An empty stock shows a toast, and the if/else form means nothing below runs.
        if (store.equals("")) {
            MyToast.showToast(this, "请输入促销库存");
        } else {
            if (maxNum.isEmpty() || maxNum.length() < 1) {

                // An empty maximum is saved as "0", which the checks below treat as no upper
                // limit.
                maxNum = "0";
            }
            // The minimum must be a number of at least 1, read through JsonUtil.getInteger.
            if (TextUtils.isEmpty(minNum) || JsonUtil.getInteger(minNum) < 1) {
                MyToast.showToast(this, "请输入最低限制");
                return;
            } else {
                // 最低限制不能超过库存
                if (Integer.parseInt(minNum) > Integer.parseInt(store)) {
                    MyToast.showToast(this, "购买最低限制不能超过库存");
                    return;
                }
                // Integer.parseInt on stock and limits is outside the try block above, so
                // non-numeric or too-large values are not caught here. With store 50, a minimum of
                // 60 is rejected, and a maximum of "0" always passes.
                if (Integer.parseInt(maxNum) > Integer.parseInt(store)) {
                    MyToast.showToast(this, "购买最高限制不能超过库存");
                    return;
                }
                // The max-versus-min check is skipped when the maximum field is "0" or blank; with
                // max 3 and min 5 the save is refused.
                if (!CommonUtil.getEdit(etMax).equals("0") && !CommonUtil.getEdit(etMax).equals("")) {
                    if (Integer.parseInt(CommonUtil.getEdit(etMax)) < Integer.parseInt(CommonUtil.getEdit(etMin))) {
                        MyToast.showToast(this, "购买最高限制必须大于最低限制");
                        return;
                    }
                }
            }
            // 保存到实体类
            GroupSettingsModel groupModel = new GroupSettingsModel(groupId,
                    price1, store, starttime, endtime, open,
                    showStart, buyTime, buyEnd, maxNum, minNum, discountType, usrLimit);
            HashMap<String, GroupSettingsModel> mapAttr = new HashMap<String, GroupSettingsModel>();
            mapAttr.put("groupBuy", groupModel);
            // 把groupModel转成String
            Gson gson = new Gson();
            // The model is serialised alone; mapAttr above is filled but not used in what is sent.
            groupBuy = gson.toJson(groupModel);

            // Without a goods id there is nothing to save on the server yet, so the JSON goes back
            // by event with type "2" and the screen closes.
            if (TextUtils.isEmpty(goodsId)) {
                GoodsEventType goodsEvent = new GoodsEventType("2", groupBuy);
                EventBus.getDefault().post(goodsEvent);
                finish();
            } else {
                connGroup();
            }
        }
    }

    /**
     * Sends the current groupBuy with event type "2" and closes the screen; it is called only
     * after a successful server reply.
     */
    private void postEventGroup() {
        GoodsEventType goodsEvent = new GoodsEventType("2", groupBuy);
        EventBus.getDefault().post(goodsEvent);
        finish();
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        // Each date row passes its own TextView and the TextView whose time acts as its lower
        // bound; the display start has none and can be any time.
        switch (v.getId()) {
            case R.id.rl_group_settings_show_starttime:
                setTextDate(tvShowStart, null);
                break;
            case R.id.rl_group_settings_buy_starttime:
                //要小于右边  未设置时可以任意选
                setTextDate(tvBuyStart, tvShowStart);
                break;
            case R.id.rl_group_settings_buy_endtime:
                // 要大于左边
                setTextDate(tvBuyEnd, tvBuyStart);
                break;
            case R.id.rl_group_settings_select_starttime:
                // 要大于左边
                //要小于右边
                setTextDate(tvStartTime, tvBuyStart);
                break;
            // Use end is bounded here by the display start; the checks in setDateText also compare
            // it with the purchase end and the use start.
            case R.id.rl_group_settings_select_endtime:
                // 要大于左边
                setTextDate(tvEndTime, tvShowStart);
                break;
            case R.id.bt_lj:
                // Switching discount type clears the entered value, because an amount and a rate
                // use different scales and filters; pressing the active type does nothing.
                if (!discountType.equals("1")) {
                    discountType = "1";
                    et_group_settings_youhui.setText("");
                    setDiscountType(discountType);
                }
                break;
            case R.id.bt_zk:
                if (!discountType.equals("2")) {
                    discountType = "2";
                    et_group_settings_youhui.setText("");
                    setDiscountType(discountType);
                }
                break;
            case R.id.ll_limit:
                // Opens the description editor with the current user-limit text and request code
                // 33; onActivityResult takes the edited text back.
                Intent intent2 = new Intent(this, BusinessDescActivity.class);
                intent2.putExtra("desc", CommonUtil.getText(tv_limit));
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, 33);
                startAnimActivity(true);
                break;
            case R.id.iv_group_settings_switch_isopen:
                toggleOpen();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 33:
                // Only a result code of 33 updates the limit text, so backing out of the editor
                // keeps the old value.
                if (requestCode == 33 && resultCode == 33) {
                    tv_limit.setText(CommonUtil.isNull(data.getStringExtra("desc")));
                }
                break;
        }
    }

    /**
     * 设置金额限制
     */
    private void setInoytFilter(int length) {
        // The amount field gets a new CashierInputFilter each time, with 2 as the second argument
        // in amount mode and 3 in discount mode, replacing any earlier filter.
        InputFilter[] inputFilter = {new CashierInputFilter(99999999L, length)};
        et_group_settings_youhui.setFilters(inputFilter);
    }

    /**
     * 设置折扣类型
     */
    private void setDiscountType(String discountType) {
        // Changes the hint, the unit sign, the label and the highlighted button together, so the
        // input always shows which scale is active.
        if (discountType.equals("1")) {
            setInoytFilter(2);
            et_group_settings_youhui.setHint("立减价格");
            tv_unit_price.setText("¥");
            tv_favorable_type.setText("优惠金额");
            btLj.setBackgroundResource(R.drawable.bg_btn_blue);
            btLj.setTextColor(getResources().getColor(R.color.tv_order_blue));
            btZk.setBackgroundResource(R.drawable.bg_btn_grey);
            btZk.setTextColor(getResources().getColor(R.color.tv_color3));
        } else {
            setInoytFilter(3);
            et_group_settings_youhui.setHint("折扣比例");
            tv_unit_price.setText("折");
            tv_favorable_type.setText("优惠折扣");
            btLj.setBackgroundResource(R.drawable.bg_btn_grey);
            btLj.setTextColor(getResources().getColor(R.color.tv_color3));
            btZk.setBackgroundResource(R.drawable.bg_btn_blue);
            btZk.setTextColor(getResources().getColor(R.color.tv_order_blue));
        }
    }

    //设置时间
    void setDateText(TextView view) {
        // Re-checks four time pairs after each pick: buy end before use end, display start before
        // buy start, buy start before buy end, and use start before use end. A pair is checked
        // only when both values are set, and any failure clears the view that was just picked.
        if (!TextUtils.isEmpty(tvBuyEnd.getText().toString())
                && !TextUtils.isEmpty(tvEndTime.getText().toString())) {
            if (!CommonUtil.getStartVSEndTime(this, tvBuyEnd, tvEndTime)) {
                MyToast.showToast(context, "使用结束时间不能小于购买结束时间");
                view.setText("");
            }
        }


        if (!TextUtils.isEmpty(tvShowStart.getText().toString())
                && !TextUtils.isEmpty(tvBuyStart.getText().toString())) {

            if (!CommonUtil.getStartVSEndTime(this, tvShowStart, tvBuyStart)) {
                MyToast.showToast(context, "购买开始时间不能小于展示开始时间");
                view.setText("");
            }
        }

        if (!TextUtils.isEmpty(tvBuyStart.getText().toString())
                && !TextUtils.isEmpty(tvBuyEnd.getText().toString())) {
            if (!CommonUtil.getStartVSEndTime(this, tvBuyStart, tvBuyEnd)) {
                MyToast.showToast(context, "购买结束时间不能小于购买开始时间");
                view.setText("");
            }
        }
        if (!TextUtils.isEmpty(tvStartTime.getText().toString())
                && !TextUtils.isEmpty(tvEndTime.getText().toString())) {

            if (!CommonUtil.getStartVSEndTime(this, tvStartTime, tvEndTime)) {
                MyToast.showToast(context, "使用结束时间不能小于使用开始时间");
                view.setText("");
            }
        }
    }

    void setTextDate(final TextView view, final TextView left) {

        DateUtils.ChooseDataHourMinute(this, view, new DateSelectCallBack() {
            @Override
            public void setDate(String time) {
                // Tests the picked field against its lower bound before accepting the pick. When
                // it fails, the field is cleared instead of keeping an out-of-order time.
                if (CommonUtil.getStartVSEndTime(GroupSettingsActivity.this, left, view)) {
                    String date = time;
                    if (!date.isEmpty()) {
                        // A non-empty pick is turned into a timestamp with getTimeLong and
                        // formatted back with formatDate before the seconds are appended.
                        time = CommonUtil.formatDate(CommonUtil.getTimeLong(date) + "");
                    }
                    // Seconds are always written as ":00", so a pick of 10:30 is stored as
                    // 10:30:00.
                    view.setText(time + ":00");
                } else {
                    view.setText("");
                }
                // Runs after every pick, accepted or cleared, so the new value is also compared
                // with the fields that are not its direct bound.
                setDateText(view);
            }

            @Override
            public void cancle() {

            }
        });
    }


}
