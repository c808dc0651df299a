/*
 * Panel state for returning a car. Its process removes views, clears the map and then shows the
 * panel, in that order. The view and map steps do nothing here, and showPanel builds a 500 ms fade
 * from full opacity to transparent.
 */
package net.sydevia.sydevia.business.main.service.showPanelStatus.status;

import android.view.animation.AlphaAnimation;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.main.service.showPanelStatus.IShowPanelState;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Description:还车的显示
 */

public class ShowBackCarPanel implements IShowPanelState {
    @Override
    public void showPanel(BasePage basePage) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(500);
    }

    @Override
    public void showPanelProcess(MapControlCenter mapControlCenter, BasePage basePage) {
        // Same order of steps as the info-panel state, so the two states can be swapped in without
        // changing the caller.
        removeViews(basePage);
        clearMaps(mapControlCenter);
        showPanel(basePage);
    }

    @Override
    public void clearMaps(MapControlCenter mapControlCenter) {

    }

    @Override
    public void removeViews(BasePage basePage) {

    }
}
