/*
 * Panel state for pages that use the info panel. Before showing the panel, it removes from the map
 * the drive line and the layer groups for sent cars, return stations, unusable return stations,
 * forbidden areas, parking names and car icons. showPanel then builds a 500 ms fade from
 * transparent to fully opaque.
 */
package net.sydevia.sydevia.business.main.service.showPanelStatus.status;

import android.view.animation.AlphaAnimation;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.main.service.showPanelStatus.IShowPanelState;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Description:某些可以使用infoPanel的界面的显示
 */
public class ShowInfoPanel implements IShowPanelState {
    @Override
    public void showPanel(BasePage basePage) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
    }

    //清除地图上的路径和图标图层
    @Override
    public void clearMaps(MapControlCenter mapControlCenter) {
        // The map control center must not be null, and its painter manager must provide each group
        // below; a null center fails at this first call.
        mapControlCenter.removeDriveLine();
        mapControlCenter.getMapPainterManager().getSendCarIconPaintGroup().remove();
        mapControlCenter.getMapPainterManager().getBackStationScopePainterGroup().remove();
        mapControlCenter.getMapPainterManager().getBackStationScopePainterGroup().remove();
        mapControlCenter.getMapPainterManager().getUnableBackStationPainterGroup().remove();
        mapControlCenter.getMapPainterManager().getForbiddenPainterGroup().remove();
        mapControlCenter.getMapPainterManager().getParkingNamePainterGroup().remove();
        mapControlCenter.getMapPainterManager().getCarIconPainterGroup().remove();
    }

    @Override
    public void removeViews(BasePage basePage) {

    }

    @Override
    public void showPanelProcess(MapControlCenter mapControlCenter, BasePage basePage) {
        // The map is cleared before the panel is shown, so the panel does not appear over old
        // routes or icons.
        removeViews(basePage);
        clearMaps(mapControlCenter);
        showPanel(basePage);

    }
}
