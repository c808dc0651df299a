/*
 * ViewPager transformer that scales a page's height and alpha by its distance from the centre. At
 * position 0 a page is full size and opaque. At ±1 and beyond it is at the minimum values, and in
 * between it varies linearly.
 */
package net.sydevia.sydevia.fnframe.anim;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述：ViewPager 翻页时的纵向缩放与透明度变化
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {


    private static final float MIN_SCALE_Y = 0.5f;
    private static final float MAX_SCALE_Y = 1.0f;
    private static final float MIN_ALPHA = 0.8f;
    private static final float MAX_ALPHA = 1.0f;

    @Override
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void transformPage(View page, float position) {

        // Below -1 the page lies more than one page width to the left.
        if (position < -1)
            // [-Infinity, -1) 当前页完全不可见
        {
            page.setScaleY(MIN_SCALE_Y);
            page.setAlpha(MIN_ALPHA);
        } else if (position == 0) {
            page.setScaleY(MAX_SCALE_Y);
            page.setAlpha(MAX_ALPHA);
        } else if (position <= 1) {
            // [-1, 1] 缩放和透明度随离中心的距离线性变化
            page.setScaleY(MIN_SCALE_Y + (1 - Math.abs(position)) * (MAX_SCALE_Y - MIN_SCALE_Y));
            // At position 0.5, scaleY is 0.5 + 0.5 × 0.5 = 0.75 and alpha is 0.8 + 0.5 × 0.2 =
            // 0.9. At ±1 both reach their minimums, matching the outer branches, so there is no
            // jump.
            page.setAlpha(MIN_ALPHA + (1 - Math.abs(position)) * (MAX_ALPHA - MIN_ALPHA));
        } else {
            // (1,+Infinity] 在屏幕的右边完全不可见了
            page.setScaleY(MIN_SCALE_Y);
            page.setAlpha(MIN_ALPHA);
        }
    }

}
