/*
 * Lets the user keep a list of supplementary document records (Information rows) for one shop-auth
 * id in the local greenDAO SQLite database "shopAuth-db". Every change writes to the database
 * first and then calls showView, which re-queries and builds a new adapter. The adapter calls back
 * addPic, delete and editName with a list position. addPic and editName store that position in
 * updatePosition, so the later upload callback or input result knows which record to change.
 * Leaving through the back key or the title-bar left icon is allowed only when isOk passes.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.ShopAuthInformationAddAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.db.DaoMaster;
import com.galretix.business.db.DaoSession;
import com.galretix.business.db.InformationDao;
import com.galretix.business.model.Information;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充资料
 */
public class ShopAuthInformationAddActivity extends BaseActivity implements View.OnClickListener, ExtendMediaPicker.OnMediaPickerListener {

    /**
     * Id of the parent shop-auth record, read from the intent extra "shopAuthId"; every query and
     * insert here is scoped to it.
     */
    private Long shopAuthId;

    private TextView tv_add_information;// 添加资料

    private ListView lv_information;// 资料列表

    /**
     * findAll replaces this with a new list on each query, so the adapter must be rebuilt after
     * every findAll, which showView does.
     */
    private List<Information> informations = new ArrayList<Information>();
    private ShopAuthInformationAddAdapter shopAuthInformationAddAdapter;

    private ExtendMediaPicker mPickerImage;


    private InformationDao informationDao;

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Overwritten in caeateDB by the intent extra "isEdit"; getBoolean returns false when that key
     * is absent, so the default of true only holds before then.
     */
    private boolean isEdit = true;// 是否可编辑，默认可编辑
    /**
     * Index into informations as last queried, set by addPic or editName and read back when the
     * upload or the input result arrives.
     */
    private int updatePosition = 0; // 当前修改的资料下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shopauthinformation_add);

        // Created before any result can arrive, because onActivityResult forwards every result to
        // it.
        mPickerImage = new ExtendMediaPicker(this);
        findViewById();
        setTop();
        // Runs after findViewById because showView uses tv_add_information and lv_information.
        caeateDB();
    }

    private void setTop() {
        setTitle("补充资料");
        hidebtn_right();
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOk()){
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true; the screen closes only if isOk
        // passes. For example, a record with an image url but an empty desc keeps the user here
        // with a toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOk()) {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void findViewById() {
        tv_add_information = (TextView) findViewById(R.id.tv_add_information);
        lv_information = (ListView) findViewById(R.id.lv_information);

        tv_add_information.setOnClickListener(this);
    }

    private void caeateDB() {
        // The starting intent must carry extras; getLong yields 0 when "shopAuthId" is missing.
        shopAuthId = getIntent().getExtras().getLong("shopAuthId");
        isEdit = getIntent().getExtras().getBoolean("isEdit");

        // Opens the same database name that ShopAuthNextActivity uses, so both screens share these
        // tables.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
                "shopAuth-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        informationDao = daoSession.getInformationDao();

        findAll();

        showView();
    }

    private void showView() {
        if (isEdit) {
            tv_add_information.setVisibility(View.VISIBLE);
        } else {
            tv_add_information.setVisibility(View.GONE);
        }

        findAll();

        // An editable, empty list gets one blank record so there is always a row to fill. add
        // calls showView again, and that pass finds the new row, so the recursion stops after one
        // level.
        if (informations.size() == 0 && isEdit) {
            add();
        }

        // A new adapter is needed because findAll assigned a new list object.
        shopAuthInformationAddAdapter = new ShopAuthInformationAddAdapter(
                this, informations, isEdit);
        lv_information.setAdapter(shopAuthInformationAddAdapter);
    }

    /**
     * 添加图片
     */
    public void addPic(int position) {
        updatePosition = position;
        mPickerImage.setOnMediaPickerListener(this);
        mPickerImage.showPickerView(false, tv_add_information);
    }

    /**
     * 删除
     */
    public void delete(int position) {
        // Deletes by the id of the row at that position, then re-queries. If the last row in edit
        // mode is deleted, showView inserts a fresh blank one.
        Long id = informations.get(position).getId();
        informationDao.deleteByKey(id);
        showView();
    }

    /**
     * 编辑资料
     */
    public void editName(int position) {
        updatePosition = position;
        Intent in = new Intent(this, InputActivty.class);
        in.putExtra("type", 2);
        in.putExtra("text", informations.get(position).getDesc());
        // Request code 22 is matched in onActivityResult; the current desc is sent as the starting
        // text.
        startActivityForResult(in, 22);
        startAnimActivity(true);
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_information:
                add();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectedMediaChanged(String mediaUri) {
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("filePath", mediaUri);
        requestMap.put("fileType", "1");
        // The progress dialog stays up until the upload callback dismisses it.
        showDialog1();
        UploadFileUtil.getInstance().doAsyncRequest(Constants.BUSINESSLICENSE, requestMap, new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int resultCode, String result) {
                        dismiss1();
                        // A resultCode of 0 means the request completed. Any other value shows the
                        // result text as a toast, and an empty result is ignored without a
                        // message.
                        if (resultCode == 0) {
                            if (!result.equals("")) {
                                JSONObject resultJson;
                                try {
                                    resultJson = new JSONObject(result);
                                    // The url is written to the record at updatePosition only when
                                    // type is "object". The status then chooses the toast: 0 shows
                                    // a success message, and anything else shows the server msg.
                                    // JSON errors are only logged.
                                    if (resultJson.getString("type").equals(
                                            "object")) {
                                        String uploadImgUrl = resultJson
                                                .getJSONObject("data").getString(
                                                        "url");
                                        Information information = informations.get(updatePosition);
                                        information.setUrl(uploadImgUrl);
                                        update(information);
                                    }
                                    String msg = resultJson.getString("msg");
                                    int status = resultJson.getInt("status");
                                    if (status == 0) {
                                        MyToast.showToast(ShopAuthInformationAddActivity.this,
                                                "上传成功");
                                    } else {
                                        MyToast.showToast(ShopAuthInformationAddActivity.this,
                                                msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(ShopAuthInformationAddActivity.this, result);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPickerImage != null) {
            // Every result goes to the picker whatever its request code. The name result is
            // handled separately below by code 22.
            mPickerImage.onActivityResult(requestCode, resultCode, data);
        }

        // 资料名称
        if (requestCode == 22
                && resultCode == RESULT_OK) {
            Information information = informations.get(updatePosition);
            // The edited text comes back in the "result" extra.
            information.setDesc(data.getStringExtra("result"));
            update(information);
        }

    }

    private void add() {
        // Inserts a new row built for this shopAuthId, then refreshes through showView.
        informationDao.insert(Information.getInformation(shopAuthId));
        showView();
    }

    private void update(Information information) {
        informationDao.update(information);
        showView();
    }

    private void findAll() {
        // shopAuthId is compared as a string, and rows whose desc is exactly "营业执照" are left out
        // of this list.
        informations = informationDao.queryBuilder()
                .where(InformationDao.Properties.shopAuthId.eq(shopAuthId+""))
                .where(InformationDao.Properties.desc.notEq("营业执照")).list();
    }

    /**
     * 判断是否填写完全
     */
    private boolean isOk() {
        // Re-queries so validation sees the stored state. A record fails only when its url is
        // non-empty and its desc is empty, both read through CommonUtil.isNull; records without an
        // image pass even with no name. The first failure shows a toast and stops the loop.
        findAll();

        boolean valid = true;
        for (Information information : informations) {
            if (!CommonUtil.isNull(information.getUrl()).equals("")
                    && CommonUtil.isNull(information.getDesc()).equals("")) {
                MyToast.showToast(this, "请输入补充证照名");
                valid = false;
                break;
            }
        }
        return valid;
    }
}
