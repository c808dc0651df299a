/*
 * Builds and plays view animations and reports their end through the shared AnimationCallback
 * interface. playThen runs any Animation on a view and calls back when it ends. animateFlyTo
 * builds a one-second rotate, shrink and move set from the source view's centre and plays it on
 * the target view. The target is shown while the set runs, then hidden before the callback fires.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class AnimUtils {

   /**
    * Inflates an animation resource through the platform AnimationUtils; an unknown resource id
    * makes that call throw.
    */
   public static Animation loadAnimation(Context context, int animRes) {
      return AnimationUtils.loadAnimation(context, animRes);
   }

   public interface AnimationCallback {
      void complete();
   }

   /** Plays animation on view, then calls callback once it has ended. */
   public static void playThen(View view, Animation animation, final AnimationCallback callback) {
      // Setting the listener replaces any listener already on this Animation, so a shared instance
      // only reports to the latest caller; the callback must be non-null or onAnimationEnd throws.
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation a) {
         }

         @Override
         public void onAnimationEnd(Animation a) {
            callback.complete();
         }

         @Override
         public void onAnimationRepeat(Animation a) {
         }
      });
      view.startAnimation(animation);
   }

   /**
    * Both views should already be laid out, because sizes and window positions are read once here;
    * a target of zero size turns the translate divisors into zero and the move targets into
    * infinity.
    */
   public static void animateFlyTo(final ImageView targetView,
         ImageView sourceView,
         final AnimationCallback animationCallback) {
         // Passing true makes the children share the set's interpolator, and setDuration below
         // applies the same 1000 ms to all three.
         AnimationSet animationSet = new AnimationSet(true);
         // Type 1 is RELATIVE_TO_SELF, so the spin pivots on the view's centre while the scale (1
         // to 0) pivots on its bottom-right corner.
         Animation rotateAnimation = new RotateAnimation(360f, 0f, 1, 0.5f, 1, 0.5f);
         Animation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, 1, 1f, 1, 1f);
         int[] viewLocation = new int[2];
         sourceView.getLocationInWindow(viewLocation);
         // Integer division drops the half pixel before the float conversion, e.g. left 100 and
         // width 101 give 100 + 50 = 150.
         float centerX = viewLocation[0] + sourceView.getWidth() / 2;
         float centerY = viewLocation[1] + sourceView.getHeight() / 2;
         int[] viewLocation2 = new int[2];
      targetView.getLocationInWindow(viewLocation2);
         AppLogger.error("viewLocation0 = " + viewLocation[0] +    "    viewLocation1 = " + viewLocation[1]);
         // The X end is a fraction of the parent's width; with source centre X 540, target left
         // 900 and width 100 it is 540 / 1000 - 1 = -0.46. The Y end is in target heights; centre
         // Y 300 and height 100 give 2.
         Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
               0, Animation.RELATIVE_TO_PARENT,
               centerX / (viewLocation2[0]+targetView.getWidth()) - 1,
               Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
               centerY / targetView.getHeight() - 1);
         animationSet.addAnimation(rotateAnimation);
         animationSet.addAnimation(scaleAnimation);
         animationSet.addAnimation(translateAnimation);
         animationSet.setDuration(1000);
         animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
               targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               targetView.setVisibility(View.GONE);
               animationCallback.complete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
         });
      // setAnimation only attaches the set, so it starts when the target is next drawn rather than
      // immediately.
      targetView.setAnimation(animationSet);

   }
}
