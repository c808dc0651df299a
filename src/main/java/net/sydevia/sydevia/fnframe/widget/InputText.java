/*
 * Wraps a borderless EditText that fills the frame, copies two layout attributes onto it when the
 * view is built from XML, and passes every change of its text to a list of ResultListener
 * callbacks. Callers read and write the text through getText and setText, and setEnabled reaches
 * the inner field too.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import net.sydevia.sydevia.business.common.impl.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行输入框: a text box for remarks and reasons. The layout's android:hint and android:maxLength
 * go to the inner EditText; the listeners get the whole text after every change.
 */
public class InputText extends FrameLayout {
    /**
     * Namespace of the platform's own attributes, under which hint and maxLength are read from the
     * layout.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText editText;
    /**
     * Each listener is called in order of addition with the full text.
     */
    private final List<ResultListener> listeners = new ArrayList<>();

    public InputText(Context context) {
        this(context, null);
    }

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackground(null);
        if (attrs != null) {
            // A hint given as a string resource wins; otherwise the literal hint text is used,
            // which may be null.
            int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            editText.setHint(hintRes != 0 ? context.getText(hintRes) : attrs.getAttributeValue(ANDROID_NS, "hint"));
            int maxLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 0);
            // Only a positive maxLength installs a length filter, and it replaces any filters
            // already on the field.
            if (maxLength > 0) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for typing and for setText alike.
                for (ResultListener listener : listeners) listener.result(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A ViewGroup does not pass its enabled state to its children, so the EditText is set as
        // well.
        editText.setEnabled(enabled);
    }

    public void setOnTextChangeListener(ResultListener listener) {
        // Replaces every listener, including ones added by addTextChangeListener; null just clears
        // them.
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    public void addTextChangeListener(ResultListener listener) {
        // Appends without checking for duplicates, so a listener added twice is called twice.
        listeners.add(listener);
    }
}
