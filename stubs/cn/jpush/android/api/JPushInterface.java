// Stand-in for JPush's JPushInterface (a remote push service): there is no push server here, so
// setting an alias and tags answers on the main thread with a failure code (not 0).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** The code reported when the push service can't be reached. */
    public static final int ERROR_UNAVAILABLE = -1;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_UNAVAILABLE, alias, tags);
            }
        });
    }
}
