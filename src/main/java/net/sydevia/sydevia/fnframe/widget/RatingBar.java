/*
 * Builds five ImageView stars in a row and keeps the rating in star. setStar clamps the value and
 * redraws every star, while each star's click handler rates its own position and notifies the
 * listener.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 评分: a row of five stars; a tap on the n-th star rates n and tells the listener. Not clickable
 * means read-only (the stars set by setStar just show).
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each click handler keeps its own 1-based value.
            final int rating = i + 1;
            ImageView starView = new ImageView(context);
            starView.setOnClickListener(v -> {
                // setClickable(false) turns the taps off.
                if (!isClickable()) return;
                setStar(rating);
                // The listener hears taps only; setStar called from code notifies nobody.
                if (onRatingChangeListener != null) onRatingChangeListener.onRatingChanged(rating);
            });
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public void setStar(float star) {
        // Clamped to the range 0 to 5.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        // Star i is lit when i < star, so 3.5 lights four stars and 0 lights none.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < this.star
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public float getStar() {
        return star;
    }
}
