/*
 * Shows a series of layouts one at a time in a container: each showNextLayout call replaces the
 * container's content with the next inflated id until the array runs out. setLayouts supplies ids
 * and key and resets the position. showLayoutIfNeeded starts the series only while the key's
 * GlobalConfig flag is unset, setting the flag before showing the first layout.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import net.sydevia.sydevia.fnframe.config.GlobalConfig;

public class LayoutSequencer implements View.OnClickListener {
    int[] layoutIds;
    LayoutInflater inflater;
    ViewGroup container;
    private int layoutIndex = 0;
    private String layoutKey;

    public LayoutSequencer(@NonNull ViewGroup container, @NonNull LayoutInflater inflater) {
        this.inflater = inflater;
        this.container = container;
    }

    public void showNextLayout() {
        if (layoutIds != null && layoutIndex < layoutIds.length) {
            container.removeAllViews();
            // The post-increment advances the index, so once it reaches the array length later
            // calls change nothing.
            View view = inflater.inflate(layoutIds[layoutIndex++], null, false);
            container.addView(view);
        }
    }

    public void setLayouts(@NonNull int[] layoutIds, @NonNull String key) {
        this.layoutIds = layoutIds;
        this.layoutKey = key;
        layoutIndex = 0;
    }

    // Shows the first layout only once per key, remembering that it was shown.
    public void showLayoutIfNeeded() {
        if (layoutKey != null && layoutIds != null && layoutIds.length > 0) {
            boolean flag = GlobalConfig.getInstance().getFlag(layoutKey);
            if (!flag) {
                container.setVisibility(View.VISIBLE);
                GlobalConfig.getInstance().setFlag(layoutKey);
                showNextLayout();
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
