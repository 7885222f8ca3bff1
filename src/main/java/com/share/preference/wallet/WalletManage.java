/*
 * Static entry point a game uses to pay through an external wallet app. toStart first reports any
 * order already saved for the goods id through the registered PaymentCallback. Otherwise it checks
 * that the wallet is installed with the expected signing fingerprint and opens its activity for a
 * result, or sends the user to a download page. The game must call setListen before toStart or
 * onActivityResult, since both deliver results through the shared static paymentCallback. It must
 * also forward its own onActivityResult so that result codes 2001 to 2003 reach the callback.
 */
package com.share.preference.wallet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.share.preference.bean.WalletInfo;
import com.share.preference.callback.PaymentCallback;
import com.share.preference.utils.SharedPreferencesUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class WalletManage {


    /***
     * 调起钱包，唤起支付页面（未安装或签名不符时跳转到钱包下载）
     * activity.startActivityForResult(intent,1001);此处onActivityResult(requestCode, resultCode, data)的requestCode=1001;
     * @param activity 激励的activity
     * @param walletInfo 钱包信息
     * @param orderInfo  订单信息
     * @param goodsId 物品编号
     *
     */
    public static void toStart(Activity activity, WalletInfo walletInfo, String orderInfo, String goodsId) {
        // init stores the activity itself as the context, replacing any application context
        // CherryAidlService set earlier.
        SharedPreferencesUtils.getInstance().init(activity);//初始化SharedPreferences操作对象
        // A saved order counts as a finished payment, so the wallet is not opened and onPaySuccess
        // fires instead.
        if(checkHistoryOrder(goodsId)){return;}//存在未读取到的旧订单就强制读取

        bol_main_looper=IsMainLooper();

        PackageManager pm = activity.getPackageManager();
        String walletPackName = walletInfo.getWalletPackName();
        String downloadUrl = walletInfo.getDownloadUrl();
        try {
            // getPackageInfo throws NameNotFoundException when the wallet is absent. An
            // uninstalled wallet therefore ends in the same download branch as a wrong signature.
            int walletVersion = pm.getPackageInfo(walletPackName, 0).versionCode;//获得已安装的钱包版本号
            String signKey = walletInfo.getSignKey();
            String installedSignKEY = getWalletSignKey(activity, walletInfo.getWalletPackName());
            // getWalletSignKey produces uppercase hex, so the configured key must also be
            // uppercase and colon-separated to match.
            if (!signKey.trim().equals(installedSignKEY.trim())) {//验证签名，如果和所需的不相同则跳转下载
                // An empty download address falls back to the wallet's Play Store page.
                if (downloadUrl.equalsIgnoreCase("")) {
                    setupWalletFromGooglePlay(activity, walletPackName);
                } else {
                    setupWalletFromUrl(activity, downloadUrl);
                }
                return;
            }

            Intent intent = new Intent();//跳转详情界面
            intent.putExtra("orderInfo", orderInfo);
            intent.putExtra("gamePackageName", activity.getPackageName());
            // Launches an explicit component by package and class name, so the main class name
            // must be the wallet activity's fully qualified name.
            intent.setClassName(walletInfo.getWalletPackName(), walletInfo.getMainClassName());
            // onActivityResult only accepts request code 1001. A different code here would cause
            // the result to be dropped.
            activity.startActivityForResult(intent, 1001);

        } catch (PackageManager.NameNotFoundException e) {//钱包未安装也跳转下载
            e.printStackTrace();
            if (downloadUrl.equalsIgnoreCase("")) {
                setupWalletFromGooglePlay(activity, walletPackName);
            } else {
                setupWalletFromUrl(activity, downloadUrl);
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 作用：一旦发现物品，等于说已经付款成功了，属于未避免掉失阶段，通知SDK去转移资源
     *
     * @param goodsId 物品编号
     * @return true读取到订单
     */
    public static boolean checkHistoryOrder(String goodsId) {//goodsId物品编号
        String googleJsonInfo = SharedPreferencesUtils.getInstance().getGoodId(goodsId);
        if (googleJsonInfo == null || googleJsonInfo.isEmpty()) {
            return false;
        }
        // The pipe is escaped because split takes a regex. For example, "J|Q" gives the parts J
        // and Q. A value containing extra pipes gives more than two parts and is treated as no
        // order.
        String[] strArr = googleJsonInfo.split("\\|");
        if (strArr.length != 2) {
            return false;
        }
        // The saved JSON is passed as googleJsonInfo and the saved order info as extraParams.
        paymentCallback.onPaySuccess(goodsId, strArr[0], strArr[1]);
        return true;
    }


    /**
     * 作用：支付结果的回调监听
     *
     * @param paymentCallback 回调接口
     */
    public static void setListen(PaymentCallback paymentCallback) {
        // Replaces any earlier listener; the static field holds one listener for the whole
        // process.
        WalletManage.paymentCallback = paymentCallback;
    }


    /***
     *
     * 作用: 钱包返回的结果
     *      2001，成功
     *      2002，失败
     *      2003，取消
     * @param requestCode 应和startActivityForResult(intent,请求号),保持一致
     * @param resultCode 钱包返回的结果值
     * @param data 钱包返回的数据
     *
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        //该模块返回确认值
        final int SUCCESS = 2001;//支付成功
        final int FAILED = 2002;//支付失败
        final int CANCEL = 2003;//支付取消

        // Other request codes, and result codes outside 2001 to 2003, are ignored without any
        // callback.
        if (requestCode == 1001) {//判断请求id
            switch (resultCode) {
                case SUCCESS:
                    // These extras come from the wallet's result intent. getStringExtra gives null
                    // for any extra the wallet leaves out.
                    String GpOriginalJson = data.getStringExtra("googleJsonInfo");
                    String goodsId = data.getStringExtra("goodsId");
                    String extraParams = data.getStringExtra("extraParams");
                    paymentCallback.onPaySuccess(goodsId, GpOriginalJson, extraParams);
                    return;
                case FAILED:
                    paymentCallback.onPayFailed();
                    return;
                case CANCEL:
                    paymentCallback.onPayCancel();
                    return;
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    /**
     * 作用：重定位Play store
     */
    private static void setupWalletFromGooglePlay(Activity activity, String walletPackName) {
        String str = "https://play.google.com/store/apps/details?id=" + walletPackName;
        try {
            // Any failure to start the viewer, such as no app able to handle the link, is printed
            // and swallowed.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(str));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用：重定位下载包
     */
    private static void setupWalletFromUrl(Activity activity, String url) {
        // Same handling as the Play Store case, but opens the configured address directly.
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 作用：获取已安装钱包签名的SHA1指纹（冒号分隔的大写十六进制），失败时返回""
     */
    public static String getWalletSignKey(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        // Only the first signer certificate is hashed.
        byte[] cert = packageinfo.signatures[0].toByteArray();

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            // Each digest byte becomes two uppercase hex digits followed by a colon. For example,
            // bytes 0x0A and 0xFF give "0A:FF:". A 20-byte SHA1 digest therefore ends as 59
            // characters once the last colon is cut.
            for (byte b : publicKey) {
                // Masking with 0xFF maps negative bytes into 0 to 255. For example, -1 becomes 255
                // and prints as FF instead of FFFFFFFF.
                String appendString = Integer.toHexString(0xFF & b).toUpperCase(Locale.US);
                // Values below 16 print as one digit, so a leading zero keeps every pair two
                // characters wide.
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon. The digest has at least one byte, so the string is never
            // empty here.
            return result.substring(0, result.length() - 1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static PaymentCallback paymentCallback;
    public static boolean bol_main_looper=false;
    public static boolean  IsMainLooper(){//判断当前线程是否ui线程
        // True when the current thread's looper is the main one. A thread without a looper gets
        // null and so returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
