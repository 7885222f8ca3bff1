package org.cocos2dx.javascript;

import android.content.Intent;

import com.share.preference.wallet.CherryAidlService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host, Robolectric, and prints its log: not a test.
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();// MinApplication first, then the launcher activity
        Robolectric.buildService(CherryAidlService.class).create().get().onBind(new Intent());
    }
}
