/*
 * Hosts a two-page ViewPager, customers first and members second, under two tab labels and a
 * sliding cursor image. onCreate binds the views and wires the clicks. init then sizes the cursor
 * before the pager gets its adapter and page listener, because the listener reads offset and bmpW
 * when it is built. Tapping a label moves the pager to that page. Each page change recolours the
 * labels, shows the add button only on the member page, and slides the cursor from the old page's
 * slot to the new one.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.fragment.ClientManagerFragment;
import com.galretix.business.fragment.MemberFragment;

import java.util.ArrayList;

/**
 * 会员管理
 */
public class ClientManagerActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout rl_client_manager_back;
	private RelativeLayout rl_client_manager_add;
	/**
	 * Public, unlike the other views; the text watcher attached in setOnClick has empty callbacks,
	 * so typing here starts no action in this class.
	 */
	public EditText et_client_manager_searchNum;
	private TextView tv_customer;
	private TextView tv_member;
	private ImageView cursor;
	/**
	 * Width of one cursor slot, a third of the screen width, set in InitCursor.
	 */
	private int bmpW;
	/**
	 * Never changed after this, so the pager always opens on page 0, the customer fragment.
	 */
	private int position = 0;
	/**
	 * Page the cursor currently sits on, used as the start point of the next cursor animation; it
	 * starts at 0 to match position.
	 */
	private int currIndex;
	/**
	 * Left inset that centres the cursor inside its half of the screen.
	 */
	private int offset;
	private ViewPager vp_member;
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_manager);
		hideTitleView();
		findViewById();
		setOnClick();
		// init must run after findViewById, because InitCursor and InitViewPager use cursor and
		// vp_member.
		init();
	}

	private void setOnClick()
	{
		rl_client_manager_back.setOnClickListener(this);
		rl_client_manager_add.setOnClickListener(this);
		// Index 1 is MemberFragment and 0 is ClientManagerFragment, matching the order in which
		// InitViewPager adds them.
		tv_member.setOnClickListener(new MyOnClickListener(1));
		tv_customer.setOnClickListener(new MyOnClickListener(0));
		et_client_manager_searchNum.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	private void findViewById()
	{
		rl_client_manager_back = (RelativeLayout) findViewById(R.id.rl_client_manager_back);
		rl_client_manager_add = (RelativeLayout) findViewById(R.id.rl_client_manager_add);
		et_client_manager_searchNum = (EditText) findViewById(R.id.et_client_manager_searchNum);
		tv_customer = (TextView) findViewById(R.id.tv_customer);
		tv_member = (TextView) findViewById(R.id.tv_member);
		cursor = (ImageView) findViewById(R.id.cursor);
		vp_member = (ViewPager) findViewById(R.id.vp_member);
	}

	private void init()
	{
		// With only two pages, a limit of 2 keeps both fragments alive while the user swipes
		// between them.
		vp_member.setOffscreenPageLimit(2);
		InitCursor();
		InitViewPager();
	}

	/**
	 * 游标显示动画
	 */
	private void InitCursor()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// On a 1080 px wide screen, bmpW = 360 and offset = (540 - 360) / 2 = 90, so the cursor is
		// drawn 90 px from the left.
		bmpW = screenW / 3;
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public void rightNavClick()
	{

	}

	/**
	 * 初始化Viewpager页
	 */
	public void InitViewPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new ClientManagerFragment());
		fragments.add(new MemberFragment());
		MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		vp_member.setAdapter(mAdapter);
		// The page listener is attached only after this call, so selecting page 0 here triggers no
		// recolouring; the starting label colours come from the layout.
		vp_member.setCurrentItem(position);
		vp_member.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			vp_member.setCurrentItem(index);
		}
	}

	/**
	 * Viewpager 左右滑动监听
	 *
	 */ 
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		/**
		 * Evaluated when the listener is constructed, so InitCursor must already have run; with
		 * the 1080 px example, one = 90 * 2 + 360 = 540, the distance between the two cursor
		 * slots.
		 */
		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// Both labels are reset to the idle colour first, so only the selected one ends up
			// highlighted.
			tv_customer.setTextColor(getResources().getColor(R.color.tv_color3));
			tv_member.setTextColor(getResources().getColor(R.color.tv_color3));
			switch (arg0)
			{
				case 0:
					tv_customer.setTextColor(getResources().getColor(R.color.color_title_bg));
					cursor.setImageResource(R.color.color_title_bg);
					rl_client_manager_add.setVisibility(View.INVISIBLE);
					break;
				case 1:
					tv_member.setTextColor(getResources().getColor(R.color.color_title_bg));
					cursor.setImageResource(R.color.color_title_bg);
					rl_client_manager_add.setVisibility(View.VISIBLE);
					break;

			}
			// Slides from the old slot to the new one; going from page 0 to page 1 on the example
			// screen moves 0 to 540 px, and currIndex is updated only after it has been read as
			// the start.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			// Keeps the cursor drawn at the end position, because a view animation does not move
			// the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * Viewpager适配器
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The same list InitViewPager builds, so getItem returns those existing fragment instances
		 * rather than creating new ones.
		 */
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int page) {
			return list.get(page);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()){
			case R.id.rl_client_manager_back:
				onBackPressed();
				break;
			case R.id.rl_client_manager_add:       //添加会员
				Intent in=new Intent(this,MemberAddActivity.class);
				// Passes an extra named "type" with value 1 for MemberAddActivity to read.
				in.putExtra("type",1);
				startActivity(in);
				startAnimActivity(true);
				break;
			default:
				break;
		}
	}
}
