/*
 * Animation-end listener that notifies the owning activity and, using the activity's shared
 * animationCount, shows one of two guide texts on the first two ends.
 */
package com.megvii.meglive_sdk.detect.color;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.megvii.meglive_sdk.util.GuideText;

final class FmpColorfulActivity$18 extends AnimatorListenerAdapter{
	final FmpColorfulActivity activity;

	FmpColorfulActivity$18(final FmpColorfulActivity activity) {
	super();
	this.activity = activity;
}

	@Override
	public final void onAnimationEnd(final Animator animator) {
	super.onAnimationEnd(animator);
	FmpColorfulActivity.access$20300(this.activity);
	// Each finished animation advances to the next guide text
	this.activity.animationCount++;
	// The first end shows text 2, and the second shows text 1 then calls access$20600. On the
	// third and later ends, only the counter changes.
	if(this.activity.animationCount == 1) {
		FmpColorfulActivity.access$17100(this.activity, GuideText.getText(2));
	}
	else {
		if(this.activity.animationCount == 2) {
			FmpColorfulActivity.access$17100(this.activity, GuideText.getText(1));
			FmpColorfulActivity.access$20600(this.activity);
		}
	}
}
}
