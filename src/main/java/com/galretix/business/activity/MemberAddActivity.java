/*
 * Adds a new shop member or edits an existing one through a form, depending on the "type" extra (1
 * means add; any other value means edit). onCreate reads the extras, then findViewById binds the
 * views and setView fills them, then setOnClick wires the listeners, then loadRegions fetches the
 * province/city/district data the area dialog needs. save validates the form, builds one parameter
 * map, and posts it as a single JSON field to the add or update endpoint. On success it broadcasts
 * a MemberEvent on EventBus, and for type 3 it hands the edited member back to
 * MemberDetailActivity with result code 3.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.MemberEvent;
import com.galretix.business.model.Member;
import com.galretix.business.model.RegionModel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.util.DialogCity;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员添加界面
 */

public class MemberAddActivity extends BaseActivity implements View.OnClickListener {

    private SpecialButton btn_confirm;
    private RadioGroup rg_sex;
    private RadioButton rb_men, rb_women;
    private EditText et_client_name, et_client_num, et_client_code, et_client_tel,
            et_client_email, et_client_address;
    private TextView tv_endTime, tv_startTime, tv_client_age, tv_city;
    /**
     * Gender sent to the server: 0 for women, 1 for men, kept in step with the radio group.
     */
    private int sex = 0;
    /**
     * Group-buy switch state, 0 (off) or 1 (on), toggled by img_check_pthy and sent as "type" in
     * the request.
     */
    private int isType = 0;
    private ImageView img_check_pthy;
    /**
     * Screen mode: 1 adds a member; any other value edits the member passed in the intent.
     */
    private int type = 1;// 1是添加
    /**
     * Starts as an empty Member so add mode has an object to use; edit mode replaces it in
     * onCreate.
     */
    private Member member = new Member();
    /**
     * Stays null until the regions request succeeds; the area picker checks it before opening.
     */
    private RegionModel regionModel;
    /**
     * Area names shown in tv_city. They are kept separately so save can send them without parsing
     * the label.
     */
    private String provinceName, cityName, areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_memberadd);

        // The extra is read before findViewById, because setView branches on type while filling
        // the form.
        type = getIntent().getExtras().getInt("type");
        if (type !=1) {
            member = (Member) getIntent().getSerializableExtra("member");
        }
        findViewById();
        setOnClick();
        loadRegions();
    }

    /**
     * 加载省市数据
     */
    private void loadRegions() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        new RequestTaskManager().requestDataByPost(this, Constants.WEB_REGIONS,
                "web_regions", requestParams, new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);
                        try {
                            JSONObject resultJson = new JSONObject(result.toString());
                            regionModel = new RegionModel(resultJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        super.onFailure(result);
                    }
                });
    }

    private void findViewById() {
        et_client_name = (EditText) findViewById(R.id.et_client_name);
        et_client_num = (EditText) findViewById(R.id.et_client_num);
        et_client_code = (EditText) findViewById(R.id.et_client_code);
        tv_client_age = (TextView) findViewById(R.id.tv_client_age);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        et_client_tel = (EditText) findViewById(R.id.et_client_tel);
        et_client_email = (EditText) findViewById(R.id.et_client_email);
        et_client_address = (EditText) findViewById(R.id.et_client_address);

        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rb_men = (RadioButton) findViewById(R.id.rb_men);
        rb_women = (RadioButton) findViewById(R.id.rb_women);
        btn_confirm = (SpecialButton) findViewById(R.id.btn_confirm);
        img_check_pthy = (ImageView) findViewById(R.id.img_check_pthy);

        setView();
    }

    private void setView() {
        hidebtn_right();
        if (type==1) {
            setTitle("添加会员");
            rb_women.setChecked(true);
        } else {
            setTitle("修改会员");
            //会员姓名
            et_client_name.setText(CommonUtil.isNull(member.getUserName()));
            //会员身份证
            et_client_num.setText(CommonUtil.isNull(member.getCardId()));
            //本店用户号
            et_client_code.setText(CommonUtil.isNull(member.getShopUserCode()));
            et_client_code.setEnabled(false);
            //年龄
            if (CommonUtil.isNull(member.getBirthday()).length()>=10){
                tv_client_age.setText(CommonUtil.isNull(member.getBirthday().substring(0,10)));
            }else{
                tv_client_age.setText(CommonUtil.isNull(member.getBirthday()));
            }
            //性别
            if (CommonUtil.isNull(member.getSex()).equals("0")){
                rb_women.setChecked(true);
            }else if (CommonUtil.isNull(member.getSex()).equals("1")){
                rb_men.setChecked(true);
                sex = 1;
            }else{
                rb_women.setChecked(true);
            }
            //手机号
            et_client_tel.setText(CommonUtil.isNull(member.getMobile()));
            //email
            et_client_email.setText(CommonUtil.isNull(member.getEmail()));
            //省市县
            provinceName=member.getProvince();
            cityName=member.getCity();
            areaName=member.getDistrict();
            tv_city.setText(CommonUtil.getAddress(member.getProvince(),member.getCity(),member.getDistrict()));
            //address
            et_client_address.setText(CommonUtil.isNull(member.getAddress()));
            //生效日期
            if (CommonUtil.isNull(member.getValidStarttime()).equals("")){
                tv_startTime.setText(CommonUtil.getDateToString1(""+System.currentTimeMillis()));
            }else {
                tv_startTime.setText(CommonUtil.isNull(member.getValidStarttime()));
            }
            //失效日期
            if (CommonUtil.isNull(member.getValidEndtime()).equals("")){
                tv_endTime.setText("2099-12-31");
            }else {
                tv_endTime.setText(CommonUtil.isNull(member.getValidEndtime()));
            }
            //是否可拼团
            if (CommonUtil.isNull(member.getType()).equals("")){
                isType=0;
            }else{
                // A non-numeric type string makes Integer.valueOf throw NumberFormatException.
                isType=Integer.valueOf(member.getType());
            }
            // Only 0 shows the off icon; every other value shows the on icon.
            if (isType==0){
                img_check_pthy.setImageResource(R.drawable.ic_switch_comment_off);
            }else{
                img_check_pthy.setImageResource(R.drawable.ic_switch_comment_on);
            }
        }
            
    }

    private void setOnClick() {
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to the numeric sex value that save and
                // updateMember send.
                if (checkedId == rb_men.getId()) {
                    sex = 1;
                } else if (checkedId == rb_women.getId()) {
                    sex = 0;
                }

            }
        });
        btn_confirm.setOnClickListener(this);
        tv_client_age.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        img_check_pthy.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
    }

    @Override
    public void rightNavClick() {
    }

    @Override
    public void leftNavClick() {
        onBackPressed();
    }
    
    /** 选择日期：年月日
     * @param tv
     */
    private void showTimeDialog(final TextView tv){
        // The picker is given the TextView itself; the callbacks here do nothing with the date or
        // a cancel.
        DateUtils.ydData(this, tv, new DateSelectCallBack() {
            
            @Override
            public void setDate(String date) {
                
            }
            @Override
            public void cancle() {
                
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:    // 保存会员
                save();
                break;
            case R.id.tv_startTime:// 生效日期
                showTimeDialog(tv_startTime);
                break;
            case R.id.tv_endTime:// 失效日期
                showTimeDialog(tv_endTime);
                break;
            case R.id.tv_client_age:// 选择日期
                DateUtils.ydData(this,tv_client_age,new DateSelectCallBack() {
                    
                    @Override
                    public void setDate(String date) {
                        
                    }

                    @Override
                    public void cancle() {
                        
                    }
                });
                break;
            case R.id.img_check_pthy://是否可以拼团
                // Flips between 0 and 1 and swaps the icon to match.
                if (isType==0){
                    img_check_pthy.setImageResource(R.drawable.ic_switch_comment_on);
                    isType=1;
                }else{
                    img_check_pthy.setImageResource(R.drawable.ic_switch_comment_off);
                    isType=0;
                }
                break;
            case R.id.tv_city:// 选择地区 
                // The region data has not arrived yet, for example because the request is still
                // pending or failed. The request is sent again and the tap is dropped, so the user
                // must tap again to open the dialog.
                if (regionModel == null) {
                    loadRegions();
                    return;
                }
                DialogCity dialogCity = new DialogCity(this, regionModel,tv_city);
                dialogCity.showDialog();
                dialogCity.setOnClickListance(new DialogCity.OnClick() {
                    //获取选中的省市区名称
                    @Override
                    public void setOnClick(String province_key, String city_key, String district_key) {
                        provinceName=province_key;
                        cityName=city_key;
                        areaName=district_key;
                        tv_city.setText(CommonUtil.getAddress(province_key,city_key,district_key));
                        dialogCity.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void save() {
            // Checks run in order and only the first failure shows a toast: empty name, then a bad
            // mobile number, then an email that is filled in but invalid. The email field may be
            // left empty.
            if (CommonUtil.getEdit(et_client_name).equals("")){
                MyToast.showToast(this, "请输入会员姓名");
            }else if (!CommonUtil.isMobile(CommonUtil.getEdit(et_client_tel))) {
                MyToast.showToast(this, "请输入正确的手机号码格式");
                }else if (!CommonUtil.getEdit(et_client_email).equals("") && !CommonUtil.isEmail(CommonUtil.getEdit(et_client_email))) {
                MyToast.showToast(this, "请输入正确的邮箱格式");
            } else {
                HashMap<String, Object> params = new HashMap<String, Object>();
                String url, tag;
                // The mode picks both the endpoint and the request tag. Edit mode also sends the
                // member's userId and id so the server knows which record to update.
                if (type == 1) {
                    url = Constants.SAVESHOPMEMBERS;
                    tag = "saveshopmembers";
                } else {
                    url = Constants.UPDATESHOPMEMBERS;
                    tag = "updateshopmembers";
                    params.put("userId", member.getUserId());
                    params.put("id", member.getId());
                    // Copies the form into member before the request, so the object returned to
                    // the detail screen holds the edited values.
                    updateMember();
                }
                params.put("shopId", Constants.loginConfig.getShopId());
                params.put("mobile", CommonUtil.getEdit(et_client_tel));
                params.put("email", CommonUtil.getEdit(et_client_email));
                params.put("userName", CommonUtil.getEdit(et_client_name));
                params.put("sex", "" + sex);
                params.put("cardId", CommonUtil.getEdit(et_client_num));
                params.put("birthday", CommonUtil.getText(tv_client_age));
                params.put("province", provinceName);
                params.put("city", cityName);
                params.put("district", areaName);
                params.put("address", CommonUtil.getEdit(et_client_address));
                params.put("shopUserCode", CommonUtil.getEdit(et_client_code));
                // Sent as an int, while the other fields are strings.
                params.put("type", isType);
                // The displayed dates are converted with CommonUtil.getStringToDate, and the
                // result is sent as a string.
                params.put("validEndtime", ""+(CommonUtil.getStringToDate(CommonUtil.getText(tv_endTime))));
                params.put("validStarttime", ""+CommonUtil.getStringToDate(CommonUtil.getText(tv_startTime)));

                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                // The server receives the whole parameter map as one JSON string under the key
                // "json".
                paramsMap.put("json", GsonUtils.mapToJson(params));

                new RequestTaskManager().requestDataByPost(this, true, url, tag,
                        paramsMap, new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);
                        Log.d("saveshopmembers：",result.toString());
                        MyToast.showToast(MemberAddActivity.this, result.toString());
                        // Posted on every success so that any EventBus subscribers can refresh
                        // their member data.
                        EventBus.getDefault().post(new MemberEvent());
                        // Only type 3, the value MemberDetailActivity sends, returns the updated
                        // member with result code 3. Any other edit type closes without a result.
                        if (type ==3){
                            Intent in = new Intent(MemberAddActivity.this,MemberDetailActivity.class);
                            in.putExtra("member",member);
                            setResult(3,in);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Object result) {
                        super.onFailure(result);
                        MyToast.showToast(MemberAddActivity.this, result.toString());
                    }
                });


            }

    }

    private void updateMember() {
        // Fields are written back in the formats the detail screen reads: sex and type as strings,
        // and dates as the displayed text. shopUserCode is not copied because its field is
        // disabled in edit mode.
        member.setAddress(CommonUtil.getEdit(et_client_address));
        member.setMobile(CommonUtil.getEdit(et_client_tel));
        member.setBirthday(CommonUtil.getText(tv_client_age));
        member.setEmail(CommonUtil.getEdit(et_client_email));
        member.setUserName(CommonUtil.getEdit(et_client_name));
        member.setSex(""+sex);
        member.setCardId(CommonUtil.getEdit(et_client_num));
        member.setProvince(provinceName);
        member.setCity(cityName);
        member.setDistrict(areaName);
        member.setValidStarttime(CommonUtil.getText(tv_startTime));
        member.setValidEndtime(CommonUtil.getText(tv_endTime));
        member.setType(""+isType);
    }

    @Override
    public void onBackPressed() {
        // leftNavClick also calls onBackPressed, so both the hardware back key and the top-left
        // button go through backRemind.
        backRemind();
    }


}
