// Stand-in for NewbieGuide GuidePage: one overlay page (highlighted views, its layout, background
// colour, whether a tap anywhere dismisses it).
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public static class Target {
        public final View view;
        public final HighLight.Shape shape;
        public final RelativeGuide relativeGuide;

        Target(View view, HighLight.Shape shape, RelativeGuide relativeGuide) {
            this.view = view;
            this.shape = shape;
            this.relativeGuide = relativeGuide;
        }
    }

    public final List<Target> targets = new ArrayList<>();
    public int layoutRes;
    public int backgroundColor = 0xb2000000;
    public boolean everywhereCancelable = true;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        targets.add(new Target(view, shape, null));
        return this;
    }

    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        targets.add(new Target(view, HighLight.Shape.RECTANGLE, relativeGuide));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }
}
