/*
 * Keeps an EditText's text in money form by rewriting it in onTextChanged. It cuts fraction digits
 * past the limit, turns a lone "." into "0.", and drops what follows a leading 0 unless a dot
 * comes next. Each setText runs this watcher again on the new text.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyInputWatcher implements TextWatcher {
    private EditText editText;
    /**
     * Allowed digits after the decimal point. The default is 2.
     */
    private int digits = 2;

    public MoneyInputWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public MoneyInputWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //删除“.”后面超过digits位后的数据
        if (s.toString().contains(".")) {
            //小数点后面只能digits位
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                // With digits 2, "12.345" has its dot at index 2, so the text is cut to "12.34".
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                // setText calls this watcher again, which may rewrite the text further, so the
                // cursor is placed at the end of the text the EditText now holds.
                editText.setText(s);
                editText.setSelection(editText.getText().length());
            }
        }

        //如果点在第一位则添加0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        //如果第一个数字为0，第二个不为点，就不允许输入
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
