package com.bradalin.gamebox.bean;

/**
 * Latest app version: its code, what changed and where the APK is.
 */
public class UpdateBean {

    private String versionCode;
    private String upgradeinfo;
    private String updateurl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpgradeinfo() {
        return upgradeinfo;
    }

    public String getUpdateurl() {
        return updateurl;
    }
}
