package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;

/**
 * Stand-in for the Facebook SDK's app events: logs the activation, nothing more.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i(FacebookSdk.TAG, "activateApp " + application);
    }
}
