/*
 * Shows a paged, filterable list of goods where the user ticks items and deletes them, puts them
 * on sale or takes them off sale in one request. The three filter tabs (status, category, sort)
 * open a popup list, and picking an entry changes the request fields, clears the loaded pages and
 * reloads from page 1. connBatchManager and connGoodsService load pages into listGoods, a list of
 * one-entry maps from each Goods to its ticked flag, which the GoodsListAdapter shows and the
 * select-all logic rewrites. The batch buttons run optionGoods, which checks the ticked items,
 * sends their ids through connGoodsOption and reloads after success. requestSeq drops replies that
 * arrive after the list has been cleared, and isModify tells the calling screen on back press that
 * something changed.
 */
package com.galretix.business.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;
import com.galretix.business.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchManagerActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivSelectAll;
    private SpecialButton btnDelete,btnSaleUp,btnSaleDown;
    private XListView lvGoods;

    private GoodsListAdapter goodsAdapter;

    /**
     * Every element holds exactly one key, the goods, whose value is whether it is ticked; the
     * helpers below read that single key through keySet().iterator().next().
     */
    private ArrayList<HashMap<Goods,Boolean>> listGoods;

    /**
     * Status filter sent as the "status" field only when non-empty; it also decides which extra
     * fields initGoodsData reads from each item.
     */
    private String goodsStatus = "";
    private String goodsOption = "";
    /**
     * Mirrors the select-all icon: true after select-all or an IsAllSelectEvent with operation
     * "selectAll", reset by clearData.
     */
    private boolean isSelect = false;

//    商品列表筛选标签
    private TextView tvSelCategory,tvSelSort,tvSelGroup;
//    商品列表筛选标签线
    private View viewLine1,viewLine2,viewLine3;
    LinearLayout llCategorySel;
//    商品列表筛选标签icon
    private ImageView ivSelGroup,ivSelCategory,ivSelSort;

    private LinearLayout llSort,llCategory,llGroup;

    /**
     * Page to request next; onLoadMore raises it and a failed reply lowers it back, so a retry
     * asks for the same page.
     */
    int pageNo = 1;

    /**
     * Generation counter: clearData increments it and each load captures it, so a reply belonging
     * to an older list is ignored.
     */
    private int requestSeq = 0;

    /**
     * The last chosen positions in the sort, category and status popups, passed to GoodsSelAdapter
     * when that popup opens again.
     */
    private int mGoodsSort;
    private int mGoodsClassify;
    private int mGoodsStatus;
    private String sort = "";
    private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<>();

    /**
     * Which tab is open: 1 status, 2 category, 3 sort; showPopupMeeting and its item click branch
     * on it.
     */
    int categorySelect = 1;

//    全部
    private final String GOODS_STATUS_ALL = "";
//    促销中
    private final String GOODS_STATUS_GROUP = "groupbuy";
//    上架中
    private final String GOODS_STATUS_ONSALES = "onsalse";
//    未上架
    private final String GOODS_STATUS_NOSALES = "nosalse";

    private String authCode = "";
    private String catId = "";

    /**
     * Set once a batch operation succeeds; onBackPressed then returns result code 10.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before anything below touches them, so the layout and initView come
        // before the label text and the first load.
        setContentLayout(R.layout.activity_batch_manager);

        listGoods = new ArrayList<>();

        initTitleBar();
        initView();
        setOnViewListener();

        // Defaults to "Veco-good" when nothing is stored; a value containing "dinner", such as
        // "Veco-dinner", switches the status label to dishes instead of goods.
        authCode = (String) SharedPreferencesUtil.getData("authCode","Veco-good");

        if(!TextUtils.isEmpty(authCode)){
            tvSelGroup.setText(authCode.contains("dinner")?"所有菜品":"所有商品");
        }

        // Registered before the first load so IsAllSelectEvent posts reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        connBatchManager();

    }

    @Override
    public void rightNavClick() {

    }

    private void initTitleBar(){
        setTitle("批量管理");
        hidebtn_right();
    }

    private void initView(){
        llSort = (LinearLayout) findViewById(R.id.ll_goodslist_sel_sort);
        llCategory = (LinearLayout) findViewById(R.id.ll_goodslist_sel_category);
        llGroup = (LinearLayout) findViewById(R.id.ll_goodslist_sel_group);
        llCategorySel = (LinearLayout) findViewById(R.id.ll_goodslist_sel);

        ivSelectAll = (ImageView) findViewById(R.id.iv_batch_manager_selectAll);
        btnDelete = (SpecialButton) findViewById(R.id.btn_batch_manager_delete);
        btnSaleUp = (SpecialButton) findViewById(R.id.btn_batch_manager_saleUp);
        btnSaleDown = (SpecialButton) findViewById(R.id.btn_batch_manager_saleDown);

        viewLine1 = findViewById(R.id.view_goodslist_line1);
        viewLine2 = findViewById(R.id.view_goodslist_line2);
        viewLine3 = findViewById(R.id.view_goodslist_line3);

        lvGoods = (XListView) findViewById(R.id.lv_batch_manager_goodsList);
        tvSelCategory = (TextView) findViewById(R.id.tv_goodslist_sel_category);
        tvSelSort = (TextView) findViewById(R.id.tv_goodslist_sel_sort);
        tvSelGroup = (TextView) findViewById(R.id.tv_goodslist_sel_group);

        ivSelGroup = (ImageView) findViewById(R.id.iv_goodslist_sel_group);
        ivSelCategory = (ImageView) findViewById(R.id.iv_goodslist_sel_category);
        ivSelSort = (ImageView) findViewById(R.id.iv_goodslist_sel_sort);

        // Pull-up loading starts enabled and is then switched by each reply's isNext flag.
        lvGoods.setPullLoadEnable(true);
        lvGoods.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // A pull-down refresh drops all loaded pages and the current ticks, then asks for
                // page 1 again.
                clearData();
                connBatchManager();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                connBatchManager();
            }
        });
    }

    /**
     * Resets the list to an empty page-1 state. Setting goodsAdapter to null makes the next
     * setAdapter build a fresh adapter, which also drops its ticked count, and the requestSeq bump
     * makes any reply still in flight be ignored.
     */
    private void clearData(){
        listGoods = new ArrayList<>();
        pageNo = 1;
        requestSeq++;
        isSelect = false;
        ivSelectAll.setImageResource(R.drawable.ic_select_nor);
        goodsAdapter = null;
    }

    private void setOnViewListener(){
        btnDelete.setOnClickListener(this);
        btnSaleUp.setOnClickListener(this);
        btnSaleDown.setOnClickListener(this);
        ivSelectAll.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llCategory.setOnClickListener(this);
        llGroup.setOnClickListener(this);
    }

    /**
     * Highlights one filter tab: type 1 is the status tab, 2 the category tab, any other value the
     * sort tab; the active tab gets its underline, accent colour and up arrow, and the others are
     * reset.
     */
    private void showLine(int type){

        if(type == 1){
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);

            tvSelGroup.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelCategory.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelSort.setTextColor(getResources().getColor(R.color.color_tv_text));

            ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_up));
            ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
        }else{
            if(type == 2){
                viewLine1.setVisibility(View.INVISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.INVISIBLE);

                tvSelGroup.setTextColor(getResources().getColor(R.color.color_tv_text));
                tvSelCategory.setTextColor(getResources().getColor(R.color.btn_color));
                tvSelSort.setTextColor(getResources().getColor(R.color.color_tv_text));

                ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_up));
                ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
                ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            }else{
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
    }

    /**
     * Turns one page of JSON items into unticked entries appended to listGoods, then hands the
     * list to the adapter. Category id and image are read only with the "all" status, and
     * group-buy id, times and open flag only with "groupbuy"; with the sale statuses they stay
     * empty strings. A JSONException stops the loop, so items parsed before the bad one stay in
     * the list but the adapter is not updated.
     */
    private void initGoodsData(JSONArray dataArray){
        try {
            for(int i=0;i<dataArray.length();i++){
                JSONObject dataJson = dataArray.getJSONObject(i);
                String store = dataJson.optString("goodsstore");
                String name = dataJson.optString("goodsname");
                String thumb = dataJson.optString("goodsthumb");
                String marketPrice = dataJson.optString("marketprice");
                String shopPrice = dataJson.optString("shopprice");
                String salesNum = dataJson.optString("salesnum");
                String collectNum = dataJson.optString("goodscollectnum");
                String goodsId = dataJson.optString("goodsid");
                String isOnSale = dataJson.optString("isOnSale");

                String groupId = "";
                String startTime = "";
                String endTime = "";
                String open = "";
                String catId = "";
                String image = "";
                if(goodsStatus.equals("")){

                    catId = dataJson.optString("catid");
                    image = dataJson.optString("goodsimg");
                }else if(goodsStatus.equals("groupbuy")){
                    startTime = dataJson.optString("starttime");
                    endTime = dataJson.optString("endtime");
                    open = dataJson.optString("open");
                    groupId = dataJson.optString("groupid");
                }

                Goods goods = new Goods(catId,name,store,
                        thumb,shopPrice,
                        marketPrice,image,
                        salesNum,collectNum,
                        groupId,startTime,endTime,open,goodsId,isOnSale,1);
                HashMap<Goods,Boolean> goodsMap = new HashMap<>();
                goodsMap.put(goods,false);
                listGoods.add(goodsMap);
            }

            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a batch delete or sale change with the progress dialog shown. The server message is
     * always toasted, and status 0 marks the screen as modified and reloads the list from page 1
     * with the current filters; a failed request toasts the error text it received.
     */
    private void connGoodsOptionService(HashMap<String,String> params,String url){
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int requestCode, String result) {
                dialog1.dismiss();
                if(requestCode==0){
                    if(!result.equals("")){
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String msg = resultJson.optString("msg");
                            int status = resultJson.optInt("status");
                            MyToast.showToast(getApplicationContext(),msg);
                            if(status==0){
                                isModify = true;
                                clearData();
                                connBatchManager();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    MyToast.showToast(getApplicationContext(),result);
                }
            }
        });
    }

    /**
     * Loads one page of goods. The reply is read as status, type and data, and only status 0 with
     * type "object" reaches data.result.
     */
    private void connGoodsService(HashMap<String,String> params,String url){

        // Captured now and compared in the callback: if clearData ran in between, requestSeq has
        // moved on and this reply is discarded.
        final int seq = requestSeq;
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int requestCode, String result) {

                // The refresh and load-more indicators are stopped before the staleness check so
                // they stop even for discarded replies.
                lvGoods.stopRefresh();
                lvGoods.stopLoadMore();

                if(seq != requestSeq){
                    return;
                }

                if(requestCode==0){
                    if(!result.equals("")){
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String msg = resultJson.optString("msg");
                            int status = resultJson.optInt("status");
                            String type = resultJson.optString("type");
                            if(status==0){

                                if(type.equals("object")){
                                    JSONObject dataJson = resultJson.optJSONObject("data");
                                    JSONArray dataArray = dataJson.optJSONArray("result");

                                    // A non-empty page is appended, and isNext decides whether
                                    // pull-up loading stays on.
                                    if(dataArray.length()>0){
                                        initGoodsData(dataArray);
                                        boolean isNext = dataJson.optBoolean("isNext");
                                        if(!isNext){
                                            lvGoods.setPullLoadEnable(false);
                                        }else{
                                            lvGoods.setPullLoadEnable(true);
                                        }

                                    }else{
                                        // An empty page only resets the list when nothing is
                                        // loaded yet, for example a filter with no matches; an
                                        // empty later page leaves the loaded items and the pull-up
                                        // state as they are.
                                        if(listGoods==null||listGoods.isEmpty()){
                                            MyToast.showToast(getApplicationContext(),"未找到相关信息");
                                            clearData();
                                            lvGoods.setPullLoadEnable(false);
                                            setAdapter();
                                        }
                                    }

                                }
                            }else{
                                // Undo the increment from onLoadMore, for example pageNo 3 goes
                                // back to 2, so the next pull-up asks for page 3 again; page 1 is
                                // never lowered.
                                if(pageNo>1){
                                    pageNo--;
                                }
                                MyToast.showToast(getApplicationContext(),msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    if(pageNo>1){
                        pageNo--;
                    }
                    MyToast.showToast(getApplicationContext(),result);
                }
            }
        });
    }

    /**
     * Builds the list request from the current filters: token, optional status, sort, page number
     * as a string and category id.
     */
    private void connBatchManager(){

        HashMap<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("t", Constants.TOKEN);
        if(!TextUtils.isEmpty(goodsStatus)){
            requestParams.put("status",goodsStatus);
        }
        requestParams.put("sort",sort);
        requestParams.put("pageNo",pageNo+"");
        requestParams.put("catId",catId);
        connGoodsService(requestParams, Constants.WEB_GOODSLIST_URL);
    }

    /**
     * goods is a comma-separated list of ids; isOnSalse and isDelete are "0" or "1" strings, used
     * as ("1","0") for on sale, ("0","0") for off sale and ("0","1") for delete.
     */
    private void connGoodsOption(String goods,String isOnSalse,String isDelete){

        HashMap<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("goods",goods);
        requestParams.put("isOnSalse",isOnSalse);
        requestParams.put("isDelete",isDelete);
        connGoodsOptionService(requestParams, Constants.WEB_BATCH_MANAGER_URL);
    }

    /**
     * The first call after clearData creates the adapter in batch mode and attaches it; later
     * calls pass the grown list to the existing adapter.
     */
    private void setAdapter(){
        if(goodsAdapter==null){
            goodsAdapter = new GoodsListAdapter(this,listGoods,GoodsListAdapter.LIST_TYPE_BATCH);
            lvGoods.setAdapter(goodsAdapter);
        }else{
            goodsAdapter.setData(listGoods);
        }
    }

    /**
     * Toggles every loaded item between ticked and unticked. The adapter's ticked count is set to
     * the full size or 0 so the button checks in onClick see the same number; with 20 loaded items
     * a first tap sets 20 and a second tap sets 0. Nothing happens before the first page has built
     * the adapter.
     */
    private void selectAll(){

        if(goodsAdapter==null){
            return;
        }

        if(!isSelect){
            isSelect = true;
            goodsAdapter.setGoodsSelCount(listGoods.size());
            ivSelectAll.setImageResource(R.drawable.ic_select_press);
        }else{
            isSelect = false;
            goodsAdapter.setGoodsSelCount(0);
            ivSelectAll.setImageResource(R.drawable.ic_select_nor);
        }

        // Rewrites the single value in every entry to the new state; the set call puts back the
        // same map object.
        for(int i=0;i<listGoods.size();i++){
            HashMap<Goods,Boolean> goodsMap = listGoods.get(i);
            Iterator<Goods> iterator = goodsMap.keySet().iterator();
            Goods goods = iterator.next();
            if(isSelect){
                goodsMap.put(goods,true);
            }else{
                goodsMap.put(goods,false);
            }
            listGoods.set(i,goodsMap);
        }

        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Confirms deletion; only the confirm button starts the delete request, and optionGoods checks
     * the ticked items again before sending.
     */
    private void showDeleteGoodsDialog(){

        DialogTips.showDialog(this,"","确定要删除所选商品？","取消","确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
//                取消
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
//                确定

                goodsOption = GOODS_DELETE;
                optionGoods("0","1");

                DialogTips.dismissDialog();
            }
        },true);

    }

    /**
     * greenrobot EventBus calls this on the main thread by its method name. It only syncs the
     * select-all icon and isSelect; the per-item flags are left to whoever posted the event.
     */
    public void onEventMainThread(IsAllSelectEvent msg) {

        if(msg.getOperation().equals("selectAll")){
            isSelect = true;
            ivSelectAll.setImageResource(R.drawable.ic_select_press);
        }else{
            isSelect = false;
            ivSelectAll.setImageResource(R.drawable.ic_select_nor);
        }
    }

    private final String GOODS_DELETE = "deleteGoods";
    private final String GOODS_SALESUP = "salesUpGoods";
    private final String GOODS_SALESDOWN = "salesDownGoods";

    /**
     * Maps each entry sent in the last batch request to its index in listGoods; optionGoods clears
     * and refills it each time.
     */
    private HashMap<HashMap<Goods,Boolean>,Integer> mapSelGoods = new HashMap<>();

    /**
     * Validates the ticked items and sends their ids. isOnSale is parsed with
     * Boolean.parseBoolean, so only "true" in any case counts as on sale. The first ticked item
     * that fails a rule shows a toast and aborts the whole batch: delete needs every item off
     * sale, on sale needs every item off sale, and off sale needs every item on sale.
     * CommonUtil.getShelves returning false also aborts.
     */
    private void optionGoods(String isOnSalse,String isDelete){
        StringBuffer goodsIdStr = new StringBuffer();
        mapSelGoods.clear();
        for(int i=0;i<listGoods.size();i++){
            HashMap<Goods,Boolean> goodsMap = listGoods.get(i);
            Iterator<Goods> iterator = goodsMap.keySet().iterator();
            Goods goods = iterator.next();
            boolean isSelected = goodsMap.get(goods);
            if(isSelected){

                goods.getStore();
                boolean flag = Boolean.parseBoolean(goods.getIsOnSale());

                if ("1".equals(isDelete) && flag){
                    MyToast.showToast(BatchManagerActivity.this, "已上架商品不允许删除");
                    return;
                }

                if ("1".equals(isOnSalse) && flag){
                    MyToast.showToast(BatchManagerActivity.this, "上架状态，上架操作无效");
                    return;
                }

                if ("0".equals(isOnSalse) && !flag && "0".equals(isDelete)){
                    MyToast.showToast(BatchManagerActivity.this, "下架状态，下架操作无效");
                    return;
                }

                if(!CommonUtil.getShelves(goods, BatchManagerActivity.this, true)){
                    return;
                }

                String goodsId = goods.getGoodsId();

                // Ids are joined with a trailing comma, which is cut after the loop; ids 12 and 15
                // give "12,15," and then "12,15".
                goodsIdStr.append(goodsId).append(",");

                mapSelGoods.put(goodsMap,i);

            }
        }

        String goodsIdArray = goodsIdStr.toString();
        goodsIdArray = goodsIdArray.substring(0, goodsIdArray.length()-1);
        connGoodsOption(goodsIdArray,isOnSalse,isDelete);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The positions of these entries are fixed: onItemClick treats position 1 as on sale and 2 as
     * off sale. The first label depends on an exact match of two authCode values.
     */
    private void initGoodsStatusData() {

        listGoodsSel.add(new GoodsSelModel("",authCode.equals("Veco-dinner")||authCode.equals("Vinfo-dinner")?"所有菜品":"所有商品"));
        listGoodsSel.add(new GoodsSelModel("onsalse","已上架"));
        listGoodsSel.add(new GoodsSelModel("nosalse","未上架"));
        listGoodsSel.add(new GoodsSelModel("groupbuy","促销中"));

    }

    private void initGoodsSort() {

        listGoodsSel.add(new GoodsSelModel("","默认"));
        listGoodsSel.add(new GoodsSelModel("store","库存"));
        listGoodsSel.add(new GoodsSelModel("sales","销量"));
        listGoodsSel.add(new GoodsSelModel("collect","收藏"));
    }

    /**
     * Shows a full-screen popup anchored below the filter bar with the entries in listGoodsSel.
     * For the status and sort tabs the list is rebuilt here; for the category tab it is not, so it
     * must already have been filled by initCategoryData, which is the caller in that case.
     * chooseFlag is the previously chosen position.
     */
    private void showPopupMeeting(int chooseFlag){
        if(categorySelect==1){
            listGoodsSel.clear();
            initGoodsStatusData();
        }else if(categorySelect==3){
            listGoodsSel.clear();
            initGoodsSort();
        }
        View vPopupWindow = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_goods_manager, null, false);

        LinearLayout llAll = (LinearLayout) vPopupWindow.findViewById(R.id.ll_popup_goods_manager);
        ListView lvMeeting = (ListView) vPopupWindow.findViewById(R.id.lv_popup_goods_manager_sel);
        GoodsSelAdapter meetingAdapter = new GoodsSelAdapter(BatchManagerActivity.this,listGoodsSel,chooseFlag);
        lvMeeting.setAdapter(meetingAdapter);

        // Focusable with outside touches enabled, and a background drawable set, so a tap outside
        // or the back key can close it.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager systemService = (WindowManager) getSystemService(WINDOW_SERVICE);
        popupWindow.showAsDropDown(llCategorySel,0,0);
        // However it closes, all three tab arrows go back to pointing down; the underline and
        // colour from showLine stay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelCategory.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
                ivSelGroup.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
                ivSelSort.setImageDrawable(getResources().getDrawable(R.drawable.ic_goodslist_down));
            }
        });

        // The popup fills the screen, so a tap on its root layout outside the list closes it.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A choice closes the popup, stores the chosen id in the filter field for the open tab,
        // updates that tab's label and then reloads from page 1.
        lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                if(categorySelect==1){

                    mGoodsStatus = position;
                    goodsStatus = listGoodsSel.get(position).getId();

                    String name = listGoodsSel.get(position).getName();
                    tvSelGroup.setText(name);
                    // With the on-sale filter only the off-sale button is shown, with the off-sale
                    // filter only the on-sale button, and for "all" or group-buy both.
                    if(position == 1){//已上架
                        btnSaleUp.setVisibility(View.GONE);
                        btnSaleDown.setVisibility(View.VISIBLE);
                    }else if(position == 2){//未上架
                        btnSaleUp.setVisibility(View.VISIBLE);
                        btnSaleDown.setVisibility(View.GONE);
                    }else{
                        btnSaleUp.setVisibility(View.VISIBLE);
                        btnSaleDown.setVisibility(View.VISIBLE);
                    }

                }else if(categorySelect == 3){

                    mGoodsSort = position;

                    sort = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelSort.setText(name);
                }else if(categorySelect == 2){
                    mGoodsClassify = position;
                    catId = listGoodsSel.get(position).getId();
                    String name = listGoodsSel.get(position).getName();
                    tvSelCategory.setText(name);
                }
                clearData();
                connBatchManager();
            }
        });
    }

    /**
     * Routes tab taps to their popups, select-all to selectAll, and the three batch buttons to
     * optionGoods. Each batch button first needs a ticked count above 0 from the adapter, which is
     * 0 before any page has loaded.
     */
    @Override
    public void onClick(View v) {

        int resId = v.getId();

        int selCount = 0;
        if(goodsAdapter!=null){
            selCount = goodsAdapter.getGoodsSelCount();
        }
        switch (resId){
            case R.id.ll_goodslist_sel_group:
                showLine(1);
                categorySelect = 1;
                showPopupMeeting(mGoodsStatus);
                break;
            case R.id.ll_goodslist_sel_category:
                showLine(2);
                categorySelect = 2;

                // The category tab fetches categories first; the popup opens from the reply, not
                // here.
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

                if(selCount>0){

                    // Checked before the confirmation dialog so an on-sale item is reported
                    // without asking first.
                    for(int i=0;i<listGoods.size();i++){
                        HashMap<Goods,Boolean> goodsMap = listGoods.get(i);
                        Iterator<Goods> iterator = goodsMap.keySet().iterator();
                        Goods goods = iterator.next();
                        boolean isSelected = goodsMap.get(goods);
                        if(isSelected){
                            boolean flag = Boolean.parseBoolean(goods.getIsOnSale());
                            if (flag){
                                MyToast.showToast(BatchManagerActivity.this, "已上架商品不允许删除");
                                return;
                            }
                        }
                    }

                    showDeleteGoodsDialog();
                }else{
                    MyToast.showToast(this,"请选择需要删除的商品");
                }

                break;
            case R.id.btn_batch_manager_saleUp:
                if(selCount>0){
                    goodsOption = GOODS_SALESUP;
                    optionGoods("1","0");
                }else{
                    MyToast.showToast(this,"请选择需要上架的商品");
                }
                break;
            case R.id.btn_batch_manager_saleDown:
                if(selCount>0){
                    goodsOption = GOODS_SALESDOWN;
                    optionGoods("0","0");
                }else{
                    MyToast.showToast(this,"请选择需要下架的商品");
                }
                break;
        }
    }

    /**
     * Requests the category list with only the token; the reply fills the category popup.
     */
    private void connCategory(){

        HashMap<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("t", Constants.TOKEN);
        connCategoryService(requestParams, Constants.WEB_GET_CATEGORY_URL);
    }

    /**
     * Only status 0 with type "array" fills the category list and opens the popup. status is read
     * with getInt, so a reply without it raises a JSONException that is caught and printed, and no
     * popup appears.
     */
    private void connCategoryService(HashMap<String,String> params,String url){

        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
            @Override
            public void requestResult(int requestCode, String result) {
                if(requestCode==0){
                    if(!result.equals("")){
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String msg = resultJson.optString("msg");
                            int status = resultJson.getInt("status");
                            String type = resultJson.optString("type");
                            if(status==0){
                                if(type.equals("object")){
                                    resultJson.getJSONObject("data");
                                }else{
                                    if(type.equals("string")){
                                        resultJson.optString("data");
                                    }else{
                                        if(type.equals("array")){
                                            JSONArray dataArray = resultJson.getJSONArray("data");
                                            initCategoryData(dataArray);
                                        }
                                    }
                                }
                            }else{
                                MyToast.showToast(getApplicationContext(),msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    MyToast.showToast(getApplicationContext(),result);
                }
            }
        });
    }

    /**
     * Replaces the popup entries with the category id and catName of each item, then opens the
     * popup with the last chosen category position. An array element that is not an object makes
     * optJSONObject return null and the optString call then throws.
     */
    private void initCategoryData(JSONArray dataArray) {
        listGoodsSel.clear();
        for(int i=0;i<dataArray.length();i++){
            JSONObject dataJson = dataArray.optJSONObject(i);
            listGoodsSel.add(new GoodsSelModel(dataJson.optString("id"),dataJson.optString("catName")));
        }
        showPopupMeeting(mGoodsClassify);
    }

    /**
     * The result code is set before the default back handling finishes the activity, so the caller
     * receives 10 when a batch change succeeded.
     */
    @Override
    public void onBackPressed() {

        if(isModify){
            setResult(10);
        }
        super.onBackPressed();
    }
}
