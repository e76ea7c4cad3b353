/*
 * Contract for an indicator bound to a ViewPager, optionally at a start page; it takes page-change
 * callbacks, can relay them to another listener, and refreshes when the data changes.
 */
package com.galretix.business.view.ViewPagerIndictor;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
	
	void setViewPager(ViewPager view);
	
	void setViewPager(ViewPager view, int initialPosition);
	
	void setCurrentItem(int item);
	
	void setOnPageChangeListener(OnPageChangeListener listener);
	
	void notifyDataSetChanged();
}
