// Stand-in for NewbieGuide Controller: lays the pages one after another over the activity's
// content (a dimmed layer with the highlighted views cut out, the page layout on top, relative
// guides beside their views). A label is shown once per install (kept in SharedPreferences).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Builder builder;
    private int index = -1;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (builder.activity.isFinishing() || builder.pages.isEmpty()) return;
        // A stored true under the label skips the guide. NewbieGuide instead counts shows per
        // label, once by default, and records a show as the guide starts. This stub records it
        // only after the last page is removed, so a guide left midway shows again.
        if (builder.label != null && prefs().getBoolean(builder.label, false)) return;
        showPage(0);
    }

    /** Removes the current page and shows the next one; after the last the label counts as shown. */
    public void remove() {
        ViewGroup root = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (overlay != null) root.removeView(overlay);
        overlay = null;
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else if (builder.label != null) {
            prefs().edit().putBoolean(builder.label, true).apply();
        }
    }

    private void showPage(int i) {
        index = i;
        final GuidePage page = builder.pages.get(i);
        Activity activity = builder.activity;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new Mask(activity, page);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.everywhereCancelable) remove();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = null;
        if (page.layoutRes != 0) {
            content = inflater.inflate(page.layoutRes, overlay, false);
            overlay.addView(content);
        }
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        for (GuidePage.Target t : page.targets) {
            if (t.relativeGuide == null || t.view == null) continue;
            View guide = inflater.inflate(t.relativeGuide.layout, overlay, false);
            RectF r = bounds(t.view, rootAt);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int pad = t.relativeGuide.padding;
            switch (t.relativeGuide.gravity) {
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM;
                    lp.leftMargin = (int) r.left;
                    lp.bottomMargin = (int) (root.getHeight() - r.top) + pad;
                    break;
                case Gravity.LEFT:
                    lp.gravity = Gravity.RIGHT;
                    lp.topMargin = (int) r.top;
                    lp.rightMargin = (int) (root.getWidth() - r.left) + pad;
                    break;
                case Gravity.RIGHT:
                    lp.leftMargin = (int) r.right + pad;
                    lp.topMargin = (int) r.top;
                    break;
                default:
                    lp.leftMargin = (int) r.left;
                    lp.topMargin = (int) r.bottom + pad;
            }
            overlay.addView(guide, lp);
        }
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(content != null ? content : overlay, this);
    }

    static RectF bounds(View v, int[] rootAt) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] - rootAt[0], y = at[1] - rootAt[1];
        return new RectF(x, y, x + v.getWidth(), y + v.getHeight());
    }

    /** The dimmed layer with the highlighted views cut out. */
    private static class Mask extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.backgroundColor);
            int[] at = new int[2];
            getLocationOnScreen(at);
            for (GuidePage.Target t : page.targets) {
                if (t.view == null) continue;
                RectF r = bounds(t.view, at);
                if (t.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                } else if (t.shape == HighLight.Shape.OVAL) {
                    canvas.drawOval(r, clear);
                } else if (t.shape == HighLight.Shape.ROUND_RECTANGLE) {
                    canvas.drawRoundRect(r, 16, 16, clear);
                } else {
                    canvas.drawRect(r, clear);
                }
            }
        }
    }
}
