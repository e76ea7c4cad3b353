/*
 * Turns a push code into a screen to open. toActivity first passes through checkStartTime, whose
 * static timestamp is shared by all callers, then asks getIntent for an Intent, starts it and
 * plays a slide transition. getIntent sends everyone without a token to FirstActivity. Otherwise
 * it picks a screen by code, posts a PushEvent on the default EventBus for some codes instead, and
 * returns null when nothing should be started.
 */
package com.galretix.business.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galretix.business.R;
import com.galretix.business.activity.AddGoodsActivity;
import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.marketing.MyActivity;
import com.galretix.business.activity.marketing.MyNewsActvity;
import com.galretix.business.activity.marketing.WebViewActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.PushEvent;
import com.galretix.business.net.CommonFunction;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 摘要：推送的信息跳转activity
 */
public class ActivityToActivity {
    /**
     * Time in milliseconds of the last accepted call; it starts at 0, so the first call always
     * passes.
     */
    public static long currentTime;

    public static void toActivity(Context activity, int toCode, String... params) {
        if (checkStartTime()) {
            Intent intent = getIntent(activity, toCode, params);
            if (intent != null) {
                // The context is cast to Activity for the transition, so a non-Activity context
                // throws after the start.
                activity.startActivity(intent);
                ((Activity) activity).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    public static boolean checkStartTime() {
        boolean boo = false;
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Rejected calls leave the timestamp alone: with the last pass at 5000 ms, a call at 5800
        // fails and one at 6001 passes.
        if (nowTime - currentTime > 1 * 1000L) {
            currentTime = nowTime;
            boo = true;
        }
        return boo;
    }

    public static Intent getIntent(Context activity, int toCode, String... params) {
        Intent intent = null;
        if (TextUtils.isEmpty(Constants.TOKEN)) {
            intent = new Intent(activity, FirstActivity.class);
        } else {
            if (toCode == 10001) {
                intent = new Intent(activity, WebViewActivity.class);
                // The first extra parameter, when given, is the page address.
                intent.putExtra("url", params.length > 0 ? params[0] : "http://www.baidu.com");
            } else if (toCode == 10002 || toCode == 10003
                    || toCode == 10004 || toCode == 10005
                    || toCode == 10006 || toCode == 10007
                    || toCode == 10008 || toCode == 10009
                    || toCode == 10010 || toCode == 10011
                    || toCode == 10012) {
                // no action
            } else if (toCode == 10013) {
                EventBus.getDefault().post(new PushEvent(toCode, ""));
            } else if (toCode == 20001) {
                intent = new Intent(activity, AddGoodsActivity.class);
            } else if (toCode == 20002 || toCode == 20003
                    || toCode == 20004) {
                // no action
            } else if (toCode == 20005) {
                intent = new Intent(activity, MyActivity.class);
            } else if (toCode == 20006) {
                intent = new Intent(activity, MyNewsActvity.class);
            } else if (toCode == 20007) {
                // no action
            } else if (toCode == 20008) {

                // A live HomeActivity on top gets the event with no new screen, and a live one
                // behind other screens is brought up by Intent. Otherwise WebViewActivity opens
                // without a url extra.
                if (HomeActivity.getInstance() != null && !HomeActivity.getInstance().isFinishing()) {
                    if (CommonFunction.isTopActivy(activity, "HomeActivity")) {
                        EventBus.getDefault().post(new PushEvent(toCode, ""));
                    } else {
                        intent = new Intent(activity, HomeActivity.class);
                    }
                } else {
                    intent = new Intent(activity, WebViewActivity.class);
                }

            }
        }

        return intent;
    }
}
