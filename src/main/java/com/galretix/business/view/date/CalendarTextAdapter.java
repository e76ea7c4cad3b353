package com.galretix.business.view.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.business.R;
import com.galretix.business.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list of texts, shown in item_birth_year. It remembers the text views it
 * has filled so that the dialog can restyle them when the wheel stops.
 */
public class CalendarTextAdapter extends AbstractWheelTextAdapter {

	private ArrayList<String> list;
	private ArrayList<View> textViews = new ArrayList<View>();

	public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
		super(context, R.layout.item_birth_year, NO_RESOURCE, currentItem, maxsize, minsize);
		this.list = list;
		setItemTextResource(R.id.tempValue);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		View textView = view.findViewById(R.id.tempValue);
		if (!textViews.contains(textView)) {
			textViews.add(textView);
		}
		return view;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index);
	}

	public ArrayList<View> getTestViews() {
		return textViews;
	}
}
