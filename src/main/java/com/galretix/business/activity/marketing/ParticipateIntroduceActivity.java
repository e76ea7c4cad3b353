/*
 * Lets the user edit an activity's participation notice and an optional reminder text. Both values
 * arrive in the actNotice and actPrompt intent extras. A switch shows or hides the reminder field,
 * and the right nav button sends both back as result extras with RESULT_OK.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.view.MyToast;

public class ParticipateIntroduceActivity extends BaseActivity {

    Activity context;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_remind_content)
    EditText et_remind_content;
    @Bind(R.id.iv_is_open)
    ImageView ivIsOpen;

    String actNotice;
    String actPrompt;
    // 1 开启提醒，0 不开启
    int isOpen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_participate_introduce);
        context = this;
        setTitle("参与须知");
        set_Tvright("完成");
        ButterKnife.bind(context);
        initView();
        // Tapping the switch flips isOpen and keeps the reminder field visible only while isOpen
        // is 1.
        ivIsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen == 1) {
                    isOpen = 0;
                    ivIsOpen.setBackgroundResource(R.drawable.ic_switch_comment_off);
                    et_remind_content.setVisibility(View.GONE);
                } else {
                    isOpen = 1;
                    ivIsOpen.setBackgroundResource(R.drawable.ic_switch_comment_on);
                    et_remind_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void initView() {
        actNotice = getIntent().getStringExtra("actNotice");
        actPrompt = getIntent().getStringExtra("actPrompt");
        if (!TextUtils.isEmpty(actNotice)) {
            etContent.setText(actNotice);
            etContent.setSelection(actNotice.length());
        }
        // A non-empty incoming prompt starts the switch in the on state; otherwise the switch
        // shows off and the reminder field keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(actPrompt)) {
            et_remind_content.setText(actPrompt);
            ivIsOpen.setBackgroundResource(R.drawable.ic_switch_comment_on);
            isOpen = 1;
            et_remind_content.setVisibility(View.VISIBLE);
        } else {
            ivIsOpen.setBackgroundResource(R.drawable.ic_switch_comment_off);
        }
    }


    @Override
    public void rightNavClick() {
        actNotice = etContent.getText().toString();
        actPrompt = et_remind_content.getText().toString();
        // If the notice is empty, a toast appears and the screen stays open.
        if (TextUtils.isEmpty(actNotice)) {
            MyToast.showToast(context, "请输入须知");
        } else {
            Intent intent = new Intent();
            intent.putExtra("actNotice", actNotice);
            // With the switch off, actPrompt is returned as an empty string, even if text remains
            // in the hidden field.
            if (isOpen == 1) {
                intent.putExtra("actPrompt", actPrompt);
            } else {
                intent.putExtra("actPrompt", "");
            }
            // The caller reads actNotice and actPrompt from this result intent.
            setResult(RESULT_OK, intent);
            finish();
        }

    }


}
