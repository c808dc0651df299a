/*
 * Static helpers shared across the app: checks on the shared User singleton (account expiry, ID
 * verification, status codes), camera torch control, a running-service lookup, several dialogs
 * built with CommonCustomDialog, entry points to customer service and dialing, upload of collected
 * Bluetooth logs, and the map's locate-me behaviour. The methods do not call each other except for
 * showKFWindow delegating to callQiyukf. Most read state from User.get(), and showGuideDialog
 * writes a guide flag there that its own later calls read. The dialog helpers build the dialog,
 * wire its buttons and show it in one call; showTipDialog and showGuideDialog return it so the
 * caller can dismiss it.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper;
import net.sydevia.sydevia.business.common.helper.CommonHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.ReportBlueBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.dialog.DialogUtil;
import net.sydevia.sydevia.fnframe.map.tools.LocationHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.qiyu.QYHelper;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommonUtils {

    /**
     * True only when the local user state is 1 and the validity end time, in epoch seconds, falls
     * no later than 90 days from now; an already expired account also counts. The window is
     * 90*24*3600 = 7,776,000 s, so with now = 1,000,000,000 s an end time of 1,005,000,000 gives
     * true and 1,010,000,000 gives false.
     */
    public static boolean checkDue() {
        if (User.get().getLocalUserState() == 1
                && User.get() != null && User.get().getmUserInfo() != null) {
            if (User.get().getmUserInfo().getValid_end_time() <= (90 * 24 * 3600) + (System.currentTimeMillis() / 1000)) {//有效期在90天以内
                return true;
            }
        }
        return false;
    }

    /**
     * Switches the flash between torch and off through the camera parameters. Any exception from
     * reading or applying the parameters is printed and swallowed, leaving the flash as it was; a
     * null camera is ignored.
     */
    public static void openFlashLight(Camera mCamera, boolean isOpen) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters mParameters;
        try {
            mParameters = mCamera.getParameters();
            mParameters.setFlashMode(isOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as openFlashLight, with the same torch/off choice and the same handling of null
     * and failures.
     */
    public static void openTorch(Camera mCamera, boolean isOpen) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters mParameters;
        try {
            mParameters = mCamera.getParameters();
            mParameters.setFlashMode(isOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Compares each running service's class name with className exactly and stops at the first
     * match. Only the first 30 services the system returns are examined, so a service beyond them
     * is reported as not running; an empty name or an empty list gives false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList
                = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Every name checked is logged, up to and including the match.
            MLog.e("isServiceRunning name==>" + serviceList.get(i).service.getClassName());
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Shows the image at url in a dimmed popup that closes on back or on a touch outside; the
     * image load is started before the dialog is shown.
     */
    public static void showPopCarPic(Context mContext, String url) {
        CommonCustomDialog dialog = new CommonCustomDialog.Builder(mContext)
                .setView(R.layout.layout_pic)
                .setCancelableBack(true)
                .setCancelTouchEnable(true)
                .setLightLev(0.5f)
                .build();
        ImageView imageView = (ImageView) dialog.getView().findViewById(R.id.iv_pic);
        ImageUtils.showImage(mContext, imageView, url);
        dialog.show();
    }

    /**
     * Logs each key of the intent's extras by calling BaseBundle's non-public getMap through
     * reflection. It does nothing below API 21, and any failure (null extras, the method not found
     * or not callable) is printed and ignored.
     */
    public static void showBundleContent(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }
            Bundle extras = intent.getExtras();
            Method method_getMap = BaseBundle.class.getDeclaredMethod("getMap");
            method_getMap.setAccessible(true);
            ArrayMap<String, Object> arrayMap = (ArrayMap<String, Object>) method_getMap.invoke(extras);
            for (String k : arrayMap.keySet()) {
                Log.e("TAG", "set : " + k);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the Bluetooth helper's collected report beans to JSON and posts them with the
     * order and car ids to "/bluetooth/logs". Nothing is sent when the list is null or empty.
     */
    public static void uploadBlueDataBean(int orderId, String carId) {
        List<ReportBlueBean> reportBlueBeanList = BluetoothHelper.getInstance().getReportBlueBeanList();
        if (reportBlueBeanList != null && reportBlueBeanList.size() > 0) {
            String string = new Gson().toJson(reportBlueBeanList);
            //------------埋蓝牙点-----------------------------------------------
            HashMap<String, String> uploadErrorBle = new HashMap<String, String>();
            uploadErrorBle.put("order_id", orderId + "");
            // A null or empty car id is sent as an empty string rather than omitted.
            uploadErrorBle.put("car_id", TextUtils.isEmpty(carId) ? "" : carId);
            uploadErrorBle.put("logs", string);
            VolleyRequestUtils.requestData(uploadErrorBle, "/bluetooth/logs",
                    new TypeToken<FNResponseData<Object>>() {
                    }.getType(), new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object bleDeviceInfoBean) {
                        }

                        @Override
                        public void onError(int errorType, String message) {
                        }
                    });
        }
    }

    public static void upLoadBLELog(String uploadJson) {
    }

    /**
     * Opens a full-width bottom sheet with three choices; each handler dismisses the sheet before
     * acting. Online chat passes an empty template id to callQiyukf, so the default template
     * applies; phone opens the call dialog for the User's service number; cancel only closes.
     */
    public static void showKFWindow(Context context, String text, String orderId, String carId) {
        CommonCustomDialog customDialog = new CommonCustomDialog.Builder(context)
                .setView(R.layout.layout_kf_window)
                .setLightLev(0.6f)
                .setMatchWidth(true)
                .setGravity(Gravity.BOTTOM)
                .build();
        customDialog.show();
        customDialog.getView().findViewById(R.id.tv_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                callQiyukf(context, text, orderId, carId, "");
            }
        });
        customDialog.getView().findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                UserHelper.buildCallServiceDialog(context, User.get().getCallService()).show();
            }
        });
        customDialog.getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }


    /**
     * Records the "A060" event, stores text in the static QYHelper.sendMsg, then opens the Unicorn
     * service screen with a ConsultSource built from the order and car ids.
     */
    public static void callQiyukf(Context context, String text, String orderId, String carId, String templateId) {
        UmengConstant.umPoint(context, "A060");
        QYHelper.sendMsg = text;
        ConsultSource source = new ConsultSource(orderId, carId, "custom information string");
        // A null or empty templateId falls back to the fixed default template id; any other value
        // is used as given.
        if (TextUtils.isEmpty(templateId)) {
            source.leaveMsgTemplateId = "2890682";
        } else {
            source.leaveMsgTemplateId = templateId;
        }
        Unicorn.openServiceActivity(context, "烽鸟客服", source);
    }

    /**
     * Does nothing for a null item. Otherwise shows the insurance name and description; the
     * secondary button records a tracking event and opens the item's URL in a web page.
     */
    public static void showSafeDialog(final BasePage page, final Insurance item) {

        if (item != null) {
            UserHelper.showDialog(page, false, "知道了", "了解详情", item.getName(), item.getDesc(), new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    YGAnalysysHelper.trackEvent(page.getContext(), "btn_car_safe_detail");
                    WebHelper.loadWebPage(page, item.getUrl(), "保险说明");
                }
            });
        }
    }

    /**
     * 是否需要认证界面
     */
    public static boolean shouldIDVerify() {
        // Status codes 0, 3 and 4 need the verification screen; every other code returns false.
        if (4 == User.get().getIDStatus() || User.get().getIDStatus() == 0
                || 3 == User.get().getIDStatus()) {

            return true;
        }
        return false;
    }

    /**
     * getDeclaredField finds only fields declared on clazz itself, not inherited ones. A missing
     * field prints the trace and returns null, and the field is not made accessible here.
     */
    public static Field getFieldFromClass(Class<?> clazz, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * Shared mutable static list, initially empty; no method in this class reads or writes it.
     */
    public static List<String> keySelfDayCommond = new ArrayList<>();

    /**
     * Reads the "channelName" meta-data entry from the app's manifest. Returns "" when the package
     * lookup fails, and null when the meta-data has no such key, as Bundle.getString does.
     */
    public static String getChannel(Context mContext) {
        ApplicationInfo appInfo = null;
        String channelName = "";
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            channelName = appInfo.metaData.getString("channelName");
        }
        return channelName;
    }

    /**
     * Builds a centered 260 dp dialog that closes on an outside touch. The title is hidden when
     * tip is empty; the body joins fixed text with two segments highlighted in #ff9025, and a null
     * or empty policeCodeTip adds nothing.
     */
    public static CommonCustomDialog showTipDialog(Context activity, String tip, String policeCodeTip, final CallBackListener listener) {
        //--------------防疫弹窗--------------------------------------------
        final CommonCustomDialog centerDialog = new CommonCustomDialog.Builder(activity)
                .setCancelTouchEnable(true)
                .setLightLev(0.6f)
                .setWidthDp(260)
                .setView(R.layout.dialog_show_tip)
                .build();
        TextView title = centerDialog.getView().findViewById(R.id.tv_title);
        TextView content = centerDialog.getView().findViewById(R.id.tv_content);
        title.setText(tip);
        title.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        content.setText(SpannableUtil.normal(
                "针对病毒疫情的蔓延\n" +
                        "请做好个人防护工作", SpannableUtil.color(Color.parseColor("#ff9025"), "佩戴口罩"),
                "/勤", SpannableUtil.color(Color.parseColor("#ff9025"),

                        "开窗通风\n"), TextUtils.isEmpty(policeCodeTip) ? "" : policeCodeTip, "\n抗击疫情，烽鸟在行动"));
        // The confirm button only invokes the listener; dismissing is left to the caller through
        // the returned dialog.
        centerDialog.getView().findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callBack();
            }
        });
        centerDialog.show();
        return centerDialog;
    }

    /**
     * With isLock true, returns null once the guide flag is already set; with isLock false the
     * dialog always shows.
     */
    public static CommonCustomDialog showGuideDialog(Context context, CallBackListener listener, boolean isLock) {
        if (isLock) {
            if (User.get().getUserInfoLocal().getUseGuideStatus()) {
                return null;
            }
        }
        // The flag is set before the dialog is built, so the next locked call returns null.
        User.get().getUserInfoLocal().setUseGuideStatus(true);
        // Neither back nor an outside touch closes it; only iv_cancel does.
        final CommonCustomDialog centerDialog = new CommonCustomDialog.Builder(context)
                .setCancelTouchEnable(false)
                .setCancelableBack(false)
                .setLightLev(0.6f)
                .setWidthDp(260)
                .setView(R.layout.dialog_use_guide)
                .build();
        GifImageView image = centerDialog.getView().findViewById(R.id.iv_image);
        // The cast assumes the layout puts a GIF in iv_image; the animation is started explicitly.
        GifDrawable drawable = (GifDrawable) image.getDrawable();
        drawable.start();
        centerDialog.getView().findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
        return centerDialog;
    }

    /**
     * A null context does nothing; a null or empty number dials the service number from string
     * resources instead.
     */
    public static void callPhone(Context mContext, String phone) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Utils.dial(mContext, mContext.getResources().getString(R.string.phone_service));
        } else {
            Utils.dial(mContext, phone);
        }
    }

    /**
     * When the located city matches the checked city, or no located city is known, the map moves
     * to the user's position if the fix is valid, otherwise a location error dialog is shown for a
     * non-null page. When the located city differs, including when no city is checked, the app
     * switches city and restarts from the init page.
     */
    public static void clickLocation(final BasePage page, MapControlCenter mapControlCenter) {
        if (User.get().getLocationCity() != null) {
            String locationCity = User.get().getLocationCity().getName();
            if (User.get().getCheckedCity() != null &&
                    User.get().getCheckedCity().getName().equals(locationCity)) {
                if (mapControlCenter.isLocationValid()) {
                    mapControlCenter.moveToMyLocation();
                } else {
                    if (page != null) {
                        LocationHelper.showLocationErrorDialog(page, mapControlCenter.getLocationErrorCode(), "");
                    }
                }

            } else {  //定位到其他城市
                // The checked city changes only if the located city is one HomeRequest operates
                // in; the city-change reset and init page run either way.
                City operateCity = HomeRequest.getOperateCity(locationCity);
                if (operateCity != null) {
                    User.get().setCheckedCity(operateCity);
                }
                CommonHelper.initCityChange();
                ToggleHelper.gotoInitPage(page.getActivity());
            }
        } else {
            if (mapControlCenter.isLocationValid()) {
                mapControlCenter.moveToMyLocation();
            } else {
                if (page != null) {
                    LocationHelper.showLocationErrorDialog(page, mapControlCenter.getLocationErrorCode(), "");
                }
            }
        }
    }

    /**
     * Shows the description of the first insurance only; a null or empty list shows a short toast
     * instead.
     */
    public static void showSafeTip(Context context) {

        if (User.get().getInsurances() != null && User.get().getInsurances().size() > 0) {
            DialogUtil.commonTipsDialog(context, false, "车损免赔", User.get().getInsurances().get(0).desc, null);
        } else {
            MToast.makeText(context, "没有查询到相关信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only for status codes 0, 2 and 6.
     */
    public static boolean checkUserStatus(int userStatus) {

        return userStatus == 0 || userStatus == 2 || userStatus == 6;
    }


}
