/*
 * A base for one drawable map item, holding its entity, the map controller and the checked,
 * enabled, shown and locked flags. Subclasses supply drawing and erasing, and show, hide, refresh
 * and the setters use the flags to decide when those run.
 */
package net.sydevia.sydevia.business.common.overlay.base;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.fnframe.map.MapManager;

public abstract class Painter<T> {

    protected boolean checked = false; // 选择标记
    protected boolean enabled = true; // 画点标记
    protected boolean shown = false; // 当前是否已画在地图
    protected boolean locked = false; // 锁定标记

    protected T entity;
    protected MapManager mapController;

    public Painter(MapOverlays mapOverlays, T entity) {
        this.entity = entity;
        this.mapController = mapOverlays.getMapController();
    }

    /**
     * Skipped while disabled or without an entity, which leaves shown false.
     */
    public void show() {
        if (!isEnabled() || entity == null)
            return;

        shown = true;
        drawPainter();
    }

    public T getEntity() {
        return entity;
    }


    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void refresh() {
        if (!isEnabled() || entity == null)
            return;
        shown = true;
        erasePainter();
        drawPainter();
    }

    /**
     * A disabled painter ignores hide and keeps its shown flag.
     */
    public void hide() {
        if (!isEnabled())
            return;
        shown = false;
        erasePainter();
    }

    /** Same as setChecked. */
    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;

        this.checked = checked;

        // Only a painter that is already drawn redraws on a change; otherwise the new flag waits
        // for the next show.
        if (shown) {
            refresh();
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;

        this.enabled = enabled;

        // Disabling erases the drawing but keeps shown, so enabling again redraws only painters
        // that were shown before.
        if (shown && enabled) {
            drawPainter();
        } else if (!enabled) {
            erasePainter();
        }
    }

    public void setLocked(boolean locked) {
        // Only stored here; no method in this class reads it.
        this.locked = locked;
    }

    protected abstract void drawPainter();

    protected abstract void erasePainter();
}
