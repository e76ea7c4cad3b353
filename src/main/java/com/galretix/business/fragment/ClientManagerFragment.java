/*
 * Shows a paged, pull-to-refresh list of customers fetched by POST, filtered by the text typed
 * into the host activity's search box and ordered by an option picked from a popup. State shared
 * by all paths is pageNo, keyword, status, the accumulated listClientManagers and the adapter.
 * connClientList builds the request from that state, and connClientListService numbers each
 * request so only the newest response reaches handler. handler parses rows into the list and calls
 * setAdapter. A new search, refresh or sort change calls clearData first so results restart at
 * page 1. Load more only advances pageNo, and a failed request steps it back.
 */
package com.galretix.business.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ClientManagerActivity;
import com.galretix.business.adapter.ClientManagerAdapter;
import com.galretix.business.adapter.GoodsSelAdapter;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.Customer;
import com.galretix.business.model.GoodsSelModel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员管理
 */
public class ClientManagerFragment extends BaseFragment {

    private LinearLayout llSearchLayout;
    private LinearLayout llSearchGoods;
    private EditText etSearchKey;
    private TextView tvSearchKey;

    private XListView lvClient;
    private ClientManagerAdapter adapter;
    /**
     * One-based page to request: raised by load more, reset to 1 by clearData and lowered again
     * when a request fails.
     */
    int pageNo = 1;
    private RelativeLayout rlBack;
    private LinearLayout llSelSort;

    TextView tv_client_manager_selSort;
    ImageView ivClientManagerSelSort;
    /**
     * Index of the chosen sort option, passed to GoodsSelAdapter when the popup is built so the
     * current choice can be marked.
     */
    private int mSelSortFlag;

    /**
     * Sort key sent as "sort"; the empty default matches the id of the first popup option.
     */
    String status = "";

    private ImageView img_emply;
    /**
     * Holds the rows of every page loaded so far; the adapter is given this same list.
     */
    private List<Customer.ResultEntity> listClientManagers = new ArrayList<>();

    /**
     * Stays null until the search text first changes, and is sent only when not empty.
     */
    String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_manager, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llSearchLayout = (LinearLayout) view.findViewById(R.id.ll_client_manager_searchLayout);
        llSearchGoods = (LinearLayout) view.findViewById(R.id.ll_client_manager_searchGoods);
        tvSearchKey = (TextView) view.findViewById(R.id.tv_client_manager_searchKey);
        img_emply = (ImageView) view.findViewById(R.id.img_emply);
        lvClient = (XListView) view.findViewById(R.id.lv_client_manager);
        llSelSort = (LinearLayout) view.findViewById(R.id.rl_client_manager_selSort);
        tv_client_manager_selSort = (TextView) view.findViewById(R.id.tv_client_manager_selSort);
        ivClientManagerSelSort = (ImageView) view.findViewById(R.id.iv_client_manager_selSort);

        // Listeners are set before the first request, with load more enabled until a response says
        // otherwise.
        setOnViewListener();
        llSelSort.setOnClickListener(this);

        // First load: page 1, no keyword, default sort.
        connClientList();

        // The host must be a ClientManagerActivity, or this cast throws ClassCastException.
        ClientManagerActivity clientManagerActivity = (ClientManagerActivity)getActivity();
        clientManagerActivity.et_client_manager_searchNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears the list and page first so the new keyword's results replace
                // the old ones instead of being appended.
                clearData();
                keyword = CommonUtil.isNull(s.toString());
                connClientList();
            }
        });

    }

    /**
     * Shared response handler; connClientListService forwards only responses of the newest request
     * here.
     */
    MyRequestHandler handler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            super.onSuccess(result, value, tag);
            Log.d(TAG,result.toString());
            // Both indicators are stopped because the request may have come from either a refresh
            // or a load more.
            lvClient.stopRefresh();
            lvClient.stopLoadMore();
            try {
                JSONObject dataJson = new JSONObject(result.toString());
                // A non-empty object appends its rows, and isNext decides whether more pages can
                // be pulled; a missing isNext reads as false and turns load more off.
                if (dataJson.length() > 0) {
                    initCouponData(dataJson);
                    boolean isNext = dataJson.optBoolean("isNext");
                    if (!isNext) {
                        lvClient.setPullLoadEnable(false);
                    } else {
                        lvClient.setPullLoadEnable(true);
                    }
                } else {
                    // An empty object changes the screen only when nothing is listed yet; if page
                    // 3 comes back empty, the rows of pages 1 and 2 stay and pageNo is not stepped
                    // back.
                    if(listClientManagers == null || listClientManagers.isEmpty()) {
                        MyToast.showToast(getActivity(), "未找到相关信息");
                        clearData();
                        lvClient.setPullLoadEnable(false);
                        setAdapter();
                    }
                }
            } catch (JSONException e) {
                // Unparseable text is only logged; the list and page stay as they were.
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Object result, String tag) {
            super.onFailure(result, tag);
            // Undoes the load more increment so the next try asks for the same page; page 1 is
            // never lowered to 0.
            if (pageNo > 1) {
                pageNo--;
            }
            lvClient.doComplete();
            // The failure result's text is shown to the user as is.
            MyToast.showToast(getActivity(), result.toString());
        }
    };

    /**
     * 列表刷新与加载监听
     */
    private void setOnViewListener() {
        lvClient.setPullLoadEnable(true);
        lvClient.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with the current keyword and sort.
                clearData();
                connClientList();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page, whose rows initCouponData appends to the list.
                pageNo++;
                connClientList();
            }
        });
    }

    /**
     * 访问网络请求客户列表
     */
    private void connClientList() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("t", Constants.TOKEN);
        // Omitted when null or empty, so the server gets no keyword filter.
        if(!TextUtils.isEmpty(keyword)) {
            requestParams.put("keywords", keyword);
        }
        requestParams.put("pageNo", "" + pageNo);
        // Always sent, even as the empty default.
        requestParams.put("sort", status);

        connClientListService(requestParams, Constants.USER_ORDER_LIST);
    }

    /**
     * Counts requests; only the response of the latest number is handled.
     */
    private int requestSeq;

    private void connClientListService(HashMap<String, Object> requestParams, final String url) {
        // Each request captures its own number. If typing issues requests 1 and 2 and request 1
        // answers after request 2 has started, 1 differs from requestSeq 2, so that response only
        // goes to the base handler and no stale rows are appended.
        final int seq = ++requestSeq;
        RequestTaskManager rm = new RequestTaskManager();
        rm.requestDataByPost(getActivity(),
                false, url, "customerlist", requestParams,
                new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value, String tag) {
                        if (seq == requestSeq) {
                            handler.onSuccess(result, value, tag);
                        } else {
                            super.onSuccess(result, value, tag);
                        }
                    }

                    @Override
                    public void onFailure(Object result, String tag) {
                        if (seq == requestSeq) {
                            handler.onFailure(result, tag);
                        } else {
                            super.onFailure(result, tag);
                        }
                    }
                });
    }


    /**
     * 初始化客户列表内容
     *
     * @param dataJson
     */
    private void initCouponData(JSONObject dataJson) {
        // If parsing gives null, nothing on screen changes.
        Customer customer = GsonUtils.fromJson(dataJson.toString(), Customer.class);
        if (customer != null) {
            // Rows are appended only when present, but setAdapter still runs so an empty list
            // shows the empty image.
            if (customer.getResult() != null && customer.getResult().size() > 0) {
                listClientManagers.addAll(customer.getResult());
            }
            setAdapter();
        }
    }

    private void setAdapter() {
        if (listClientManagers.size() > 0) {
            lvClient.setVisibility(View.VISIBLE);
            img_emply.setVisibility(View.GONE);
            // A null adapter, as left by clearData, gets a new adapter bound to the list;
            // otherwise the existing one is handed the same list again.
            if (adapter == null) {
                adapter = new ClientManagerAdapter(getActivity(), listClientManagers);
                lvClient.setAdapter(adapter);
            } else {
                adapter.setData(listClientManagers);
            }
        } else {
            lvClient.setVisibility(View.GONE);
            img_emply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Only resets state; the view is not touched until the next response calls setAdapter.
        listClientManagers.clear();
        pageNo = 1;
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_client_manager_selSort:
                // The arrow points up while the popup is open; the dismiss listener turns it back
                // down.
                ivClientManagerSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_up));
                showPopupMeeting();
                break;
        }
    }

    private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<>();

    /**
     * 初始化筛选排列内容
     */
    private void initGoodsStatusData() {

        // Option ids are sent as the sort key and names are shown; list order fixes the positions
        // 0, 1 and 2 that onItemClick reads.
        listGoodsSel.add(new GoodsSelModel("", "最新"));
        listGoodsSel.add(new GoodsSelModel("orderCount", "成交订单数"));
        listGoodsSel.add(new GoodsSelModel("orderAmount", "订单金额"));
    }

    /**
     * 筛选PopWindow
     */
    private void showPopupMeeting() {
        // Clearing first keeps repeated openings from growing the options to 6, 9 and more.
        listGoodsSel.clear();
        initGoodsStatusData();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(
                R.layout.layout_popup_goods_manager, null, false);
        LinearLayout llAll = (LinearLayout) vPopupWindow.findViewById(R.id.ll_popup_goods_manager);

        ListView lvMeeting = (ListView) vPopupWindow.findViewById(R.id.lv_popup_goods_manager_sel);

        GoodsSelAdapter meetingAdapter = new GoodsSelAdapter(getActivity(), listGoodsSel, mSelSortFlag);
        lvMeeting.setAdapter(meetingAdapter);

        // A full-screen, focusable popup, so a tap anywhere outside the option list lands on
        // llAll.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // Anchored directly below the sort bar with no offset.
        popupWindow.showAsDropDown(llSelSort, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivClientManagerSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            }
        });

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's root area outside the list closes it.
                popupWindow.dismiss();
            }
        });

        lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // Saved so the next popup marks this option.
                mSelSortFlag = position;
                popupWindow.dismiss();

                // For example, tapping position 2 sets status to "orderAmount", shows its label,
                // then clears the list and reloads page 1 in that order.
                status = listGoodsSel.get(position).getId();
                String name = listGoodsSel.get(position).getName();

                tv_client_manager_selSort.setText(name);

                clearData();
                connClientList();
            }
        });
    }
}
