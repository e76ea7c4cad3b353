/*
 * Lets the user tick business weekdays from a BusinessWeekList passed under "weeks", shown through
 * a BusinessWeekAdapter. update() sets one entry's choice and redraws the list. Leaving by the
 * left title arrow or the Back key sends the list back under "weeks" with result code 1.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.adapter.BusinessWeekAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.model.BusinessWeek;
import com.galretix.business.model.BusinessWeekList;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择营业的工作日
 */
public class BusinessWeekActivity extends BaseActivity  {
	private BusinessWeekAdapter businessWeekAdapter;
	private ListView lv_business_week;
	/**
	 * Holds the elements that businessWeekList.getWeeks() returned; update() changes those
	 * BusinessWeek objects, and back() sends businessWeekList itself.
	 */
	private List<BusinessWeek> weeks = new ArrayList<BusinessWeek>();
	private BusinessWeekList businessWeekList = new BusinessWeekList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_businessweek);
		setTitle(getResources().getString(R.string.input_hint_business_day));
		hidebtn_right();
		// Must run before setAdapter(), which builds the adapter on weeks.
		getWeeks();
		findViewById();
		setAdapter();

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void rightNavClick() {
	}

	private void back(){
		Intent in = new Intent(BusinessWeekActivity.this,BusinessTimeActivity.class);
		in.putExtra("weeks", businessWeekList);
		setResult(1, in);
		finish();
	}
	
	/**
	 * Back returns the current selection and closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// False is returned for every key, Back included; the finish() inside back() is what
		// closes the screen.
		return false;
	}
	
	private void findViewById(){
		lv_business_week = (ListView) findViewById(R.id.lv_business_week);
	}
	
	private void setAdapter(){
		businessWeekAdapter = new BusinessWeekAdapter(BusinessWeekActivity.this, weeks);
		lv_business_week.setAdapter(businessWeekAdapter);
	}
	
	private void getWeeks(){
		weeks.clear();
		businessWeekList = (BusinessWeekList) getIntent().getSerializableExtra("weeks");
		weeks.addAll(businessWeekList.getWeeks());
	}
	
	/**
	 * position must be a valid index into weeks; the adapter is then told to redraw.
	 */
	public void update(boolean isChoice,int position){
		weeks.get(position).setIsChoice(isChoice);
		businessWeekAdapter.notifyDataSetChanged();
	}

}
