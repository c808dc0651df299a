/*
 * Holds the checked flag, adds state_checked to the drawable state when it is set, and flips the
 * flag on each click before the normal click handling runs. setChecked ignores a call that changes
 * nothing and notifies the listener once per change.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * 开关: an image button that flips its checked state on each click; the drawable follows
 * state_checked, and the listener hears every change (by click or by setChecked).
 */
public class ToggleImageButton extends ImageButton implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    /**
     * True while the listener runs.
     */
    private boolean broadcasting;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton button, boolean isChecked);
    }

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Reads android:checked from the layout; no listener exists yet, so nothing is
            // notified.
            setChecked(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggling first lets an OnClickListener see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // A repeated call with the same value neither refreshes the drawable nor notifies.
        if (this.checked == checked) return;
        this.checked = checked;
        // Rebuilds the drawable state so the image follows the new value.
        refreshDrawableState();
        // a listener that sets the state back does not start another round
        if (broadcasting) return;
        broadcasting = true;
        if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, checked);
        broadcasting = false;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is asked for so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE_SET);
        return state;
    }
}
