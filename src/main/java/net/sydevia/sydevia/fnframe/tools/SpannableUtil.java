/*
 * Builds styled CharSequence values by joining text segments and spanning style objects over the
 * whole result. Most public helpers create new span objects and pass them to apply. apply marks
 * each span at offset 0 with openTags, appends the non-null segments, and then stretches the spans
 * over the full length with closeTags. applyTags instead wraps one existing CharSequence and sets
 * its spans directly.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.ColorInt;

public class SpannableUtil {

    /**
     * Null segments are skipped. For example, normal("a", null, "b") gives "ab" with one StyleSpan
     * over 0..2. If every segment is null or empty, the spans are removed and an empty builder is
     * returned.
     */
    private static CharSequence apply(CharSequence[] text, Object... tags) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        openTags(ssb, tags);
        for (CharSequence segment : text) {
            if (segment != null) {
                ssb.append(segment);
            }
        }
        closeTags(ssb, tags);
        return ssb;
    }

    private static void openTags(Spannable text, Object[] tags) {
        for (Object tag : tags) {
            // A zero-length SPAN_MARK_MARK placeholder; closeTags sets the same object again,
            // which moves it rather than adding a second span.
            text.setSpan(tag, 0, 0, Spanned.SPAN_MARK_MARK);
        }
    }

    private static void closeTags(Spannable text, Object[] tags) {
        int len = text.length();
        for (Object tag : tags) {
            // A zero-length SPAN_EXCLUSIVE_EXCLUSIVE span is rejected by Android, so empty text
            // has its placeholder removed instead.
            if (len > 0) {
                text.setSpan(tag, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.removeSpan(tag);
            }
        }
    }

    /**
     * 普通文字
     */
    public static CharSequence normal(CharSequence... text) {
        return apply(text, new StyleSpan(Typeface.NORMAL));
    }

    /**
     * 点击文字
     */
    public static CharSequence clickable(final View.OnClickListener l, CharSequence... text) {
        // A null listener is tolerated. The empty updateDrawState keeps the text free of the
        // default link colour and underline.
        return apply(text, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (l != null) l.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        });
    }

    /**
     * 粗体
     */
    public static CharSequence bold(CharSequence... text) {
        return apply(text, new StyleSpan(Typeface.BOLD));
    }

    /**
     * 斜体
     */
    public static CharSequence italic(CharSequence... text) {
        return apply(text, new StyleSpan(Typeface.ITALIC));
    }

    /**
     * 文字颜色
     */
    public static CharSequence color(@ColorInt int color, CharSequence... text) {
        return apply(text, new ForegroundColorSpan(color));
    }

    /**
     * UnderlineSpan
     */
    public static CharSequence UnderLineSpan(@ColorInt int color, CharSequence... text) {
        // Applies two spans over the same range, so the text is both coloured and underlined.
        return apply(text, new ForegroundColorSpan(color), new UnderlineSpan());
    }

    public static CharSequence strikethrough(CharSequence... text) {
        return apply(text, new StrikethroughSpan());
    }

    public static CharSequence applyTags(CharSequence text, Object... tags) {
        Spannable sbtext = new SpannableString(text);
        for (Object o : tags) {
            // Unlike apply, this takes a single sequence and sets the spans directly, without
            // joining or skipping segments.
            sbtext.setSpan(o, 0, sbtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sbtext;
    }

    public static CharSequence fontsize(int fontsize, CharSequence... text) {
        // Passing true makes the size a dp value rather than pixels.
        return apply(text, new AbsoluteSizeSpan(fontsize, true));
    }
}
