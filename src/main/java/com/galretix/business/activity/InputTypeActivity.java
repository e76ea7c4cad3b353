/*
 * Shows grouped input categories from the serialized InputTypeList extra in an expandable list and
 * returns the tapped child to the caller. init copies the groups into the list the adapter holds,
 * so groupPosition and childPosition index the same data on screen. Tapping a child sends it back
 * under "inputtype" with result code 11 and finishes. The back row finishes without setting a
 * result.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.galretix.business.R;
import com.galretix.business.adapter.InputTypeAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.model.InputTypeList;
import com.galretix.business.model.InputTypeParent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputTypeActivity extends BaseActivity implements View.OnClickListener {

	private List<InputTypeParent> inputTypeParents = new ArrayList<InputTypeParent>();
	private ExpandableListView lv_input_type;
	private InputTypeAdapter inputTypeAdapter;
	private EditText et_order_manager_searchNum;
	private RelativeLayout rl_order_manager_back;
	private InputTypeList inputTypeList;

	@Override
	public void rightNavClick() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputtype);
		// The base title bar is hidden; this layout provides its own back row, wired in
		// findViewById.
		hideTitleView();
		findViewById();
		inputTypeList = (InputTypeList) getIntent().getSerializableExtra(
				"inputTypeList");
		init();

		et_order_manager_searchNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lv_input_type.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent in = new Intent(InputTypeActivity.this, StoreInputActivity.class);
				in.putExtra("inputtype", (Serializable) inputTypeParents.get(groupPosition).getChild().get(childPosition));
				// The caller has to check for result code 11; the component set on the Intent does
				// not change where setResult delivers it.
				setResult(11, in);
				finish();
				return false;
			}
		});
	}

	private void findViewById() {
		lv_input_type = (ExpandableListView) findViewById(R.id.lv_input_type);
		et_order_manager_searchNum = (EditText) findViewById(R.id.et_order_manager_searchNum);
		rl_order_manager_back = (RelativeLayout) findViewById(R.id.rl_order_manager_back);
		rl_order_manager_back.setOnClickListener(this);
	}

	private void init() {
		// Clearing and refilling keeps the same list instance that the adapter and the click
		// handler both read.
		inputTypeParents.clear();
		inputTypeParents.addAll(inputTypeList.getInputTypes());
		inputTypeAdapter = new InputTypeAdapter(this, inputTypeParents);
		lv_input_type.setAdapter(inputTypeAdapter);
		// A null indicator removes the default expand arrow from group rows.
		lv_input_type.setGroupIndicator(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_order_manager_back:
			finish();
			break;
		}
	}
}
