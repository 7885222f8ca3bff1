/*
 * Tests GoogleBillingManager against the billing client in this build. JS calls are read from the
 * log under the Cocos2dxJavascriptJavaBridge tag, and owned purchases and paid flows are arranged
 * with BillingClient's static helpers. The tests cover purchases consumed at start, a paid flow,
 * where the record is stored, and the order in which startPurchase tries owned, saved and new
 * purchases.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.messages;
import static org.cocos2dx.javascript.AppActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.share.preference.utils.SharedPreferencesUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingManagerTest {

    private static List<String> jsCalls() {
        return messages(Cocos2dxJavascriptJavaBridge.TAG);
    }

    // what JS gets for a consumed purchase: cc.someonemason("extraParams|json"), the json's quotes escaped
    private static String paySuccess(String extraParams, Purchase purchase) {
        // Follows the field order of getOriginalJson, with every quote backslash-escaped the way
        // callJsPaySuccess does it.
        return "cc.someonemason(\"" + extraParams + "|{\\\"productId\\\":\\\"" + purchase.getSku()
                + "\\\",\\\"purchaseToken\\\":\\\"" + purchase.getPurchaseToken() + "\\\",\\\"purchaseState\\\":1}\")";
    }

    @Test
    public void purchasesOwnedAtStartAreConsumedAndReported() {
        // Owned before startGame, so the setup callback consumes it while extraParams are unset,
        // and they appear as null.
        Purchase owned = BillingClient.ownPurchase("gem");
        startGame();
        assertEquals(List.of(paySuccess("null", owned)), jsCalls());

        // BillingClient's owned list is static and outlives the manager, so the second start finds
        // it emptied by the consume, and the log still holds only the first call.
        startGame();// consumed: the next start finds nothing
        assertEquals(1, jsCalls().size());
    }

    @Test
    public void paidPurchaseIsSavedConsumedAndReported() {
        AppActivity activity = startGame();
        BillingClient.payNextFlow();
        GoogleBillingManager.getInstance(activity).startPurchase(activity, "gem", "order-7");

        List<String> calls = jsCalls();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("cc.someonemason(\"order-7|{\\\"productId\\\":\\\"gem\\\""));
        // The saved record is the flow's extraParams, not the purchase JSON.
        assertEquals("order-7", GoogleBillingManager.getInstance(activity).getSavedPurchase("gem"));
    }

    @Test
    public void recordIsSavedInTheWalletPreferences() {
        AppActivity activity = startGame();
        GoogleBillingManager.getInstance(activity).savePurchase("gem", "record");

        assertEquals("record", GoogleBillingManager.getInstance(activity).getSavedPurchase("gem"));
        SharedPreferencesUtils.getInstance().init(activity);
        // SharedPreferencesUtils reads the same record, so both classes use one preferences file.
        assertEquals("record", SharedPreferencesUtils.getInstance().getGoodId("gem"));
    }

    @Test
    public void buyTakesOwnedThenSavedThenUnpaidFlow() {
        AppActivity activity = startGame();
        GoogleBillingManager billing = GoogleBillingManager.getInstance(activity);

        Purchase owned = BillingClient.ownPurchase("gem");// owned: consumed, no flow
        billing.startPurchase(activity, "gem", "order-1");
        assertEquals(List.of(paySuccess("null", owned)), jsCalls());

        billing.savePurchase("gem", "record");// saved record: reported at once
        billing.startPurchase(activity, "gem", "order-2");
        // The saved value follows null because this path never sets extraParams.
        assertEquals("cc.someonemason(\"null|record\")", jsCalls().get(1));

        billing.startPurchase(activity, "shield", "order-3");// unpaid flow
        // shield is neither owned nor saved, so the flow is launched; it is left unpaid and JS
        // gets the failure call.
        assertEquals("cc.recallopaque(\"\")", jsCalls().get(2));
        assertEquals(3, jsCalls().size());
    }
}
