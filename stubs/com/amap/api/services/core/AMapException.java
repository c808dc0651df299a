// Stand-in for the AMap search SDK's AMapException: the error of a search service (unchecked here;
// the stand-ins never throw it), with the success code the listeners receive (1000).
package com.amap.api.services.core;

public class AMapException extends RuntimeException {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public AMapException(String message) { super(message); }
}
