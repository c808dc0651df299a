package net.sydevia.sydevia.fnframe.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 画廊式 ViewPager: the cards of the brand list side by side, the neighbours peeking in smaller
 * (with a negative page margin set by the page).
 */
public class LoopViewPager extends ViewPager {
    private static final float MIN_SCALE = 0.9f;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** null gives the default: the card in front at full size, the others scaled down. */
    public void initTransformer(PageTransformer transformer) {
        setOffscreenPageLimit(3);
        setClipChildren(false);
        setPageTransformer(false, transformer != null ? transformer : new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
