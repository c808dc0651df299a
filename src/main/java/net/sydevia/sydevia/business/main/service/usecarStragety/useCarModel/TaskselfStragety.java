/*
 * Applies the self-pickup mode. If the current page is already ShowCarPage, it only toggles that
 * page to index 0. Otherwise it switches the map controller to the given mode and replaces the
 * current page with ShowCarPage.
 */
package net.sydevia.sydevia.business.main.service.usecarStragety.useCarModel;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.pagestack.IMainPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.service.usecarStragety.CarStragety;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * 功能：自助取车
 */

public class TaskselfStragety implements CarStragety {
    @Override
    public void useCarStragety(BasePage basePage, MapControlCenter mMapControlCenter, int mode) {
        if (basePage instanceof ShowCarPage) {
            // The cast relies on ShowCarPage implementing IMainPage.
            IMainPage mainPage = (IMainPage) basePage;
            mainPage.toggle(0);
        } else {
            mMapControlCenter.changeMode(mode);
            basePage.getPageSwitcher().replacePage(ShowCarPage.class);
        }
    }
}
