package com.galretix.business.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galretix.business.TestSupport;
import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.Backend;

/** Steps the account tests share: typing, waiting for a toast or a screen, reading the codes the stand-in keeps. */
class Steps {

    /** Clicks as a user would: the click, then what the main looper has to do after it. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static void waitFinished(final Activity screen) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Waits for the next screen the app starts and returns its intent (not launched). */
    static Intent nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = TestSupport.nextStarted();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The picture code the stand-in drew last, once it has made one. */
    static String picCode() throws Exception {
        return kept("picCode", null);
    }

    /** The SMS code the stand-in "sent" to mobile, once it has sent one. */
    static String smsCode(String mobile) throws Exception {
        return kept("smsCodes", mobile);
    }

    private static String kept(final String key, final String mobile) throws Exception {
        final String[] code = new String[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (Backend.class) {
                    JsonElement e = mobile == null ? Backend.db.get(key)
                            : Backend.db.has(key) ? Backend.db.getAsJsonObject(key).get(mobile) : null;
                    code[0] = e == null ? null : e.getAsString();
                }
                return code[0] != null;
            }
        });
        return code[0];
    }
}
