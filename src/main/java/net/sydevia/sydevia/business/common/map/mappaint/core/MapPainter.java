/*
 * Base for one map overlay tied to one data item: subclasses supply doDraw and doRemove, and the
 * public draw, remove, check and enable calls all route through them. The enable flag gates
 * drawing and removing. The visible flag records whether the overlay was last drawn or removed, so
 * later selection or enable changes know whether to repaint.
 */
package net.sydevia.sydevia.business.common.map.mappaint.core;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.map.MapManager;

public abstract class MapPainter<T> {
    protected static final String CHECK = "_check";
    protected static final String UNCHECK = "_uncheck";

    protected T mData;
    protected MapPainterManager mPainterManager;
    protected MapManager mMapManager;

    protected boolean checked = false;
    protected boolean enable = true;
    /**
     * Set by each draw path and cleared by remove; setEnable leaves it alone, so a painter
     * disabled while shown is drawn again when re-enabled.
     */
    protected boolean visible = false;
    protected boolean enableInfoWindow = false;

    public MapPainter(MapPainterManager mapPainterManager, T data) {
        mData = data;
        mPainterManager = mapPainterManager;
        mMapManager = mapPainterManager.getMapManager();
    }

    public void showInfoWindow(String info) {
    }

    public T getData() {
        return mData;
    }

    protected abstract void doRemove();

    protected abstract void doDraw();

    /**
     * Removes first so the overlay is replaced rather than doubled.
     */
    public void reDraw() {
        if (!isEnable() || mData == null)
            return;
        visible = true;
        doRemove();
        doDraw();
    }

    public void reDrawName() {
        if (!isEnable() || mData == null)
            return;
        visible = true;
        doDraw();
    }

    public void draw() {
        if (!isEnable() || mData == null)
            return;
        visible = true;
        doDraw();
    }

    /**
     * Skipped when disabled; setEnable(false) has already removed the overlay, and visible keeps
     * its value.
     */
    public void remove() {
        if (!isEnable())
            return;
        visible = false;
        doRemove();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked)
            return;
        this.checked = checked;
        if (visible)
            reDraw();
    }

    public void setChecked(boolean checked, String flag) {
    }

    public void setName() {
        reDraw();
    }

    /**
     * Disabling always removes the overlay, but enabling draws only if visible is true, so
     * enabling a painter that was never drawn draws nothing.
     */
    public void setEnable(boolean enable) {
        if (this.enable == enable)
            return;
        this.enable = enable;
        if (visible && enable)
            doDraw();
        else if (!enable)
            doRemove();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnableInfoWindow(boolean enable) {
        this.enableInfoWindow = enable;
    }

    /**
     * Any non-Station data passes; a Station needs support_type 1 or 2, while supportTake below
     * accepts 0 or 2, so only type 2 passes both.
     */
    public boolean supportBack() {
        return !(getData() instanceof Station) || (((Station) getData()).getSupport_type() == 2 || ((Station) getData()).getSupport_type() == 1);
    }

    public boolean supportTake() {
        return !(getData() instanceof Station) || (((Station) getData()).getSupport_type() == 2 || ((Station) getData()).getSupport_type() == 0);
    }
}
