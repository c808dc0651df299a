/*
 * Builds spotlight pages for the NewbieGuide library and shows them as one labeled sequence over
 * an activity. showHighlight turns a view into a page, or into null when the view is absent or not
 * on screen. showGuideSequence takes those results directly and shows the guide only if every page
 * is non-null, so a single hidden view suppresses the whole sequence.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * 新手引导帮助类
 */

public class GuideHelper {


    /**
     * The null result is a signal for showGuideSequence rather than an error, so callers can pass
     * the return value straight through.
     */
    public static GuidePage showHighlight(View view, int padding, int radius) {
        if (view == null || !view.isShown()) {
            return null;
        }
        GuidePage highLight = GuidePage.newInstance();
        // Tapping anywhere on the overlay dismisses this page, not only tapping the highlighted
        // view.
        highLight.setEverywhereCancelable(true);
        highLight.addHighLight(view, new RelativeGuide(padding, radius, 20));
        highLight.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {

            }
        });
        return highLight;
    }

    /**
     * 显示一系列引导页面
     */
    public static void showGuideSequence(Activity activity, String tag, GuidePage... highLights) {
        // A null activity or an empty or missing page array shows nothing and never touches the
        // builder.
        if (activity == null || highLights == null || highLights.length == 0) {
            return;
        }
        boolean validHighLight = true;
        Builder builder = NewbieGuide.with(activity);
        builder.setLabel(tag);
        // Non-null pages are still added when a null one is found; the flag only decides whether
        // show runs below.
        for (int i = 0; i < highLights.length; i++) {
            if (null != highLights[i]) {
                builder.addGuidePage(highLights[i]);
            } else {
                validHighLight = false;
            }
        }
        if (validHighLight) {
            builder.show();
        }
    }
}
