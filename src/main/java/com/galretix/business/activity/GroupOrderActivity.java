/*
 * Lists promotional group-buy orders in a pull-to-refresh, load-more list, filtered by a status
 * tab and an optional start and end date. Every filter change or refresh runs clearData and then
 * connGroupOrder, which builds the request from the shared fields orderStatus, pageNo, startTimeS
 * and endTimeS and passes it to connGroupOrderService. The response callback stops the list's
 * indicators, parses the data object in initGroupOrderData, appends orders to listGroupOrders and
 * pushes them into the adapter through setAdapter. Load-more raises pageNo, and a failed response
 * lowers it again so the same page is requested next time.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.GroupOrderAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.GroupOrder;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销订单
 *
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class GroupOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Left empty; initTitleBar hides the right title button.
     */
    @Override
    public void rightNavClick() {

    }

    /**
     * Date labels passed to DateUtils.ydData as its target views; the cancel callbacks blank them.
     */
    private TextView startTime, endTime;

    private RelativeLayout rlStartTime, rlEndTime;
    /**
     * Page requested next: starts at 1, is reset to 1 by clearData, is raised by load-more, and is
     * lowered again on a failed response when it is above 1.
     */
    int pageNo = 1;
    /**
     * 订单列表
     */
    private XListView lvGroupOrder;
    /**
     * Accumulates orders across pages. clearData swaps in a new list instead of emptying this one,
     * which is why setAdapter must then build a new adapter.
     */
    private ArrayList<GroupOrder> listGroupOrders;
    private GroupOrderAdapter adapter;
    /**
     * 选项
     */
    private LinearLayout llSelAll;
    private LinearLayout llSelNoPay;
    private LinearLayout llSelNoSpending;
    private LinearLayout llSelSpending;
    private TextView tvSelAll;
    private TextView tvSelNoPay;
    private TextView tvSelNoSpending;
    private TextView tvSelSpending;
    /**
     * Underline bars under the four tabs; showLine keeps exactly one of them visible.
     */
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private View viewLine4;
    /**
     * 等待对话框
     */
    private LoadingDialog dialog;
    /**
     * 订单状态
     */
    private final String ORDER_STATUS_WAITPAY = "waitpay";
    /**
     * Values sent as the status request parameter; the All tab sends no status at all.
     */
    private final String ORDER_STATUS_PAY = "pay";
    private final String ORDER_STATUS_FINISH = "receipt";
    /**
     * 当前类型
     */
    private String orderStatus = "";

    /**
     * Chosen dates sent as startTime and endTime; an empty value leaves that parameter out of the
     * request.
     */
    String startTimeS="", endTimeS="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_order);
        // The list must exist before the first request, because the response handling reads and
        // appends to it.
        listGroupOrders = new ArrayList<GroupOrder>();
        initTitleBar();
        initView();
        setOnViewListener();
        // The first load asks for page 1 with no status or date filter.
        connGroupOrder();
    }

    //标题栏
    private void initTitleBar(){
        setTitle("促销订单");
        hidebtn_right();
    }

    //初始化view
    private void initView(){
        lvGroupOrder = (XListView)findViewById(R.id.lv_group_order);

        llSelAll = (LinearLayout)findViewById(R.id.ll_group_order_sel_all);
        llSelNoPay = (LinearLayout)findViewById(R.id.ll_group_order_sel_noPay);
        llSelNoSpending = (LinearLayout)findViewById(R.id.ll_group_order_sel_noSpending);
        llSelSpending = (LinearLayout)findViewById(R.id.ll_group_order_sel_spending);

        tvSelAll = (TextView)findViewById(R.id.tv_group_order_sel_all);
        tvSelNoPay = (TextView)findViewById(R.id.tv_group_order_sel_noPay);
        tvSelNoSpending = (TextView)findViewById(R.id.tv_group_order_sel_noSpending);
        tvSelSpending = (TextView)findViewById(R.id.tv_group_order_sel_spending);

        viewLine1 = findViewById(R.id.view_group_order_sel_line1);
        viewLine2 = findViewById(R.id.view_group_order_sel_line2);
        viewLine3 = findViewById(R.id.view_group_order_sel_line3);
        viewLine4 = findViewById(R.id.view_group_order_sel_line4);

        startTime = (TextView) findViewById(R.id.tv_startTime);
        endTime = (TextView) findViewById(R.id.tv_endTime);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_startTime);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_endTime);

        // The dialog cannot be dismissed by the user, so it stays up until the response callback
        // cancels it.
        dialog = new LoadingDialog(this,R.layout.layout_dialog_progressbar,R.style.Theme_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        lvGroupOrder.setPullLoadEnable(true);

        lvGroupOrder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 with a fresh list and a fresh adapter.
                clearData();
                connGroupOrder();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page, whose orders are appended to the current list; pageNo is
                // stepped back if the request fails.
                pageNo++;
                connGroupOrder();
            }
        });
    }

    private void setOnViewListener(){
        llSelAll.setOnClickListener(this);
        llSelNoPay.setOnClickListener(this);
        llSelNoSpending.setOnClickListener(this);
        llSelSpending.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
    }

    /**
     * Builds and attaches the adapter on first use or after clearData nulled it; otherwise it
     * hands the current list to the existing adapter. Example: after a refresh, adapter is null,
     * so a new GroupOrderAdapter over the new list replaces the old one on the list view.
     */
    private void setAdapter(){
        if(adapter==null){
            adapter = new GroupOrderAdapter(GroupOrderActivity.this, listGroupOrders);
            lvGroupOrder.setAdapter(adapter);
        }else{
            adapter.setData(listGroupOrders);
        }
    }

    /**
     * Starts a new query with a fresh list, page 1 and no adapter, so the next setAdapter creates
     * an adapter instead of updating the old one.
     */
    private void clearData(){
        listGroupOrders = new ArrayList<GroupOrder>();
        pageNo = 1;
        adapter = null;
    }

    //初始化订单数据
    private void initGroupOrderData(JSONObject dataJson){
        // A missing result array throws JSONException, which is shown as a toast and leaves the
        // list unchanged.
        try {
            JSONArray jsonArray = dataJson.getJSONArray("result");
            // An empty result array shows the no-orders placeholder and hides the list only when
            // no orders are loaded yet.
            if(jsonArray.length()==0 && listGroupOrders.isEmpty()){
                loadFail(true, "还没有订单哦", R.drawable.ic_null_order, null);
                lvGroupOrder.setVisibility(View.GONE);
            }else{
                loadFail(false);
                lvGroupOrder.setVisibility(View.VISIBLE);
                // Each order becomes one GroupOrder. Many fields are read, but only the id, the
                // first goods item, the status, the pickup code and the update time are stored.
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject orderInfo = jsonArray.optJSONObject(i);
                    //总订单
                    String id = orderInfo.optString("orderId");//订单编号
                    String isgroupbuy = orderInfo.optString("isgroupbuy");//该订单是否是团购的订单
                    String orderStatus = orderInfo.optString("orderstatus");//订单状态
                    String groupbuycode = orderInfo.optString("groupbuycode");//团购提货码
                    String updatetime = orderInfo.optString("updatetime");//更新时间

                    String consignee = orderInfo.optString("consignee"); //收货人
                    String tel = orderInfo.optString("tel"); //收货人手机号码
                    String paytime = orderInfo.optString("paytime");//付款时间
                    String orderamount = orderInfo.optString("orderamount");//总金额
                    String tobuyer = orderInfo.optString("tobuyer");
                    String ordersn = orderInfo.optString("ordersn");//订单Sn
                    String createtime = orderInfo.optString("createtime");//订单创建时间
                    String shippingname = orderInfo.optString("shippingname");//配送方式
                    String extendcode = orderInfo.optString("extendcode");
                    String advancepay = orderInfo.optString("advancepay");
                    String confirmtime = orderInfo.optString("confirmtime");//确认时间
                    String payname = orderInfo.optString("payname");//付款方式名

                    // An order with no goods keeps these empty strings for image, name, price and
                    // quantity.
                    String goodImg = "";
                    String goodContent = "";
                    String goodPrice = "";
                    String goodNumber = "";

                    JSONArray goodsArray = orderInfo.optJSONArray("goods");//订单中的商品
                    // 只取第一个商品
                    for (int j=0; j<goodsArray.length(); j++){
                        if (j > 0){
                            break;
                        }
                        JSONObject goodsInfo = goodsArray.optJSONObject(j);
                        goodImg = goodsInfo.optString("goodsthumb");//缩略图
                        goodContent = goodsInfo.optString("goodsname"); //商品描述
                        goodPrice = goodsInfo.optString("goodsprice"); //商品价格
                        goodNumber = goodsInfo.optString("goodsnumber");
                    }
                    //添加订单
                    listGroupOrders.add(new GroupOrder(id, goodImg, goodContent, goodPrice,goodNumber,orderStatus,groupbuycode, updatetime));
                }

                // The list view is refreshed once per page, after all of that page's orders are
                // appended.
                setAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.showToast(getApplicationContext(), e.toString());
        }
    }

    /**
     * Shows the blocking dialog, sends the request and handles the reply in the callback.
     * statusCode 0 means the request itself succeeded; the JSON status field then separates
     * success (0) from a server-side failure. Only replies whose type is object are processed.
     */
    private void connGroupOrderService(HashMap<String, String> params, String url) {
        dialog.show();
        AsyncRequestUtil asyncRequestUtil = AsyncRequestUtil.getInstance(GroupOrderActivity.this);
        asyncRequestUtil.doAsyncRequest(url, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int statusCode, String responseString) {
                // Both list indicators are stopped on every reply, so neither keeps spinning after
                // a success or a failure.
                dialog.cancel();
                lvGroupOrder.stopRefresh();
                lvGroupOrder.stopLoadMore();
                if (statusCode == 0) {
                    // An empty body with statusCode 0 is ignored once the dialog and indicators
                    // are stopped.
                    if (!responseString.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String msg = jsonObject.optString("msg");
                            int status = jsonObject.optInt("status");
                            String type = jsonObject.optString("type");

                            if (status == 0) {// 请求成功
                                if (type.equals("object")) {
                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    if (dataObj.length() > 0){
                                        initGroupOrderData(dataObj);
                                        //判断是否还有数据
                                        boolean isNext = dataObj.optBoolean("isNext");
                                        if (!isNext){
                                            lvGroupOrder.setPullLoadEnable(false);
                                        }else {
                                            lvGroupOrder.setPullLoadEnable(true);
                                        }
                                    }else {
                                        // An empty data object while nothing is loaded shows a
                                        // toast and resets to an empty list with load-more off; on
                                        // later pages it changes nothing.
                                        if (listGroupOrders == null || listGroupOrders.isEmpty()){
                                            MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                            clearData();
                                            lvGroupOrder.setPullLoadEnable(false);
                                            setAdapter();
                                        }

                                    }
                                } else if (type.equals("string")) {
                                    String data = jsonObject.optString("data");

                                } else if (type.equals("array")) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                }
                            } else {
                                // 请求失败
                                if (pageNo > 1) pageNo--;
                                // The decrement above undoes the load-more increment. Example: a
                                // failed request for page 3 leaves pageNo at 2, so the next pull
                                // asks for page 3 again; page 1 is never lowered.
                                MyToast.showToast(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The same page rollback applies to a failed request, and the response text is
                    // shown as the message.
                    if (pageNo > 1) pageNo--;
                    MyToast.showToast(getApplicationContext(), responseString);
                }
            }
        });
    }

    /**
     * Builds the parameters from the current filter state. Every request asks for group-buy orders
     * of type R; status, startTime and endTime are added only when set, so the All tab and cleared
     * dates leave them out.
     */
    private void connGroupOrder() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("isGroupBuy", "1");
        requestParams.put("orderType", "R");
        if (!TextUtils.isEmpty(orderStatus)){
            requestParams.put("status", orderStatus);
        }
        // pageNo is sent as a decimal string.
        requestParams.put("pageNo", ""+pageNo);

        if (!TextUtils.isEmpty(startTimeS)){
            requestParams.put("startTime", startTimeS);
        }
        if (!TextUtils.isEmpty(endTimeS)){
            requestParams.put("endTime", endTimeS);
        }

        connGroupOrderService(requestParams, Constants.WEB_ORDER_LIST_URL);
    }

    //改变选项的颜色和线
    private void showLine(int type){
        // Highlights the chosen tab with its underline and button colour and resets the other
        // three. Type 1 is All, 2 is pending payment, 3 is pending consumption, and any other
        // value selects the last tab.
        if (type == 1){
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);

            tvSelAll.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoSpending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelSpending.setTextColor(getResources().getColor(R.color.color_tv_text));

        }else if (type == 2){
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);

            tvSelAll.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelNoSpending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelSpending.setTextColor(getResources().getColor(R.color.color_tv_text));

        }else if (type == 3){
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);

            tvSelAll.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoSpending.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelSpending.setTextColor(getResources().getColor(R.color.color_tv_text));

        }else{
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.VISIBLE);

            tvSelAll.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoSpending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelSpending.setTextColor(getResources().getColor(R.color.btn_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_startTime:
                // Both picking a date and cancelling restart the query from page 1; cancelling
                // also clears the label and the filter.
                DateUtils.ydData(this, startTime, new DateSelectCallBack() {
                    @Override
                    public void setDate(String s) {
                        startTimeS = s;
                        clearData();
                        connGroupOrder();
                    }
                    @Override
                    public void cancle() {
                        startTime.setText("");
                        startTimeS = "";
                        clearData();
                        connGroupOrder();
                    }
                });
                break;
            case R.id.rl_endTime:
                DateUtils.ydData(this, endTime, new DateSelectCallBack() {
                    @Override
                    public void setDate(String s) {
                        endTimeS = s;
                        clearData();
                        connGroupOrder();
                    }
                    @Override
                    public void cancle() {
                        endTime.setText("");
                        endTimeS = "";
                        clearData();
                        connGroupOrder();
                    }
                });
                break;
            // Each tab sets the status filter and reloads from page 1, and tapping the current tab
            // reloads as well.
            case R.id.ll_group_order_sel_all://查询全部
                showLine(1);
                orderStatus = "";
                clearData();
                connGroupOrder();
                break;
            case R.id.ll_group_order_sel_noPay://查询待付款订单
                showLine(2);
                orderStatus = ORDER_STATUS_WAITPAY;
                clearData();
                connGroupOrder();
                break;
            case R.id.ll_group_order_sel_noSpending://查询待消费订单
                showLine(3);
                orderStatus = ORDER_STATUS_PAY;
                clearData();
                connGroupOrder();
                break;
            case R.id.ll_group_order_sel_spending://查询已消费订单
                showLine(4);
                orderStatus = ORDER_STATUS_FINISH;
                clearData();
                connGroupOrder();
                break;
            default:
                break;
        }
    }
}
