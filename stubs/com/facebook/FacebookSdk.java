package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK (an ad service): keeps and logs what the app gives it, nothing more.
 */
public final class FacebookSdk {

    public static final String TAG = "FacebookSdk";
    private static String applicationId;

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
        Log.i(TAG, "setApplicationId " + applicationId);
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize " + applicationId);
    }
}
