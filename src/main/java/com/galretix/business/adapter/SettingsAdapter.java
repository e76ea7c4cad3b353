/*
 * Shows settings rows whose look depends on each SettingsModel's type: text-like types show a
 * value with an arrow, and boolean types show an on/off switch image. Switch taps are not handled
 * here. The adapter reports the row position to the SettingAdapterCallBackListenet given at
 * construction, and the caller is left to change the model and refresh the list. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.SettingsModel;

import java.util.ArrayList;

/**
 * 设置
 */
public class SettingsAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater inflater;
	private ArrayList<SettingsModel> listSettings = new ArrayList<SettingsModel>();
	private SettingAdapterCallBackListenet mCallBackListenet;

	public SettingsAdapter(Context context,
			ArrayList<SettingsModel> listSettings,
			SettingAdapterCallBackListenet callBackListenet) {
		this.listSettings = listSettings;
		mCallBackListenet = callBackListenet;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Receives the position of the row whose switch was tapped; this is the only way a toggle
	 * leaves the adapter.
	 */
	public interface SettingAdapterCallBackListenet {
		void callBack(int position);
	}

	@Override
	public int getCount() {
		return listSettings.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the SettingsModel, so callers index listSettings
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_settings,
					null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_listitem_settings_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_listitem_settings_content);
			holder.ivSwitch = (ImageView) convertView
					.findViewById(R.id.iv_listitem_settings_switch);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.iv_listitem_settings_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SettingsModel settings = listSettings.get(position);
		String name = settings.getName();
		String type = settings.getType();
		String content = settings.getContent();
		holder.tvName.setText(name);
		// The arrow is reset to visible first, so a recycled view that came from a boolean row,
		// where the arrow was hidden, starts from a known state.
		holder.ivArrow.setVisibility(View.VISIBLE);
		// The codes ST007 and ST025 go to the text branch whatever their type, so they show a word
		// instead of a switch.
		if (type.equals("text") || type.equals("radio")
				|| type.equals("option") || "ST007".equals(settings.getCode())
				|| "ST025".equals(settings.getCode())) {
			if ("ST007".equals(settings.getCode())
					|| "ST025".equals(settings.getCode())) {
				// For those two codes, content "true" becomes "开启" and any other value becomes
				// "关闭"; for example "false" shows "关闭".
				if (content.equals("true")) {
					content = "开启";
				} else {
					content = "关闭";
				}
			}
			holder.tvContent.setText(content);
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivSwitch.setVisibility(View.GONE);
			holder.ivArrow.setVisibility(View.VISIBLE);
		} else if (type.equals("boolean")) {
			holder.ivSwitch.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.GONE);
			holder.ivArrow.setVisibility(View.GONE);
			// Only the exact string "true" shows the on image; any other content shows the off
			// image.
			if (content.equals("true")) {
				holder.ivSwitch.setImageResource(R.drawable.ic_switch_comment_on);
			} else {
				holder.ivSwitch.setImageResource(R.drawable.ic_switch_comment_off);
			}
			// The listener is bound again on each bind, so the position it reports matches the row
			// now on screen.
			holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallBackListenet.callBack(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvName, tvContent;
		ImageView ivSwitch, ivArrow;
	}

}
