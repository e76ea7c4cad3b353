/*
 * Edits a store's opening days and hours, held in a BusinessWeekList that arrives under
 * "businessWeekList": selected weekdays, an all-day flag and start and end times. The fields copy
 * the list's values while the user edits. Tapping the day row opens BusinessWeekActivity with the
 * list, and onActivityResult takes the updated list back. The switch toggles all-day mode, and the
 * hours row opens a DialogSlot time picker. save() writes the fields back into the list and
 * returns it, with a summary line, under result code 22.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.model.BusinessWeek;
import com.galretix.business.model.BusinessWeekList;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DialogSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业时间
 */
public class BusinessTimeActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_input_business_day,tv_input_business_hours;
	private LinearLayout ll_input_business_day,ll_input_business_hours;
	/**
	 * This starting instance is replaced in onCreate by the intent's list, and again by the list
	 * that comes back from the weekday screen.
	 */
	private BusinessWeekList businessWeekList = new BusinessWeekList();
	/**
	 * Holds the current list's weeks; it is refilled whenever businessWeekList is replaced and
	 * written back into it by save().
	 */
	private List<BusinessWeek> businessWeeks = new ArrayList<BusinessWeek>();
	private ImageView img_input_business_hours;
	private boolean istime24 = false;
	/**
	 * Built from businessWeeks by CommonUtil.getWeeklyDay and turned into the day label by
	 * CommonUtil.getWeek.
	 */
	private String weeklyDay = "";
	
	private String businessStartTime;
	private String businessEndTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_businesstime);
		setTitle(getResources().getString(R.string.input_hint_business_hours));
		findViewById();
		set_Tvright("保存");
		// The extra must be present, because getWeeks() is called on it straight away.
		businessWeekList = (BusinessWeekList) getIntent().getSerializableExtra("businessWeekList");
		businessWeeks.clear();
		businessWeeks.addAll(businessWeekList.getWeeks());
		istime24=businessWeekList.isallday();
		businessStartTime = businessWeekList.getBusinessStartTime();
		businessEndTime = businessWeekList.getBusinessEndTime();
		weeklyDay = CommonUtil.getWeeklyDay(businessWeeks);
		
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		
		// Runs after all the fields above are loaded, since it reads istime24, the times and
		// weeklyDay.
		setView();
	}
	@Override
	public void rightNavClick() {
	}
	
	private void findViewById(){
		tv_input_business_day = (TextView) findViewById(R.id.tv_input_business_day);
		tv_input_business_hours = (TextView) findViewById(R.id.tv_input_business_hours);
		ll_input_business_day = (LinearLayout) findViewById(R.id.ll_input_business_day);
		ll_input_business_hours = (LinearLayout) findViewById(R.id.ll_input_business_hours);
		img_input_business_hours = (ImageView) findViewById(R.id.img_input_business_hours);
		
		ll_input_business_day.setOnClickListener(this);
		ll_input_business_hours.setOnClickListener(this);
		img_input_business_hours.setOnClickListener(this);
	}
	
	private void setView(){
		if (istime24) {
			ll_input_business_hours.setVisibility(View.GONE);
			img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_on);
		}else{
			ll_input_business_hours.setVisibility(View.VISIBLE);
			img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_off);
			tv_input_business_hours.setText(businessStartTime+"-"+businessEndTime);
		}
		tv_input_business_day.setText(CommonUtil.getWeek(weeklyDay));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_input_business_day:
			// Sends the whole current list with request code 1; the reply is handled in
			// onActivityResult.
			Intent in = new Intent(BusinessTimeActivity.this,BusinessWeekActivity.class);
			in.putExtra("weeks", businessWeekList);
			startActivityForResult(in, 1);
			startAnimActivity(true);
			break;
		case R.id.img_input_business_hours:
			// Only the flag, the icon and the row's visibility change. The start and end times
			// stay as they are, and save() stores them in either mode.
			if (istime24) {
				istime24=false;
				img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_off);
				ll_input_business_hours.setVisibility(View.VISIBLE);
			}else{
				istime24=true;
				img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_on);
				ll_input_business_hours.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_input_business_hours:
			final DialogSlot dialogSlot = new DialogSlot(BusinessTimeActivity.this, tv_input_business_hours);
			dialogSlot.showDialog();
			dialogSlot.setOnClickListance(new DialogSlot.OnClick() {
				@Override
				public void setOnClick(String starthour, String startmin, String endhour, String endmin) {
					// Example: "09", "00", "18", "30" give "09:00" and "18:30", and the label
					// reads "09:00-18:30".
					businessStartTime=starthour+":"+startmin;
					businessEndTime=endhour+":"+endmin;
					tv_input_business_hours.setText(businessStartTime+"-"+businessEndTime);
					dialogSlot.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	
	private void save(){
		// The fields are written into the same list object that is returned.
		businessWeekList.setIsallday(istime24);
		businessWeekList.setBusinessStartTime(businessStartTime);
		businessWeekList.setBusinessEndTime(businessEndTime);
		businessWeekList.setWeeks(businessWeeks);
		// The summary adds " 全天" to the day label in all-day mode, or else the range, for example
		// " 09:00-18:30".
		String tv_input_business = CommonUtil.getText(tv_input_business_day);
		if (istime24) {
			tv_input_business=tv_input_business+" 全天";
		}else{
			tv_input_business=tv_input_business+" "+businessStartTime+"-"+businessEndTime;
		}
		
		Intent in = new Intent(BusinessTimeActivity.this,StoreInputActivity.class);
		in.putExtra("businessWeekList", businessWeekList);
		in.putExtra("tv_input_business", tv_input_business);
		// The target class is not started; the caller gets this Intent back under result code 22.
		setResult(22,in);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null reply is accepted, whatever the request or result code.
		// BusinessWeekActivity returns its list under "weeks" with result code 1.
		if (data!=null) {
			businessWeekList = (BusinessWeekList) data.getSerializableExtra("weeks");
			businessWeeks.clear();
			businessWeeks.addAll(businessWeekList.getWeeks());
			weeklyDay="";
			weeklyDay = CommonUtil.getWeeklyDay(businessWeeks);
			tv_input_business_day.setText(CommonUtil.getWeek(weeklyDay));
		}
	}
	
}
