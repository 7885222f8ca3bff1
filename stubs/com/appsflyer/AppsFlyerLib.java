package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer SDK (an attribution service): keeps and logs what the app gives it, nothing more.
 */
public class AppsFlyerLib {

    public static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        Log.i(TAG, "init " + devKey + " listener " + listener);
        return this;
    }

    /**
     * Only logs in this stub; the real SDK starts tracking and sends the app launch to AppsFlyer.
     */
    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + devKey + " listener " + listener);
    }

    public void setDebugLog(boolean debugLog) {
        Log.i(TAG, "setDebugLog " + debugLog);
    }
}
