/*
 * Game activity that, on create, opens the single Google billing connection, and passes every
 * activity result on to the wallet payment handler along with its request code, result code and
 * data.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.share.preference.wallet.WalletManage;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleBillingManager.getInstance(this);//连接谷歌支付
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WalletManage.onActivityResult(requestCode, resultCode, data);//钱包支付结果
    }
}
