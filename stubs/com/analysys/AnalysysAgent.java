// Stand-in for the Analysys analytics SDK's AnalysysAgent (a remote analytics service): there is no
// collection server here, so events are only written to the log (tag "Analysys") once init ran;
// nothing is uploaded.
package com.analysys;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AnalysysAgent {
    private static AnalysysConfig config;
    private static String distinctId;

    public static void init(Context context, AnalysysConfig analysysConfig) {
        config = analysysConfig;
    }

    public static void setUploadURL(Context context, String url) {
    }

    public static void setDebugMode(Context context, int mode) {
    }

    public static void setIntervalTime(Context context, long seconds) {
    }

    public static void setMaxEventSize(Context context, long size) {
    }

    public static void setMaxCacheSize(Context context, long size) {
    }

    public static void alias(Context context, String aliasId) {
        distinctId = aliasId;
    }

    public static void setPushID(Context context, String provider, String pushId) {
        log("$push_id", provider + "=" + pushId);
    }

    public static void track(Context context, String eventName) {
        log(eventName, null);
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        log(eventName, properties);
    }

    public static void trackCampaign(Context context, String campaign, boolean isClick) {
        log("$campaign", campaign);
    }

    private static void log(String event, Object detail) {
        if (config != null) Log.d("Analysys", event + (detail == null ? "" : " " + detail) + (distinctId == null ? "" : " user=" + distinctId));
    }
}
