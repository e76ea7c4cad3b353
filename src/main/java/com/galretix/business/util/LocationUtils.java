package com.galretix.business.util;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galretix.business.app.MyApplication;

/**
 * One shared AMap client that locates the phone once per startLocation (with its address) and
 * reports to the last listener given, on the main thread.
 */
public class LocationUtils implements AMapLocationListener {
    private static LocationUtils instance;
    private final AMapLocationClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLocationListener listener;

    private LocationUtils() {
        client = new AMapLocationClient(MyApplication.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /** Replaces the listener and asks for one location. */
    public void startLocation(OnLocationListener listener) {
        this.listener = listener;
        client.startLocation();
    }

    /** Stops locating; nothing is reported until the next startLocation. */
    public void stop() {
        listener = null;
        client.stopLocation();
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (location == null) {
                    listener.onLocation(null, "定位失败");
                } else if (location.getErrorCode() != 0) {
                    listener.onLocation(location, "定位失败:" + location.getErrorInfo());
                } else {
                    listener.onLocation(location, null);
                }
            }
        });
    }

    public interface OnLocationListener {
        /** errorMsg is null when the location is good. */
        void onLocation(AMapLocation location, String errorMsg);
    }
}
