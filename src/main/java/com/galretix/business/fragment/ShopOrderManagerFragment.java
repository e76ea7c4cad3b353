/*
 * Shows a paged list of shop orders filtered by a status tab, a search keyword and an optional
 * date range, loaded from a web service into an XListView through an OrderAdapter. Each reload
 * runs clearData and then connOrder, which builds request parameters from shared fields
 * (orderStatus, keyword, pageNo, startTimeS, endTimeS) and hands them to connOrderService, whose
 * callback appends the parsed orders to listOrders. Order actions arrive as EventBus OrderEvents
 * and are sent through connOperationOrder; a successful string reply removes that order. Switching
 * tabs slides an indicator line and reloads when the slide ends.
 */
package com.galretix.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.adapter.OrderAdapter;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.OrderEvent;
import com.galretix.business.event.OrderRefershEvent;
import com.galretix.business.model.Order;
import com.galretix.business.model.OrderGoods;
import com.galretix.business.util.AnimUtil;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderManagerFragment extends Fragment implements View.OnClickListener{
	private LinearLayout llSearchGoods, llSelPending, llSelNoPay, llSelRefundOrder, llSelCompleted, llSelClosed, llSearchLayout;
	private TextView tvSearchKey, tvSelPending, tvSelPendingNum, tvSelNoPay, tvSelNoPayNum, tvSelRefundOrder, tvSelCompleted, tvSelClosed,startTime,endTime;
	private View viewLine1;
	private XListView lvOrder;
	private RelativeLayout rlBack,rlStartTime,rlEndTime;
	private EditText etSearchKey;
	private OrderAdapter orderAdapter;
	private ArrayList<Order> listOrders = new ArrayList<Order>();
	private LoadingDialog dialog;
	/**
	 * Current x offset of the tab indicator; startTranslate animates from here and then stores the
	 * new target.
	 */
	private int fromX;
	
	/**
	 * Values sent as the "status" request parameter; onClick maps each of the five tabs to one of
	 * them.
	 */
	private final String ORDER_STATUS_PAY = "pay", //待发货
			ORDER_STATUS_WAITPAY = "waitpay", //待付款
			ORDER_STATUS_RETURN = "return", //退货退款
			ORDER_STATUS_FINISH = "receipt", //已完成
			ORDER_STATUS_CANCEL = "cancel"; //已关闭
	private String orderStatus = "";
	/**
	 * One-based page sent as "pageNo"; load-more raises it, a failed reply lowers it again while
	 * above 1, and clearData resets it to 1.
	 */
	int pageNo = 1;
	String keyword ="",startTimeS = "",endTimeS ="";
	/**
	 * Set by OrderRefershEvent; onResume reloads page 1 once and clears it.
	 */
	boolean isrefersh = false;
	/**
	 * Counts list requests; each callback compares its captured number with this field and drops
	 * its reply if a newer request has been sent since. Example: typing two characters sends
	 * requests 1 and 2; if reply 1 arrives after request 2 was sent, it is ignored.
	 */
	private int requestSeq = 0;
	ImageView iv_back;
	
	/**
	 * Row removed from listOrders when an operation reply arrives. It is read when the request is
	 * sent, and the order it names at that moment is the one removed.
	 */
	private int calcelPosition = -1;
	
	@Override
	@Nullable
	public  
    View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  

		View view = inflater.inflate(R.layout.activity_order_manager, null);  
        ButterKnife.bind(this,view);
        init(view);
        return view;  
    }

	/**
	 * Views must exist before listeners are attached, and orderStatus must be set before connOrder
	 * because it is sent as the "status" parameter of the first load.
	 */
	private void init(View view) {
		listOrders = new ArrayList<Order>();
		
		initView(view);
		setOnViewListener();
		// Registration lets the onEventMainThread handlers receive events; onDestroyView
		// unregisters.
		EventBus.getDefault().register(this);
		orderStatus = ORDER_STATUS_PAY;
		clearData();
		connOrder(true);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(isrefersh){
			clearData();
			connOrder(true);
			isrefersh =false;
		}
	}
	private void initView(View view) {
		
		etSearchKey = (EditText) view.findViewById(R.id.et_order_manager_searchNum);
		llSearchLayout = (LinearLayout) view.findViewById(R.id.ll_order_manager_searchLayout);
		llSearchGoods = (LinearLayout) view.findViewById(R.id.ll_order_manager_searchGoods);
		tvSearchKey = (TextView) view.findViewById(R.id.tv_order_manager_searchKey);
		llSelPending = (LinearLayout) view.findViewById(R.id.ll_order_manager_sel_pending);
		llSelNoPay = (LinearLayout) view.findViewById(R.id.ll_order_manager_sel_noPay);
		llSelRefundOrder = (LinearLayout) view.findViewById(R.id.ll_order_manager_sel_refundOrder);
		llSelCompleted = (LinearLayout) view.findViewById(R.id.ll_order_manager_sel_completed);
		llSelClosed = (LinearLayout) view.findViewById(R.id.ll_order_manager_sel_closed);
		tvSelPending = (TextView) view.findViewById(R.id.tv_order_manager_sel_pending);
		tvSelPendingNum = (TextView) view.findViewById(R.id.tv_order_manager_sel_pending_num);
		tvSelNoPay = (TextView) view.findViewById(R.id.tv_order_manager_sel_noPay);
		tvSelNoPayNum = (TextView) view.findViewById(R.id.tv_order_manager_sel_noPay_num);
		tvSelRefundOrder = (TextView) view.findViewById(R.id.tv_order_manager_sel_refundOrder);
		tvSelCompleted = (TextView) view.findViewById(R.id.tv_order_manager_sel_completed);
		tvSelClosed = (TextView) view.findViewById(R.id.tv_order_manager_sel_closed);
		viewLine1 = (View) view.findViewById(R.id.view_order_manager_line1);
		
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_back.setVisibility(View.GONE);
		
		startTime = (TextView) view.findViewById(R.id.tv_startTime);
		endTime = (TextView) view.findViewById(R.id.tv_endTime);
		rlStartTime = (RelativeLayout) view.findViewById(R.id.rl_startTime);
		rlEndTime = (RelativeLayout) view.findViewById(R.id.rl_endTime);
		lvOrder = (XListView) view.findViewById(R.id.lv_order_manager);
		
		rlBack = (RelativeLayout) view.findViewById(R.id.rl_order_manager_back);
		rlBack.setVisibility(View.GONE);
		// One modal dialog is shared by list loads and order operations; it cannot be dismissed by
		// Back or an outside touch, so it stays until a callback cancels it.
		dialog = new LoadingDialog(getActivity(), R.layout.layout_dialog_progressbar,R.style.Theme_dialog);
		dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
		dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
		
		lvOrder.setPullLoadEnable(true);
		lvOrder.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh discards the current list and starts again from page 1.
				clearData();
				connOrder(true);
			}
			
			@Override
			public void onLoadMore() {
				// Load-more keeps the current list, so initOrderData appends the next page to it;
				// connOrderService rolls pageNo back if that page fails.
				pageNo++;
				connOrder(true);
			}
		});
		
		// The indicator is one fifth of the screen width, one slot per tab; on a 1080-pixel screen
		// it is 216 pixels wide.
		ViewGroup.LayoutParams params = viewLine1.getLayoutParams();
		 //重新设置width  
        params.width = DeviceInfoUtil.getWidth(getActivity()) / 5;
        //设置
        viewLine1.setLayoutParams(params);
	}

	private void setOnViewListener() {
		llSearchGoods.setOnClickListener(this);
		llSelPending.setOnClickListener(this);
		llSelNoPay.setOnClickListener(this);
		llSelRefundOrder.setOnClickListener(this);
		llSelCompleted.setOnClickListener(this);
		llSelClosed.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		rlStartTime.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		
		etSearchKey.addTextChangedListener(new TextWatcher() {
          	 @Override
             public void onTextChanged(CharSequence s, int start,
                      int before, int count) {
             }
          	 
          	@Override
             public void beforeTextChanged(CharSequence s, int start, int count,
                      int after) {
             }
          	
          	@Override
                public void afterTextChanged(Editable s) {
          		// Every edit reloads page 1 with the new keyword without the modal dialog, so
          		// typing is not blocked; requestSeq makes only the reply to the latest edit fill
          		// the list.
          		clearData();
          		keyword = s.toString();
          		connOrder(false);
                }
        });
	}
	/**
	 * After clearData has set orderAdapter to null, a new adapter is built over the fresh list;
	 * otherwise the existing adapter is given the same list again.
	 */
	private void setAdapter() {
		if(orderAdapter==null){
			orderAdapter = new OrderAdapter(getActivity(), listOrders);
			lvOrder.setAdapter(orderAdapter);
		}else{
			orderAdapter.setData(listOrders);
		}
	}
	/**
	 * Appends each order in "result" to listOrders rather than replacing it, then refreshes the
	 * adapter and the pending and unpaid tab badges from the "pay" and "waitpay" counts.
	 */
	private void initOrderData(JSONObject dataJson) {
		int count = dataJson.optInt("count");
		int pay = dataJson.optInt("pay");
		int waitpay = dataJson.optInt("waitpay");
		JSONArray dataArray = dataJson.optJSONArray("result");
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject orderJson = dataArray.optJSONObject(i);
			String id = orderJson.optString("orderId");
			String isGroupBuy = orderJson.optString("isgroupbuy");
			String orderStatus = orderJson.optString("orderstatus");
			String consignee = orderJson.optString("consignee");
			String tel = orderJson.optString("tel");
			String payTime = orderJson.optString("paytime");
			String orderAmount = orderJson.optString("orderamount");
			String toBuyer = orderJson.optString("tobuyer");
			String ordersn = orderJson.optString("ordersn");
			String createTime = orderJson.optString("createtime");
			String shippingName = orderJson.optString("shippingname");
			String extendCode = orderJson.optString("extendcode");
			String advancePay = orderJson.optString("advancepay");
			String confirmTime = orderJson.optString("confirmtime");
			String payName = orderJson.optString("payname");
			int needcancel = orderJson.optInt("needcancel");
			JSONArray goodsArray = orderJson.optJSONArray("goods");
			
			// The TypeToken keeps the generic element type so Gson builds OrderGoods objects
			// instead of generic maps.
			Type type = new TypeToken<ArrayList<OrderGoods>>() {}.getType();
			ArrayList<OrderGoods> listGoods = new Gson().fromJson(goodsArray.toString(), type);
			Order order = new Order(id, isGroupBuy, orderStatus, consignee, tel, payTime, orderAmount,
					toBuyer, ordersn, createTime, shippingName, extendCode, advancePay, confirmTime, payName,false,listGoods);
			order.setNeedcancel(needcancel);
			listOrders.add(order);
		}
		setAdapter();
		// A zero count hides the badge with INVISIBLE, which keeps its layout space so the tab
		// labels do not shift.
		if(pay!=0){
			tvSelPendingNum.setVisibility(View.VISIBLE);
			tvSelPendingNum.setText(pay+"");
		}else{
			tvSelPendingNum.setVisibility(View.INVISIBLE);
		}
		if(waitpay!=0){
			tvSelNoPayNum.setVisibility(View.VISIBLE);
			tvSelNoPayNum.setText(waitpay+"");
		}else{
			tvSelNoPayNum.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Sends a list request; isdialog chooses whether the modal dialog is shown while it runs.
	 */
	private void connOrderService(HashMap<String, String> params, String url, final boolean isdialog) {
		if(isdialog){
			dialog.show();
		}
		// The number is captured before the asynchronous call so the callback can tell whether it
		// still belongs to the latest request.
		final int seq = ++requestSeq;
		AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(url,params,new AsyncRequestCallback() {
			@Override
			public void requestResult(int errCode, String result) {
				if(isdialog){
					dialog.cancel();
				}
				// Refresh and load-more indicators are stopped before the staleness check, so a
				// pull gesture ends even when its reply is dropped.
				lvOrder.stopRefresh();
				lvOrder.stopLoadMore();
				if(seq != requestSeq){
					return;
				}
				// A nonzero errCode shows the raw result as a message and rolls the page back like
				// a server-side failure.
				if(errCode==0){
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String msg = resultJson.optString("msg");
							// getInt throws if "status" is missing; the JSONException is caught
							// below and nothing is shown to the user.
							int status = resultJson.getInt("status");
							String type = resultJson.optString("type");
							if(status==0){
								if(type.equals("object")){
									JSONObject dataJson = resultJson.getJSONObject("data");
									// An empty data object clears the view and shows a "not found"
									// message only when no orders are listed; when earlier pages
									// are showing, they are kept.
									if(dataJson.length()>0){
										initOrderData(dataJson);
										// optBoolean yields false when "isNext" is absent, so
										// load-more is also disabled in that case.
										boolean isNext = dataJson.optBoolean("isNext");
										if(!isNext){
											lvOrder.setPullLoadEnable(false);
										}else{
											lvOrder.setPullLoadEnable(true);
										}
									}else if(listOrders==null||listOrders.isEmpty()){
										MyToast.showToast(getActivity(), "未找到相关信息");
										clearData();
										lvOrder.setPullLoadEnable(false);
										setAdapter();
									}
								}else if(type.equals("string")){
									String data = resultJson.optString("data");
								}else if(type.equals("array")){
									JSONArray data = resultJson.getJSONArray("data");
								}
							}else{
								MyToast.showToast(getActivity(), msg);
								// Rolling back lets the next load-more ask for the same page
								// again; for example a failure on page 3 sets pageNo to 2, and the
								// next pull requests page 3.
								if(pageNo>1) pageNo--;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					MyToast.showToast(getActivity(), result);
					if(pageNo>1) pageNo--;
				}
			}
		});
	}
	
	/**
	 * Sends an order operation; the order is captured here and later removed by object rather than
	 * by index.
	 */
	private void connOrderOperationService(HashMap<String, String> params, String url) {
		final Order target = listOrders.get(calcelPosition);
		AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(url,params,new AsyncRequestCallback() {
			@Override
			public void requestResult(int errCode, String result) {
				// The dialog is always shown by onEventMainThread before this request, so every
				// reply closes it.
				dialog.cancel();
				if(errCode==0){
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String msg = resultJson.optString("msg");
							int status = resultJson.optInt("status");
							String type = resultJson.optString("type");
							if(status==0){
								if(type.equals("object")){
									JSONObject data = resultJson.optJSONObject("data");
								}else if(type.equals("string")){
									String data = resultJson.optString("data");
									MyToast.showToast(getActivity(), data);
									// Only a successful reply of type "string" removes the order
									// and refreshes the list; its data text is shown as the
									// message.
									listOrders.remove(target); 
									if(orderAdapter!=null){
										orderAdapter.notifyDataSetChanged();
									}
								}else if(type.equals("array")){
									JSONArray data = resultJson.getJSONArray("data");
								}
							}else{
								MyToast.showToast(getActivity(), msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					MyToast.showToast(getActivity(), result);
				}
			}
		});
	}

	/**
	 * Starts a fresh list at page 1 and drops the adapter so the next setAdapter binds a new one;
	 * every caller follows this with connOrder.
	 */
	private void clearData(){
		listOrders = new ArrayList<Order>();
		pageNo = 1;
		orderAdapter = null;
	}
	
	/**
	 * Hides the search layout and the keyboard before reloading.
	 */
	private void connSearchOrder() {
		llSearchLayout.setVisibility(View.GONE);
		etSearchKey.clearFocus();
		hideSoftKeyboard();
		String key = tvSearchKey.getText().toString();
		// Reloads page 1 with the keyword already set by the text watcher.
		clearData();
		connOrder(true);
	}
	
	/**
	 * Sends the token, order id and operation name to the operation endpoint.
	 */
	private void connOperationOrder(String operation,String orderId){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t",Constants.TOKEN);
		requestParams.put("orderId",orderId);
		requestParams.put("operation",operation);
		connOrderOperationService(requestParams,Constants.WEB_ORDER_OPERATION_URL);
	}
	
	/**
	 * The reload is deferred to onResume rather than done here.
	 */
	public void onEventMainThread(OrderRefershEvent event) {
		isrefersh = true;
	}
	
	/**
	 * The event position indexes listOrders as it is now, so the order id is read immediately. A
	 * "cancel" operation asks for confirmation first; any other operation is sent at once.
	 */
	public void onEventMainThread(final OrderEvent event) {
		final int position = event.getPosition();
		final String orderId = listOrders.get(position).getId();
		final String operation = event.getOperation();
		if(!operation.isEmpty() && "cancel".equals(operation)){
			DialogTips.showDialog(getActivity(), "", "是否取消订单?", "取消", "确定", new DialogTips.OnClickCancelListener() {
				@Override
				public void clickCancel(View v) {
					DialogTips.dismissDialog();
				}
			}, new DialogTips.OnClickSureListener() {
				@Override
				public void clickSure(View v) {
					DialogTips.dismissDialog();
					dialog.setMessage("正在操作...");
					dialog.show();
					// calcelPosition must be set before connOperationOrder, because
					// connOrderOperationService reads it to pick the order to remove.
					calcelPosition = position;
					connOperationOrder(operation,orderId);
				}
			}, true);
		}else{
			dialog.setMessage("正在操作...");
			dialog.show();
			calcelPosition = position;
			connOperationOrder(operation,orderId);
		}
	}
	/**
	 * Builds list parameters from the shared fields; searchKey, startTime and endTime are omitted
	 * when empty, while orderType is always "R" and status and pageNo are always sent.
	 */
	private void connOrder(boolean isdialog){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t",Constants.TOKEN);
		if(!TextUtils.isEmpty(keyword)){
			requestParams.put("searchKey", keyword);
		}
		requestParams.put("orderType", "R");
		requestParams.put("status",orderStatus);
		requestParams.put("pageNo", pageNo + "");
		if(!TextUtils.isEmpty(startTimeS)){
			requestParams.put("startTime",startTimeS);
		}
		if(!TextUtils.isEmpty(endTimeS)){
			requestParams.put("endTime",endTimeS);
		}
		
		connOrderService(requestParams, Constants.WEB_ORDER_LIST_URL,isdialog);
	}
	/**
	 * Types 1 to 4 highlight the matching tab label, and any other value highlights the closed
	 * tab; the indicator then moves to slot type minus 1.
	 */
	private void showLine(int type){
		if (type==1) {
			tvSelPending.setTextColor(getResources().getColor(R.color.tv_order_blue));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelRefundOrder.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelCompleted.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelClosed.setTextColor(getResources().getColor(R.color.tv_color5));
		}else if(type == 2){
			tvSelPending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_order_blue));
			tvSelRefundOrder.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelCompleted.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelClosed.setTextColor(getResources().getColor(R.color.tv_color5));
		}else if(type == 3){
			tvSelPending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelRefundOrder.setTextColor(getResources().getColor(R.color.tv_order_blue));
			tvSelCompleted.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelClosed.setTextColor(getResources().getColor(R.color.tv_color5));
		}else if(type==4){
			tvSelPending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelRefundOrder.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelCompleted.setTextColor(getResources().getColor(R.color.tv_order_blue));
			tvSelClosed.setTextColor(getResources().getColor(R.color.tv_color5));
		}else{
			tvSelPending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelRefundOrder.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelCompleted.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelClosed.setTextColor(getResources().getColor(R.color.tv_order_blue));
		}
		startTranslate(type-1);
	}
	/**
	 * The target offset divides before multiplying; on a 1080-pixel screen index 3 gives 216 times
	 * 3, which is 648.
	 */
	public void startTranslate(int index){
		translate(viewLine1,fromX,DeviceInfoUtil.getWidth(getActivity()) / 5 * (index));
		
		// Storing the target makes the next slide start where this one ends.
		fromX = DeviceInfoUtil.getWidth(getActivity()) / 5 * (index);
	}

	/**
	 * The reload runs in the animation end callback, so a tab's list request is sent only after
	 * the slide finishes; onClick has already set orderStatus.
	 */
	public void translate(View view , int fromX ,int toX ){
		new AnimUtil(new AnimUtil.AnimEnd() {
					@Override
					public void end() {
						dialog.setMessage("加载中...");
						clearData();
						connOrder(true);
					}
		}).translate(view, fromX, toX);
	}
	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing the dialog and unregistering stop later events and callbacks from acting on
		// views that are being destroyed.
		dialog.dismiss();
		EventBus.getDefault().unregister(this);
	}

	
	/**
	 * Each tab case sets orderStatus before showLine, because the reload started after the slide
	 * reads it.
	 */
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.ll_order_manager_searchGoods:
			connSearchOrder();
			break;
		case R.id.ll_order_manager_sel_pending:
			orderStatus = ORDER_STATUS_PAY;
			showLine(1);
			break;
		case R.id.ll_order_manager_sel_noPay:
			orderStatus = ORDER_STATUS_WAITPAY;
			showLine(2);
			break;
		case R.id.ll_order_manager_sel_refundOrder:
			orderStatus = ORDER_STATUS_RETURN;
			showLine(3);
			break;
		case R.id.ll_order_manager_sel_completed:
			orderStatus = ORDER_STATUS_FINISH;
			showLine(4);
			break;
		case R.id.ll_order_manager_sel_closed:
			orderStatus = ORDER_STATUS_CANCEL;
			showLine(5);
			break;	
		case R.id.rl_order_manager_back:
			getActivity().finish();
			break;
		case R.id.rl_startTime:
			// Picking a date stores it and reloads page 1 filtered by it; cancelling clears both
			// the label and the stored value and reloads without that bound. The end date works
			// the same way.
			DateUtils.ydData(getActivity(), startTime, new DateSelectCallBack() {
				@Override
				public void setDate(String date) {
					startTimeS = date;
					clearData();
					connOrder(true);
				}
				@Override
				public void cancle() {
					startTime.setText("");
					startTimeS = "";
					clearData();
					connOrder(true);
				}
			});
			break;
		case R.id.rl_endTime:
			DateUtils.ydData(getActivity(), endTime, new DateSelectCallBack() {	
				@Override
				public void setDate(String date) {
					endTimeS = date;
					clearData();
					connOrder(true);
				}
				@Override
				public void cancle() {
					endTime.setText("");
					endTimeS = "";
					clearData();
					connOrder(true);
				}
			});
			break;
		default:
			break;
		}
	}
	
}
