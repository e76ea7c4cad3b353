/*
 * Shows the detail of one value-added service and lets the user buy it. onCreate reads the intent
 * extras, and initDetail picks the service whose name matches the title out of the passed
 * ServerModelList and fills the views. A tap on the pay button runs connPayCommit, then
 * connPayCommitService, then pay(String,String), then pay(map,url). The last step reloads the
 * config and posts a ServerDetailEvent that ServerListActivity listens for. The "tag" extra
 * switches every request between the auth endpoints (key authCode) and the insurance endpoints
 * (key insureCode).
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ServerDetailEvent;
import com.galretix.business.model.ServerModel;
import com.galretix.business.model.ServerModelList;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.ConfigInitUtil;
import com.galretix.business.util.DateUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增值服务 详情
 */

public class ServerDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views filled by initDetail. initView must bind them before initDetail runs.
     */
    private TextView tvAuthDesc, tvAuthName, tvAuthPrice, tvServerDeadline, tv_server_end_time, tvUnitPrice;
    private SpecialButton btnPayCommit;
    String payOrderSn;
    /**
     * Starts true. initDetail clears it when any service in the list is open, and the pay button
     * is then not wired.
     */
    boolean isClick = true;
    /**
     * Empty or absent selects the auth service path, and only then does initDetail fill the
     * screen. Non-empty selects the insurance endpoints.
     */
    String tag;

    private ImageView img_server;
    /**
     * A drawable resource id, not an address. It defaults to R.drawable.ic_empty and is drawn into
     * img_server.
     */
    int url;
    String authName;

    /**
     * The full service list from the intent, searched by authName.
     */
    ServerModelList serverModelList;
    /**
     * Code of the matched service. It is sent as authCode or insureCode by the submit and detail
     * requests.
     */
    private String authCode = "";

    /**
     * The extras must be read before initDetail, which depends on tag, url, authName and
     * serverModelList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_server_detail);
        initTitleBar();
        initView();

        //增值服务标记
        tag = getIntent().getStringExtra("tag");

        url = getIntent().getIntExtra("url", R.drawable.ic_empty);
        authName = getIntent().getStringExtra("title");
        serverModelList = (ServerModelList) getIntent().getSerializableExtra("serverModelList");

        // initDetail sets the title again on the empty-tag path. This call covers the other path
        // when a title is given.
        if (!TextUtils.isEmpty(authName)){
            setTitle(authName);
        }

        initDetail();
    }

    @Override
    public void rightNavClick() {

    }

    private void initTitleBar() {
        hidebtn_right();
    }

    private void initView() {
        tvAuthName = (TextView) findViewById(R.id.tv_server_detail_authName);
        tvAuthDesc = (TextView) findViewById(R.id.tv_server_detail_authDesc);
        tvAuthPrice = (TextView) findViewById(R.id.tv_server_detail_authPrice);
        tvServerDeadline = (TextView) findViewById(R.id.tv_server_deadline);
        tv_server_end_time = (TextView) findViewById(R.id.tv_server_end_time);

        img_server = (ImageView) findViewById(R.id.img_server);
        btnPayCommit = (SpecialButton) findViewById(R.id.btn_server_detail_payCommit);
        tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
    }

    /**
     * Runs only when tag is empty. Every service is scanned, and the one whose name equals
     * authName supplies authCode, isopen, desc, endtime, price and months. If several share the
     * name, the last one wins.
     */
    private void initDetail() {

        if (TextUtils.isEmpty(tag)) {

            String desc=null, price=null, months=null, isopen = null;
            Long endtime= null;

            // Stays null unless some service matches authName.
            authCode = null;

            if (serverModelList != null) {
                for (ServerModel serverModel : serverModelList.getServerModels()) {
                    String isOpen = serverModel.getIsopen();// 已经开通的点击书写特殊的字样
                    String name=serverModel.getAuthName();
                    // Parsed for every entry, not only the match, so each getEndtime must be a
                    // numeric string or parseLong throws NumberFormatException. authName must be
                    // non-null here, because equals is called on it.
                    Long endTime=Long.parseLong(serverModel.getEndtime());
                    if (authName.equals(name)) {
                        authCode = serverModel.getAuthCode();
                        isopen = serverModel.getIsopen();
                        desc=serverModel.getAuthDesc();
                        endtime = Long.parseLong(serverModel.getEndtime());
                        price=serverModel.getAuthPrice();
                        months=serverModel.getMonths();
                    }
                    // This check is independent of the name match: any open service anywhere in
                    // the list clears isClick.
                    if (!isOpen.isEmpty()&&"1".equals(isOpen)){
                        isClick=false;
                    }
                }
            }
            setTitle(authName);//标题赋值

            // The button only gets a click listener when the viewed service is not open and no
            // other service is open. Example: list [A open, B closed] viewing B makes isClick
            // false, so the button only gets setIsNeedCheck(true).
            if ("1".equals(isopen)) {
                btnPayCommit.setIsNeedCheck(true);
            } else {
                if (isClick) {
                    btnPayCommit.setOnClickListener(this);
                } else {
                    btnPayCommit.setIsNeedCheck(true);
                }
            }

            tvAuthName.setText(authName);
            // desc may hold HTML and is rendered with Html.fromHtml. A null desc becomes "" so
            // fromHtml gets a string.
            tvAuthDesc.setText(Html.fromHtml(desc == null ? "" : desc));
            tvAuthDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvServerDeadline.setText(Html.fromHtml("<font color=#333333>服务期限：</font><font color=#666666>" + months + "个月" + "</font>"));
            // An end time of 0 marks a service never bought. Any other value relabels the button
            // "已开通" and shows the date formatted by DateUtils.getDate.
            if(endtime==0){
                tv_server_end_time.setText(Html.fromHtml("<font color=#333333>到期时间：</font><font color=#666666>未购买</font>"));
            }else {
                btnPayCommit.setText("已开通");
                String time= DateUtils.getDate(endtime,null);
                tv_server_end_time.setText(Html.fromHtml("<font color=#333333>到期时间：</font><font color=#666666>" + time + "</font>"));
            }
            img_server.setImageDrawable(ContextCompat.getDrawable(this,url));

            int year=Calendar.getInstance().get(Calendar.YEAR);
            String amount="";
            amount="服务费：¥"+price;

            // Example: price "99" and months "12" give "¥99元 / 12个月".
            tvUnitPrice.setText("¥" + price+"元 / "+months+"个月");
            tvAuthPrice.setText("¥" + price);
        }
    }

    /**
     * 请求服务详情数据接口调用
     */
    private void connServerDetailService(HashMap<String, String> map, String url) {
        // dialog1 is shown before the request and dismissed first in the callback, whatever the
        // outcome.
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(
                url,
                map,
                new AsyncRequestCallback() {
                    public void requestResult(int requestCode, String result) {
                        dialog1.dismiss();
                        // requestCode 0 means the request went through and result holds the JSON
                        // body. Any other code shows result itself as the error text.
                        switch (requestCode) {
                            case 0:
                                // An empty body is ignored with no toast.
                                if (!result.equals("")) {
                                    JSONObject resultJson;
                                    JSONObject dataJson;
                                    JSONArray dataArray;
                                    String data, type;
                                    try {
                                        resultJson = new JSONObject(result);
                                        type = resultJson.optString("type");
                                        if (type.equals("object")) {
                                            dataJson = resultJson.getJSONObject("data");
                                        } else if (type.equals("string")) {
                                            data = resultJson.optString("data");
                                        } else if (type.equals("array")) {
                                            dataArray = resultJson.getJSONArray("data");
                                        }
                                        String msg = resultJson.optString("msg");
                                        int status = resultJson.optInt("status");

                                        // Only a non-zero status produces user feedback, which is
                                        // the server's msg.
                                        if (status != 0) {
                                            MyToast.showToast(getApplicationContext(), msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                //失败
                                MyToast.showToast(getApplicationContext(), result);
                                break;
                        }
                    }
                });
    }

    /**
     * Submits the service order. On status 0, data must carry payOrderSn and orderAmount to
     * continue into payment.
     */
    private void connPayCommitService(HashMap<String, String> map, String url) {
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(
                url,
                map,
                new AsyncRequestCallback() {
                    public void requestResult(int requestCode, String result) {
                        dialog1.dismiss();
                        switch (requestCode) {
                            case 0:
                                if (!result.equals("")) {
                                    JSONObject resultJson;
                                    try {
                                        resultJson = new JSONObject(result);
                                        String msg = resultJson.optString("msg");
                                        int status = resultJson.optInt("status");

                                        if (status == 0) {
                                            // Also kept in the payOrderSn field, and passed
                                            // straight to pay.
                                            payOrderSn = resultJson.optJSONObject("data").optString("payOrderSn");
                                            String orderAmount = resultJson.optJSONObject("data").optString("orderAmount");
                                            // If either value is empty, a "0" event is posted and
                                            // the screen closes without paying.
                                            if (!TextUtils.isEmpty(payOrderSn) && !TextUtils.isEmpty(orderAmount)){
                                                pay(payOrderSn,orderAmount);
                                            }else {
                                                EventBus.getDefault().post(new ServerDetailEvent("0",""));
                                                finish();
                                            }
                                        } else {
                                            // A non-zero status keeps the screen open, shows msg
                                            // and posts a "0" event, which ServerListActivity
                                            // ignores.
                                            MyToast.showToast(getApplicationContext(), msg);

                                            //购买服务失败
                                            EventBus.getDefault().post(new ServerDetailEvent("0",""));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                //失败
                                MyToast.showToast(getApplicationContext(), result);
                                break;
                        }
                    }
                });
    }

    /**
     * Performs the payment request built by pay(String,String).
     */
    private void pay(HashMap<String, String> map, String url) {
        dialog1.show();
        AsyncRequestUtil.getInstance(this).doAsyncRequest(
                url,
                map,
                new AsyncRequestCallback() {
                    public void requestResult(int requestCode, String result) {
                        dialog1.dismiss();
                        switch (requestCode) {
                            case 0:
                                if (!result.equals("")) {
                                    JSONObject resultJson;
                                    try {
                                        resultJson = new JSONObject(result);
                                        String msg = resultJson.optString("msg");
                                        int status = resultJson.optInt("status");
                                        if (status == 0) {
                                            // On success the toast text comes from the data field,
                                            // not msg.
                                            MyToast.showToast(getApplicationContext(), resultJson.optString("data"));

                                            // finish and the success event wait for the config
                                            // reload to call back, so the list screen is told the
                                            // service is open only after the new config is in
                                            // place.
                                            new ConfigInitUtil().connConfigService(ServerDetailActivity.this, new ConfigInitUtil.InitConfigCallback() {
                                                @Override
                                                public void callback() {
                                                    //购买服务成功
                                                    EventBus.getDefault().post(new ServerDetailEvent("1", authName));
                                                    finish();
                                                }
                                            });
                                        } else {
                                            MyToast.showToast(getApplicationContext(), msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                //失败
                                MyToast.showToast(getApplicationContext(), result);
                                break;
                        }
                    }
                });
    }

    /**
     * 请求订单详情接口
     */
    private void connServerDetail(){
        // Only a non-empty tag sends a request here, to INSURANCE_DETAIL with the key insureCode.
        // With an empty tag the map is built but nothing is sent.
        HashMap<String, String> map= new HashMap<>();
        if (TextUtils.isEmpty(tag)) {
            map.put("authCode", authCode);
        } else {
            map.put("insureCode", authCode);
            connServerDetailService(map, Constants.INSURANCE_DETAIL);
        }
    }

    /**
     * 提交服务申请
     */
    private void connPayCommit(){
        // The same authCode value goes under a different key per path: authCode to
        // WEB_PAY_SUBMIT_URL, insureCode to INSURANCE_SUBMIT.
        HashMap<String,String> map=new HashMap<>();
        if (TextUtils.isEmpty(tag)) {
            map.put("authCode", authCode);
            connPayCommitService(map, Constants.WEB_PAY_SUBMIT_URL);
        } else {
            map.put("insureCode", authCode);
            connPayCommitService(map, Constants.INSURANCE_SUBMIT);
        }
    }

    /**
     * Wraps the order number and amount from the submit response. The tag picks AUTH_PAY or
     * INSURANCE_PAY.
     */
    private void pay(String payOrderSn,String orderAmount){
        HashMap<String,String> map=new HashMap<>();
        map.put("payOrderSn",payOrderSn);
        map.put("orderAmount",orderAmount);
        if (TextUtils.isEmpty(tag)) {
            pay(map,Constants.AUTH_PAY);
        } else {
            pay(map,Constants.INSURANCE_PAY);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the pay button is handled, and it is wired only when initDetail allowed it.
        int id = view.getId();
        switch (id) {
            case R.id.btn_server_detail_payCommit:
                connPayCommit();
                break;
        }
    }
}
