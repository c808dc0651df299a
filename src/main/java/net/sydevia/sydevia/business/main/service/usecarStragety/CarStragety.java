/*
 * Contract for applying one car-use mode, given the current page, the map controller and the mode
 * index.
 */
package net.sydevia.sydevia.business.main.service.usecarStragety;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * 功能：用车策略--抽象
 */

public interface CarStragety {
    void useCarStragety(BasePage basePage, MapControlCenter mMapControlCenter, int mode);
}
