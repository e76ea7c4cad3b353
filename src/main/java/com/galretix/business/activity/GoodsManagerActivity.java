/*
 * Shows a paged, filterable list of the store's goods fetched from the server, and opens the add,
 * batch and category screens. A reload from the top calls clearData and then connGoods, which
 * sends the current name, status, category and sort filters plus pageNo to connGoodsService. That
 * method's callback parses the reply into listGoods through initGoodsData and binds it with
 * setAdapter. The three filter tabs share one popup built by showPopupMeeting, which reads
 * categorySelect to know which filter a tapped row sets and takes its rows from the shared
 * listGoodsSel. An EventBus String event, a finished copy or a return from batch management also
 * reloads from page 1.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.GoodsListAdapter;
import com.galretix.business.adapter.GoodsSelAdapter;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.Goods;
import com.galretix.business.model.GoodsSelModel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click registered in setOnViewListener and implements the adapter callback, so list
 * rows can ask for their copy button to be shown and for a goods copy to be sent.
 */
public class GoodsManagerActivity extends Activity implements View.OnClickListener,
        GoodsListAdapter.GoodsListAdapterCallBackListenet {
    /**
     * Request code for the batch screen; onActivityResult matches it to reload the list on return.
     */
    private static int BATCHMANAGERACTIVITY_REQUEST_CODE = 10;
    private LinearLayout llCategorySel;
    private EditText etSearchKey;
    private LinearLayout llSearchLayout;
    private LinearLayout llSearchGoods;
    private TextView tvSearchKey;
    private GoodsListAdapter goodsAdapter;
    private TextView tvSelCategory;
    private ImageView ivSelCategory;
    private TextView tvSelSort;
    private ImageView ivSelSort;
    private TextView tvSelGroup;
    private ImageView ivSelGroup;
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private XListView lvGoods;
    private LinearLayout llSort;
    private LinearLayout llCategory;
    private LinearLayout llGroup;
    private LinearLayout llCategoryManager;
    // 批量管理
    private LinearLayout llBatchManager;
    // 添加商品
    private LinearLayout llAddGoods;
    private RelativeLayout btnBack;
    private LoadingDialog dialog;
    // 商品数据集合
    private ArrayList<HashMap<Goods, Boolean>> listGoods;
    /**
     * Server values for the status filter. The empty string means no status filter, and it is also
     * the value initGoodsData checks before reading the category id and image fields.
     */
    private final String GOODS_STATUS_ALL = "",
            GOODS_STATUS_GROUP = "groupbuy", GOODS_STATUS_ONSALES = "onsalse",
            GOODS_STATUS_NOSALES = "nosalse";
    /**
     * Current filters read by connGoods. Each starts empty, and empty status, catId and sort are
     * still sent as empty parameters; only goodsName is left out when empty. authCode only decides
     * label wording.
     */
    private String goodsName = "", goodsStatus = "", catId = "",authCode="", sort = "";
    /**
     * Row indexes last chosen in the status, category and sort popups, passed to GoodsSelAdapter
     * as the row to mark. mGoodsStatus 3 matches the promotion row, the fourth entry added by
     * initGoodsStatusData.
     */
    private int mGoodsStatus;
    private int mGoodsClassify;
    private int mGoodsSort;
    /**
     * categorySelect records which popup is in use: 1 status, 2 category, 3 sort. pageNo is
     * 1-based; load-more increments it, a failed later page decrements it, and clearData resets it
     * to 1.
     */
    int categorySelect = 1, pageNo = 1;
    /**
     * Rows of whichever popup is showing, rebuilt for status and sort by showPopupMeeting and for
     * categories by initCategoryData, so it only matches the popup opened last.
     */
    private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<GoodsSelModel>();

    /**
     * Intent extra; any non-empty value opens the screen already filtered to promoted goods.
     */
    String tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manager);

        // Views must be found before listeners are attached and before onCreate sets tvSelGroup
        // and tv_add below.
        initView();
        setOnViewListener();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives category
        // changes while the screen exists.
        EventBus.getDefault().register(this);
        tag = getIntent().getStringExtra("tag");
        // With a tag, the first request uses the promotion status and mGoodsStatus points at that
        // popup row, so opening the status popup shows it as chosen. authCode stays empty in this
        // branch, so the status popup uses the goods wording.
        if(!TextUtils.isEmpty(tag)){
            goodsStatus = GOODS_STATUS_GROUP;
            mGoodsStatus = 3;
            tvSelGroup.setText("促销中");
        }else{
            // The stored value only decides whether this branch runs; when non-empty it is
            // replaced by the login config's code, and a code containing dinner switches the tab
            // and add-button labels to the dish wording.
            authCode =  (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
            if (!TextUtils.isEmpty(authCode)) {
                authCode =  Constants.loginConfig.getAuthCode();
                tvSelGroup.setText(authCode.contains("dinner") ? "所有菜品" : "所有商品");
                tv_add.setText(authCode.contains("dinner")? "添加菜品" : "添加商品");
            }
        }

        // Starts at page 1 with a fresh list and no adapter, so the first reply builds the
        // adapter.
        clearData();
        connGoods();
    }

    /**
     * Resets paging before every reload from the top. Nulling goodsAdapter makes the next
     * setAdapter build a new adapter bound to the new list; until that reply arrives, the old rows
     * stay on screen.
     */
    private void clearData() {
        listGoods = new ArrayList<HashMap<Goods, Boolean>>();
        pageNo = 1;
        goodsAdapter = null;
    }

    /**
     * find view
     */
    private void initView() {
        llCategorySel = (LinearLayout) findViewById(R.id.ll_goodslist_sel);
        etSearchKey = (EditText) findViewById(R.id.et_goodslist_searchGoods);
        llSearchLayout = (LinearLayout) findViewById(R.id.ll_goodslist_searchLayout);
        llSearchGoods = (LinearLayout) findViewById(R.id.ll_goodslist_searchGoods);
        tvSearchKey = (TextView) findViewById(R.id.tv_goodslist_searchKey);
        tvSelCategory = (TextView) findViewById(R.id.tv_goodslist_sel_category);
        ivSelCategory = (ImageView) findViewById(R.id.iv_goodslist_sel_category);
        tvSelSort = (TextView) findViewById(R.id.tv_goodslist_sel_sort);
        ivSelSort = (ImageView) findViewById(R.id.iv_goodslist_sel_sort);
        tvSelGroup = (TextView) findViewById(R.id.tv_goodslist_sel_group);
        ivSelGroup = (ImageView) findViewById(R.id.iv_goodslist_sel_group);
        viewLine1 = findViewById(R.id.view_goodslist_line1);
        viewLine2 = findViewById(R.id.view_goodslist_line2);
        viewLine3 = findViewById(R.id.view_goodslist_line3);
        lvGoods = (XListView) findViewById(R.id.lv_goodslist);
        llSort = (LinearLayout) findViewById(R.id.ll_goodslist_sel_sort);
        llCategory = (LinearLayout) findViewById(R.id.ll_goodslist_sel_category);
        llGroup = (LinearLayout) findViewById(R.id.ll_goodslist_sel_group);
        llCategoryManager = (LinearLayout) findViewById(R.id.ll_goodslist_category);
        llBatchManager = (LinearLayout) findViewById(R.id.ll_goodslist_batch);
        llAddGoods = (LinearLayout) findViewById(R.id.ll_goodslist_add);
        btnBack = (RelativeLayout) findViewById(R.id.rl_goodslist_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        // A single loading dialog that cannot be cancelled by back or outside touch, shown by
        // connGoodsService and cancelled in its callback, so the list is blocked while goods load.
        dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar,
                R.style.Theme_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Load-more starts enabled; connGoodsService then turns it on or off from the reply's
        // isNext flag.
        lvGoods.setPullLoadEnable(true);
        lvGoods.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 with the current filters kept.
                clearData();
                connGoods();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page, whose goods are appended to listGoods; if the request
                // fails, connGoodsService steps pageNo back so the same page is asked for again.
                pageNo++;
                connGoods();
            }
        });
        // Runs the same search as tapping the search hint row, but from the keyboard.
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isAction = false;
                // Only the keyboard's search action is handled; other actions return false so
                // their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) etSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    connSearchGoods();
                    isAction = true;
                }
                return isAction;
            }
        });

    }

    /**
     * set listener
     */
    private void setOnViewListener() {
        llSearchGoods.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llCategory.setOnClickListener(this);
        llGroup.setOnClickListener(this);
        llCategoryManager.setOnClickListener(this);
        llBatchManager.setOnClickListener(this);
        llAddGoods.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // 对商品名称进行搜索
        etSearchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit. Emptying the box drops the name filter and reloads the full
                // list at once; typed text only shows the hint row with that text, and no request
                // is sent until the user searches.
                String inputStr = etSearchKey.getText().toString();
                if (inputStr.equals("")) {
                    goodsName = "";
                    llSearchLayout.setVisibility(View.GONE);
                    clearData();
                    connGoods();

                } else {
                    llSearchLayout.setVisibility(View.VISIBLE);
                    tvSearchKey.setText(inputStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * get data
     *
     * @param dataArray
     */
    private void initGoodsData(JSONArray dataArray) {
        // Appends and never replaces: from page 2 on, new goods land after those already in
        // listGoods.
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataJson = dataArray.optJSONObject(i);
            String store = dataJson.optString("goodsstore");
            String name = dataJson.optString("goodsname");
            String thumb = dataJson.optString("goodsthumb");
            String marketPrice = dataJson.optString("marketprice");
            String shopPrice = dataJson.optString("shopprice");
            String salesNum = dataJson.optString("salesnum");
            String collectNum = dataJson.optString("goodscollectnum");
            String goodsId = dataJson.optString("goodsid");
            String isOnSale = dataJson.optString("isOnSale");
            // These locals, including catId, which hides the field of the same name, stay empty
            // unless the active status filter reads them, so the category filter field is not
            // changed here.
            String groupId = "", startTime = "", endTime = "", open = "", catId = "", image = "";
            // Extra fields depend on the active filter: with no status filter, the category id and
            // large image are read; with the promotion filter, the start and end time, open flag
            // and group id. The on-sale and off-sale filters read neither.
            if (goodsStatus.equals("")) {
                catId = dataJson.optString("catid");
                image = dataJson.optString("goodsimg");
            } else if (goodsStatus.equals(GOODS_STATUS_GROUP)) {
                startTime = dataJson.optString("starttime");
                endTime = dataJson.optString("endtime");
                open = dataJson.optString("open");
                groupId = dataJson.optString("groupid");
            }
            Goods goods = new Goods(catId, name, store, thumb, shopPrice,
                    marketPrice, image, salesNum, collectNum, groupId,
                    startTime, endTime, open, goodsId, isOnSale, 1);
            // Each goods is paired with false in its own map, the shape GoodsListAdapter is given.
            HashMap<Goods, Boolean> categoryMap = new HashMap<Goods, Boolean>();
            categoryMap.put(goods, false);
            listGoods.add(categoryMap);
        }
        // Called once per page, after every item of the page is added.
        setAdapter();
    }

    // get data from service
    private void connGoodsService(HashMap<String, String> params, String url) {
        dialog.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int code, String result) {
                        dialog.cancel();
                        lvGoods.stopRefresh();
                        lvGoods.stopLoadMore();
                        // code 0 means the request itself went through; the server's own status
                        // field must also be 0 before any data is used.
                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.getInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        // Only an object reply is read; the goods array sits under
                                        // data.result and the paging flag under data.isNext.
                                        if (type.equals("object")) {
                                            JSONObject dataJson = resultJson
                                                    .optJSONObject("data");
                                            JSONArray dataArray = dataJson
                                                    .optJSONArray("result");
                                            // A non-empty page is appended, and isNext decides
                                            // whether another load-more is allowed.
                                            if (dataArray != null
                                                    && dataArray.length() > 0) {
                                                initGoodsData(dataArray);
                                                boolean isNext = dataJson
                                                        .optBoolean("isNext");
                                                if (!isNext) {
                                                    lvGoods.setPullLoadEnable(false);
                                                } else {
                                                    lvGoods.setPullLoadEnable(true);
                                                }
                                            } else {
                                                // An empty page with nothing already shown means the
                                                // filters match nothing: the list is reset,
                                                // load-more is disabled and a fresh adapter shows
                                                // the empty list. An empty later page leaves the
                                                // rows already shown as they are.
                                                if (listGoods == null
                                                        || listGoods.isEmpty()) {
                                                    MyToast.showToast(GoodsManagerActivity.this
                                                            .getApplicationContext(), "未找到相关信息");
                                                    clearData();
                                                    lvGoods.setPullLoadEnable(false);
                                                    setAdapter();
                                                }
                                            }
                                        }
                                    } else {
                                        // Rolls back the page a failed load-more had advanced to:
                                        // if page 3 fails, pageNo returns to 2, so the next
                                        // load-more asks for 3 again. Page 1 is never decremented.
                                        if (pageNo > 1) {
                                            pageNo--;
                                        }
                                        MyToast.showToast(GoodsManagerActivity.this
                                                .getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A failed request gets the same page rollback, and the raw result
                            // text is shown as the message.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            MyToast.showToast(
                                    GoodsManagerActivity.this
                                            .getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * service
     */
    private void connGoods() {
        // Builds the request from the current filter fields and pageNo; callers that start over
        // call clearData first so pageNo is 1.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        if (!TextUtils.isEmpty(goodsName)) {
            requestParams.put("goodsName", goodsName);
        }
        requestParams.put("status", goodsStatus);
        requestParams.put("catId", catId);
        requestParams.put("sort", sort);
        requestParams.put("pageNo", pageNo + "");
        connGoodsService(requestParams, Constants.WEB_GOODSLIST_URL);
    }

    /**
     * set listener to adapter
     */
    private void setAdapter() {
        // The first call after clearData creates the adapter, registers this activity as its
        // callback and attaches it to the list; later calls hand the same, grown list back to the
        // adapter.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsListAdapter(GoodsManagerActivity.this,
                    listGoods, GoodsListAdapter.LIST_TYPE_ADDGOODS);
            goodsAdapter.setCallBackListenet(GoodsManagerActivity.this);
            lvGoods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setData(listGoods);
        }
    }

    /**
     * change color
     */
    private void showLine(int type) {
        // Marks one tab as active: 1 status, 2 category, any other value sort. The chosen tab gets
        // its underline, the button color and an up arrow; the other two get the plain text color
        // and down arrows.
        if (type == 1) {
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            tvSelGroup.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelCategory.setTextColor(getResources().getColor(
                    R.color.color_tv_text));
            tvSelSort.setTextColor(getResources().getColor(R.color.color_tv_text));
            ivSelGroup.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_up));
            ivSelCategory.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_down));
            ivSelSort.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_down));
        } else if (type == 2) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            tvSelGroup.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCategory
                    .setTextColor(getResources().getColor(R.color.btn_color));
            tvSelSort.setTextColor(getResources().getColor(R.color.color_tv_text));
            ivSelGroup.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_down));
            ivSelCategory.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_up));
            ivSelSort.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_down));
        } else {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            tvSelGroup.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCategory.setTextColor(getResources().getColor(
                    R.color.color_tv_text));
            tvSelSort.setTextColor(getResources().getColor(R.color.btn_color));
            ivSelGroup.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_down));
            ivSelCategory.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_down));
            ivSelSort.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_goodslist_up));
        }
    }

    /**
     * search goods
     */
    private void connSearchGoods() {
        // Hides the hint row and the keyboard, then restarts the list from page 1 with the box
        // text as the name filter. An empty box gives an empty goodsName, which connGoods leaves
        // out of the request.
        llSearchLayout.setVisibility(View.GONE);
        etSearchKey.clearFocus();
        hideSoftKeyboard();
        // The search term is taken from the search box itself.
        goodsName = etSearchKey.getText().toString();
        clearData();
        connGoods();
    }

    /**
     * goods status
     */
    private void initGoodsStatusData() {
        // Row order matters: the tapped position is stored in mGoodsStatus, and onCreate relies on
        // the promotion row being at index 3.
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_ALL,authCode.contains("dinner") ? "所有菜品" : "所有商品"));
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_ONSALES, "已上架"));
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_NOSALES, "未上架"));
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_GROUP, "促销中"));
    }

    /**
     * goods sort
     */
    private void initGoodsSort() {
        // The empty id is the default order and is sent as an empty sort parameter.
        listGoodsSel.add(new GoodsSelModel("", "默认"));
        listGoodsSel.add(new GoodsSelModel("store", "库存"));
        listGoodsSel.add(new GoodsSelModel("sales", "销量"));
        listGoodsSel.add(new GoodsSelModel("collect", "收藏"));
    }

    /**
     * goods category
     *
     * @param dataArray
     */
    private void initCategoryData(JSONArray dataArray) {
        // Drops rows left from another popup, then opens the category popup with the last chosen
        // category marked.
        listGoodsSel.clear();

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataJson = dataArray.optJSONObject(i);
            listGoodsSel
                    .add(new GoodsSelModel(dataJson.optString("id"), dataJson
                            .optString("catName")));
        }
        showPopupMeeting(mGoodsClassify);
    }

    // get data from service
    private void connCategoryService(HashMap<String, String> params, String url) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int code, String result) {

                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.getInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject data = resultJson
                                                    .getJSONObject("data");
                                        } else if (type.equals("string")) {
                                            String data = resultJson
                                                    .optString("data");
                                        } else if (type.equals("array")) {
                                            JSONArray dataArray = resultJson
                                                    .getJSONArray("data");
                                            initCategoryData(dataArray);
                                        }
                                    } else {
                                        MyToast.showToast(GoodsManagerActivity.this
                                                .getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(
                                    GoodsManagerActivity.this
                                            .getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * connect service
     */
    private void connCategory() {
        // The category request sends only the token, so the category list does not depend on the
        // current filters.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        connCategoryService(requestParams, Constants.WEB_GET_CATEGORY_URL);
    }

    /**
     * show goods status, goods sort, goods category and so on
     *
     * @param chooseFlag
     */
    private void showPopupMeeting(int chooseFlag) {
        // Status and sort rows are rebuilt on each opening. For categorySelect 2, listGoodsSel
        // must already hold the categories, which is why that tab reaches this method only through
        // initCategoryData.
        if (categorySelect == 1) {// goods status
            listGoodsSel.clear();
            initGoodsStatusData();
        } else if (categorySelect == 3) {// goods sort
            listGoodsSel.clear();
            initGoodsSort();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(
                R.layout.layout_popup_goods_manager, null, false);

        LinearLayout llAll = (LinearLayout) vPopupWindow
                .findViewById(R.id.ll_popup_goods_manager);
        ListView lvMeeting = (ListView) vPopupWindow
                .findViewById(R.id.lv_popup_goods_manager_sel);
        GoodsSelAdapter meetingAdapter = new GoodsSelAdapter(
                GoodsManagerActivity.this, listGoodsSel, chooseFlag);
        lvMeeting.setAdapter(meetingAdapter);
        // A full-size, focusable popup anchored below the tab bar; tapping its root layout closes
        // it.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        popupWindow.showAsDropDown(llCategorySel, 0, 0);
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Any close, by a pick or otherwise, turns every arrow back down but leaves the tab
        // underline and colors set by showLine.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelGroup.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_goodslist_down));
                ivSelCategory.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_goodslist_down));
                ivSelSort.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_goodslist_down));
            }
        });
        lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped row's id becomes the filter for the open tab, and its position is
                // kept so the popup marks it next time. Every pick reloads from page 1, even when
                // the same row is chosen again.
                popupWindow.dismiss();
                if (categorySelect == 1) {
                    // status
                    mGoodsStatus = position;
                    goodsStatus = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelGroup.setText(name);
                } else if (categorySelect == 3) {
                    mGoodsSort = position;
                    sort = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelSort.setText(name);
                } else if (categorySelect == 2) {
                    // category
                    mGoodsClassify = position;
                    catId = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelCategory.setText(name);
                }

                clearData();
                connGoods();
            }
        });
    }

    /**
     * intent add goods
     */
    private void intentAddGoods(String goodsId) {


        // A store whose isTop is the string false is first asked to choose between its own goods
        // and head-office goods; any other value goes straight to the add screen with the given
        // goodsId and isOnSales 0.
        if (Constants.loginConfig.getIsTop().equals("false")) {
            showStandardSettingsDialog();
        } else {
            Intent intent = new Intent(GoodsManagerActivity.this,
                    AddGoodsActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("isOnSales", "0");
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

    }

    /**
     * batch manager
     */
    private void intentBatchManager() {
        // Started for a result so that onActivityResult reloads the list on return.
        Intent intent = new Intent(GoodsManagerActivity.this, BatchManagerActivity.class);
        startActivityForResult(intent, BATCHMANAGERACTIVITY_REQUEST_CODE);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * intent category manager
     */
    private void intentCategoryManager() {
        Intent intent = new Intent(GoodsManagerActivity.this,
                GoodsCategoryActivity.class);
        // Passes type 1 to the category screen, which reads it there.
        intent.putExtra("type", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    // category change
    public void onEventMainThread(String catId) {
        if (!TextUtils.isEmpty(catId.trim())) this.catId = catId;
        clearData();
        connGoods();
    }



    /**
     * show or hide SoftKeyboard
     */
    private void hideSoftKeyboard() {
        // Uses the search box's own window token rather than the focused view, since
        // connSearchGoods clears the box's focus just before calling this.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab first moves the underline, then sets categorySelect, which the popup reads both
        // when it is built and when a row is tapped. The category tab opens no popup directly; it
        // waits for the connCategory reply.
        int resId = v.getId();
        switch (resId) {
            case R.id.ll_goodslist_sel_group:
                showLine(1);
                categorySelect = 1;
                showPopupMeeting(mGoodsStatus);
                break;

            case R.id.ll_goodslist_sel_category:
                showLine(2);
                categorySelect = 2;
                connCategory();
                break;

            case R.id.ll_goodslist_sel_sort:
                showLine(3);
                categorySelect = 3;
                showPopupMeeting(mGoodsSort);
                break;

            case R.id.rl_goodslist_back:
                finish();
                break;

            case R.id.ll_goodslist_searchGoods:
                connSearchGoods();
                break;

            case R.id.ll_goodslist_add:
                intentAddGoods("");
                break;

            case R.id.ll_goodslist_batch:
                intentBatchManager();
                break;

            case R.id.ll_goodslist_category:
                intentCategoryManager();
                break;
            default:
                break;
        }
    }

    private void showStandardSettingsDialog() {
        // The cancel button opens the add screen with an empty goodsId and isOnSales 0; the sure
        // button opens the head-office goods screen. Both close the dialog before starting the
        // next screen.
        DialogTips.showDialog(this, "提示", "请选择添加总店还是自营商品?", "自营商品", "总店商品", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View v) {
                DialogTips.dismissDialog();
                Intent intent = new Intent(GoodsManagerActivity.this, AddGoodsActivity.class);
                intent.putExtra("goodsId", "");
                intent.putExtra("isOnSales", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View v) {
                DialogTips.dismissDialog();
                Intent intent = new Intent(GoodsManagerActivity.this, ParentGoodManagerActivity.class);
                intent.putExtra("goodsId", "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }, true);
    }


    @Override
    public void onShowCopyBtnListenet(int position) {
        goodsAdapter.showCopyBtn(position);
    }

    /**
     * Add-button label, found in initView and set in onCreate from authCode.
     */
    TextView tv_add;

    @Override
    public void onCopyListenet(String goodsId) {
        copyData(goodsId);
    }

    /**
     * Sends the goods id to the copy endpoint. A reply with a nonzero status shows its message and
     * changes nothing; otherwise the list reloads from page 1 so the copy appears, and a success
     * toast is shown. A failed request shows the raw result text.
     */
    private void copyData(String goodsId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("goodsId", goodsId);
        AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.COPY_DATA, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int code, String result) {
                if (code == 0) {
                    JSONObject resultJson = null;
                    try {
                        resultJson = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultJson != null && resultJson.optInt("status") != 0) {
                        MyToast.showToast(getApplicationContext(), resultJson.optString("msg"));
                        return;
                    }
                    clearData();
                    connGoods();
                    MyToast.showToast(getApplicationContext(), "复制成功");
                } else {
                    MyToast.showToast(getApplicationContext(), result);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the batch screen reloads from page 1, whatever resultCode is.
        if (requestCode == BATCHMANAGERACTIVITY_REQUEST_CODE) {
            clearData();
            connGoods();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
