/*
 * Chain link for the state with no current order. When the user has no order detail, it starts an
 * app update check, shows either an advertisement or the use-guide event, and routes to the car
 * display page; otherwise it passes the request to the next handler. Whether an ad is shown
 * depends on comparing a pop-up count held on the user with a show counter that grows each time an
 * ad is requested.
 */
package net.sydevia.sydevia.business.main.service.gotoNextPage.nextPageModel;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.data.app.AppManager;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.service.gotoNextPage.NextPageHandler;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Description:状态码为不下单或首次下单
 */

public class NoOrderHandler extends NextPageHandler {
    @Override
    public Class<? extends BasePage> handlerRequest(BasePage basePage, User.ResuletListener resuletListener) {
        if (User.get().getCurOrderDetail() == null) {
            AppManager.get();
            AppManager.checkUpdate(basePage);//更新
            showGifeOrADPage(basePage);
            return ShowCarPage.class;
        }
        return nextPageHandler.handlerRequest(basePage, resuletListener);
    }

    /**
     * 展示新年红包
     */
    public boolean showNewYearGift(final BasePage basePage) {
        long curtime = System.currentTimeMillis() / 1000;
        if (User.get().getRedCoupon() != null) {
            // The current time is divided to seconds, so the coupon bounds are compared as epoch
            // seconds; both bounds are exclusive.
            if (curtime > User.get().getRedCoupon().getStart_time() && curtime < User.get().getRedCoupon().getEnd_time()) {
                AppManager.get().showRedPacket((CommonBaseActivity) basePage.getActivity());
                return true;
            }
        }
        return false;
    }

    /**
     * 显示礼包或广告
     */
    public void showGifeOrADPage(BasePage basePage) {
        // A count of -1 requests the advertisement without changing the show counter.
        if (User.get().getPop_adver_cnt() == -1) {
            AppManager.get().getAdvertising(basePage);
        } else if (User.get().getPop_adver_cnt() >= User.get().getPopAdShowTimes()) {
            int popAdShowTimes = User.get().getPopAdShowTimes();
            User.get().setPopAdShowTimes(popAdShowTimes + 1);
            AppManager.get().getAdvertising(basePage);
        } else {
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_USE_GUIDE));
        }
    }
}
