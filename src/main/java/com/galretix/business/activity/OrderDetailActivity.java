/*
 * Displays one order fetched from the server and lets the user act on it. onCreate reads orderId
 * and calls connOrderDetail. The reply goes through initOrderDetailData, which fills the views,
 * turns the server's handler map into action buttons in dealHandler and rebuilds the goods list;
 * connLogisticsList then loads the courier choices into listCSel for the shipping dialog. Actions
 * go through connOperationOrder, connModifyPrice or connShipGoods, and successful replies reload
 * the detail and post OrderRefershEvent. The three tabs at the top move an indicator line and
 * scroll the page to the matching section.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.CategorySelAdapter;
import com.galretix.business.adapter.OrderGoodsAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.OrderRefershEvent;
import com.galretix.business.model.CategorySel;
import com.galretix.business.model.OrderGoods;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.ScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情activity
 */
public class OrderDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout rlcheckLogistics;
    private Button btnSendGoods;  //发货
    private Button btnRefundGoods;
    private Button btnCloseOrder; //取消订单
    private Button btnModifyPrice;
    private TextView etPay; //订单金额
    private TextView tvClosed; //订单状态
    private TextView tvBuyerMsg; //买家留言
    /**
     * Maps an operation key to the label of its button, as sent by the server under "handler". It
     * is replaced on every detail load and read by dealHandler, where the keys "statusname",
     * "updateorderamount" and "receipt" are handled apart instead of becoming ordinary buttons.
     */
    HashMap<String, String> handler = new HashMap<>();

    private TextView tvOrderTime; //下单时间
    private TextView tvOrderCode; //订单号
    private TextView tvAddress; //地址
    private TextView tvContact; //电话
    private TextView tvConsignee; //收货人
    private TextView tvGetMode; //提货方式 物流

    ScrollView scrollview;
    private LinearLayout llSelTakeInfo, llSelGoodsInfo, llSelOrderInfo; //订单选择的条目
    private View viewLine1;
    /**
     * X offset in pixels where the indicator line last came to rest. startTranslate animates from
     * it and then overwrites it, so it must stay in step with the line's visible position.
     */
    private int fromX; //底部的 选中的 滚动用的
    private TextView tvSelGoodsInfo; //显示 商品信息
    private TextView tvSelTakeInfo; //显示 提货方式
    private TextView tvSelOrderInfo; //显示 订单信息
    private ScrollListView lvGoods; //商品列表的listView;

    private OrderGoodsAdapter goodsAdapter;

    /**
     * Replaced by a fresh list on each detail load; setAdapter then builds a new adapter around
     * it.
     */
    private ArrayList<OrderGoods> listGoods = new ArrayList<>(); //商品列表

    /**
     * Identifies the order in every request this screen makes, except the courier list request.
     */
    private String orderId = "";

    private PopupWindow popupWindow;
    /**
     * Courier choices filled by initLogisticsSel and shown by the popup in initPopupLogistics; the
     * popup's item positions index straight into this list.
     */
    private ArrayList<CategorySel> listCSel = new ArrayList<>();

    /**
     * Starts empty and keeps the last courier picked from the popup, even across shipping dialogs;
     * connShipGoods sends it as logisticsCode.
     */
    private String logisticsCode = ""; //选择快递公司对应的编号

    /**
     * Reassigned each time showCheckDialog runs, so the popup's item click writes into the most
     * recently opened dialog.
     */
    private TextView tvCompany; //发货弹出框中选择的快递公司

    LinearLayout recycler;
    RelativeLayout rl_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and the views must exist before
        // setOnViewListener attaches listeners to them.
        setContentLayout(R.layout.activity_order_detail); //内容布局
        initView();
        setOnViewListener();

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent; the value goes into every request's
        // parameters as it is.
        orderId = intent.getStringExtra("orderId");
        // The first load; later reloads come from the operation and shipping callbacks.
        connOrderDetail();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitle("订单详情");
        hidebtn_right();
    }


    /**
     * 初始化组件
     */
    private void initView() {
        initTitleBar();

        rl_status = (RelativeLayout) findViewById(R.id.rl_status);
        recycler = (LinearLayout) findViewById(R.id.recycler);

        rlcheckLogistics = (RelativeLayout) findViewById(R.id.rl_order_detail_checkLogistics);
        btnSendGoods = (Button) findViewById(R.id.btn_order_detail_sendGoods);
        btnRefundGoods = (Button) findViewById(R.id.btn_order_detail_refundGoods);
        btnCloseOrder = (Button) findViewById(R.id.btn_order_detail_closeOrder);
        btnModifyPrice = (Button) findViewById(R.id.btn_order_detail_modifyPrice);
        etPay = (TextView) findViewById(R.id.et_order_detail_pay); //订单金额
        tvClosed = (TextView) findViewById(R.id.tv_order_detail_closed);
        tvBuyerMsg = (TextView) findViewById(R.id.tv_order_detail_buyerMsg);

        tvOrderTime = (TextView) findViewById(R.id.tv_order_detail_orderTime);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_detail_orderCode);
        tvAddress = (TextView) findViewById(R.id.tv_order_detail_address);
        tvContact = (TextView) findViewById(R.id.tv_order_detail_contact);
        tvConsignee = (TextView) findViewById(R.id.tv_order_detail_consignee);
        tvGetMode = (TextView) findViewById(R.id.tv_order_detail_getMode);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        llSelTakeInfo = (LinearLayout) findViewById(R.id.ll_order_detail_sel_takeInfo);
        llSelGoodsInfo = (LinearLayout) findViewById(R.id.ll_order_detail_sel_goodsInfo);
        llSelOrderInfo = (LinearLayout) findViewById(R.id.ll_order_detail_sel_orderInfo);
        tvSelTakeInfo = (TextView) findViewById(R.id.tv_order_detail_sel_takeInfo);
        tvSelGoodsInfo = (TextView) findViewById(R.id.tv_order_detail_sel_goodsInfo);
        tvSelOrderInfo = (TextView) findViewById(R.id.tv_order_detail_sel_orderInfo);

        viewLine1 = findViewById(R.id.view_order_detail_sel_line1);

        lvGoods = (ScrollListView) findViewById(R.id.lv_order_detail_goods);

        /** 布局完成后获取订单号控件的位置*/
        ViewTreeObserver viewObserver = tvOrderCode.getViewTreeObserver();
        // Runs after every layout pass, so goodTop follows the current top of the order number
        // view within its parent.
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                goodTop = tvOrderCode.getTop();
            }
        });

        /** 动态设置view的宽度 是屏幕宽度的1/3*/
        ViewGroup.LayoutParams layoutParams = viewLine1.getLayoutParams();
        // One third of the screen width, so the line spans one of the three tabs; startTranslate
        // moves it in steps of the same size.
        layoutParams.width = DeviceInfoUtil.getWidth(this) / 3;
        viewLine1.setLayoutParams(layoutParams);

    }

    /**
     * All eight views route to onClick below, which picks the action by view id.
     */
    private void setOnViewListener() {
        rlcheckLogistics.setOnClickListener(this);
        btnSendGoods.setOnClickListener(this);
        btnRefundGoods.setOnClickListener(this);
        btnCloseOrder.setOnClickListener(this);
        btnModifyPrice.setOnClickListener(this);
        llSelTakeInfo.setOnClickListener(this);
        llSelGoodsInfo.setOnClickListener(this);
        llSelOrderInfo.setOnClickListener(this);
    }


    private void setAdapter() {
        // A new adapter is built per load because listGoods is replaced rather than refilled; the
        // current size is passed alongside the list.
        goodsAdapter = new OrderGoodsAdapter(this, listGoods, listGoods.size());
        lvGoods.setAdapter(goodsAdapter);

    }


    /**************************************滑动显示条目************************************************/

    /**
     * 切换选中的条目
     *
     * @param index 1 2 3 分别代表提货信息、商品信息、订单信息
     */
    private void showLine(int index) {
        // Highlights the chosen tab and resets the other two; any index other than 1 or 2 is
        // treated as the third tab. The line then moves to slot index - 1.
        if (index == 1) {
            tvSelTakeInfo.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelGoodsInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelOrderInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (index == 2) {
            tvSelTakeInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelGoodsInfo.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelOrderInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else {
            tvSelTakeInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelGoodsInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelOrderInfo.setTextColor(getResources().getColor(R.color.btn_color));
        }

        startTranslate(index - 1);
    }

    /**
     * 根据位置实现线条的移动
     *
     * @param skip 第几个条目 0,1,2
     */
    public void startTranslate(int skip) {
        // The target is width / 3 * skip with the division done first: on a 1080-pixel screen skip
        // 2 gives 360 * 2 = 720, and a 1081-pixel screen also gives 720. fromX is updated only
        // after the animation starts, since it is that animation's starting point.
        translate(viewLine1, fromX, DeviceInfoUtil.getWidth(this) / 3 * skip);
        fromX = DeviceInfoUtil.getWidth(this) / 3 * skip;
    }

    /**
     * 移动动画
     *
     * @param tabImg 要移动的view
     * @param fromX  起始位置
     * @param toX    结束位置
     */
    public void translate(View tabImg, int fromX, int toX) {

        // Only the x axis moves. setFillAfter keeps the line drawn at toX after the 300 ms
        // animation, because a view animation does not change the view's real layout position.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        tabImg.startAnimation(animation);

    }
    /***************************************结束******************************************************/


    /**
     * 初始化前端显示的数据
     *
     * @param dataJson
     */
    private void initOrderDetailData(final JSONObject dataJson) {
        try {

            // The handler object is parsed into the action map first, so the map is already
            // replaced when a later getLong failure skips the view updates and dealHandler.
            JSONObject handler_json = dataJson.optJSONObject("handler");
            Type type_handler = new TypeToken<HashMap<String, String>>() {
            }.getType();
            handler.clear();
            handler = GsonUtils.fromJson(handler_json.toString(), type_handler);

            String orderstatusname = "";
            // The status label is taken only when the handler object has entries; otherwise
            // tvClosed is set to an empty string.
            if (handler_json.length() > 0) {
                orderstatusname = handler_json.optString("statusname");
            }

            JSONObject extend_json = dataJson.optJSONObject("extend");
            // The consignee address sits two levels deep, under extend.extend.
            JSONObject consignee_json = extend_json.optJSONObject("extend");
            final String address = consignee_json.optString("address");

            String orderStatus = dataJson.optString("orderstatus");
            String namecon = dataJson.optString("consignee"); //收货人
            String tel = dataJson.optString("tel"); //收货人电话
            String confirmTime = dataJson.optString("pay_time"); //付款时间
            String orderAmount = dataJson.optString("orderamount"); //订单金额
            final String tobuyer = dataJson.optString("tobuyer"); //买家留言
            String orderCode = dataJson.optString("ordersn"); //订单号
            // Unlike the opt calls, getLong throws JSONException when create_time is missing or
            // not numeric; the catch then shows the exception text as a toast and none of the
            // views below are updated.
            long timeCreated = dataJson.getLong("create_time"); //下单时间
            String logName = dataJson.optString("shipping_name"); //提货方式
            String logCode = dataJson.optString("extend_code"); //物流单号
            final String confirmTimne = dataJson.optString("confirm_time"); //确认时间
            final String payName = dataJson.optString("pay_name"); //付款方式
            JSONArray aryGoods = dataJson.optJSONArray("goods"); //商品列表

            Type type = new TypeToken<ArrayList<OrderGoods>>() {
            }.getType();
            // Gson maps each element of the goods array onto an OrderGoods.
            listGoods = new Gson().fromJson(aryGoods.toString(), type);

            // The value is read as milliseconds since the epoch and formatted as "yyyy-MM-dd
            // HH:mm:ss" in the device's default time zone.
            Date date = new Date(timeCreated);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String orderTime = sdf.format(date);

            tvGetMode.setText(logName);
            tvConsignee.setText("" + namecon);
            tvContact.setText("" + tel);
            tvAddress.setText("" + address);
            tvOrderCode.setText("" + orderCode);
            tvOrderTime.setText("下单时间：" + orderTime);
            tvClosed.setText(orderstatusname);

            // The part before the decimal point keeps the view's text size and the rest is drawn
            // at 15dp. For "12.50" the text "¥12.50" splits into "¥12" and "50", and setTextSize
            // gets "¥12" and ".50". Without a point, "¥12" is set plainly; an empty amount leaves
            // etPay unchanged.
            if (!TextUtils.isEmpty(orderAmount)) {

                String amount_str = "\u00a5" + orderAmount;

                if (amount_str.contains(".")) {
                    String str_[] = amount_str.split("\\.");
                    setTextSize(etPay, str_[0], "." + str_[1]);
                } else {
                    etPay.setText("\u00a5" + orderAmount);
                }
            }
            // An empty message leaves tvBuyerMsg with whatever text it already had.
            if (!TextUtils.isEmpty(tobuyer)) {
                tvBuyerMsg.setText(tobuyer);
            }

            // dealHandler must follow the handler assignment above, and setAdapter the listGoods
            // assignment, since both read those fields.
            dealHandler();
            setAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.showToast(getApplicationContext(), e.toString());
        }

    }

    private void dealHandler() {
        // When handler is null or empty, the price button and button row are hidden, and the
        // status row keeps whatever visibility it had before.
        if (handler != null && handler.size() > 0) {
            if (handler.containsKey("updateorderamount") && !TextUtils.isEmpty(handler.get("updateorderamount")))
                btnModifyPrice.setVisibility(View.VISIBLE);
            else
                btnModifyPrice.setVisibility(View.GONE);

            if (handler.containsKey("statusname") && !TextUtils.isEmpty(handler.get("statusname")))
                rl_status.setVisibility(View.VISIBLE);
            else
                rl_status.setVisibility(View.GONE);

            HashMap<String, String> stringHashMap = new HashMap<String, String>();
            for (String key : handler.keySet()) {
                // Every remaining key with a non-empty label becomes a button, while "receipt"
                // never does. For example
                // {"statusname":"S","updateorderamount":"P","cancel":"取消订单","receipt":"R"} shows
                // the price button and the status row and adds one grey button labelled 取消订单 bound
                // to the key cancel.
                if (!key.equals("statusname") && !key.equals("updateorderamount") && !TextUtils.isEmpty(handler.get(key)) && !TextUtils.equals("receipt", key)) {
                    stringHashMap.put(key, handler.get(key));
                }
            }
            if (stringHashMap.size() > 0) {
                recycler.setVisibility(View.VISIBLE);
                // Cleared before adding so a reload does not append a second set of buttons.
                recycler.removeAllViews();
                addViewToBtn(stringHashMap);
            } else
                recycler.setVisibility(View.GONE);
        } else {
            btnModifyPrice.setVisibility(View.GONE);
            recycler.removeAllViews();
            recycler.setVisibility(View.GONE);
        }
    }

    private void addViewToBtn(HashMap<String, String> stringHashMap) {

        // Button order follows the HashMap's key iteration order, not the order the server sent.
        // The key array is rebuilt on each pass from the same unchanged key set, so key[i] matches
        // its map lookup.
        for (int i = 0; i < stringHashMap.size(); i++) {
            View view = View.inflate(this, R.layout.activity_gallery_item, null);
            Button mImg = (Button) view.findViewById(R.id.button);
            String[] key = new String[stringHashMap.keySet().size()];
            stringHashMap.keySet().toArray(key);
            // Styling is chosen by label: "确认订单" gets red text on a red background, "取消订单" grey
            // text on grey, and any other label only the blue background.
            if (TextUtils.equals("确认订单", stringHashMap.get(key[i]))) {
                mImg.setTextColor(getResources().getColor(R.color.color_btn_red));
                mImg.setBackgroundResource(R.drawable.bg_btn_red);
            } else if (TextUtils.equals("取消订单", stringHashMap.get(key[i]))) {
                mImg.setTextColor(getResources().getColor(R.color.tv_color9));
                mImg.setBackgroundResource(R.drawable.bg_btn_grey);
            } else {
                mImg.setBackgroundResource(R.drawable.bg_btn_blue);
            }
            mImg.setText(stringHashMap.get(key[i]));
            // The key, not the label, is what a click sends as the operation.
            setOnclick(mImg, key[i]);

            recycler.addView(view);
        }

    }

    public void setOnclick(View view, final String key) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "deliver" opens the shipping dialog, which collects the courier and tracking
                // number connShipGoods needs; "cancel" asks for confirmation first; every other
                // key is sent directly as the operation.
                if (key.equals("deliver")) {
                    showCheckDialog();
                } else {
                    if (!key.isEmpty() && "cancel".equals(key)) {
                        // Only the sure callback sends the request; both callbacks close the
                        // dialog.
                        DialogTips.showDialog(OrderDetailActivity.this, "", "是否取消订单?", "取消", "确定", new DialogTips.OnClickCancelListener() {
                            @Override
                            public void clickCancel(View view) {
                                DialogTips.dismissDialog();
                            }
                        }, new DialogTips.OnClickSureListener() {
                            @Override
                            public void clickSure(View view) {
                                DialogTips.dismissDialog();
                                connOperationOrder(key);
                            }
                        }, true);
                    } else
                        connOperationOrder(key);
                }
            }
        });
    }

    /**
     * 向服务器发送请求, 获取订单详情
     */
    private void connOrderDetailService(HashMap<String, String> asyncParams,
                                        String httpUrl) {
        // A requestCode of 0 means a reply arrived; any other code shows result itself as a toast.
        // Status 0 with type "object" and a non-empty data object is the only path that updates
        // the screen.
        AsyncRequestUtil.getInstance(this).doAsyncRequest(httpUrl, asyncParams,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int requestCode, String result) {
                        if (requestCode == 0) {

                            if (!result.equals("")) {

                                try {
                                    JSONObject rootJson = new JSONObject(result);
                                    String msg = rootJson.optString("msg");
                                    int status = rootJson.getInt("status");
                                    String type = rootJson.optString("type");

                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject jsonObject = rootJson
                                                    .getJSONObject("data");
                                            if (jsonObject.length() > 0) {
                                                initOrderDetailData(jsonObject);
                                                // The courier list is requested after each
                                                // successful detail load, including reloads after an
                                                // operation, so listCSel is refreshed each time.
                                                connLogisticsList();
                                            } else {
                                                MyToast.showToast(
                                                        getApplicationContext(), "未找到相关信息");
                                            }

                                        } else if (type.equals("string")) {
                                            String jsonStr = rootJson
                                                    .optString("data");
                                        } else if (type.equals("array")) {
                                            JSONArray jsonArray = rootJson
                                                    .getJSONArray("data");
                                        }
                                    } else {
                                        // A non-zero status shows the server's msg; a parse
                                        // failure is only printed, and the screen stays as it was.
                                        MyToast.showToast(
                                                getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * 向服务器发送请求, 操作订单
     */
    private void connOrderOperationService(HashMap<String, String> asyncParams,
                                           String httpUrl) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(httpUrl, asyncParams,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int requestCode, String result) {
                        // Dismissed before the result is examined, so it closes on success, on a
                        // server error and on failed parsing alike. connOperationOrder shows it,
                        // while connModifyPrice does not.
                        if (dialog1 != null)
                            dialog1.dismiss();

                        if (requestCode == 0) {

                            if (!result.equals("")) {

                                try {
                                    JSONObject rootJson = new JSONObject(result);
                                    String msg = rootJson.optString("msg");
                                    int status = rootJson.getInt("status");
                                    String type = rootJson.optString("type");

                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject jsonObject = rootJson
                                                    .getJSONObject("data");

                                        } else if (type.equals("string")) {
                                            String data = rootJson
                                                    .optString("data");
                                            // Only a "string" reply reloads the detail and shows
                                            // its data text as the toast.
                                            connOrderDetail();
                                            MyToast.showToast(
                                                    getApplicationContext(), data);
                                        } else if (type.equals("array")) {
                                            JSONArray jsonArray = rootJson
                                                    .getJSONArray("data");
                                        }

                                        // Posted for any status-0 reply whatever its type, so
                                        // screens listening for OrderRefershEvent can refresh
                                        // their order lists.
                                        EventBus.getDefault().post(
                                                new OrderRefershEvent());
                                    } else {
                                        MyToast.showToast(
                                                getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * 向服务器发送请求, 获取物流列表
     */
    private void connLogisticsListService(
            HashMap<String, String> asyncParams, String httpUrl) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(httpUrl, asyncParams,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int requestCode, String result) {
                        if (requestCode == 0) {

                            if (!result.equals("")) {

                                try {
                                    JSONObject rootJson = new JSONObject(result);
                                    String msg = rootJson.optString("msg");
                                    int status = rootJson.getInt("status");
                                    String type = rootJson.optString("type");

                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject jsonObject = rootJson
                                                    .getJSONObject("data");

                                        } else if (type.equals("string")) {
                                            String jsonStr = rootJson
                                                    .optString("data");
                                        } else if (type.equals("array")) {
                                            JSONArray jsonArray = rootJson
                                                    .getJSONArray("data");
                                            // Only an "array" reply is used, each element becoming
                                            // one courier entry.
                                            initLogisticsSel(jsonArray);
                                        }
                                    } else {
                                        MyToast.showToast(
                                                getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * 向服务器发送请求, 发货
     */
    private void connShipGoodsService(HashMap<String, String> asyncParams,
                                      String httpUrl) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(httpUrl, asyncParams,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int requestCode, String result) {
                        // No progress dialog is dismissed here; connShipGoods does not show one.
                        if (requestCode == 0) {

                            if (!result.equals("")) {

                                try {
                                    JSONObject rootJson = new JSONObject(result);
                                    String msg = rootJson.optString("msg");
                                    int status = rootJson.getInt("status");
                                    String type = rootJson.optString("type");

                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject jsonObject = rootJson
                                                    .getJSONObject("data");

                                        } else if (type.equals("string")) {
                                            String data = rootJson
                                                    .optString("data");
                                            // On success the detail reloads and the order lists
                                            // refresh, as after connOrderOperationService.
                                            connOrderDetail();
                                            EventBus.getDefault().post(new OrderRefershEvent());
                                            MyToast.showToast(
                                                    getApplicationContext(), data);
                                        } else if (type.equals("array")) {
                                            JSONArray jsonArray = rootJson
                                                    .getJSONArray("data");
                                        }
                                    } else {
                                        MyToast.showToast(
                                                getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * 获取订单详情
     */
    private void connOrderDetail() {
        HashMap<String, String> asyncParams = new HashMap<String, String>();
        // Every request carries Constants.TOKEN under "t"; the detail request adds only orderId.
        asyncParams.put("t", Constants.TOKEN);
        asyncParams.put("orderId", orderId);
        connOrderDetailService(asyncParams, Constants.WEB_ORDER_DETAIL_URL);
    }

    /**
     * @param operation 订单操作类型
     */
    public void connOperationOrder(final String operation) {
        HashMap<String, String> asyncParams = new HashMap<>();
        asyncParams.put("t", Constants.TOKEN);
        asyncParams.put("orderId", orderId);
        asyncParams.put("operation", operation);
        // Shown before the request and dismissed in connOrderOperationService's callback whatever
        // the outcome.
        if (dialog1 != null)
            dialog1.show();
        connOrderOperationService(asyncParams, Constants.WEB_ORDER_OPERATION_URL);
    }

    private void connModifyPrice(String modifiedPrice) {
        HashMap<String, String> asyncParams = new HashMap<String, String>();
        asyncParams.put("t", Constants.TOKEN);
        asyncParams.put("orderId", orderId);
        // Goes to the same operation endpoint as the other actions, using the key that also
        // decides whether the price button is visible, plus the new amount.
        asyncParams.put("operation", "updateorderamount");
        asyncParams.put("orderAmount", modifiedPrice);
        connOrderOperationService(asyncParams, Constants.WEB_ORDER_OPERATION_URL);
    }

    private void connLogisticsList() {
        HashMap<String, String> asyncParams = new HashMap<String, String>();
        asyncParams.put("t", Constants.TOKEN);
        // Sends only the token; the courier list does not depend on the order.
        connLogisticsListService(asyncParams,
                Constants.WEB_ORDER_LOGISTICS_LIST_URL);
    }

    private void connShipGoods(String logisticesName, String logisticesCode,
                               String logisticesNum) {
        HashMap<String, String> asyncParams = new HashMap<String, String>();
        asyncParams.put("t", Constants.TOKEN);
        asyncParams.put("orderId", orderId);
        asyncParams.put("logisticsName", logisticesName);
        asyncParams.put("logisticsCode", logisticesCode);
        asyncParams.put("logisticsNo", logisticesNum);
        // "deliver" is also the handler key whose button opens the shipping dialog that ends in
        // this call.
        asyncParams.put("operation", "deliver");
        connShipGoodsService(asyncParams, Constants.WEB_ORDER_OPERATION_URL);
    }

    private void initLogisticsSel(JSONArray jsonArray) {
        // Cleared first so reloads replace the list; if an element fails to parse, the entries
        // before it remain and the rest are skipped.
        listCSel.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String code = jsonObject.optString("code");
                String name = jsonObject.optString("name");

                // CategorySel takes the code first and the name second; initPopupLogistics reads
                // them back through getId and getName.
                listCSel.add(new CategorySel(code, name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showCheckDialog() {
        final MyDialog dialog = new MyDialog(this);
        View view = LayoutInflater.from(OrderDetailActivity.this).inflate(
                R.layout.layout_my_dialog, null);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it; the OK and cancel buttons below do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final LinearLayout llSelCompany = (LinearLayout) view.findViewById(R.id.ll_dialog_order_detail_sel_company);
        tvCompany = (TextView) view.findViewById(R.id.tv_dialog_order_detail_sel_company);
        final EditText etLogisticsCode = (EditText) view
                .findViewById(R.id.et_dialog_order_detail_logisticsCode);

        final Button btnOK = (Button) view
                .findViewById(R.id.btn_dialog_order_detail_ok);
        Button btnCancel = (Button) view
                .findViewById(R.id.btn_dialog_order_detail_cancel);

        llSelCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new popup is built on every tap, so it always lists the current contents of
                // listCSel.
                initPopupLogistics();
                popupWindow.showAsDropDown(llSelCompany);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The company name is read from the label, which keeps the layout's initial text
                // until a courier is picked; the code comes from the logisticsCode field. Only the
                // tracking number is checked for being empty.
                String company = tvCompany.getText().toString();
                String logisticsNum = etLogisticsCode.getText().toString();
                if (logisticsNum.equals("")) {
                    MyToast.showToast(getApplicationContext(), "请输入查询的物流单号");
                } else {
                    connShipGoods(company, logisticsCode, logisticsNum);

                    // The dialog closes as soon as the request is sent, before any reply; the
                    // outcome appears later as a toast.
                    dialog.cancel();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.cancel();
            }
        });

        // 设置对话框大小
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the display width minus 70 pixels, e.g. 1080 - 70 = 1010; the height is
        // left as the layout gives it.
        lp.width = (int) (display.getWidth() - 70);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 物流公司选择弹出框
     */
    private void initPopupLogistics() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_popup_category_sel, null);
        ListView lvCategorySel = (ListView) view
                .findViewById(R.id.lv_popup_category_sel);
        CategorySelAdapter cSelAdapter = new CategorySelAdapter(this, listCSel);
        lvCategorySel.setAdapter(cSelAdapter);
        // 400 pixels wide and as tall as its content; the true flag makes it focusable so it
        // receives the list taps.
        popupWindow = new PopupWindow(view, 400,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // With a background set and outside touch enabled, tapping outside the popup dismisses it.
        popupWindow
                .setBackgroundDrawable(getResources().getDrawable(
                        android.R.color.transparent));
        lvCategorySel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes listCSel directly, so the adapter must show the list in the
                // same order.
                logisticsCode = listCSel.get(position).getId();
                String categoryName = listCSel.get(position).getName();
                tvCompany.setText(categoryName);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Left empty; initTitleBar hides the right title button.
     */
    @Override
    public void rightNavClick() {

    }


    int goodTop;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_order_detail_sel_takeInfo:
                showLine(1);
                // Tab 1 scrolls to the very top, tab 2 to the top of the goods list and tab 3 to
                // its bottom; the list offsets are measured within its parent.
                scrollview.scrollTo(0, 0);
                break;
            case R.id.ll_order_detail_sel_goodsInfo:
                showLine(2);
                scrollview.scrollTo(0, lvGoods.getTop());
                break;
            case R.id.ll_order_detail_sel_orderInfo:
                showLine(3);
                scrollview.scrollTo(0, lvGoods.getBottom());
                break;
            case R.id.btn_order_detail_sendGoods:
                showCheckDialog();
                break;
            case R.id.btn_order_detail_refundGoods:
                // Sent directly, without the confirmation shown for cancelling below.
                connOperationOrder("confirmreturn");
                break;
            case R.id.btn_order_detail_closeOrder:
                DialogTips.showDialog(OrderDetailActivity.this, "", "是否取消订单?", "取消", "确定", new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                        connOperationOrder("cancel");
                    }
                }, true);
                break;
            case R.id.btn_order_detail_modifyPrice:
                // The value sent is the trimmed text of etPay without the leading ¥ it was shown with.
                String modifiedPrice = etPay.getText().toString().trim().replace("\u00a5", "");
                connModifyPrice(modifiedPrice);
                break;
            case R.id.rl_order_detail_checkLogistics:
                Intent intent = new Intent(this, AuthShopActivity.class);
                // The order id is appended as a query parameter to the logistics address from the
                // login configuration and passed to AuthShopActivity under "url".
                intent.putExtra("url", Constants.loginConfig.getLogistics() + "?orderId=" + orderId);
                startActivity(intent);
                startAnimActivity(true);
                break;
            default:
                break;
        }
    }

    /**
     * Shows inter + last, with last at an absolute 15dp size (the true flag selects
     * density-independent pixels) and inter at the view's own size. For inter "¥12" and last ".50"
     * the span covers characters 3 to 6 of "¥12.50".
     */
    void setTextSize(TextView tv, String inter, String last) {

        SpannableString spannableString = new SpannableString(inter + last);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        spannableString.setSpan(ass, inter.length(), (inter + last).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);

    }
}
