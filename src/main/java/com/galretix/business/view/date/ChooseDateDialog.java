/*
 * Shows a wheel picker for a date, or in time mode for a date plus hour and minute, and reports
 * the picked item texts through a callback. The constructor used fixes the mode and which callback
 * is set. onCreate finds the wheels, fills each one from DateUtils lists positioned at the
 * current* fields, and attaches the shared listeners. Changing the year or month rebuilds the day
 * wheel, and a wheel that stops scrolling restyles its items around the selection. Either button
 * fires its callback and then dismisses the dialog.
 */
package com.galretix.business.view.date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.wheel.views.OnWheelChangedListener;
import com.galretix.business.view.wheel.views.OnWheelScrollListener;
import com.galretix.business.view.wheel.views.WheelView;

import java.util.ArrayList;

public class ChooseDateDialog extends Dialog implements OnClickListener{

	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private WheelView wvHour;
	private WheelView wvMinute;

	private ArrayList<String> arry_years = new ArrayList<String>();
	private ArrayList<String> arry_months = new ArrayList<String>();
	private ArrayList<String> arry_days = new ArrayList<String>();
	private ArrayList<String> arry_hour = new ArrayList<String>();
	private ArrayList<String> arry_minue = new ArrayList<String>();
	private CalendarTextAdapter mYearAdapter;
	private CalendarTextAdapter mMonthAdapter;
	private CalendarTextAdapter mDaydapter;
	private CalendarTextAdapter mHourdapter;
	private CalendarTextAdapter mMinutedapter;
	private Context context;
	/**
	 * Only the callback matching the constructor used is set; the other stays null, and onClick
	 * picks between them by type.
	 */
	OnChooseDate onChooseDate;
	OnChooseTime onChooseTime;
	String title;
	int type;//0,date ;1,time
	
	


	/**
	 * Date mode: the hour and minute wheels are hidden and onChooseDate receives the result; an
	 * empty or null title falls back to the default text.
	 */
	public ChooseDateDialog(Context context,String title,OnChooseDate onChooseDate) {
		super(context,R.style.ShareDialog);
		this.context=context;
		this.title=TextUtils.isEmpty(title)?"选择日期":title;
		this.onChooseDate=onChooseDate;
		type=0;
	}

	/**
	 * Time mode: all five wheels are shown and onChooseTime receives the result.
	 */
	public ChooseDateDialog(Context context,String title,OnChooseTime onChooseTime) {
		super(context,R.style.ShareDialog);
		this.context=context;
		this.title=TextUtils.isEmpty(title)?"选择时间":title;
		this.onChooseTime=onChooseTime;
		type=1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_changebirth);
		// initView must run before initData, which fills the wheels found there, and both need the
		// layout set above.
		initView();
		initData();

		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);
		wvDay.addChangingListener(listener);
		wvHour.addChangingListener(listener);
		wvMinute.addChangingListener(listener);
		
		wvYear.addScrollingListener(scrollListener);
		wvMonth.addScrollingListener(scrollListener);
		wvDay.addScrollingListener(scrollListener);
		wvHour.addScrollingListener(scrollListener);
		wvMinute.addScrollingListener(scrollListener);

	}

	
	/**
	 * Set to the current time when the dialog is constructed; setDate may overwrite them, and
	 * initData reads them when onCreate runs.
	 */
	private int currentYear = DateUtils.getNowYear();
	private int currentMonth = DateUtils.getNowMonth();
	private int currentDay = DateUtils.getNowDay();
	private int currentHour = DateUtils.getNowHour();
	private int currentMinute = DateUtils.getNowMinute();


	void initData(){

		
		LogUtils.e("initData", ""+currentYear+"/"+currentMonth+"/"+currentDay);
		
		setWvYear(currentYear);
		setWvMonth(currentMonth);
		setWvDay(currentYear, currentMonth, currentDay);
		// In date mode the hour and minute wheels get no adapter; they are hidden and onClick does
		// not read them when type is 0.
		if(type!=0){
			setWvHour(currentHour);
			setWvMinute(currentMinute);
		}
	
	}


	void setWvYear(int year){
		arry_years.clear();
		// The year range is fixed at 1900 to 2100; getYearIndex supplies the wheel position of the
		// requested year.
		arry_years.addAll(DateUtils.getYearList(1900,2100));
		int curIndex=DateUtils.getYearIndex(arry_years,year);
		// The two sizes match those setTextviewSize uses: 24 for the selected item and 14 for the
		// rest.
		mYearAdapter = new CalendarTextAdapter(context, arry_years,curIndex, 24, 14);
		wvYear.setVisibleItems(5);
		wvYear.setViewAdapter(mYearAdapter);
		wvYear.setCurrentItem(curIndex);
	}

	void setWvMonth(int month){
		arry_months.clear();
		arry_months.addAll(DateUtils.getMonthList());
		int curIndex=DateUtils.getMonthIndex(arry_months, month);
		mMonthAdapter = new CalendarTextAdapter(context, arry_months, curIndex, 24, 14);
		wvMonth.setVisibleItems(5);
		wvMonth.setViewAdapter(mMonthAdapter);
		wvMonth.setCurrentItem(curIndex);
	}

	void setWvDay(int year,int month, int day){
		arry_days.clear();
		// The list depends on both year and month, so it is rebuilt whenever either of those
		// wheels changes.
		arry_days.addAll(DateUtils.getDayList(year,month));
		
		// clamp the day to the length of the selected month
		if(arry_days.size()<day){
			// For example, day 31 with a 30-entry list becomes 30, so the selected index below is
			// 29, since day d sits at index d-1.
			day=arry_days.size();
		}
		
		mDaydapter = new CalendarTextAdapter(context, arry_days,day-1, 24, 14);
		wvDay.setVisibleItems(5);
		wvDay.setViewAdapter(mDaydapter);
		wvDay.setCurrentItem(day-1);
	}

	void setWvHour(int hour){
		arry_hour.clear();
		arry_hour.addAll(DateUtils.getHourList());
		// The hour is used directly as the index, so entry n of the hour list must stand for hour
		// n; hour 9 selects position 9. Minutes below work the same way.
		mHourdapter = new CalendarTextAdapter(context, arry_hour,hour, 24, 14);
		wvHour.setVisibleItems(5);
		wvHour.setViewAdapter(mHourdapter);
		wvHour.setCurrentItem(hour);
	}

	void setWvMinute(int minute){
		arry_minue.clear();
		arry_minue.addAll(DateUtils.getMinuteList());
		mMinutedapter = new CalendarTextAdapter(context, arry_minue, minute, 24, 14);
		wvMinute.setVisibleItems(5);
		wvMinute.setViewAdapter(mMinutedapter);
		wvMinute.setCurrentItem(minute);
	}

	void initView(){
		wvYear = (WheelView) findViewById(R.id.wv_birth_year);
		wvMonth = (WheelView)findViewById(R.id.wv_birth_month);
		wvDay = (WheelView) findViewById(R.id.wv_birth_day);
		wvHour=(WheelView) findViewById(R.id.wv_birth_hour);
		wvMinute=(WheelView) findViewById(R.id.wv_birth_minue);
		if(type==0){
			wvHour.setVisibility(View.GONE);
			wvMinute.setVisibility(View.GONE);
		}else {
			wvHour.setVisibility(View.VISIBLE);
			wvMinute.setVisibility(View.VISIBLE);	
		}
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		TextView tvTitle=(TextView) findViewById(R.id.btn_myinfo_title);
		tvTitle.setText(title);
	}

	/**
	 * Reads the three date wheels' texts as integers, so those texts must parse as plain numbers.
	 */
	OnWheelChangedListener listener=new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			String s_year=(String) mYearAdapter.getItemText(wvYear.getCurrentItem());
			String s_month=(String) mMonthAdapter.getItemText(wvMonth.getCurrentItem());
			String s_day=(String) mDaydapter.getItemText(wvDay.getCurrentItem());
			
			int year=Integer.parseInt(s_year);
			int month=Integer.parseInt(s_month);
			int day=Integer.parseInt(s_day);
			
			// Only a year or month change rebuilds the day wheel, keeping the chosen day but
			// clamping it to the new month. Changes on the day, hour or minute wheels end here.
			if(wheel.getId()==wvYear.getId()){
				setWvDay(year,month,day);
			}else if(wheel.getId()==wvMonth.getId()){
				setWvDay(year,month,day);
			}
		}
	};


	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}
		// Runs when a wheel settles and restyles only that wheel's adapter views around its new
		// selection.
		public void onScrollingFinished(WheelView wheel) {
			
			if(wheel.getId()==wvYear.getId()){
				String curriteItemText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(curriteItemText, mYearAdapter);
			}else if(wheel.getId()==wvMonth.getId()){
				String curriteItemText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(curriteItemText, mMonthAdapter);
			}else if(wheel.getId()==wvDay.getId()){
				String curriteItemText = (String) mDaydapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(curriteItemText, mDaydapter);
			}else if(wheel.getId()==wvHour.getId()){
				String curriteItemText = (String) mHourdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(curriteItemText, mHourdapter);
			}else if(wheel.getId()==wvMinute.getId()){
				String curriteItemText = (String) mMinutedapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(curriteItemText, mMinutedapter);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The callbacks receive the adapter texts, not parsed numbers; time mode also passes the
		// date parts.
		case R.id.btn_myinfo_sure:
			if(type==0){
				onChooseDate.onClick((String) mYearAdapter.getItemText(wvYear.getCurrentItem()), 
						(String) mMonthAdapter.getItemText(wvMonth.getCurrentItem()), (String) mDaydapter.getItemText(wvDay.getCurrentItem()));
			}else{
				onChooseTime.onClick((String) mYearAdapter.getItemText(wvYear.getCurrentItem()), 
						(String) mMonthAdapter.getItemText(wvMonth.getCurrentItem()), (String) mDaydapter.getItemText(wvDay.getCurrentItem()),
						(String) mHourdapter.getItemText(wvHour.getCurrentItem()), (String) mMinutedapter.getItemText(wvMinute.getCurrentItem()));
				
			}
			
			break;
		case R.id.btn_myinfo_cancel:
			if(type==0){
				onChooseDate.cancle();
			}else{
				onChooseTime.cancle();	
			}
			
			break;

		default:
			break;
		}
		// Reached for every click handled here, so both buttons close the dialog after their
		// callback.
		dismiss();
	}


	public interface	OnChooseDate{
		void onClick(String year,String month,String day);
		void cancle();
	}
	
	
	public interface OnChooseTime{
		void onClick(String year,String month,String day,String hour,String minute);
		void cancle();
	}

	/**
	 * Takes effect only if called before the dialog is first shown, because onCreate reads these
	 * fields once. Later calls do not move the wheels.
	 */
	public void setDate(int year,int month,int day,int hour,int minute){
		currentYear=year;
		currentMonth=month;
		currentDay=day;
		currentHour=hour;
		currentMinute=minute;
	}


	/**
	 * Enlarges and underlines each adapter view whose text equals the selected text and shrinks
	 * the rest. setFlags replaces the whole flag set, so matching views carry only the underline
	 * flag and the others carry none.
	 */
	public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {  
		ArrayList<View> arrayList = adapter.getTestViews();  
		int size = arrayList.size();  
		String currentText;
		for (int i = 0; i < size; i++) {  
			TextView textvew = (TextView) arrayList.get(i); 
			currentText = textvew.getText().toString();  
			if (curriteItemText.equals(currentText)) {  
				textvew.setTextSize(24);
				textvew.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			} else {  
				textvew.setTextSize(14);
				textvew.getPaint().setFlags(0);
			}  
		}
	}


}
