/*
 * Shows a paged list of dinner-dish orders fetched from the order-list endpoint, filtered by a
 * status tab and an optional end date. Resume, pull-to-refresh, a tab change, and picking or
 * cancelling a date each call `clearData` and then `connGoodsService`, which reloads from page 1
 * into a fresh list. Load-more raises `pageNo` instead of clearing. Each response is appended to
 * `results`, and `setAdapter` either builds a new adapter or passes it the grown list. Views are
 * bound in `onCreateView` and unbound in `onDestroyView`, and the request callback checks for both
 * states.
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
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 未付款、未确认
 */
public class FoodChildren2Fragment extends Fragment {
    @Bind(R.id.lv_goodslist)
    XListView lvGoodslist;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.tv_ydDate)
    TextView tvYdDate;
    @Bind(R.id.rl_ydDate)
    RelativeLayout rlYdDate;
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
    @Bind(R.id.radioGorup)
    RadioGroup radioGorup;
    int position;
    /**
     * The page to request next. It starts at 1, `clearData` resets it to 1, load-more raises it,
     * and a failed response lowers it again.
     */
    int pageNo = 1;
    FoodOrderAdapter adapter;
    /**
     * Rows gathered across pages. Each reset replaces it with a new list, so the next `setAdapter`
     * call builds a fresh adapter.
     */
    List<FoodOrder.DataEntity.ResultEntity> results;
    String extendCode = "dinnerdish";
    /**
     * The status filter sent with each request. It is empty for the first tab and is set in
     * `onCheckedChanged`.
     */
    String status = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // `onCreateView` binds the views before `onResume` runs, so page 1 is reloaded each time
        // the fragment resumes. After `onDestroyView` unbinds them, the field is null and nothing
        // is loaded.
        if (lvGoodslist != null) {
            clearData();
            connGoodsService();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.foodmain_position2, null);
        ButterKnife.bind(this, layout);
        // `initData` registers listeners on bound views, so it must follow `ButterKnife.bind`.
        initData();
        return layout;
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
                // Asks for the next page without clearing, so the response is appended to the
                // existing rows.
                pageNo++;
                connGoodsService();
            }
        });
        radioGorup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int position) {
                // Example: checking `tab_buycar` sets `status` to "waitpay" and reloads page 1. An
                // id outside the three cases keeps the previous status but still reloads.
                switch (position) {
                    case R.id.tab_home:
                        status = "";
                        break;
                    case R.id.tab_buycar:
                        status = "waitpay";
                        break;
                    case R.id.tab_plan:
                        status = "confirm";
                        break;
                }
                clearData();
                connGoodsService();
            }
        });
    }

    /**
     * The end-date filter chosen in `dateClick`. It is null until a date is picked or cancelled,
     * and it is sent as `endTime` only when non-empty.
     */
    String date;

    @OnClick(R.id.rl_ydDate)
    public void dateClick() {
        DateUtils.ydData(getActivity(), tvYdDate, new DateSelectCallBack() {
            @Override
            public void setDate(String dateX) {
                date = dateX;
                clearData();
                connGoodsService();
            }

            @Override
            public void cancle() {
                // Cancelling the picker empties `date`, so the reload drops the `endTime` filter.
                date = "";
                clearData();
                connGoodsService();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 连网获取订单列表
     */
    private void connGoodsService() {
        // Builds the request from the current filters. For example, page 2 of the "confirm" tab
        // with a date set sends `status=confirm`, `pageNo=2` and `endTime` set to that date.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("orderType", "R");
        params.put("extendCode", extendCode);
        params.put("status", status);
        params.put("pageNo", pageNo + "");
        if (!TextUtils.isEmpty(date)) {
            params.put("endTime", date);
        }
        ((BaseActivity) getActivity()).dialog1.show();
        AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(Constants.WEB_ORDER_LIST_URL, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int code, String result) {
                // The callback may arrive after the fragment is detached or its views are unbound,
                // so it returns before touching the activity or any view.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dialog1.dismiss();
                if (lvGoodslist == null) {
                    return;
                }
                lvGoodslist.stopRefresh();
                lvGoodslist.stopLoadMore();
                if (code == 0) {
                    if (!result.equals("")) {
                        FoodOrder foodOrder = GsonUtils.json2Bean(result, FoodOrder.class);
                        if (foodOrder != null && foodOrder.getData() != null) {
                            // Any parsed response with data updates the second tab's label, such
                            // as "未确认(3)", even when its status is nonzero.
                            if (!TextUtils.isEmpty(foodOrder.getData().getWaitpay())) {
                                tabBuycar.setText("未确认(" + foodOrder.getData().getWaitpay() + ")");
                            }
                            if (foodOrder.getStatus() == 0) {
                                // For a non-empty page, rows are appended and load-more is enabled
                                // only when `isNext` reports another page.
                                if (foodOrder.getData() != null && foodOrder.getData().getResult() != null && foodOrder.getData().getResult().size() > 0) {
                                    results.addAll(foodOrder.getData().getResult());
                                    setAdapter();
                                    boolean isNext = foodOrder.getData().getIsNext();
                                    if (!isNext) {
                                        lvGoodslist.setPullLoadEnable(false);
                                    } else {
                                        lvGoodslist.setPullLoadEnable(true);
                                    }
                                } else if (results == null || results.isEmpty()) {
                                    MyToast.showToast(getActivity(), "未找到相关信息");
                                    clearData();
                                    lvGoodslist.setPullLoadEnable(false);
                                    setAdapter();
                                }
                            } else {
                                // A failed status rolls the page back. After a failed load of page
                                // 3, the next load-more asks for page 3 again.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                MyToast.showToast(getContext(), foodOrder.getMsg());
                            }
                        }
                    }
                } else {
                    // A non-zero code shows the raw `result` text and rolls the page back in the
                    // same way.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    MyToast.showToast(getContext(), result);
                }
            }
        });
    }

    private void setAdapter() {
        // `adapter` is null after each `clearData`, so the first page after a reset gets a new
        // adapter on the new list. Later pages pass that same list to `setData`.
        if (adapter == null) {
            adapter = new FoodOrderAdapter(getActivity(), results, extendCode);
            lvGoodslist.setAdapter(adapter);
        } else {
            adapter.setData(results);
        }
    }

    private void clearData() {
        // Leaves the ListView untouched. The old adapter stays attached until `setAdapter`
        // replaces it.
        pageNo = 1;
        results = new ArrayList<FoodOrder.DataEntity.ResultEntity>();
        adapter = null;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so the toasts use it as their context. This is null once the
        // fragment is detached.
        return getActivity();
    }
}
