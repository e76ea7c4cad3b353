/*
 * Shows the shop's own activities in a paged list that supports pull-to-refresh and
 * pull-to-load-more, 20 rows per request, and opens a different screen for each tapped row based
 * on its status. onCreate binds views, registers on EventBus and sends the first request with a
 * dialog. onRefresh and onLoadMore change the shared page counter, then call request. The
 * request's callback merges rows into mList, chooses the failure, empty or normal view, and
 * decides whether load-more stays on. An ActivityEvent of type "1" causes a refresh, and onDestroy
 * undoes the EventBus registration.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.activity.marketing.adapter.ActiveListAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ActivityEvent;
import com.galretix.business.model.MarketList;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing IXListViewListener means pull-down and pull-up gestures on lv call onRefresh and
 * onLoadMore.
 */
public class MyActivity extends BaseActivity implements XListView.IXListViewListener {

    Activity context;
    @Bind(R.id.al_lv)
    XListView lv;

    ActiveListAdapter adapter;
    List<MarketList> mList;
    /**
     * The 1-based page number is shared by onRefresh, onLoadMore and the request callback; refresh
     * resets it to 1, and a failed later page rolls it back.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_active_list);
        context = this;
        // Binding has to happen after setContentLayout, so that al_lv exists, and before initView,
        // which uses lv.
        ButterKnife.bind(context);
        EventBus.getDefault().register(this);
        initView();
        // Only this first load shows the loading dialog; refresh and load-more pass false.
        request(true);
        findViewById(R.id.active_list_bottom).setVisibility(View.GONE);
    }

    void initView() {
        setTitle("我的活动");
        lv.setXListViewListener(this);
        mList = new ArrayList<>();
        setAdapter();
        lv.setOnItemClickListener(listener);
        this.setBackgroundColor(getResources().getColor(R.color.white));
        this.setbtn_rightRes(R.drawable.ic_my_msgs);
    }


    public void setAdapter() {
        // Builds a new adapter over mList and attaches it, replacing any earlier adapter; the
        // request callback calls this again whenever the adapter reports no rows.
        adapter = new ActiveListAdapter(context, mList);
        lv.setAdapter(adapter);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 跳过列表的头部和尾部
            if (position != 0 && position != mList.size() + 1) {
                // Position 1 maps to mList index 0, because position 0 is the header row.
                MarketList cm = mList.get(position - 1);
                Intent intent = null;
                // The screen opened depends on actStatus: 0 opens ApplyActivity, 1 or 5 opens
                // AmendActiveActivity with a preview URL, and 6 and 7 open WebViewActivity; for
                // any other status intent stays null and the tap does nothing.
                if (TextUtils.equals("0", cm.actStatus)) {
                    Log.e("listener", GsonUtils.toJson(cm));
                    intent = new Intent(context, ApplyActivity.class);
                    intent.putExtra("actId", TextUtils.isEmpty(cm.actId) ? "" : cm.actId);
                    intent.putExtra("data", GsonUtils.toJson(cm));
                } else if (TextUtils.equals("1", cm.actStatus) || TextUtils.equals("5", cm.actStatus)) {
                    intent = new Intent(context, AmendActiveActivity.class);
                    intent.putExtra("data", cm.actId);
                    // The query string carries actId, actSourceid and the token; for example,
                    // actId 12 with source 3 gives H5_PREVIEW?actId=12&actSourceid=3&t= followed
                    // by the token.
                    intent.putExtra("url", Constants.H5_PREVIEW + "?actId=" + cm.actId + "&actSourceid=" + cm.actSourceid + "&t=" + Constants.TOKEN);
                } else if (TextUtils.equals("7", cm.actStatus)) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", Constants.H5_USERLIST + "?actId=" + cm.actId + "&actSourceid=" + cm.actSourceid + "&t=" + Constants.TOKEN);
                }else if (TextUtils.equals("6", cm.actStatus)) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("data", GsonUtils.toJson(cm));
                    String url = Constants.H5_PREVIEW + "?actId=" + cm.actId + "&actSourceid=" + cm.actSourceid + "&t=" + Constants.TOKEN;
                    intent.putExtra("url", url);
                }
                if (intent != null) {
                    MyActivity.this.startActivity(intent);
                    startAnimActivity(true);
                }
            }
        }
    };


    @Override
    public void rightNavClick() {
        startActivity(new Intent(context, MyNewsActvity.class));
        startAnimActivity(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        request(false);
    }

    @Override
    public void onLoadMore() {
        // page moves before the request; request() sends it and keeps it as reqPage, which the
        // callback reads to decide between clearing and appending.
        page += 1;
        request(false);
    }

    /**
     * 查询我的活动列表
     *
     * @param isShow 是否显示加载框
     */
    private void request(boolean isShow) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Keeps a copy of page so the callback knows which page this reply belongs to, even if
        // page has changed before the reply arrives.
        final int reqPage = page;
        params.put("pageNo", "" + page);
        // This page size of 20 must match the page * 20 test in the callback that turns load-more
        // on.
        params.put("pageSize", "20");
        // When no login config is held, shopId is sent as an empty string.
        params.put("shopId", Constants.loginConfig == null ? "" : Constants.loginConfig.getShopId());
        if (isShow){
            showDialog1();
        }
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.QUERYACTIVITY_MY_LIST, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int resultCode, String resultValue) {
                        // On success the array is parsed; a reply for page 1 replaces mList, and a
                        // reply for a later page appends to it.
                        if (JsonUtil.formJson(context, resultCode, resultValue)) {
                            String date = JsonUtil.formJson(context, resultCode, resultValue, "array");
                            List<MarketList> list = GsonUtils.fromJson(date, new TypeToken<List<MarketList>>() {
                            }.getType());
                            if (reqPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(list);
                            // If the adapter still reports no rows, setAdapter attaches a fresh
                            // one; otherwise the existing adapter is only notified.
                            if (adapter.getCount() == 0) {
                                setAdapter();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (reqPage > 1 && page == reqPage) {
                            // A failed load-more moves page back by one, so the next pull asks for
                            // the same page again; for example, a failed page 3 returns page to 2.
                            // The page == reqPage check skips this rollback if a refresh has reset
                            // page in the meantime.
                            page = reqPage - 1;
                        }
                        // No rows plus a non-zero result code shows the failure view; no rows with
                        // code 0 shows the empty-list message; any rows hide the overlay.
                        if (adapter.getCount() == 0 && resultCode != 0) {
                            loadFail(true, "", 0, null);
                        } else if (adapter.getCount() == 0) {
                            loadFail(true, "你还没有活动，赶快去申请吧", R.drawable.ic_empty_book, null);
                        } else loadFail(false);

                        lv.doComplete();
                        // Load-more stays on only while the row count fills every page loaded so
                        // far: on page 2, 40 rows turn it on and 35 rows turn it off.
                        if (adapter.getCount() > 0 && adapter.getCount() == page * 20) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        // Runs for every reply, whether or not request showed the dialog.
                        dismiss1();
                    }
                });
    }


    /**
     * 收到类型为 "1" 的活动事件时刷新列表
     *
     * @param event 活动事件
     */
    public void onEventMainThread(ActivityEvent event) {
        if (event != null && "1".equals(event.getType())) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here means the bus no longer keeps this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
