/*
 * Wraps JPush setup: init and startJpush start or resume the push service, while setTags and
 * setAlians validate their input and post it to a static Handler. The Handler calls
 * JPushInterface.setAliasAndTags with only the alias or only the tags, passing the matching
 * callback. On result 6002, which the code labels a timeout, that callback posts the same value
 * again a minute later while the network is up. Other result codes end the cycle.
 */
package com.galretix.business.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galretix.business.app.MyApplication;
import com.galretix.business.net.NetCheckUtil;
import com.galretix.business.view.MyToast;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 摘要：极光推送帮助类
 */
public class PushHelperUtil {

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:// 设置超时 自动重试设置
                    if (NetCheckUtil.isNetOk(MyApplication.getInstance())) {
                        // There is no retry cap: each further 6002 schedules another attempt 60000
                        // ms later.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        System.out.println("没有网络");
                    }
                    break;
                default:

            }
        }

    };
    private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:// 设置超时 自动重试设置
                    if (NetCheckUtil.isNetOk(MyApplication.getInstance())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        System.out.println("没有网络");
                    }
                    break;
                default:
            }
        }

    };
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class, so that thread needs a Looper.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(MyApplication.getInstance(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(MyApplication.getInstance(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
            }
        }

    };

    /**
     * 初始化推送
     *
     * @param context
     */
    public static void init(Context context) {
        // Resumes on every call, unlike startJpush, which resumes only a stopped service.
        JPushInterface.init(context);
        JPushInterface.resumePush(context);

    }

    /**
     * 启动推送服务
     *
     * @param context
     */
    public static void startJpush(Context context) {
        JPushInterface.init(context);
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }


    /**
     * 设置标签，多个标签用逗号分割
     *
     * @param context
     * @param tag
     */
    public static void setTags(Context context, String tag) {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.init(context);
            JPushInterface.resumePush(context);
        }

        if (!TextUtils.isEmpty(tag)) {

            // Split drops trailing empty items, so "vip,new," yields vip and new. The ordered set
            // also folds repeats such as "a,a" into one.
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                // One invalid item aborts the whole call with a toast, so no tags are sent.
                if (!isValidTagAndAlias(sTagItme)) {
                    MyToast.showToast(context, "tag非法");
                    return;
                }
                tagSet.add(sTagItme);
            }
            //调用JPush API设置Tag
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
        }


    }

    public static boolean isValidTagAndAlias(String s) {
        // Accepts Chinese characters in the range U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore and hyphen, and {0,} also accepts an empty string. "vip_1" passes, while "a
        // b" fails on the space.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * 设置别名
     *
     * @param context 上下文
     * @param alians  别名
     */
    public static void setAlians(Context context, String alians) {

        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.init(context);
            JPushInterface.resumePush(context);
        }
        System.out.println(alians + "<----setAlians------>");
        // Empty aliases are rejected here because the pattern alone would accept them.
        if (TextUtils.isEmpty(alians)) {
            MyToast.showToast(context, "别名不能为空");
            return;
        }

        //调用JPush API设置Alias

        if (!isValidTagAndAlias(alians)) {
            MyToast.showToast(context, "别名非法");
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alians));
        }
    }


}
