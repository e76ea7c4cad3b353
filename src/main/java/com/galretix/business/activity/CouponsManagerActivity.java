/*
 * Lists time-limited coupons page by page in an XListView, filtered by four status tabs.
 * connCoupon builds a request from the token, keyword, current pageNo and orderStatus.
 * connCouponService sends it, and a successful reply goes to initCouponData, which appends the
 * parsed results to listCoupons and hands them to the adapter. A tab change, a pull-to-refresh or
 * an UpdateEventType of type "2" calls clearData and reloads from page 1, while load-more
 * increments pageNo first. The title bar's text button opens CouponsSettingsActivity.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.CouponsAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.UpdateEventType;
import com.galretix.business.model.Coupons;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时优惠
 */
public class CouponsManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private XListView lvCoupons;
    private LinearLayout llSelAll;
    private LinearLayout llSelProcessing;
    private LinearLayout llSelNoProcess;
    private LinearLayout llSelCompleted;
    /**
     * Grows page by page; clearData swaps in a new empty list instead of clearing this one.
     */
    private List<Coupons.ResultEntity> listCoupons;
    private TextView tvSelAll;
    private TextView tvSelProcessing;
    private TextView tvSelNoProcess;
    private TextView tvSelCompleted;
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private View viewLine4;
    private CouponsAdapter adapter;
    /**
     * Starts at 1; onLoadMore raises it before a request, and failed requests lower it again.
     */
    int pageNo = 1;//请求的页码
    String keyword;
    /**
     * Status filter sent with every request; it stays null until a tab is tapped, including for
     * the first load in onCreate.
     */
    String orderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_coupons);
        listCoupons = new ArrayList<Coupons.ResultEntity>();
        initView();
        setTitle("限时优惠");
        tv_right.setText("添加");
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        connCoupon();
        setOnViewListener();
        EventBus.getDefault().register(this);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponsManagerActivity.this, CouponsSettingsActivity.class);
                CouponsManagerActivity.this.startActivity(intent);
                CouponsManagerActivity.this.startAnimActivity(true);
            }
        });
    }

    /**
     * 事件监听
     */
    public void onEventMainThread(UpdateEventType event) {
        // EventBus finds this handler by its method name and runs it on the main thread; event
        // types other than "2" are ignored.
        if (event != null) {
            if ("2".equals(event.getType())) {
                clearData();
                connCoupon();
            }
        }
    }

    private void initView() {
        lvCoupons = (XListView) findViewById(R.id.lv_coupons);
        llSelAll = (LinearLayout) findViewById(R.id.ll_coupons_sel_all);
        llSelProcessing = (LinearLayout) findViewById(R.id.ll_coupons_sel_processing);
        llSelNoProcess = (LinearLayout) findViewById(R.id.ll_coupons_sel_noProcess);
        llSelCompleted = (LinearLayout) findViewById(R.id.ll_coupons_sel_completed);
        tvSelAll = (TextView) findViewById(R.id.tv_coupons_sel_all);
        tvSelProcessing = (TextView) findViewById(R.id.tv_coupons_sel_processing);
        tvSelNoProcess = (TextView) findViewById(R.id.tv_coupons_sel_noProcess);
        tvSelCompleted = (TextView) findViewById(R.id.tv_coupons_sel_completed);
        viewLine1 = findViewById(R.id.view_coupons_line1);
        viewLine2 = findViewById(R.id.view_coupons_line2);
        viewLine3 = findViewById(R.id.view_coupons_line3);
        viewLine4 = findViewById(R.id.view_coupons_line4);
    }

    @Override
    public void rightNavClick() {
    }

    private void setOnViewListener() {
        lvCoupons.setOnItemClickListener(this);
        llSelAll.setOnClickListener(this);
        llSelProcessing.setOnClickListener(this);
        llSelNoProcess.setOnClickListener(this);
        llSelCompleted.setOnClickListener(this);
        // Enabled at the start; each successful page response then switches load-more on or off
        // from its isNext flag.
        lvCoupons.setPullLoadEnable(true);
        lvCoupons.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                clearData();
                connCoupon();
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the request, and connCouponService lowers it again if
                // the request or its status fails, so the next load-more asks for the same page.
                pageNo++;
                connCoupon();
            }
        });
    }

    /**
     * Resets paging to page 1 and drops the adapter, so the next setAdapter binds a new one to the
     * new list. The list view keeps showing its old rows until a response reaches setAdapter.
     */
    private void clearData() {
        listCoupons = new ArrayList<Coupons.ResultEntity>();
        pageNo = 1;
        adapter = null;
    }

    /**
     * 设置优惠列表适配器
     */
    private void setAdapter() {
        // A null adapter means the first load or a load after clearData. Otherwise setData is
        // given listCoupons, which already holds the newly appended page.
        if (adapter == null) {
            adapter = new CouponsAdapter(this, listCoupons);
            lvCoupons.setAdapter(adapter);
        } else {
            adapter.setData(listCoupons);
        }
    }

    /**
     * 设置选中状态的下划线
     */
    private void showLine(int type) {
        // Types 1, 2 and 3 select the all, processing and not-started tabs, and any other value
        // selects completed. INVISIBLE rather than GONE keeps each underline's space, so the tab
        // row does not shift.
        if (type == 1) {
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            tvSelAll.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelProcessing.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoProcess.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 2) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            tvSelAll.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelProcessing.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelNoProcess.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 3) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            tvSelAll.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelProcessing.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoProcess.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            tvSelAll.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelProcessing.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoProcess.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.btn_color));
        }
    }

    /**
     * 解析优惠数据
     */
    private void initCouponData(JSONObject dataJson) {
        // setAdapter runs even when the result is missing or empty, so a list emptied by clearData
        // still gets its new, empty adapter.
        Coupons coupons = GsonUtils.fromJson(dataJson.toString(), Coupons.class);
        if (coupons != null && coupons.getResult() != null && coupons.getResult().size() > 0) {
            listCoupons.addAll(coupons.getResult());
        }
        setAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 数据请求
     *
     * @param params
     * @param url
     */
    private void connCouponService(HashMap<String, String> params, String url) {
        // The callback closes this dialog and stops both list spinners before it checks the
        // outcome, so they never stay visible.
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int code, String result) {
                dialog1.cancel();
                lvCoupons.stopRefresh();
                lvCoupons.stopLoadMore();
                // A code of 0 means the request itself came back; the body's own status field then
                // decides success, with 0 meaning success.
                if (code == 0) {
                    // An empty body is ignored and leaves pageNo unchanged.
                    if (!result.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String msg = resultJson.getString("msg");
                            int status = resultJson.getInt("status");
                            String type = resultJson.getString("type");
                            if (status == 0) {
                                if (type.equals("object")) {
                                    JSONObject dataJson = resultJson.getJSONObject("data");
                                    if (dataJson.length() > 0) {
                                        initCouponData(dataJson);
                                        // optBoolean returns false when isNext is absent, so a
                                        // reply without the flag turns load-more off.
                                        boolean isNext = dataJson.optBoolean("isNext");
                                        if (!isNext) {
                                            lvCoupons.setPullLoadEnable(false);
                                        } else {
                                            lvCoupons.setPullLoadEnable(true);
                                        }
                                    } else {//没有找到相关信息
                                        // Acts only when nothing has been loaded yet; an empty
                                        // data object on a later page keeps the existing rows and
                                        // load-more state.
                                        if (listCoupons == null || listCoupons.isEmpty()) {
                                            MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                            // Nulling the adapter here makes setAdapter show an
                                            // empty list instead of rows left from a previous
                                            // filter.
                                            clearData();
                                            lvCoupons.setPullLoadEnable(false);
                                            setAdapter();
                                        }
                                    }
                                } else if (type.equals("string")) {
                                    resultJson.getString("data");
                                } else if (type.equals("array")) {
                                    resultJson.getJSONArray("data");
                                }
                            } else {
                                // Undoes the increment from onLoadMore so a retry requests the
                                // same page; page 1 is never lowered.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                MyToast.showToast(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON or lacks msg, status or
                            // type; no toast is shown and pageNo is not rolled back.
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    // On a failed request, the callback's result string is what the user sees.
                    MyToast.showToast(getApplicationContext(), result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            // Each tab highlights itself, sets its status value and reloads from page 1. The
            // values do not follow tab order: processing sends "2" and not-started sends "1".
            case R.id.ll_coupons_sel_all:
                showLine(1);
                orderStatus = "0";
                clearData();
                connCoupon();
                break;
            case R.id.ll_coupons_sel_processing:
                showLine(2);
                orderStatus = "2";
                clearData();
                connCoupon();
                break;
            case R.id.ll_coupons_sel_noProcess:
                showLine(3);
                orderStatus = "1";
                clearData();
                connCoupon();
                break;
            case R.id.ll_coupons_sel_completed:
                showLine(4);
                orderStatus = "3";
                clearData();
                connCoupon();
                break;
        }
    }

    /**
     * Builds a new parameter map on every call from the current field values, so callers must set
     * pageNo and orderStatus before calling it.
     */
    private void connCoupon() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("keywords", keyword);
        requestParams.put("pageNo", "" + pageNo);
        requestParams.put("status", orderStatus);
        connCouponService(requestParams, Constants.WEB_COUPONS_LIST_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, EventBus no longer delivers UpdateEventType posts to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
