// Stand-in for sdk.common.init.SdkInitializer: the vendor SDK start-up hook. It keeps the
// application context (once); there is no vendor SDK behind it to start.
package sdk.common.init;

import android.content.Context;

public class SdkInitializer {
    private static Context appContext;

    public static synchronized void initialize(Context context) {
        if (appContext == null && context != null) appContext = context.getApplicationContext();
    }
}
