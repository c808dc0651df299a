package net.sydevia.sydevia.business.usercenter.peccancy.peccancy_new;

import net.sydevia.sydevia.business.common.listpage.BaseListController;

/**
 * Declares no members; all its behaviour comes from BaseListController.
 */
public class PeccancyNewPresenter extends BaseListController<PeccancyNewPresenter.PageType> {
}
