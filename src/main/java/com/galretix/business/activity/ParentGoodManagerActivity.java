/*
 * Shows a paged, filterable list of a store's goods. The user ticks items, then either puts them
 * on sale or saves them to the goods library, in both cases with one shared stock figure. Three
 * header tabs open a drop-down menu whose rows come from fixed lists (status, sort) or from a
 * category request. Picking a row stores a filter, clears the list and fetches page 1 again. Pages
 * arrive through connBatchManager and connGoodsService, are parsed into single-entry
 * Goods-to-ticked maps and handed to GoodsListAdapter, whose selected count gates the batch
 * actions. Batch actions collect ticked IDs in optionGoods, send them with connGoodsOption and
 * reload from page 1 on success.
 */
package com.galretix.business.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.GoodsListAdapter;
import com.galretix.business.adapter.GoodsSelAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.IsAllSelectEvent;
import com.galretix.business.model.Goods;
import com.galretix.business.model.GoodsSelModel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;
import com.galretix.business.view.StandardSettingsDialog;
import com.galretix.business.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from its own header tabs, select-all icon and action buttons; onClick dispatches
 * them by view ID.
 */
public class ParentGoodManagerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llSort;
    private LinearLayout llCategory;
    private LinearLayout llGroup;
    /**
     * Anchor row the drop-down popup is shown beneath.
     */
    LinearLayout llCategorySel;     //选中的小项目
    private SpecialButton btnDelete;
    private SpecialButton btnSaleUp;
    private SpecialButton btnSaleDown;
    private ImageView ivSelectAll;
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private TextView tvSelCategory;
    private TextView tvSelSort;
    private TextView tvSelGroup;
    private ImageView ivSelCategory;
    private ImageView ivSelSort;
    private ImageView ivSelGroup;
    /**
     * Status filter sent as the status parameter; empty means all goods and is left out of the
     * request. It also decides which extra fields initGoodsData reads.
     */
    private String goodsStatus = "";
    private String goodsOption = "";
    private XListView lvGoods;
    /**
     * Mirrors the select-all icon; toggled by selectAll, reset by clearData and set from
     * IsAllSelectEvent.
     */
    private boolean isSelect = false;
    /**
     * Next page to request, starting at 1; load-more raises it first and a failed request steps it
     * back so the same page is asked for again.
     */
    int pageNo = 1;
    private String sort = "";
    /**
     * Each entry is a one-key map from a Goods to its ticked flag, in display order. clearData
     * replaces the list rather than emptying it.
     */
    private ArrayList<HashMap<Goods, Boolean>> listGoods;
    /**
     * Null until the first page arrives and again after clearData; while null, selectAll does
     * nothing and onClick sees zero selected.
     */
    private GoodsListAdapter goodsAdapter;
    /**
     * Active header menu: 1 status, 2 category, 3 sort. showPopupMeeting and its item handler
     * branch on it, so onClick sets it before opening the menu.
     */
    int categorySelect = 1;
    private final String GOODS_STATUS_ALL = "";
    private final String GOODS_STATUS_GROUP = "groupbuy";
    private final String GOODS_STATUS_ONSALES = "onsalse";
    private final String GOODS_STATUS_NOSALES = "nosalse";
    /**
     * Stock figure typed in the settings dialog; batch requests send it only when non-empty.
     */
    private String store;
    private String authCode = "";
    /**
     * Category filter, empty by default and always sent with list requests.
     */
    private String catId = "";
    private final String GOODS_DELETE = "deleteGoods";
    private final String GOODS_SALESUP = "salesUpGoods";
    private final String GOODS_SALESDOWN = "salesDownGoods";
    /**
     * Last picked row in the status, sort and category menus, handed to GoodsSelAdapter each time
     * that menu is rebuilt.
     */
    private int mGoodsStatus;
    private int mGoodsSort;
    private int mGoodsClassify;
    /**
     * Rebuilt by optionGoods: each ticked entry map keyed to its index in listGoods.
     */
    private HashMap<HashMap<Goods, Boolean>, Integer> mapSelGoods = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_batch_manager);
        listGoods = new ArrayList<>();
        initTitleBar();
        initView();
        setOnViewListener();
        // The stored code falls back to "Veco-good" when none is saved; when a non-empty value is
        // found, the code from the login config replaces it, and the two dinner codes switch the
        // status label to dish wording.
        authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
        if (!TextUtils.isEmpty(authCode)) {
            authCode = Constants.loginConfig.getAuthCode();
            tvSelGroup.setText(authCode.equals("Veco-dinner") || authCode.equals("Vinfo-dinner") ? "所有菜品" : "所有商品");
        }
        // Registered before the first request so IsAllSelectEvent posts reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // First load uses empty status, sort and category filters with pageNo 1.
        connBatchManager();

    }

    private void initTitleBar() {

        setTitle("商品管理");
        hidebtn_right();
    }

    private void initView() {

        llSort = (LinearLayout) findViewById(R.id.ll_goodslist_sel_sort);
        llCategory = (LinearLayout) findViewById(R.id.ll_goodslist_sel_category);
        llGroup = (LinearLayout) findViewById(R.id.ll_goodslist_sel_group);
        llCategorySel = (LinearLayout) findViewById(R.id.ll_goodslist_sel);
        ivSelectAll = (ImageView) findViewById(R.id.iv_batch_manager_selectAll);
        btnDelete = (SpecialButton) findViewById(R.id.btn_batch_manager_delete);
        btnSaleUp = (SpecialButton) findViewById(R.id.btn_batch_manager_saleUp);
        btnSaleDown = (SpecialButton) findViewById(R.id.btn_batch_manager_saleDown);
        viewLine1 = (View) findViewById(R.id.view_goodslist_line1);
        viewLine2 = (View) findViewById(R.id.view_goodslist_line2);
        viewLine3 = (View) findViewById(R.id.view_goodslist_line3);
        lvGoods = (XListView) findViewById(R.id.lv_batch_manager_goodsList);
        tvSelCategory = (TextView) findViewById(R.id.tv_goodslist_sel_category);
        tvSelSort = (TextView) findViewById(R.id.tv_goodslist_sel_sort);
        tvSelGroup = (TextView) findViewById(R.id.tv_goodslist_sel_group);
        ivSelCategory = (ImageView) findViewById(R.id.iv_goodslist_sel_category);
        ivSelSort = (ImageView) findViewById(R.id.iv_goodslist_sel_sort);
        ivSelGroup = (ImageView) findViewById(R.id.iv_goodslist_sel_group);

        // Load-more starts enabled; connGoodsService turns it off when the server reports no
        // further page.
        lvGoods.setPullLoadEnable(true);
        lvGoods.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh drops the list and adapter, then requests page 1 with the
                // current filters.
                clearData();
                connBatchManager();
            }

            @Override
            public void onLoadMore() {

                // The page number is raised before the request; connGoodsService lowers it again
                // if the request fails.
                pageNo++;
                connBatchManager();
            }
        });
        // Delete stays hidden, and the sale-down button is relabelled as saving to the goods
        // library; it still sends isOnSalse "0".
        btnDelete.setVisibility(View.GONE);
        btnSaleDown.setText("保存商品库");
    }

    private void clearData() {

        // A new list replaces the old one, so the adapter is dropped too; a null goodsAdapter
        // makes setAdapter build and attach a fresh adapter for the next data. Load-more state is
        // not touched here.
        listGoods = new ArrayList<>();
        pageNo = 1;
        goodsAdapter = null;
        isSelect = false;
        ivSelectAll.setImageResource(R.drawable.ic_select_nor);
    }

    private void setOnViewListener() {

        btnDelete.setOnClickListener(this);
        btnSaleUp.setOnClickListener(this);
        btnSaleDown.setOnClickListener(this);
        ivSelectAll.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llCategory.setOnClickListener(this);
        llGroup.setOnClickListener(this);
    }

    /**
     * Highlights the chosen header tab: 1 status, 2 category, anything else sort. The active tab
     * gets the underline, the button colour and the up arrow, and the other two are reset to plain
     * text and down arrows.
     */
    private void showLine(int type) {

        //1为商品状态 2为商品分类 其他为排序方式
        if (type == 1) {
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            tvSelGroup.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelCategory.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelSort.setTextColor(getResources().getColor(R.color.color_tv_text));
            ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_up));
            ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
        } else if (type == 2) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            tvSelGroup.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCategory.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelSort.setTextColor(getResources().getColor(R.color.color_tv_text));
            ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_up));
            ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
        } else {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            tvSelGroup.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCategory.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelSort.setTextColor(getResources().getColor(R.color.btn_color));
            ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_up));
        }
    }

    /**
     * The right title button is hidden in initTitleBar, so no action is wired here.
     */
    @Override
    public void rightNavClick() {

    }

    /**
     * 解析商品数据
     */
    private void initGoodsData(JSONArray dataArray) {

        // Appends every object in the array to listGoods, then refreshes the adapter once.
        // Category ID and large image are read only under the all-goods filter; times, open flag
        // and group ID are read only under the group filter; other fields stay empty strings. A
        // JSONException stops the loop, keeping items already added but skipping setAdapter.
        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataJson = dataArray.getJSONObject(i);
                // These locals shadow the store and catId fields; the fields are not changed.
                String store = dataJson.optString("goodsstore");    //库存
                String name = dataJson.optString("goodsname");      //名称
                String thumb = dataJson.optString("goodsthumb");    //图片
                String marketPrice = dataJson.optString("marketprice"); //市场价
                String shopPrice = dataJson.optString("shopprice");     //商家价格
                String salesNum = dataJson.optString("salesnum");       //销售量
                String collectNum = dataJson.optString("goodscollectnum");  //收藏量
                String goodsId = dataJson.optString("goodsid");         //商品Id
                String isOnSale = dataJson.optString("isOnSale");       //是否上架
                String groupId = "";
                String startTime = "";
                String endTime = "";
                String open = "";
                String catId = "";
                String image = "";
                if (goodsStatus.equals(GOODS_STATUS_ALL)) {
                    catId = dataJson.optString("catid");
                    image = dataJson.optString("goodsimg");
                } else if (goodsStatus.equals(GOODS_STATUS_GROUP)) {
                    startTime = dataJson.optString("starttime");
                    endTime = dataJson.optString("endtime");
                    open = dataJson.optString("open");
                    groupId = dataJson.optString("groupid");
                }
                Goods goods = new Goods(catId, name, store, thumb, shopPrice, marketPrice, image, salesNum, collectNum, groupId, startTime, endTime, open, goodsId, isOnSale, 1);
                HashMap<Goods, Boolean> categoryMap = new HashMap<>();
                // Each parsed item starts unticked.
                categoryMap.put(goods, false);
                listGoods.add(categoryMap);
            }
            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 请求批量管理接口
     *
     * @param str
     */
    private void connGoodsOptionService(HashMap<String, String> str, String url) {

        // The progress dialog is shown before the call and dismissed in both branches of the
        // callback. On success the list is reset and page 1 requested, so changed statuses show;
        // on failure the callback text becomes the toast.
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, str, new AsyncRequestCallback() {

            @Override
            public void requestResult(int result, String results) {

                if (result == 0) {
                    dialog1.dismiss();
                    MyToast.showToast(getApplicationContext(), "操作成功");
                    clearData();
                    connBatchManager();
                } else {
                    dialog1.dismiss();
                    MyToast.showToast(getApplicationContext(), results);
                }
            }
        });
    }

    /***
     * 请求商品列表
     *
     * @param str
     */
    private void connGoodsService(HashMap<String, String> str, String url) {

        // Every page request goes through here and results are appended to listGoods, so callers
        // reset with clearData first when they want a fresh list.
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, str, new AsyncRequestCallback() {

            @Override
            public void requestResult(int result, String results) {

                // Both spinners stop first, whatever the outcome, so no branch leaves the list
                // stuck refreshing or loading.
                lvGoods.stopRefresh();
                lvGoods.stopLoadMore();
                if (result == 0) {
                    // An empty body with result 0 is ignored.
                    if (!results.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(results);
                            String msg = resultJson.optString("msg");   //描述
                            int status = resultJson.optInt("status");   //status非0表示有错误发生
                            String type = resultJson.optString("type"); //返回类型
                            if (status == 0) {
                                if (type.equals("object")) {
                                    // Data is read only when status is 0 and type is "object"; the
                                    // items sit at data.result.
                                    JSONArray dataArray = resultJson.optJSONObject("data").optJSONArray("result");
                                    if (dataArray.length() > 0) {
                                        initGoodsData(dataArray);
                                        // isNext false disables load-more; true re-enables it,
                                        // which is needed because an earlier empty result may have
                                        // turned it off.
                                        boolean isNext = resultJson.optJSONObject("data").optBoolean("isNext");
                                        if (!isNext) {
                                            lvGoods.setPullLoadEnable(false);
                                        } else {
                                            lvGoods.setPullLoadEnable(true);
                                        }
                                    } else {
                                        // An empty page counts as "nothing found" only when no
                                        // items are loaded; an empty page after earlier pages
                                        // leaves the list as it is. Example: a filter with no
                                        // matches at pageNo 1 gives the toast, a fresh adapter
                                        // over the empty list and load-more off.
                                        if (listGoods == null || listGoods.isEmpty()) {
                                            MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                            clearData();
                                            lvGoods.setPullLoadEnable(false);
                                            setAdapter();
                                        }
                                    }

                                }

                            } else {
                                // A server-reported error undoes the load-more increment. Example:
                                // pageNo 3 fails and drops to 2, so the next load-more asks for 3
                                // again; page 1 is never lowered.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                MyToast.showToast(getApplicationContext(), msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Same rollback when the request itself fails; results holds the message
                    // shown.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    MyToast.showToast(getApplicationContext(), results);
                }
            }
        });
    }

    /***
     * 商品管理
     *
     */
    private void connBatchManager() {

        // Builds the list request from the current filters: token, status only when non-empty,
        // sort, page number as text and catId; sort and catId may be empty strings.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("t", Constants.TOKEN);
        if (!TextUtils.isEmpty(goodsStatus)) {
            requestParams.put("status", goodsStatus);
        }
        requestParams.put("sort", sort);
        requestParams.put("pageNo", "" + pageNo);
        requestParams.put("catId", catId);
        connGoodsService(requestParams, Constants.ALLSHOP_FOOD);
    }

    /***
     * 商品操作
     *
     */
    private void connGoodsOption(String goods, String isOnSalse, String isDelete) {

        // goods is the comma-separated ID string from optionGoods; isOnSalse is "1" for sale-up
        // and "0" for save and delete.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("goods", goods);
        if (!TextUtils.isEmpty(store)) {
            requestParams.put("store", store);
        }
        requestParams.put("isOnSalse", isOnSalse);
        connGoodsOptionService(requestParams, Constants.BATCH_ADD);
    }

    /**
     * 给listView设置数据
     */
    private void setAdapter() {

        // The first data after clearData creates the adapter in batch mode and attaches it; later
        // pages only hand the same list over with setData.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsListAdapter(ParentGoodManagerActivity.this, listGoods, GoodsListAdapter.LIST_TYPE_BATCH);
            lvGoods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setData(listGoods);
        }
    }

    private void selectAll() {

        // 列表尚未加载时没有适配器
        if (goodsAdapter == null) {
            return;
        }
        // Flips isSelect and sets the adapter's selected count to the full list size or 0. The
        // same flag is then written into every entry, so the count and the flags agree before the
        // list redraws.
        if (!isSelect) {
            isSelect = true;
            goodsAdapter.setGoodsSelCount(listGoods.size());
            ivSelectAll.setImageResource(R.drawable.ic_select_press);
        } else {
            isSelect = false;
            goodsAdapter.setGoodsSelCount(0);
            ivSelectAll.setImageResource(R.drawable.ic_select_nor);
        }

        for (int i = 0; i < listGoods.size(); i++) {
            HashMap<Goods, Boolean> goodsMap = listGoods.get(i);
            for (Goods goods : goodsMap.keySet()) {
                if (isSelect) {
                    goodsMap.put(goods, true);
                } else {
                    goodsMap.put(goods, false);
                }
                listGoods.set(i, goodsMap);
            }
        }
        goodsAdapter.notifyDataSetChanged();
    }

    private void showDeleteGoodsDialog() {

        // Ticked items are sent only after confirming, with isOnSalse "0".
        new AlertDialog.Builder(this).setTitle("确定要删除所选商品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                goodsOption = GOODS_DELETE;
                optionGoods("0", "1");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).show();
    }

    /**
     * EventBus calls this on the main thread for each posted IsAllSelectEvent. The "selectAll"
     * operation marks the flag and icon as selected; any other operation clears them. Item flags
     * are not touched here.
     */
    public void onEventMainThread(IsAllSelectEvent msg) {

        if (msg.getOperation().equals("selectAll")) {
            isSelect = true;
            ivSelectAll.setImageResource(R.drawable.ic_select_press);
        } else {
            isSelect = false;
            ivSelectAll.setImageResource(R.drawable.ic_select_nor);
        }
    }

    private void optionGoods(String isOnSalse, String isDelete) {

        // Walks listGoods in order and appends the ID of each ticked item followed by a comma,
        // recording the entry and its index in mapSelGoods. Example: ticked IDs 12 and 15 give
        // "12,15,", and the trailing comma is cut to "12,15". Callers check the adapter's selected
        // count first: with nothing ticked the buffer is empty and substring(0, -1) throws.
        StringBuffer goodsIdStr = new StringBuffer();
        mapSelGoods.clear();
        for (int i = 0; i < listGoods.size(); i++) {
            HashMap<Goods, Boolean> categoryMap = listGoods.get(i);
            Iterator<Goods> iterator = categoryMap.keySet().iterator();
            // Each entry holds exactly one Goods, as built in initGoodsData, so the first key is
            // the item.
            Goods goods = iterator.next();
            boolean isSelected = categoryMap.get(goods);
            if (isSelected) {
                String goodsId = goods.getGoodsId();
                goodsIdStr.append(goodsId).append(",");
                mapSelGoods.put(categoryMap, i);
            }
        }
        String goodsIdArray = goodsIdStr.toString();
        goodsIdArray = goodsIdArray.substring(0, goodsIdArray.length() - 1);
        connGoodsOption(goodsIdArray, isOnSalse, isDelete);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows of whichever header menu is open. They are refilled from fixed values for status and
     * sort, and by initCategoryData for categories, before each popup is built.
     */
    private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<>();

    private void initGoodsStatusData() {

        // Order matters: the item handler in showPopupMeeting treats position 1 as on sale and 2
        // as not on sale when toggling the action buttons.
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_ALL, authCode.equals("Veco-dinner") || authCode.equals("Vinfo-dinner") ? "所有菜品" : "所有商品"));
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_ONSALES, "已上架"));
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_NOSALES, "未上架"));
        listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_GROUP, "促销中"));
    }

    private void initGoodsSort() {

        // The first value of each row becomes the sort parameter of list requests.
        listGoodsSel.add(new GoodsSelModel("store", "库存"));
        listGoodsSel.add(new GoodsSelModel("sales", "销量"));
        listGoodsSel.add(new GoodsSelModel("collect", "收藏"));
    }

    private void showPopupMeeting(int chooseFlag) {

        // Status and sort rows are rebuilt here; for categories (2) the list was already filled by
        // initCategoryData and is used as is.
        if (categorySelect == 1) {    //商品状态
            listGoodsSel.clear();
            initGoodsStatusData();
        } else if (categorySelect == 3) {   //排序方式
            listGoodsSel.clear();
            initGoodsSort();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.layout_popup_goods_manager, null, false);
        LinearLayout llAll = (LinearLayout) vPopupWindow.findViewById(R.id.ll_popup_goods_manager);
        ListView lvMeeting = (ListView) vPopupWindow.findViewById(R.id.lv_popup_goods_manager_sel);
        GoodsSelAdapter meetingAdapter = new GoodsSelAdapter(ParentGoodManagerActivity.this, listGoodsSel, chooseFlag);
        lvMeeting.setAdapter(meetingAdapter);

        // Full-screen, focusable popup; its root layout acts as a backdrop whose click dismisses
        // it.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Dropped just below the tab row.
        popupWindow.showAsDropDown(llCategorySel, 0, 0);
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Any dismissal, whether by backdrop, item pick or outside touch, turns every
                // arrow back down; the tab highlight set by showLine stays.
                ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
                ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
                ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            }
        });
        lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                popupWindow.dismiss();
                if (categorySelect == 1) {
                    // Position and row ID are stored for whichever menu is active; the ID becomes
                    // the next request's filter and the name replaces the tab label.
                    mGoodsStatus = position;
                    goodsStatus = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelGroup.setText(name);
                    // Position 1 is on sale, so only save is offered; 2 is not on sale, so only
                    // sale-up is offered; all goods and promotion show both.
                    if (position == 1) {
                        btnSaleUp.setVisibility(View.GONE);
                        btnSaleDown.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        btnSaleUp.setVisibility(View.VISIBLE);
                        btnSaleDown.setVisibility(View.GONE);
                    } else {
                        btnSaleUp.setVisibility(View.VISIBLE);
                        btnSaleDown.setVisibility(View.VISIBLE);
                    }
                } else if (categorySelect == 3) {
                    mGoodsSort = position;
                    sort = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelSort.setText(name);
                } else if (categorySelect == 2) {
                    mGoodsClassify = position;
                    catId = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelCategory.setText(name);
                }
                // Any pick, even the same row again, resets the list and reloads page 1 with the
                // new filter.
                clearData();
                connBatchManager();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // selCount stays 0 until a page has created the adapter, so before data exists the action
        // buttons only show a warning.
        int resId = v.getId();
        int selCount = 0;
        if (goodsAdapter != null) {
            selCount = goodsAdapter.getGoodsSelCount();
        }
        switch (resId) {
            case R.id.ll_goodslist_sel_group:
                showLine(1);
                // categorySelect is set before the menu opens because showPopupMeeting and its
                // item handler read it.
                categorySelect = 1;
                showPopupMeeting(mGoodsStatus);
                break;
            case R.id.ll_goodslist_sel_category:
                showLine(2);
                categorySelect = 2;
                // The category menu opens only after connCategory's response arrives and
                // initCategoryData fills the rows.
                connCategory();
                break;
            case R.id.ll_goodslist_sel_sort:
                showLine(3);
                categorySelect = 3;
                showPopupMeeting(mGoodsSort);
                break;
            case R.id.iv_batch_manager_selectAll:
                selectAll();
                break;
            case R.id.btn_batch_manager_delete:
                if (selCount > 0) {
                    showDeleteGoodsDialog();
                } else {
                    MyToast.showToast(this, "请选择需要删除的商品");
                }
                break;
            case R.id.btn_batch_manager_saleUp:
                if (selCount > 0) {
                    goodsOption = GOODS_SALESUP;
                    // The argument becomes isOnSalse for the batch request: "1" here, "0" for
                    // save.
                    showStandardSettingsDialog("1");
                } else {
                    MyToast.showToast(this, "请选择需要上架的商品");
                }
                break;
            case R.id.btn_batch_manager_saleDown:
                if (selCount > 0) {
                    goodsOption = GOODS_SALESDOWN;
                    showStandardSettingsDialog("0");
                } else {
                    MyToast.showToast(this, "请选择需要保存商品库的商品");
                }
                break;
        }
    }

    /**
     * 统一库存弹框
     */
    private void showStandardSettingsDialog(final String sale) {

        // Asks for one stock figure to apply to all ticked goods; the price row of the shared
        // layout is hidden.
        final StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_standard_settings, null);
        builder.setContentView(view);
        final EditText etStandardStore = (EditText) view.findViewById(R.id.et_dialog_standard_store);
        LinearLayout llPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        llPrice.setVisibility(View.GONE);
        builder.setTitle("请输入统一库存");
        // The negative slot carries the confirm label. Blank input shows a toast and keeps the
        // dialog open. Otherwise the figure is saved to the store field before optionGoods runs,
        // because connGoodsOption reads it from there.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String store = etStandardStore.getText().toString().trim();
                if (store.equals("")) {
                    MyToast.showToast(getApplicationContext(), "请输入价格和库存量");
                } else {
                    ParentGoodManagerActivity.this.store = store;
                    optionGoods(sale, "0");
                    dialog.dismiss();
                }
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Outside taps do not close it, so only the two buttons end the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 查看商品分类列表
     */
    private void connCategory() {

        // Category requests send only the token.
        HashMap<String, String> requstParam = new HashMap<>();
        requstParam.put("t", Constants.TOKEN);
        connCategoryService(requstParam, Constants.PATENT_CATEGORY);
    }

    /**
     * 请求商品分类列表
     */
    private void connCategoryService(HashMap<String, String> str, String url) {

        AsyncRequestUtil.getInstance(this).
                doAsyncRequest(url, str,
                        new AsyncRequestCallback() {

                            @Override
                            public void requestResult(int result, String results) {

                                if (result == 0) {
                                    if (!results.equals("")) {
                                        try {

                                            JSONObject resultJson = new JSONObject(results);
                                            String msg = resultJson.optString("msg");   //描述
                                            // getInt, unlike optInt in connGoodsService, throws
                                            // when status is missing or not numeric; the catch
                                            // then only logs and no menu opens.
                                            int status = resultJson.getInt("status");     //status非0表示有错误发生
                                            String type = resultJson.optString("type");  //返回类型
                                            if (status == 0) {
                                                // Only an "array" payload fills and opens the
                                                // category menu; the other types show nothing.
                                                if (type.equals("object")) {
                                                    resultJson.getJSONObject("data");

                                                } else if (type.equals("string")) {
                                                    resultJson.optString("data");

                                                } else if (type.equals("array")) {
                                                    JSONArray dataArray = resultJson.getJSONArray("data");
                                                    initCategoryData(dataArray);
                                                }

                                            } else {
                                                MyToast.showToast(getApplicationContext(), msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    MyToast.showToast(getApplicationContext(), results);
                                }
                            }
                        });
    }

    /**
     * 解析商品分类数据
     */
    private void initCategoryData(JSONArray dataArray) {

        // Replaces the menu rows with one per category (id, catName) and opens the popup;
        // categorySelect is already 2 from onClick.
        listGoodsSel.clear();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataJson = dataArray.optJSONObject(i);
            listGoodsSel.add(new GoodsSelModel(dataJson.optString("id"), dataJson.optString("catName")));
        }
        showPopupMeeting(mGoodsClassify);
    }
}
