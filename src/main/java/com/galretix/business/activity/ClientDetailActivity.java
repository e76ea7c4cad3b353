/*
 * Shows one customer's profile, taken from intent extras, above a paged list of that customer's
 * orders fetched from the server. clientDetail sends the token, the current page and the user id.
 * Its callback appends each page of orders to lisDetailOrders, and setAdapter displays them.
 * Pull-to-refresh resets the list, the page and the adapter before asking for page 1 again. Load
 * more increments pageNo before the request, so a failure steps it back. Tapping an order opens
 * OrderDetailActivity with that order's id.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.ClientDetailAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.CustomerDetail;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情
 */

public class ClientDetailActivity extends BaseActivity {
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvMoney;
    private TextView tvOrderCount;
    private XListView lvOrder;
    /**
     * Collects orders across pages; replaced with a new list on refresh.
     */
    private ArrayList<CustomerDetail.ResultEntity> lisDetailOrders = new ArrayList<>();
    private ClientDetailAdapter adapter;
    String userId;
    String imageUrl;
    String count;
    /**
     * Page to request next; starts at 1.
     */
    int pageNo =1;
    TextView tv_allCount ;
    String tel;
    String amount;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_client_detail);
        userId = getIntent().getStringExtra("userId");
        imageUrl = getIntent().getStringExtra("imageUrl");
        tel = getIntent().getStringExtra("tel");
        amount = getIntent().getStringExtra("amount");
        count = getIntent().getStringExtra("count");
        userName = getIntent().getStringExtra("userName");
        initTitleBar();
        initView();
        setOnViewListener();
        clientDetail();
    }

    private void initTitleBar() {
        setTitle("客户订单");
        hidebtn_right();
    }

    private void initView() {
        ivImage = (ImageView) findViewById(R.id.iv_client_detail_image);
        tvName = (TextView) findViewById(R.id.tv_client_detail_name);
        tvPhone = (TextView) findViewById(R.id.tv_client_detail_tel);
        tvMoney = (TextView) findViewById(R.id.tv_client_detail_money);
        tvOrderCount = (TextView) findViewById(R.id.tv_client_detail_orderCount);
        lvOrder = (XListView) findViewById(R.id.lv_client_detail_order);
        tv_allCount = (TextView) findViewById(R.id.tv_allCount);
        // Enabled at first, then set from the server's isNext flag after each page arrives.
        lvOrder.setPullLoadEnable(true);
        lvOrder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                clearData();
                clientDetail();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; an error response rolls it back.
                pageNo++;
                clientDetail();
            }
        });
        ImageLoader.getInstance().displayImage(CommonUtil.isNull(imageUrl), ivImage, MyApplication.getHeadImageOptions());


        // A header field keeps its layout text when its extra is missing or empty.
        if (!TextUtils.isEmpty(userName)){
            tvName.setText(userName);
        }
        if (!TextUtils.isEmpty(tel)){
            tvPhone.setText(tel);
        }
        if (!TextUtils.isEmpty(amount)){
            tvMoney.setText(amount);
        }
        if (!TextUtils.isEmpty(count)){
            tvOrderCount.setText(count);
        }

    }


    private void clearData() {
            // A new list and a null adapter make the next setAdapter build a fresh adapter, so
            // rows from before the refresh are not shown.
            lisDetailOrders = new ArrayList<>();
            pageNo = 1;
            adapter = null;
    }
    private void setOnViewListener() {
    }
    private void setAdapter() {
            // The first call creates the adapter; later calls hand it the same list after rows
            // have been appended.
            if (adapter == null) {
                adapter = new ClientDetailAdapter(this, lisDetailOrders);
                lvOrder.setAdapter(adapter);
            } else {
                adapter.setData(lisDetailOrders);
            }
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than list indexes because the list's header row
                // takes position 0.
                int  orderId = lisDetailOrders.get(position-1).getOrderId();
                Intent intent = new Intent(ClientDetailActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderId",""+orderId);
                startActivity(intent);
                startAnimActivity(true);
            }
        });
    }
    private void clientDetail() {
        HashMap<String, String> params = new HashMap<>();
        // Each call asks for the page held in pageNo; clientDetail itself only lowers pageNo,
        // after a failure.
        params.put("t", Constants.TOKEN);
        params.put("pageNo",pageNo+"");
        params.put("userId",userId);
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.USER_ORDER_DETAIL,params , new AsyncRequestCallback() {
            @Override
            public void requestResult(int code, String result) {
                // A code of 0 means the request completed; any other code carries an error text,
                // which is shown as a toast.
                if (code == 0) {
                    // Both loading indicators are stopped, whichever gesture started the request.
                    lvOrder.stopRefresh();
                    lvOrder.stopLoadMore();
                    if (!result.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String msg = resultJson.optString("msg");
                            int status = resultJson.optInt("status");
                            String type = resultJson.optString("type");
                            if (status == 0) {
                                if (type.equals("object")) {
                                    JSONObject dataJson = resultJson.optJSONObject("data");
                                    // A non-empty data object is a page of orders; isNext decides
                                    // whether load more stays available.
                                    if (dataJson.length() > 0) {
                                        initCouponData(dataJson);
                                        boolean isNext = dataJson.optBoolean("isNext");
                                        if (!isNext) {
                                            lvOrder.setPullLoadEnable(false);
                                        } else {
                                            lvOrder.setPullLoadEnable(true);
                                        }
                                    } else  if (lisDetailOrders == null || lisDetailOrders.isEmpty()) {
                                            MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                            clearData();
                                            lvOrder.setPullLoadEnable(false);
                                            setAdapter();
                                       }
                                } else if (type.equals("string")) {
                                    String strData = resultJson.optString("data");
                                } else if (type.equals("array")) {
                                    JSONArray arrayData = resultJson.optJSONArray("data");
                                }
                            } else {
                                // A failed page steps back so the next load more asks for it
                                // again: if page 3 fails, pageNo returns to 2 and the next attempt
                                // requests 3. Page 1 is never decremented.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                MyToast.showToast(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    lvOrder.stopRefresh();
                    lvOrder.stopLoadMore();
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    MyToast.showToast(getApplicationContext(), result);
                }
            }
        });
    }
    private void initCouponData(JSONObject dataJson) {
        // Parses the data object into CustomerDetail; a null result leaves the list and the header
        // unchanged.
        CustomerDetail customer = GsonUtils.fromJson(dataJson.toString(), CustomerDetail.class);
        if(customer != null) {
            // The total order count from the server replaces the count shown in the header.
            tv_allCount.setText(""+customer.getCount());
            if (customer.getResult() != null && customer.getResult().size() > 0) {
                lisDetailOrders.addAll(customer.getResult());
            }
            setAdapter();
        }
    }

    @Override
    public void rightNavClick() {
    }
}
