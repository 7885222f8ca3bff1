/*
 * Starts the app under Robolectric on fresh singletons. It checks that start-up initialises the
 * Facebook and AppsFlyer SDKs, whose calls are read back from the log, and leaves the billing
 * client connected. startGame and messages are shared helpers for the other test classes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.share.preference.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    // the billing and preferences singletons outlive a test: start the game on fresh ones
    public static AppActivity startGame() {
        try {
            // Nulls both private static singleton fields by reflection, so the next getInstance
            // builds a new manager bound to the new activity; otherwise a manager from an earlier
            // test would keep its old activity.
            Field instance = GoogleBillingManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            instance = SharedPreferencesUtils.class.getDeclaredField("sharedPreferencesUtils");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup runs the lifecycle through resume, so onCreate has connected billing before this
        // returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        // Collects the messages logged under the tag in logged order; tests see SDK and JS bridge
        // calls this way.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startInitialisesTheSdksAndConnectsBilling() throws Exception {
        AppActivity activity = startGame();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MinApplication);
        assertEquals(List.of("setApplicationId YOUR_FACEBOOK_APP_ID", "sdkInitialize YOUR_FACEBOOK_APP_ID",
                "activateApp " + app), messages(FacebookSdk.TAG));
        assertEquals(List.of("init YOUR_APPSFLYER_DEV_KEY listener " + app,
                "startTracking YOUR_APPSFLYER_DEV_KEY listener " + app, "setDebugLog true"), messages(AppsFlyerLib.TAG));

        Field billingClient = GoogleBillingManager.class.getDeclaredField("billingClient");
        billingClient.setAccessible(true);
        // isReady turns true only through startConnection, so this shows that onCreate connected
        // billing.
        assertTrue(((BillingClient) billingClient.get(GoogleBillingManager.getInstance(activity))).isReady());
    }
}
