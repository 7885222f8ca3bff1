package com.share.preference.callback;

public interface PaymentCallback {

    /**
     * 支付成功
     *
     * @param goodsId        订单商品编号
     * @param googleJsonInfo google play订单原始信息
     * @param extraParams    额外参数
     */
    void onPaySuccess(String goodsId, String googleJsonInfo, String extraParams);

    /**
     * 支付失败
     */
    void onPayFailed();

    void onPayCancel();
}
