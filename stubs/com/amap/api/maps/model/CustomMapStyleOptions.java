// Stand-in for the AMap SDK's CustomMapStyleOptions: paths of the custom base-map style files.
package com.amap.api.maps.model;

public final class CustomMapStyleOptions {
    private boolean enable;
    private String styleDataPath, styleExtraPath;

    public CustomMapStyleOptions setEnable(boolean enable) { this.enable = enable; return this; }
    public CustomMapStyleOptions setStyleDataPath(String path) { styleDataPath = path; return this; }
    public CustomMapStyleOptions setStyleExtraPath(String path) { styleExtraPath = path; return this; }
}
