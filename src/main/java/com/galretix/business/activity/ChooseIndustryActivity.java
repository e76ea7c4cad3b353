/*
 * Lets a store pick its industry from a three-level category tree shown in an expandable list,
 * with a keyword search across all three levels. onCreate reads the store id and the previously
 * chosen second-level id from the intent, loads cached selections from the local database, then
 * requests the full category list. When the response arrives, it is parsed into mList, items that
 * match the cache are marked, and the adapter is built. If a second-level id was passed, its group
 * is then opened. Searching and reopening the earlier choice both use getPosition, which marks
 * matching models and returns the group and child position handed to the adapter.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.adapter.ChooseIndustryAdapter;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.db.DaoUtil;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.model.IndustryParam;
import com.galretix.business.model.Store;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.MyToast;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseIndustryActivity extends BaseActivity {
    /**
     * Holds this activity; passed to the adapter, the database helper and the toasts.
     */
    Activity context;
    @Bind(R.id.choose_industry_elv)
    ExpandableListView eLv;
    @Bind(R.id.industry_search)
    EditText mSearch;
    @Bind(R.id.industry_search_lin)
    LinearLayout mLin;
    @Bind(R.id.tv_title_center)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.nt_rela)
    View rela;
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.net_img)
    ImageView netImg;
    @Bind(R.id.net_rela)
    RelativeLayout netRela;
    @Bind(R.id.net_refresh)
    LinearLayout netReflesh;
    ChooseIndustryAdapter adapter;
    /**
     * Category tree from the server; each successful response replaces it with a new list.
     */
    List<IndustryModel> mList = new ArrayList<IndustryModel>();
    public long storeId;
    public long secondId;

    /**
     * Selections cached locally for this store; stays null when the cache is empty, which setData
     * checks before marking anything.
     */
    List<IndustryModel> data;

    DaoUtil daoUtil;
    /**
     * Last keyword accepted by search; getPosition reads it only in search mode.
     */
    String search;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_choose_industry);
        AppManager.getInstance().addActivity(this);
        // Views must be bound after setContentView and before any bound field below is used.
        ButterKnife.bind(this);
        rela.setBackgroundColor(getResources().getColor(R.color.color_title));
        daoUtil = new DaoUtil(context);
        // Missing extras fall back to store 1 and no prior choice (0); a value of 0 later skips
        // reopening a group.
        storeId = getIntent().getLongExtra("storeId", 1);
        secondId = getIntent().getLongExtra("catId", 0);
        LogUtils.e("传过来的值", storeId + "/" + secondId);

        // The cache is loaded first so that data is ready when the asynchronous response calls
        // setData.
        initDateDb();
        request();

        tv_title.setText("选择行业");
        tv_title.setTextColor(getResources().getColor(R.color.tv_color6));
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.tv_color6));
        iv_left.setImageResource(R.drawable.ic_back_black);
        iv_right.setImageResource(R.drawable.ic_kind_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLin.setVisibility(View.VISIBLE);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key triggers a search; other actions return false so
                // the default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.industry_search_ok})
    void click(View v) {
        // The back icon posts an empty Store event before leaving, the same as the hardware back
        // key below.
        if (v.getId() == R.id.iv_left) {
            EventBus.getDefault().post(new Store());
            onBackPressed();
        } else if (v.getId() == R.id.industry_search_ok) {
            search();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new Store());
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    void search() {
        // Does nothing for an empty keyword or before the category list has loaded.
        if (!TextUtils.isEmpty(mSearch.getText().toString()) && mList != null && mList.size() != 0) {
            search = mSearch.getText().toString();
            expandGroupView(true);
        }
    }

    /**
     * 展开用户已选择的行业
     *
     * @param type: true:搜索 ,false:展开用户选择的行业
     */
    void expandGroupView(boolean type) {
        // index holds the group, the child row and the 1-based column, as returned by getPosition.
        int[] index = getPosition(type);
        // Both values are -1 only when nothing matched. A match on a group name alone leaves
        // index[1] at -1 but sets index[0], so that group still opens.
        if (index[0] == -1 && index[1] == -1) {
            MyToast.showToast(context, "尚无结果，换个关键词吧");
            return;
        }
        // Only the matched group stays open; every other group is collapsed.
        for (int i = 0; i < mList.size(); i++) {
            if (i == index[0]) {
                eLv.expandGroup(i);
            } else {
                eLv.collapseGroup(i);
            }

        }
        // Relies on setData having created the adapter, which happens only after a response.
        adapter.changeView(index[0], index[1], index[2]);
        mLin.setVisibility(View.GONE);
    }

    /**
     * @param type: true:搜索 ,false:展开用户选择的行业
     */
    int[] getPosition(boolean type) {
        // Defaults mean no group, no row and column 0; column 0 also marks a match on the group
        // name itself.
        int[] p = new int[]{-1, -1, 0};
        for (int i = 0; i < mList.size(); i++) {
            // In search mode the loops never stop early, so a later match overwrites p and the
            // last one in list order wins, while every match still gets isChoose set to 1.
            if (type && mList.get(i).catName.contains(search)) {
                p[0] = i;
                p[1] = -1;
                p[2] = 0;
                mList.get(i).isChoose = 1;
            }
            for (int j = 0; j < mList.get(i).child.size(); j++) {
                if (type) {
                    if (mList.get(i).child.get(j).catName.contains(search)) {
                        mList.get(i).isChoose = 1;
                        mList.get(i).child.get(j).isChoose = 1;
                        // The child index is split into rows of three: child index 4 gives row 4/3
                        // = 1 and column 4%3+1 = 2.
                        p[0] = i;
                        //0,1,2
                        p[1] = j / 3;
                        //0,1,2,3
                        p[2] = j % 3 + 1;
                    }
                    // A third-level match points p at its second-level parent, because the row and
                    // column are computed from j, not from n.
                    for (int n = 0; n < mList.get(i).child.get(j).child.size(); n++) {
                        if (mList.get(i).child.get(j).child.get(n).catName.contains(search)) {
                            mList.get(i).isChoose = 1;
                            mList.get(i).child.get(j).isChoose = 1;
                            p[0] = i;
                            //0,1,2
                            p[1] = j / 3;
                            //0,1,2,3
                            p[2] = j % 3 + 1;
                        }
                    }
                } else {
                    // Outside search mode, the first second-level child whose id equals secondId
                    // is marked and returned at once; group names are not checked.
                    if (mList.get(i).child.get(j).catId == secondId) {
                        mList.get(i).isChoose = 1;
                        mList.get(i).child.get(j).isChoose = 1;
                        p[0] = i;
                        //0,1,2
                        p[1] = j / 3;
                        //0,1,2,3
                        p[2] = j % 3 + 1;
                        return p;
                    }
                }
            }
        }
        return p;
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Gives isChoose 2 to each third-level item whose id path exists in the cached data at all
     * three levels, and to its parents, then builds the adapter over mList.
     */
    void setData() {
        //只能选择三级菜单
        if (mList != null && data != null && data.size() > 0 && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                //一级
                int group = isCatId(mList.get(i), data);
                if (group > -1) {
                    for (int j = 0; j < mList.get(i).child.size(); j++) {
                        //二级
                        int child = isCatId(mList.get(i).child.get(j), data.get(group).child);
                        if (child > -1) {
                            for (int n = 0; n < mList.get(i).child.get(j).child.size(); n++) {
                                //三级
                                int third = isCatId(mList.get(i).child.get(j).child.get(n), data.get(group).child.get(child).child);
                                if (third > -1) {
                                    mList.get(i).isChoose = 2;
                                    mList.get(i).child.get(j).isChoose = 2;
                                    mList.get(i).child.get(j).child.get(n).isChoose = 2;
                                }
                            }
                        }
                    }
                }
            }//end for
        }
        adapter = new ChooseIndustryAdapter(context, mList, daoUtil, storeId);
        // A null indicator removes the default expand arrow.
        eLv.setGroupIndicator(null);
        eLv.setAdapter(adapter);
        eLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding one group collapses all the others.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        eLv.collapseGroup(i);
                    }
                }
            }
        });
    }


    /**
     * 判断查找的catId是否存在
     */
    int isCatId(IndustryModel m, List<IndustryModel> l) {
        int i;
        for (i = 0; i < l.size(); i++) {
            // Ids are compared after converting their text form to int.
            if (Integer.parseInt(m.catId + "") == Integer.parseInt(l.get(i).catId + "")) {
                break;
            }
        }
        // When nothing matches, the loop ends with i equal to the size, which maps to -1; an empty
        // list also gives -1.
        return i == l.size() ? -1 : i;
    }

    private void save() {
        // Only storeId is passed on; this method does not hand the selection to the next screen.
        Intent intent = new Intent(context, IndustryEditActivity.class);
        intent.putExtra("storeId", storeId);
        startActivity(intent);
        startAnimActivity(true);
        finish();
    }

    void initDateDb() {
        List<IndustryParam> list = daoUtil.loadCacheAll();
        if (list != null && list.size() != 0) {
            // Builds this store's cached category tree from the flat cached rows.
            data = new IndustryModel().getIndustryModelList(list, storeId);
        }
    }

    /*
      请求全部行业分类
     */
    void request() {
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        // The result arrives through mHandler.
        requestTaskManager.requestDataByPost(context, true, Constants.ALL_CATEGORY, "list", null, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String sourceType) {
            // Hides any failure view left over from an earlier attempt.
            loadFail(false);
            response(result.toString());
        }

        @Override
        public void onFailure(Object result) {
            // Shows the failure view; its retry click sends the same request again.
            loadFail(true, result.toString(), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request();
                }
            });
        }
    };

    void response(String result) {
        mList.clear();
        // The parsed list replaces mList, so the adapter built next in setData holds this new
        // instance.
        mList = (List<IndustryModel>) GsonUtils.fromJson(result, new TypeToken<List<IndustryModel>>() {
        }.getType());
        setData();
        // Reopens the earlier choice only after setData, because expandGroupView needs the
        // adapter.
        if (secondId != 0) {
            expandGroupView(false);
        }
    }
}
