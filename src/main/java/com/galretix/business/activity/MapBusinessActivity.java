/*
 * Lets the user pick a shop or place and hands its coordinates and name back to the calling screen
 * as result extras. On start it reads latitude, longitude, type and cityCode from the launching
 * intent; type 0 runs an immediate nearby POI search with an empty keyword, and any other type
 * just shows the search bar. A keyword search uses POI search when a city code is present and
 * input tips otherwise. Each callback fills one of two shared lists, list or tip, and the adapter
 * shows list when it has items and tip otherwise. Tapping a row sets the result and closes the
 * screen.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MapBusinessActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    @Bind(R.id.map_business_list)
    ListView mListView;

    @Bind(R.id.industry_search)
    EditText mSearch;
    @Bind(R.id.industry_search_lin)
    LinearLayout mLin;
    @Bind(R.id.tv_title_center)
    TextView tv_title;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.iv_left)
    ImageView iv_left;

    /**
     * Holds this activity; it is used to build the input tips request and to inflate rows.
     */
    Activity context;
    /**
     * POI results; onGetInputtips empties it so that the adapter falls back to tips.
     */
    List<PoiItem> list = new ArrayList<>();
    /**
     * Input tips; onPoiSearched clears it, so only the newest kind of result stays populated.
     */
    List<Tip> tip = new ArrayList<>();
    BusinessAadapter adapter;
    /**
     * A latitude of 0, also the default when the extra is missing, makes searchNear search without
     * a centre bound.
     */
    double latitude;
    double longitude;
    /**
     * Radius given to the search bound: 100000000 for the first search, raised to 500000000 by
     * rightNavClick and kept for every later search.
     */
    int ditance = 100000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_business);
        ButterKnife.bind(this);
        context = this;
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);

        // A missing type extra reads as 0, so the automatic nearby search is the default.
        if (getIntent().getIntExtra("type", 0) == 0) {
            searchNear("", getIntent().getStringExtra("cityCode"));
        } else
            mLin.setVisibility(View.VISIBLE);
        tv_title.setText("选择门店");
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new BusinessAadapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row index points into list when it has items and into tip otherwise,
                // matching getCount and getView.
                if (list != null && list.size() > 0) {
                    PoiItem item = list.get(position);
                    intent.putExtra("latitude", item.getLatLonPoint().getLatitude());
                    intent.putExtra("longitude", item.getLatLonPoint().getLongitude());
                    intent.putExtra("name", list.get(position).getTitle());
                    // City and province each fall back to the other when empty, so when only one
                    // is set, both extras carry that value.
                    intent.putExtra("cityName", TextUtils.isEmpty(list.get(position).getCityName()) ? list.get(position).getProvinceName() : list.get(position).getCityName());
                    intent.putExtra("provinceName", TextUtils.isEmpty(list.get(position).getProvinceName()) ? list.get(position).getCityName() : list.get(position).getProvinceName());
                    intent.putExtra("areaName", list.get(position).getAdName());
                    // The address is the CommonUtil.getAddress result for province, city and area,
                    // followed by the POI snippet.
                    intent.putExtra("address", CommonUtil.getAddress(list.get(position).getProvinceName(), list.get(position).getCityName(), list.get(position).getAdName()) + list.get(position).getSnippet());
                } else {
                    Tip t = tip.get(position);
                    // A tip without a point returns before setResult, so nothing is sent back and
                    // the screen stays open.
                    if (t.getPoint() == null) return;
                    intent.putExtra("latitude", t.getPoint().getLatitude());
                    intent.putExtra("longitude", t.getPoint().getLongitude());
                    intent.putExtra("name", t.getName());
                }
                // The result must be set before leaving so the caller receives these extras.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; returning false lets other actions
                // go through normal handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(MapBusinessActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    rightNavClick();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.industry_search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightNavClick();
            }
        });
    }

    @Override
    public void rightNavClick() {
        // Empty text does nothing. Otherwise a non-empty cityCode extra gives a POI search in that
        // city, and a missing or empty one gives an input tips query.
        String search = mSearch.getText().toString();
        ditance = 500000000;
        String cityCode = getIntent().getStringExtra("cityCode");
        if (!TextUtils.isEmpty(search)) {
            if (!TextUtils.isEmpty(cityCode)) {
                searchNear(search, getIntent().getStringExtra("cityCode"));
            } else {
                Inputtips inputTips = new Inputtips(context, this);// 初始化输入提示监听器
                // The empty second argument leaves the tips query without a city restriction.
                InputtipsQuery inputQuery = new InputtipsQuery(search, "");
                inputTips.setQuery(inputQuery);// 设置查询条件
                inputTips.requestInputtipsAsyn();// 发送查询
            }
        }
    }

    /**
     * Starts an asynchronous POI search and shows the progress dialog; the result callback
     * dismisses it. keyWord may be empty, as in the automatic search from onCreate.
     */
    void searchNear(String keyWord, String cityCode) {
        LogUtils.e("开始搜索", keyWord + "//" + cityCode + "//" + latitude);
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        PoiSearch poiSearch = new PoiSearch(this, query);
        // With latitude 0 no bound is set and the query is limited only by keyword and cityCode.
        if (latitude != 0) {
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), ditance);// 设置周边搜索的中心点以及半径
            poiSearch.setBound(searchBound);

        }
        poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
        poiSearch.searchPOIAsyn();// 开始搜索
        showDialog1();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The dialog closes whatever the code is; on any code other than 1000, both lists and the
        // rows keep their previous contents.
        dismiss1();
        // 1000 是搜索成功的返回码
        if (i == 1000) {
            Log.e("搜索结果", "成功拿到数据");
            tip.clear();
            // list is replaced by the result's own list, which may be null; both null and empty
            // reveal the search bar so the user can type a keyword.
            list = poiResult.getPois();
            adapter.notifyDataSetChanged();
            if (list == null || list.size() == 0) mLin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Not used: this screen never requests a single POI by id.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        dismiss1();
        if (MapBusinessActivity.this.list != null)
            MapBusinessActivity.this.list.clear();
        tip = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds no data of its own; it reads the activity's list and tip fields on every call, so
     * notifyDataSetChanged is enough after either is replaced.
     */
    public class BusinessAadapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Example: list null and tip with 3 items gives 3; list with 2 items and tip with 5
            // gives 2; both null gives 0.
            int count = 0;
            if (list == null) {
                if (tip != null)
                    count = tip.size();
            } else if (list.size() == 0) {
                if (tip != null)
                    count = tip.size();
            } else
                count = list.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only inflated when none is offered, so every branch
            // below overwrites all three texts.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_business, null);
            }
            if (list == null || list.size() == 0) {
                if (tip != null && tip.size() != 0) {
                    ((TextView) convertView.findViewById(R.id.item_business_name)).setText(tip.get(position).getName());
                    ((TextView) convertView.findViewById(R.id.item_business_address)).setText(tip.get(position).getDistrict());
                    ((TextView) convertView.findViewById(R.id.item_business_size)).setText("");
                }

            } else {
                ((TextView) convertView.findViewById(R.id.item_business_name)).setText(list.get(position).getTitle());
                ((TextView) convertView.findViewById(R.id.item_business_address)).setText(list.get(position).getSnippet());
                String distanceText;
                // A distance of exactly 2000 still shows as "2000m"; only larger values are
                // divided by 1000 and labelled km.
                if (list.get(position).getDistance() > 2000)
                    distanceText = (list.get(position).getDistance() / 1000) + "km";
                else distanceText = list.get(position).getDistance() + "m";
                ((TextView) convertView.findViewById(R.id.item_business_size)).setText(distanceText);
            }
            return convertView;
        }
    }

}
