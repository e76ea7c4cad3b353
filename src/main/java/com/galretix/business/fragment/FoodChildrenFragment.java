/*
 * Shows a paged list of dining orders and reloads it whenever a filter changes. The status tabs,
 * the date picker and the payment dialog each set a filter field (status, date or isAdvancePay),
 * then call clearData and connGoodsService. Pull-to-refresh does the same, while load-more only
 * raises pageNo. connGoodsService sends the filters with the page, and its callback appends the
 * returned rows to results and passes them to the adapter through setAdapter.
 */
package com.galretix.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.adapter.FoodOrderAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.FoodOrder;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.ChangeOneValueDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodChildrenFragment extends Fragment {

    @Bind(R.id.lv_goodslist)
    XListView lvGoodslist;

    /**
     * This is the 1-based page sent as pageNo. Load-more raises it, and it is rolled back by one
     * when that request fails.
     */
    int pageNo = 1;
    FoodOrderAdapter adapter;
    String extendCode = "dinnerorder";//dinnerorder  餐饮
    String status = "waitpay";// waitpay:未确认； process ：审核中；confirm ：已确认

    String date;

    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.tv_ydDate)
    TextView tvYdDate;
    @Bind(R.id.rl_ydDate)
    RelativeLayout rlYdDate;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.ll_yd)
    LinearLayout llYd;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.tv_dcDate)
    TextView tvDcDate;
    @Bind(R.id.rl_dcDate)
    RelativeLayout rlDcDate;
    @Bind(R.id.ll_dc)
    LinearLayout llDc;
    @Bind(R.id.tab_home)
    RadioButton tabHome;
    @Bind(R.id.tab_buycar)
    RadioButton tabBuycar;
    @Bind(R.id.tab_plan)
    RadioButton tabPlan;
    @Bind(R.id.tab_order)
    RadioButton tabOrder;
    @Bind(R.id.radioGorup)
    RadioGroup radioGorup;
    @Bind(R.id.rl_pay)
    RelativeLayout rlPay;
    @Bind(R.id.tv_pay)
    TextView tvPay;

    /**
     * Payment filter. Like date, it is left out of the request when null or empty.
     */
    String isAdvancePay;
    int position;

    /**
     * Rows of all loaded pages. It is null until clearData first runs, and every caller of
     * connGoodsService except load-more calls clearData first.
     */
    List<FoodOrder.DataEntity.ResultEntity> results;

    /**
     * Returns the host activity, which the toasts in the request callback use as their context.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads from page 1 each time the fragment resumes, which also makes the first load. The
     * null check skips this after the views have been unbound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (lvGoodslist != null) {
            clearData();
            connGoodsService();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.foodmain_position1, null);
        // Views must be bound before initData attaches listeners to lvGoodslist and radioGorup.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {

        lvGoodslist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                clearData();
                connGoodsService();
            }

            @Override
            public void onLoadMore() {
                // Keeps results and the adapter and asks for the next page, whose rows the
                // callback appends. Example: after page 1, a pull up sends pageNo 2, and if that
                // call fails pageNo goes back to 1.
                pageNo++;
                connGoodsService();
            }
        });

        radioGorup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked tab to the status sent to the server. An unknown id keeps the
                // previous status but still reloads.
                switch (checkedId) {
                    case R.id.tab_home://未确认
                        status = "waitpay";
                        break;
                    case R.id.tab_buycar://审核中
                        status = "process";
                        break;
                    case R.id.tab_plan:
                        status = "confirm";
                        break;
                    case R.id.tab_order:
                        status = "cancel";
                        break;
                }
                clearData();
                connGoodsService();
            }
        });

    }

    @OnClick(R.id.rl_ydDate)
    public void dateClick() {
        // A picked date becomes the endTime filter, while cancel clears the filter. Both paths
        // restart the list from page 1.
        DateUtils.ydData(getActivity(), tvYdDate, new DateSelectCallBack() {
            @Override
            public void setDate(String date) {
                FoodChildrenFragment.this.date = date;
                clearData();
                connGoodsService();
            }

            @Override
            public void cancle() {
                FoodChildrenFragment.this.date = "";
                clearData();
                connGoodsService();
            }
        });

    }

    @OnClick(R.id.rl_pay)
    public void paySelectClick() {
        // The dialog reports the chosen index, so this order fixes the mapping below: index 0
        // clears the filter, 1 gives "0" and 2 gives "1".
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("未支付");
        list.add("已支付");
        final ChangeOneValueDialog changeOneValueDialog = new ChangeOneValueDialog(getActivity(), list, tvPay.getText().toString());
        changeOneValueDialog.setValueSelectListener(new ChangeOneValueDialog.OnValueSelectCListener() {
            @Override
            public void onClick(int index, String value) {
                // Any other index leaves isAdvancePay as it was, though the label and list are
                // still refreshed.
                if (index == 1) {
                    FoodChildrenFragment.this.isAdvancePay = "0";
                } else if (index == 2) {
                    FoodChildrenFragment.this.isAdvancePay = "1";
                } else if (index == 0) {
                    FoodChildrenFragment.this.isAdvancePay = "";
                }
                tvPay.setText(value);
                clearData();
                connGoodsService();
            }
        });
        changeOneValueDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Builds the query from the current filters and page. The reply arrives later in
     * requestResult, by which time the fragment may have lost its activity or view.
     */
    private void connGoodsService() {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", Constants.TOKEN);
        params.put("orderType", "R");
        params.put("extendCode", extendCode);
        params.put("status", status);
        params.put("pageNo", pageNo + "");
        if (!TextUtils.isEmpty(date)) {
            params.put("endTime", date);
        }
        if (!TextUtils.isEmpty(isAdvancePay)) {
            params.put("isAdvancePay", isAdvancePay);//是否预付 0：未支付  1：已支付
        }
        ((BaseActivity) getActivity()).dialog1.show();//弹出加载等待对话框
        AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(Constants.WEB_ORDER_LIST_URL, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int requestCode, String result) {
                // A fragment detached before the reply has no activity, so returning here skips
                // every UI update.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dialog1.dismiss();
                if (lvGoodslist == null) {
                    return;
                }
                lvGoodslist.stopRefresh();
                lvGoodslist.stopLoadMore();
                // requestCode 0 means success. An empty result string then updates nothing at all.
                if (requestCode == 0) {
                    if (!result.equals("")) {
                        JSONObject resultJson = null;
                        try {
                            resultJson = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        String msg = resultJson.optString("msg");
                        // This local status is the server's result code, not the status filter
                        // field it shadows.
                        int status = resultJson.optInt("status");
                        resultJson.optString("type");
                        if (status == 0) {
                            //请求成功后写操作
                            FoodOrder dataBean = GsonUtils.json2Bean(result, FoodOrder.class);
                            // Only the first two tabs get counts, each shown as its label plus the
                            // count in brackets. For example, a waitpay of 3 gives the first tab's
                            // label followed by (3).
                            if (dataBean.getData() != null && !TextUtils.isEmpty(dataBean.getData().getWaitpay())) {
                                tabHome.setText("未确认(" + dataBean.getData().getWaitpay() + ")");
                            }
                            if (dataBean.getData() != null && !TextUtils.isEmpty(dataBean.getData().getProcess())) {
                                tabBuycar.setText("审核中(" + dataBean.getData().getProcess() + ")");
                            }

                            // For a non-empty page, the rows are appended to results, and isNext
                            // decides whether pull-up loading stays enabled.
                            if (dataBean.getData() != null && dataBean.getData().getResult() != null && dataBean.getData().getResult().size() > 0) {
                                results.addAll(dataBean.getData().getResult());
                                setAdapter();
                                boolean isNext = dataBean.getData().getIsNext();
                                if (!isNext) {
                                    lvGoodslist.setPullLoadEnable(false);
                                } else {
                                    lvGoodslist.setPullLoadEnable(true);
                                }
                            } else {
                                // The not-found toast and an empty list appear only when nothing
                                // was loaded before. An empty later page leaves the earlier rows
                                // in place. clearData here swaps in a fresh list and drops the
                                // adapter, so setAdapter attaches a new, empty adapter.
                                if (results == null || results.isEmpty()) {
                                    MyToast.showToast(getActivity(), "未找到相关信息");
                                    clearData();
                                    lvGoodslist.setPullLoadEnable(false);
                                    setAdapter();
                                }
                            }
                        } else {
                            //其他情况
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            MyToast.showToast(getContext(), msg);
                        }
                    }
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    MyToast.showToast(getContext(), result);
                }
            }
        });
    }

    /**
     * The first call after clearData creates an adapter and attaches it to the list. Later pages
     * pass the grown results list to the existing adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new FoodOrderAdapter(getActivity(), results, extendCode);
            lvGoodslist.setAdapter(adapter);
        } else {
            adapter.setData(results);
        }
    }

    //清除数据
    private void clearData() {
        // Resets paging and rows. Nulling the adapter makes the next setAdapter install a new one,
        // so rows from an earlier filter do not stay in the list once the reply arrives.
        pageNo = 1;
        results = new ArrayList<>();
        adapter = null;
    }

}
