/*
 * Slides a view sideways over 600 ms, moving it by its measured width minus 40 dp so that 40 dp
 * stays visible.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class ViewAnimator {
    public static void slideView(View view, boolean show) {
        int viewWidth = ViewHelper.measureWidth(view);
        // For example, a 300 px view with 40 dp equal to 80 px moves 220 px.
        int distance = viewWidth - DensityUtil.dpToPx(view.getContext(), 40);

        ObjectAnimator animator;
        if (show) {
            animator = ObjectAnimator.ofFloat(view, "translationX", distance, 0f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", 0f, distance);
        }
        animator.setDuration(600);
        animator.start();
    }
}
