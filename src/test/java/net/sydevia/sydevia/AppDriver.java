package net.sydevia.sydevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import net.sydevia.sydevia.business.data.user.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInServer;

/**
 * What the launcher and the tests share: the backend stand-in on this machine, the app's own
 * server setting pointed at it, idling the main looper until an answer has arrived, and a print of
 * what a window shows.
 */
public final class AppDriver {
    private static StandInServer server;

    private AppDriver() {
    }

    /** Starts the stand-in once and writes the debug settings (`net`, `netWap`) that NetContract reads. */
    public static synchronized String pointAppAtServer() {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("backend.port", 0));
        }
        String url = server.url();
        Context app = RuntimeEnvironment.getApplication();
        // a device has an Android id; Robolectric's settings start without one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c0a1b2d4e6f70");
        app.getSharedPreferences("debug_setting", Context.MODE_PRIVATE).edit()
                .putString("net", url.replaceAll("/$", ""))
                .putString("netWap", url + "wap")
                .commit();
        return url;
    }

    /** Runs the main looper (and posted delays) until the condition holds or ten seconds pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10_000);
    }

    /**
     * Waits up to ms both on the wall clock (the stand-in server answers on its own threads) and on
     * the looper's clock, which the app reads as System.currentTimeMillis under Robolectric (so a
     * pause of 700 always lets ClickDebouncer take the next tap).
     */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = java.time.Instant.now().toEpochMilli() + ms;
        for (long looperMs = 0; looperMs < ms || java.time.Instant.now().toEpochMilli() < end; looperMs += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The stand-in started by pointAppAtServer, to look at its state. */
    public static StandInServer server() {
        return server;
    }

    /** The sample account signed in as the app keeps a session: token, CSRF field and phone in `user_info`, the session cookie (CookieStore). */
    public static void signInSampleUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("access_token", "standin-sample-token").putString("csrf_param", "_csrf")
                .putString("csrf_token", "standin-sample-token").putString("user_phone", "13800000000").commit();
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Set-Cookie", "sid=standin-sample-token; Path=/").commit();
    }

    /** Signs the account in by its SMS code (1234, which the stand-in accepts), as the login page does; true once the server answered. */
    public static boolean logIn(String phone) {
        boolean[] in = new boolean[1];
        User.get().login(phone, "1234", new User.RequestListener() {
            @Override public void onSuccess() { in[0] = true; }
            @Override public void onFail(int code, String message) { }
        });
        return idleUntil(() -> in[0]);
    }

    /**
     * Taps a link of the page the WebView shows, as the page's script would run it (the WebView here runs
     * no script): the page as the web host serves it with the WebView's cookies, then the FNApp bridge call
     * the link makes (its data-call with its data-arg).
     */
    public static void tapWebLink(WebView web, String label) {
        String url = shadowOf(web).getLastLoadedUrl(), html = servedPage(web);
        try {
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("data-call=\"(\\w+)\" data-arg=\"([^\"]*)\">"
                    + java.util.regex.Pattern.quote(label) + "[^<]*</a>").matcher(html);
            if (!link.find()) throw new AssertionError("no link " + label + " on " + url + ": " + html);
            String arg = link.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            Object bridge = shadowOf(web).getJavascriptInterface("FNApp");
            bridge.getClass().getMethod(link.group(1), String.class).invoke(bridge, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page the WebView shows, as the web host serves it with the WebView's cookies. */
    public static String servedPage(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        try {
            java.net.URLConnection page = new java.net.URL(url).openConnection();
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) page.setRequestProperty("Cookie", cookie);
            try (java.io.InputStream in = page.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The controller of the NormalActivity openNormal started last, to pause and resume it as a device does. */
    public static org.robolectric.android.controller.ActivityController<net.sydevia.sydevia.business.NormalActivity> normalController;

    /** PageNavigator.openNormal from a plain activity, then the NormalActivity it started, with the page up. */
    public static net.sydevia.sydevia.business.NormalActivity openNormal(
            Class<? extends net.sydevia.sydevia.fnframe.pagestack.core.BasePage> page) {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        net.sydevia.sydevia.business.PageNavigator.openNormal(host, page);
        return (normalController = org.robolectric.Robolectric.buildActivity(net.sydevia.sydevia.business.NormalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup()).get();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Text of the first visible TextView under root whose text contains part, or null. */
    /** A user's tap, a moment after the last one (ClickDebouncer drops taps within 600 ms). */
    public static void tap(View view) {
        idleUntil(() -> false, 700);
        view.performClick();
    }

    /** Whether the latest toast (the app's own toast view) shows part. */
    public static boolean toastShows(String part) {
        return ShadowToast.getLatestToast() != null && findText(ShadowToast.getLatestToast().getView(), part) != null;
    }

    /** The display gives a camera preview its surface, as on a device. */
    public static void giveSurface(View preview) {
        android.view.SurfaceHolder surface = ((android.view.SurfaceView) preview).getHolder();
        for (android.view.SurfaceHolder.Callback c : ((org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
            c.surfaceCreated(surface);
            c.surfaceChanged(surface, android.graphics.PixelFormat.RGBA_8888, 720, 1280);
        }
    }

    /** A small JPEG in the app's cache, as the camera or the album hands one over. */
    public static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * WeChat's answer as the WeChat app sends it (the open SDK's MMessageActV2, from package
     * com.tencent.mm) to the app's entry activity (WXEntryActivity or WXPayEntryActivity), which is
     * then run; the manifest must let it start.
     */
    public static Activity wechatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp answer, String entry) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.os.Bundle bundle = new android.os.Bundle();
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp?appid=" + net.sydevia.sydevia.wxapi.WXApiManager.APP_ID;
        args.bundle = bundle;
        args.launchMode = 1; // a plain startActivity
        shadowOf(app).checkActivities(true);
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        shadowOf(app).checkActivities(false);
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            return org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The contrast of a text's words on the solid colour of the view under it (WCAG: 1 none, 21 black on white). */
    public static double contrast(TextView text, View under) {
        return (android.graphics.Color.luminance(text.getCurrentTextColor()) + 0.05)
                / (android.graphics.Color.luminance(((android.graphics.drawable.GradientDrawable) under.getBackground()).getColor().getDefaultColor()) + 0.05);
    }

    public static TextView findText(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the visible views of the activity's window, and of a dialog on top of it. */
    public static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), 0);
        Dialog dialog = latestDialog();
        if (dialog != null) {
            System.out.println("=== dialog");
            print(dialog.getWindow().getDecorView(), 0);
        }
    }

    static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
