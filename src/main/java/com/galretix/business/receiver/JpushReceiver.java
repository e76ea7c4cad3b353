/*
 * Handles JPush broadcasts by action. Registration IDs and received notification IDs are only
 * logged, while a custom message with non-empty text becomes a local notification. The tap target
 * is WelcomeActivity when the app is in the background, else WebViewActivity with a fixed page.
 * That target is wrapped in a broadcast to ClickReceiver, which starts it. The static counter from
 * getBroadCastCount serves as both the PendingIntent request code and the notification id, so
 * recent notifications keep separate click intents.
 */
package com.galretix.business.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galretix.business.R;
import com.galretix.business.activity.WelcomeActivity;
import com.galretix.business.activity.marketing.WebViewActivity;
import com.galretix.business.net.CommonFunction;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.MyToast;

import org.json.JSONObject;

/**
 * 摘要：消息推送
 */
public class JpushReceiver extends BroadcastReceiver {

    private String TAG = "JpushReceiver";
    private static int broadCastCount = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()) && null != bundle) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.e(TAG, "推送ID" + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && null != bundle) {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                if (TextUtils.isEmpty(title)) {
                    // With this fallback title, only an empty message body stops the notification
                    // below.
                    title = "北斗";
                }

                String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
                MyToast.showToast(context, json);
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) {
                    // Without an extras JSON, code stays -1 and firstCode stays empty.
                    int code = -1;
                    String firstCode = "";
                    Log.e("myReceive", json + "");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jo = JsonUtil.getJsonObject(json);
                        // code holds the parsed number and firstCode the raw string of the same
                        // field.
                        code = JsonUtil.getInteger(jo.optString("code"));
                        firstCode = jo.optString("code");
                        jo.optString("id1");
                        jo.optString("id2");
                    }

                    Intent i;
                    if (CommonFunction.isApplicationBroughtToBackground(context)) {
                        i = new Intent(context, WelcomeActivity.class);
                    } else {
                        i = new Intent(context, WebViewActivity.class);
                        i.putExtra("url", "http://www.baidu.com");
                    }

                    Intent nowIntent = new Intent(context, ClickReceiver.class);
                    nowIntent.putExtra("realIntent", i);
                    // A fresh request code per message matters: FLAG_UPDATE_CURRENT with an equal
                    // intent and the same code would overwrite the extras of an earlier
                    // notification's click intent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getBroadCastCount(), nowIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    showNotification(context, code, firstCode, title, msg, pendingIntent);

                }

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()) && null != bundle) {
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.e(TAG, "接收到推送下来的通知" + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                if (CommonFunction.isApplicationBroughtToBackground(context)) {
                }
            }
        }
    }


    // 显示通知栏

    private void showNotification(Context context, int code, String firstcode, String title,
                                  String body, PendingIntent pendingIntent) {
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder bldr = new NotificationCompat.Builder(
                context);
        bldr.setContentTitle(title);
        bldr.setContentText(body);
        bldr.setSmallIcon(R.drawable.logo);
        // Alerting is not limited to once, and the notification clears itself when tapped.
        bldr.setOnlyAlertOnce(false);
        bldr.setAutoCancel(true);
        bldr.setOngoing(false);
        if (pendingIntent != null)
            bldr.setContentIntent(pendingIntent);
        bldr.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                | NotificationCompat.DEFAULT_LIGHTS);
        Notification notif = bldr.build();
        // Uses the counter value just returned by getBroadCastCount, so the id matches the request
        // code. After wraparound, a new message replaces the old notification with that id.
        nManager.notify(broadCastCount, notif);
    }

    /**
     * Increments before checking, so from 0 the values run 1 to 50, then 51 resets to 0, giving a
     * cycle of 51 ids.
     */
    private static int getBroadCastCount() {
        broadCastCount++;
        if (broadCastCount > 50) {
            broadCastCount = 0;
        }
        return broadCastCount;
    }
}
