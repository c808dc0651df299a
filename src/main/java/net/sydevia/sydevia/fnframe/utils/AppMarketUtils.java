package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class AppMarketUtils {

    /**
     * True when the brand matches any of four of the checks below; the other three checks are not
     * consulted here.
     */
    public static boolean isMajorBrand() {
        return (isHuawei() || isOppo() || isVivo() || isXiaomi());
    }

    public static boolean isHuawei() {
        if (Build.BRAND == null) {
            return false;
        } else {
            // Matching is exact after lowercasing, so two brand strings both count as this brand,
            // and a value with extra words does not match.
            return Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor");
        }
    }


    public static boolean isLenovo() {
        if (Build.BRAND == null) {
            return false;
        } else {
            return Build.BRAND.toLowerCase().equals("lenovo");
        }
    }


    public static boolean isMeizu() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("meizu");
    }

    public static boolean isNubia() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("nubia");
    }

    public static boolean isOppo() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("oppo");
    }

    public static boolean isVivo() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("vivo");
    }

    public static boolean isXiaomi() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("xiaomi");
    }

    /**
     * Any failure is caught and only printed, including no activity able to handle the intent when
     * the named store is not installed, so callers get no signal.
     */
    private static void launchMarket(Context context, String marketPackage) {
        try {
            Uri uri = Uri.parse("market://details?id=" + "net.sydevia.sydevia");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With an empty package the intent stays implicit, so any handler of market links may
            // open it.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMarketForDevice(Context context) {
        if (isXiaomi()) {
            launchMarket(context, "com.xiaomi.market");
        } else if (isHuawei()) {
            launchMarket(context, "com.huawei.appmarket");
        } else if (isVivo()) {
            launchMarket(context, "com.bbk.appstore");
        } else if (isOppo()) {
            //oppo应用市场有多个包名，遍历查看已经安装的，依次启动
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            // The installed list is scanned, and each of the two store package names found
            // triggers its own launch, so both launch if both are installed.
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.oppo.market")) {    //com.oppo.market  com.heytap.market
                    launchMarket(context, "com.oppo.market");
                } else if (packageInfo.packageName.equals("com.heytap.market")) {
                    launchMarket(context, "com.heytap.market");
                }
            }
        } else if (isMeizu()) {
            launchMarket(context, "com.meizu.mstore");
        } else if (isLenovo()) {
            launchMarket(context, "com.lenovo.leos.appstore");
        } else if (isNubia()) {
            launchMarket(context, "com.nubia.neostore");
        }
    }


}
