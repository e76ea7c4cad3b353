/*
 * Collects a contact name, contact phone and license number, posts the license number to a check
 * endpoint, and stores the outcome in a local SQLite database named "shopAuth-db". A non-empty
 * reply is shown in a license dialog. Confirming it saves the ShopAuth row with its image records
 * and then requests the shop category list, whose reply becomes Store and IndustryParam rows
 * before ShopAuthNextActivity opens. An empty reply saves a ShopAuth built only from the typed
 * fields and opens ShopAuthActivity. Both requests share mHandler, which tells replies apart by
 * URL, and createDB must run before any DAO is used.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.db.DaoMaster;
import com.galretix.business.db.DaoSession;
import com.galretix.business.db.DaoUtil;
import com.galretix.business.db.InformationDao;
import com.galretix.business.db.ShopAuthDao;
import com.galretix.business.db.StoreDao;
import com.galretix.business.model.IndustryParam;
import com.galretix.business.model.Information;
import com.galretix.business.model.ShopAuth;
import com.galretix.business.model.ShopAuthSelect;
import com.galretix.business.model.Store;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DialogLicense;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseNoActivity extends BaseActivity {
    /**
     * The three inputs are read again at save time, so edits made after the check request are what
     * get stored.
     */
    private EditText et_license_no, et_contact_phone, et_contact_name;
    private InformationDao informationDao;
    private StoreDao storeDao;
    private ShopAuthDao shopAuthDao;
    private SQLiteDatabase db; // 数据库
    private DaoMaster daoMaster; // 维护数据库相关版本
    private DaoSession daoSession; // 管理所有实体DAO对象
    /**
     * shopAuth holds the row for the logged-in phone once saved; updateDB and updateStore read its
     * id, so they need a prior save.
     */
    private ShopAuth shopAuth, requestShopAuth = new ShopAuth();
    private List<Store> stores = new ArrayList<>();
    private List<IndustryParam> industryParams = new ArrayList<>();
    private List<ShopAuthSelect> shopAuthSelects = new ArrayList<>();
    /**
     * Parsed check reply; set in the handler before the dialog shows, and read again by
     * saveShopAuth when the dialog is confirmed.
     */
    private JSONObject object = null;
    private DaoUtil daoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_license_no);
        // Registers this screen with AppManager; onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        et_license_no = (EditText) findViewById(R.id.et_license_no);
        et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        setTop();
    }

    private void setTop() {
        setTitle(getResources().getString(R.string.tv_shopauth));
        set_Tvright(getResources().getString(R.string.next));
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fields are checked in the order name, phone, license number; the first empty one
                // shows a toast and stops, so the request is sent only when all three are
                // non-empty.
                if (CommonUtil.getEdit(et_contact_name).equals("")) {
                    MyToast.showToast(LicenseNoActivity.this, "请输入联系人姓名");
                } else if (CommonUtil.getEdit(et_contact_phone).equals("")) {
                    MyToast.showToast(LicenseNoActivity.this, "请输入联系人手机号码");
                } else if (CommonUtil.getEdit(et_license_no).equals("")) {
                    MyToast.showToast(LicenseNoActivity.this, "请输入证件编号");
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("licenseNo", CommonUtil.getEdit(et_license_no));
                    // The same constant is passed as URL and tag; mHandler compares the url
                    // argument against it to route the reply.
                    new RequestTaskManager().requestDataByPost(LicenseNoActivity.this, false,
                            Constants.BUSINESSLICENSE_CHECK, Constants.BUSINESSLICENSE_CHECK,
                            params, mHandler);
                }
            }
        });
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * 创建数据库
     */
    private void createDB() {
        // Makes the setup run once, so a second check reply reuses the open database and DAOs.
        if (db != null) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "shopAuth-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        storeDao = daoSession.getStoreDao();
        shopAuthDao = daoSession.getShopAuthDao();
        informationDao = daoSession.getInformationDao();
        // IndustryParam rows go through DaoUtil rather than a DAO from this session.
        daoUtil = new DaoUtil(this);
    }

    private void updateDB() {
        // Each selected shop is written before navigating, and the new screen receives only the
        // ShopAuth id to load its data.
        for (ShopAuthSelect shopAuthSelect : shopAuthSelects) {
            updateStore(shopAuthSelect);
        }
        Intent intent = new Intent(this, ShopAuthNextActivity.class);
        intent.putExtra("shopAuthId", shopAuth.getId());
        startActivity(intent);
    }

    private void updateStore(ShopAuthSelect shopAuthSelect) {
        Store store = new Store();
        store.setShopAuthId(shopAuth.getId());
        store.setShopName(shopAuthSelect.getShopName());
        store.setShopAddress(shopAuthSelect.getShopAddress());
        store.setDoorplateNo(shopAuthSelect.getDoorplateNo());
        store.setLat(shopAuthSelect.getLat());
        store.setLon(shopAuthSelect.getLon());
        store.setShopId(shopAuthSelect.getShopId());
        // Looks up an existing Store by shopId; unique() expects at most one match.
        Store s = storeDao.queryBuilder()
                .where(StoreDao.Properties.shopId.eq(shopAuthSelect.getShopId())).unique();
        // Inserts only when no row exists, then re-reads it so s carries its database id; when a
        // row already exists, the freshly built store is not written and the old row is kept.
        if (s == null) {
            storeDao.insert(store);
            s = storeDao.queryBuilder()
                    .where(StoreDao.Properties.shopId.eq(shopAuthSelect.getShopId())).unique();
        }
        // Categories are attached to the queried row s, whose id is the storeId each IndustryParam
        // gets.
        for (ShopAuthSelect.Category category : shopAuthSelect.getCategoryList()) {
            updateIndusrty(category, s);
        }
    }

    /**
     * Each subcategory becomes one IndustryParam carrying three levels: top category as father,
     * the category as second, the subcategory as its own catId. Example: a category with two
     * subcategories, one already cached for this store, gives one insert.
     */
    private void updateIndusrty(ShopAuthSelect.Category category, Store store) {
        for (ShopAuthSelect.SubCatId subCatId : category.getSubCatId()) {
            IndustryParam industryParam = new IndustryParam();
            industryParam.storeId = store.getId();
            industryParam.catId = subCatId.getCatId();
            industryParam.catName = subCatId.getCatName();
            industryParam.fatherId = category.getTopCatId();
            industryParam.fatherName = category.getTopCatName();
            industryParam.secondId = category.getCatId();
            industryParam.secondName = category.getCatName();
            // The cache lookup by catId and store id keeps a repeated selection from inserting
            // duplicates.
            IndustryParam i = daoUtil.queryCache(industryParam.catId, store.getId());
            if (i == null) {
                daoUtil.insertInto(industryParam);
            }
        }
    }

    private void saveShopAuth() {
        try {
            // The row is keyed by the login phone from shared preferences, defaulting to an empty
            // string.
            shopAuth = new ShopAuth(null,
                    (String) SharedPreferencesUtil.getData("login_phone", ""));
            shopAuth.setLicenseNo(CommonUtil.getEdit(et_license_no));
            shopAuth.setContactsName(CommonUtil.getEdit(et_contact_name));
            shopAuth.setContactsMobile(CommonUtil.getEdit(et_contact_phone));
            // getString throws JSONException on a missing key; since nothing is written yet at
            // this point, the database is left unchanged and only the in-memory shopAuth is partly
            // filled.
            shopAuth.setLicenseName(object.getString("licenseName"));
            shopAuth.setLicenseLegalPerson(object.getString("licenseLegalPerson"));
            shopAuth.setStartLicenseTime(object.getString("startLicenseTime"));
            shopAuth.setEndLicenseTime(object.getString("endLicenseTime"));
            shopAuth.setIsEdit("0");
            // Upsert by userPhone: an existing row lends its id so update() overwrites it;
            // otherwise a new row is inserted.
            ShopAuth s = shopAuthDao.queryBuilder()
                    .where(ShopAuthDao.Properties.userPhone.eq(shopAuth.getUserPhone())).unique();
            if (s == null) {
                shopAuthDao.insert(shopAuth);
            } else {
                shopAuth.setId(s.getId());
                shopAuthDao.update(shopAuth);
            }
            // Re-read so shopAuth carries the database id used for the image rows and later for
            // the stores.
            shopAuth = shopAuthDao.queryBuilder()
                    .where(ShopAuthDao.Properties.userPhone.eq(shopAuth.getUserPhone())).unique();
            // All image records of this ShopAuth are deleted and rebuilt from imageUrls; if that
            // array is missing, the deletion has already happened and the exception leaves none.
            List<Information> list = informationDao.queryBuilder()
                    .where(InformationDao.Properties.shopAuthId.eq(shopAuth.getId())).list();
            for (Information information : list) {
                informationDao.deleteByKey(information.getId());
            }
            JSONArray array = object.getJSONArray("imageUrls");
            for (int j = 0; j < array.length(); j++) {
                // This local object shadows the field holding the whole reply.
                JSONObject object = array.getJSONObject(j);
                Information information = new Information();
                information.setDesc(object.getString("desc"));
                information.setUrl(object.getString("url"));
                information.setShopAuthId(shopAuth.getId());
                informationDao.insert(information);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object obj, String code, String url) {
            super.onSuccess(obj, code, url);
            // Check replies open the database, then branch on whether the body is empty.
            if (url.equals(Constants.BUSINESSLICENSE_CHECK)) {
                try {
                    createDB();
                    // A non-empty body is taken as a found license and is parsed into the field
                    // for later use by saveShopAuth.
                    if (!CommonUtil.isNull(obj.toString()).equals("")) {
                        object = new JSONObject(obj.toString());
                        DialogLicense dl = new DialogLicense(LicenseNoActivity.this,
                                object.getString("licenseName"),
                                object.getString("licenseLegalPerson"),
                                CommonUtil.getEdit(et_license_no),
                                object.getString("startLicenseTime"),
                                object.getString("endLicenseTime"));
                        dl.showDialog();
                        // On confirm, the ShopAuth is saved first so shopAuth has its id before
                        // the category reply reaches updateDB.
                        dl.setOnClick(new DialogLicense.OnClick() {

                            @Override
                            public void setOnClickLstener() {
                                saveShopAuth();
                                Map<String, Object> params = new HashMap<String, Object>();
                                new RequestTaskManager().requestDataByPost(LicenseNoActivity.this,
                                        false, Constants.SHOP_QUERYSHOPCATEGORY,
                                        Constants.SHOP_QUERYSHOPCATEGORY, params, mHandler);
                            }
                        });
                    } else {
                        // Empty reply: stores only the typed fields, marks isEdit as "1" and uses
                        // the same upsert by phone as saveShopAuth.
                        shopAuth = new ShopAuth(null,
                                (String) SharedPreferencesUtil.getData("login_phone", ""));
                        shopAuth.setLicenseNo(CommonUtil.getEdit(et_license_no));
                        shopAuth.setContactsName(CommonUtil.getEdit(et_contact_name));
                        shopAuth.setContactsMobile(CommonUtil.getEdit(et_contact_phone));
                        shopAuth.setIsEdit("1");
                        ShopAuth s = shopAuthDao.queryBuilder().where(
                                ShopAuthDao.Properties.userPhone.eq(shopAuth.getUserPhone()))
                                .unique();
                        if (s == null) {
                            shopAuthDao.insert(shopAuth);
                        } else {
                            shopAuth.setId(s.getId());
                            shopAuthDao.update(shopAuth);
                        }
                        Intent i = new Intent(LicenseNoActivity.this, ShopAuthActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (url.equals(Constants.SHOP_QUERYSHOPCATEGORY)) {
                try {
                    // Each array element is turned back into text and mapped by Gson to a
                    // ShopAuthSelect appended to shopAuthSelects, which updateDB walks.
                    JSONArray array = new JSONArray(obj.toString());
                    Gson gson = new Gson();
                    for (int j = 0; j < array.length(); j++) {
                        ShopAuthSelect s = new ShopAuthSelect();
                        JSONObject object = array.getJSONObject(j);
                        s = gson.fromJson(object.toString(), ShopAuthSelect.class);
                        shopAuthSelects.add(s);
                    }
                    updateDB();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Object obj, String url) {
            super.onFailure(obj, url);
            // Failures show the failure object's text as a toast.
            MyToast.showToast(LicenseNoActivity.this, obj.toString());
        }
    };
}
