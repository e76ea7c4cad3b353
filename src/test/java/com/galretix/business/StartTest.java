/*
 * Each test arranges the saved login and the backend's version record, launches the app through
 * TestSupport.startApp and checks the activity the start ends on. Every saved account goes through
 * the same preference keys and CryptUtil call, so only the password and the version data vary.
 */
package com.galretix.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.activity.WelcomeActivity;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start from the launcher: version check, with and without a saved account. */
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
        saveAccount(PASSWORD);
        Activity screen = TestSupport.startApp();
        assertTrue(screen instanceof HomeActivity);
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("便民超市"));
    }

    @Test
    public void savedAccountWhosePasswordIsNowWrongEndsOnLogin() throws Exception {
        // Saves a password other than PASSWORD, and the start is expected to end on LoginActivity
        // instead of home.
        saveAccount("changed-elsewhere");
        assertTrue(TestSupport.startApp() instanceof LoginActivity);
    }

    @Test
    public void newerVersionInTheBackendStopsTheStartWithTheUpdateDialog() throws Exception {
        // A raised version code and name make the start stop on WelcomeActivity, and the dialog
        // text carries the new name.
        Backend.db.getAsJsonObject("version").addProperty("b_version_code", "2");
        Backend.db.getAsJsonObject("version").addProperty("b_version", "2.0");
        saveAccount(PASSWORD);
        Activity welcome = TestSupport.startApp();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("商户(2.0)\n更新内容"));
        // Confirming opens the version's download address as an ACTION_VIEW intent; cancelling
        // afterwards finishes the welcome screen.
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent update = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(Backend.db.getAsJsonObject("version").get("b_download").getAsString(), update.getDataString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void versionAnswerThatCannotBeReadStillLogsInAndReachesHome() throws Exception {
        // Replaces the version record with an empty object, and the start must still log in and
        // reach home.
        Backend.db.add("version", new JsonObject());
        saveAccount(PASSWORD);
        assertTrue(TestSupport.startApp() instanceof HomeActivity);
    }

    private static void saveAccount(String password) {
        SharedPreferencesUtil.saveData("login_phone", PHONE);
        // The password is stored as CryptUtil.enOrDecrypt returns it for this phone, with 1 as the
        // last argument.
        SharedPreferencesUtil.saveData("login_password", CryptUtil.enOrDecrypt(RuntimeEnvironment.getApplication(), password, PHONE, 1));
        // A token is saved together with the phone and password; no test checks its value.
        SharedPreferencesUtil.saveData("login_token", "saved");
    }
}
