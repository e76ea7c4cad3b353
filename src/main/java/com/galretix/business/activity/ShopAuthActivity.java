/*
 * Collects a shop's certification details (contact, license number, company, legal person, license
 * dates and license photo) and keeps them as a local draft in a database, keyed by the login phone
 * read from shared preferences. createDB opens the database and makes sure a ShopAuth row exists
 * for that phone; setView then reloads that row and its business-license Information row through
 * findAll and fills the form. When the license number field loses focus the number is posted for a
 * check: a non-empty reply fills the license fields from the server, replaces the stored images
 * and locks editing, while an empty reply unlocks editing. update copies the form back into the
 * row before moving to the next step, the home screen or the information screen, and before going
 * back, so later screens and visits read the same data.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.db.DaoMaster;
import com.galretix.business.db.DaoSession;
import com.galretix.business.db.InformationDao;
import com.galretix.business.db.ShopAuthDao;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.model.Information;
import com.galretix.business.model.ShopAuth;
import com.galretix.business.model.SubmitAuth;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家认证
 */
public class ShopAuthActivity extends BaseActivity implements View.OnClickListener,
        ExtendMediaPicker.OnMediaPickerListener {

    private EditText et_shopauth_contact, et_shopauth_phone, et_shopauth_code,
            et_shopauth_company, et_shopauth_legal,et_shopauth_legal_num;
    /**
     * The two date views hold already formatted date strings, which update and showView save into
     * the row exactly as displayed.
     */
    private TextView tv_shopauth_starttime, tv_shopauth_endtime, tv_shopauth_information;
    private LinearLayout ll_shopauth_information;
    private ImageView img_add_pic, img_shopauth_business_license;
    private ExtendMediaPicker mPickerImage;
    private ShopAuthDao shopAuthDao;
    private InformationDao informationDao;
    /**
     * Replaced by the row reloaded by phone in findAll and update, so the only value of the
     * previous object that is used is its userPhone.
     */
    private ShopAuth shopAuth;
    /**
     * The Information row whose desc is "营业执照" for the current shopAuth. findAll can set it to
     * null when no such row exists, which is why every reader checks for null first.
     */
    private Information information = new Information();
    /**
     * In-memory mirror of shopAuth's isEdit string: true pairs with "1" and false with "0". update
     * writes it back in that form.
     */
    private boolean isEdit = true;// 控制控件是否可编辑

    /**
     * Opened once in createDB. Both DAOs used by this screen come from this single session.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shopauth);
        AppManager.getInstance().addActivity(this);
        findViewById();
        setTop();
        createDB();
        mPickerImage = new ExtendMediaPicker(this, true);
    }

    private void findViewById() {
        et_shopauth_contact = (EditText) findViewById(R.id.et_shopauth_contact);
        et_shopauth_phone = (EditText) findViewById(R.id.et_shopauth_phone);
        et_shopauth_code = (EditText) findViewById(R.id.et_shopauth_code);
        et_shopauth_company = (EditText) findViewById(R.id.et_shopauth_company);
        et_shopauth_legal = (EditText) findViewById(R.id.et_shopauth_legal);
        et_shopauth_legal_num = (EditText) findViewById(R.id.et_shopauth_legal_num);
        tv_shopauth_starttime = (TextView) findViewById(R.id.tv_shopauth_starttime);
        tv_shopauth_endtime = (TextView) findViewById(R.id.tv_shopauth_endtime);
        tv_shopauth_information = (TextView) findViewById(R.id.tv_shopauth_information);
        ll_shopauth_information = (LinearLayout) findViewById(R.id.ll_shopauth_information);
        img_add_pic = (ImageView) findViewById(R.id.img_add_pic);
        img_shopauth_business_license = (ImageView) findViewById(R.id.img_shopauth_business_license);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Both images share this single params object, sized from the screen width. For example, a
        // 1080 px wide screen gives width 1080*2/5 = 432 and height 1080*3/10 = 324.
        params.height = CommonUtil.getWidth(ShopAuthActivity.this) * 3 / 10;
        params.width = CommonUtil.getWidth(ShopAuthActivity.this) * 2 / 5;
        params.weight = 1;
        img_shopauth_business_license.setLayoutParams(params);
        img_add_pic.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    private void setTop() {
        setTitle(getResources().getString(R.string.tv_shopauth));
        set_Tvright(getResources().getString(R.string.next));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is saved first, so that isSubmitAuth and ShopAuthNextActivity, which
                // receives only the row id, both see the current values.
                update();
                if (SubmitAuth.isSubmitAuth(ShopAuthActivity.this, shopAuth, information)) {
                    Intent in = new Intent(ShopAuthActivity.this, ShopAuthNextActivity.class);
                    in.putExtra("shopAuthId", shopAuth.getId());
                    startActivity(in);
                    startAnimActivity(true);
                }

            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the draft, opens the home screen and then asks AppManager to finish all
                // registered activities.
                update();
                Intent in = new Intent(ShopAuthActivity.this, HomeActivity.class);
                startActivity(in);
                AppManager.getInstance().finishActivityAll();
            }
        });
    }

    private void createDB() {
        // The id is left null so the database can assign one on insert. The phone defaults to ""
        // when no login phone is stored, so every lookup below is done by this phone.
        shopAuth = new ShopAuth(null, (String) SharedPreferencesUtil.getData("login_phone", ""));
        shopAuth.setIsEdit("1");
        // 创建数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "shopAuth-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // 创建DAO对象
        shopAuthDao = daoSession.getShopAuthDao();
        // Looks for the single row already stored for this phone.
        ShopAuth shopAuth1 = shopAuthDao.queryBuilder()
                .where(com.galretix.business.db.ShopAuthDao.Properties.userPhone.eq(shopAuth
                        .getUserPhone())).unique();
        // Inserts only when no row exists. When one does exist, this fresh object and its isEdit
        // "1" are discarded by findAll's reload, so a previously locked state is kept.
        if (shopAuth1 == null) {
            shopAuthDao.insert(shopAuth);
        }
        informationDao = daoSession.getInformationDao();
        // 设置控件
        setView();
    }

    private void setView() {
        findAll();

        // The date pickers and the upload button are wired only while the record is editable. The
        // license preview and the information row are always clickable, so a locked record can
        // still be viewed.
        if (shopAuth.getIsEdit().equals("1")) {
            tv_shopauth_starttime.setOnClickListener(ShopAuthActivity.this);
            tv_shopauth_endtime.setOnClickListener(ShopAuthActivity.this);
            img_add_pic.setOnClickListener(this);
            isEdit = true;
        } else {
            isEdit = false;
        }
        img_shopauth_business_license.setOnClickListener(this);
        ll_shopauth_information.setOnClickListener(this);
        et_shopauth_contact.setText(CommonUtil.isNull(shopAuth.getContactsName()));
        et_shopauth_phone.setText(CommonUtil.isNull(shopAuth.getContactsMobile()));
        et_shopauth_code.setText(CommonUtil.isNull(shopAuth.getLicenseNo()));
        CommonUtil.setEdit(et_shopauth_company, isEdit, shopAuth.getLicenseName());
        CommonUtil.setEdit(et_shopauth_legal, isEdit, shopAuth.getLicenseLegalPerson());
        // An empty stored date is shown as today's date. It is saved only later, when update or
        // showView reads it back from the view.
        if (CommonUtil.isNull(shopAuth.getStartLicenseTime()).equals("")) {
            tv_shopauth_starttime.setText(CommonUtil.getDateToString1(System.currentTimeMillis() + ""));
        } else {
            CommonUtil.setText(tv_shopauth_starttime, isEdit, shopAuth.getStartLicenseTime());
        }
        if (CommonUtil.isNull(shopAuth.getEndLicenseTime()).equals("")) {
            tv_shopauth_endtime.setText(CommonUtil.getDateToString1(System.currentTimeMillis() + ""));
        } else {
            CommonUtil.setText(tv_shopauth_endtime, isEdit, shopAuth.getEndLicenseTime());
        }

        if (information != null && !CommonUtil.isNull(information.getUrl()).equals("")) {
            CommonUtil.setImg(img_add_pic, img_shopauth_business_license, isEdit, information
                    .getUrl());
        }

        // Each time the license number field loses focus, its current text is posted to
        // BUSINESSLICENSE_CHECK. The reply is handled by mHandler and then passed to showView.
        et_shopauth_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    HashMap<String, Object> requestMap = new HashMap<String, Object>();
                    requestMap.put("licenseNo", CommonUtil.getEdit(et_shopauth_code));
                    new RequestTaskManager().requestDataByPost(ShopAuthActivity.this, false,
                            Constants.BUSINESSLICENSE_CHECK, Constants.BUSINESSLICENSE_CHECK,
                            requestMap, mHandler);
                }
            }

        });
    }

    /**
     * Routes the license-check reply to showView. Failures only reach the base handler, so the
     * form stays unchanged.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        public void onSuccess(Object result, String value, String tag) {
            super.onSuccess(result, value, tag);
            showView(result);
        }

        public void onFailure(Object result, String tag) {
            super.onFailure(result, tag);
        }
    };

    private void showView(Object result) {
        try {
            // A non-empty reply is treated as a known license: it locks the form and copies the
            // server's license fields. An empty reply unlocks the form and keeps whatever the user
            // typed.
            if (!CommonUtil.isNull(result.toString()).equals("")) {
                JSONObject object = new JSONObject(result.toString());
                isEdit = false;
                shopAuth.setIsEdit("0");
                shopAuth.setLicenseNo(CommonUtil.getEdit(et_shopauth_code));
                shopAuth.setLicenseName(object.getString("licenseName"));
                shopAuth.setLicenseLegalPerson(object.getString("licenseLegalPerson"));
                shopAuth.setStartLicenseTime(object.getString("startLicenseTime"));
                shopAuth.setEndLicenseTime(object.getString("endLicenseTime"));
                shopAuthDao.update(shopAuth);
                // All stored Information rows for this record are deleted before the server's
                // imageUrls are inserted, so each entry in the reply becomes exactly one row and
                // no stale images remain.
                List<Information> informations = informationDao.queryBuilder()
                        .where(InformationDao.Properties.shopAuthId.eq(shopAuth.getId())).list();
                for (Information information : informations) {
                    informationDao.deleteByKey(information.getId());
                }
                JSONObject jsonObject;
                JSONArray array = object.getJSONArray("imageUrls");
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    Information information = new Information();
                    information.setDesc(jsonObject.getString("desc"));
                    information.setUrl(jsonObject.getString("url"));
                    information.setShopAuthId(shopAuth.getId());
                    informationDao.insert(information);
                }
            } else {
                shopAuth.setIsEdit("1");
                shopAuth.setContactsName(CommonUtil.getEdit(et_shopauth_contact));
                shopAuth.setContactsMobile(CommonUtil.getEdit(et_shopauth_phone));
                shopAuth.setLicenseNo(CommonUtil.getEdit(et_shopauth_code));
                shopAuth.setLicenseName(CommonUtil.getEdit(et_shopauth_company));
                shopAuth.setLicenseLegalPerson(CommonUtil.getEdit(et_shopauth_legal));
                shopAuth.setStartLicenseTime(CommonUtil.getText(tv_shopauth_starttime));
                shopAuth.setEndLicenseTime(CommonUtil.getText(tv_shopauth_endtime));
                shopAuthDao.update(shopAuth);
            }
            // Runs findAll again, which re-reads both rows from the database, and then rebinds the
            // views and listeners using the new lock state.
            setView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picker so it can handle the pick it started from the upload
        // button.
        if (mPickerImage != null) {
            mPickerImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shopauth_starttime:
                showTimeDialog(tv_shopauth_starttime);
                break;
            case R.id.tv_shopauth_endtime:
                showTimeDialog(tv_shopauth_endtime);
                break;
            case R.id.img_add_pic:
                mPickerImage.setOnMediaPickerListener(ShopAuthActivity.this);
                mPickerImage.showPickerView(false, img_add_pic);
                break;
            case R.id.img_shopauth_business_license:
                // The full-screen preview opens only when a license image URL is stored. It passes
                // a one-item list under the key "data".
                if (information != null
                        && !CommonUtil.isNull(information.getUrl()).equals("")) {
                    Intent intent = new Intent(this, ImageSeeActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<ImageAndTextParam> list = new ArrayList<ImageAndTextParam>();
                    ImageAndTextParam pm = new ImageAndTextParam();
                    pm.setRecommendPic(information.getUrl());
                    list.add(pm);
                    bundle.putSerializable("data", list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
                break;
            case R.id.ll_shopauth_information:
                // The form is saved before the information screen opens. That screen receives the
                // row id and the edit flag, not the field values.
                update();
                Intent in = new Intent(ShopAuthActivity.this,
                        ShopAuthInformationAddActivity.class);
                in.putExtra("shopAuthId", shopAuth.getId());
                in.putExtra("isEdit", isEdit);
                startActivity(in);
                startAnimActivity(true);
                break;

            default:
                break;
        }
    }

    private void showTimeDialog(final TextView textView) {
        // The chosen date is written straight into the clicked view. Cancelling leaves the
        // previous text unchanged.
        DateUtils.ydData(this, textView, new DateSelectCallBack() {

            @Override
            public void setDate(String date) {
                textView.setText(date);
            }

            @Override
            public void cancle() {

            }
        });
    }

    @Override
    public void onSelectedMediaChanged(String mediaUri) {

        // Uploads the picked file with fileType "1". The progress dialog is shown here and
        // dismissed first thing in the callback, whatever the outcome.
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("filePath", mediaUri);
        requestMap.put("fileType", "1");
        showDialog1();
        UploadFileUtil.getInstance().doAsyncRequest(Constants.BUSINESSLICENSE, requestMap,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int code, String result) {
                        dismiss1();
                        // A non-zero code means the request failed, and the raw result text is
                        // shown to the user. A zero code with an empty body does nothing.
                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    // The image is shown and saved only when type is "object". The
                                    // toast below depends separately on status, so a saved image
                                    // can appear together with an error message.
                                    if (resultJson.getString("type").equals("object")) {
                                        String uploadImgUrl = resultJson.getJSONObject("data")
                                                .getString("url");
                                        ImageLoader.getInstance().displayImage(uploadImgUrl,
                                                img_shopauth_business_license,
                                                MyApplication.getImageOptions());
                                        boolean has = true;
                                        // When findAll found no license row, a new one tagged
                                        // "营业执照" is created and inserted; otherwise the existing
                                        // row's URL is updated.
                                        if (information == null) {
                                            has = false;
                                            information = new Information();
                                            information.setDesc("营业执照");
                                            information.setShopAuthId(shopAuth.getId());
                                        }
                                        information.setUrl(uploadImgUrl);
                                        if (!has) {
                                            informationDao.insert(information);
                                        } else {
                                            informationDao.update(information);
                                        }
                                    }
                                    // Status 0 shows the success toast; any other status shows the
                                    // server's msg text.
                                    String msg = resultJson.getString("msg");
                                    int status = resultJson.getInt("status");
                                    if (status == 0) {
                                        // success
                                        MyToast.showToast(ShopAuthActivity.this, "上传成功");
                                    } else {
                                        MyToast.showToast(ShopAuthActivity.this, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(ShopAuthActivity.this, result);
                        }
                    }
                });
    }

    /**
     * Reloads shopAuth by phone, then loads its Information rows. If there are none, the current
     * information object is inserted, tagged with this record's id, so the record has at least one
     * row.
     */
    private void findAll() {
        shopAuth = shopAuthDao.queryBuilder()
                .where(ShopAuthDao.Properties.userPhone.eq(shopAuth.getUserPhone())).unique();
        List<Information> informations = informationDao.queryBuilder()
                .where(InformationDao.Properties.shopAuthId.eq(shopAuth.getId())).list();
        if (informations == null || informations.size() == 0) {
            information.setShopAuthId(shopAuth.getId());
            informationDao.insert(information);
        }
        // Selects the row tagged "营业执照" for this record. It yields null when no such row exists,
        // for example when the only row is an untagged placeholder.
        information = informationDao.queryBuilder()
                .where(InformationDao.Properties.shopAuthId.eq(shopAuth.getId()))
                .where(InformationDao.Properties.desc.eq("营业执照")).unique();
    }

    /**
     * Reloads the row by phone and overwrites every form field on it, together with the lock flag
     * ("1" when editable, "0" when locked). Nothing is saved if the row is missing.
     */
    private void update() {
        shopAuth = shopAuthDao.queryBuilder()
                .where(ShopAuthDao.Properties.userPhone.eq(shopAuth.getUserPhone())).unique();
        if (shopAuth != null) {
            shopAuth.setEndLicenseTime(CommonUtil.getText(tv_shopauth_endtime));
            shopAuth.setStartLicenseTime(CommonUtil.getText(tv_shopauth_starttime));
            shopAuth.setContactsName(CommonUtil.getEdit(et_shopauth_contact));
            shopAuth.setContactsMobile(CommonUtil.getEdit(et_shopauth_phone));
            shopAuth.setLicenseNo(CommonUtil.getEdit(et_shopauth_code));
            shopAuth.setLicenseName(CommonUtil.getEdit(et_shopauth_company));
            shopAuth.setLicenseLegalPerson(CommonUtil.getEdit(et_shopauth_legal));
            if (isEdit) {
                shopAuth.setIsEdit("1");
            } else {
                shopAuth.setIsEdit("0");
            }
            shopAuthDao.update(shopAuth);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the draft before leaving. The method returns false for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            update();
            onBackPressed();
        }
        return false;
    }
}
