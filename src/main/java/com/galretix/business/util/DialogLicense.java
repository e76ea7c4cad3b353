/*
 * Licence confirmation dialog. The constructor stores five licence texts, onCreate inflates
 * dialog_license and writes them into four labels, and onClick routes the two buttons by id. Call
 * setOnClick before the user can press 确定, since that button calls the stored listener.
 */
package com.galretix.business.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galretix.business.R;

/**
 * Centred card showing the business licence found for the entered number; 确定 calls the OnClick
 * listener and closes, 取消 only closes.
 */
public class DialogLicense extends Dialog implements View.OnClickListener {

    /**
     * These are read only in onCreate, so setting them later does not change labels already
     * filled.
     */
    private String licenseName, legalPerson, licenseNo, startTime, endTime;
    private OnClick onClick;

    public DialogLicense(Activity context, String licenseName, String legalPerson, String licenseNo,
                         String startTime, String endTime) {
        super(context, R.style.Dialog);
        this.licenseName = licenseName;
        this.legalPerson = legalPerson;
        this.licenseNo = licenseNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.dialog_license);
        ((TextView) findViewById(R.id.tv_license_name)).setText("名称：" + licenseName);
        ((TextView) findViewById(R.id.tv_license_legal_person)).setText("法人：" + legalPerson);
        ((TextView) findViewById(R.id.tv_license_no)).setText("注册号：" + licenseNo);
        ((TextView) findViewById(R.id.tv_license_time)).setText("有效期：" + startTime + " 至 " + endTime);
        // Both buttons use this dialog as their listener; onClick tells them apart by view id.
        findViewById(R.id.btn_license_cancel).setOnClickListener(this);
        findViewById(R.id.btn_license_ok).setOnClickListener(this);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void showDialog() {
        // Only outside touches are ignored; the back key can still cancel, because setCancelable
        // is never called.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_license_ok:
                // The listener runs while the dialog is still showing, and dismiss follows it.
                onClick.setOnClickLstener();
                dismiss();
                break;
            case R.id.btn_license_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClick {
        void setOnClickLstener();
    }
}
