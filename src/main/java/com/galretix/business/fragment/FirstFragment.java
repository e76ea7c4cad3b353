/*
 * Shows the merchant home tab: the shop's verification state, its active service edition, and a
 * grid and icons that open the shop-management screens. onCreateView registers on EventBus. It
 * then calls connServer, first fetching the login config through getConfig if none is cached.
 * connServer posts the server-list request, and handler routes the reply through getServerList and
 * setServerAdapter into showAuth, which switches between the unverified and verified layouts. The
 * fragment shares state with its HomeActivity host: it resets and sets the host's isOpen flag and
 * hands it serverModelList. Most click handlers pass shopStatus, isOpen and that list to
 * CommonUtil.isInto before opening a screen.
 */
package com.galretix.business.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.AddGoodsActivity;
import com.galretix.business.activity.AuthShopActivity;
import com.galretix.business.activity.BuyHistoryActivity;
import com.galretix.business.activity.ClientManagerActivity;
import com.galretix.business.activity.CouponsManagerActivity;
import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.FoodOrderManagerActivity;
import com.galretix.business.activity.GoodsManagerActivity;
import com.galretix.business.activity.GroupOrderActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.InsuranceListActivity;
import com.galretix.business.activity.LicenseNoActivity;
import com.galretix.business.activity.OrderManagerActivity;
import com.galretix.business.activity.ParentGoodManagerActivity;
import com.galretix.business.activity.ScanTicketActivty;
import com.galretix.business.activity.ServerListActivity;
import com.galretix.business.activity.ShopAuthActivity;
import com.galretix.business.activity.ShopDecorateActivity;
import com.galretix.business.activity.marketing.ActiveListActivity;
import com.galretix.business.adapter.ManagerAdapter;
import com.galretix.business.adapter.ServersAdapter;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ServerDetailEvent;
import com.galretix.business.model.ServerModel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ConfigInitUtil;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.DialogSwitchStore;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.StandardSettingsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页第一个标签页：店铺认证状态、已开通版本及功能入口
 *
 */
@SuppressLint("NewApi")
public class FirstFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root view inflated once in onCreateView; connServer rebinds every widget from it on each
     * reload, so it must be set before the first connServer call.
     */
    private View view;
    /**
     * Host activity, cast without a check; the fragment reads and writes the host's isOpen and
     * serverModelList, so attaching it to any other activity throws ClassCastException in
     * onCreateView.
     */
    private HomeActivity mContext;
    private ImageView ivScan, iv_help;
    private ServersAdapter serverAdapter;
    /**
     * Shop status code copied from Constants.loginConfig; showAuth styles the layout by it, and
     * the auth button branches on it.
     */
    private String shopStatus = "";
    /**
     * Index of the first server entry whose isopen is not "0", recorded by getServerList alongside
     * the host's isOpen flag.
     */
    private int isOpen_position = 0;
    private MyGridView gvGoods;
    private Button btnAuth;
    private TextView tvScan, tv_addTitle;
    private TextView shopNameTextview, tv_tab_first_shopaddress;
    /**
     * Parsed server entries, reused across responses: getServerList clears and refills it, and
     * showAuth scans it for the edition to display.
     */
    private ArrayList<ServerModel> listServer = new ArrayList<ServerModel>();
    private RelativeLayout rl_shopping_edition;
    private ImageView img_shopping_edition, img_frist_right;
    private TextView tv_shopping_name, tv_shopping_edition_time, tv_shopping_noedition;
    private String account = "", password = "";
    private LinearLayout llNoAuth, llAuthed;
    /**
     * Edition code read from shared preferences in initView; a value containing "dinner" switches
     * the add label to dish wording and sends order management to FoodOrderManagerActivity, so it
     * is only usable after initView has run.
     */
    private String authCode;


    /**
     * Routes network replies by request id; the only id acted on is the "serverlist_url" tag set
     * in connServerListService, and a null success object is ignored.
     */
    MyRequestHandler handler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object object, String jsonEncoding, String requestId) {
            super.onSuccess(object, jsonEncoding, requestId);
            if (object != null) {
                if (requestId.equals("serverlist_url")) {
                    getServerList(object.toString());
                }
            }
        }

        @Override
        public void onFailure(Object object, String requestId) {
            super.onFailure(object, requestId);
            // Any failure shows the failure object's text as a toast, whatever request it came
            // from.
            MyToast.showToast(mContext, object.toString());
        }
    };

    private ImageView iv_tab_first_input;

    /**
     * Inflates the layout and starts the first load; the view is returned before any server data
     * arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);
        mContext = (HomeActivity) getActivity();

        // Registration here is undone in onDestroy, so ServerDetailEvent reloads reach this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
        // connServer dereferences Constants.loginConfig, so when no config is cached it must first
        // be fetched, and connServer runs from the fetch callback instead.
        if (null == Constants.loginConfig) {
            getConfig();
        } else {
            connServer();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ServerDetailEvent posted on the bus triggers a full reload of status, server list and
     * views on the main thread.
     */
    public void onEventMainThread(ServerDetailEvent event) {
        connServer();
    }

    /**
     * Fetches the login config and, once it is stored, refreshes shopStatus and reloads through
     * connServer; the auth button also calls this to refresh a shop whose status is "1".
     */
    public void getConfig() {
        ConfigInitUtil configInitUtil = new ConfigInitUtil();
        configInitUtil.connConfigService(getActivity(), new ConfigInitUtil.InitConfigCallback() {
            @Override
            public void callback() {
                shopStatus = Constants.loginConfig.getShopStatus();
                connServer();
            }
        });
    }


    /**
     * Binds every widget from the root view and installs a new ManagerAdapter on the grid;
     * connServer runs it on each reload, so the grid adapter is replaced every time.
     */
    private void initView(View view) {
        iv_help = (ImageView) view.findViewById(R.id.iv_help);
        llNoAuth = (LinearLayout) view.findViewById(R.id.ll_tab_first_noAuth);
        llAuthed = (LinearLayout) view.findViewById(R.id.ll_tab_first_authed);

        ivScan = (ImageView) view.findViewById(R.id.iv_tab_first_scan);
        iv_tab_first_input = (ImageView) view.findViewById(R.id.iv_tab_first_input);
        iv_tab_first_input.setVisibility(View.VISIBLE);
        btnAuth = (Button) view.findViewById(R.id.btn_tab_first_authentication);
        tv_addTitle = (TextView) view.findViewById(R.id.tv_addTitle);
        tvScan = (TextView) view.findViewById(R.id.tv_scan);
        gvGoods = (MyGridView) view.findViewById(R.id.gv_tab_first_goods);
        shopNameTextview = (TextView) view.findViewById(R.id.tv_tab_first_shopName);
        tv_tab_first_shopaddress = (TextView) view.findViewById(R.id.tv_tab_first_shopaddress);
        rl_shopping_edition = (RelativeLayout) view.findViewById(R.id.rl_shopping_edition);
        img_shopping_edition = (ImageView) view.findViewById(R.id.img_shopping_edition);
        img_frist_right = (ImageView) view.findViewById(R.id.img_frist_right);
        tv_shopping_name = (TextView) view.findViewById(R.id.tv_shopping_name);
        tv_shopping_edition_time = (TextView) view.findViewById(R.id.tv_shopping_edition_time);
        tv_shopping_noedition = (TextView) view.findViewById(R.id.tv_shopping_noedition);
        gvGoods.setAdapter(new ManagerAdapter(mContext));
        // Falls back to "Veco-good" when nothing is stored; only the "dinner" substring matters
        // here, picking "添加菜品" over "添加商品".
        authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
        if (!TextUtils.isEmpty(authCode)) {
            if (authCode.contains("dinner")) {
                tv_addTitle.setText("添加菜品");
            } else {
                tv_addTitle.setText("添加商品");
            }
        }
    }

    /**
     * Called after initView on each reload, so listeners are attached to the freshly bound
     * widgets; the edition row gets its listener later, in showAuth, only for verified shops.
     */
    private void setOnViewListener() {
        ivScan.setOnClickListener(this);
        iv_tab_first_input.setOnClickListener(this);
        btnAuth.setOnClickListener(this);
        gvGoods.setOnItemClickListener(this);
        tv_addTitle.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        iv_help.setOnClickListener(this);
    }

    /**
     * Clears the host's isOpen flag before requesting the list, so only a fresh response in
     * getServerList can set it true again; the views are bound right after the request is issued,
     * and showAuth, run from the response, uses them.
     */
    public void connServer() {
        shopStatus = Constants.loginConfig.getShopStatus();
        mContext.isOpen = false;
        connServerListService();
        initView(view);
        setOnViewListener();
    }

    /**
     * Picks the layout from shopStatus. For example "1" shows the unverified panel with the
     * bg_auth_1 style, "3" or "4" use the red style, anything else other than "2" (such as "0" or
     * "") uses bg_btn4 with white text, and "2" shows the verified panel and edition row.
     */
    private void showAuth() {
        if (!CommonUtil.isNull(shopStatus).equals("2")) {
            //未认证
            llNoAuth.setVisibility(View.VISIBLE);
            // The button caption comes from the config's status name, not from a fixed string, so
            // each status shows the server's wording.
            btnAuth.setText(Constants.loginConfig.getShopStatusName());
            llAuthed.setVisibility(View.GONE);
            rl_shopping_edition.setVisibility(View.GONE);
            if (CommonUtil.isNull(shopStatus).equals("1")) {//审核中
                btnAuth.setBackgroundResource(R.drawable.bg_auth_1);
                btnAuth.setTextColor(getResources().getColor(R.color.color_status_1));
            } else if (CommonUtil.isNull(shopStatus).equals("3") || CommonUtil.isNull(shopStatus).equals("4")) {
                btnAuth.setBackgroundResource(R.drawable.bg_auth_3_4);
                btnAuth.setTextColor(getResources().getColor(R.color.color_btn_red));
            } else {
                btnAuth.setBackgroundResource(R.drawable.bg_btn4);
                btnAuth.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            //已认证
            rl_shopping_edition.setVisibility(View.VISIBLE);
            shopNameTextview.setText(Constants.loginConfig.getShopName());
            tv_tab_first_shopaddress.setText(CommonUtil.isNull(Constants.loginConfig.getShopAddress()));

            llNoAuth.setVisibility(View.GONE);
            llAuthed.setVisibility(View.VISIBLE);
            rl_shopping_edition.setOnClickListener(this);
            // isOpen was set by getServerList when any entry's isopen is not "0"; otherwise the
            // row shows only the "no edition" text.
            if (mContext.isOpen) {
                img_shopping_edition.setVisibility(View.VISIBLE);
                tv_shopping_edition_time.setVisibility(View.VISIBLE);
                tv_shopping_name.setVisibility(View.VISIBLE);
                tv_shopping_noedition.setVisibility(View.GONE);
                img_frist_right.setVisibility(View.VISIBLE);
                if (listServer != null) {
                    // 显示第一个已开通且有名称的版本
                    for (int i = 0; i < listServer.size(); i++) {
                        ServerModel serverModel = listServer.get(i);
                        String isOpen = serverModel.getIsopen();
                        String name = serverModel.getAuthName();
                        // The end time is parsed before the isopen check, so every entry visited
                        // up to the match needs a numeric endtime string; a non-numeric or empty
                        // one throws NumberFormatException.
                        Long endTime = Long.parseLong(serverModel.getEndtime());
                        if (!isOpen.isEmpty() && "1".equals(isOpen)) {
                            if (!name.isEmpty()) {
                                // The full edition icon is for a name without "信息版".
                                if (!name.contains("信息版")) {
                                    img_shopping_edition.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shopping_edition));
                                } else {
                                    img_shopping_edition.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.xinxiban_small));
                                }
                                tv_shopping_edition_time.setText("到期时间：" + DateUtils.getDate(endTime, null));
                                tv_shopping_name.setText(name);
                                break;
                            }
                        }
                    }
                }

            } else {
                img_shopping_edition.setVisibility(View.GONE);
                tv_shopping_edition_time.setVisibility(View.GONE);
                tv_shopping_name.setVisibility(View.GONE);
                tv_shopping_noedition.setVisibility(View.VISIBLE);
                img_frist_right.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Builds a confirmation dialog for a group-buy code. The button set as positive is labelled
     * "取消" and only dismisses. The one set as negative is labelled "确认" and redeems the code
     * through useGroupCode. Touching outside does not close it.
     */
    private void showStandardSettingsDialog(String msg, final String groupCode) {
        StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(getActivity());
        builder.setTitle(msg);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                useGroupCode(groupCode);//团购码
            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 使用团购码
     */
    private void useGroupCode(String groupCode) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("groupBuyCode", groupCode);

        AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(
                Constants.USE_GROUPCODE, params, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int code, String msgOrData) {
                        if (code == 0) {
                            if (!msgOrData.equals("")) {
                                try {
                                    JSONObject json = new JSONObject(msgOrData);
                                    String data = "";

                                    String type = json.optString("type");
                                    if (type.equals("object")) {
                                        // The object and array branches only check that data has
                                        // that shape; a missing or mismatched data field throws
                                        // JSONException, which is caught and printed with no
                                        // toast.
                                        json.getJSONObject("data");
                                    } else if (type.equals("string")) {
                                        data = json.optString("data");
                                    } else if (type.equals("array")) {
                                        json.getJSONArray("data");
                                    }
                                    String msg = json.optString("msg");
                                    int status = json.optInt("status");

                                    if (status == 0) {
                                        MyToast.showToast(mContext, data);
                                    } else {
                                        MyToast.showToast(mContext, msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            MyToast.showToast(mContext, msgOrData);
                        }
                    }
                });
    }

    /**
     * 校验团购码
     */
    private void checkGroupCode(final String groupCode) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("groupBuyCode", groupCode);

        AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(
                Constants.CHECK_GROUPCODE, params, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int code, String msgOrData) {
                        if (code == 0) {
                            if (!msgOrData.equals("")) {
                                try {
                                    JSONObject json = new JSONObject(msgOrData);

                                    String type = json.optString("type");
                                    JSONObject object = null;
                                    if (type.equals("object")) {
                                        // object is only assigned for type "object", so a status-0
                                        // reply must carry an object payload; any other type
                                        // leaves it null and the optString calls below throw
                                        // NullPointerException.
                                        object = json.getJSONObject("data");
                                    } else if (type.equals("string")) {
                                        json.optString("data");
                                    } else if (type.equals("array")) {
                                        json.getJSONArray("data");
                                    }
                                    String msg = json.optString("msg");
                                    int status = json.optInt("status");

                                    if (status == 0) {
                                        String orderGoods = object.optString("orderGoods");
                                        String orderAmount = object.optString("orderAmount");
                                        // The title joins amount and goods with a "<br>"
                                        // separator, which the dialog receives as part of the
                                        // plain message string.
                                        showStandardSettingsDialog("促销金额:" + orderAmount + "<br>促销商品:" + orderGoods, groupCode);
                                    } else {
                                        MyToast.showToast(mContext, msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            MyToast.showToast(mContext, msgOrData);
                        }
                    }
                });
    }

    /**
     * 连接服务列表服务
     */
    private void connServerListService() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        requestTaskManager.requestDataByPost(getActivity(), false, Constants.WEB_SERVERLIST_URL,
                "serverlist_url", requestParams, handler);
    }

    /**
     * Parses the reply in two passes. The first turns each element into a ServerModel, and
     * optString turns missing keys into "". The second finds the first element whose isopen is not
     * "0". For example, isopen values ["0","1","1"] set the host's isOpen to true and
     * isOpen_position to 1. If the text is not a JSON array, the exception is printed and neither
     * the list nor the view changes.
     */
    private void getServerList(String data) {
        JSONArray array = null;
        try {
            array = new JSONArray(data.toString());
            String authCode;
            String months;
            String authPrice;
            String authName;
            String endtime;
            String authDesc;
            String isopen;

            // Cleared only after the array parsed, so a malformed reply leaves the previous
            // entries in place.
            listServer.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                authCode = object.optString("authCode");
                months = object.optString("months");
                authPrice = object.optString("authPrice");
                authName = object.optString("authName");
                endtime = object.optString("endtime");
                authDesc = object.optString("authDesc");
                isopen = object.optString("isopen");

                listServer.add(new ServerModel(authCode, months, authPrice, authName, endtime, authDesc, isopen));
            }

            // Hands the parsed entries to the host; isInto checks and the server list screen read
            // them through mContext.serverModelList.
            mContext.serverModelList.setServerModels(listServer);
            for (int i = 0; i < array.length(); i++) {
                JSONObject isOpenjsonObject = array.optJSONObject(i);
                isopen = isOpenjsonObject.optString("isopen");
                // Never sets isOpen back to false; connServer resets it before each request, so a
                // list where all entries are "0" leaves it false.
                if (!CommonUtil.isNull(isopen).equals("0")) {
                    mContext.isOpen = true;
                    isOpen_position = i;
                    break;
                }
            }

            setServerAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only delegates to showAuth, which also rebuilds the edition row from listServer.
     */
    private void setServerAdapter() {
         showAuth();
    }


    /**
     * Each navigation helper opens its screen with the same push_right_in and push_left_out slide
     * pair used across this fragment.
     */
    private void intentShopDecorate() {
        Intent intent = new Intent(mContext, ShopDecorateActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    private void intentClientManager() {
        Intent intent = new Intent(mContext, ClientManagerActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    private void intentCoupons() {
        Intent intent = new Intent(mContext, CouponsManagerActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 进入商家认证页面的Intent
     */
    private void intentAuth() {
        if (Constants.loginConfig ==null){
            Intent in =new Intent(getActivity(), FirstActivity.class);
            startActivity(in);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
        Intent intent = new Intent(mContext, AuthShopActivity.class);
        intent.putExtra("url", Constants.loginConfig.getShopStatusUrl());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    /**
     * 进入商品列表的Intent
     */
    private void intentGoodsList() {
        Intent intent = new Intent(mContext, GoodsManagerActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 进入添加商品的Intent
     */
    private void intentAddGoods() {
        Intent intent = new Intent(mContext, AddGoodsActivity.class);
        intent.putExtra("goodsId", "");
        intent.putExtra("isOnSales", "0");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 进入订单管理的Intent
     */
    private void intentOrderManager() {
        if (authCode.contains("dinner")) {
            Intent intent = new Intent(mContext, FoodOrderManagerActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

        } else {
            Intent intent = new Intent(mContext, OrderManagerActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * 促销订单
     */
    private void intentGroupOrder() {
        Intent intent = new Intent(mContext, GroupOrderActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    private void intentBuyHistory() {
        Intent intent = new Intent(mContext, BuyHistoryActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 进入购物分组的Intent
     */
    private void intentGroupManager() {
        Intent intent = new Intent(mContext, GoodsManagerActivity.class);
        intent.putExtra("tag", "group");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Icon and text clicks. Most targets are gated by CommonUtil.isInto on the current status,
     * isOpen flag and server list, so they only open once a reload has filled those.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help:
                //备案保险的图标
                if (CommonUtil.isInto(getActivity(), shopStatus, mContext.isOpen, mContext.serverModelList)) {
                    Intent intent = new Intent(mContext, InsuranceListActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }

                break;


            case R.id.iv_tab_first_scan:
                if (CommonUtil.isInto(getActivity(), shopStatus, mContext.isOpen, mContext.serverModelList)) {
                    Intent intent = new Intent(mContext, AuthShopActivity.class);
                    // Opens the generic web screen on the QR code URL from the login config.
                    intent.putExtra("url", Constants.loginConfig.getQrCode());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;

            case R.id.iv_tab_first_input:
                // With no shop list or a single shop, it goes straight to the license screen; with
                // two or more shops, the store switch dialog is shown first, and its click
                // continues to the same screen.
                if (Constants.loginConfig.getShopList() == null) {
                    turnLicense();
                } else if (Constants.loginConfig.getShopList().size() < 2) {
                    turnLicense();
                } else {
                    DialogSwitchStore dialog = new DialogSwitchStore(mContext, Constants.loginConfig.getShopList());
                    dialog.showDialog();
                    dialog.setOnClickListener(new DialogSwitchStore.OnClick() {
                        @Override
                        public void setOnClick() {
                            turnLicense();
                        }
                    });
                }
                break;

            case R.id.btn_tab_first_authentication:
                // Status is re-read from the config here rather than trusting the field. "", "0"
                // and "3" open the verification form, "4" does nothing, "1" refetches the config
                // (which reloads the whole tab), and any other value, such as "2", opens the
                // status web page.
                shopStatus = Constants.loginConfig.getShopStatus();
                if (CommonUtil.isNull(shopStatus).equals("") || CommonUtil.isNull(shopStatus).equals("0")
                        || CommonUtil.isNull(shopStatus).equals("3")) {
                    Intent in = new Intent(mContext, ShopAuthActivity.class);
                    startActivity(in);
                    mContext.startAnimActivity(true);
                } else if (CommonUtil.isNull(shopStatus).equals("4")) {
                    // 状态为4时不做处理
                } else if (CommonUtil.isNull(shopStatus).equals("1")) {
                    getConfig();

                } else {
                    intentAuth();
                }
                break;
            case R.id.rl_shopping_edition:
                Intent in = new Intent(getActivity(), ServerListActivity.class);
                // Passes the host's current server list, so the server list screen shows what the
                // last getServerList stored.
                in.putExtra("serverModelList", mContext.serverModelList);
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

                break;
            case R.id.tv_addTitle:
                if (CommonUtil.isInto(getActivity(), shopStatus, mContext.isOpen, mContext.serverModelList)) {
                   // A getIsTop value of exactly "false" asks whether to add a self-run or
                   // head-store product; any other value goes straight to the add form.
                   if (Constants.loginConfig.getIsTop().equals("false")) {
                        showStandardSettingsDialog();
                    }else {
                       intentAddGoods();
                   }
                }

                break;

            case R.id.tv_scan://扫码
                // The edition name is only filled by showAuth's loop, so scanning is refused until
                // an open edition whose name contains "购物" has been displayed; the isInto gate
                // applies after that.
                if (TextUtils.isEmpty(tv_shopping_name.getText().toString()) || !tv_shopping_name.getText().toString().contains("购物")) {
                    MyToast.showToast(mContext, "此功能需要开通购物版才能使用");
                    return;
                }
                if (CommonUtil.isInto(getActivity(), shopStatus, mContext.isOpen, mContext.serverModelList)) {
                    Intent intent = new Intent(mContext, ScanTicketActivty.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the license screen with the host's own transition instead of
     * overridePendingTransition.
     */
    private void turnLicense() {
        Intent in = new Intent(mContext, LicenseNoActivity.class);
        startActivity(in);
        mContext.startAnimActivity(true);
    }

    /**
     * Choice dialog for adding goods. The cancel button, "自营商品", opens the add form with the same
     * extras as intentAddGoods. The confirm button, "总店商品", opens the head-store goods manager.
     */
    private void showStandardSettingsDialog() {
        DialogTips.showDialog(getActivity(), "提示", "请选择添加总店还是自营商品?",
                "自营商品", "总店商品", new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                        intent.putExtra("goodsId", "");
                        intent.putExtra("isOnSales", "0");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                        Intent intent = new Intent(getActivity(), ParentGoodManagerActivity.class);
                        intent.putExtra("goodsId", "");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }, true);
    }

    /**
     * Grid clicks are handled only for the goods grid and only when isInto allows. Positions 0 to
     * 8 follow the item order of ManagerAdapter, and any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.gv_tab_first_goods:
                if (CommonUtil.isInto(getActivity(), shopStatus, mContext.isOpen, mContext.serverModelList)) {
                    switch (position) {
                        case 0:
                            intentGoodsList();
                            break;

                        case 1:
                            intentShopDecorate();
                            break;
                        case 2:
                            intentBuyHistory();
                            break;
                        case 3:
                            intentClientManager();
                            break;
                        case 4:
                            intentGroupManager();
                            break;
                        case 5:
                            intentCoupons();
                            break;
                        case 6://商圈点评
                            // The review entry reuses the web screen with the comments URL from
                            // the login config.
                            Intent intent = new Intent(mContext, AuthShopActivity.class);
                            intent.putExtra("url", Constants.loginConfig.getComments());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            break;
                        case 7://同城满减
                            Intent in = new Intent(mContext, ActiveListActivity.class);
                            startActivity(in);
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

                            break;
                        case 8://促销订单
                            intentGroupOrder();
                            break;


                        default:
                            break;
                    }
                }
                break;


            default:
                break;
        }
    }
}
