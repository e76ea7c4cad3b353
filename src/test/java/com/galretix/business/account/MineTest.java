/*
 * Each test starts from Home, logged in with the paid A01 edition bought for the seeded account
 * and switched to the Mine tab. Tests tap the tab's rows, follow or read the screens the app
 * starts, and check the outcome in the visible views, in Backend's stored account and, for
 * password and phone changes, in the saved login pair read by savedPassword.
 */
package com.galretix.business.account;

import android.app.Dialog;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.InputActivty;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.activity.ModifyPasswordActivity;
import com.galretix.business.activity.ModifyTelephone2Acitivity;
import com.galretix.business.activity.ModifyTelephoneAcitivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.Backend;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab of HomeActivity: shop and account info, change password and phone, e-mail, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The Home screen made in setUp; the Mine tab's views are found inside it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        home = TestSupport.homeWithEdition();
        Steps.click(home.findViewById(R.id.ll_mine));
        // The tab's views exist only once the tap has been handled, so later findViewById calls
        // rely on this wait for the shop-name view.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.tv_shopName) != null;
            }
        });
    }

    @Test
    public void mineShowsTheShopAndAccountOpensItsRowsAndKeepsANewEmail() throws Exception {
        // Texts are collected from every visible TextView in the whole window, so the seeded shop
        // details and the login phone must all be on screen at once.
        assertTrue(TestSupport.texts(home.getWindow().getDecorView())
                .containsAll(Arrays.asList("便民超市", "4000000000", "shop@example.com", "中山路88号", PHONE)));
        Steps.click(home.findViewById(R.id.rl_tab_first_help));
        // The help row starts a screen carrying the login config's help URL; only its intent is
        // read and nothing is launched.
        assertEquals(Constants.loginConfig.getHelp(), TestSupport.nextStarted().getStringExtra("url"));
        Steps.click(home.findViewById(R.id.rl_tab_first_addGoods6));
        // This row opens a dialog offering to dial the same number shown on the tab; cancelling it
        // keeps it from being the latest dialog later.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即拨打4000000000"));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));

        Steps.click(home.findViewById(R.id.rl_tab_first_email));
        InputActivty input = (InputActivty) TestSupport.follow();
        assertEquals("shop@example.com", ((TextView) input.findViewById(R.id.input_edit)).getText().toString());
        Steps.type(input, R.id.input_edit, "boss@example.com");
        Steps.click(input.findViewById(R.id.input_save));
        // The stored e-mail is checked only after the input screen has finished.
        Steps.waitFinished(input);
        assertEquals("boss@example.com", Backend.accountOf(PHONE).get("email").getAsString());
        // Pausing and resuming Home runs its resume path; the wait below succeeds only if that
        // path refreshes the tab with the new e-mail.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(home.getWindow().getDecorView()).contains("boss@example.com");
            }
        });
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenKeepsTheNewOne() throws Exception {
        Steps.click(home.findViewById(R.id.rl_modifyPassword));
        ModifyPasswordActivity modify = (ModifyPasswordActivity) TestSupport.follow();
        Steps.type(modify, R.id.et_old, "111111");
        Steps.type(modify, R.id.et_new, "abcdef");
        Steps.type(modify, R.id.et_comfirmNew, "abcdef");
        Steps.click(modify.findViewById(R.id.bn_sure));
        // A wrong old password is refused by toast and the screen stays open; the new-password
        // fields keep their text, so only the old one is retyped.
        TestSupport.waitToast("旧密码错误");
        Steps.type(modify, R.id.et_old, PASSWORD);
        Steps.click(modify.findViewById(R.id.bn_sure));
        Steps.waitFinished(modify);
        assertEquals("abcdef", Backend.accountOf(PHONE).get("password").getAsString());
        // Both Backend and the saved login pair must hold the new password, so the next automatic
        // start still logs in.
        assertEquals("abcdef", savedPassword(PHONE));
    }

    @Test
    public void changePhoneAfterThePasswordAndTheSmsCodeShowsTheNewNumber() throws Exception {
        String mobile = "13922223333";
        Steps.click(home.findViewById(R.id.rl_modifyTelephone));
        ModifyTelephoneAcitivity check = (ModifyTelephoneAcitivity) TestSupport.follow();
        assertEquals(PHONE, ((TextView) check.findViewById(R.id.tv_tel)).getText().toString());
        Steps.type(check, R.id.et_pwd, PASSWORD);
        // The password is checked on this first screen before the screen for the new number opens.
        Steps.click(check.findViewById(R.id.bn_sure));
        ModifyTelephone2Acitivity change = (ModifyTelephone2Acitivity) TestSupport.follow();
        Steps.type(change, R.id.et_telehone, mobile);
        Steps.click(change.findViewById(R.id.tv_sendSMS));
        // smsCode waits until Backend has kept a code for the new number, requested by the tap
        // just before.
        Steps.type(change, R.id.et_comfirmNew, Steps.smsCode(mobile));
        Steps.click(change.findViewById(R.id.bn_sure));
        Steps.waitFinished(change);
        // Finishing the second screen also finishes the password-check screen under it, and Home's
        // phone row shows the new number without a resume.
        assertTrue(check.isFinishing());
        assertEquals(mobile, ((TextView) home.findViewById(R.id.tv_tel)).getText().toString());
        // Backend moves the account to the new number: the old key is gone, the password carries
        // over, and the saved login pair follows with the new phone.
        assertNull(Backend.accountOf(PHONE));
        assertEquals(PASSWORD, Backend.accountOf(mobile).get("password").getAsString());
        assertEquals(PASSWORD, savedPassword(mobile));
    }

    @Test
    public void logoutEndsTheTokenAndTheNextStartIsAskedToLogInAgain() throws Exception {
        // Copied before logging out so the old token can still be tried against Backend
        // afterwards.
        final String token = Constants.TOKEN;
        Steps.click(home.findViewById(R.id.btn_mine_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Steps.click(confirm.findViewById(R.id.btn_sure));
        assertEquals(LoginActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls config.json with the old token until Backend answers with a non-zero
                // status, once the logout request has reached it.
                return TestSupport.post("config.json", "t", token).getInt("status") != 0;
            }
        });
        // Clears the in-memory login as a new process would start; the next start must then stop
        // at FirstActivity instead of logging in.
        Constants.TOKEN = "";
        Constants.loginConfig = null;
        assertTrue(TestSupport.startApp() instanceof FirstActivity);
    }

    private static String savedPassword(String phone) {
        // The phone is checked first because it is the key that decrypts the saved password.
        assertEquals(phone, SharedPreferencesUtil.getData("login_phone", ""));
        return CryptUtil.enOrDecrypt(RuntimeEnvironment.getApplication(), (String) SharedPreferencesUtil.getData("login_password", ""), phone, 2);
    }
}
