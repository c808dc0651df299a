/*
 * Plays a one-second "fly into the target" animation on an image view and reports when it has
 * finished. It works out where the target view's centre lies in the window relative to the
 * animated view. It then combines a spin, a shrink and a move toward that point into one set that
 * shares a single interpolator. A listener makes the view visible when the animation starts. When
 * the animation ends, the listener hides the view and calls the caller's callback.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import net.sydevia.sydevia.fnframe.tools.MLog;

public class ViewAnimUtils {
    /**
     * 调用摄像头徽章旋转
     * @param view
     * @param targetView
     * @param callBack
     */
    public static void doAnimCamera(final ImageView view, ImageView targetView, final AnimCompleteCallBack callBack) {
        AnimationSet animationSet = new AnimationSet(true);

        // The spin runs from 360 down to 0 degrees, with the pivot type value 1 matching
        // RELATIVE_TO_SELF, so the view turns about its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(360,0,
                1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The view shrinks from full size to nothing toward its bottom-right corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,0,1,0,
                Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        float x = location[0]+(targetView.getWidth()/2);
        float y = location[1]+(targetView.getHeight()/2);

        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        MLog.e("viewLocation0 = "+location[0]+"    viewLocation1 = "+location[1]);
        // For example, a target centre at x=100 and a view with left edge 300 and width 100 gives
        // v=0.25, so the view moves to -0.75 of the parent's width.
        float v = x / (viewLocation[0]+view.getWidth());
        // For example, y=50 with a view height of 200 gives v1=0.25, so the view moves up by 0.75
        // of its own height.
        float v1 = y / view.getHeight();
        TranslateAnimation translateAnimation
                = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,
                Animation.RELATIVE_TO_PARENT,v-1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,v1-1);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                callBack.complete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the set, which starts when the view is next drawn; callBack
        // must be non-null or onAnimationEnd throws.
        view.setAnimation(animationSet);
    }

    public interface AnimCompleteCallBack {
            void complete();
    }
}
