/*
 * Lazily created singleton that stores string values under keys in one private SharedPreferences
 * file. WalletManage and Paybinder use it to keep Google Play order data per goods id. init must
 * run before any read or write, because each method uses the stored context;
 * CherryAidlService.onCreate and WalletManage.toStart both call it.
 */
package com.share.preference.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private Context context;
    private static SharedPreferencesUtils sharedPreferencesUtils;

    private SharedPreferencesUtils() {//初始化对象
    }

    public static SharedPreferencesUtils getInstance() {//获得SharedPreferences操作对象的实例
        if (sharedPreferencesUtils == null) {
            sharedPreferencesUtils = new SharedPreferencesUtils();
        }
        return sharedPreferencesUtils;
    }

    public void init(Context context) {
        this.context = context;
    }


    public void removeGoodId(String key) {//删除键值对
        // commit writes synchronously and blocks the calling thread until the file is saved.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    public String getGoodId(String key) {//取出键值对
        // A missing key yields an empty string, which checkHistoryOrder treats as no saved order.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, "");//没有数据返回""
    }

    public void putGoodId(String key, String value) {//添加键值对
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    private final static String PREFS_NAME = "Legend_of_warrior_Awaken";

}
