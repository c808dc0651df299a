package net.sydevia.sydevia.app;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * ViewAnimator.showNext as a device runs it: with no children it shows nothing (Robolectric's
 * shadow divides by the child count). Registered in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class DeviceViewAnimator extends ShadowViewAnimator {
    @Implementation
    @Override
    protected void showNext() {
        if (((ViewAnimator) realView).getChildCount() > 0) {
            super.showNext();
        }
    }
}
