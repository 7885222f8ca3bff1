/*
 * Persists an order reported through the AIDL service. It moves the write off the binder thread
 * and stores the Google Play JSON and the order info under the goods id, joined by a single pipe.
 */
package com.share.preference.wallet;

import android.os.Binder;

import com.share.preference.utils.SharedPreferencesUtils;

public class Paybinder extends Binder {


    private CherryAidlService cherryAidlService;
    public Paybinder(CherryAidlService cherryAidlService) {
        this.cherryAidlService=cherryAidlService;
    }

    /**
     * 保存google play的历史订单
     */
    public void takeGooglePlayHistoryOrder(final String goodsId,final String GpOriginalJson,final String qGOrderInfo ) {
        cherryAidlService.runInBackground(new Runnable() { public void run() {
            // Stored as json|info, which checkHistoryOrder later splits back into two parts. A new
            // value replaces any earlier one for the same goods id.
            SharedPreferencesUtils.getInstance().putGoodId(goodsId, GpOriginalJson + "|" + qGOrderInfo);
        }});
    }


}
