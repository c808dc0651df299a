/*
 * Hands navigation between two points to an installed external map app. startNavi fills a chooser
 * dialog from a layout, keeps only the entries whose package is installed, and on a tap dismisses
 * the dialog and launches that app with a URI intent pinned to its package. The second overload
 * also notifies a listener, and it reads the destination from User when the entry is tapped. If no
 * entry is usable it shows a toast and returns null. The TENGXUN entry stays hidden in every case
 * and never counts as usable.
 */
package net.sydevia.sydevia.fnframe.map.tools;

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
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class NaviHelper {

    /**
     * These package names are used both for the installed check and for setPackage, so each route
     * URI opens only in its own app.
     */
    private static final String GAODE = "com.autonavi.minimap";//高德地图包名
    private static final String BAIDU = "com.baidu.BaiduMap";//百度地图包名
    private static final String TENGXUN = "com.tencent.map";//腾讯地图包名

    /**
     * The GAODE URI gets the type unchanged as its t value. The other two launchers choose walking
     * only for TYPE_WALK and driving for every other value.
     */
    public static final int TYPE_DRIVE = 2;  //驾车模式
    public static final int TYPE_WALK = 4;  //步行模式

    /**
     * @param latLng1 传入当前位置
     * @param name1
     * @param latLng2 传入目标位置
     * @param name2
     * @param type    传入导航类型
     * @return 返回选择地图的弹框，未安装地图软件时返回null
     */
    public static MDialog startNavi(final Context context,
                                    final LatLng latLng1, final String name1, final LatLng latLng2,
                                    final String name2, final int type) {
        Log.d("KIMLOG", "from:" + latLng1 + "    to:" + latLng2);
        // The dialog is built before any package check so that its three entries can be looked up.
        // It is shown only when at least one entry is usable.
        final MDialog dialog = new MDialog(context, R.layout.dialog_choose_map);

        // Only the GAODE and BAIDU branches set this flag. With nothing but the TENGXUN package
        // installed, the method shows the toast and returns null.
        boolean isShowOne = false;
        View view_gaode = dialog.findViewById(R.id.choose_map_gaode);
        if (isPkgInstalled(context, GAODE)) {
            isShowOne = true;
            // The click handler captures the final arguments, so the launch uses the points passed
            // in when the dialog was built.
            view_gaode.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    dialog.dismiss();
                    startNaviByGaode(context, latLng1, name1, latLng2, name2, type);
                }
            });
        } else {
            view_gaode.setVisibility(View.GONE);
        }

        View view_baidu = dialog.findViewById(R.id.choose_map_baidu);
        if (isPkgInstalled(context, BAIDU)) {
            isShowOne = true;
            view_baidu.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    dialog.dismiss();
                    startNaviByBaidu(context, latLng1, name1, latLng2, name2, type);
                }
            });
        } else {
            view_baidu.setVisibility(View.GONE);
        }

        // 腾讯地图入口始终隐藏
        View view_tengxun = dialog.findViewById(R.id.choose_map_tengxun);
        if (isPkgInstalled(context, TENGXUN)) {
            view_tengxun.setVisibility(View.GONE);
            view_tengxun.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    dialog.dismiss();
                    startNaviByTencent(context, latLng1, name1, latLng2, name2, type);
                }
            });
        } else {
            view_tengxun.setVisibility(View.GONE);
        }
        // With a usable entry, a cancel button is added and the shown dialog is returned to the
        // caller.
        if (isShowOne) {
            dialog.initCancelButton();
            dialog.show();
            return dialog;
        }

        // With no usable entry the dialog is never shown and null is returned, so callers must
        // null-check the result.
        MToast.makeText(context, "本地未安装地图软件，请安装后重试", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * @param latLng1 传入当前位置
     * @param name1
     * @param latLng2 未使用，目标位置取自User.get().getInfoLatLng()
     * @param name2
     * @param type    传入导航类型
     * @return 返回选择地图的弹框，未安装地图软件时返回null
     */
    public static MDialog startNavi(final Context context,
                                    final LatLng latLng1, final String name1, final LatLng latLng2,
                                    final String name2, final int type, final User.ResuletListener listener) {
        // This overload differs from the first in three ways. A GAODE or BAIDU tap calls
        // listener.onResult() before dismissing, so listener must be non-null for those taps. Each
        // tap reads the destination at click time.
        final MDialog dialog = new MDialog(context, R.layout.dialog_choose_map);

        boolean isShowOne = false;
        View view_gaode = dialog.findViewById(R.id.choose_map_gaode);
        if (isPkgInstalled(context, GAODE)) {
            isShowOne = true;
            view_gaode.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    listener.onResult();
                    dialog.dismiss();
                    // A destination that changes after the dialog opens is still used. If
                    // getInfoLatLng returns null, startNaviByGaode does nothing.
                    startNaviByGaode(context, latLng1, name1, User.get().getInfoLatLng(), name2, type);
                }
            });
        } else {
            view_gaode.setVisibility(View.GONE);
        }

        View view_baidu = dialog.findViewById(R.id.choose_map_baidu);
        if (isPkgInstalled(context, BAIDU)) {
            isShowOne = true;
            view_baidu.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    listener.onResult();
                    dialog.dismiss();
                    startNaviByBaidu(context, latLng1, name1, User.get().getInfoLatLng(), name2, type);
                }
            });
        } else {
            view_baidu.setVisibility(View.GONE);
        }

        // 腾讯地图入口始终隐藏
        View view_tengxun = dialog.findViewById(R.id.choose_map_tengxun);
        if (isPkgInstalled(context, TENGXUN)) {
            view_tengxun.setVisibility(View.GONE);
            // Unlike the other two entries, this handler never calls listener.onResult().
            view_tengxun.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    dialog.dismiss();
                    startNaviByTencent(context, latLng1, name1, User.get().getInfoLatLng(), name2, type);
                }
            });
        } else {
            view_tengxun.setVisibility(View.GONE);
        }
        if (isShowOne) {
            dialog.initCancelButton();
            dialog.show();
            return dialog;
        }

        MToast.makeText(context, "本地未安装地图软件，请安装后重试", Toast.LENGTH_SHORT).show();
        return null;
    }


    //判断手机是否安装了指定的应用
    private static boolean isPkgInstalled(Context context, String pkgName) {
        // getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
        // maps to false. The flags value 0 asks for no extra details.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Does nothing if either point is null. Names are URL-encoded.
     */
    public static void startNaviByGaode(Context context, LatLng latLng1, String name1, LatLng latLng2, String name2, int type) {
        if (latLng1 != null && latLng2 != null) {
            StringBuilder builder = new StringBuilder();
            // Builds an androidamap route URI in which the s fields hold the start and the d
            // fields the destination. dev and m are fixed, and t carries type unchanged. Example:
            // TYPE_DRIVE gives t=2 and TYPE_WALK gives t=4.
            String uri = builder.append("androidamap://route?sourceApplication=net.sydevia.sydevia")
                    .append("&slat=").append(latLng1.latitude)
                    .append("&slon=").append(latLng1.longitude)
                    .append("&sname=").append(Uri.encode(name1))
                    .append("&dlat=").append(latLng2.latitude)
                    .append("&dlon=").append(latLng2.longitude)
                    .append("&dname=").append(Uri.encode(name2))
                    .append("&dev=0")
                    .append("&m=2")
                    .append("&t=").append(type)
                    .toString();

            MLog.d("-------uri:" + uri);
            // An ActivityNotFoundException for the pinned package shows a toast. Any other
            // exception is only printed, and the user sees nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(GAODE);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                MToast.makeText(context, "未安装高德地图", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void startNaviByBaidu(Context context, LatLng latLng1, String name1, LatLng latLng2, String name2, int type) {
        if (latLng1 != null && latLng2 != null) {
            // Only TYPE_WALK maps to walking. TYPE_DRIVE and any other value stay on driving.
            String typeStr = "driving";
            if (type == TYPE_WALK) {
                typeStr = "walking";
            }
            StringBuilder builder = new StringBuilder();
            // Each endpoint is written as latlng:lat,lon|name:encoded-name, for example
            // origin=latlng:31.2,121.5|name:Home. coord_type=gcj02 tells the receiving app which
            // coordinate system the values are in.
            String uri = builder.append("bdapp://map/direction?")
                    .append("origin=latlng:").append(latLng1.latitude).append(",").append(latLng1.longitude).append("|name:").append(Uri.encode(name1)).append("&")
                    .append("destination=latlng:").append(latLng2.latitude).append(",").append(latLng2.longitude).append("|name:").append(Uri.encode(name2))
                    .append("&coord_type=gcj02&")
                    .append("mode=").append(typeStr)
                    .append("&")
                    .append("src=net.sydevia.sydevia")
                    .toString();

            MLog.d("-------uri:" + uri);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(BAIDU);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                MToast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void startNaviByTencent(Context context, LatLng latLng1, String name1, LatLng latLng2, String name2, int type) {
        if (latLng1 != null && latLng2 != null) {
            // This is the same walk/drive choice as the BAIDU launcher, but with the values walk
            // and drive.
            String typeStr = "drive";
            if (type == TYPE_WALK) {
                typeStr = "walk";
            }

            StringBuilder builder = new StringBuilder();
            // Names go into from and to as raw text, not through Uri.encode as in the other two
            // launchers. Coordinates are written as lat,lon, and policy and referer are fixed.
            String uri = builder.append("qqmap://routeplan?")
                    .append("type=").append(typeStr).append("&")
                    .append("from=").append(name1).append("&")
                    .append("fromcoord=")
                    .append(latLng1.latitude).append(",").append(latLng1.longitude).append("&")
                    .append("to=").append(name2).append("&")
                    .append("tocoord=").append(latLng2.latitude).append(",").append(latLng2.longitude).append("&")
                    .append("policy=0&")
                    .append("referer=net.sydevia.sydevia")
                    .toString();

            MLog.d("-------uri:" + uri);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(TENGXUN);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                MToast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
