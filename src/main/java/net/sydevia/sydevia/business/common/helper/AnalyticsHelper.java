/*
 * Wraps the AnalysysAgent analytics SDK in static calls. initAnalytics configures and starts the
 * agent with automatic page, fragment, click and install tracking, AES-CBC encryption and the
 * app's channel name, then sets upload and batching options on it. The other methods pass a user
 * alias, push id, campaign data or events straight to the agent. trackButtonClick builds a
 * "btn_click" event from its first argument or the shared defaultButtonName, and sends it through
 * trackEventWithProps using the application context.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.analysys.EncryptEnum;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;

public class AnalyticsHelper {

    public static void setUserAlias(Context context, String userId) {
        AnalysysAgent.alias(context, userId);
    }

    /**
     * The config is built and passed to init first; the upload address, debug mode 0, upload
     * interval, event batch size and cache size are then set on the running agent.
     */
    public static void initAnalytics(Context context) {
        AnalysysConfig config = new AnalysysConfig();
        config.setAppKey("YOUR_ANALYSYS_APP_KEY");
        config.setAutoProfile(true);
        config.setEncryptType(EncryptEnum.AES_CBC);
        config.setAllowTimeCheck(true);
        config.setMaxDiffTimeInterval(300);
        config.setAutoTrackPageView(true);
        config.setAutoTrackFragmentPageView(true);
        config.setAutoTrackClick(true);
        config.setAutoInstallation(true);
        config.setChannel(MiscUtils.getChannelName(context));
        AnalysysAgent.init(context, config);
        AnalysysAgent.setUploadURL(context, "https://analytics.example/");
        AnalysysAgent.setDebugMode(context, 0);
        AnalysysAgent.setIntervalTime(context, 20);
        AnalysysAgent.setMaxEventSize(context, 30);
        AnalysysAgent.setMaxCacheSize(context, 2000);
    }

    public static void setPushId(Context context, String pushId, String key) {
        AnalysysAgent.setPushID(context, pushId, key);
    }

    public static void trackCampaign(Context context, boolean isFirstTime, String campaignJson) {
        // The argument order differs from the SDK call: isFirstTime comes second here but is
        // passed last.
        AnalysysAgent.trackCampaign(context, campaignJson, isFirstTime);
    }

    public static void trackEvent(Context context, String eventKey) {
        AnalysysAgent.track(context, eventKey);
    }

    /** Same as trackEvent (FindCarPage). */
    public static void onEvent(Context context, String eventKey) {
        trackEvent(context, eventKey);
    }

    /**
     * A null context is replaced by the application context from ActivityTracker, so callers with
     * no context, such as trackButtonClick, can still track; both branches make the same SDK call.
     */
    public static void trackEventWithProps(@Nullable Context context, String eventKey, Map<String, Object> props) {
        if (context == null) {
            context = ActivityTracker.getInstance().getAppContext();
            AnalysysAgent.track(context, eventKey, props);
        } else {
            AnalysysAgent.track(context, eventKey, props);
        }
    }

    /**
     * Fallback name for trackButtonClick when its first item is null or empty; it has no initial
     * value, so it is null unless assigned.
     */
    public static String defaultButtonName;

    /**
     * Only items[0] is used and extra items are ignored. For example, trackButtonClick() or
     * trackButtonClick("") with defaultButtonName "x" sends btn_name=x and $title=x.
     */
    public static void trackButtonClick(String... items) {
        String buttonName = null;
        if (items != null && items.length > 0) {
            buttonName = items[0];
        }
        //埋点
        Map<String, Object> properties = new HashMap<>();
        properties.put("btn_name", TextUtils.isEmpty(buttonName) ? defaultButtonName : buttonName);
        properties.put("$title", TextUtils.isEmpty(buttonName) ? defaultButtonName : buttonName);
        trackEventWithProps(null, "btn_click", properties);
    }

}
