package net.sydevia.sydevia.fnframe.tools;

import android.graphics.Typeface;
import android.text.Spannable;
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

/**
 * Convenience class for constructing Spannables.
 */
public class SpannableUtils {

    /**
     * 加粗
     * Returns a {@link CharSequence} bolded.
     */
    public static CharSequence bold(CharSequence... charSequences) {
        return buildSpannable(charSequences, new StyleSpan(Typeface.BOLD));
    }

    /**
     * 前景色
     * Returns a {@link CharSequence} foreground colored.
     */
    public static CharSequence foregroundColor(int color, CharSequence... charSequences) {
        return buildSpannable(charSequences, new ForegroundColorSpan(color));
    }

    /**
     * 绝对字体大小
     * Returns a {@link CharSequence} absolute sized with the specified CharSequence.
     */
    public static CharSequence absoluteSize(int size, CharSequence... charSequences) {
        // true means size is in dp, not pixels.
        return buildSpannable(charSequences, new AbsoluteSizeSpan(size, true));
    }

    /**
     * * 删除线
     * Returns a {@link CharSequence} strike through the specified CharSequence.
     */
    public static CharSequence strikethrough(CharSequence... charSequences) {
        return buildSpannable(charSequences, new StrikethroughSpan());
    }

    /**
     * 普通字体
     * Returns a {@link CharSequence} plain the specified CharSequence.
     */
    public static CharSequence plain(CharSequence... charSequences) {
        return buildSpannable(charSequences, new StyleSpan(Typeface.NORMAL));
    }

    /**
     * 前景色加下划线
     * Returns a {@link CharSequence} underlined the specified CharSequence.
     */
    public static CharSequence foregroundUnderline(int color, CharSequence... charSequences) {
        return buildSpannable(charSequences, new ForegroundColorSpan(color), new UnderlineSpan());
    }

    /**
     * 超链接
     * Returns a clickable {@link CharSequence} of the specified CharSequence.
     */
    public static CharSequence clickable(View.OnClickListener clickListener, CharSequence... charSequences) {
        return buildSpannable(charSequences, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClick(widget);
                }
            }

            // The empty override keeps the surrounding text colour and adds no underline. onClick
            // is only reached when the TextView uses a link movement method such as
            // LinkMovementMethod.
            @Override
            public void updateDrawState(TextPaint ds) {
                //不修改字体颜色和下划线样式
            }
        });
    }

    /**
     * Every span covers the whole concatenated text. Each public helper creates new span instances
     * per call, so no span object is shared between results.
     */
    private static CharSequence buildSpannable(CharSequence[] charSequences, Object... spans) {
        // create spannable
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // attach 'zero-length' spans to builder
        attachZeroLengthSpans(builder, spans);

        // iterate through all char sequences, appending them to builder
        for (CharSequence charSequence : charSequences) {
            builder.append(charSequence);
        }

        // attach spans to builder
        applySpans(builder, spans);

        return builder;
    }

    /**
     * Attaching before appending puts these spans ahead of any spans copied in from the arguments
     * in the builder's span order. Moving them later keeps that place, so styles inside an
     * argument are applied after the outer style and win where they overlap.
     */
    private static void attachZeroLengthSpans(Spannable builder, Object[] spans) {
        for (Object span : spans) {
            // Attach span to beginning (0, 0) of builder
            builder.setSpan(span, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private static void applySpans(Spannable builder, Object[] spans) {
        int length = builder.length();
        for (Object span : spans) {
            // If builder has length then apply spans, otherwise remove spans
            if (length > 0) {
                // Exclusive at both ends, so text later inserted at either edge of the result does
                // not take on this style.
                builder.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // With nothing appended, the zero-length spans are dropped, leaving an empty
                // result with no spans.
                builder.removeSpan(span);
            }
        }
    }
}
