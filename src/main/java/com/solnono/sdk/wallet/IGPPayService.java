/*
 * Hand-written Binder interface for one call, takeGooglePlayHistoryOrder, which carries three
 * strings from a client app to CherryAidlService. On the client side, asInterface wraps a remote
 * IBinder in Proxy. Proxy writes the interface token and the strings into a parcel and sends the
 * transaction. On the service side, Stub.onTransact checks the token, reads the strings back in
 * the same order and calls the subclass's implementation. The descriptor and argument order must
 * match on both sides; otherwise enforceInterface rejects the call or the strings land in the
 * wrong parameters.
 */
package com.solnono.sdk.wallet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface
 * <p>
 * GPay的AIDL服务
 */
public interface IGPPayService extends IInterface {

    /**
     * 传入google play的历史订单
     *
     * @param goodsId        物品编号
     * @param gpOriginalJson google play订单原始JSON
     * @param qGOrderInfo    订单信息
     */
    void takeGooglePlayHistoryOrder(String goodsId, String gpOriginalJson, String qGOrderInfo) throws RemoteException;

    /**
     * Stub class
     */
    abstract class Stub extends Binder implements IGPPayService {
        // Binder的唯一标识
        private static final String DESCRIPTOR = "com.solnono.sdk.wallet.IGPPayService";
        // 方法ID
        static final int TRANSACTION_takeGooglePlayHistoryOrder = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface in the
            // same process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGPPayService interface,
         * generating a proxy if needed.
         */
        public static IGPPayService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            // Returns the stub itself when the binder lives in this process, which avoids
            // parceling. Otherwise it returns null and a Proxy is built below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof IGPPayService))) {
                return ((IGPPayService) iin);
            }

            return new IGPPayService.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks for the descriptor string that identifies this
                // interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_takeGooglePlayHistoryOrder: {
                    // 验证 Binder 标识
                    data.enforceInterface(DESCRIPTOR);

                    String goodsId, gpOriginalJson, qGOrderInfo;

                    // 获得请求数据
                    goodsId = data.readString();
                    // Reads must follow the write order in Proxy: goods id, then JSON, then order
                    // info.
                    gpOriginalJson = data.readString();
                    qGOrderInfo = data.readString();

                    // 调用服务
                    this.takeGooglePlayHistoryOrder(goodsId, gpOriginalJson, qGOrderInfo);

                    // 写入无异常应答
                    reply.writeNoException();

                    // 返回正确应答
                    return true;
                }
            }

            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation that forwards each call across processes through mRemote.
         */
        private static class Proxy implements IGPPayService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void takeGooglePlayHistoryOrder(String goodsId, String gpOriginalJson, String qGOrderInfo) throws RemoteException {
                // Both parcels come from the system pool and are returned in the finally block,
                // even if transact throws.
                Parcel in_dat = Parcel.obtain();
                Parcel out_dat = Parcel.obtain();

                try {
                    in_dat.writeInterfaceToken(DESCRIPTOR);
                    in_dat.writeString(goodsId);
                    in_dat.writeString(gpOriginalJson);
                    in_dat.writeString(qGOrderInfo);
                    // Flag 0 makes this a two-way call, so the caller waits until the service's
                    // onTransact returns.
                    this.mRemote.transact(Stub.TRANSACTION_takeGooglePlayHistoryOrder, in_dat, out_dat, 0);
                    // Rethrows on this side any exception the service wrote into the reply. A
                    // normal reply holds only the no-exception marker.
                    out_dat.readException();
                } finally {
                    out_dat.recycle();
                    in_dat.recycle();
                }
            }
        }

    }

}
