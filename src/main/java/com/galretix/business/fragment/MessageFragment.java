/*
 * Shows the user's messages, fetched 20 per page for the phone number saved at login, and lets the
 * user open or clear each one. A tap marks the message read on the server and in mList, then
 * parses its data string into a PushModel and hands its code and data to ActivityToActivity. A
 * confirmed long press sends a clear request and removes the row locally. List queries and updates
 * share mHandler: successes go to response, which acts only on the message tag, and any failure
 * shows the error panel with a retry.
 */
package com.galretix.business.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.adapter.MsgCenterAdapter;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.MsgModel;
import com.galretix.business.model.PushModel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.receiver.ActivityToActivity;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息页面
 */
@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements XListView.IXListViewListener {


    @Bind(R.id.news_lv)
    XListView lv;

    List<MsgModel> mList;
    MsgCenterAdapter adapter;

    /**
     * Index into mList of the row chosen by the last long press, kept for the dialog's confirm
     * callback.
     */
    int index;

    //网络错误
    @Bind(R.id.net_img)
    ImageView netImg;
    //网络错误
    @Bind(R.id.net_title)
    TextView netTitle;
    //网络错误
    @Bind(R.id.net_rela)
    RelativeLayout netRela;
    //刷新
    @Bind(R.id.net_refresh)
    LinearLayout netReflesh;

    /**
     * Page to fetch; refresh sets it to 1 and load-more raises it by one.
     */
    int page = 1;
    private HomeActivity context;


    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Positions outside 1..mList.size() are not data rows and are ignored; position 1 maps
            // to mList.get(0).
            if (position == 0 || position > mList.size())
                return;
            //设为已读
            requestRead(mList.get(position - 1).id, 1);
            // The local flag is set without waiting for the server reply, so the adapter redraws
            // the row as read at once.
            mList.get(position - 1).isRead = 1;
            adapter.notifyDataSetChanged();
            //页面转跳
            activityToActvity(mList.get(position - 1).data);

        }
    };

    AdapterView.OnItemLongClickListener l = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0 || position > mList.size())
                return true;
            // Stored here because the confirm callback runs later, after this method has returned.
            index = position - 1;
            DialogTips.showDialog(
                    context,
                    "清除", "是否清理该条信息？", "取消", "清理",
                    null, new DialogTips.OnClickSureListener() {

                        @Override
                        public void clickSure(View view) {
                            DialogTips.dismissDialog();
                            requestRead(mList.get(index).id, 0);
                            mList.remove(index);
                            adapter.notifyDataSetChanged();
                        }
                    });

            return true;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host to be HomeActivity; context then serves dialogs, the adapter
        // and requests.
        context = (HomeActivity) getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mList = new ArrayList<>();
        adapter = new MsgCenterAdapter(context, mList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(listener);
        lv.setOnItemLongClickListener(l);
        // Load-more starts switched off.
        lv.setPullLoadEnable(false);
        lv.setXListViewListener(this);
        // The first query shows the loading indicator, while pull refresh and load-more pass
        // false.
        request(true);
    }


    void activityToActvity(String result) {
        // An empty data string opens nothing.
        if (!TextUtils.isEmpty(result)) {
            PushModel cm = GsonUtils.fromJson(result, PushModel.class);
            ActivityToActivity.toActivity(getActivity(), cm.code, cm.data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        request(false);
    }

    @Override
    public void onLoadMore() {
        page++;
        request(false);
    }

    /**
     * 消息接口
     *
     * @param isShow 显示loading条
     */
    private void request(boolean isShow) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 20);
        params.put("mobile", SharedPreferencesUtil.getData("login_phone", ""));
        // Unlike the member list, page number and size are sent here as integers.
        new RequestTaskManager().requestDataByPost(context, isShow, Constants.QUERY_MESSAGE, "message", params, mHandler);
    }

    /**
     * isRead为1时设置消息已读，否则设置消息status为0（清除）
     */
    void requestRead(String id, int isRead) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        if (isRead == 1) {
            params.put("isRead", isRead);
        } else {
            params.put("status", 0);
        }

        // The reply also reaches mHandler, but response ignores the UPDATE_MESSAGE tag, so only a
        // failure has a visible effect.
        new RequestTaskManager().requestDataByPost(context, Constants.UPDATE_MESSAGE, "UPDATE_MESSAGE", params, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String tag, String error) {
            // Passing 0 as the image selects the default error picture. The retry reloads the
            // current page with the loading indicator shown.
            loadFail(true, result.toString(), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(true);
                }
            });
        }
    };


    /**
     * 处理消息列表数据
     */
    void response(String result, String tag) {
        if (tag.equals("message")) {
            // An empty reply is parsed as "[]", which gives an empty list.
            List<MsgModel> list = GsonUtils.fromJson(TextUtils.isEmpty(result) ? "[]" : result, new TypeToken<List<MsgModel>>() {
            }.getType());
            // Page 1 replaces the list and later pages append to it.
            if (page == 1) {
                mList.clear();
            }

            mList.addAll(list);
            adapter.notifyDataSetChanged();
            if (mList == null || mList.size() == 0)
                loadFail(true, "尚无消息，请等待", R.drawable.ic_empty_book, null);
            else
                loadFail(false, "", 0, null);

        }
    }

    /**
     * 显示或隐藏网络错误/空数据提示
     */
    void loadFail(boolean isShow, String title, int res, View.OnClickListener l) {
        // netRela and lv are null once the views are unbound, and then the panel is left alone.
        if (netRela == null)
            return;
        // Runs before either branch, so it is called for a successful, an empty and a failed load
        // alike.
        lv.doComplete();
        if (isShow) {
            netRela.setVisibility(View.VISIBLE);
            if (l != null)
                netReflesh.setOnClickListener(l);
            // A res of 0 or an empty title selects the default network-error image and text.
            netImg.setImageResource(res == 0 ? R.drawable.not_net : res);
            netTitle.setText(TextUtils.isEmpty(title) ? "卫星被UFO吸走了!点击刷新" : title);
        } else
            netRela.setVisibility(View.GONE);
    }

}
