/*
 * Lists the attribute rows of a specification, each with a name label, a price field, a stock
 * field and an optional delete icon. The adapter does not store edits itself: every keystroke in
 * price or stock, and every delete tap, is forwarded with the row position to
 * AttrsAdapterCallBackClick. showDelete toggles the delete icon on all rows, and setData swaps in
 * a new list, both followed by a redraw.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.AddStandardActivity;
import com.galretix.business.model.AttrModel;
import com.galretix.business.view.MyMoneyEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 规格的每个
 */
public class AttrsAdapter extends BaseAdapter {
	private ArrayList<AttrModel> listAttr = new ArrayList<AttrModel>();
	private Context mContext;
	private LayoutInflater inflater;
	private boolean mIsShowDelete = false;
	private AttrsAdapterCallBackClick click;
	WeakReference<AddStandardActivity> weak;

	public AttrsAdapter(Context context, ArrayList<AttrModel> listAttr,
			AttrsAdapterCallBackClick click) {
		mContext = context;
		this.listAttr = listAttr;
		// The cast requires the context to be an AddStandardActivity; any other context throws
		// ClassCastException here.
		this.weak = new WeakReference<AddStandardActivity>(
				(AddStandardActivity) context);
		this.click = click;
		inflater = LayoutInflater.from(context);
	}

	public void showDelete(boolean isShow) {
		mIsShowDelete = isShow;
		notifyDataSetChanged();
	}

	public void setData(ArrayList<AttrModel> listAttr) {
		this.listAttr = listAttr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listAttr.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the AttrModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so the text watchers
		// added below never pile up on a reused field.
		View v = View.inflate(mContext, R.layout.layout_listitem_attr, null);
		TextView tvName = (TextView) v.findViewById(R.id.tv_listitem_attr_str);
		MyMoneyEditText etPrice = (MyMoneyEditText) v
				.findViewById(R.id.et_listitem_attr_price);
		EditText etStore = (EditText) v
				.findViewById(R.id.et_listitem_attr_store);
		ImageView tvDelete = (ImageView) v.findViewById(R.id.tv_delete);
		if (mIsShowDelete) {
			tvDelete.setVisibility(View.VISIBLE);
		} else {
			tvDelete.setVisibility(View.GONE);
		}
		// Each keystroke in the stock field sends the row position and the full current text.
		etStore.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				click.etStoreChange(position, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				click.etPriceChange(position, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.attrsAdapterCallBackClick(position);
			}
		});

		AttrModel attr = listAttr.get(position);
		String name = attr.getName();
		String price = attr.getPrice();
		String store = attr.getStore();
		tvName.setText(name);
		// The attribute's values ride along as the name label's tag for code that reads the label
		// later.
		tvName.setTag(attr.getValues());
		// The watchers are already attached, so filling in the model's price and stock here also
		// fires etPriceChange and etStoreChange with those same values.
		etPrice.setText(price);
		etStore.setText(store);
		AddStandardActivity addStandardActivity = weak.get();

		return v;
	}

	public interface AttrsAdapterCallBackClick {
		public void attrsAdapterCallBackClick(int position);

		public void etStoreChange(int position, String store);

		public void etPriceChange(int position, String price);
	}
}
