/*
 * Screen for adding a time-limited coupon, or for editing one passed in the intent under "bean".
 * onCreate binds the views, fills the list of coupon-way labels and copies the bean's values into
 * the form. It then limits both amount fields with CashierInputFilter and makes this activity the
 * listener for all taps. Taps pick dates, choose the way (index 0 or 1 into listSelWay, kept in
 * bonusType), toggle the open switch (isOpen and flag change together) and submit. On submit,
 * check copies the form into the string fields and validates it. updateOrAdd then posts those
 * fields to the add endpoint when bean is null, or to the update endpoint with the bean's id
 * otherwise.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.UpdateEventType;
import com.galretix.business.model.Coupons;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CashierInputFilter;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DateSelectCallBack;
import com.galretix.business.util.DateUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时优惠券设置（添加或编辑）
 */
public class CouponsSettingsActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_coupons_settings_sel_startDate)
    TextView tvCouponsSettingsSelStartDate;
    @Bind(R.id.rl_coupons_settings_sel_startDate)
    RelativeLayout rlCouponsSettingsSelStartDate;
    @Bind(R.id.tv_coupons_settings_sel_endDate)
    TextView tvCouponsSettingsSelEndDate;
    @Bind(R.id.rl_coupons_settings_sel_endDate)
    RelativeLayout rlCouponsSettingsSelEndDate;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.et_bigAmounnt)
    EditText etBigAmounnt;
    @Bind(R.id.et_amount)
    EditText etAmount;
    @Bind(R.id.tv_coupons_settings_couponWay)
    TextView tvCouponsSettingsCouponWay;

    @Bind(R.id.iv_coupons_settings_switch_isopen)
    ImageView ivCouponsSettingsSwitchIsopen;
    @Bind(R.id.btn_coupons_settings_ok)
    SpecialButton btnCouponsSettingsOk;
    @Bind(R.id.bt_dj)
    Button btDj;
    @Bind(R.id.bt_mj)
    Button btMj;

    /**
     * Goes with flag for the switch icon: true pairs with flag 1 and false with flag 0, and
     * toggleOpen keeps the two in step.
     */
    private boolean isOpen = false;


    /**
     * Labels for the coupon way, indexed by bonusType: 0 gives the first entry and 1 the second.
     */
    private List<String> listSelWay;
     /**
      * Coupon being edited, or null when adding; on submit this decides between ADD_COUPON and
      * UPDATE_COUPON.
      */
     Coupons.ResultEntity bean;
     /**
      * This field and the four after it are filled by check and sent by updateOrAdd, so they hold
      * the form's values from the latest submit.
      */
     String startDate;
     String endDate;
     String bonusName;
     String minAmount;
     String discountAmount;
     /**
      * Sent as the coupon's flag; it starts at 0 when adding and is taken from the bean when
      * editing.
      */
     int flag;
    /**
     * Index of the chosen way, 0 by default; the two way buttons set it to 0 or 1.
     */
    int bonusType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_coupons_settings);

        // Binding must come after setContentLayout so the views exist, and before every step
        // below, since they all use bound fields.
        ButterKnife.bind(this);
        bean = (Coupons.ResultEntity) getIntent().getSerializableExtra("bean");
        initTitleBar();
        // Must run before initData, which indexes listSelWay with the bean's bonus type.
        initCouponWayData();
        initData();
        // The same filter array is applied to both amount fields.
        InputFilter[] inputFilter = {new CashierInputFilter()};
        etBigAmounnt.setFilters(inputFilter);
        etAmount.setFilters(inputFilter);
        // Listeners are attached last, so taps are handled only after the form has been filled.
        initListener();
    }

    /**
     * Copies the bean into the form. Each text is set only when the bean's value is non-empty, so
     * an empty value leaves the layout's default text in place.
     */
    private void initData() {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getStartDate())) {
                tvCouponsSettingsSelStartDate.setText(bean.getStartDate());
            }
            if (!TextUtils.isEmpty(bean.getEndDate())) {
                tvCouponsSettingsSelEndDate.setText(bean.getEndDate());
            }
            if (!TextUtils.isEmpty(bean.getBonusName())) {
                etDesc.setText(bean.getBonusName());
            }
            if (!TextUtils.isEmpty(bean.getMinAmount())) {
                etBigAmounnt.setText(bean.getMinAmount());
            }
            if (!TextUtils.isEmpty(bean.getDiscountAmount())) {
                etAmount.setText(bean.getDiscountAmount());
            }
            // The bean's bonus type indexes the two-entry list directly, so it must be 0 or 1
            // here; the label then shows the stored way.
            if (!TextUtils.isEmpty(listSelWay.get(bean.getBonusType()))) {
                bonusType = bean.getBonusType();
                tvCouponsSettingsCouponWay.setText(listSelWay.get(bean.getBonusType()));
            }

            // Type 1 highlights the second button. Any other value takes the else branch, which
            // sets bonusType to 0 and highlights the first.
            if (bean.getBonusType()==1){
                bonusType = 1;
                btDj.setBackgroundResource(R.drawable.bg_btn_grey);
                btDj.setTextColor(getResources().getColor(R.color.tv_color3));

                btMj.setBackgroundResource(R.drawable.bg_btn_blue);
                btMj.setTextColor(getResources().getColor(R.color.tv_order_blue));
            }else {
                bonusType = 0;
                btDj.setBackgroundResource(R.drawable.bg_btn_blue);
                btDj.setTextColor(getResources().getColor(R.color.tv_order_blue));

                btMj.setBackgroundResource(R.drawable.bg_btn_grey);
                btMj.setTextColor(getResources().getColor(R.color.tv_color3));
            }

            // Any non-zero flag counts as open. For example, 2 shows the on icon, and flag keeps
            // the value 2 until the switch is tapped.
            flag = bean.getFlag();
            if (flag == 0) {
                isOpen = false;
                ivCouponsSettingsSwitchIsopen.setImageResource(R.drawable.ic_switch_comment_off);
            } else {
                isOpen = true;
                ivCouponsSettingsSwitchIsopen.setImageResource(R.drawable.ic_switch_comment_on);

            }

        }
    }


    /**
     * Reads every input into the fields that updateOrAdd sends, trimming each one. It then checks
     * them in order and shows a toast for the first failure only, returning true only when every
     * check passes.
     */
    private boolean check() {
        boolean result = false;
        startDate = tvCouponsSettingsSelStartDate.getText().toString().trim();
        endDate = tvCouponsSettingsSelEndDate.getText().toString().trim();
        bonusName = etDesc.getText().toString().trim();
        minAmount = etBigAmounnt.getText().toString().trim();
        discountAmount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(this, "请选择开始日期", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(endDate)) {
            Toast.makeText(this, "请选择结束日期", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(bonusName)) {
            Toast.makeText(this, "请输入描述信息", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(minAmount)) {
            Toast.makeText(this, "请输入下限金额", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(discountAmount)) {
            Toast.makeText(this, "请输入优惠金额", Toast.LENGTH_LONG).show();
        } else if (bonusType == -1) {
            Toast.makeText(this, "请选择优惠方式", Toast.LENGTH_LONG).show();
        } else {
            // An amount that ends in a decimal point, such as "12.", is refused; "12.5" passes
            // because only the last character is tested.
            String amounnt = etBigAmounnt.getText().toString().trim();
            if (amounnt.length() > 0 && ".".equals(amounnt.substring(amounnt.length() - 1,
                    amounnt.length()))) {
                MyToast.showToast(CouponsSettingsActivity.this, "优惠下线金额最后一位不能为小数点");
            } else {
                // Repeats the same last-character test on the discount amount, read again from its
                // field.
                amounnt = etAmount.getText().toString().trim();
                if (amounnt.length() > 0 && ".".equals(amounnt.substring(amounnt.length() - 1,
                        amounnt.length()))) {
                    MyToast.showToast(CouponsSettingsActivity.this, "优惠金额最后一位不能为小数点");
                }else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 添加or更新
     *
     * @param isAdd
     */
    private void updateOrAdd(boolean isAdd) {
        // Every value is sent as text: bonusType and flag are turned into strings, so 1 becomes
        // "1".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("bonusName", bonusName);
        params.put("minAmount", minAmount);
        params.put("discountAmount", discountAmount);
        params.put("bonusType", bonusType + "");
        params.put("flag", flag + "");
        // Only an update names the coupon, using the bean's id, so bean must be non-null whenever
        // isAdd is false.
        if (!isAdd) {
            params.put("bonusId", bean.getBonusId() + "");
        }

        // The dialog shown here is dismissed first thing in the callback, whatever the outcome.
        dialog1.show();
        // 网络请求提交数据
        AsyncRequestUtil.getInstance(this).doAsyncRequest(isAdd ? Constants.ADD_COUPON : Constants.UPDATE_COUPON,
                params, new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int type, String response) {
                        dialog1.dismiss();

                        // A type of 0 leads to parsing the response; any other type shows the
                        // response text itself as the toast.
                        if (type == 0) {
                            // An empty body is ignored: no toast appears and the screen stays
                            // open.
                            if (!response.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(response);
                                    String msg = resultJson.optString("msg");
                                    // getInt throws when status is absent or not a number; that
                                    // case lands in the catch and the user is told the result is unknown.
                                    int status = resultJson.getInt("status");
                                    resultJson.optString("type");
                                    // Status 0 counts as success. The toast shows the data field,
                                    // an UpdateEventType with "2" is posted on the default
                                    // EventBus, and the screen closes with a slide animation. Any
                                    // other status shows msg and leaves the form open.
                                    if (status == 0) {
                                        MyToast.showToast(getApplicationContext(), resultJson.optString("data"));
                                        EventBus.getDefault().post(new UpdateEventType("2", ""));
                                        finish();
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                                    } else {
                                        MyToast.showToast(getApplicationContext(), msg);

                                    }
                                } catch (JSONException e) {
                                    // A malformed response is logged and reported, and the screen
                                    // stays open.
                                    e.printStackTrace();
                                    MyToast.showToast(getApplicationContext(), "提交结果未知，请刷新后确认");
                                }
                            }


                        } else {
                            MyToast.showToast(getApplicationContext(), response);
                        }

                    }
                });
    }

    private void initTitleBar() {
        setTitle("限时优惠");
        hidebtn_right();
    }

    /**
     * Does nothing; initTitleBar hides the right button.
     */
    @Override
    public void rightNavClick() {
    }

    private void initListener() {
        rlCouponsSettingsSelStartDate.setOnClickListener(this);
        rlCouponsSettingsSelEndDate.setOnClickListener(this);
        ivCouponsSettingsSwitchIsopen.setOnClickListener(this);
        btnCouponsSettingsOk.setOnClickListener(this);
        btDj.setOnClickListener(this);
        btMj.setOnClickListener(this);


    }

    /**
     * Flips the switch and keeps isOpen, flag and the icon in agreement: open sets flag to 1,
     * closed sets it to 0.
     */
    private void toggleOpen() {
        if (isOpen) {
            isOpen = false;
            flag = 0;
            ivCouponsSettingsSwitchIsopen.setImageResource(R.drawable.ic_switch_comment_off);
        } else {
            isOpen = true;
            flag = 1;
            ivCouponsSettingsSwitchIsopen.setImageResource(R.drawable.ic_switch_comment_on);
        }
    }


    /**
     * Adds the labels in the index order that bonusType uses, then shows the first label as the
     * default way.
     */
    private void initCouponWayData() {
        listSelWay = new ArrayList<>();
        listSelWay.add("单减");
        listSelWay.add("满减");
        tvCouponsSettingsCouponWay.setText(listSelWay.get(0));


    }

    /**
     * One handler serves every listener set in initListener, choosing a branch by the tapped
     * view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_coupons_settings_sel_startDate:
                // The picker's callback calls CommonUtil.getStartVSEndTime on both date views.
                // When it returns true the chosen date is kept; otherwise the start date is
                // cleared.
                DateUtils.ChooseDataHourMinute(this, tvCouponsSettingsSelStartDate,
                        new DateSelectCallBack() {
                            @Override
                            public void setDate(String date) {
                                if (CommonUtil.getStartVSEndTime(CouponsSettingsActivity.this,
                                        tvCouponsSettingsSelStartDate, tvCouponsSettingsSelEndDate)) {
                                    tvCouponsSettingsSelStartDate.setText(date);
                                } else {
                                    tvCouponsSettingsSelStartDate.setText("");
                                }
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                break;
            case R.id.rl_coupons_settings_sel_endDate:
                // Same flow for the end date: the date is kept when the check passes and cleared
                // otherwise.
                DateUtils.ChooseDataHourMinute(this, tvCouponsSettingsSelEndDate,
                        new DateSelectCallBack() {
                            @Override
                            public void setDate(String date) {
                                if (CommonUtil.getStartVSEndTime(CouponsSettingsActivity.this,
                                        tvCouponsSettingsSelStartDate, tvCouponsSettingsSelEndDate)) {
                                    tvCouponsSettingsSelEndDate.setText(date);
                                } else {
                                    tvCouponsSettingsSelEndDate.setText("");
                                }
                            }

                            @Override
                            public void cancle() {

                            }
                        });

                break;

            // Way 0 updates the label and highlights this button blue while the other turns grey,
            // the same look initData gives a stored type 0.
            case R.id.bt_dj:
                bonusType = 0;
                tvCouponsSettingsCouponWay.setText(listSelWay.get(bonusType));
                btDj.setBackgroundResource(R.drawable.bg_btn_blue);
                btDj.setTextColor(getResources().getColor(R.color.tv_order_blue));

                btMj.setBackgroundResource(R.drawable.bg_btn_grey);
                btMj.setTextColor(getResources().getColor(R.color.tv_color3));


                break;

            // Way 1 does the reverse: the second button is highlighted and the first is greyed.
            case R.id.bt_mj:
                bonusType = 1;
                tvCouponsSettingsCouponWay.setText(listSelWay.get(bonusType));
                btDj.setBackgroundResource(R.drawable.bg_btn_grey);
                btDj.setTextColor(getResources().getColor(R.color.tv_color3));

                btMj.setBackgroundResource(R.drawable.bg_btn_blue);
                btMj.setTextColor(getResources().getColor(R.color.tv_order_blue));

                break;
            case R.id.iv_coupons_settings_switch_isopen:
                toggleOpen();
                break;
            // Nothing is sent unless check passes; a null bean means adding, any other bean means
            // updating.
            case R.id.btn_coupons_settings_ok:
                if (check()) {
                    if (bean == null) {
                        updateOrAdd(true);
                    } else {
                        updateOrAdd(false);

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void leftNavClick() {
        // The title bar's back button takes the same path as the hardware back key.
        onBackPressed();
    }

    /**
     * 硬件物理键返回处理
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the screen does not close here; going back is left to
        // backRemind.
        backRemind();
    }

}
