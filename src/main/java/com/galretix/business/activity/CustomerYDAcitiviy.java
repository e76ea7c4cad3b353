/*
 * Shows the items of one order, named by the orderId intent extra, and lets the user cancel the
 * selected items. onCreate starts initCD, whose callback hands a non-empty data object to
 * dealJson; dealJson parses it into ydFood and gives its order items to ydFoodAdapter. The confirm
 * button uses isSelect to check that some item has its select flag set, then asks for
 * confirmation. After that, delete posts the comma-joined goods ids as a cancelgoods operation.
 * ydFood stays null until the first successful load, so isSelect returns false before then.
 */
package com.galretix.business.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.adapter.YdFoodAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.YdFood;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;
import com.galretix.business.view.StandardSettingsDialog;
import com.galretix.business.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 客户预定菜单
 */
public class CustomerYDAcitiviy extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate. Pull-to-refresh and load-more are both turned off,
     * so the list is loaded only once, by initCD.
     */
    @Bind(R.id.lv_goodslist)
    XListView lvGoodslist;
    @Bind(R.id.bt_sure)
    SpecialButton btSure;

    /**
     * Created on the first dealJson call and reused after that through setData.
     */
    YdFoodAdapter ydFoodAdapter;
    /**
     * Parsed reply from initCD, null until a load succeeds. The select flags of its order items
     * drive both isSelect and the ids sent by the cancel request.
     */
    YdFood ydFood;

    /**
     * The order whose items are listed; it is sent with both the load request and the cancel
     * request.
     */
    String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.listview);
        // Must run after setContentLayout so the bound views exist, and before the lines below
        // that touch lvGoodslist and btSure.
        ButterKnife.bind(this);
        hidebtn_right();
        setTitle("客户预定菜单");
        orderId = getIntent().getStringExtra("orderId");
        lvGoodslist.setPullLoadEnable(false);
        lvGoodslist.setPullRefreshEnable(false);
        lvGoodslist.setDividerHeight(1);
        btSure.setVisibility(View.VISIBLE);
        // Starts the asynchronous load. The list stays empty until the callback passes data to
        // dealJson.
        initCD();
    }

    @Override
    public void rightNavClick() {
    }

    @OnClick(R.id.bt_sure)
    public void sureClick() {
        // isSelect also returns false when nothing has loaded, so the toast appears as well after
        // a failed load.
        if (isSelect()) {
            showStandardSettingsDialog();
        } else {
            Toast.makeText(this, "请先选择菜品", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The negative button carries the confirm label and starts the cancel. The positive button,
     * labelled cancel, only dismisses the dialog.
     */
    private void showStandardSettingsDialog() {
        StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(this);
        builder.setTitle("确定取消菜品吗?");
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Joins the goodsid of every selected item, each followed by a comma. For example,
                // selected ids 12 and 15 give "12,15,", and the substring below trims this to
                // "12,15".
                StringBuffer string = new StringBuffer();
                for (YdFood.OrderItemsEntity bean : ydFood.getOrderItems()) {
                    if (bean.select) {
                        string.append(bean.getGoodsid()).append(",");
                    }
                }
                // Guards the trim; if nothing is selected, no request is sent.
                if (string.length() > 0) {
                    String reuslt = string.substring(0, string.length() - 1);
                    delete(reuslt);
                }
            }
        });
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final Dialog dialog = builder.create();
        // Touching outside the dialog does not close it, so the user must press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Scans the order items and stops at the first one with select set.
     */
    private boolean isSelect() {
        boolean flag = false;
        if (ydFood == null) {
            return flag;
        }
        for (YdFood.OrderItemsEntity bean : ydFood.getOrderItems()) {
            if (bean.select) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Posts the token, orderId, the cancelgoods operation and the comma-joined goods ids to the
     * order-operation URL. dialog1 is shown while the request is in flight.
     */
    private void delete(final String goods) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("orderId", orderId);
        params.put("operation", "cancelgoods");
        params.put("goodsIds", goods);

        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.WEB_ORDER_OPERATION_URL, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int code, String result) {
                        // Cancelled first, so the progress dialog goes away on every outcome,
                        // including an empty body or a parse error.
                        dialog1.cancel();
                        if (code == 0) {
                            // A code-0 reply with an empty body does nothing beyond closing the
                            // dialog.
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.optInt("status");
                                    String type = resultJson.optString("type");
                                    // Status 0 shows the "data" text and closes this screen. Any
                                    // other status shows the server's msg and stays. A JSON parse
                                    // error is only logged.
                                    if (status == 0) {
                                        MyToast.showToast(getApplicationContext(), resultJson.optString("data"));
                                        finish();
                                    } else {
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-zero code shows the result text itself as the message.
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    private void dealDeletaData() {
        List<YdFood.OrderItemsEntity> list = new ArrayList<>();
        for (YdFood.OrderItemsEntity bean : ydFood.getOrderItems()) {
            list.add(bean);
        }

        if (ydFoodAdapter != null) {
            if (ydFoodAdapter == null) {
                ydFoodAdapter = new YdFoodAdapter(this, list);
                lvGoodslist.setAdapter(ydFoodAdapter);
            } else {
                ydFoodAdapter.setData(list);
            }
        }
    }


    /**
     * Requests the order's items using the token and orderId. dialog1 is shown until the callback
     * dismisses it. A non-zero code toasts the result text, and a JSON parse error is only logged.
     */
    private void initCD() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("orderId", orderId);
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.CUSTOMET_YD_FOOD, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int code, String result) {
                        dialog1.dismiss();
                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.optInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        // Only the object form of data reaches dealJson.
                                        if (type.equals("object")) {
                                            JSONObject dataJson = resultJson.optJSONObject("data");
                                            // length() counts keys, so an empty object {} gives 0
                                            // and shows the not-found toast instead of touching
                                            // the list.
                                            if (dataJson.length() > 0) {
                                                dealJson(dataJson.toString());
                                            } else {
                                                MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                            }
                                        } else if (type.equals("string")) {
                                            String dataStr = resultJson.optString("data");
                                        } else if (type.equals("array")) {
                                            JSONArray dataArray = resultJson.optJSONArray("data");
                                        }
                                    } else {
                                        // Failures show the server's "msg".
                                        MyToast.showToast(getApplicationContext(), msg);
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
     * Replaces ydFood with the parsed data. The adapter is created and attached on the first call;
     * later calls pass the new item list to setData.
     */
    private void dealJson(String data) {
        ydFood = GsonUtils.fromJson(data, YdFood.class);
        if (ydFoodAdapter == null) {
            ydFoodAdapter = new YdFoodAdapter(this, ydFood.getOrderItems());
            lvGoodslist.setAdapter(ydFoodAdapter);
        } else {
            ydFoodAdapter.setData(ydFood.getOrderItems());
        }
    }

}
