/*
 * Builds centered toasts from a string or a string resource using a custom message layout. The
 * duration becomes long for text over 25 characters. A null context falls back to the app context
 * from ActivityTracker. Empty text yields a toast with no view, and show() skips any toast whose
 * text is null or blank.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;

public class MToast extends Toast {

    public MToast(Context context) {
        super(context);
    }

    /**
     * Per toast. show() checks the text this toast was built with.
     */
    private CharSequence message;

    public static MToast makeTextFromResource(Context context, int resId,
                                              int status) {
        if (context == null) {
            context = ActivityTracker.getInstance().getAppContext();
        }
        // The resource string goes through the same path as plain text.
        return makeTextFromString(context, context.getResources().getString(resId), status);
    }

    /** Same as makeTextFromString / makeTextFromResource. */
    public static MToast showToast(Context context, CharSequence text, int status) {
        return makeTextFromString(context, text, status);
    }

    public static MToast makeResText(Context context, int resId, int status) {
        return makeTextFromResource(context, resId, status);
    }

    public static MToast makeTextFromString(Context context, CharSequence text,
                                            int status) {
        if (context == null) {
            context = ActivityTracker.getInstance().getAppContext();
        }
        MToast result = new MToast(context);
        result.message = text;
        // Returns before inflating, so empty text leaves the toast without a view; show() then
        // never displays it.
        if (text == null || text.toString().equals("")) {
            return result;
        }
        int resId = R.layout.msg_callview;

        int contentId = R.id.text_content;

        LayoutInflater inflate = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(resId, null);

        TextView tv = (TextView) v.findViewById(contentId);

        tv.setText(text);

        result.setView(v);

        // For example, 26 characters gives LENGTH_LONG and 25 gives LENGTH_SHORT.
        result.setDuration(text.length() > 25 ? LENGTH_LONG : LENGTH_SHORT);

        result.setGravity(Gravity.CENTER, 0, 0);
        return result;
    }

    @Override
    public void show() {
        // Whitespace-only text still gets a view but is not shown, because the check trims it.
        if (message != null && !message.toString().trim().equals("")) {
            super.show();
        }
    }
}
