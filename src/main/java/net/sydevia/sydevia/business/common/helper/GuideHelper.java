package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.view.View;

import d.b.a.a.b.b_2;
import d.b.a.a.c.d_2;
import d.b.a.a.d.a;
import d.b.a.a.d.e_2;

/**
 * 新手引导帮助类
 */

public class GuideHelper {


    /**
     * Returns null for a missing or hidden view. Passing that null to showGuideSequence cancels
     * the whole sequence.
     */
    public static a showHighlight(View view, int padding, int radius) {
        if (view == null || !view.isShown()) {
            return null;
        }
        a highLight = a.l();
        highLight.m(true);
        highLight.b(view, new e_2(padding, radius, 20));
        highLight.n(new d_2() {
            @Override
            public void a(View view, b_2 controller) {

            }
        });
        return highLight;
    }

    /**
     * 显示一系列引导页面
     */
    public static void showGuideSequence(Activity activity, String tag, a... highLights) {
        if (activity == null || highLights == null || highLights.length == 0) {
            return;
        }
        // A single null highlight stops the whole sequence from showing, so a partial guide is
        // never shown.
        boolean validHighLight = true;
        d.b.a.a.b.a builder = d.b.a.a.a.a(activity);
        builder.c(tag);
        for (int i = 0; i < highLights.length; i++) {
            if (null != highLights[i]) {
                builder.a(highLights[i]);
            } else {
                validHighLight = false;
            }
        }
        if (validHighLight) {
            builder.d();
        }
    }
}
