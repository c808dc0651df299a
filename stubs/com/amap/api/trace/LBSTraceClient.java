// Stand-in for the AMap trace SDK's LBSTraceClient (track correction, a remote service); the code
// only obtains the shared instance.
package com.amap.api.trace;

import android.content.Context;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    private LBSTraceClient() {}

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) instance = new LBSTraceClient();
        return instance;
    }
}
