/*
 * Keeps an EditText holding a non-negative decimal in a plain form. On each text change it cuts
 * digits beyond two decimal places, turns a lone "." into "0.", and cuts a leading 0 that is
 * followed by a digit instead of a point. Every fix writes back through setText, which fires this
 * watcher again on the new text.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {


    private EditText editText;
    /**
     * Maximum number of digits kept after the point; nothing shown changes it from 2.
     */
    private int decimalDigits = 2;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //小数点后两位
        if (s.toString().contains(".")) {
            // Counts the digits after the point. For "12.345" the length is 6 and the point is at
            // index 2, so 6-1-2 = 3 > 2 and the text becomes subSequence(0, 2+2+1) = "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > decimalDigits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + decimalDigits + 1);
                // setText calls this watcher again, which may rewrite the text further, so the
                // cursor is placed at the end of the text the EditText now holds.
                editText.setText(s);
                editText.setSelection(editText.getText().length());
            }
        }

        //第一位是小数点
        if (s.toString().trim().substring(0).equals(".")) {
            // A lone "." becomes "0.", and the cursor is put after the point at index 2.
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        //第一位是0，第二位不是小数点
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // When the second character is not a point, as in "05", only the "0" is kept; "0.5"
            // passes through unchanged.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
