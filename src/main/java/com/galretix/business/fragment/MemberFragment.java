/*
 * Shows the shop's members in a pull-to-refresh list that is loaded page by page from the server.
 * Refresh, load-more and every MemberEvent all call getShopMembersList, and its reply arrives in
 * the shared handler. That handler owns the pageNo and members state: it clears the list on page
 * 1, appends later pages and lowers pageNo on failure. After each successful reply, setAdapter
 * rebuilds the adapter over members. It sends taps to the detail screen and, after a confirm
 * dialog, long presses to the edit screen.
 */
package com.galretix.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.activity.MemberAddActivity;
import com.galretix.business.activity.MemberDetailActivity;
import com.galretix.business.adapter.MemberAdapter;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.MemberEvent;
import com.galretix.business.model.Member;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员
 */

public class MemberFragment extends BaseFragment {

    private MemberAdapter memberAdapter;
    private XListView lv_member;
    /**
     * Page to request next. It starts at 1, refresh and MemberEvent reset it to 1, and each
     * load-more raises it by one.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page, and also the threshold that marks the last page.
     */
    private int pageSize = 10;
    private ImageView img_emply;
    /**
     * Rows from every page loaded so far; the adapter and both click listeners read from this
     * list.
     */
    private List<Member> members = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_member = (XListView) view.findViewById(R.id.lv_member);
        img_emply = (ImageView) view.findViewById(R.id.img_emply);
        // Load-more starts enabled; onSuccess turns it off after a short page, and refresh turns
        // it back on.
        lv_member.setPullLoadEnable(true);
        lv_member.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                lv_member.setPullLoadEnable(true);
                getShopMembersList();
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the request so the reply handler knows which page
                // arrived; onFailure lowers it again.
                pageNo++;
                getShopMembersList();
            }
        });
        // The first load runs as soon as the views exist, with pageNo at 1.
        getShopMembersList();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the UI thread. Each MemberEvent reloads
     * the list from page 1.
     */
    public void onEventMainThread(MemberEvent event) {
        pageNo = 1;
        lv_member.setPullLoadEnable(true);
        getShopMembersList();
    }

    MyRequestHandler handler = new MyRequestHandler() {

        @Override
        public void onSuccess(Object result, String value, String tag) {
            super.onSuccess(result, value, tag);
            Log.d(TAG, result.toString());
            lv_member.stopRefresh();
            lv_member.stopLoadMore();
            // Only a page-1 reply replaces the list, so a refresh drops stale rows while later
            // pages append.
            if (pageNo == 1)
                members.clear();
            List<Member> memberList = GsonUtils.fromJson(result.toString(), new TypeToken<List<Member>>() {
            }.getType());
            if (memberList != null)
                members.addAll(memberList);
            // A page of fewer than pageSize rows is taken as the last one. A null parse result
            // leaves load-more as it was.
            if (memberList != null && memberList.size() < pageSize) {// 加載全部完成
                // With pageSize 10, a reply of 7 rows turns load-more off; a full reply of 10
                // leaves it on even if no further page exists.
                lv_member.setPullLoadEnable(false);
            }
            // The empty image is shown only while no members are listed.
            img_emply.setVisibility(members.size() == 0 ? View.VISIBLE : View.GONE);
            // Runs on every success and creates a new adapter over the same members list.
            setAdapter();

        }

        @Override
        public void onFailure(Object result, String tag) {
            super.onFailure(result, tag);
            lv_member.stopRefresh();
            lv_member.stopLoadMore();
            // Undoes the load-more increment so the next pull asks for the same page again. For
            // example, a failed page 3 puts pageNo back to 2, and the next load-more requests 3
            // again. Page 1 is never lowered.
            if (pageNo > 1)
                pageNo--;
            MyToast.showToast(getActivity(), result.toString());

        }

    };

    /**
     * 获取商家会员列表
     */
    private void getShopMembersList() {
        HashMap<String, Object> params = new HashMap<>();
        // Page number and size are sent as strings, and the shop id comes from the login config
        // held in Constants.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("shopId", Constants.loginConfig.getShopId());
        RequestTaskManager taskManager = new RequestTaskManager();
        // The tag names this request; every reply goes to the fragment's single handler.
        taskManager.requestDataByPost(getActivity(), false, Constants.GETSHOPMEMBERSLIST, "getShopMembersList", params, handler);
    }

    private void setAdapter() {
        memberAdapter = new MemberAdapter(getActivity(), members);
        lv_member.setAdapter(memberAdapter);
        lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of members, so position 1 maps to members.get(0).
                Member member = members.get(position - 1);
                Intent in = new Intent(getActivity(), MemberDetailActivity.class);
                in.putExtra("member", member);
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_left_out);
            }
        });
        lv_member.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Member member = members.get(position - 1);
                // The member is final so the confirm callback can capture it; that callback runs
                // after this method has returned.
                DialogTips.showDialog(getActivity(), "提示", "您确认要修改会员：" + member.getUserName() + "？", "取消", "确认", new DialogTips.OnClickCancelListener() {

                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {

                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                        Intent in = new Intent(getActivity(), MemberAddActivity.class);
                        in.putExtra("member", member);
                        // The member and type 2 go to MemberAddActivity, which opens only after
                        // the user confirms.
                        in.putExtra("type", 2);
                        startActivity(in);
                        getActivity().overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);
                    }
                });
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
    }

}
