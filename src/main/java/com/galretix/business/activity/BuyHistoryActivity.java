/*
 * Shows a paged, searchable list of orders fetched from Constants.WEB_ORDER_LIST_URL with
 * orderType "D". connBuyHistory() builds each request from the token, pageNo and an optional
 * searchKey. connBuyHistoryService() sends it and parses the JSON reply, and initBuyHistoryData()
 * turns each record into a BuyHistory row. Pull-to-refresh, load-more and every edit of the search
 * box set or advance pageNo and then call connBuyHistory(). requestSeq numbers the requests so
 * that only the newest reply is applied.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galretix.business.R;
import com.galretix.business.adapter.BuyHistoryAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.BuyHistory;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.SoftKeyboardUtil;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买单历史
 *
 */
public class BuyHistoryActivity extends BaseActivity implements View.OnClickListener{
	private ArrayList<BuyHistory> listBuyHistory;
	private EditText etKeyword;
    private LinearLayout llSearchOK;
	private XListView lvBuyHistory;
	private BuyHistoryAdapter adapter;
	/**
	 * A 1-based page number; onLoadMore raises it before the request, and a failed later page
	 * lowers it again.
	 */
	int pageNo = 1;
	/**
	 * Raised once per request; each callback compares it with the number it captured.
	 */
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_buy_history);
		listBuyHistory = new ArrayList<BuyHistory>();
		initTitleBar();
		initView();
		setOnViewListener();
		connBuyHistory();
	}

	private void initTitleBar() {
		setTitle("买单记录");
		hidebtn_right();
	}

    private void initView() {
        etKeyword = (EditText) findViewById(R.id.et_buy_history_searchKey);
        llSearchOK = (LinearLayout) findViewById(R.id.ll_buy_history_searchOK);

        lvBuyHistory = (XListView) findViewById(R.id.lv_buy_history);
		lvBuyHistory.setPullLoadEnable(true);
		lvBuyHistory.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// clearData() drops the adapter, so the refresh reply builds a new one.
				clearData();
				pageNo = 1;
				connBuyHistory();
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				connBuyHistory();
			}
		});

		etKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchKey = s.toString();
				// a new search starts again from the first page
				pageNo = 1;
				connBuyHistory();
			}
		});
    }

    private void setOnViewListener() {
        llSearchOK.setOnClickListener(this);
    }

	/**
	 * Builds an adapter only when none exists. After clearData() this binds the new list;
	 * otherwise the existing adapter keeps its list and is told that it grew.
	 */
	private void setAdapter() {
		if (adapter == null) {
            adapter = new BuyHistoryAdapter(this, listBuyHistory);
			lvBuyHistory.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

    private void initBuyHistoryData(JSONObject dataJson) {
        // Page 1 replaces the rows and later pages append; for example, page 2 with 10 records
        // brings 10 rows up to 20.
        if (pageNo == 1) {
            clearData();
        }
        JSONArray dataArray = dataJson.optJSONArray("result");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject orderJson = dataArray.optJSONObject(i);
            orderJson.optString("orderId");
            orderJson.optString("isgroupbuy");
            orderJson.optString("orderstatus");
            String consignee = orderJson.optString("consignee");
            String phone = orderJson.optString("tel");
            orderJson.optString("paytime");
            String payMoney = orderJson.optString("orderamount");
            orderJson.optString("tobuyer");
            orderJson.optString("ordersn");
            String payDatetime = orderJson.optString("createtime");
            orderJson.optString("shippingname");
            orderJson.optString("extendcode");
            orderJson.optString("advancepay");
            orderJson.optString("confirmtime");
            orderJson.optString("payname");

            // createtime is read as milliseconds since the epoch and formatted in the device's
            // time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.parseLong(payDatetime));
            String datetime = dateFormat.format(date);

            listBuyHistory.add(new BuyHistory(consignee, phone, payMoney, datetime));
        }

        setAdapter();
    }

    private void clearData() {
        // A new list is made rather than clearing the old one. The view keeps the old adapter and
        // rows until setAdapter() binds a new adapter to this list.
        listBuyHistory = new ArrayList<BuyHistory>();
		adapter = null;
    }

	private void connBuyHistoryService(HashMap<String, String> params, String url) {
		// Captured per request so that a slower earlier reply can be recognised.
		final int seq = ++requestSeq;
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url,
				params, new AsyncRequestCallback() {
					@Override
					public void requestResult(int code, String result) {
						// Only the latest request's answer is shown; an earlier keystroke's is dropped.
						if (seq != requestSeq) {
							return;
						}
                        // A code of 0 means a reply arrived; any other code shows result as a
                        // message.
                        if (code == 0) {
							lvBuyHistory.stopRefresh();
							lvBuyHistory.stopLoadMore();
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(
											result);
									String msg = resultJson.optString("msg");
									int status = resultJson.optInt("status");
									String type = resultJson.optString("type");
									if (status == 0) {
										if (type.equals("object")) {
											JSONObject dataJson = resultJson
													.getJSONObject("data");
											// An empty data object changes rows only on page 1 or
											// when none are shown. For example, if page 3 returns
											// {} while 20 rows are listed, nothing changes.
											if (dataJson.length() > 0) {
                                                initBuyHistoryData(dataJson);
												dataJson.optJSONArray("result");
                                                boolean isNext = dataJson.optBoolean("isNext");
												// isNext decides whether load-more stays available.
												if (isNext) {
													lvBuyHistory
													        .setPullLoadEnable(true);
												} else {
													lvBuyHistory
															.setPullLoadEnable(false);
												}
											} else if (pageNo == 1 || listBuyHistory == null || listBuyHistory.isEmpty()) {
                                                MyToast.showToast(getApplicationContext(), "未找到相关信息");
												clearData();
                                                lvBuyHistory.setPullLoadEnable(false);
                                                setAdapter();
                                            }

										} else if (type.equals("string")) {
											resultJson.optString(
													"data");

										} else if (type.equals("array")) {
											resultJson.getJSONArray(
													"data");
										}

									} else {
										// Example: if page 3 fails, pageNo returns to 2, so the
										// next load-more asks for page 3 again.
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
							lvBuyHistory.stopRefresh();
							lvBuyHistory.stopLoadMore();
							if (pageNo > 1) {
								pageNo--;
							}
                            MyToast.showToast(getApplicationContext(), result);
						}
					}
				});
	}

	private void connBuyHistory() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
        requestParams.put("orderType", "D");
        requestParams.put("pageNo", pageNo + "");
		// An empty key is left out of the request, which then asks for unfiltered orders.
		if (!TextUtils.isEmpty(searchKey)) {
			requestParams.put("searchKey", searchKey);
		}

        connBuyHistoryService(requestParams, Constants.WEB_ORDER_LIST_URL);
	}

	@Override
	public void rightNavClick() {
	}

	/**
	 * Set on every edit of the search box and read by connBuyHistory().
	 */
	String searchKey = "";

	@Override
	public void onClick(View v) {
        final int resId = v.getId();
		switch (resId) {
            case R.id.ll_buy_history_searchOK:
                // The search button only hides the keyboard; searching already happens as the text
                // changes.
                SoftKeyboardUtil.hideSoftKeyboard(this, etKeyword);
                break;
            default:
                break;
        }

	}
}
