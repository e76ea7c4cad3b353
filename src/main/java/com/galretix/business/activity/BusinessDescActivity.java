/*
 * Edits a description passed in through the intent, with a length limit chosen by the "type"
 * extra: 251 for type 1 and 1000 for any other value. A TextWatcher keeps the "count/limit" label
 * current and removes the character before the caret when the text grows past the limit. The right
 * title-bar button sends the edited text back under "desc" with result code 33 and closes the
 * screen.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.MyToast;

/**
 * 描述信息
 */
public class BusinessDescActivity extends BaseActivity  {
	/**
	 * Holds the text from the "desc" extra; the text sent back is read from the EditText, so this
	 * field is not updated while typing.
	 */
	private String desc="";
	private int type=1; // 1为商店描述 2为促销描述
	/**
	 * Shared by the counter label and the trimming watcher; init() sets it from type before the
	 * text is loaded.
	 */
	private int maxText=251; // 1000
	private EditText et_input_desc;
	private TextView tv_input_descnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_businessdesc);
		findViewById();
		init();
	}

	@Override
	public void rightNavClick() {
	}
	
	private void findViewById(){
		et_input_desc = (EditText) findViewById(R.id.et_input_desc);
		tv_input_descnum = (TextView) findViewById(R.id.tv_input_descnum);
		
	}
	
	private void init(){
		set_Tvright(getResources().getString(R.string.input_business_save));
		// getExtras() is called on the starting intent, so the screen must be launched with
		// extras. A missing "type" key gives 0, which takes the else branch and its 1000 limit.
		type = getIntent().getExtras().getInt("type");
		if (type == 1) {
			setTitle(getResources().getString(R.string.input_desc));
			et_input_desc.setHint(getResources().getString(R.string.input_hint_desc));
			maxText = 251;
		}else{
			setTitle("促销说明");
			et_input_desc.setHint("请输入促销的使用说明");
			maxText = 1000;
		}
		desc = getIntent().getStringExtra("desc");
		et_input_desc.setText(desc);
		// The watcher is attached only further down, so the setText above does not run it, and the
		// counter is filled in here. For example, a 40-character description under type 1 shows
		// "40/251".
		tv_input_descnum.setText(CommonUtil.getEdit(et_input_desc).length()+"/"+maxText);
		
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target class only names a component; setResult hands this Intent back to
				// whichever activity started this one for a result.
				Intent in = null;
				if (type == 1) {
					in=new Intent(BusinessDescActivity.this,StoreInputActivity.class);
				}else if (type == 2) {
					in=new Intent(BusinessDescActivity.this,GroupSettingsActivity.class);
				}
				in.putExtra("desc", CommonUtil.getEdit(et_input_desc));
				setResult(33, in);
				finish();
			}
		});
		
		et_input_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The character just typed sits before the caret. A character at position 0 is
				// trimmed as well, since index may be 0.
				int index = et_input_desc.getSelectionStart()-1;
				if(index >= 0) {
                    // Example: with a limit of 251, typing a 252nd character at the end leaves the
                    // caret at 252, so index is 251 and delete(251, 252) removes that character.
                    // The delete changes the Editable and runs this method again; on that pass the
                    // length is back to 251, so nothing more is removed.
                    if(et_input_desc.getText().toString().length() > maxText) {
                        Editable edit = et_input_desc.getText();
                        edit.delete(index, index+1);
                        MyToast.showToast(BusinessDescActivity.this, "字数超过限制");
                    }
                }
				// Runs on every change, including the pass that follows a trim, so the label
				// always shows the current length.
				tv_input_descnum.setText(CommonUtil.getEdit(et_input_desc).length()+"/"+maxText);
			}
		});
	}

}
