/*
 * Holds the result of the update check that AppOperate.checkUpdate requests from "/app/upgrade"
 * and hands to UpdateListener.onUpdate; it has only plain getters and setters and no logic.
 */
package net.sydevia.sydevia.business.data.app.bean;

import androidx.annotation.Keep;

 @Keep
public class UpdateData{
    /**
     * An int, so it reads 0 whenever no value was set.
     */
    private int force_upgrade;
    private String app_new_version;
    private String md5_val;
    private String package_url;
    private String version_desc;

    public String getApp_new_version() {
        return app_new_version;
    }

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public String getMd5_val() {
        return md5_val;
    }

    public String getPackage_url() {
        return package_url;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public void setForce_upgrade(int force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public void setMd5_val(String md5_val) {
        this.md5_val = md5_val;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }
}
