/*
 * Keeps a keyed map of painters built from a data collection and drives them together: reset
 * rebuilds the map, draw and remove fan out to each painter, and setEnable passes its flag down.
 * At most one key is tracked as checked, and the check variants uncheck the old painter before
 * marking the new one. Subclasses only decide how a painter is built and which key names each
 * item. The map stays null until the first reset, so every method tests it first.
 */
package net.sydevia.sydevia.business.common.map.mappaint.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.painter.ParkPointIconPainter;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * @param <T>: 地图描画器的类型
 * @param <D>： 用来描画地图 Painter 的数据的类型
 */
public abstract class MapPainterGroup<T extends MapPainter, D> {

    protected MapPainterManager mMapPainterManagerer;
    protected Map<String, T> mPainters;
    protected boolean enable = true;
    /**
     * May name a key with no painter, because the check methods store any key given;
     * getCheckedPainter then returns null.
     */
    protected String mCheckedKey;


    public MapPainterGroup(MapPainterManager mapPainterManager) {
        mMapPainterManagerer = mapPainterManager;
    }

    /**
     * Old overlays are removed before the map is cleared, then one painter is made per item; a
     * repeated key keeps only the last item's painter. A null collection leaves the group empty,
     * and new painters stay undrawn until draw is called.
     */
    public void reset(Collection<D> shops) {
        enable = true;
        mCheckedKey = null;
        if (mPainters == null)
            mPainters = new HashMap<String, T>();
        else {
            remove();
            mPainters.clear();
        }
        if (shops != null) {
            for (D shop : shops) {
                T shopPainter = newPainter(mMapPainterManagerer, shop);
                mPainters.put(getKey(shop), shopPainter);
            }
        }
    }

    //创建地图描画器，如果描述的类型是CarIconPainter，则在这个方法中直接new一个shopPainter并返回
    public abstract T newPainter(MapPainterManager mapPainterManagerer, D data);

    //获取描述地图的标记物的key，比如，如果描述的类型是CarIconPainter,那么这个key的内容就是carId
    public abstract String getKey(D data);

    public void draw() {
        if (mPainters != null && enable) {
            for (Map.Entry<String, T> entry : mPainters.entrySet()) {
                if (entry != null)
                    entry.getValue().draw();
            }
            // The checked painter is removed and drawn again after the pass, so its overlay is
            // rebuilt last.
            if (mCheckedKey != null && mPainters.containsKey(mCheckedKey)) {
                mPainters.get(mCheckedKey).reDraw();
            }
        }
    }

    public void remove() {
        if (mPainters != null) {
            for (Map.Entry<String, T> entry : mPainters.entrySet()) {
                if (entry != null)
                    entry.getValue().remove();
            }
            // The old painter is already removed here, so its setChecked(false) does not repaint
            // it.
            unCheck();
        }
    }

    /**
     * Repeating the current key returns null and changes nothing. Otherwise the old painter is
     * unchecked, and the new one gets its info window enabled and is checked. For example,
     * check("a") twice returns the painter, then null.
     */
    public MapPainter check(String key) {
        MLog.d("======check:" + key+"-"+toString());
        if (key != null && key.equals(mCheckedKey))
            return null;
        if (mPainters != null && mCheckedKey != null && mPainters.containsKey(mCheckedKey)) {
            mPainters.get(mCheckedKey).setChecked(false);
        }
        if (mPainters != null && key != null && mPainters.containsKey(key)) {
            mPainters.get(key).setEnableInfoWindow(true);
            mPainters.get(key).setChecked(true);
        }
        mCheckedKey = key;
        return mPainters != null ? mPainters.get(key) : null;
    }

    /**
     * Like check, but leaves the info window flag untouched and returns nothing.
     */
    public void checkNoWindow(String key) {
        MLog.d("=========check:" + key+"-"+toString());
        if (key != null && key.equals(mCheckedKey))
            return;
        if (mPainters != null && mCheckedKey != null && mPainters.containsKey(mCheckedKey)) {
            mPainters.get(mCheckedKey).setChecked(false);
        }
        if (mPainters != null && key != null && mPainters.containsKey(key)) {
            mPainters.get(key).setChecked(true);
        }
        mCheckedKey = key;
    }

    /**
     * Neither unchecks the old painter nor checks this one; only a ParkPointIconPainter gets its
     * second info window flag set, yet the key is stored either way.
     */
    public void showWindowNoCheck(String key) {
        MLog.d("=========check:" + key+"-"+toString());
        if (key != null && key.equals(mCheckedKey))
            return;
        if (mPainters != null && key != null && mPainters.containsKey(key)) {
            T painter = mPainters.get(key);
            if (painter instanceof ParkPointIconPainter) {
                ((ParkPointIconPainter) painter).setEnableInfoWindowTwo(true);
            }
        }
        mCheckedKey = key;
    }

    /**
     * Calls the flagged setChecked overload instead of the plain one.
     */
    public void check(String key, String flag) {
        MLog.d("=========check:" + key+"-"+toString());
        if (key != null && key.equals(mCheckedKey))
            return;
        if (mPainters != null && mCheckedKey != null && mPainters.containsKey(mCheckedKey)) {
            mPainters.get(mCheckedKey).setChecked(false);
        }
        if (mPainters != null && key != null && mPainters.containsKey(key)) {
            mPainters.get(key).setEnableInfoWindow(true);
            mPainters.get(key).setChecked(true, flag);
        }
        mCheckedKey = key;
    }

    public void unCheck() {
        if (mPainters != null && mCheckedKey != null && mPainters.containsKey(mCheckedKey)) {
            mPainters.get(mCheckedKey).setChecked(false);
        }
        mCheckedKey = null;
    }

    public T getCheckedPainter() {
        if (mPainters != null && mCheckedKey != null && mPainters.containsKey(mCheckedKey))
            return mPainters.get(mCheckedKey);
        else
            return null;
    }

    /**
     * Each painter then removes or redraws its own overlay by its own visible state.
     */
    public void setEnable(boolean enable) {
        if (this.enable == enable)
            return;
        this.enable = enable;
        if (mPainters != null) {
            for (Map.Entry<String, T> entry : mPainters.entrySet()) {
                if (entry != null)
                    entry.getValue().setEnable(enable);
            }
        }
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns the live map itself, so callers' edits change the group; null before reset.
     */
    public Map<String, T> getPainters() {
        return mPainters;
    }
}
