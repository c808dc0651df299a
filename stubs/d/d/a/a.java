// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a; sign-in through the mobile carrier):
// there is no carrier service here, so init, the phone-number pre-fetch and the login request all
// answer (on the main thread) that one-tap login is unavailable, and the app falls back to its own
// SMS login. No token is ever issued.
package d.d.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.d.a.f.c_2;
import d.d.a.f.d_2;
import d.d.a.f.f_2;
import d.d.a.f.g_2;
import d.d.a.g.b_2;

public class a {
    /** The code every call reports: one-tap login is not available. */
    public static final int UNAVAILABLE = -1;
    private static final String MESSAGE = "one-tap login unavailable";
    private static final a INSTANCE = new a();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** getInstance */
    public static a c() {
        return INSTANCE;
    }

    /** init(context, appId, callback) */
    public void e(Context context, String appId, final d_2 callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.a(UNAVAILABLE, MESSAGE);
            }
        });
    }

    /** getPhoneInfo(callback) */
    public void d(final c_2 callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.a(UNAVAILABLE, MESSAGE);
            }
        });
    }

    /** the activity the login page would start from */
    public void a(Activity activity) {
    }

    /** setAuthThemeConfig(portrait, landscape) */
    public void g(b_2 portrait, b_2 landscape) {
    }

    /** openLoginAuth(finishOnResult, authPageCallback, tokenCallback): the page can't open. */
    public void f(boolean finish, final g_2 authCallback, f_2 tokenCallback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (authCallback != null) authCallback.a(UNAVAILABLE, MESSAGE);
            }
        });
    }

    /** setLoadingVisibility / finish the page: nothing is shown */
    public void h(boolean visible) {
    }

    /** release */
    public void b() {
    }
}
