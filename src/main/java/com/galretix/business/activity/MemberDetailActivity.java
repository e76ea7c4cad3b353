/*
 * Shows one member's details, taken from the serializable "member" extra. Each row is built as a
 * two-colour HTML label and value. The right nav text "修改" opens MemberAddActivity with type 3 and
 * request code 3. When that screen returns result code 3, onActivityResult swaps in the returned
 * member and calls setView again to redraw every row. Tapping the phone row asks for confirmation
 * before dialling the member's mobile number.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.Member;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.CircleImageView;
import com.galretix.business.view.DialogTips;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会员详情
 */

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_vip_grade,tv_vip_number,tv_vip_name,tv_sex,tv_age,tv_id_card,tv_tel,tv_time,tv_email,tv_address;
    private CircleImageView img_member_head;
    private Member member =new Member();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_memberdetail);
        findViewById();
        // Views are bound first and the member is read before setView, because setView reads both.
        member = (Member) getIntent().getSerializableExtra("member");
        setView();
    }
    
    private void findViewById() {
        tv_vip_grade=(TextView)findViewById(R.id.tv_vip_grade);
        tv_vip_number=(TextView)findViewById(R.id.tv_vip_number);
        tv_vip_name=(TextView)findViewById(R.id.tv_vip_name);
        tv_sex=(TextView)findViewById(R.id.tv_sex);
        tv_age=(TextView)findViewById(R.id.tv_age);
        tv_id_card=(TextView)findViewById(R.id.tv_id_card);
        tv_tel=(TextView)findViewById(R.id.tv_tel);
        tv_email=(TextView)findViewById(R.id.tv_email);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_time=(TextView)findViewById(R.id.tv_time);
        img_member_head=(CircleImageView)findViewById(R.id.img_member_head);

        tv_tel.setOnClickListener(this);
    }
    private void setView() {
        setTitle("会员详情");
        set_Tvright("修改");
        //会员编号
        tv_vip_number.setText(Html.fromHtml(CommonUtil.isNull(member.getShopUserCode())));
        //收货地址
        String address="<font color=#333333>"+"收货地址："+"</font>"
                +"<font color=#666666>"+ CommonUtil.getAddress(member.getProvince(),
                member.getCity(),member.getDistrict())+CommonUtil.isNull(member.getAddress())+"</font>" ;
        tv_address.setText(Html.fromHtml(address));
        //年龄
        String age="<font color=#333333>"+"年龄："+"</font>"
                +"<font color=#666666>"+CommonUtil.getAge(
                member.getBirthday())+"</font>";
        tv_age.setText(Html.fromHtml(age));
        //邮箱
        String email="<font color=#333333>"+"电子邮箱："+"</font>"
                +"<font color=#666666>"+ CommonUtil.isNull(member.getEmail())+"</font>";
        tv_email.setText(Html.fromHtml(email));
        //身份证号
        String cardId="<font color=#333333>"+"身份证号："+"</font>"
                +"<font color=#666666>"+ CommonUtil.isNull(member.getCardId())+"</font>";
        tv_id_card.setText(Html.fromHtml(cardId));
        //性别
        String sex="<font color=#333333>"+"性别："+"</font>"
                +"<font color=#666666>"+ (CommonUtil.isNull(member.getSex()).equals("0") ? ( "女") :  "男")+"</font>";
        tv_sex.setText(Html.fromHtml(sex));
        //电话
        String phone="<font color=#333333>"+"电话："+"</font>"
                +"<font color=#666666>"+ CommonUtil.isNull(member.getMobile())+"</font>";
        tv_tel.setText(Html.fromHtml(phone));
        //姓名
        String name="<font color=#333333>"+"姓名："+"</font>"
                +"<font color=#666666>"+ CommonUtil.isNull(member.getUserName())+"</font>";
        tv_vip_name.setText(Html.fromHtml(name));
        //会员期限
        String time="<font color=#333333>"+"会员期限："+"</font>"
                +"<font color=#666666>"+ CommonUtil.isNull(CommonUtil.isNull(member.getValidStarttime())+" 到 "
                +CommonUtil.isNull(member.getValidEndtime()))+"</font>";
        tv_time.setText(Html.fromHtml(time));
        //头像
        ImageLoader.getInstance().displayImage(CommonUtil.isNull(member.getPerImgUrl()),
                img_member_head, MyApplication.getHeadImageOptions());
        // setView runs again after an edit, and each run replaces this listener instead of adding
        // another.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MemberDetailActivity.this,MemberAddActivity.class);
                in.putExtra("member",member);
                in.putExtra("type",3);
                // Request code 3 must match the check in onActivityResult, or the edited member
                // will not be shown.
                startActivityForResult(in,3);
                startAnimActivity(true);
            }
        });
    }

    @Override
    public void rightNavClick() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tel:// 点击电话弹窗
                // The dialog text uses the tv_tel label text, which includes the "电话：" prefix, but
                // dialling uses the raw mobile number from member.
                DialogTips.showDialog(this, "会员电话", "立即拨打："+ CommonUtil.getText(tv_tel), "取消", "拨打", new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {

                    @Override
                    public void clickSure(View view) {
                        CommonUtil.CallPhone1(MemberDetailActivity.this, member.getMobile());
                        DialogTips.dismissDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair returned by MemberAddActivity after a successful edit (request 3, result
        // 3) triggers a refresh. Leaving the edit screen any other way keeps the current data.
        if (requestCode == 3 && resultCode == 3){
            member = (Member) data.getSerializableExtra("member");
            setView();
        }
    }
}
