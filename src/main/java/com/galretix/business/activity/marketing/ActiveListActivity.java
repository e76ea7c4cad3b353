/*
 * Lists the marketing activities the shop can apply for, loading them from the server 20 at a time
 * into mList, which the adapter shows. onCreate loads page 1 behind a loading dialog.
 * Pull-to-refresh resets page to 1 and load-more advances it, and both load without the dialog.
 * Each reply replaces the list for page 1 or appends for later pages, then picks the empty or
 * failure view and decides whether load-more stays on. A tapped row opens that activity's poster
 * page, with the row passed as JSON.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galretix.business.R;
import com.galretix.business.activity.marketing.adapter.ActiveListAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.MarketList;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 营销活动: the activities a shop can apply for, 20 per request. A row opens its poster page
 * (WebViewActivity), the bottom bar the shop's own activities (MyActivity).
 */
public class ActiveListActivity extends BaseActivity implements XListView.IXListViewListener {

    Activity context;
    XListView lv;

    ActiveListAdapter adapter;
    List<MarketList> mList;
    /**
     * The last page asked for; a failed load-more steps it back so the next attempt asks for the
     * same page again.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_active_list);
        context = this;
        lv = (XListView) findViewById(R.id.al_lv);
        initView();
        request(true);
    }

    void initView() {
        setTitle("营销活动");
        hidebtn_right();
        lv.setXListViewListener(this);
        mList = new ArrayList<>();
        setAdapter();
        lv.setOnItemClickListener(listener);
        this.setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.active_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyActivity.class));
                startAnimActivity(true);
            }
        });
    }

    public void setAdapter() {
        adapter = new ActiveListAdapter(context, mList);
        lv.setAdapter(adapter);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 跳过列表的头部和尾部
            if (position != 0 && position != mList.size() + 1) {
                // XListView's header takes position 0, so position 1 is mList item 0.
                MarketList cm = mList.get(position - 1);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("data", GsonUtils.toJson(cm));
                intent.putExtra("url", Constants.H5_POSTER + "?actId=" + cm.actId + "&t=" + Constants.TOKEN);
                startActivity(intent);
                startAnimActivity(true);
            }
        }
    };

    @Override
    public void rightNavClick() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        request(false);
    }

    @Override
    public void onLoadMore() {
        page += 1;
        request(false);
    }

    /**
     * 查询可申请的活动列表
     *
     * @param isShow 是否显示加载框
     */
    private void request(boolean isShow) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Captured because page can change through a refresh or another load-more before this
        // reply arrives.
        final int reqPage = page;
        params.put("pageNo", "" + page);
        // pageSize stays 20: the load-more check below multiplies page by 20.
        params.put("pageSize", "20");
        // An empty shopId is sent when there is no login config.
        params.put("shopId", Constants.loginConfig == null ? "" : Constants.loginConfig.getShopId());
        if (isShow) {
            showDialog1();
        }
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.QUERYACTIVITYLIST, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int resultCode, String resultValue) {
                        if (JsonUtil.formJson(context, resultCode, resultValue)) {
                            String date = JsonUtil.formJson(context, resultCode, resultValue, "array");
                            List<MarketList> list = GsonUtils.fromJson(date, new TypeToken<List<MarketList>>() {
                            }.getType());
                            // Only a page-1 reply replaces the rows; later pages append.
                            if (reqPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else if (reqPage > 1 && page == reqPage) {
                            page = reqPage - 1;
                        }
                        // With no rows, a nonzero resultCode shows the generic failure view and
                        // zero shows the no-activities message; with any rows the placeholder is
                        // hidden.
                        if (adapter.getCount() == 0 && resultCode != 0) {
                            loadFail(true, "", 0, null);
                        } else if (adapter.getCount() == 0) {
                            loadFail(true, "暂无可申请的活动", R.drawable.ic_empty_book, null);
                        } else loadFail(false);

                        lv.doComplete();
                        // Load-more stays on only while the list holds exactly page*20 rows, that
                        // is, every page so far came back full. For example, page 2 with 40 rows
                        // enables it, while 35 rows disables it.
                        if (adapter.getCount() > 0 && adapter.getCount() == page * 20) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        dismiss1();
                    }
                });
    }
}
