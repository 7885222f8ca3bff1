/*
 * Bound Android service that exposes the IGPPayService binder so another app can hand over Google
 * Play orders. Each incoming takeGooglePlayHistoryOrder call is passed to Paybinder, which saves
 * it on a cached thread pool owned by this service. The binder thread therefore returns without
 * waiting for the preferences write.
 */
package com.share.preference.wallet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.share.preference.utils.SharedPreferencesUtils;
import com.solnono.sdk.wallet.IGPPayService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CherryAidlService extends Service {

    ExecutorService executorService;
    /**
     * Clients receive this stub from onBind; paybinder is only used internally to do the saving.
     */
    private final IGPPayService.Stub quickGameServiceCallback = new IGPPayServiceStub();

    private Paybinder paybinder;

    @Override
    public void onCreate() {
        super.onCreate();
        executorService = Executors.newCachedThreadPool();
        paybinder = new Paybinder(this);
        SharedPreferencesUtils.getInstance().init(getApplicationContext());//钱包可能在游戏调用toStart前绑定
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.quickGameServiceCallback;
    }

    /**
     * A null runnable is ignored. The executor exists only after onCreate has run.
     */
    public void runInBackground(Runnable runnable) {
        if(runnable!=null)
          executorService.execute(runnable);
    }

    class IGPPayServiceStub extends IGPPayService.Stub {
        IGPPayServiceStub() {
        }

        @Override
        public void takeGooglePlayHistoryOrder(String goodsId, String GpOriginalJson, String qGOrderInfo) throws RemoteException {
            paybinder.takeGooglePlayHistoryOrder(goodsId, GpOriginalJson, qGOrderInfo);
        }
    }
}
