/*
 * Animation-end listener that, once its animation completes, passes control back to the owning
 * activity through access$20200.
 */
package com.megvii.meglive_sdk.detect.color;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FmpColorfulActivity$11 extends AnimatorListenerAdapter{
	final FmpColorfulActivity activity;

	FmpColorfulActivity$11(final FmpColorfulActivity activity) {
	super();
	this.activity = activity;
}

	@Override
	public final void onAnimationEnd(final Animator animator) {
	// The adapter's base handler is empty, so this call only keeps the usual chaining.
	super.onAnimationEnd(animator);
	FmpColorfulActivity.access$20200(this.activity);
}
}
