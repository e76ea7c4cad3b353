/*
 * Walks registration from FirstActivity: the agreement link opens a WebView on a bundled asset
 * page, a wrong picture code is refused before the right one sends the SMS, and the submitted form
 * starts ShopAuthActivity. Backend then holds the new account with the typed password and a new
 * shop with status "0", and the app's login config shows the same status, so registration also
 * logs the account in.
 */
package com.galretix.business.account;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.AuthShopActivity;
import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.RegisterActivity;
import com.galretix.business.activity.ShopAuthActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.view.PicDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Register a merchant account with the picture and SMS codes, from FirstActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A number absent from the seed data, so the registration creates a new account.
     */
    private static final String MOBILE = "13911112222";

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void registerLogsInTheNewAccountAndGoesOnToAuthentication() throws Exception {
        FirstActivity first = TestSupport.launch(FirstActivity.class, new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
        Steps.click(first.findViewById(R.id.btn_verifyCode));
        RegisterActivity register = (RegisterActivity) TestSupport.follow();

        Steps.click(register.findViewById(R.id.tv_tx));
        AuthShopActivity agreement = (AuthShopActivity) TestSupport.follow();
        // The WebView shadow's last loaded URL shows the agreement page comes from the app's
        // assets.
        assertEquals("file:///android_asset/agree.htm", shadowOf((WebView) agreement.findViewById(R.id.webView_authShop)).getLastLoadedUrl());

        Steps.type(register, R.id.et_login_account, MOBILE);
        Steps.click(register.findViewById(R.id.btn_get_code));
        PicDialog picture = (PicDialog) ShadowDialog.getLatestDialog();
        // Called only to wait until Backend has drawn a picture code; its value is dropped so that
        // the wrong entry below is checked against an existing code.
        Steps.picCode();
        Steps.type(picture, R.id.dialog_pic_et, "0000");
        Steps.click(picture.findViewById(R.id.dialog_pic_ok));
        // After a wrong code the dialog stays open, so the same dialog takes the correct code
        // next.
        TestSupport.waitToast("图形验证码错误");
        Steps.type(picture, R.id.dialog_pic_et, Steps.picCode());
        Steps.click(picture.findViewById(R.id.dialog_pic_ok));
        TestSupport.waitToast("短信已发送，注意查收");
        // The correct code closes the dialog once the SMS is sent.
        assertFalse(picture.isShowing());

        Steps.type(register, R.id.et_login_code, Steps.smsCode(MOBILE));
        Steps.type(register, R.id.et_login_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_fuwu)).setChecked(true);
        // Submitted with the service agreement box ticked just above.
        Steps.click(register.tv_right);
        assertEquals(ShopAuthActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        JsonObject account = Backend.accountOf(MOBILE);
        assertEquals("abc123", account.get("password").getAsString());
        // The new shop's status in Backend and in the app's loginConfig must both be "0".
        assertEquals("0", Backend.shopById(account.get("shopId").getAsString()).get("shopStatus").getAsString());
        assertEquals("0", Constants.loginConfig.getShopStatus());
    }
}
