/*
 * Offers the user a choice of installed navigation apps and hands a route from one point to
 * another to the chosen one. The two public chooser methods probe each app's package with
 * isAppInstalled. They then either give that app's panel in a ConfirmDialog a click handler or
 * hide the panel, and show the dialog only when the AMap or Baidu panel was wired. A click
 * dismisses the dialog and calls a launcher, which builds that app's URI-scheme string and starts
 * a VIEW intent pinned to the app's package. launchAmap is also public for use without the dialog.
 */
package net.sydevia.sydevia.fnframe.map.geo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class NavigationAppLauncher {

    /**
     * Returns true when the package manager knows the package; getPackageInfo throws
     * NameNotFoundException for an absent package, which leaves packageInfo null and so yields
     * false.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return packageInfo != null;
    }

    /**
     * Builds and shows the chooser for a route from 'from' to 'to' and returns the shown dialog.
     * After a toast it returns null instead, when neither the AMap nor the Baidu panel was
     * enabled, so callers must handle null. mod is passed unchanged to whichever launcher the user
     * picks.
     */
    public static ConfirmDialog showNavigationChooser(final Context context, final LatLng from, final String fromName, final LatLng to, final String toName, final int mod) {
        Log.d("DEVLOG", "from:" + from + "    to:" + to);
        // layout resource of the chooser dialog
        final ConfirmDialog dialog = new ConfirmDialog(context, 2131492963);
        // Becomes true only when a panel gets a click handler, and it alone decides between
        // showing the dialog and showing the toast.
        boolean dialogShow = false;

        View amapView = dialog.findViewById(R.id.fn_amap_panel);
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            amapView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    // Dismissing first means the dialog is gone whether or not the launch
                    // succeeds; the launcher reports its own failures.
                    dialog.dismiss();
                    NavigationAppLauncher.launchAmap(context, from, fromName, to, toName, mod);
                }
            });
            dialogShow = true;
        } else {
            // Hiding the panels of uninstalled apps leaves only launchable choices in the dialog.
            amapView.setVisibility(View.GONE);
        }

        View baiduView = dialog.findViewById(R.id.fn_baidu_panel);
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            baiduView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    NavigationAppLauncher.launchBaiduMap(context, from, fromName, to, toName, mod);
                }
            });
            dialogShow = true;
        } else {
            baiduView.setVisibility(View.GONE);
        }

        View tencentMap = dialog.findViewById(R.id.fn_tencent_panel);
        if (isAppInstalled(context, "com.tencent.map")) {
            tencentMap.setVisibility(View.GONE);
            tencentMap.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    NavigationAppLauncher.launchTencentMap(context, from, fromName, to, toName, mod);
                }
            });
        } else {
            tencentMap.setVisibility(View.GONE);
        }

        if (dialogShow) {
            dialog.bindConfirmDismiss();
            dialog.show();
            return dialog;
        } else {
            // The toast tells the user that no map app is installed; no dialog is shown and null
            // is returned.
            MToast.makeTextFromString(context, "本地未安装地图软件，请安装后重试", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Same chooser as showNavigationChooser, except that AMap and Baidu clicks first run
     * callback.onResult(). The destination given to the launcher is read from
     * User.get().getInfoLatLng() at click time instead of from 'to', while toName is still used as
     * the destination label.
     */
    public static ConfirmDialog showNavigationChooserWithCallback(final Context context, final LatLng from, final String fromName, final LatLng to, final String toName,
                                                                  final int mod, final User.ResuletListener callback) {
        // layout resource of the chooser dialog
        final ConfirmDialog dialog = new ConfirmDialog(context, 2131492963);
        boolean dialogShow = false;

        View amapView = dialog.findViewById(R.id.fn_amap_panel);
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            amapView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    // The callback runs before dismissal and launch, so it is notified even if the
                    // launcher then returns early on a null coordinate.
                    callback.onResult();
                    dialog.dismiss();
                    NavigationAppLauncher.launchAmap(context, from, fromName, User.get().getInfoLatLng(), toName, mod);
                }
            });
            dialogShow = true;
        } else {
            amapView.setVisibility(View.GONE);
        }

        View baiduView = dialog.findViewById(R.id.fn_baidu_panel);
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            baiduView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    callback.onResult();
                    dialog.dismiss();
                    NavigationAppLauncher.launchBaiduMap(context, from, fromName, User.get().getInfoLatLng(), toName, mod);
                }
            });
            dialogShow = true;
        } else {
            baiduView.setVisibility(View.GONE);
        }

        View tencentMap = dialog.findViewById(R.id.fn_tencent_panel);
        if (isAppInstalled(context, "com.tencent.map")) {
            tencentMap.setVisibility(View.GONE);
            tencentMap.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    NavigationAppLauncher.launchTencentMap(context, from, fromName, User.get().getInfoLatLng(), toName, mod);
                }
            });
        } else {
            tencentMap.setVisibility(View.GONE);
        }

        if (dialogShow) {
            dialog.bindConfirmDismiss();
            dialog.show();
            return dialog;
        } else {
            MToast.makeTextFromString(context, "本地未安装地图软件，请安装后重试", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Opens Baidu Map's direction page through its bdapp URI scheme; it returns silently, with no
     * toast, if either coordinate is null.
     */
    private static void launchBaiduMap(Context context, LatLng fromLatLng, String fromAddress, LatLng toLatLng, String toAddress, int mod) {
        if (fromLatLng == null || toLatLng == null) {
            return;
        }
        String bdMode = "driving";
        // Only mod 4 selects walking, and every other value, including 0, gives driving; for
        // example, mod 4 yields mode=walking.
        if (mod == 4) {
            bdMode = "walking";
        }
        // Each endpoint is written as latlng:lat,lng|name:encoded-name, with Uri.encode escaping
        // spaces and non-ASCII names so they cannot break the query. coord_type=gcj02 declares the
        // coordinates to be GCJ-02, the system AMap LatLng values use. Example: a start at (39.9,
        // 116.4) named A gives origin=latlng:39.9,116.4|name:A.
        String intentString = "bdapp://map/direction?" + "origin=latlng:" + fromLatLng.latitude + "," + fromLatLng.longitude + "|name:" + Uri.encode(fromAddress) + "&destination=latlng:" + toLatLng.latitude + "," + toLatLng.longitude + "|name:" + Uri.encode(toAddress) + "&coord_type=gcj02&mode=" + bdMode + "&src=net.sydevia.sydevia";

        AppLogger.debug("-------uri:" + intentString);
        // setPackage restricts the intent to Baidu Map, so a missing or incompatible app surfaces
        // as ActivityNotFoundException and a toast; any other failure is only printed.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(intentString));
            intent.setPackage("com.baidu.BaiduMap");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MToast.makeTextFromString(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens AMap's route page through its androidamap URI scheme; it returns silently if either
     * coordinate is null.
     */
    public static void launchAmap(Context context, LatLng fromLatLng, String fromAddress, LatLng toLatLng, String toAddress, int mod) {

        if (fromLatLng == null || toLatLng == null) {
            return;
        }

        // slat/slon and dlat/dlon carry the start and destination coordinates, and both names are
        // Uri.encode-escaped. mod is appended unchanged as the t parameter, so for example mod 2
        // ends the URI with &t=2.
        String uri = "androidamap://route?" + "sourceApplication=" + "net.sydevia.sydevia" + "&slat=" + fromLatLng.latitude + "&slon=" + fromLatLng.longitude + "&sname=" + Uri.encode(fromAddress) + "&dlat=" + toLatLng.latitude + "&dlon=" + toLatLng.longitude + "&dname=" + Uri.encode(toAddress) + "&dev=0&m=2&t" + "=" + mod;

        AppLogger.debug("-------uri:" + uri);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MToast.makeTextFromString(context, "未安装高德地图", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Tencent Map's route planner through its qqmap URI scheme; it returns silently if
     * either coordinate is null.
     */
    private static void launchTencentMap(Context context, LatLng fromLatLng, String fromAddress, LatLng toLatLng, String toAddress, int mod) {
        if (fromLatLng == null || toLatLng == null) {
            return;
        }

        String qqMode = "drive";
        // As with Baidu, only mod 4 switches to walking ("walk"), and any other value plans a
        // drive.
        if (mod == 4) {
            qqMode = "walk";
        }
        // Coordinates are written as lat,lng pairs in fromcoord and tocoord.
        String uri = "qqmap://routeplan?type=" + qqMode + "&from=" + fromAddress + "&fromcoord=" + fromLatLng.latitude + "," + fromLatLng.longitude + "&to=" + toAddress + "&tocoord=" + toLatLng.latitude + "," + toLatLng.longitude + "&policy=0" + "&referer=net.sydevia.sydevia";
        AppLogger.debug("-------uri:" + uri);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setPackage("com.tencent.map");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MToast.makeTextFromString(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
