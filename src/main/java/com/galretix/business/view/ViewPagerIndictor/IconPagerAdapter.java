/*
 * Maps each page index to an icon resource id and reports the page count.
 */
package com.galretix.business.view.ViewPagerIndictor;

public interface IconPagerAdapter {
	
	int getIconResId(int index);
	
	int getCount();
}
