/*
 * A bottom-anchored choice dialog lists strings in a ListView and reports the tapped position to
 * an ItemClickListener. It also has a separate close button. The caller builds it with a listener
 * and an optional list, then calls showDialog, which sets the window's gravity and animation
 * before show. Every item tap dismisses the dialog, and the listener call is either immediate or
 * posted 300 ms later on mHandler.
 */
package com.galretix.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的dialog
 * 
 */
public class DialogBottomChoose extends Dialog implements View.OnClickListener {
	Handler mHandler = new Handler();
	private Window window = null;
	Context context;
	ItemClickListener listener;
	List<String> mlist;
	private ListView mListView;

	public DialogBottomChoose(Context context, ItemClickListener listener, List<String> list) {
		super(context, R.style.Dialog);
		this.context = context;
		this.listener = listener;
		// A null list falls back to the two built-in entries from getList.
		if (list != null) {
			mlist = list;
		} else {
			getList();
		}
	}

	void getList() {
		mlist = new ArrayList<String>();
		mlist.add("拍照");
		mlist.add("相册");
	}

	public interface ItemClickListener {
		public void onItemClick(int position);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dbc_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bottom_choose);
		TextView close = (TextView) findViewById(R.id.dbc_close);
		ViewGroup.LayoutParams params = close.getLayoutParams();
		// The context must be an Activity, or this cast throws. The close button is given the
		// width DeviceInfoUtil reports minus DisplayUtil.dip2px(20), so it spans the screen less a
		// margin.
		params.width = DeviceInfoUtil.getWidth((Activity) context) - DisplayUtil.dip2px(context, 20);
		close.setLayoutParams(params);
		close.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.dbc_list);

		DialogBottomChooseAdapter adapter = new DialogBottomChooseAdapter(getContext(), mlist);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the first entry equals the first built-in label, the callback goes through
				// StartClose and runs 300 ms after the dismiss below. Any other list calls the
				// listener at once, before dismissing.
				if ("拍照".equals(mlist.get(0))) {
					StartClose(position);
				} else {
					listener.onItemClick(position);
				}
				dismiss();
			}
		});

	}

	/**
	 * Posts the listener call with a 300 ms delay on mHandler, whose looper is that of the thread
	 * that constructed the dialog.
	 */
	public void StartClose(final int position) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onItemClick(position);
			}
		}, 300);
	}

	public void showDialog() {
		// windowDeploy runs before show, so gravity and animation are already set when the window
		// appears.
		windowDeploy();
		setCanceledOnTouchOutside(true);
		show();
	}

	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	/**
	 * getItem and getItemId return placeholders, so the position is the only identifier the click
	 * handler gets.
	 */
	public class DialogBottomChooseAdapter extends BaseAdapter {
		Context context;
		List<String> list;

		public DialogBottomChooseAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_dialog_text, null);
			}
			// A single row gets the "all" selector. Otherwise the first, last and middle rows get
			// top, bottom and center selectors; with three rows, positions 0, 1 and 2 get top,
			// center and bottom.
			if (list.size() == 1) {
				convertView.setBackgroundResource(R.drawable.dialog_selector_all);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.dialog_selector_top);
			} else if (position == list.size() - 1) {
				convertView.setBackgroundResource(R.drawable.dialog_selector_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.dialog_selector_center);
			}
			TextView text = (TextView) convertView.findViewById(R.id.id_text);
			text.setText(list.get(position));
			return convertView;
		}
	}
}
