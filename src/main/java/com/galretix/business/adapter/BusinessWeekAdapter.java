/*
 * Lists weekdays as checkboxes built from BusinessWeek entries, each showing its label and stored
 * choice. Every check change is passed to the hosting BusinessWeekActivity's update with the new
 * state and the row position.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galretix.business.R;
import com.galretix.business.activity.BusinessWeekActivity;
import com.galretix.business.model.BusinessWeek;

import java.util.List;

public class BusinessWeekAdapter extends BaseAdapter {
	private List<BusinessWeek> weeks;
	private Activity context;
	private LayoutInflater inflater;

	public BusinessWeekAdapter(Activity context, List<BusinessWeek> weeks) {
		this.weeks = weeks;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return weeks.size();
	}

	@Override
	public Object getItem(int position) {
		return weeks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no listener is carried over from a reused view.
		View view = inflater.inflate(R.layout.adapter_business_week, null);
		CheckBox cb_week = (CheckBox) view.findViewById(R.id.cb_week);
		// The stored state is applied before the listener is attached, so binding a row does not
		// call update.
		cb_week.setChecked(weeks.get(position).isChoice());
		cb_week.setText(weeks.get(position).getWeek());
		cb_week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The context must be a BusinessWeekActivity; any other context throws
				// ClassCastException on the first check change.
				BusinessWeekActivity action = (BusinessWeekActivity) context;
				action.update(isChecked, position);
			}
		});
		return view;
	}

}
