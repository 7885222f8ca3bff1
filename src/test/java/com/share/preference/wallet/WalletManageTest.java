/*
 * Robolectric tests of WalletManage, the payment route through a separate wallet app. toStart
 * opens the wallet for a result when the installed package's SHA1 signing fingerprint matches the
 * WalletInfo sign key; otherwise it opens a download page. Results come back through
 * onActivityResult to the PaymentCallback set in startGame, which records each call as a string in
 * callbacks. The last test drives CherryAidlService across a binder proxy to hand over a history
 * order. It then checks that the next toStart reports that order instead of opening the wallet,
 * and saves it where GoogleBillingManager reads it.
 */
package com.share.preference.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.share.preference.bean.WalletInfo;
import com.share.preference.callback.PaymentCallback;
import com.solnono.sdk.wallet.IGPPayService;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.cocos2dx.javascript.GoogleBillingManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WalletManageTest {

    private static final String WALLET = "com.example.wallet";
    /**
     * Hex text: Signature parses it into bytes, and the sign key the wallet must match is the
     * colon-separated SHA1 of those bytes.
     */
    private static final String SIGNATURE = "0a0b0c";
    private static final String FINGERPRINT = "BE:99:D8:76:9B:72:62:24:B8:04:23:44:B4:00:AE:2F:5D:F5:68:0E";// SHA1 of 0a0b0c

    /**
     * Each PaymentCallback call appends one entry: goodsId|googleJsonInfo|extraParams for a
     * success, or failed, or cancel.
     */
    private final List<String> callbacks = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void startGame() {
        // startGame resets the billing and preferences singletons, so each test gets a fresh
        // GoogleBillingManager bound to this activity.
        activity = AppActivityTest.startGame();
        WalletManage.setListen(new PaymentCallback() {
            @Override
            public void onPaySuccess(String goodsId, String googleJsonInfo, String extraParams) {
                callbacks.add(goodsId + "|" + googleJsonInfo + "|" + extraParams);
            }

            @Override
            public void onPayFailed() {
                callbacks.add("failed");
            }

            @Override
            public void onPayCancel() {
                callbacks.add("cancel");
            }
        });
    }

    private void installWallet(String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = WALLET;
        info.versionCode = 3;
        info.signatures = new Signature[]{new Signature(signature)};
        // Registers the package with Robolectric's package manager so WalletManage can find it and
        // read its signature.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static WalletInfo walletInfo(String downloadUrl) {
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.setPackageName(WALLET);
        walletInfo.setMainClassName(WALLET + ".PayActivity");
        walletInfo.setSignKey(FINGERPRINT);
        walletInfo.setDownloadUrl(downloadUrl);
        return walletInfo;
    }

    @Test
    public void toStartOpensTheSignedWalletForResult() {
        installWallet(SIGNATURE);
        WalletManage.toStart(activity, walletInfo(""), "order-1", "gem");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 1001 is the request code WalletManage opens the wallet with, and the one
        // failedCanceledAndOtherRequestResults feeds back to onActivityResult.
        assertEquals(1001, started.requestCode);
        assertEquals(new ComponentName(WALLET, WALLET + ".PayActivity"), started.intent.getComponent());
        assertEquals("order-1", started.intent.getStringExtra("orderInfo"));
        assertEquals(activity.getPackageName(), started.intent.getStringExtra("gamePackageName"));
    }

    @Test
    public void toStartSendsToADownloadWhenTheWalletIsMissingOrSignedOtherwise() {
        // An empty download URL falls back to the Play Store details page of the wallet package,
        // while a non-empty one is opened as given; neither case calls the payment callback.
        WalletManage.toStart(activity, walletInfo(""), "order-1", "gem");// not installed
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + WALLET),
                shadowOf(activity).getNextStartedActivity().getData());

        installWallet("0d0e0f");// another signature
        WalletManage.toStart(activity, walletInfo("http://localhost/wallet.apk"), "order-1", "gem");
        assertEquals(Uri.parse("http://localhost/wallet.apk"), shadowOf(activity).getNextStartedActivity().getData());
        WalletManage.toStart(activity, walletInfo(""), "order-1", "gem");
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + WALLET),
                shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void walletResultReachesThePaymentCallback() {
        installWallet(SIGNATURE);
        WalletManage.toStart(activity, walletInfo(""), "order-1", "gem");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        // receiveResult reaches WalletManage through AppActivity.onActivityResult, so this also
        // covers the activity's forwarding. Result 2001 with these extras is a success, reported
        // as goodsId, googleJsonInfo and extraParams in that order.
        shadowOf(activity).receiveResult(request, 2001, new Intent().putExtra("goodsId", "gem")
                .putExtra("googleJsonInfo", "{json}").putExtra("extraParams", "order-1"));
        assertEquals(List.of("gem|{json}|order-1"), callbacks);
    }

    @Test
    public void failedCanceledAndOtherRequestResults() {
        // Under request 1001, result 2002 reports failure and 2003 reports cancel; request 1002
        // gives no callback.
        WalletManage.onActivityResult(1001, 2002, new Intent());
        WalletManage.onActivityResult(1001, 2003, new Intent());
        WalletManage.onActivityResult(1002, 2001, new Intent());
        assertEquals(List.of("failed", "cancel"), callbacks);
    }

    @Test
    public void walletSignKeyIsTheSha1FingerprintOfTheInstalledWallet() {
        installWallet(SIGNATURE);
        assertEquals(FINGERPRINT, WalletManage.getWalletSignKey(activity, WALLET));
        // A package that is not installed gives an empty string, not null.
        assertEquals("", WalletManage.getWalletSignKey(activity, "com.example.absent"));
    }

    @Test
    public void historyOrderHandedOverByTheWalletIsReportedAtTheNextStart() throws Exception {
        installWallet(SIGNATURE);// the wallet binds before this process ever opened it
        // The service is exported because the wallet app binds it from its own process.
        assertTrue(activity.getPackageManager().getServiceInfo(new ComponentName(activity, CherryAidlService.class), 0).exported);

        CherryAidlService service = Robolectric.buildService(CherryAidlService.class).create().get();
        final IBinder stub = service.onBind(new Intent());
        IBinder remote = new Binder() {// the wallet's end of the connection: not local, so it gets the Proxy
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        IGPPayService.Stub.asInterface(remote).takeGooglePlayHistoryOrder("gem", "{json}", "order-1");
        // The service handles the call on its executor; shutting the executor down and awaiting it
        // makes the hand-over finish before the assertions run.
        service.executorService.shutdown();
        assertTrue(service.executorService.awaitTermination(5, TimeUnit.SECONDS));

        WalletManage.toStart(activity, walletInfo(""), "order-2", "gem");
        // The handed-over order is reported at once with its own extraParams order-1, not order-2.
        // No activity is started, and the saved record holds the JSON, a bar, then the
        // extraParams.
        assertEquals(List.of("gem|{json}|order-1"), callbacks);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("{json}|order-1", GoogleBillingManager.getInstance(activity).getSavedPurchase("gem"));
    }
}
