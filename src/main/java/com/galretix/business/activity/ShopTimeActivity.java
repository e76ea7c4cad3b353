/*
 * Lets the user edit a shop's business-hour entries, where each entry is a set of weekdays with a
 * start and end time, and set a holiday switch with a reason. onCreate copies the entries from the
 * ShopTimeList extra into businessWeekLists, which the adapter shows and which the public
 * position-based callbacks (checkOne, checkAllDay, showDate, showWeek, deleteOne) change in place.
 * Before a child activity is launched to edit a row, the row index is stored in updatePosition,
 * and onActivityResult writes the returned entry back at that index. Saving first rejects
 * overlapping checked ranges on any weekday. With type 1 the whole list goes back to the caller;
 * otherwise only changed entries are posted, and mHandler handles the server replies.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.ShopTimeAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.BusinessWeek;
import com.galretix.business.model.BusinessWeekList;
import com.galretix.business.model.ShopTimeList;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DialogSlot;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.ScrollListView;
import com.galretix.business.view.SpecialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShopTimeActivity extends BaseActivity implements View.OnClickListener{


	private ScrollListView lv_shoptime;
	private ImageView img_shop_holiday;
	private SpecialButton btn_add_shoptime;
	private EditText et_reason;

	private String businessStartTime,businessEndTime;
	private ShopTimeAdapter shopTimeAdapter;
	private ShopTimeList shopTimeList = new ShopTimeList();
	/**
	 * Working list of entries that the adapter displays. Every callback, child-activity result and
	 * server reply changes it in place, so it must stay index-aligned with the list rows.
	 */
	private List<BusinessWeekList> businessWeekLists = new ArrayList<>();
	private BusinessWeekList businessWeekList = new BusinessWeekList();
	private List<BusinessWeek> businessWeeks = new ArrayList<>();
	/**
	 * isHoliday mirrors the holiday switch. It is loaded in setView, flipped in onClick and
	 * written back to shopTimeList only in save.
	 */
	private boolean istime24 = false, isAllSelect = false, isHoliday = false;
	private String weeklyDay="", reason="";

	/**
	 * updatePosition is the row that the next child-activity result or delete reply applies to; it
	 * is -1 until a row is chosen. type comes from the intent, and any value other than 1 takes
	 * the server path in save.
	 */
	private int updatePosition = -1, type = 1;

	/**
	 * Set by any successful server reply, so that onBackPressed reports RESULT_OK to the caller.
	 */
	boolean isUpdate = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_shoptime);

		// Keeps the keyboard hidden on entry, even though et_reason may be shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setTitle(getResources().getString(R.string.input_hint_business_hours));
		findViewById();
		set_Tvright("添加");
		shopTimeList = (ShopTimeList) getIntent().getSerializableExtra("shopTimeList");
		// getInt returns 0 when the extra is missing, which save treats like type 2.
		type = getIntent().getExtras().getInt("type");
		businessWeekLists.clear();
		businessWeekLists.addAll(shopTimeList.getShopTimes());
		// The first entry of ShopTimeList.getShopTimeList() serves as a template: setView reads
		// its weeks and times, and the add action uses it as the starting value.
		businessWeekList=ShopTimeList.getShopTimeList().getShopTimes().get(0);
		setView(businessWeekList);

		/**
		 * 添加营业时间
		 */
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new index is the current size, so the returned entry is appended there.
				updatePosition = businessWeekLists.size();
				businessWeekList = ShopTimeList.getShopTimeList().getShopTimes().get(0);

				Intent in = new Intent(ShopTimeActivity.this, AddBusinessHoursActivity.class);
				in.putExtra("weeks",businessWeekList);
				startActivityForResult(in, 1);
				startAnimActivity(true);
				// Cleared after launch; onActivityResult uses its own local entry from the result
				// intent, not this field.
				businessWeekList = null;
			}
		});
	}

	private void findViewById() {
		lv_shoptime = (ScrollListView) findViewById(R.id.lv_shoptime);
		img_shop_holiday = (ImageView) findViewById(R.id.img_shop_holiday);
		btn_add_shoptime = (SpecialButton) findViewById(R.id.btn_add_shoptime);
		et_reason = (EditText) findViewById(R.id.et_reason);
		img_shop_holiday.setOnClickListener(this);
		btn_add_shoptime.setOnClickListener(this);
	}

	/**
	 * 绑定数据
	 * @param businessWeekList
	 */
	private void setView(BusinessWeekList businessWeekList) {
		// A new list is built so that businessWeeks is never the entry's own list object.
		businessWeeks = new ArrayList<>();
		businessWeeks.addAll(businessWeekList.getWeeks());
		istime24 = businessWeekList.isallday();
		businessStartTime = businessWeekList.getBusinessStartTime();
		businessEndTime = businessWeekList.getBusinessEndTime();

		isHoliday = shopTimeList.isHoliday();
		weeklyDay = "";
		weeklyDay = CommonUtil.getWeeklyDay(businessWeeks);

		if (isHoliday) {
			et_reason.setVisibility(View.VISIBLE);
			img_shop_holiday.setImageResource(R.drawable.ic_switch_comment_on);
			// The cursor is placed at the end of any restored reason so that typing continues
			// after it.
			if (!shopTimeList.getReason().isEmpty()) {
				et_reason.setText(shopTimeList.getReason());
				et_reason.setSelection(shopTimeList.getReason().length());
			}
		} else {
			et_reason.setVisibility(View.GONE);
			img_shop_holiday.setImageResource(R.drawable.ic_switch_comment_off);
		}
		setAdapter();
	}

	/**
	 * 对时间进行 排序，并且按星期分开，看同一天中包含的时间 是否有重合的，
	 * 如果没有重合的时间，返回为真，否则返回 false
	 * @return
     */
	private boolean isTime() {
		// Only checked entries take part in the overlap test.
		List<BusinessWeekList> businessWeekListList = new ArrayList<>();
		for (BusinessWeekList businessWeekList : businessWeekLists) {
			if (businessWeekList.isCheck())
				businessWeekListList.add(businessWeekList);
		}
		final boolean[] isOk = {true};
		// Fewer than two checked entries cannot overlap.
		if (businessWeekListList.size() < 2)
			return isOk[0];
		// Goes through weekdays 1 to 7. An entry counts for day i when the string that
		// CommonUtil.getWeeklyDay builds from its weeks contains the digit i.
		for (int i = 1; i < 8; i++){
			final List<Time> times = new ArrayList<>();
			for (BusinessWeekList businessWeekList : businessWeekListList){
				String weeks = CommonUtil.getWeeklyDay(businessWeekList.getWeeks());

				Time time = new Time();
				if (weeks.contains(i + "")){
					time.setWeek(i + "");
					time.setStarttime(businessWeekList.getBusinessStartTime());
					time.setEndtime(businessWeekList.getBusinessEndTime());
					times.add(time);
				}
			}

			// Sorts the day's ranges by start time as an HHMM integer, so that overlaps only need
			// to be checked between neighbours.
			Collections.sort(times,new Comparator<Time>() {

				@Override
				public int compare(Time lhs, Time rhs) {
					Integer time1 = getTime(lhs.getStarttime());
					Integer time2 = getTime(rhs.getStarttime());
					return time1.compareTo(time2);
				}
			});

			if (times.size() <= 1)
				continue;
			// After sorting, it is enough to compare each range's end with the next range's start.
			// For example, 09:00-12:00 and 11:30-14:00 give 1200 > 1130, which is an overlap.
			// Touching ranges such as 09:00-12:00 and 12:00-14:00 give 1200 > 1200, which is
			// false, so they are allowed.
			for (int j = 0; j < times.size(); j++){
				int end = getTime(times.get(j).getEndtime());
				if (j < times.size() - 1) {
					int start = getTime(times.get(j + 1).getStarttime());
					if (end > start) {
						isOk[0] = false;
						// Only the inner loop stops here. The other days are still scanned, but
						// the flag stays false.
						break;
					}
				}
			}
		}
		return isOk[0];
	}

	/**
	 * Drops the colon, so "09:30" becomes 930. This keeps HH:mm times in order as long as hours
	 * and minutes use two digits. A non-numeric string throws NumberFormatException.
	 */
	private int getTime(String time) {

		return Integer.valueOf(time.replace(":", ""));
	}

	private void save() {
		// Validation runs before any state is written, so a rejected save leaves shopTimeList
		// unchanged.
		if (!isTime()) {
			MyToast.showToast(ShopTimeActivity.this, "同一天的营业时间不能重合");
			return;
		}
		shopTimeList.setIsHoliday(isHoliday);
		if (isHoliday) {
			shopTimeList.setReason(CommonUtil.getEdit(et_reason));
		} else {
			// The reason is cleared when the shop is not on holiday, so a stale reason is never
			// saved with it.
			shopTimeList.setReason("");
		}

		// Type 1 hands the full list back to the caller with result code 22 and sends nothing to
		// the server.
		if (type == 1) {
			shopTimeList.setShopTimes(businessWeekLists);
			Intent in = new Intent(ShopTimeActivity.this, StoreInputActivity.class);
			in.putExtra("shopTimeList",shopTimeList);
			setResult(22, in);
			finish();
		} else {
			List<BusinessWeekList> businessWeekListList = new ArrayList<>();
			for (BusinessWeekList businessWeekList : businessWeekLists) {
				// addUpdate == 1 marks entries that were changed or added through the callbacks or
				// onActivityResult; only those are sent.
				if (businessWeekList.getAddUpdate() == 1)
					businessWeekListList.add(businessWeekList);
			}
			shopTimeList.setShopTimes(businessWeekListList);

			String shopTimeJson = ShopTimeList.getShopTimeListToJson(shopTimeList);
			Log.d("shopTimeJson:",shopTimeJson);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", shopTimeJson);

			RequestTaskManager taskManager = new RequestTaskManager();
			// The reply arrives in mHandler under the action "SAVEBUSINESSHOURS", which shows the
			// message and leaves the screen.
			taskManager.requestDataByPost(this, true, Constants.SAVEBUSINESSHOURS, "SAVEBUSINESSHOURS", map, mHandler);
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter(){
		lv_shoptime.setVisibility(View.VISIBLE);
		// A new adapter is created on every call, so addShopTime can rebuild the list after
		// inserting a row.
		shopTimeAdapter = new ShopTimeAdapter(ShopTimeActivity.this, businessWeekLists,
				type);
		lv_shoptime.setAdapter(shopTimeAdapter);
		lv_shoptime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row index is recorded, so the AddBusinessHoursActivity result
				// replaces this same row.
				updatePosition = position;
				businessWeekList = new BusinessWeekList();
				businessWeekList = businessWeekLists.get(position);
				Intent in = new Intent(ShopTimeActivity.this, AddBusinessHoursActivity.class);
				in.putExtra("weeks",businessWeekList);
				startActivityForResult(in, 1);
				startAnimActivity(true);
				businessWeekList = null;
			}
		});
	}

	/**
	 * 选择是不是按 营业时间选的
	 * @param position
	 * @param ischeck
     */
	public void checkOne(int position, boolean ischeck) {
		// Only the model is updated here; the list is not redrawn.
		businessWeekLists.get(position).setIsCheck(ischeck);
		businessWeekLists.get(position).setAddUpdate(1);
	}

	/**
	 * 是否全天24小时营业
	 * @param position 要操作的对象
	 * @param ischeck 是不是全天
     */
	public void checkAllDay(int position, boolean ischeck) {
		businessWeekLists.get(position).setIsallday(ischeck);
		businessWeekLists.get(position).setAddUpdate(1);
		// Redrawn because switching the all-day setting changes how the row is displayed.
		shopTimeAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除某项营业时间（未保存的新时间段只在本地移除）
	 */
	public void deleteOne(int position) {
		// Stored so that the server delete reply knows which row to remove.
		updatePosition = position;
		// Only an entry that is already saved (non-zero id) in server mode is deleted remotely,
		// and its row disappears only after success. Unsaved rows, and all rows in type 1, are
		// removed at once.
		if (type == 2 && businessWeekLists.get(position).getId() != 0) {
			delete(position);
		} else {
			businessWeekLists.remove(updatePosition);
			shopTimeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示时间段
	 */
	public void showDate(final TextView tv, final int position) {
		// DialogSlot shows a start/end picker for the row's TextView and returns hour and minute
		// parts separately.
		final DialogSlot dialogSlot = new DialogSlot(this, tv);
		dialogSlot.showDialog();
		dialogSlot.setOnClickListance(new DialogSlot.OnClick() {

			@Override
			public void setOnClick(String starthour, String startmin,
								   String endhour, String endmin) {

				dialogSlot.dismiss();
				// Choosing the same range as the one this row already holds returns early, and the
				// row is not marked changed.
				if ((starthour + ":" + startmin).equals(businessWeekLists.get(position).getBusinessStartTime())
						&& (endhour + ":" + endmin).equals(businessWeekLists.get(position).getBusinessEndTime()))
					return;
				// The parts are joined into "HH:mm" strings, the same form that getTime parses.
				businessStartTime = starthour + ":" + startmin;
				businessEndTime = endhour + ":" + endmin;
				tv.setText(businessStartTime + "-" + businessEndTime);

				businessWeekLists.get(position).setBusinessStartTime(businessStartTime);
				businessWeekLists.get(position).setBusinessEndTime(businessEndTime);

				// Marks the row as changed, so a type 2 save includes it.
				businessWeekLists.get(position).setAddUpdate(1);
			}
		});
	}

	/**
	 * 添加营业时间段
	 */
	public void addShopTime() {
		businessWeekList = new BusinessWeekList();
		businessWeekList=ShopTimeList.getShopTimeList().getShopTimes().get(0);
		// The template entry is inserted at the top of the list, and the adapter is rebuilt.
		businessWeekLists.add(0, businessWeekList);
		setAdapter();
	}

	/**
	 * Opens weekday selection for one row. Its result goes through the same onActivityResult path,
	 * which replaces the row at updatePosition.
	 */
	public void showWeek(int position){
		updatePosition = position;
		businessWeekList = new BusinessWeekList();
		businessWeekList = businessWeekLists.get(position);
		Intent in = new Intent(ShopTimeActivity.this, BusinessWeekActivity.class);
		in.putExtra("weeks",businessWeekList);
		startActivityForResult(in, 1);
		startAnimActivity(true);
	}

	/**
	 * 如果是修改营业状态，会直接从服务器删除
	 * @param position
	 */
	public void delete(final int position) {
		// The entry's server id is the only field sent. The row itself is removed in mHandler once
		// the request succeeds.
		int id = businessWeekLists.get(position).getId();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);

		RequestTaskManager taskManager = new RequestTaskManager();
		taskManager.requestDataByPost(this, true, Constants.DELETEBUSINESSHOURS, "DELETEBUSINESSHOURS", map, mHandler);
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String showedMsg, String action) {
			super.onSuccess(result, showedMsg, action);

			isUpdate = true;
			// A delete reply removes the row stored in updatePosition by deleteOne. Any other
			// action is the save reply, after which onBackPressed closes the screen with
			// RESULT_OK.
			if (action.equals("DELETEBUSINESSHOURS")) {
				MyToast.showToast(ShopTimeActivity.this, result.toString());
				businessWeekLists.remove(updatePosition);
				shopTimeAdapter.notifyDataSetChanged();
			} else {
				MyToast.showToast(ShopTimeActivity.this, result.toString());
				onBackPressed();
			}
		}

		@Override
		public void onFailure(Object result, String action) {
			super.onFailure(result, action);
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_shop_holiday:
				// The switch changes only the local state and the view; nothing is persisted until
				// save.
				if (isHoliday) {
					isHoliday = false;
					img_shop_holiday.setImageResource(R.drawable.ic_switch_comment_off);
					et_reason.setVisibility(View.GONE);
				} else {
					isHoliday = true;
					img_shop_holiday.setImageResource(R.drawable.ic_switch_comment_on);
					et_reason.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_add_shoptime:
				save();
				break;
			default:
				break;
		}

	}

	/**
	 * A null result means nothing was returned, so the list is left as it was. Otherwise the
	 * returned entry replaces the one at updatePosition (a new one is appended) and is marked changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode and resultCode are not checked; only whether data came back matters.
		if (data != null) {
			BusinessWeekList businessWeekList = (BusinessWeekList) data.getSerializableExtra("weeks");
			businessWeeks = new ArrayList<>();
			businessWeeks.addAll(businessWeekList.getWeeks());
			// With 3 rows, editing row 1 removes index 1 and inserts the result there. Adding sets
			// updatePosition to 3, so nothing is removed and the entry is inserted at index 3.
			if (updatePosition < businessWeekLists.size())
				businessWeekLists.remove(updatePosition);
			businessWeekList.setAddUpdate(1);
			businessWeekLists.add(updatePosition, businessWeekList);
			shopTimeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	public void leftNavClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed(){

		// RESULT_OK is set only after a successful server request; otherwise no result is set here
		// before finishing.
		if (isUpdate) {
			setResult(RESULT_OK);
		}

		finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	/**
	 * Holds one entry's range for a single weekday while isTime sorts and compares the ranges.
	 */
	private class Time{
		private String week;
		private String starttime;
		private String endtime;

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
	}
}
