/*
 * Shows and edits the Store rows belonging to one shop-auth id in the local "shopAuth-db"
 * database, then submits the whole application. The adapter calls back updateStore,
 * turnIndustryModel, turnMap and delete. Text edits go through InputActivty with the edit type
 * doubling as the request code, and the row position is kept in updatePosition. Every load passes
 * through findAll, which re-queries and then runs findIndustry to attach industry data from the
 * DaoUtil cache. A Store event on the EventBus triggers a full reload. auth gathers the logged-in
 * user's ShopAuth, its Information rows and its stores, posts them as JSON, and on success deletes
 * the local records and opens HomeActivity.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.ShopAuthNextAdapter;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.db.DaoMaster;
import com.galretix.business.db.DaoSession;
import com.galretix.business.db.DaoUtil;
import com.galretix.business.db.InformationDao;
import com.galretix.business.db.ShopAuthDao;
import com.galretix.business.db.StoreDao;
import com.galretix.business.model.Industry;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.model.IndustryParam;
import com.galretix.business.model.Information;
import com.galretix.business.model.ShopAuth;
import com.galretix.business.model.Store;
import com.galretix.business.model.SubmitAuth;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.ConfigInitUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺基本信息认证
 */
public class ShopAuthNextActivity extends BaseActivity {

    /**
     * Read from the intent on every createDB call; scopes the store queries and inserts.
     */
    private Long shopAuthId;
    private TextView tv_add_list;// 新增入驻信息
    private ListView lv_shopauthnext;
    /**
     * Replaced by a new list in findAll, so the adapter is rebuilt after each load.
     */
    private List<Store> stores = new ArrayList<Store>();
    private ShopAuthNextAdapter shopAuthNextAdapter;

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private StoreDao storeDao;
    private ShopAuthDao shopAuthDao;
    private InformationDao informationDao;
    private DaoUtil daoUtil;
    private ShopAuth shopAuth;
    /**
     * Position in stores of the row being edited through InputActivty; read back in
     * onActivityResult.
     */
    private int updatePosition = 0; // 当前修改的门店下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shopauthnext);
        // Registering with AppManager lets finishActivityAll close this screen after submission;
        // onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        // Paired with unregister in onDestroy; onEventMainThread(Store) is the subscriber method.
        EventBus.getDefault().register(this);
        findViewById();
        setTop();
        createDB();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * 收到门店事件后重新加载列表
     */
    public void onEventMainThread(Store store) {
        // The event's content is not used. Any Store event reopens the database, re-queries, adds
        // a blank store if none exist and rebuilds the adapter.
        createDB();
    }

    private void findViewById() {
        tv_add_list = (TextView) findViewById(R.id.tv_add_list);
        lv_shopauthnext = (ListView) findViewById(R.id.lv_shopauthnext);

        tv_add_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add only inserts, so setView is needed to show the new row.
                add();
                setView();
            }
        });
    }

    private void setTop() {
        setTitle(getResources().getString(R.string.tv_shopauth));
        set_Tvright("立即认证");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });
    }

    private void createDB() {
        shopAuthId = getIntent().getExtras().getLong("shopAuthId");

        stores.clear();
        // createDB runs again on every Store event, so the previous connection is closed before a
        // new helper opens one.
        if (db != null) {
            db.close();
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
                "shopAuth-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        storeDao = daoSession.getStoreDao();
        shopAuthDao = daoSession.getShopAuthDao();
        informationDao = daoSession.getInformationDao();

        daoUtil = new DaoUtil(this);

        findAll(false);

        // An empty store list gets one blank Store, so the user always sees at least one row.
        if (stores == null
                || (stores != null && stores.size() == 0)) {
            add();
        }

        setView();
    }

    private void setView() {
        // Re-queries, which also rebuilds the industry data, before creating a new adapter.
        findAll(false);

        shopAuthNextAdapter = new ShopAuthNextAdapter(this, stores);
        lv_shopauthnext.setAdapter(shopAuthNextAdapter);
    }

    private void auth() {

        shopAuth = new ShopAuth();
        // The new ShopAuth above is replaced by this lookup on the phone saved under
        // "login_phone". unique() throws if more than one row matches.
        shopAuth = (ShopAuth) shopAuthDao.queryBuilder().where(ShopAuthDao.Properties.userPhone.eq((String) SharedPreferencesUtil.getData("login_phone", ""))).unique();
        // No desc filter is applied here, unlike the supplementary-document screen, so the "营业执照"
        // row is submitted too.
        List<Information> informations = informationDao.queryBuilder()
                .where(InformationDao.Properties.shopAuthId.eq(shopAuth.getId()))
                .list();
        shopAuth.setImageData(informations);

        // Reloads the stores so each categoryList is freshly built from the cache before
        // serialization.
        findAll(true);

        shopAuth.setShopData(stores);
        String json = SubmitAuth.getSubmitAuthToJson(this, shopAuth);
        // An empty JSON string means no request is sent.
        if (!json.equals("")) {

            HashMap<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("json", json);
            RequestTaskManager mTaskManager = new RequestTaskManager();
            mTaskManager.requestDataByPost(this, true, Constants.SHOP_SUBMIT,
                    Constants.SHOP_SUBMIT, requestMap, new MyRequestHandler() {
                        @Override
                        public void onFailure(Object result) {
                            super.onFailure(result);
                            MyToast.showToast(ShopAuthNextActivity.this, result.toString());
                        }

                        @Override
                        public void onSuccess(Object data, String msg) {
                            super.onSuccess(data, msg);
                            MyToast.showToast(ShopAuthNextActivity.this, msg);

                            // Deletes the local stores, their industry cache rows, the Information
                            // rows and the auth row before the configuration is fetched.
                            clear();

                            // 获取配置
                            ConfigInitUtil configInitUtil = new ConfigInitUtil();
                            configInitUtil
                                    .connConfigService(
                                            ShopAuthNextActivity.this,
                                            new ConfigInitUtil.InitConfigCallback() {

                                                @Override
                                                public void callback() {
                                                    Intent intent = new Intent(
                                                            ShopAuthNextActivity.this,
                                                            HomeActivity.class);
                                                    startActivity(intent);
                                                    startAnimActivity(true);
                                                    // Runs after HomeActivity is started, so only the
                                                    // activities registered with AppManager are closed
                                                    // and the new home screen stays.
                                                    AppManager.getInstance().finishActivityAll();
                                                }
                                            });

                        }
                    });
        }
    }

    /**
     * 选择入驻行业
     */
    public void turnIndustryModel(Long storeId, Long catId) {
        Intent in = new Intent(this, ChooseIndustryActivity.class);
        in.putExtra("storeId", storeId);
        in.putExtra("catId", catId);
        startActivity(in);
        startAnimActivity(true);
    }

    /**
     * 去到地图
     */
    public void turnMap(Long storeId) {
        Intent intent = new Intent(ShopAuthNextActivity.this, MapActivity.class);
        intent.putExtra("storeId", storeId);
        startActivity(intent);
        startAnimActivity(true);
    }

    /**
     * 店铺名称，门牌号，地址
     */
    public void updateStore(int position, int type) {
        // type is both the InputActivty mode and the request code: 3 is shop name, 4 is doorplate
        // number and 5 is address. Any other type sends no starting text.
        updatePosition = position;
        Intent in = new Intent(this, InputActivty.class);
        in.putExtra("type", type);
        if (type == 3) {
            in.putExtra("text", stores.get(position).getShopName());
        } else if (type == 4) {
            in.putExtra("text", stores.get(position).getDoorplateNo());
        } else if (type == 5) {
            in.putExtra("text", stores.get(position).getShopAddress());
        }
        startActivityForResult(in, type);
        startAnimActivity(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // update runs for every result, including canceled ones; in that case the store is written
        // back unchanged and the list is reloaded.
        Store store = stores.get(updatePosition);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            store.setShopName(data.getStringExtra("result"));
        } else if (requestCode == 4
                && resultCode == RESULT_OK) {
            store.setDoorplateNo(data.getStringExtra("result"));
        } else if (requestCode == 5
                && resultCode == RESULT_OK) {
            store.setShopAddress(data.getStringExtra("result"));
        }
        update(store);

    }

    private void add() {
        Store store = new Store();
        // Only shopAuthId is set, and the rest stays empty until edited. No reload happens here,
        // so callers follow add with setView.
        store.setShopAuthId(shopAuthId);
        storeDao.insert(store);
    }

    private void update(Store store) {
        storeDao.update(store);
        setView();
    }

    private void findAll(final boolean isAuth) {
        stores = new ArrayList<Store>();
        // shopAuthId is compared as a string, as in the supplementary-document screen.
        stores = storeDao.queryBuilder()
                .where(StoreDao.Properties.shopAuthId.eq(shopAuthId+"")).list();
        findIndustry(isAuth);
    }

    /**
     * 删除店铺
     */
    public void delete(final Store store) {
        // Nothing is removed unless the user confirms. Confirming deletes the store's cache rows
        // and the store itself, then reloads the list.
        DialogTips.showDialog(this, "", "您确定要删除这个店铺吗?", "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
                DialogTips.dismissDialog();
                clearStore(store);
                setView();
            }
        }, true);

    }

    @Override
    public void rightNavClick() {
    }


    private void findIndustry(final boolean isAuth) {
        // With a null cache, the stores keep what the query returned and no categoryList is built.
        List<IndustryParam> list = daoUtil.loadCacheAll();
        if (list != null) {
            for (int i = 0; i < stores.size(); i++) {
                // categoryList is built from the store's current second-level industryModels
                // before industryModels is rebuilt from the cache. For example, a model with catId
                // 7 and children 11 and 12 becomes an Industry with catId 7 and subCatId [11, 12].
                List<IndustryModel> industryModels = IndustryModel.getIndustryModelSecondList(stores.get(i).getIndustryModels());
                List<Industry> industries = new ArrayList<Industry>();
                for (IndustryModel industryModel : industryModels) {
                    Industry industry = new Industry();
                    industry.setCatId(industryModel.catId);
                    Long[] subCatId = new Long[industryModel.child.size()];
                    for (int j = 0; j < industryModel.child.size(); j++) {
                        subCatId[j] = industryModel.child.get(j).catId;
                    }
                    industry.setSubCatId(subCatId);
                    industries.add(industry);
                }
                stores.get(i).setCategoryList(industries);
                stores.get(i).setIndustryModels(new IndustryModel().getIndustryModelList(list, stores.get(i).getId()));
            }
        }
    }

    private void clear() {
        // Uses the stores and shopAuth that auth loaded just before submission.
        for (Store store : stores) {
            clearStore(store);
        }
        for (Information information : shopAuth.getImageData()) {
            informationDao.deleteByKey(information.getId());
        }
        shopAuthDao.deleteByKey(shopAuthId);
    }

    private void clearStore(Store store) {
        for (Industry industry : store.getCategoryList()) {
            // Each sub-category id is matched with the store id to find its cache row, which is
            // deleted before the store row itself.
            for (Long catId : industry.getSubCatId()) {
                IndustryParam ip = daoUtil.queryCache(catId, store.getId());
                daoUtil.deleteCacheByKey(ip.id);
            }
        }
        storeDao.deleteByKey(store.getId());
    }


}
