/*
 * Drives the forgot-password flow across four screens, each reached with TestSupport.follow, which
 * waits for the app's next started intent and launches it. The licence form is refused once and
 * then accepted, the SMS code is requested through the picture-code dialog and read back from the
 * codes Backend keeps, and the new password is checked both by the screen that follows and by
 * Backend's stored account.
 */
package com.galretix.business.account;

import android.content.Intent;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ForgetFwdActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.activity.SetPwdActivity;
import com.galretix.business.activity.VerifyCodeActivity;
import com.galretix.business.view.PicDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;

/** Reset a forgotten password from LoginActivity: licence data, picture and SMS codes, new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Before
    public void setUp() throws Exception {
        // Starts from the seed data, logged out, so the phone and licence details below match the
        // seeded shop.
        TestSupport.fresh();
    }

    @Test
    public void resetChecksTheLicenceAndTheSmsCodeOnceThenLogsInWithTheNewPassword() throws Exception {
        LoginActivity login = TestSupport.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Steps.click(login.findViewById(R.id.tv_login_forget));
        ForgetFwdActivity forget = (ForgetFwdActivity) TestSupport.follow();
        Steps.type(forget, R.id.fwd_account, PHONE);
        Steps.type(forget, R.id.fwd_company, "杭州便民超市有限公司");
        Steps.type(forget, R.id.fwd_name, "李四");
        Steps.type(forget, R.id.fwd_code, "91330100MA2001");
        Steps.click(forget.tv_right);
        // A wrong contact name with the right phone and licence number is refused by toast and the
        // form stays open, so only the name is retyped next.
        TestSupport.waitToast("手机号与证照信息不符");
        Steps.type(forget, R.id.fwd_name, "王明");
        Steps.click(forget.tv_right);
        VerifyCodeActivity verify = (VerifyCodeActivity) TestSupport.follow();

        Steps.click(verify.findViewById(R.id.tv_sendSMS));
        PicDialog picture = (PicDialog) ShadowDialog.getLatestDialog();
        // picCode waits until Backend has drawn a picture code, which happens only after the
        // send-SMS tap opened this dialog.
        Steps.type(picture, R.id.dialog_pic_et, Steps.picCode());
        Steps.click(picture.findViewById(R.id.dialog_pic_ok));
        TestSupport.waitToast("短信已发送，注意查收");
        Steps.type(verify, R.id.et_verifyCode_code, Steps.smsCode(PHONE));
        Steps.click(verify.tv_right);
        SetPwdActivity set = (SetPwdActivity) TestSupport.follow();
        // Submitting the same SMS code again on the still-open verify screen is refused, showing
        // that the first check used the code up.
        Steps.click(verify.tv_right);
        TestSupport.waitToast("短信验证码错误或已失效");

        Steps.type(set, R.id.et_set_pwd, "654321");
        Steps.type(set, R.id.et_set_pwd_two, "654321");
        Steps.click(set.tv_right);
        // Saving the new password starts HomeActivity directly; nextScreen reads that intent
        // without launching it.
        assertEquals(HomeActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        assertEquals("654321", Backend.accountOf(PHONE).get("password").getAsString());
    }
}
