package com.galretix.business.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.InputActivty;
import com.galretix.business.activity.LicenseNoActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the authentication tests: the new shop's account, the photo picker, toasts. */
class AuthSteps {

    /** The seeded account whose only shop (201 "好邻居便利店") is not yet authenticated. */
    static final String NEW_PHONE = "13900000010", NEW_PASSWORD = "123456";
    /** A licence number the stand-in's registry knows (杭州好邻居商贸有限公司). */
    static final String KNOWN_LICENCE = "91330100MA3002";

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the InputActivty that screen just opened for a result with text, saves, and hands the result back. */
    static void input(Activity screen, String text) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity input = TestSupport.launch(InputActivty.class, asked.intent);
        type(input, R.id.input_edit, text);
        input.findViewById(R.id.input_save).performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** Row i of the list id on screen, laid out as the system would. */
    static View row(Activity screen, int id, int i) {
        ListView list = (ListView) screen.findViewById(id);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** Waits for a dialog to show and returns it. */
    static Dialog waitDialog() throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps trigger (none: the sheet is already up), picks "相册" in the photo sheet and returns one new picture from the gallery
     * screen as it would; returns the picture's bytes.
     */
    static byte[] pickPhoto(Activity screen, View trigger) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (trigger != null) {
            trigger.performClick();
        }
        ListView sheet = (ListView) waitDialog().findViewById(R.id.dbc_list);
        ShadowLooper.idleMainLooper();
        sheet.performItemClick(sheet.getChildAt(1), 1, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("licence", ".jpg");
        byte[] bytes = ("photo " + System.nanoTime()).getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getPath());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_list", chosen));
        return bytes;
    }

    /** What the stand-in serves at url. */
    static byte[] served(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** From the new shop's home screen: the licence lookup with a known licence, confirmed; returns the stores screen. */
    static Activity draftFromKnownLicence() throws Exception {
        Activity home = TestSupport.login(NEW_PHONE, NEW_PASSWORD);
        home.findViewById(R.id.iv_tab_first_input).performClick();
        LicenseNoActivity licence = (LicenseNoActivity) TestSupport.follow();
        type(licence, R.id.et_contact_name, "周丽");
        type(licence, R.id.et_contact_phone, "13900000011");
        type(licence, R.id.et_license_no, KNOWN_LICENCE);
        licence.findViewById(R.id.tv_right).performClick();
        waitDialog().findViewById(R.id.btn_license_ok).performClick();
        return TestSupport.follow();
    }
}
