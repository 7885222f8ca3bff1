/*
 * Application subclass that starts the Facebook SDK and AppsFlyer tracking when the process
 * starts, before any activity is created. It registers itself as the AppsFlyer conversion
 * listener, and the four listener methods have empty bodies.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

public class MinApplication extends Application implements AppsFlyerConversionListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // The application id is set before sdkInitialize, which reads it during setup.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);  //facebook初始化
        AppEventsLogger.activateApp(this); //facebook初始化
        // Passes this object as both the conversion listener and the context, so init runs before
        // startTracking begins tracking.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, this);
        AppsFlyerLib.getInstance().startTracking(this);
        AppsFlyerLib.getInstance().setDebugLog(true);//开启调试信息输出
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {
    }

    @Override
    public void onConversionDataFail(String s) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
    }

    @Override
    public void onAttributionFailure(String s) {
    }
}
