/*
 * Static helpers that pages call to dial or open customer service, show several bottom or centred
 * CommonCustomDialog popups, and check location and city, installed metadata, running services,
 * the camera torch and the user's ID, certificate and order states. Most of them read or write the
 * User.get() singleton, so they assume a user object exists. Each dialog helper sets up a Builder,
 * builds the dialog, finds views in its content view, wires clicks and shows it.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.MainPageHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.ReportBlueBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.dialog.DialogUtil;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.qiyu.QiyuMessenger;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Misc utility functions
 */
public class MiscUtils {
    /**
     * Static and public, so one list is shared by every caller for the life of the process.
     */
    public static List<String> pendingNames = new ArrayList<>();

    /**
     * Despite the name, dials a number: the given phone when it is non-empty, otherwise the number
     * from the fnure_phone string resource.
     */
    public static void showToast(Context context, String phone) {
        if (!TextUtils.isEmpty(phone) && context != null) {
            //联系客服
            CommonUtils.dialPhone(context, phone);
        } else {
            CommonUtils.dialPhone(context, context.getResources().getString(R.string.fnure_phone));
        }
    }

    public static void openCustomerService(Context context, String title, String note, String pageUrl, String leaveMsgTemplateId) {
        UmengConstant.umPoint(context, "");
        // The title does not go into the ConsultSource; it is left in a static field of
        // QiyuMessenger before the service screen opens.
        QiyuMessenger.pendingText = title;
        ConsultSource source = new ConsultSource(note, pageUrl, "custom information string");
        // An empty or null template id is normalised to an empty string, so the SDK field never
        // receives null.
        if (TextUtils.isEmpty(leaveMsgTemplateId)) {
            source.leaveMsgTemplateId = "";
        } else {
            source.leaveMsgTemplateId = leaveMsgTemplateId;
        }
        Unicorn.openServiceActivity(context, "", source);
    }

    /**
     * 检查证件是否将在90天内到期
     */
    public static boolean isCertificateExpiringSoon() {
        // True only for local user state 1 whose certificate end time, in seconds, is at or before
        // now plus 90 days (7,776,000 s); an end time already past also counts. Example: now =
        // 1,000,000 s gives a cutoff of 8,776,000.
        return 1 == User.get().getLocalUserState() &&
                User.get() != null &&
                User.get().getmUserInfo() != null &&
                User.get().getmUserInfo().getValid_end_time() <= System.currentTimeMillis() / 1000 + 3600 * 24 * 90;
    }


    /**
     * 定位城市与所选城市一致时开始定位（无法定位则弹出开启定位弹框），
     * 否则切换到定位城市对应的运营城市并重新进入首页
     */

    public static void checkLocationCity(BasePage basePage, MapController mapController) {
        // With no located city there is nothing to compare, so it just tries to locate.
        if (User.get().getLocationCity() != null) {

            String cityName = User.get().getLocationCity().getName();

            // Cities are compared by name; a match means the user is already in the chosen city,
            // so location starts or the dialog to enable location is shown.
            if (User.get().getCheckedCity() != null && User.get().getCheckedCity().getName().equals(cityName)) {
                if (mapController.isLocationEnabled()) {
                    mapController.startLocation();
                } else if (basePage != null) {
                    LocationDialogs.showLocationServiceDialog(basePage, mapController.getLocationCallback(), "");
                }
            } else {
                // On a mismatch, switches to the operating city for the located name if one
                // exists, clears session state and restarts at the car entry page; with no
                // operating city the checked city is kept but the restart still happens.
                City operateCity = HomeRequest.getOperateCity(cityName);
                if (operateCity != null)
                    User.get().setCheckedCity(operateCity);

                MainPageHelper.resetSessionState();
                // basePage must be non-null on this branch, unlike the other branches, which check
                // for null.
                PageNavigator.toInitCar(basePage.getActivity());
            }
        } else {
            if (mapController.isLocationEnabled()) {
                mapController.startLocation();
            } else if (basePage != null) {
                LocationDialogs.showLocationServiceDialog(basePage, mapController.getLocationCallback(), "");
            }
        }
    }

    /**
     * 获取自定义渠道名
     *
     * @param context 上下文
     * @return 渠道名
     */
    public static String getChannelName(Context context) {
        String channelName = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                // Bundle.getString returns null when the manifest has no channelName meta-data, so
                // the result may be null as well as the empty default kept when the package lookup
                // fails.
                channelName = applicationInfo.metaData.getString("channelName");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        if (TextUtils.isEmpty(serviceName)) {
            return isRunning;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are requested, so a service not among those returned is
        // reported as not running.
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            AppLogger.error("isServiceRunning name==>" + serviceList.get(i).service.getClassName());
            // Matches the fully qualified class name exactly; each name checked is also logged at
            // error level.
            if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }
        return isRunning;
    }


    public static void setTorchEnabled(Camera camera, final boolean enabled) {
        //添加全局防护
        try {
            // Every failure, from a null camera to parameters the camera rejects, ends silently
            // with the torch left as it was.
            if (camera == null) {
                return;
            }
            Camera.Parameters parms = camera.getParameters();
            parms.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isIdNotVerified() {
        // True for ID status 0, 3 or 4; every other status gives false.
        return 4 == User.get().getIDStatus()
                || User.get().getIDStatus() == 0
                || 3 == User.get().getIDStatus();
    }

    /**
     * 用车指南自定义弹框
     */
    public static CommonCustomDialog showUseGuideDialog(Context context, VoidCallback voidCallback, final boolean isOnce) {
        // With isOnce, returns null if the guide was shown before; the flag is set before
        // building, so even a showing without isOnce marks the guide as seen for later isOnce
        // calls.
        if (isOnce && User.get().getUserInfoLocal().getUseGuideStatus()) {
            return null;
        }
        User.get().getUserInfoLocal().setUseGuideStatus(true);

        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        // Cancelling and outside touches are turned off, leaving the tv_know button as the
        // dismissal path wired here.
        builder.setCancelable2(false);
        builder.setCancelableOnTouchOutside(false);
        builder.setDimAmount(0.6f);
        builder.setWidthDp(260);
        builder.setContentView2(R.layout.common_dialog_guide_view);
        final CommonCustomDialog dialog = builder.build();

        GifImageView gifGo = dialog.getContentView().findViewById(R.id.gif_go);
        // The cast requires the gif_go view in the layout to hold a GifDrawable; its animation
        // starts before the dialog is shown.
        GifDrawable gifDrawable = (GifDrawable) gifGo.getDrawable();
        gifDrawable.start();

        dialog.getContentView().findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * 客服弹框
     *
     * @param context 上下文
     * @param phone   电话号
     * @param title   标题
     */
    public static void showContactDialog(Context context, String phone, String title, String orderId) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setContentView2(R.layout.common_dialog_customer_phone);
        builder.setDimAmount(0.6f);
        builder.setFullWidth(true);
        builder.setGravity(Gravity.BOTTOM);
        // The dialog is shown first and its buttons wired afterwards; each button dismisses it
        // before doing its own action.
        final CommonCustomDialog mDialog = builder.build();
        mDialog.show();
        View view = mDialog.getContentView();

        view.findViewById(R.id.iv_qiyu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Passes phone as the title and orderId as both the source note and the page URL,
                // with no message template.
                openCustomerService(context, phone, orderId, orderId, "");
            }
        });

        view.findViewById(R.id.iv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Opens a second dialog built from the user's call-service number.
                UserHelper.showCustomerServiceDialog(context, User.get().getCallService()).show();
            }
        });

        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 显示保险详情
     *
     * @param basePage 父页面
     * @param info     信息
     */
    public static void showInsuranceDetail(BasePage basePage, Insurance info) {
        // A null insurance shows nothing.
        if (info != null) {
            UserHelper.showTwoButtonDialog(basePage, false, "", "", info.getName(), info.getDesc(),
                    new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            // On confirm, records the event and then opens the insurance's URL as
                            // a web page.
                            AnalyticsHelper.trackEvent(basePage.getContext(), "btn_car_safe_detail");
                            WebPageUtils.openWebPageWithCity(basePage, info.getUrl(), "");
                        }
                    });
        }
    }

    /**
     * 保险信息 弹窗方式
     *
     * @param context 上下文
     */
    public static void showInsuranceInfo(Context context) {
        if (User.get().getInsurances() != null && User.get().getInsurances().size() > 0) {
            // Only the first insurance's description is shown; each element is cast to Insurance,
            // so the list must hold Insurance objects.
            DialogUtil.showCommonDialog(context, false, "", ((Insurance) User.get().getInsurances().get(0)).desc, null);
        } else {
            // A missing or empty list falls back to a short toast instead of a dialog.
            MToast.makeTextFromString(context, "没有查询到相关信息", Toast.LENGTH_SHORT).show();
        }
    }

    public static void placeholder(String msg) {
        return;
    }


    /**
     * 防疫行动弹窗
     *
     * @param context 上下文
     * @param listener 点击监听事件
     */
    public static CommonCustomDialog showEpidemicDialog(Context context, String title, String content, VoidCallback listener) {

        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        // Unlike the guide dialog, this one can be cancelled.
        builder.setCancelable2(true);
        builder.setDimAmount(0.6f);
        builder.setWidthDp(260);
        builder.setContentView2(R.layout.common_dialog_epidemic);
        final CommonCustomDialog dialog = builder.build();


        TextView tvTitle = dialog.getContentView().findViewById(R.id.epidemic_title);
        TextView tvMsg = dialog.getContentView().findViewById(R.id.epidemic_msg);

        tvTitle.setText(title);
        // An empty title hides the title view rather than leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // The message is assembled from fixed text around the caller's content; null or empty
        // content becomes an empty string.
        tvMsg.setText(SpannableUtils.plain(
                "针对病毒疫情的蔓延\n请做好个人防护工作",
                SpannableUtils.foregroundColor(Color.parseColor(""), ""),
                "",
                SpannableUtils.foregroundColor(Color.parseColor(""), ""),
                TextUtils.isEmpty(content) ? "" : content,
                "\n抗击疫情，星辰在行动"
        ));

        dialog.getContentView().findViewById(R.id.btn_get_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog; the listener, or the caller holding the
                // returned dialog, has to.
                listener.onTrigger();
            }
        });

        dialog.show();
        return dialog;
    }

    public static void uploadBluetoothLogs(int orderId, String bikeSn) {
        List<ReportBlueBean> reportBlueBeans = BluetoothManager.getBluetoothManager().getReportLogs();
        // Nothing is sent when the Bluetooth manager has no logs.
        if (reportBlueBeans != null && reportBlueBeans.size() > 0) {
            // All pending log beans are sent together as one JSON array string in the logs field.
            String entity = new Gson().toJson(reportBlueBeans);
            HashMap<String, String> params = new HashMap<>();
            // The order id is sent as its decimal string.
            params.put("order_id", "" + orderId);
            params.put("", bikeSn);
            params.put("logs", entity);
            // Both callbacks are empty, so success and failure go unnoticed here, and this method
            // does not clear the manager's logs.
            NetUploadUtils.postCached(params, "/bluetooth/logs", new TypeToken<FNResponseData<Object>>() {
            }.getType(), new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object data) {

                }

                @Override
                public void onError(int error_code, String msg) {

                }
            });
        }
    }

    public static boolean isStatusFinal(int status) {
        // True only for status 0, 2 or 6.
        return status == 0 || status == 2 || status == 6;
    }


}
