/*
 * Logs in, then imitates the push SDK delivering a message by broadcasting its received-message
 * intent to the app. The test checks that one notification is built from the title and message
 * extras, then fires its content intent and expects WebViewActivity as the next started screen,
 * chosen by the app from the JSON in the extra field.
 */
package com.galretix.business.account;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Push started with the alias on login; a pushed message shows a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        // Marks push as stopped before logging in, so the check after login shows that login
        // itself started push.
        ReflectionHelpers.setStaticField(JPushInterface.class, "stopped", true);
    }

    @Test
    public void loginStartsPushAndAPushedMessageNotifiesAndOpensTheNamedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.login(PHONE, PASSWORD);
        assertFalse(JPushInterface.isPushStopped(app));

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "新订单");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一笔新订单");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"code\":\"20001\",\"id1\":\"9\",\"id2\":\"\"}");
        app.sendBroadcast(push);
        // Delivery of the broadcast and posting of the notification run on the main looper, so it
        // is idled before the NotificationManager is read.
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification: the message must be shown once.
        assertEquals(1, shown.size());
        assertEquals("新订单", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一笔新订单", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the PendingIntent acts as a tap on the notification; the screen it starts is
        // read after idling, without launching it.
        shown.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(WebViewActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
    }
}
