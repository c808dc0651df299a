/*
 * Keeps one painter per data item in a map keyed by keyOf, built through createEntry whenever
 * setItems replaces the data. It tracks at most one selected key and a layer-wide enabled flag.
 * The selection methods change the checked, locked or info-window state of the painters for the
 * old and new keys, while showAll, hideAll, refresh and clear draw or erase all painters. Callers
 * set the items first and then show them, since setItems builds painters without drawing them. The
 * later methods are other names that forward to these.
 */
package net.sydevia.sydevia.business.common.overlay.base;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * T is the painter type and D the data item type; a subclass supplies createEntry and keyOf.
 */
public abstract class OverlayLayer<T extends Painter, D> {

    protected MapOverlays overlays;

    /**
     * Null until the first setItems, so every method checks for null. After that, the same map is
     * cleared and refilled rather than replaced.
     */
    protected Map<String, T> items;

    /**
     * May name a key that has no painter, so each method looks the key up before touching a
     * painter.
     */
    protected String selectedKey;
    /**
     * Pushed to every painter by setEnabled; showAll and refresh do nothing while it is false.
     */
    protected boolean enabled = true;

    public OverlayLayer(MapOverlays mapController) {
        this.overlays = mapController;
    }

    public void setItems(Collection<D> items) {
        // Each load starts unselected and enabled, matching new painters, which are enabled by
        // default.
        selectedKey = null;
        enabled = true;

        if (this.items == null) {
            this.items = new HashMap<>();
        } else {
            // Old painters are hidden first so their drawings leave the map before the map stops
            // holding them.
            this.hideAll();
            this.items.clear();
        }

        if (items != null) {
            for (D item : items) {
                T itemPainter = createEntry(this.overlays, item);
                // Items with the same key keep only the last painter created.
                this.items.put(keyOf(item), itemPainter);
            }
        }
    }

    public abstract T createEntry(MapOverlays overlays, D item);

    public void setEnabled(boolean enabled) {
        // Returns early when the value is unchanged, so painters are touched only on a real
        // switch.
        if (this.enabled == enabled) return;

        this.enabled = enabled;

        if (items != null) {
            for (Map.Entry<String, T> entry : items.entrySet()) {
                if (entry != null) {
                    entry.getValue().setEnabled(enabled);
                }
            }
        }

    }

    public void preselectKey(@Nullable String key) {
        AppLogger.debug("=========check:" + key + "-" + this.toString());
        if (key != null && key.equals(selectedKey))
            return;
        // Only a StationFenceOverlay painter changes here, by showing its info window. Unlike
        // selectKey, the previous painter is not unchecked and nothing is checked.
        if (items != null && key != null && items.containsKey(key)) {
            if (items.get(key) instanceof StationFenceOverlay)
                ((StationFenceOverlay) items.get(key)).setInfoWindowShown(true);
        }
        selectedKey = key;
    }

    public void selectKey(@Nullable String key) {
        AppLogger.debug("=========check:" + key + "-" + this.toString());
        // Selecting the current key again returns early, and null clears the selection after
        // unchecking the old painter. Example: with A selected, selectKey(B) unchecks A, locks and
        // checks B, and stores B even if B has no painter.
        if (key != null && key.equals(selectedKey))
            return;
        if (items != null && selectedKey != null && items.containsKey(selectedKey)) {
            items.get(selectedKey).setChecked(false);
        }
        if (items != null && key != null && items.containsKey(key)) {
            items.get(key).setLocked(true);
            items.get(key).setChecked(true);
        }
        selectedKey = key;
    }

    /**
     * Same steps as selectKey, except that the new painter is not locked.
     */
    public void selectKeyKeepPainter(@Nullable String key) {
        AppLogger.debug("=========check:" + key + "-" + this.toString());
        if (key != null && key.equals(selectedKey))
            return;
        if (items != null && selectedKey != null && items.containsKey(selectedKey)) {
            items.get(selectedKey).setChecked(false);
        }
        if (items != null && key != null && items.containsKey(key)) {
            items.get(key).setChecked(true);
        }
        selectedKey = key;
    }

    public void clearSelection() {
        if (items != null && selectedKey != null && items.containsKey(selectedKey)) {
            items.get(selectedKey).setChecked(false);
        }
        selectedKey = null;
    }

    public void showAll() {
        // The selected painter is refreshed after all are shown, so it is erased and drawn again
        // in its checked state.
        if (items != null && enabled) {
            for (Map.Entry<String, T> entry : items.entrySet()) {
                if (entry != null) {
                    entry.getValue().show();
                }
            }
            if (selectedKey != null && items.containsKey(selectedKey)) {
                items.get(selectedKey).refresh();
            }
        }
    }

    public T getSelected() {
        if (items != null && selectedKey != null && items.containsKey(selectedKey)) {
            return items.get(selectedKey);
        } else
            return null;
    }


    /**
     * 数据对应的Key
     *
     * @param d
     * @return
     */
    public abstract String keyOf(D d);

    /**
     * 获取图钉群组
     *
     * @return
     */
    public Map<String, T> getItems() {
        return items;
    }

    public void hideAll() {
        if (items != null) {
            for (Map.Entry<String, T> entry : items.entrySet()) {
                if (entry != null) {
                    entry.getValue().hide();
                }
            }
            // Hiding also ends the selection: the selected painter is unchecked and selectedKey
            // becomes null.
            clearSelection();
        }
    }

    /** Same as showAll. */
    public void show() {
        showAll();
    }

    /** Like showAll, after taking the painters off the map: drawn again, the selected one refreshed. */
    public void refresh() {
        // erasePainter is called directly, so each painter's shown flag stays as it was before
        // showAll draws it again.
        if (items != null && enabled) {
            for (T item : items.values()) {
                item.erasePainter();
            }
        }
        showAll();
    }

    public void hide() {
        hideAll();
    }

    public void select(String key) {
        selectKey(key);
    }

    public void setData(Collection<D> items) {
        setItems(items);
    }

    // The pages' other names for the methods above.

    public void setStations(Collection<D> items) {
        setItems(items);
    }

    public void showStations(Collection<D> items) {
        setItems(items);
    }

    public void draw() {
        showAll();
    }

    public void selectStation(@Nullable String key) {
        selectKey(key);
    }

    public void highlight(@Nullable String key) {
        selectKeyKeepPainter(key);
    }

    /** preselectKey on the chosen painter drawn first (clear() may have taken it off the map). */
    public void setStoreId(@Nullable String key) {
        if (items != null && key != null && items.containsKey(key))
            items.get(key).show();
        preselectKey(key);
    }

    public void setVisible(boolean visible) {
        setEnabled(visible);
    }

    public T getEntity() {
        return getSelected();
    }

    /**
     * Takes every painter off the map and drops the selection, but keeps the painters as they were,
     * so a later select draws the chosen one checked and showAll draws them all again.
     */
    public void clear() {
        clearSelection();
        if (items != null) {
            for (T item : items.values()) {
                // Unlike hide, this leaves each painter's shown flag set, which is why a later
                // setChecked redraws it.
                item.erasePainter();
            }
        }
    }
}
