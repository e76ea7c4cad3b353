/*
 * Shows a checklist of options fetched from the server for one setting and saves the ticked names
 * back as a comma-separated string. The setting arrives as a SettingsModel extra. Its current
 * comma-separated content seeds mSet, and its code drives request, whose reply fills modeList and
 * only then attaches the adapter. Each checkbox change goes through updateData into mSet, which is
 * the only record of the selection. The save button joins mSet and hands it to addRequest, which
 * closes the screen with RESULT_OK on success.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.SettingsModel;
import com.galretix.business.model.ShopDecoratePublicMode;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.ScrollListView;
import com.galretix.business.view.SpecialButton;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多选设置
 * 
 */
public class ShopDecorateMultiselectActivity extends BaseActivity {
	private LayoutInflater inflater;
	ScrollListView lvView;
	SpecialButton bnSave;

	public Activity context;
	private SettingsModel settingsModel;
	private List<ShopDecoratePublicMode> modeList;
	/**
	 * Names currently ticked; being a HashSet, a name is held once however often it is added, and
	 * its iteration order is not the order of modeList.
	 */
	private Set<String> mSet;
	private MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_shop_decorate_multiselect);
		hidebtn_right();

		context = this;

		lvView = (ScrollListView) findViewById(R.id.lv_view);
		bnSave = (SpecialButton) findViewById(R.id.bn_save);

		lvView.setSelector(new ColorDrawable(0)); // 去掉点击时的背景

		settingsModel = (SettingsModel) getIntent().getSerializableExtra(
				"model");

		if (settingsModel != null) {
			setTitle(settingsModel.getName());

			// Content "a,b" seeds mSet with {"a", "b"}; empty pieces that splitting may produce
			// are dropped later by the save handler.
			String[] content = settingsModel.getContent().split(",");

			mSet = new HashSet<String>();
			for (int i = 0; i < content.length; i++) {
				mSet.add(content[i]);
			}

			request(settingsModel.getCode());
		}

		bnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = "";
				// Empty entries and the 未设置 placeholder are skipped and the trailing comma is cut,
				// so mSet {"A", "", "B"} yields "A,B" in set order, and a set holding only 未设置
				// sends an empty content.
				if (mSet.size() > 0) {
					StringBuilder conten = new StringBuilder();
					for (String str : mSet) {
						if (!str.isEmpty() && !"未设置".equals(str)) {
							conten.append(str).append(",");
						}
					}
					conten.toString();
					if (conten.length() > 0) {
						text = conten.substring(0, conten.length() - 1);
					}
				}
				addRequest(text);
			}
		});
	}

	private void setAdapter() {
		myAdapter = new MyAdapter(this);
		lvView.setAdapter(myAdapter);
	}

	@Override
	public void rightNavClick() {
	}

	/**
	 * Built only after modeList has arrived, because getCount reads modeList directly.
	 */
	class MyAdapter extends BaseAdapter {
		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return modeList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.layout_listitem_multiselect, null);
				holder.cbChoose = (CheckBox) convertView
						.findViewById(R.id.cb_choose);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ShopDecoratePublicMode mode = modeList.get(position);

			if (mode != null) {
				holder.tvContent.setText(mode.getName());
				// The loop ends on the pressed icon if any name in mSet matches this option, and
				// on the normal icon otherwise.
				for (String str : mSet) {
					if (mode.getName().equals(str)) {
						holder.cbChoose
								.setBackgroundResource(R.drawable.ic_select_press);
						break;
					} else {
						holder.cbChoose
								.setBackgroundResource(R.drawable.ic_select_nor);
					}
				}
			}

			// This position's listener is attached before setChecked, so a recycled row's old
			// listener, bound to another position, cannot touch mSet; setChecked may then fire
			// this listener, which only re-adds or re-removes the same name.
			holder.cbChoose
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								buttonView
										.setBackgroundResource(R.drawable.ic_select_press);
							} else {
								buttonView
										.setBackgroundResource(R.drawable.ic_select_nor);
							}
							updateData(position, isChecked);
						}
					});
			holder.cbChoose.setChecked(mSet.contains(mode.getName()));

			return convertView;
		}

		private class ViewHolder {
			CheckBox cbChoose;
			TextView tvContent;
		}
	}

	/**
	 * The name stored is the option's name, the same key that getView checks and the save handler
	 * joins.
	 */
	private void updateData(int index, boolean isChoose) {
		String name = modeList.get(index).getName();
		if (isChoose) { // 选中
			mSet.add(name);
		} else { // 取消选中
			mSet.remove(name);
		}
	}

	private void request(String dicCode) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dicCode", dicCode);
		new RequestTaskManager().requestDataByPost(context, false,
				Constants.PUBLIC_SETTING_DETAIL, "tag", params,
				new MyRequestHandler() {
					@Override
					public void onSuccess(Object result, String value,
							String tag) {
						// A new modeList is followed by a new adapter rather than a notify, so the
						// list is rebuilt from scratch.
						modeList = GsonUtils.fromJson(result.toString(),
								new TypeToken<List<ShopDecoratePublicMode>>() {
								}.getType());
						setAdapter();
					}

					@Override
					public void onFailure(Object result) {
						MyToast.showToast(context, result.toString());
					}
				});
	}

	private void addRequest(String content) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dicCode", settingsModel.getCode());
		params.put("content", content);
		new RequestTaskManager().requestDataByPost(context, false,
				Constants.PUBLIC_SET, "tag", params, new MyRequestHandler() {
					@Override
					public void onSuccess(Object result, String value,
							String tag) {
						MyToast.showToast(context, result.toString());
						// RESULT_OK tells the calling screen the setting changed before this one
						// closes with the slide animation.
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					}

					@Override
					public void onFailure(Object result) {
						MyToast.showToast(context, result.toString());
					}
				});
	}
}
