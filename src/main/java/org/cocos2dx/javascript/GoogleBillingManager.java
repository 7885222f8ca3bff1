/*
 * Singleton bridge between Google Play Billing and the game's JavaScript. It connects when it is
 * built, consumes any purchased items found on setup, and reports each outcome by evaluating a JS
 * call on the GL thread. startPurchase first consumes an already owned purchase of the sku.
 * Failing that, it reports a record saved in private SharedPreferences, and only then queries the
 * sku and launches the billing flow. The purchases listener saves the extraParams of the last
 * launched flow under the sku and consumes the purchase. A successful consume calls
 * cc.someonemason with extraParams and the purchase JSON; any failed flow calls cc.recallopaque.
 * extraParams is shared state that each new flow overwrites.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GoogleBillingManager {

    private BillingClientStateListener billingStateListener;
    private PurchasesUpdatedListener purchasesListener;
    private BillingClient billingClient;
    /**
     * Set only by querySkuAndLaunch, so it stays null until the first flow starts, and reports
     * sent before then carry the text null.
     */
    private String extraParams; // 支付参数
    private AppActivity activity; // 上下文

    /**
     * Queues the JS string onto the activity's GL thread with runOnGLThread instead of evaluating
     * it on the caller's thread. It needs activity, which the constructor sets.
     */
    public void evalStringOnGLThread(final String evalString) {//返回帧线程
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(evalString);
            }
        });
    }

    /**
     * Both listeners are built before the client because the client takes purchasesListener and
     * connectBilling passes billingStateListener. activity and billingClient are assigned before
     * connectBilling because the setup callback calls billingClient.queryPurchases.
     */
    private GoogleBillingManager(AppActivity activity) {
        billingStateListener = new BillingClientStateListener() {
            @Override
            // 连接结果响应
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a successful connection, every INAPP purchase in PURCHASED state is consumed,
                // so items bought earlier but not consumed are reported to JS through
                // consumePurchase, with whatever extraParams hold at that moment (null right after
                // construction).
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    if(queryResult != null && queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        List<Purchase> purchaseList = queryResult.getPurchasesList();
                        if(purchaseList != null && !purchaseList.isEmpty()){
                            for(Purchase p : purchaseList){
                                if(Purchase.PurchaseState.PURCHASED == p.getPurchaseState()){
                                    consumePurchase(p);
                                }
                            }
                        }
                    }
                }
            }

            // 断开连接结果响应
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects straight away on each disconnect; connectBilling returns early if the
                // client already reports ready.
                connectBilling();
            }
        };
        //购买结果更新监听
        purchasesListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Each purchase is saved under its sku with the current extraParams before it is
                // consumed, so getSavedPurchase later returns those extraParams, not the purchase
                // JSON. A cancel and every other failure code both end in callJsPayFailed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        savePurchase(purchase.getSku(), extraParams);//保存
                        consumePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    callJsPayFailed();
                } else {
                    callJsPayFailed();
                }
            }
        };
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesListener).enablePendingPurchases().build();
        connectBilling();
    }

    // 连接sdk
    private void connectBilling() {
        // Guards against opening a second connection when the constructor or the disconnect
        // handler calls this on a client that is already connected.
        if (billingClient.isReady()) return;
        billingClient.startConnection(billingStateListener);
    }

    // 消耗订单
    private void consumePurchase(final Purchase purchase) {
        // Consumes by purchase token. Only an OK consume reports success to JS, with the
        // purchase's original JSON; a failed consume sends JS neither a success call nor a failure
        // call.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callJsPaySuccess(purchase.getOriginalJson());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    //调起谷歌支付
    private void launchPurchaseFlow(Activity activity, SkuDetails skuDetail) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
        billingClient.launchBillingFlow(activity, params);
    }

    //谷歌支付单例
    private static GoogleBillingManager instance;

    //prefs保存键值对的名称
    private String prefsName = "Legend_of_warrior_Awaken";

    //查询sku并发起购买
    private void querySkuAndLaunch(final Activity activity, String sku, String extraParams) {
        // Stored for the purchases listener, which reads it when the flow completes; a second
        // purchase started before the first completes replaces it.
        this.extraParams = extraParams;
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        //等待结果回调以获得详细信息
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // Launches the flow for the first details returned; on a non-OK code or an empty
                // list nothing is launched and JS gets no callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    launchPurchaseFlow(activity, list.get(0));
                }
            }
        });
    }

    // 开始购买
    public void startPurchase(Activity activity, String sku, String extraParams) {
        // getSavedPurchase gives an empty string for a sku with no record, so step 3 fires only
        // for a non-empty saved value.
        String value = getSavedPurchase(sku);// 1.获取商品的prefs key value

        Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);// 2.通过sku查询商品
        if(queryResult != null && queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            List<Purchase> purchaseList = queryResult.getPurchasesList();
            if(purchaseList != null && !purchaseList.isEmpty()){
                for(Purchase p : purchaseList){
                    // Only an owned purchase of this same sku counts. Consuming it reports success
                    // with the extraParams of the previous flow, because this path does not set
                    // them.
                    if(p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && p.getSku().equals(sku)){
                        consumePurchase(p);// 找到第一个商品并消耗,跳出循环
                        return;
                    }
                }
            }
        }

        // 3.存在已保存的记录则直接回调成功
        if (value != null && !value.isEmpty()) {
            callJsPaySuccess(value);
            return;
        }

        // 4.未找到则查询sku
        if (billingClient.isReady()) {
            querySkuAndLaunch(activity, sku, extraParams);
        }

    }

    // java调用JS支付成功函数
    private void callJsPaySuccess(String purchaseJson) {
        // Escapes only double quotes so the JSON fits inside the quoted JS argument. For example,
        // extraParams order-7 and JSON {"a":1} give cc.someonemason("order-7|{\"a\":1}").
        final String escapedJson = purchaseJson.replace("\"", "\\\"");
        final String param = extraParams + "|" + escapedJson;
        evalStringOnGLThread("cc.someonemason(\"" + param + "\")");
    }

    // java调用JS支付失败函数
    private void callJsPayFailed() {
        evalStringOnGLThread("cc.recallopaque(\"\")");
    }

    // 保存商品
    public void savePurchase(String key, String purchaseJson) {
        // commit writes synchronously, so the record is stored before the purchases listener calls
        // consumePurchase next.
        SharedPreferences sp = this.activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, purchaseJson);
        editor.commit();
    }

    // 获取商品
    public String getSavedPurchase(String goodsId) {
        SharedPreferences sp = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A sku with no record yields the empty-string default.
        return sp.getString(goodsId, "");
    }

    // 唯一对象获取
    public static GoogleBillingManager getInstance(AppActivity activity) {
        // The first call builds the instance with its activity; later calls return that instance
        // and ignore their argument, so it keeps the first activity.
        if (instance == null) {
            instance = new GoogleBillingManager(activity);
        }
        return instance;
    }

    public static void longevitycuticle(int count) {
        for (int i = 1; i <= count; i++) {
        }
    }

}
