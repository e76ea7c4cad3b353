/*
 * Lists shops page by page, with an optional shop-name filter, and sends the checked ones as a
 * batch to an approve or a reject endpoint. request builds a POST for one of three tags, and
 * RequestTaskManager reports back through mHandler. response then appends a list page or, after an
 * approve or reject, reloads page 1. page, shopName and shopId are fields read by request, so each
 * caller sets them before calling it. Per-row isTag flags, the isAll flag and the tag image track
 * selection; choose, isAllShow and the select-all click keep them in step.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.adapter.ExamineListAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ExamineListParam;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:入驻审核列表
 */
public class ExamineListActivity extends BaseActivity implements XListView.IXListViewListener {

    @Bind(R.id.examine_list)
    XListView lv;
    @Bind(R.id.et_goodslist_searchGoods)
    EditText name;
    @Bind(R.id.iv_batch_manager_selectAll)
    ImageView tag;
    ExamineListAdapter adapter;
    /**
     * The activity itself, used for the adapter, the toasts, the intents and the request manager.
     */
    BaseActivity context;

    /**
     * Current page, starting at 1, with 20 rows per page. onLoadMore increments it before
     * requesting, and onFailure steps it back.
     */
    int page = 1;
    /**
     * These tags name which request a reply belongs to; mHandler and response branch on them.
     */
    final String tagList = "tagList";
    final String tagNo = "tagNo";
    final String tagOK = "tagOk";
    /**
     * Comma-joined ids for the approve and reject requests. send sets it, or the details screen's
     * result does.
     */
    String shopId;
    List<ExamineListParam> mList = new ArrayList<>();
    /**
     * True when every row is checked. The select-all click flips it, and isAllShow recomputes it.
     */
    boolean isAll = false;
    String shopName;
    /**
     * Row checkbox callback from the adapter. It flips that row's isTag, redraws the list, and
     * then recomputes the select-all state.
     */
    ExamineListAdapter.onExamineChoose choose = new ExamineListAdapter.onExamineChoose() {
        @Override
        public void back(int position) {
            boolean tag = mList.get(position).isTag;
            mList.get(position).isTag = !tag;
            adapter.notifyDataSetChanged();
            isAllShow();
        }
    };
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String name, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String tag) {
            if (tag.equals(tagList)) {
                lv.doComplete();
                if (page > 1) {
                    page--;
                }
                if (mList == null || mList.size() == 0) {
                    loadFail(true, "", 0, null);
                }
            }
            MyToast.showToast(context, result.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_list);
        context = this;
        ButterKnife.bind(this);
        initView();
        // The first load shows the progress indicator; reloads triggered by typing below do not.
        request(tagList, true);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit resets to page 1 and reloads, so every keystroke sends a list request.
            @Override
            public void afterTextChanged(Editable s) {
                shopName = name.getText().toString();
                page = 1;
                request(tagList, false);
            }
        });
        name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The search key hides the keyboard and reloads page 1 with the indicator.
                // Returning true marks the action handled; any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(context.getCurrentFocus().
                                    getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    shopName = name.getText().toString();
                    page = 1;
                    request(tagList, true);
                    flag = true;
                }
                return flag;
            }
        });
    }


    void initView() {
        lv.setPullLoadEnable(false);
        lv.setXListViewListener(this);
        adapter = new ExamineListAdapter(context, mList, choose);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is shifted by one, so list position 1 reads mList index 0 and position
                // 0 opens nothing.
                if (position > 0) {
                    Intent intent = new Intent(context, AuditDetailsActivity.class);
                    // id is a String parsed to int here; a non-numeric id throws
                    // NumberFormatException.
                    intent.putExtra("shopId", Integer.parseInt(mList.get(position - 1).id));
                    startActivityForResult(intent, 10010);
                    startAnimActivity(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen returns a type and a shopId. Type 1 sends the tagOK request, type 2
        // the tagNo request, and any other type does nothing.
        if (resultCode == RESULT_OK && requestCode == 10010 && data != null) {
            int type = data.getIntExtra("type", 0);
            shopId = data.getStringExtra("shopId");
            if (type == 1) {
                request(tagOK, true);
            } else if (type == 2) {
                request(tagNo, true);
            }
        }
    }

    @Override
    public void rightNavClick() {

    }


    /**
     * Pull-to-refresh also clears the name filter in the field, but the text in the search box
     * stays.
     */
    @Override
    public void onRefresh() {
        page = 1;
        shopName = "";
        request(tagList, false);
    }

    @Override
    public void onLoadMore() {
        page++;
        request(tagList, false);
    }

    /**
     * List requests send pageNo, pageSize 20, and shopName only when it is non-empty. Approve and
     * reject requests send only shopId.
     */
    void request(String tag, boolean isShow) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        if (tag.equals(tagList)) {
            map.put("pageNo", "" + page);
            map.put("pageSize", "20");
            if (!TextUtils.isEmpty(shopName)) {
                map.put("shopName", shopName);
            }
            url = Constants.EXAMINE_LIST;
        } else if (tag.equals(tagOK)) {
            url = Constants.EXAMINE_OK;
            map.put("shopId", shopId);
        } else if (tag.equals(tagNo)) {
            url = Constants.EXAMINE_NO;
            map.put("shopId", shopId);
        }
        new RequestTaskManager().requestDataByPost(context, isShow, url, tag, map, mHandler);
    }

    /**
     * List replies read the shopsMap array, treating a missing or empty value as "[]", and merge
     * it into mList. Approve and reject replies only trigger a reload.
     */
    void response(String result, String tag) {
        if (tag.equals(tagList)) {
            String data = JsonUtil.getJsonObject(result).optString("shopsMap");
            if (TextUtils.isEmpty(data)) {
                data = "[]";
            }
            List<ExamineListParam> list = GsonUtils.fromJson(data, new TypeToken<List<ExamineListParam>>() {
            }.getType());
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                mList.clear();
            }
            // New rows count as unchecked, so select-all is reset when the list restarts or grows.
            // An empty later page keeps the current state.
            if (page == 1 || !list.isEmpty()) {
                isAll = false;
                this.tag.setImageResource(R.drawable.ic_select_nor);
            }
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            if (mList == null || mList.size() == 0) {
                loadFail(true, "尚无信息", R.drawable.ic_empty_book, null);
            } else {
                loadFail(false);
            }
            lv.doComplete();
            // Load-more stays on only while the list is exactly full. On page 2, 40 rows enable
            // it; 37 rows mean the last page was short and disable it.
            if (mList != null && mList.size() > 0 && mList.size() == page * 20) {
                lv.setPullLoadEnable(true);
            } else {
                lv.setPullLoadEnable(false);
            }
        } else if (tag.equals(tagNo)) {
            // After a reject or approve reply, the list is rebuilt from page 1 with the indicator.
            page = 1;
            request(tagList, true);
        } else if (tag.equals(tagOK)) {
            page = 1;
            request(tagList, true);
        }
    }

    @OnClick({R.id.btn_batch_manager_saleUp, R.id.btn_batch_manager_saleDown, R.id.rl_goodslist_back, R.id.choose_all})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_batch_manager_saleUp://通过
                // Both batch buttons need a non-empty list, and send then requires at least one
                // checked row.
                if (mList != null && mList.size() > 0) {
                    send(true);
                } else {
                    MyToast.showToast(context, "你还没有商户");
                }
                break;
            case R.id.btn_batch_manager_saleDown://驳回
                if (mList != null && mList.size() > 0) {
                    send(false);
                } else {
                    MyToast.showToast(context, "你还没有商户");
                }
                break;
            case R.id.rl_goodslist_back:
                onBackPressed();
                break;
            case R.id.choose_all:
                // Sets every row to the opposite of isAll, then flips isAll and the image to
                // match.
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isTag = !isAll;
                    }
                    if (isAll) {
                        isAll = false;
                        tag.setImageResource(R.drawable.ic_select_nor);
                    } else {
                        isAll = true;
                        tag.setImageResource(R.drawable.ic_select_press);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The first unchecked row switches the image and isAll to the not-all state and returns. If no
     * row is unchecked, including when the list is empty, the all state is shown.
     */
    void isAllShow() {
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isTag) {
                tag.setImageResource(R.drawable.ic_select_nor);
                isAll = false;
                return;
            }
        }
        tag.setImageResource(R.drawable.ic_select_press);
        isAll = true;
    }

    void send(final boolean approve) {
        // Builds the comma-joined ids of checked rows, with no comma before the first one. For
        // example, checked ids 4 and 9 give "4,9".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isTag) {
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append(mList.get(i).id);
                } else {
                    sb.append("," + mList.get(i).id);
                }
            }
        }
        // Stored in the field because request reads shopId from there rather than taking it as a
        // parameter.
        shopId = sb.toString();
        if (!TextUtils.isEmpty(shopId)) {
            // The prompt text depends on approve. Only the sure button sends a request; cancel
            // just closes the dialog.
            DialogTips.showDialog(this, "", approve ? "确定通过审核？" : "确定驳回审核？", "取消", "确定", new DialogTips.OnClickCancelListener() {
                @Override
                public void clickCancel(View view) {
                    DialogTips.dismissDialog();
                }
            }, new DialogTips.OnClickSureListener() {
                @Override
                public void clickSure(View view) {
                    DialogTips.dismissDialog();
                    if (approve) {
                        request(tagOK, true);
                    } else {
                        request(tagNo, false);
                    }
                }
            }, true);
        } else {
            MyToast.showToast(context, "请选择商户");
        }
    }
}
