package com.android.billingclient.api;

/** Stand-in for Google Play Billing: the details of one sku. */
public class SkuDetails {

    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
