// Stand-in for the Analysys analytics SDK's AnalysysConfig: the start-up settings the app passes.
package com.analysys;

public class AnalysysConfig {
    String appKey, channel;
    EncryptEnum encryptType = EncryptEnum.EMPTY;
    boolean autoProfile, allowTimeCheck, autoTrackPageView, autoTrackFragmentPageView, autoTrackClick, autoInstallation;
    long maxDiffTimeInterval;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEncryptType(EncryptEnum type) {
        this.encryptType = type;
    }

    public void setAutoProfile(boolean on) {
        autoProfile = on;
    }

    public void setAllowTimeCheck(boolean on) {
        allowTimeCheck = on;
    }

    public void setMaxDiffTimeInterval(long seconds) {
        maxDiffTimeInterval = seconds;
    }

    public void setAutoTrackPageView(boolean on) {
        autoTrackPageView = on;
    }

    public void setAutoTrackFragmentPageView(boolean on) {
        autoTrackFragmentPageView = on;
    }

    public void setAutoTrackClick(boolean on) {
        autoTrackClick = on;
    }

    public void setAutoInstallation(boolean on) {
        autoInstallation = on;
    }
}
