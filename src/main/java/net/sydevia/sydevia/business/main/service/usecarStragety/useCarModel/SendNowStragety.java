/*
 * Applies the send-to-door mode. If the current page is already PreCarPage, it only toggles that
 * page to index 1. Otherwise it switches the map controller to the given mode and replaces the
 * current page with PreCarPage.
 */
package net.sydevia.sydevia.business.main.service.usecarStragety.useCarModel;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.pagestack.IMainPage;
import net.sydevia.sydevia.business.main.page.routecar2.precar.PreCarPage;
import net.sydevia.sydevia.business.main.service.usecarStragety.CarStragety;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * 功能：送车上门立即取策略
 */

public class SendNowStragety implements CarStragety {
    @Override
    public void useCarStragety(BasePage basePage, MapControlCenter mMapControlCenter, int mode) {
        if (basePage instanceof PreCarPage) {
            // The cast relies on PreCarPage implementing IMainPage.
            IMainPage mainPage = (IMainPage) basePage;
            mainPage.toggle(1);
        } else {
            mMapControlCenter.changeMode(mode);
            basePage.getPageSwitcher().replacePage(PreCarPage.class);
        }
    }
}
