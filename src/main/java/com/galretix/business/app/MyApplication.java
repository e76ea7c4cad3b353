/*
 * Starts app-wide services when the process starts and builds image display options for the rest
 * of the app. onCreate stores the instance for getInstance, sets up the image loader with its
 * default configuration and starts push. Every option getter goes through builder, which turns
 * memory and disk caching on or off together. Unless res is -1, builder uses that one drawable for
 * the loading, empty-URL and failure states. The rounded and circle variants only add a displayer
 * on top of that.
 */
package com.galretix.business.app;

import android.app.Application;

import com.galretix.business.R;
import com.galretix.business.receiver.PushHelperUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 应用入口：初始化图片加载和推送，并提供各处显示图片用的 DisplayImageOptions。
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ImageLoader throws on display calls made before init, so this runs first in the process.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushHelperUtil.init(this);
    }

    /** 普通图片：加载中、为空、失败时显示占位图 */
    public static DisplayImageOptions getImageOptions() {
        return getDisplayImageOptions(R.drawable.ic_empty_rectangle, true);
    }

    /** 头像 */
    public static DisplayImageOptions getHeadImageOptions() {
        return getDisplayImageOptions(R.drawable.ic_default_head, true);
    }

    /** res 为占位图（-1 表示不显示占位图），cache 为是否缓存 */
    public static DisplayImageOptions getDisplayImageOptions(int res, boolean cache) {
        return builder(res, cache).build();
    }

    /** 圆角图片，radius 为圆角半径（像素） */
    public static DisplayImageOptions getDisplayImageOptions(int res, boolean cache, int radius) {
        return builder(res, cache).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /** 圆形图片 */
    public static DisplayImageOptions getCircleDisplayImageOptions(int res, boolean cache) {
        return builder(res, cache).displayer(new CircleBitmapDisplayer()).build();
    }

    private static DisplayImageOptions.Builder builder(int res, boolean cache) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cache).cacheOnDisk(cache);
        // -1 skips all three placeholders, leaving the view empty in those states.
        if (res != -1) {
            builder.showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res);
        }
        return builder;
    }
}
