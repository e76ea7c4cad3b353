/*
 * Lists a store's industry categories from the local cache and lets the user either open
 * ChooseIndustryActivity for a category or, in edit mode, delete one. onResume reads the store id
 * extra, creates DaoUtil and calls setView, which reloads the cache through findAll and rebuilds
 * the adapter with the current isEdit flag. The right nav text switches between 编辑 and 完成 and
 * flips isEdit. Both the back arrow and the back key post a new Store event on EventBus before
 * leaving. Opening the chooser finishes this screen.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.IndustryEditAdapter;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.db.DaoUtil;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.model.IndustryParam;
import com.galretix.business.model.Store;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.DialogTips;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndustryEditActivity extends BaseActivity{

	private List<IndustryModel> industryModels = new ArrayList<IndustryModel>();
	private List<IndustryParam> list = new ArrayList<IndustryParam>();
	private IndustryEditAdapter industryEditAdapter;
	private DaoUtil daoUtil;
	private Long storeId;
	private TextView tv_add_industry;
	private ListView lv_industry_list;
	private boolean isEdit = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_industry_edit);
		AppManager.getInstance().addActivity(this);
		findViewById();
		setTop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		createDB();
	}

	private void findViewById() {
		tv_add_industry = (TextView) findViewById(R.id.tv_add_industry);
		lv_industry_list = (ListView) findViewById(R.id.lv_industry_list);
		
		tv_add_industry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A catId of 0L asks the chooser to add a new category, not to open an existing
				// one.
				turnIndustryModel(storeId,0L);
			}
		});
	}

	private void setTop() {
		setTitle("店铺行业");
		set_Tvright("编辑");
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The label text itself carries the mode: 编辑 means the list is in view mode, so a
				// tap switches it to edit mode.
				if (CommonUtil.getText(tv_right).equals("编辑")) {
					tv_right.setText("完成");
					isEdit = true;
				} else {
					tv_right.setText("编辑");
					isEdit = false;
				}
				// The adapter takes isEdit at construction, so a mode change needs a new adapter.
				setView();
			}

		});

		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new Store());
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(new Store());
			onBackPressed();
			// The back key is handled here and consumed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void findAllParam() {
		
	}

	private void createDB() {
		// Read again on every resume, before setView needs both storeId and daoUtil.
		storeId = getIntent().getExtras().getLong("storeId");
		daoUtil = new DaoUtil(this);
		setView();
	}

	private void setView() {
		// findAll must run first, because the click listener indexes into the industryModels it
		// refreshes.
		findAll();
		industryEditAdapter = new IndustryEditAdapter(this, industryModels,storeId,isEdit);
		lv_industry_list.setAdapter(industryEditAdapter);
		
		lv_industry_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IndustryModel industryModel = industryModels.get(position);
				if (isEdit) {
					delete(industryModel);
				} else {
					turnIndustryModel(storeId,industryModel.catId);
				}
			}
		});
	}
	
	private void delete(final IndustryModel industryModel) {

		DialogTips.showDialog(this, "确认信息", "您确定要删除本行业类别吗？", "取消",
				"确定", new DialogTips.OnClickCancelListener() {

					@Override
					public void clickCancel(View view) {
						DialogTips.dismissDialog();
					}

				}, new DialogTips.OnClickSureListener() {

					@Override
					public void clickSure(View view) {
						DialogTips.dismissDialog();
						// Removes the cache row of each child category for this store, found by
						// the child's catId; setView then reloads the list without them.
						for (int i = 0; i < industryModel.child.size(); i++) {

							IndustryParam industryParam = daoUtil.queryCache(
									industryModel.child.get(i).catId, storeId);

							daoUtil.deleteCacheByKey(industryParam.id);
						}
						setView();

					}

				}, true);

	}
	
	public void turnIndustryModel(Long storeId,Long catId) {
		Intent in = new Intent(this,ChooseIndustryActivity.class);
		in.putExtra("storeId", storeId);
		in.putExtra("catId", catId);
		startActivity(in);
		startAnimActivity(true);
		// Finishing here means the chooser does not return to this instance; a fresh one runs
		// onResume again.
		finish();
	}

	private void findAll() {
		// If the cache load returns null, industryModels keeps the contents from the previous
		// load.
		list = daoUtil.loadCacheAll();
		if (list != null) {
			IndustryModel industryModel = new IndustryModel();

			// Builds models from the cached rows for this store, then passes them through
			// getIndustryModelSecondList to get the list the adapter shows.
			List<IndustryModel> industryModels1 = industryModel
					.getIndustryModelList(list, storeId);

			industryModels = IndustryModel
					.getIndustryModelSecondList(industryModels1);
		}
	}
	
	@Override
	public void rightNavClick() {
		
	}

}
