/*
 * Shows one food order and lets the user act on it, in one of two modes chosen by the extendCode
 * extra: "dinnerorder" for reservations, and any other value for dish orders. onCreate sets the
 * title and default visibility for the mode, and every onResume reloads the order through
 * connOrderDetail. Its callback parses the reply and hands the data object to dealJson, which
 * fills the views and shows or hides action buttons from the order's handler map. Button handlers
 * send an operation through connOperationOrder, and a successful string reply reloads the order so
 * the screen reflects its new state. extendCode, orderId and foodOrderDetail are the state all
 * these paths share.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.adapter.FoodGalleryAdapter;
import com.galretix.business.adapter.GalleryClickCallback;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.FoodOrderDetail;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点菜/预定订单确认页
 */
public class FoodOrderDetailActivity extends BaseActivity {


    @Bind(R.id.tv_order_detail_getMode)
    TextView tvOrderDetailGetMode;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_timeYY)
    TextView tvTime;
    @Bind(R.id.tv_peopleNum)
    TextView tvPeopleNum;

    @Bind(R.id.tv_nameTel)
    TextView tvNameTel;
    @Bind(R.id.tv_order_detail_buyerMsg)
    TextView tvOrderDetailBuyerMsg;
    @Bind(R.id.tv_order_detail_pay)
    TextView tvOrderDetailPay;
    @Bind(R.id.et_order_detail_pay)
    TextView etOrderDetailPay;
    @Bind(R.id.btn_modifyCD)
    Button btnModifyCD;
    @Bind(R.id.recycler_cd)
    MyGridView recyclerCd;
    @Bind(R.id.btn_sh)
    Button btnSh;
    @Bind(R.id.btn_yz)
    Button btnYz;
    @Bind(R.id.btn_wz)
    Button btnWz;
    @Bind(R.id.ll_status)
    LinearLayout llStatus;

    @Bind(R.id.bt_sure)
    SpecialButton btSure;
    @Bind(R.id.view_peopleNum)
    View viewPeopleNum;
    @Bind(R.id.rl_ydFood)
    RelativeLayout rlYdFood;
    @Bind(R.id.rl_status)
    RelativeLayout rlStatus;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_createTime)
    TextView tvCreateTime;
    @Bind(R.id.tv_createTimeLine)
    View tvCreateTimeLine;
    @Bind(R.id.view_title)
    View viewTitle;
    /**
     * Mode key read once in onCreate. Every branch compares it with "dinnerorder", so it must be
     * non-null before any of them run.
     */
    private String extendCode;
    String orderId;
    /**
     * Null until the first detail reply is parsed. telephoneClick checks for that, and dealJson
     * replaces the object on each reload.
     */
    FoodOrderDetail foodOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_food_order_detail);
        // Binding must follow setContentLayout so the ids can be found, and must precede the
        // visibility calls below that use the fields.
        ButterKnife.bind(this);
        hidebtn_right();
        extendCode = getIntent().getStringExtra("extendCode");
        orderId = getIntent().getStringExtra("orderId");
        // Reservation mode hides the confirm button. Order mode shows it and hides the people
        // count, its divider and the status button row. dealJson may change some of these once
        // data arrives.
        if (extendCode.equals("dinnerorder")) {
            setTitle("预定确认");
            btSure.setVisibility(View.GONE);
        } else {
            setTitle("点菜确认");
            btSure.setVisibility(View.VISIBLE);
            tvPeopleNum.setVisibility(View.GONE);
            viewPeopleNum.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the order after returning from the
        // screen started by modifyClick.
        connOrderDetail();
    }

    /**
     * operation is the string a button passes: process, confirm or cancel. The token and orderId
     * go with every request.
     */
    public void connOperationOrder(String operation) {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        //公共字段
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("orderId", orderId);
        requestParams.put("operation", operation);
        connOrderOperationService(requestParams, Constants.WEB_ORDER_OPERATION_URL);
    }

    private void connOrderOperationService(HashMap<String, String> params, String url) {
        // The progress dialog is dismissed first thing in the callback, on both the success and
        // the error path.
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int type, String data) {
                        dialog1.dismiss();
                        // type 0 means the request itself completed. Any other type carries error
                        // text in data, which is shown as a toast. An empty body is ignored with
                        // no message.
                        if (type == 0) {
                            if (!data.equals("")) {
                                try {
                                    JSONObject json = new JSONObject(data);
                                    String msg = json.optString("msg");
                                    // getInt throws when status is missing; that lands in the
                                    // catch block and shows nothing.
                                    int status = json.getInt("status");
                                    String str = json.optString("type");
                                    if (status == 0) {
                                        // Only a string reply reloads the order and shows its data
                                        // as a toast, which brings the buttons and status in line
                                        // with the new state.
                                        if (str.equals("object")) {

                                            json.getJSONObject("data");
                                        } else if (str.equals("string")) {
                                            String data1 = json.optString("data");
                                            connOrderDetail();
                                            MyToast.showToast(getApplicationContext(), data1);
                                        } else if (str.equals("array")) {
                                            json.getJSONArray("data");
                                        }
                                    } else {
                                        // A non-zero status shows the server's msg.
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), data);//连接错误
                        }
                    }
                });

    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Each status button maps to one operation: btn_sh sends process, btn_yz and bt_sure send
     * confirm, and btn_wz sends cancel.
     */
    @OnClick(R.id.btn_sh)
    public void shClick() {
        connOperationOrder("process");
    }

    @OnClick(R.id.btn_yz)
    public void yzClick() {
        connOperationOrder("confirm");
    }

    @OnClick(R.id.btn_wz)
    public void wzClick() {
        connOperationOrder("cancel");
    }

    @OnClick(R.id.btn_modifyCD)
    public void modifyClick() {
        // Reservations open CustomerYDAcitiviy with the order id. Dish orders open
        // AuthShopActivity on the login config's modify-menu URL, with the id appended as a query;
        // for id 123 that is the base URL plus "?orderId=123".
        if (extendCode.equals("dinnerorder")) {
            Intent intent = new Intent(FoodOrderDetailActivity.this, CustomerYDAcitiviy.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(FoodOrderDetailActivity.this, AuthShopActivity.class);
            intent.putExtra("url", Constants.loginConfig.getModifymenu() + "?orderId=" + orderId);
            startActivity(intent);
        }
        startAnimActivity(true);
    }

    @OnClick(R.id.bt_sure)
    public void sureClick() {
        connOperationOrder("confirm");
    }

    @OnClick(R.id.tv_nameTel)
    public void telephoneClick() {
        // Before the first reply arrives there is no phone number, so the tap is ignored.
        if (foodOrderDetail == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent telIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + foodOrderDetail.getTel()));
        startActivity(telIntent);
    }


    private void connOrderDetailService(HashMap<String, String> params, String url) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int type, String data) {
                if (type == 0) {
                    if (!data.equals("")) {

                        try {
                            JSONObject json = new JSONObject(data);
                            String msg = json.optString("msg");
                            // optInt gives 0 when status is absent, so a reply without it takes
                            // the success branch.
                            int status = json.optInt("status");
                            String str = json.optString("type");
                            if (status == 0) {
                                if (str.equals("object")) {
                                    JSONObject msgJson = json
                                            .optJSONObject("data");
                                    // An empty data object shows a not-found toast and leaves the
                                    // screen as it was, so values from an earlier load stay.
                                    if (msgJson.length() > 0) {
                                        dealJson(msgJson.toString());
                                    } else {
                                        MyToast.showToast(getApplicationContext(),
                                                "未找到相关信息");
                                    }

                                } else if (str.equals("string")) {
                                    json.optString("data");

                                } else if (str.equals("array")) {
                                    json.optJSONArray("data");

                                }
                            } else {
                                MyToast.showToast(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(getApplicationContext(), data);// 连接错误
                }
            }

        });
    }


    private void dealJson(String msgJson) {
        // Each reload replaces the whole model. Views not set below keep their text from the
        // previous load.
        foodOrderDetail = GsonUtils.fromJson(msgJson, FoodOrderDetail.class);
        if (extendCode.equals("dinnerorder")) {
            // The handler map lists actions, and an empty value means that action is not offered.
            // In reservation mode, for example, cancel mapped to "" hides the status row and the
            // modify button and shows the pay text. A non-empty cancel shows them and lets process
            // decide btnSh. A missing key leaves visibility as onCreate set it.
            if (foodOrderDetail.getHandler().containsKey("cancel")) {
                if (TextUtils.isEmpty(foodOrderDetail.getHandler().get("cancel"))) {
                    llStatus.setVisibility(View.GONE);
                    btnModifyCD.setVisibility(View.GONE);
                    etOrderDetailPay.setVisibility(View.VISIBLE);
                    btnYz.setVisibility(View.GONE);

                } else {
                    llStatus.setVisibility(View.VISIBLE);
                    btnModifyCD.setVisibility(View.VISIBLE);
                    btnYz.setVisibility(View.VISIBLE);
                    etOrderDetailPay.setVisibility(View.GONE);
                    if (foodOrderDetail.getHandler().containsKey("process")) {
                        if (TextUtils.isEmpty(foodOrderDetail.getHandler().get("process"))) {
                            btnSh.setVisibility(View.GONE);
                        } else {
                            btnSh.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        if (!extendCode.equals("dinnerorder")) {
            // Dish orders follow the same pattern with confirm: an empty value hides the confirm
            // and modify buttons and shows the pay text.
            if (foodOrderDetail.getHandler().containsKey("confirm")) {
                if (TextUtils.isEmpty(foodOrderDetail.getHandler().get("confirm"))) {
                    btSure.setVisibility(View.GONE);
                    btnModifyCD.setVisibility(View.GONE);
                    etOrderDetailPay.setVisibility(View.VISIBLE);
                } else {
                    btSure.setVisibility(View.VISIBLE);
                    btnModifyCD.setVisibility(View.VISIBLE);
                    etOrderDetailPay.setVisibility(View.GONE);
                }
            }
        }

        if (extendCode.equals("dinnerorder")) {
            if (!TextUtils.isEmpty(foodOrderDetail.getExtend().getExtend().getDinnerDesc())) {
                // Html.fromHtml renders the label in the default colour and the value in grey
                // through the font tag.
                tvTitle.setText(Html
                        .fromHtml(
                                "预约主题：<font color=#666666>" + CommonUtil.isNull(foodOrderDetail.getExtend().getExtend().getDinnerDesc()) + "</font>"
                        ));
            }
        } else {
            tvTitle.setText(Html.fromHtml(
                    "点菜桌号：<font color=#666666>" + CommonUtil.isNull(foodOrderDetail.getExtend().getExtend().getDinnerTable()) + "</font>"));
        }
        // Only reservations show the creation-time row and its divider; in dish mode they keep the
        // layout's default.
        if (extendCode.equals("dinnerorder")) {
            if (!TextUtils.isEmpty(foodOrderDetail.getExtend().getExtend().getCreateTime())) {
                tvCreateTime.setVisibility(View.VISIBLE);
                tvCreateTimeLine.setVisibility(View.VISIBLE);
                tvCreateTime.setText(Html.fromHtml(
                        "下单时间：<font color=#666666>" + CommonUtil.formatDate(foodOrderDetail.getExtend().getExtend().getCreateTime()) + "</font>"));
            }
            if (!TextUtils.isEmpty(foodOrderDetail.getExtend().getExtend().getDinnerTime())) {
                tvTime.setText(Html.fromHtml(
                        "预约时间：<font color=#666666>" + CommonUtil.formatDate(foodOrderDetail.getExtend().getExtend().getDinnerTime()) + "</font>"));
            }
        } else {
            if (!TextUtils.isEmpty(foodOrderDetail.getExtend().getExtend().getCreateTime())) {
                // In dish mode tvTime carries the creation time, while in reservation mode it
                // carries the booked dinner time.
                tvTime.setText(Html.fromHtml(
                        "点菜时间：<font color=#666666>" + CommonUtil.formatDate(foodOrderDetail.getExtend().getExtend().getCreateTime() + "") + "</font>"));
            } else {
                tvTime.setText("点菜时间:");
            }
        }

        if (!TextUtils.isEmpty(foodOrderDetail.getOrderamount())) {
            // The amount gets its own highlight colour and is followed by the unit 元.
            tvAmount.setText(Html.fromHtml(
                    "订单金额：<font color=#ff6633>" + foodOrderDetail.getOrderamount() + "</font>元"));
        }
        // Set in both modes, though order mode hid this view in onCreate.
        tvPeopleNum.setText("人数: " + foodOrderDetail.getExtend().getExtend().getDinnerNum() + "人");
        // Name and phone are joined with a colon, and an empty part becomes "", so a missing name
        // shows as ":" followed by the number.
        tvNameTel.setText((TextUtils.isEmpty(foodOrderDetail.getExtend().getExtend().getDinnerName()) ? "" :
                foodOrderDetail.getExtend().getExtend().getDinnerName()) + ":" + (TextUtils.isEmpty(foodOrderDetail.getTel()) ? "" :
                foodOrderDetail.getTel()));


        if (!TextUtils.isEmpty(foodOrderDetail.getTobuyer())) {
            tvOrderDetailBuyerMsg.setText(foodOrderDetail.getTobuyer());
        }




        // The dish grid and its section appear only when the order has at least one good; a null
        // or empty list hides both.
        if (foodOrderDetail.getGoods() != null && foodOrderDetail.getGoods().size() > 0) {
            recyclerCd.setVisibility(View.VISIBLE);
            rlYdFood.setVisibility(View.VISIBLE);
            recyclerCd.setAdapter(new FoodGalleryAdapter(this, foodOrderDetail.getGoods(), new GalleryClickCallback() {
                @Override
                public void click(String num) {

                }
            }));
        } else {
            rlYdFood.setVisibility(View.GONE);
            recyclerCd.setVisibility(View.GONE);
        }





        // The order status text goes into tvOrderDetailGetMode. An empty status leaves the
        // previous text.
        if (!TextUtils.isEmpty(foodOrderDetail.getOrderstatus())) {
            tvOrderDetailGetMode.setText(foodOrderDetail.getOrderstatus());
        }
    }


    /**
     * Builds the detail request from the shared token and orderId. connOrderDetailService handles
     * the reply asynchronously and shows no progress dialog.
     */
    private void connOrderDetail() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        //公共字段
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("orderId", orderId);
        connOrderDetailService(requestParams, Constants.WEB_ORDER_DETAIL_URL);
    }

}
