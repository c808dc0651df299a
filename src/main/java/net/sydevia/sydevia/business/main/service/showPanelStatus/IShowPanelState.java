/*
 * State contract for how a page shows its panel: implementations run removeViews, clearMaps and
 * then showPanel from showPanelProcess.
 */
package net.sydevia.sydevia.business.main.service.showPanelStatus;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Description:显示panel时行为的抽象
 */

public interface IShowPanelState {
    void showPanel(BasePage basePage);

    void showPanelProcess(MapControlCenter mapControlCenter, BasePage basePage);

    void clearMaps(MapControlCenter mapControlCenter);

    void removeViews(BasePage basePage);

}
