/*
 * Shows the activity message list, asking for 20 rows per page through RequestTaskManager, with
 * mHandler receiving the reply. onCreate builds the adapter over mList with a callback that opens
 * a screen chosen by the tapped message's actStatus, then sends the first request with a dialog.
 * onRefresh and onLoadMore change page before calling request. A successful reply goes to
 * response, which replaces or appends rows and sets the empty view and the load-more flag; a
 * failure rolls page back. An ActivityEvent of type "1" refreshes the list.
 */
package com.galretix.business.activity.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.activity.marketing.adapter.MyNewsAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ActivityEvent;
import com.galretix.business.model.MyMsgParam;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNewsActvity extends BaseActivity implements XListView.IXListViewListener {

    BaseActivity context;
    @Bind(R.id.news_lv)
    XListView lv;

    MyNewsAdapter adapter;
    List<MyMsgParam> mList;
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentLayout(R.layout.activity_my_news);
        ButterKnife.bind(context);
        setTitle("消息中心");
        EventBus.getDefault().register(this);
        mList = new ArrayList<>();
        // back receives a position that is used directly as an mList index.
        adapter = new MyNewsAdapter(context, mList, new MyNewsAdapter.seeNewsClick() {
            @Override
            public void back(int position) {
                Intent intent = new Intent(context, AmendActiveActivity.class);
                MyMsgParam cm = mList.get(position);
                String shopId = Constants.loginConfig != null ? Constants.loginConfig.getShopId() : "";
                // Status 0 or 5 opens AmendActiveActivity with a preview URL that has no
                // actSourceid. Status 6 opens the preview and status 7 the user list in
                // WebViewActivity, both with the shop id as actSourceid. Other statuses start
                // nothing.
                if (TextUtils.equals("0", cm.actStatus) || TextUtils.equals("5", cm.actStatus)) {
                    intent.putExtra("data", cm.actId);
                    intent.putExtra("url", Constants.H5_PREVIEW + "?actId=" + cm.actId + "&t=" + Constants.TOKEN);
                    startActivity(intent);
                } else if (TextUtils.equals("6", cm.actStatus)) {
                    Intent intent1 = new Intent(context, WebViewActivity.class);
                    intent1.putExtra("url", Constants.H5_PREVIEW + "?actId=" + cm.actId + "&actSourceid=" + shopId + "&t=" + Constants.TOKEN);
                    startActivity(intent1);
                } else if (TextUtils.equals("7", cm.actStatus)) {
                    Intent intent1 = new Intent(context, WebViewActivity.class);
                    intent1.putExtra("url", Constants.H5_USERLIST + "?actId=" + cm.actId + "&actSourceid=" + shopId + "&t=" + Constants.TOKEN);
                    startActivity(intent1);
                }
                startAnimActivity(true);
            }
        });
        lv.setAdapter(adapter);
        // Load-more starts off; response turns it on once a full page has arrived.
        lv.setPullLoadEnable(false);
        lv.setXListViewListener(this);
        hidebtn_right();
        this.setbtn_rightRes(R.drawable.ic_news_more);
        request(true);
    }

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
     * 查询活动消息列表
     *
     * @param isShow 是否显示加载框
     */
    private void request(boolean isShow) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", "" + page);
        params.put("pageSize", "20");
        params.put("shopId", Constants.loginConfig == null ? "" : Constants.loginConfig.getShopId());
        // The "news" tag is handed back to mHandler, which passes it on to response.
        new RequestTaskManager().requestDataByPost(context, isShow, Constants.QUERYACTIVITYMSG, "news", params, mHandler);

    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            // The reply object is turned into a string, and response parses it as a JSON array of
            // MyMsgParam.
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String tag, String errorCode) {
            lv.doComplete();
            // A failed later page moves page back, for example from 3 to 2, so the next load-more
            // asks for it again; page 1 stays as it is.
            if (page > 1) {
                page -= 1;
            }
            loadFail(true, "", 0, null);
        }
    };


    void response(String result, String tag) {
        lv.doComplete();
        List<MyMsgParam> list = GsonUtils.fromJson(result, new TypeToken<List<MyMsgParam>>() {
        }.getType());
        // A reply for page 1 replaces the rows; replies for later pages append.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        if (mList != null && mList.size() != 0) {
            loadFail(false);
        } else {
            loadFail(true, "尚无活动消息，敬请关注", R.drawable.ic_empty_book, null);
        }
        // Load-more is on only when the list holds exactly page * 20 rows, for example 40 rows on
        // page 2; a short page such as 33 rows turns it off.
        if (mList != null && mList.size() > 0 && mList.size() == page * 20) {
            lv.setPullLoadEnable(true);
        } else {
            lv.setPullLoadEnable(false);
        }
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
