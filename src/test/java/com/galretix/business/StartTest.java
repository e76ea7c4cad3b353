package com.galretix.business;

import android.app.Activity;

import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertTrue;

/** J01: the start from the launcher, with and without a saved account. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void withoutSavedAccountReachesFirstActivity() throws Exception {
        assertTrue(TestSupport.startApp() instanceof FirstActivity);
    }

    @Test
    public void savedAccountLogsInAndReachesHomeWithTheShopName() throws Exception {
        SharedPreferencesUtil.saveData("login_phone", PHONE);
        SharedPreferencesUtil.saveData("login_password", CryptUtil.enOrDecrypt(RuntimeEnvironment.getApplication(), PASSWORD, PHONE, 1));
        SharedPreferencesUtil.saveData("login_token", "saved");
        Activity screen = TestSupport.startApp();
        assertTrue(screen instanceof HomeActivity);
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("便民超市"));
    }
}
