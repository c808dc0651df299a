/*
 * Keeps the phone field in the spaced 3-4-4 form. beforeTextChanged notes when a single space is
 * being deleted, and afterTextChanged rebuilds the text from its digits, writing it back only when
 * it differs. The formatting flag stops that write-back from being formatted again.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框: digits only, shown as "138 0013 8000" (3-4-4); readers strip the spaces.
 */
public class PhoneEditText extends AppCompatEditText {
    private boolean formatting;
    /**
     * Index of a space removed by the last edit, or -1.
     */
    private int deletedSpaceAt = -1;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 is 11 digits plus the two separators.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only a one-character deletion of a space counts; any other edit resets the
                // marker.
                deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String text = s.toString();
                // Deleting a space alone would be undone by the reformat, so the digit before it
                // is removed instead. Example: a backspace after the space in "138 0" leaves
                // "1380" with marker 3; cutting index 2 gives "130".
                if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
                    text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
                }
                deletedSpaceAt = -1;
                String digits = text.replaceAll("[^0-9]", "");
                StringBuilder spaced = new StringBuilder();
                // Digits past the eleventh are dropped, and a space goes before the 4th and 8th
                // digit, so "13800138000" becomes "138 0013 8000".
                for (int i = 0; i < digits.length() && i < 11; i++) {
                    if (i == 3 || i == 7) spaced.append(' ');
                    spaced.append(digits.charAt(i));
                }
                if (!spaced.toString().equals(s.toString())) {
                    // s.replace runs this watcher again, and the flag makes that nested call
                    // return at once.
                    formatting = true;
                    s.replace(0, s.length(), spaced);
                    formatting = false;
                }
            }
        });
    }
}
