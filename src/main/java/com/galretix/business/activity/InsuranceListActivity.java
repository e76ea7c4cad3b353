/*
 * Lists insurance products page by page, filtered by an insurance company picked from a popup.
 * Every onStart calls showPopup, which fetches the companies, sets the remembered company (or the
 * first one) as the filter, and then calls getInsurceList for page 1. getInsurceList sends the
 * filter with pageNo and pageSize, merges the page it gets back into insuranceList, and sets a new
 * adapter. Pull-to-refresh starts again at page 1 and pull-up asks for the next page. Tapping the
 * company bar opens a drop-down of companies, and tapping a product opens InsuranceDetailActivity
 * for it.
 */
package com.galretix.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.InsuranceListAdapter;
import com.galretix.business.adapter.InsurinceCompanyAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.InsuranceList;
import com.galretix.business.model.InsurinceCompany;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺保险
 */
public class InsuranceListActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_insurince_company;
	private XListView lv_insurancelist;
	private TextView tv_insurince_company;
	private InsuranceList insuranceList = new InsuranceList();
	private InsuranceListAdapter insuranceListAdapter;
	private InsurinceCompanyAdapter insurinceCompanyAdapter;
	private InsurinceCompany insurinceCompany = new InsurinceCompany();
	private InsurinceCompany.Company company = new InsurinceCompany.Company();
	/**
	 * Index of the chosen company in insurinceCompany's data. It is kept across refetches, reset
	 * to 0 when a new list is too short, and passed to the company adapter.
	 */
	private int mChooseStatus;
	/**
	 * Company filter for the product request; while it is empty it is not sent at all.
	 */
	private String insCode = "";
	/**
	 * Page number, starting at 1. A failed later page moves it back by one, so the next pull-up
	 * asks for that page again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_insurancelist);
		ll_insurince_company = (LinearLayout) findViewById(R.id.ll_insurince_company);
		lv_insurancelist = (XListView) findViewById(R.id.lv_insurancelist);
		tv_insurince_company = (TextView) findViewById(R.id.tv_insurince_company);
		ll_insurince_company.setOnClickListener(this);
		setTitle("店铺保险");
		hidebtn_right();
		lv_insurancelist.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				// The holder and the page are reset together, so the page-1 reply sets the data
				// from scratch.
				insuranceList = new InsuranceList();
				getInsurceList();
			}

			@Override
			public void onLoadMore() {
				// The next page is requested; its products are added to those shown.
				pageNo++;
				getInsurceList();
			}
		});
	}

	@Override
	public void rightNavClick() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		showPopup();
	}
	
	public void getInsurceList(){
		HashMap<String, String> params = new HashMap<String, String>();
		// insCode is added only when it is set; with no company chosen the request carries only
		// the paging values.
		if (!CommonUtil.isNull(insCode).equals("")) {
			params.put("insCode", insCode);
		}
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.QUERYINSPRODUCTLIST, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int code, String result) {
						// Both progress states are stopped first, whatever the outcome, so neither
						// gesture is left spinning after a reply.
						lv_insurancelist.stopRefresh();
						lv_insurancelist.stopLoadMore();
						if (code == 0) {
							if (!"".equals(CommonUtil.isNull(result))) {
								try {
									JSONObject object = new JSONObject(result);
									String msg = object.optString("msg");
									int status = object.optInt("status");
									String type = object.optString("type");
									if (status == 0) {
										// Only a reply whose type is "array" is parsed into
										// products and shown; for the other types nothing on
										// screen changes.
										if (type.equals("object")) {
											object.optJSONObject("data");
										} else if (type.equals("string")) {
											object.optString("data");
										} else if (type.equals("array")) {
											object.optJSONArray("data");
											Gson gson = new Gson();
											// The whole reply is parsed, not just data, because
											// InsuranceList also carries msg, status and type,
											// which are copied below.
											InsuranceList insuranceList1 = gson.fromJson(
													object.toString(),
													InsuranceList.class);
											// Page 1 replaces the held data, later pages are
											// appended to it.
											if (pageNo == 1) {
												insuranceList.setData(
														insuranceList1.getData());
											} else {
												// Appending needs insuranceList to hold a data list
												// already, which the page-1 reply sets.
												insuranceList.getData().addAll(insuranceList1.getData());
											}

											insuranceList
													.setMsg(insuranceList1
															.getMsg());
											insuranceList
													.setStatus(insuranceList1
															.getStatus());
											insuranceList
													.setType(insuranceList1
															.getType());
											// A page shorter than pageSize, e.g. 7 items, is
											// treated as the last one and pull-up loading is
											// turned off.
											if (insuranceList1.getData().size() < pageSize) {
												lv_insurancelist
														.setPullLoadEnable(false);
											} else {
												lv_insurancelist
														.setPullLoadEnable(true);
											}
											// showList sets a new adapter over the merged data and
											// binds the item click listener again, once for each
											// page received.
											showList();
										}
									} else {
										// On a server-side failure the page counter steps back.
										// For example, a failed load of page 3 leaves pageNo at 2,
										// so the next pull-up asks for page 3 again.
										if (pageNo > 1) {
											pageNo--;
										}
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							// The same step back applies when the request itself fails; result
							// then holds the text the toast shows.
							if (pageNo > 1) {
								pageNo--;
							}
							MyToast.showToast(
									InsuranceListActivity.this
											.getApplicationContext(), result);
						}
					}
				});
	}

	private void showList() {
		insuranceListAdapter = new InsuranceListAdapter(getApplicationContext(),
				insuranceList);
		lv_insurancelist.setAdapter(insuranceListAdapter);
		lv_insurancelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(InsuranceListActivity.this,
						InsuranceDetailActivity.class);
				// position is offset by one for the list header
				InsuranceList.Insurances insurances = insuranceList.getData().get(position - 1);
				// The product travels in the intent as a Serializable, and the detail screen reads
				// it back under the same key.
				in.putExtra("insurince", (Serializable)insuranceList.getData().get(position - 1));
				startActivity(in);
				startAnimActivity(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_insurince_company:
			// When no companies are held, the tap fetches them again instead of opening an empty
			// popup, and that fetch also reloads page 1 of the products.
			if (insurinceCompany == null|| insurinceCompany.getData().size() <= 0) {
				showPopup();
			} else {
				showCompanyList();
			}
			break;
		default:
			break;
		}

	}

	private void showCompanyList() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vPopupWindow = inflater.inflate(
				R.layout.layout_popup_goods_manager, null, false);
		LinearLayout llAll = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_popup_goods_manager);
		ListView lvMeeting = (ListView) vPopupWindow
				.findViewById(R.id.lv_popup_goods_manager_sel);

		// A new adapter is built each time the popup opens, from the companies held now and the
		// current choice index.
		insurinceCompanyAdapter = new InsurinceCompanyAdapter(
				getApplicationContext(), insurinceCompany, mChooseStatus);
		lvMeeting.setAdapter(insurinceCompanyAdapter);

		// The popup fills the screen below the company bar. Because it is focusable, is
		// outside-touchable and has a background drawable, a tap outside it closes it.
		final PopupWindow popupWindow = new PopupWindow(vPopupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		popupWindow.showAsDropDown(ll_insurince_company, 0, 0);
		// The root layout covers the whole popup, so a tap on any area the list does not cover
		// closes it.
		llAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a company stores its index, shows its name and makes its code the filter
				// before the list reloads.
				mChooseStatus = position;
				popupWindow.dismiss();
				String name = insurinceCompany.getData().get(position)
						.getInsName();
				tv_insurince_company.setText(name);
				insCode = insurinceCompany.getData().get(position).getInsCode();
				// pageNo goes back to 1 but insuranceList is kept, and the page-1 reply then
				// replaces its data.
				pageNo = 1;
				getInsurceList();
			}
		});
	}

	private void showPopup() {
		HashMap<String, String> params = new HashMap<String, String>();
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.GETINSCOMPANYLIST, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int code, String result) {
						if (code == 0) {
							if (!"".equals(CommonUtil.isNull(result))) {
								try {
									JSONObject object = new JSONObject(result);
									String msg = object.optString("msg");
									int status = object.optInt("status");
									String type = object.optString("type");
									if (status == 0) {
										if (type.equals("object")) {
											object.optJSONObject("data");
										} else if (type.equals("string")) {
											object.optString("data");
										} else if (type.equals("array")) {
											object.optJSONArray("data");
											Gson gson = new Gson();
											insurinceCompany = new InsurinceCompany();
											insurinceCompany = gson.fromJson(object.toString(), InsurinceCompany.class);
											// When any companies come back, the one last picked
											// (the first by default) becomes the filter and its
											// name is shown.
											if(insurinceCompany.getData().size() > 0){
												// An index left over from a longer earlier list
												// falls back to the first company; for example,
												// index 4 with 3 companies becomes 0.
												if (mChooseStatus >= insurinceCompany.getData().size()) {
													mChooseStatus = 0;
												}
												company = insurinceCompany.getData().get(mChooseStatus);
												insCode = company.getInsCode();
												tv_insurince_company.setText(company.getInsName());
											}
										}
									} else {
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(
									InsuranceListActivity.this
											.getApplicationContext(), result);
						}
						// The product list is requested from page 1 after every company reply,
						// success or failure, so it still loads without a filter.
						pageNo = 1;
						getInsurceList();
					}
				});
	}

}
