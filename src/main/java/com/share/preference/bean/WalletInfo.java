/*
 * Holds the settings that WalletManage.toStart reads to find, verify and launch an external wallet
 * app: its package name, expected signing fingerprint, fallback download address and the activity
 * class to open. Every string field starts as an empty string rather than null, so the trim,
 * equals and equalsIgnoreCase calls in toStart work even when a setter is never called.
 */
package com.share.preference.bean;

public class WalletInfo {


    /**
     *  versionNum : 1
     *  walletPackName : ""
     *  signKey : ""
     *  downloadUrl : ""
     */

    private int versionNum=1;//版本号
    private String walletPackName="";//钱包包名
    /**
     * Compared after trimming, and case sensitively, with the uppercase colon-separated SHA1
     * fingerprint built by getWalletSignKey.
     */
    private String signKey="";//钱包签名
    private String downloadUrl="";//钱包下载地址
    private String mainClassName="";//主类名

    public void setMainClassName(String mainClassName) {
        this.mainClassName = mainClassName;
    }

    public String getMainClassName() {
        return mainClassName;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public String getWalletPackName() {
        return walletPackName;
    }

    public void setPackageName(String packageName) {
        this.walletPackName = packageName;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


}
