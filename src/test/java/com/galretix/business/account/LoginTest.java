/*
 * Logs in through LoginActivity and checks the remembered credentials: the password saved in
 * preferences must decrypt, with the phone as key, back to the typed one. After fresh() resets the
 * token, login config and singletons, startApp follows the launcher's screens and must land on
 * Home without the form being filled in again. Empty fields and a wrong password are each refused
 * by toast, and no screen is started.
 */
package com.galretix.business.account;

import android.content.Intent;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void loginReachesHomeAndTheSavedPasswordLogsInAgainOnTheNextStart() throws Exception {
        assertTrue(TestSupport.login(PHONE, PASSWORD) instanceof HomeActivity);
        String saved = (String) SharedPreferencesUtil.getData("login_password", "");
        // Decrypting the saved value with the phone as key must give back exactly the typed
        // password.
        assertEquals(PASSWORD, CryptUtil.enOrDecrypt(RuntimeEnvironment.getApplication(), saved, PHONE, 2));
        TestSupport.fresh();
        // startApp follows every screen the app starts until none comes for 3 s; ending on Home
        // means the start logged in by itself.
        assertTrue(TestSupport.startApp() instanceof HomeActivity);
    }

    @Test
    public void passwordTypedWithATrailingSpaceLogsInAgainOnTheNextStart() throws Exception {
        // The space is typed as part of the password; the test requires only that this login and
        // the later automatic one both reach Home.
        assertTrue(TestSupport.login(PHONE, PASSWORD + " ") instanceof HomeActivity);
        TestSupport.fresh();
        assertTrue(TestSupport.startApp() instanceof HomeActivity);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreToldAndStayOnLogin() throws Exception {
        LoginActivity login = TestSupport.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Steps.click(login.findViewById(R.id.btn_login));
        TestSupport.waitToast("请输入您的帐号");
        Steps.type(login, R.id.et_login_account, PHONE);
        Steps.click(login.findViewById(R.id.btn_login));
        TestSupport.waitToast("登录密码不能为空");
        Steps.type(login, R.id.et_login_pwd, "654321");
        Steps.click(login.findViewById(R.id.btn_login));
        TestSupport.waitToast("手机号或密码错误");
        // None of the three refused attempts started another screen.
        assertNull(TestSupport.nextStarted());
    }
}
