/*
 * String keys for app version, last update time and update package; interface fields are
 * implicitly public, static and final.
 */
package net.sydevia.sydevia.fnframe.config;

public interface GlobalConfigKey {
    // 应用版本号
    String APP_VERSION = "app_version";
    // 最近更新时间
    String APP_LAST_UPDATE_TIME = "app_last_update_time";
    // 更新包的名称
    String APP_UPDATE_APK = "app_update_apk";
}
