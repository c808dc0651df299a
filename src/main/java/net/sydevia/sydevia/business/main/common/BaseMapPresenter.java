/*
 * Adds a MapControlCenter slot to MapPresenter for map operations in subclasses; it stays null
 * until setMapControlCenter injects it.
 */
package net.sydevia.sydevia.business.main.common;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

/**
 * 此类为地图页面提供一些地图相关的操作
 */
public abstract class BaseMapPresenter<T extends BaseMapPage> extends MapPresenter<T> {
    protected MapControlCenter mMapControlCenter;

    public BaseMapPresenter(T basePage) {
        super(basePage);
    }

    /**
     * 注入 MapControlCenter
     *
     * @param mapControlCenter
     */
    public void setMapControlCenter(MapControlCenter mapControlCenter) {
        mMapControlCenter = mapControlCenter;
    }
}
