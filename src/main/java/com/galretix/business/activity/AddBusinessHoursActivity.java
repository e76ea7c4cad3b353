/*
 * Lets the user edit the business hours held in a BusinessWeekList received under the "weeks"
 * intent extra: an open switch, an all-day switch, seven weekday checkboxes and a start and end
 * time. onCreate reads the extra, binds the views and copies the saved state onto them. Only after
 * that does it attach the listeners, so each later user change writes straight back into
 * businessWeekList or its day entries. Times are picked through a DialogAxis. Saving checks that
 * both times and a weekday are set, stores the times, and returns the list under "weeks" with
 * result code 1.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.model.BusinessWeek;
import com.galretix.business.model.BusinessWeekList;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DialogAxis;
import com.galretix.business.view.MyGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessHoursActivity extends BaseActivity implements
        View.OnClickListener
         {

    private TextView tv_begin_time1, tv_end_time1;
    private Button btn_clean1;
    private Boolean isUse = false;
    /**
     * The seven weekday checkboxes in order, so index i here pairs with entry i of weeks when the
     * saved choices are restored.
     */
    private List<CheckBox> mListCb;
    private CheckBox cb_is_open, cb_all_day, cb_choose1, cb_choose2,
            cb_choose3, cb_choose4, cb_choose5, cb_choose6, cb_choose7;

    private TextView tv_all_day;
    private LinearLayout ll_hours;
    MyGridView my_grid_view;

    // 构造营业周

    private BusinessWeekList businessWeekList;
    /**
     * Filled from businessWeekList.getWeeks() in getWeeks. The weekday listeners write into its
     * entries by fixed index 0 to 6, so it is expected to hold seven days in the same order as
     * mListCb.
     */
    private List<BusinessWeek> weeks = new ArrayList<BusinessWeek>();

    private SpecialButton btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_business_hours);
        setTitle(getResources()
                .getString(R.string.input_hint_business_hours));
        // Must run before findViewById, because findViewById ends by calling initData, which reads
        // businessWeekList and weeks.
        getWeeks();
        findViewById();
        set_Tvright("保存");
        hidebtn_right();
    }

    private void getWeeks() {
        // Cleared first so that a repeated call does not append the days a second time.
        weeks.clear();
        businessWeekList = (BusinessWeekList) getIntent().getSerializableExtra(
                "weeks");

        weeks.addAll(businessWeekList.getWeeks());
    }

    /**
     * Runs while no listeners are attached yet, so restoring the state fires none of them:
     * setAddUpdate is not called, and tv_all_day keeps its text from the layout.
     */
    private void initData() {
        if (businessWeekList != null) {
            cb_all_day.setChecked(businessWeekList.isallday());

            if (businessWeekList.isallday()) {
                ll_hours.setVisibility(View.GONE);
            } else {
                ll_hours.setVisibility(View.VISIBLE);
            }

            cb_is_open.setChecked(businessWeekList.isCheck());

            tv_begin_time1.setText(businessWeekList.getBusinessStartTime());
            tv_end_time1.setText(businessWeekList.getBusinessEndTime());

            // Loops over weeks, so it relies on weeks having no more than seven entries; with
            // fewer, the remaining boxes keep their layout state.
            for (int i = 0; i < weeks.size(); i++) {
                mListCb.get(i).setChecked(weeks.get(i).isChoice());
            }

        }
    }




    private void findViewById() {
        my_grid_view = (MyGridView) findViewById(R.id.my_grid_view);
        cb_is_open = (CheckBox) findViewById(R.id.cb_is_open);
        cb_all_day = (CheckBox) findViewById(R.id.cb_all_day);
        cb_choose1 = (CheckBox) findViewById(R.id.cb_choose1);
        cb_choose2 = (CheckBox) findViewById(R.id.cb_choose2);
        cb_choose3 = (CheckBox) findViewById(R.id.cb_choose3);
        cb_choose4 = (CheckBox) findViewById(R.id.cb_choose4);
        cb_choose5 = (CheckBox) findViewById(R.id.cb_choose5);
        cb_choose6 = (CheckBox) findViewById(R.id.cb_choose6);
        cb_choose7 = (CheckBox) findViewById(R.id.cb_choose7);

        // Built in weekday order so that initData can set the boxes by the same index as weeks.
        mListCb = new ArrayList<>();
        mListCb.add(cb_choose1);
        mListCb.add(cb_choose2);
        mListCb.add(cb_choose3);
        mListCb.add(cb_choose4);
        mListCb.add(cb_choose5);
        mListCb.add(cb_choose6);
        mListCb.add(cb_choose7);

        ll_hours = (LinearLayout) findViewById(R.id.ll_hours);
        tv_all_day = (TextView) findViewById(R.id.tv_all_day);
        tv_begin_time1 = (TextView) findViewById(R.id.et_begin_time1);
        tv_end_time1 = (TextView) findViewById(R.id.et_end_time1);
        btn_clean1 = (Button) findViewById(R.id.btn_clean1);

        btn_save = (SpecialButton) findViewById(R.id.btn_save);

        // Called after every view is found but before any listener is set, so the restored state
        // is not treated as a user change.
        initData();

        tv_begin_time1.setOnClickListener(this);
        tv_end_time1.setOnClickListener(this);
        btn_clean1.setOnClickListener(this);

        btn_save.setOnClickListener(this);

        // Each weekday listener writes the new state into the day at its fixed index; the
        // listeners for boxes three to seven also call setAddUpdate(1).
        cb_choose1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null)
                    weeks.get(0).setIsChoice(isChecked);
            }
        });

        cb_choose2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null)
                    weeks.get(1).setIsChoice(isChecked);

            }
        });

        cb_choose3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null) {
                    weeks.get(2).setIsChoice(isChecked);
                    businessWeekList.setAddUpdate(1);
                }
            }
        });

        cb_choose4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null) {
                    weeks.get(3).setIsChoice(isChecked);
                    businessWeekList.setAddUpdate(1);
                }
            }
        });
        cb_choose5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null) {
                    weeks.get(4).setIsChoice(isChecked);
                    businessWeekList.setAddUpdate(1);
                }
            }
        });
        cb_choose6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null) {
                    weeks.get(5).setIsChoice(isChecked);
                    businessWeekList.setAddUpdate(1);
                }
            }
        });

        cb_choose7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (weeks != null) {
                    weeks.get(6).setIsChoice(isChecked);
                    businessWeekList.setAddUpdate(1);
                }
            }
        });

        // Toggling all-day updates the list, then either shows the fixed "(00:00 至 24:00)" label
        // and hides the time row, or clears the label and shows the row.
        cb_all_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                businessWeekList.setIsallday(isChecked);
                businessWeekList.setAddUpdate(1);
                if (isChecked) {
                    tv_all_day.setText("(00:00 至 24:00)");
                    ll_hours.setVisibility(View.GONE);
                } else {
                    tv_all_day.setText("");
                    ll_hours.setVisibility(View.VISIBLE);
                }
            }
        });

        // The open switch only changes the list's check flag; no view changes with it.
        cb_is_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                businessWeekList.setIsCheck(isChecked);
                businessWeekList.setAddUpdate(1);
            }
        });

    }

    /**
     * Empty; saving goes through btn_save instead.
     */
    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_begin_time1:

            showDate(tv_begin_time1);
            break;
        case R.id.et_end_time1:
            showDate(tv_end_time1);
            break;

        // Clears only the shown text; businessWeekList keeps its stored times until a save
        // overwrites them.
        case R.id.btn_clean1:
            tv_begin_time1.setText("");
            tv_end_time1.setText("");
            break;



        // Checks run in order: start time, end time, weekdays. The first failure shows its toast
        // and leaves the screen open. Both times are required even when all-day is checked.
        case R.id.btn_save:
            if (TextUtils.isEmpty(CommonUtil.getText(tv_begin_time1))) {
                MyToast.showToast(this, "开始时间不能为空");
                return;
            }

            if (TextUtils.isEmpty(CommonUtil.getText(tv_end_time1))) {
                MyToast.showToast(this, "结束时间不能为空");
                return;
            }
            // Reads the days through businessWeekList rather than the local weeks list; an empty
            // result blocks the save.
            String week = CommonUtil.getWeeklyDay(businessWeekList.getWeeks());
            if (TextUtils.isEmpty(week)) {
                MyToast.showToast(this, "请选择营业周");
                return;
            }
            // Times are copied into the list only here, whereas the switches and checkboxes write
            // into it on every toggle.
            businessWeekList.setBusinessStartTime(CommonUtil.getText(tv_begin_time1));
            businessWeekList.setBusinessEndTime(CommonUtil.getText(tv_end_time1));
            
            Intent in = new Intent();
            in.putExtra("weeks", businessWeekList);
            // Result code 1, with the list under the same "weeks" key it arrived under.
            setResult(1, in);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            break;

        }

    }

 

    /**
     * Serves both the start and the end field. On confirm it writes "hour:minute" into the given
     * view, so "08" and "30" give "08:30". It then calls setAddUpdate(1) and closes the dialog.
     */
    public void showDate(final TextView tv) {
        final DialogAxis dialogSlot = new DialogAxis(
                AddBusinessHoursActivity.this, tv);
        dialogSlot.showDialog();
        dialogSlot
                .setOnClickListance(new DialogAxis.OnClick() {
                    @Override
                    public void setOnClick(String starthour,
                            String startmin) {
                        tv.setText(starthour + ":" + startmin);
                        businessWeekList.setAddUpdate(1);
                        dialogSlot.dismiss();
                    }
                });

    }

}
