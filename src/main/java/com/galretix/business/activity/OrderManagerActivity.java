/*
 * Shows a merchant's orders in a paged pull-to-refresh list, filtered by status tab, search
 * keyword and a start and end date. Every tab switch, filter change, refresh and onResume goes
 * through clearData and then connOrder, which builds the request and passes it to
 * connOrderService. That callback parses the JSON reply into Order objects, appends them to
 * listOrders and rebinds the adapter. listRequestSeq numbers each list request so that only the
 * reply to the newest one is applied. An OrderEvent from EventBus opens a confirm dialog;
 * confirming posts the order operation and, on a string reply, removes that order's row.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.OrderAdapter;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.OrderEvent;
import com.galretix.business.model.Order;
import com.galretix.business.model.OrderGoods;
import com.galretix.business.util.AnimUtil;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.StandardSettingsDialog;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles every tab, date, search and back tap by
 * view id.
 */
public class OrderManagerActivity extends Activity implements View.OnClickListener {

    private LinearLayout llSearchGoods;
    private LinearLayout llSearchLayout;//搜索布局
    private EditText etSearchKey;
    private LinearLayout llSelPending;
    private LinearLayout llSelNoPay;
    private LinearLayout llSelRefundOrder;
    private LinearLayout llSelCompleted;
    private LinearLayout llSelClosed;
    private TextView tvSelPending;
    /**
     * Badge for the pay count from the last reply. It is shown only when that count is nonzero.
     */
    private TextView tvSelPendingNum;
    private TextView tvSelNoPay;
    /**
     * Badge for the waitpay count from the last reply. It is shown only when that count is
     * nonzero.
     */
    private TextView tvSelNoPayNum;
    private TextView tvSelRefundOrder;
    private TextView tvSelCompleted;
    private TextView tvSelClosed;
    private TextView tvSearchKey;
    /**
     * Underline under the selected tab, one fifth of the screen wide. startTranslate slides it
     * between tabs.
     */
    private View viewLine1;
    private TextView startTime;
    private TextView endTime;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private XListView lvOrder;
    private RelativeLayout rlBack;
    private LoadingDialog dialog;//加载时显示
    /**
     * Built lazily by setAdapter and set to null by clearData, so the next accepted reply attaches
     * a fresh adapter to the list view.
     */
    private OrderAdapter orderAdapter;
    /**
     * Orders shown in the list. Each page's reply is appended here, and clearData swaps in a new
     * empty list.
     */
    private ArrayList<Order> listOrders = new ArrayList<Order>();
    /**
     * Values sent as the status parameter, one per tab. onClick assigns them in tab order:
     * pending, unpaid, refund, completed and closed.
     */
    private final String ORDER_STATUS_PAY = "pay";
    private final String ORDER_STATUS_WAITPAY = "waitpay";
    private final String ORDER_STATUS_RETURN = "return";
    private final String ORDER_STATUS_FINISH = "receipt";
    private final String ORDER_STATUS_CANCEL = "cancel";
    /**
     * The current tab's status. It is empty until onCreate sets it to the pending value, which
     * happens before onResume sends the first request.
     */
    private String orderStatus = "";

    /**
     * Page number sent with each list request, starting at 1. Load-more increments it, and a
     * failed reply undoes that increment.
     */
    int pageNo = 1;

    // 最近一次订单列表请求的序号
    private int listRequestSeq = 0;

    /**
     * Search keyword and date filters. connOrder sends each one only when it is non-empty.
     */
    String keyword = "";
    String startTimeS = "";
    String endTimeS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus so that OrderEvents reach onEventMainThread. The first load is
        // left to onResume, which runs after this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        listOrders = new ArrayList<>();
        setTitle("订单管理");

        initView();
        setOnViewListener();
        EventBus.getDefault().register(this);
        orderStatus = ORDER_STATUS_PAY;
    }

    @Override
    public void onResume() {
        // Clears and reloads page 1 each time the screen becomes visible, so returning from
        // another screen shows fresh orders and counts.
        super.onResume();
        clearData();
        connOrder();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        etSearchKey = (EditText) findViewById(R.id.et_order_manager_searchNum);
        llSearchLayout = (LinearLayout) findViewById(R.id.ll_order_manager_searchLayout);
        llSearchGoods = (LinearLayout) findViewById(R.id.ll_order_manager_searchGoods);
        tvSearchKey = (TextView) findViewById(R.id.tv_order_manager_searchKey);
        llSelPending = (LinearLayout) findViewById(R.id.ll_order_manager_sel_pending);
        llSelNoPay = (LinearLayout) findViewById(R.id.ll_order_manager_sel_noPay);
        llSelRefundOrder = (LinearLayout) findViewById(R.id.ll_order_manager_sel_refundOrder);
        llSelCompleted = (LinearLayout) findViewById(R.id.ll_order_manager_sel_completed);
        llSelClosed = (LinearLayout) findViewById(R.id.ll_order_manager_sel_closed);
        tvSelPending = (TextView) findViewById(R.id.tv_order_manager_sel_pending);
        tvSelPendingNum = (TextView) findViewById(R.id.tv_order_manager_sel_pending_num);
        tvSelNoPay = (TextView) findViewById(R.id.tv_order_manager_sel_noPay);
        tvSelNoPayNum = (TextView) findViewById(R.id.tv_order_manager_sel_noPay_num);
        tvSelRefundOrder = (TextView) findViewById(R.id.tv_order_manager_sel_refundOrder);
        tvSelCompleted = (TextView) findViewById(R.id.tv_order_manager_sel_completed);
        tvSelClosed = (TextView) findViewById(R.id.tv_order_manager_sel_closed);
        viewLine1 = findViewById(R.id.view_order_manager_line1);
        startTime = (TextView) findViewById(R.id.tv_startTime);
        endTime = (TextView) findViewById(R.id.tv_endTime);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_startTime);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_endTime);
        lvOrder = (XListView) findViewById(R.id.lv_order_manager);
        rlBack = (RelativeLayout) findViewById(R.id.rl_order_manager_back);

        // Loading dialog that the user cannot dismiss. connOrderService shows it, and the list and
        // operation callbacks cancel it.
        dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        lvOrder.setPullLoadEnable(true);
        // Pull-down refresh restarts from page 1 with the current filters. Pull-up load-more asks
        // for the next page, whose orders initOrderData appends to the list.
        lvOrder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                clearData();
                connOrder();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                connOrder();
            }
        });

        // Sizes the underline to one of five equal tab widths; for example, on a 1080-pixel-wide
        // screen it is 216 pixels.
        ViewGroup.LayoutParams params = viewLine1.getLayoutParams();
        params.width = DeviceInfoUtil.getWidth(this) / 5;
        viewLine1.setLayoutParams(params);
    }

    /**
     * 设置监听事件
     */
    private void setOnViewListener() {
        llSearchGoods.setOnClickListener(this);
        llSelPending.setOnClickListener(this);
        llSelNoPay.setOnClickListener(this);
        llSelRefundOrder.setOnClickListener(this);
        llSelCompleted.setOnClickListener(this);
        llSelClosed.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        // Every edit of the search text resets paging and sends a request at once with the new
        // keyword. Overlapping replies from fast typing are sorted out by the sequence check in
        // connOrderService.
        etSearchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearData();
                keyword = s.toString();
                connOrder();
            }
        });
    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
        // After clearData has nulled the adapter, a new one is made on the current list and set on
        // the list view. Otherwise the existing adapter is handed the list again.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(this, listOrders);
            lvOrder.setAdapter(orderAdapter);
        } else {
            orderAdapter.setData(listOrders);
        }
    }


    /**
     * 处理订单信息
     */
    private void initOrderData(JSONObject dataJson) {
        // Reads the per-status counts. optInt gives 0 when a key is missing, and a 0 hides the
        // matching badge below.
        int count = dataJson.optInt("count");
        int pay = dataJson.optInt("pay");
        int waitpay = dataJson.optInt("waitpay");

        // Each result entry becomes one Order appended to listOrders, so successive pages
        // accumulate until clearData resets the list.
        JSONArray dataArray = dataJson.optJSONArray("result");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject orderJson = dataArray.optJSONObject(i);
            String id = orderJson.optString("orderId");
            String isGroupBuy = orderJson.optString("isgroupbuy");
            String orderStatus = orderJson.optString("orderstatus");
            String consignee = orderJson.optString("consignee");
            String tel = orderJson.optString("tel");
            String payTime = orderJson.optString("paytime");
            String orderAmount = orderJson.optString("orderamount");
            String toBuyer = orderJson.optString("tobuyer");
            String ordersn = orderJson.optString("ordersn");
            String createTime = orderJson.optString("createtime");
            String shippingName = orderJson.optString("shippingname");
            String extendCode = orderJson.optString("extendcode");
            String advancePay = orderJson.optString("advancepay");
            String confirmTime = orderJson.optString("confirmtime");
            String payName = orderJson.optString("payname");
            int needcancel = orderJson.optInt("needcancel");
            JSONArray goodsArray = orderJson.optJSONArray("goods");
            // The goods array is turned back into text and parsed by Gson into OrderGoods objects
            // through a TypeToken, because the generic list type is erased at runtime.
            Type type = new TypeToken<ArrayList<OrderGoods>>() {
            }.getType();
            ArrayList<OrderGoods> listGoods = new Gson().fromJson(goodsArray.toString(), type);
            Order order = new Order(id, isGroupBuy, orderStatus,
                    consignee, tel, payTime, orderAmount,
                    toBuyer, ordersn, createTime,
                    shippingName, extendCode, advancePay,
                    confirmTime, payName, false, listGoods);
            // needcancel is set separately after construction; optInt yields 0 if the entry lacks
            // it.
            order.setNeedcancel(needcancel);
            listOrders.add(order);
        }

        // Binds only after all rows are added, so the adapter sees the whole page at once.
        setAdapter();

        // INVISIBLE rather than GONE keeps the badge's space, so the tab labels do not shift when
        // a count drops to zero. For example, pay 3 shows "3" and pay 0 hides the badge.
        if (pay != 0) {
            tvSelPendingNum.setVisibility(View.VISIBLE);
            tvSelPendingNum.setText(pay + "");
        } else {
            tvSelPendingNum.setVisibility(View.INVISIBLE);
        }
        if (waitpay != 0) {
            tvSelNoPayNum.setVisibility(View.VISIBLE);
            tvSelNoPayNum.setText(waitpay + "");
        } else {
            tvSelNoPayNum.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 取消订单确认对话框
     */
    private void showDialog(final OrderEvent event) {
        // Asks the user to confirm the operation carried by the event before anything is sent.
        StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(this);
        builder.setTitle("是否要取消？");
        // The positive button is labelled cancel and only dismisses the dialog. The negative
        // button, labelled confirm, performs the operation.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The event's position is used as an index into listOrders at confirm time to find
                // the order id. The operation string is passed to the server unchanged.
                int position = event.getPosition();
                String orderId = listOrders.get(position).getId();
                String operation = event.getOperation();
                connOperationOrder(operation, orderId);
            }
        });
        Dialog dialog = builder.create();
        // Touches outside do not close the dialog, so only its two buttons can end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 获取订单的服务器请求方法
     */
    private void connOrderService(HashMap<String, String> params, String url) {
        // Shows the loading dialog and numbers this request. The callback compares the captured
        // number with listRequestSeq.
        dialog.show();
        final int seq = ++listRequestSeq;

        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int result, String res) {
                // A reply to an older request is dropped without touching the list, paging or
                // dialog. For example, typing "ab" sends requests 1 and 2; if reply 1 arrives
                // after request 2 was issued, it is ignored.
                if (seq != listRequestSeq) {
                    return;
                }
                // A failed transport undoes the load-more increment so that the same page is
                // requested next time. At page 2, load-more makes it 3, and a failure brings it
                // back to 2. Page 1 is never lowered.
                if (result != 0 && pageNo > 1) {
                    pageNo--;
                }
                // Ends the dialog and both list spinners whatever the outcome.
                dialog.cancel();
                lvOrder.stopRefresh();
                lvOrder.stopLoadMore();
                // A result of 0 with a non-empty body is parsed as JSON with status, msg, type and
                // data. Any other result shows res itself as the message.
                if (result == 0) {
                    if (!res.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(res);
                            String msg = resultJson.optString("msg");
                            int status = resultJson.optInt("status");
                            String type = resultJson.optString("type");
                            // A status of 0 means success. With type object, the data object holds
                            // the counts, the result array and isNext.
                            if (status == 0) {
                                if (type.equals("object")) {
                                    JSONObject dataJson = resultJson.getJSONObject("data");
                                    // A non-empty data object is added to the list. isNext decides
                                    // whether pull-up loading stays on; a missing isNext reads as
                                    // false and turns it off.
                                    if (dataJson.length() > 0) {
                                        initOrderData(dataJson);
                                        boolean isNext = dataJson.optBoolean("isNext");
                                        if (!isNext) {
                                            lvOrder.setPullLoadEnable(false);
                                        } else {
                                            lvOrder.setPullLoadEnable(true);
                                        }
                                    } else {
                                        // An empty data object only matters when nothing is listed
                                        // yet. In that case it shows a not-found toast and binds
                                        // an empty list, which clears the rows. On a later page
                                        // the existing rows stay.
                                        if (listOrders == null || listOrders.isEmpty()) {
                                            MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                            clearData();
                                            lvOrder.setPullLoadEnable(false);
                                            setAdapter();
                                        }
                                    }
                                } else if (type.equals("string")) {
                                    String dataValue = resultJson.optString("data");
                                } else if (type.equals("array")) {
                                    JSONArray dataArray = resultJson.getJSONArray("data");


                                }
                            } else {
                                // A nonzero status also undoes the page increment and shows the
                                // server's msg.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                MyToast.showToast(getApplicationContext(), msg);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the list is left as it was.
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(getApplicationContext(), res);
                }
            }
        });
    }

    /**
     * 订单操作的服务器请求方法
     */
    private void connOrderOperationService(HashMap<String, String> params, String url) {
        // The order id is read from the request params before sending, so that the callback can
        // find the matching row.
        final String cancelId = params.get("orderId");
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int result, String res) {
                // Closes the loading dialog regardless of the outcome.
                dialog.cancel();
                if (result == 0) {
                    if (!res.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(res);
                            String msg = resultJson.optString("msg");
                            int status = resultJson.optInt("status");
                            String type = resultJson.optString("type");
                            // On status 0, a string reply shows its data text as a toast and
                            // removes the order's row. Any other status shows msg.
                            if (status == 0) {
                                if (type.equals("object")) {
                                    JSONObject dataJson = resultJson.optJSONObject("data");
                                } else if (type.equals("string")) {
                                    String dataValue = resultJson.optString("data");
                                    MyToast.showToast(getApplicationContext(), dataValue);
                                    // Removes the row of the order that was confirmed, found by
                                    // its id in the current list.
                                    for (int i = 0; i < listOrders.size(); i++) {
                                        if (cancelId != null && cancelId.equals(listOrders.get(i).getId())) {
                                            listOrders.remove(i);
                                            break;
                                        }
                                    }
                                    // Skips the refresh while clearData has left no adapter.
                                    if (orderAdapter != null) {
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                } else if (type.equals("array")) {
                                    JSONArray dataArray = resultJson.getJSONArray("data");
                                }
                            } else {
                                MyToast.showToast(getApplicationContext(), msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(getApplicationContext(), res);
                }
            }
        });
    }


    /**
     * 清空数据
     */
    private void clearData() {
        // Starts a new list object instead of emptying the old one, and drops the adapter so that
        // setAdapter attaches a new adapter on the new list. Paging restarts at 1.
        listOrders = new ArrayList<>();
        pageNo = 1;
        orderAdapter = null;
    }

    /**
     * 连接搜索Order的请求
     */
    private void connSearchOrder() {
        // Hides the search bar and keyboard, then reloads with keyword, which the text watcher
        // already holds. The list is cleared first so the first page is loaded afresh.
        llSearchLayout.setVisibility(View.GONE);
        etSearchKey.clearFocus();
        hideSoftKeyboard();
        String keyCont = tvSearchKey.getText().toString();

        clearData();
        connOrder();
    }

    /**
     * orderId  订单id  operation 订单操作
     */
    private void connOperationOrder(String operation, String orderId) {
        // Sends the token, order id and operation to the operation URL. The orderId key is the one
        // connOrderOperationService reads back to find the row to remove.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("orderId", orderId);
        requestParams.put("operation", operation);

        connOrderOperationService(requestParams, Constants.WEB_ORDER_OPERATION_URL);
    }

    /**
     * EventBus calls this method on the main thread because of its name, so the dialog can be
     * built here directly.
     */
    public void onEventMainThread(OrderEvent event) {
        showDialog(event);
    }

    /**
     * 连接获取订单的请求服务
     */
    private void connOrder() {
        // Builds the list request from the current state: the token, the fixed order type R, the
        // tab's status and pageNo, plus searchKey, startTime and endTime only when they are set.
        // For example, on the unpaid tab at page 2 with keyword "ab", it sends status=waitpay,
        // pageNo=2 and searchKey=ab.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        if (!TextUtils.isEmpty(keyword)) {
            requestParams.put("searchKey", keyword);
        }
        requestParams.put("orderType", "R");
        requestParams.put("status", orderStatus);
        requestParams.put("pageNo", "" + pageNo);
        if (!TextUtils.isEmpty(startTimeS)) {
            requestParams.put("startTime", startTimeS);

        }
        if (!TextUtils.isEmpty(endTimeS)) {
            requestParams.put("endTime", endTimeS);
        }

        connOrderService(requestParams, Constants.WEB_ORDER_LIST_URL);
    }

    /**
     * 筛选订单状态
     */
    private void showLine(int type) {
        // Colours the chosen tab with btn_color and the rest with color_tv_text. Types 1 to 4 pick
        // pending, unpaid, refund and completed, and any other value selects closed.
        if (type == 1) {
            tvSelPending.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 2) {
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 3) {
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 4) {
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else {
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.btn_color));
        }

        // Tab numbers start at 1 while underline positions start at 0, so type 3 moves the line to
        // slot 2. The reload for the new status is started by the end callback set in translate,
        // not here.
        startTranslate(type - 1);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Uses the search box's window token, so it hides the keyboard opened for that field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0); // 隐藏键盘
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so that it is not left attached to a finished activity. It
        // also unregisters from EventBus, pairing the register in onCreate, so the bus stops
        // holding this activity.
        super.onDestroy();
        dialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps set orderStatus and then call showLine, whose animation end callback reloads.
        // Date taps open a picker, search runs connSearchOrder, and back finishes the activity.
        int resId = v.getId();
        switch (resId) {
            case R.id.ll_order_manager_sel_pending:
                orderStatus = ORDER_STATUS_PAY;
                showLine(1);
                break ;
            case R.id.ll_order_manager_sel_noPay:
                orderStatus = ORDER_STATUS_WAITPAY;
                showLine(2);
                break ;
            case R.id.rl_startTime:
                // Picking a start date stores it and reloads from page 1. Cancelling clears the
                // shown text and the filter, and also reloads.
                DateUtils.ydData(this, startTime, new DateSelectCallBack() {
                    @Override
                    public void setDate(String date) {
                        startTimeS = date;
                        clearData();
                        connOrder();
                    }

                    @Override
                    public void cancle() {
                        startTime.setText("");
                        startTimeS = "";
                        clearData();
                        connOrder();
                    }
                });
                break;
            case R.id.rl_endTime:
                // Works the same way as the start date picker, but for the end date filter.
                DateUtils.ydData(OrderManagerActivity.this, endTime, new DateSelectCallBack() {
                    @Override
                    public void setDate(String date) {
                        endTimeS = date;
                        clearData();
                        connOrder();
                    }

                    @Override
                    public void cancle() {
                        endTime.setText("");
                        endTimeS = "";
                        clearData();
                        connOrder();
                    }
                });
                break;
            case R.id.rl_order_manager_back:
                finish();
                break ;
            case R.id.ll_order_manager_searchGoods:
                connSearchOrder();
                break ;
            case R.id.ll_order_manager_sel_refundOrder:
                orderStatus = ORDER_STATUS_RETURN;
                showLine(3);
                break ;
            case R.id.ll_order_manager_sel_completed:
                orderStatus = ORDER_STATUS_FINISH;
                showLine(4);
                break ;
            case R.id.ll_order_manager_sel_closed:
                orderStatus = ORDER_STATUS_CANCEL;
                showLine(5);
                break ;
        }
    }

    /**
     * X offset of the underline's last target, used as the start point of the next slide. Its
     * initial 0 matches the pending tab at launch.
     */
    private int fromX;

    public void startTranslate(int index) {
        // Slides from the last position to index times a fifth of the screen width, then records
        // that as the new start. The width is divided before multiplying; for example, on a
        // 1080-pixel screen, going from tab 1 to tab 4 slides from 0 to 216 × 3 = 648.
        translate(viewLine1, fromX,
                DeviceInfoUtil.getWidth(this) / 5 * index);
        fromX = DeviceInfoUtil.getWidth(this) / 5 * index;
    }

    public void translate(View v, int fromX, int toX) {

        // The end callback sets the loading message, resets paging and fetches with the
        // orderStatus already chosen in onClick. A tab switch therefore reloads only when that
        // callback runs.
        AnimUtil animUtil = new AnimUtil(new AnimUtil.AnimEnd() {
            @Override
            public void end() {
                dialog.setMessage("加载中...");
                clearData();
                connOrder();
            }
        });

        animUtil.translate(v, fromX, toX);
    }

}
