package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client (a billing service): no store, it keeps the account's
 * owned, unconsumed purchases itself. Every flow is unpaid, unless a test calls payNextFlow().
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final int ITEM_NOT_OWNED = 8;

    // the account's purchases outlive a client, as the store keeps them
    private static final List<Purchase> owned = new ArrayList<>();
    private static int tokens;
    private static boolean payNext;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // for tests only: the account owns a purchase of sku
    public static Purchase ownPurchase(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + (++tokens));
        owned.add(purchase);
        return purchase;
    }

    // for tests only: the next purchase flow is paid
    public static void payNextFlow() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Sets ready and reports OK synchronously inside this call in this stub, whereas the real
     * client connects asynchronously and reports later on the main thread. Here
     * onBillingSetupFinished runs before the manager's constructor returns.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Shows no purchase screen in this stub. It calls the listener at once with USER_CANCELED, or
     * after payNextFlow with a newly owned purchase; the real client shows the Play purchase UI
     * and reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!payNext) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            payNext = false;
            Purchase purchase = ownPurchase(params.skuDetails.sku);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean held = false;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                held = owned.remove(purchase);
                break;
            }
        }
        responseListener.onConsumeResponse(new BillingResult(held ? BillingResponseCode.OK : ITEM_NOT_OWNED), params.purchaseToken);
    }
}
