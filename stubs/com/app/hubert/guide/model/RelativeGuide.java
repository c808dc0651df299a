// Stand-in for NewbieGuide RelativeGuide: a layout placed next to a highlighted view on the side
// given by a Gravity constant, padding pixels away.
package com.app.hubert.guide.model;

public class RelativeGuide {
    public final int layout, gravity, padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
