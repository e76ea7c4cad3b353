/*
 * Edits a store's contact phone numbers as up to four fields. The SettingsModel passed in the
 * intent supplies the current comma-separated value, which is split to prefill the fields; its
 * code names the setting when saving. Save joins the non-empty fields with commas and posts them.
 * On success the screen returns RESULT_OK to its caller and closes.
 */
package com.galretix.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.SettingsModel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;

public class ModifyStorePhoneAcitivity extends BaseActivity {


    Context context;
    @Bind(R.id.bn_save)
    SpecialButton bnSave;
    @Bind(R.id.et_telehone)
    EditText etTelehone;
    @Bind(R.id.et_telehone2)
    EditText etTelehone2;
    @Bind(R.id.et_telehone3)
    EditText etTelehone3;
    @Bind(R.id.et_telehone4)
    EditText etTelehone4;

    /**
     * Read from the "model" extra in onCreate; modifTelRequest sends its code as dicCode.
     */
    SettingsModel settingsModel;
    String usedTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify_store_phone);
        ButterKnife.bind(this);
        setTitle("联系电话");

        hidebtn_right();

        context = this;

        settingsModel = (SettingsModel) getIntent().getSerializableExtra("model");

        // Content equal to the "未设置" placeholder is treated like no number, so every field stays
        // empty.
        if (settingsModel != null&&!"未设置".equals(settingsModel.getContent())) {
            usedTel = settingsModel.getContent();
            if (!TextUtils.isEmpty(usedTel)) {
                if (!usedTel.contains(",")) {
                    //只有一个电话
                    etTelehone.setText(usedTel);
                    // The cursor is moved to the end of the first field's text; only the first
                    // field gets this.
                    etTelehone.setSelection(usedTel.length());
                } else {
                    //说明有2,3,4个电话
                    String[] strTel = usedTel.split(",");
                    // split drops trailing empty strings, so "111," yields one part and fills only
                    // the first field. ",222" yields two parts and leaves the first field empty. A
                    // value of five or more parts matches none of these cases and fills no field.
                    if (strTel.length == 1) {
                        etTelehone.setText(strTel[0]);
                        etTelehone.setSelection(strTel[0].length());
                    }
                    if (strTel.length == 2) {
                        etTelehone.setText(strTel[0]);
                        etTelehone.setSelection(strTel[0].length());
                        etTelehone2.setText(strTel[1]);
                    }
                    if (strTel.length == 3) {
                        etTelehone.setText(strTel[0]);
                        etTelehone.setSelection(strTel[0].length());
                        etTelehone2.setText(strTel[1]);
                        etTelehone3.setText(strTel[2]);
                    }
                    if (strTel.length == 4) {
                        etTelehone.setText(strTel[0]);
                        etTelehone.setSelection(strTel[0].length());
                        etTelehone2.setText(strTel[1]);
                        etTelehone3.setText(strTel[2]);
                        etTelehone4.setText(strTel[3]);
                    }
                }
            }
        }

        //保存
        bnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = etTelehone.getText().toString().trim();
                String tel2 = etTelehone2.getText().toString().trim();
                String tel3 = etTelehone3.getText().toString().trim();
                String tel4 = etTelehone4.getText().toString().trim();
                // Saving is rejected only when all four fields are empty after trimming; any one
                // non-empty field is enough.
                if (TextUtils.isEmpty(tel)
                        && TextUtils.isEmpty(tel2) && TextUtils.isEmpty(tel3)
                        && TextUtils.isEmpty(tel4)) {
                    MyToast.showToast(context, "联系电话不能为空");

                } else {
                    //非空的电话用逗号拼接
                    StringBuilder stringBuilder = new StringBuilder();
                    // Empty fields are skipped without a placeholder. For example, tel2 = 222 and
                    // tel3 = 333 alone give "222,333", while tel = 111 and tel3 = 333 give
                    // "111,333".
                    if (!TextUtils.isEmpty(tel)) {
                        stringBuilder.append(tel);
                    }
                    if (!TextUtils.isEmpty(tel2)) {
                        stringBuilder.append(",").append(tel2);
                    }
                    if (!TextUtils.isEmpty(tel3)) {
                        stringBuilder.append(",").append(tel3);
                    }
                    if (!TextUtils.isEmpty(tel4)) {
                        stringBuilder.append(",").append(tel4);
                    }

                    // When the first field is empty, the joined text starts with a comma: tel2 =
                    // 222 alone builds ",222". replaceFirst strips just that leading comma, giving
                    // "222".
                    modifTelRequest(stringBuilder.toString().replaceFirst("^,", ""));

                }
            }
        });

    }

    /**
     * Sends the setting code and the joined numbers to the public-set endpoint; the outcome
     * arrives in one of the two handler callbacks.
     */
    private void modifTelRequest(String tel) {
        HashMap<String,Object> params=new HashMap<String, Object>();
        params.put("dicCode",settingsModel.getCode());
        params.put("content",tel);
        RequestTaskManager requestTaskManager=new RequestTaskManager();
        requestTaskManager.requestDataByPost(context,false, Constants.PUBLIC_SET,"tag", params, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String value, String tag) {
                // The result text is shown as it is. RESULT_OK is set before finish so the caller
                // receives it, and the screen then closes with a slide transition.
                MyToast.showToast(context, result.toString());
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }

            @Override
            public void onFailure(Object obj) {
                // On failure the screen stays open with its inputs intact, so the user can save
                // again.
                MyToast.showToast(context, obj.toString());
            }
        });
    }


    @Override
    public void rightNavClick() {

    }

}
