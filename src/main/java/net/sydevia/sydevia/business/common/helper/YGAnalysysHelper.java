/*
 * Wraps the Analysys analytics agent for the app: init configures automatic tracking and the
 * upload settings once, and the static helpers then forward user binding, custom, campaign and
 * push events to AnalysysAgent. Button-click events fall back to the shared PAGE_NAME when no
 * label is given.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.analysys.EncryptEnum;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;

public class YGAnalysysHelper {
    /**
     * Shared mutable label read at call time by trackServiceBtnEvent as the fallback button name
     * and title.
     */
    public static String PAGE_NAME; //每个页面的名称，显示在页面上的

    /**
     * 初始化统计 sdk
     */
    public static void init(Context context) {
        AnalysysConfig config = new AnalysysConfig();
        config.setAppKey("YOUR_ANALYSYS_APP_KEY"); //数据接收地址URL 和 APP_KEY值 必填
        config.setAutoProfile(true);    // 自动采集用户行为的属性
        config.setEncryptType(EncryptEnum.AES_CBC); //设置加密方式
        config.setAllowTimeCheck(true); //设置时间校验
        // Paired with the time check enabled above, this sets the allowed clock-difference
        // threshold.
        config.setMaxDiffTimeInterval(300); //设置时间校验间隔
        config.setAutoTrackPageView(true); //设置页面自动采集
        config.setAutoTrackFragmentPageView(true); //设置Fragment自动采集
        config.setAutoTrackClick(true); //点击自动采集
        config.setAutoInstallation(true); //激活自动采集功能
        config.setChannel(CommonUtils.getChannel(context));
        AnalysysAgent.init(context, config);
        AnalysysAgent.setUploadURL(context, "https://analytics-upload.example/");
        AnalysysAgent.setDebugMode(context, 0);
        AnalysysAgent.setIntervalTime(context, 20);
        AnalysysAgent.setMaxEventSize(context, 30);
        // 2 * 1000L evaluates to the long 2000.
        AnalysysAgent.setMaxCacheSize(context, 2 * 1000L);
    }

    /**
     * 绑定ID
     *
     * @param context Activity
     * @param userId  用户ID
     */
    public static void bindID(Context context, String userId) {
        AnalysysAgent.alias(context, userId);
    }

    /**
     * 自定义事件
     *
     * @param context   activity
     * @param eventName 自定义事件名称
     */
    public static void trackEvent(Context context, String eventName) {
        AnalysysAgent.track(context, eventName);
    }

    /**
     * 记录活动推广事件
     */
    public static void trackCampaign(Context context, boolean flag, String campaign) {
        // The wrapper takes flag before campaign, but the agent call takes campaign first, so
        // callers must follow the wrapper's order.
        AnalysysAgent.trackCampaign(context, campaign, flag);
    }

    /**
     * 记录通知/Push 事件的 ID
     */
    public static void setPushID(Context context, String type, String id) {
        AnalysysAgent.setPushID(context, type, id);
    }

    //上传指定数据
    public static void trackMapEvent(Context context, String name, Map<String, Object> map) {
        // A null context falls back to the application context from ContextHolder, so callers
        // without an Activity can still send events.
        if (context == null) {
            AnalysysAgent.track(ContextHolder.getInstance().getApplicationContext(), name, map);
        } else {
            AnalysysAgent.track(context, name, map);
        }
    }

    public static void trackServiceBtnEvent(String... str) {
        String btnName = null;
        // Only the first vararg counts. For example, trackServiceBtnEvent("pay", "x") uses "pay",
        // while a call with no arguments, a null array or an empty first string uses PAGE_NAME.
        if (str != null && str.length > 0) {
            btnName = str[0];
        }
        Map<String, Object> map = new HashMap<>();
        map.put("btn_name", TextUtils.isEmpty(btnName) ? PAGE_NAME : btnName);
        map.put("$title", TextUtils.isEmpty(btnName) ? PAGE_NAME : btnName);
        // Passes null on purpose so the event uses the ContextHolder fallback.
        trackMapEvent(null, "btn_click", map);
    }
}
