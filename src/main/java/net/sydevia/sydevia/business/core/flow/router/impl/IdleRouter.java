/*
 * Chain link for a user with no current order: it starts an update check and the ad logic, then
 * lands on ShowCarPage. With an order it defers to next, which must be set.
 */
package net.sydevia.sydevia.business.core.flow.router.impl;

import net.sydevia.sydevia.business.core.flow.router.PageRouter;
import net.sydevia.sydevia.business.data.app.AppManager;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class IdleRouter extends PageRouter{
    @Override
    public Class<? extends BasePage> resolve(BasePage basePage, User.ResuletListener listener) {
        if (User.get().getCurOrderDetail() == null) {
            //检查更新
            AppManager.get().checkUpdate(basePage);
            //检查广告
            showAdvertisingIfNeeded(basePage);
            return ShowCarPage.class;
        } else {
            return next.resolve(basePage, listener);
        }
    }

    /**
     * A pop_adver_cnt of -1 always fetches the ad. Otherwise the ad is fetched and the show
     * counter raised while pop_adver_cnt is at least that counter: cnt 3 with counter 1 gives
     * counter 2 and an ad, while cnt 1 with counter 2 posts the use-guide event instead.
     */
    public void showAdvertisingIfNeeded(BasePage basePage) {
        if (User.get().getPop_adver_cnt() == -1) {
            AppManager.get().getAdvertising(basePage);
        } else {
            if (User.get().getPop_adver_cnt() >= User.get().getPopAdShowTimes()) {
                int adShowTimes = User.get().getPopAdShowTimes();
                User.get().setPopAdShowTimes(++adShowTimes);
                AppManager.get().getAdvertising(basePage);
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_USE_GUIDE));
            }
        }
    }
}
