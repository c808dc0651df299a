/*
 * An edit text that uses its end compound drawable as the clear button. A text watcher adds or
 * removes the icon on every change, and the touch handler treats a release over the icon as a
 * clear. Clearing goes through setText, so the watcher runs first: it hides the icon and passes
 * the empty text to the text listener. Only after that does the clear listener get called.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框: a clear icon shows at the end while there is text; a tap on it empties the
 * box and tells the clear listener. The text listener gets the whole text after every change.
 */
public class ClearEditText extends AppCompatEditText {

    public interface ClearClickListener {
        void onClick(View view);
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    private final Drawable clearIcon;
    private ClearClickListener clearClickListener;
    private TextChangeListener textChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bounds are set here because setCompoundDrawables, unlike its WithIntrinsicBounds form,
        // draws nothing for a drawable without bounds.
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setSingleLine(true);
        // Text already set from XML during super gets its icon here, because the watcher isn't
        // attached yet.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                if (textChangeListener != null) textChangeListener.onTextChange(s.toString());
            }
        });
    }

    public void setOnClearClickListener(ClearClickListener listener) {
        this.clearClickListener = listener;
    }

    public void setOnChangeTextListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = getText() != null && getText().length() > 0;
        // The start, top and bottom drawables are kept as they are. Only the end slot is switched,
        // between the clear icon and nothing.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end (right) drawable. It is present only while there is text.
        Drawable end = getCompoundDrawables()[2];
        // The hit area is measured from the right edge as padding plus icon width. For example,
        // with width 600, right padding 20 and a 48-wide icon, a release at x 532 or more clears.
        // Down and move events still reach super.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            if (clearClickListener != null) clearClickListener.onClick(this);
            // Consuming the release keeps super from also handling this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
