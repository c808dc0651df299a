/*
 * Presenter behind the about page that forwards its actions to shared helpers: the update check,
 * the market page and the customer service dialog. It also counts taps on the version area. Each
 * tap posts a delayed check on a Handler, and the first check to run decides whether to jump to
 * DebugSettingPage and then zeroes the counter. Only tapCount is shared between the tap calls and
 * the posted runnables.
 */
package net.sydevia.sydevia.business.usercenter.aboutus;

import android.os.Handler;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.data.app.AppManager;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.debug.DebugSettingPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class AboutUsPresenter extends BasePresenter<AboutUsPage> {
    /**
     * Taps since the last reset. It is touched only from onVersionTapped and the runnables it
     * posts, which run on the looper of the thread that created each Handler.
     */
    int tapCount =0;
    AboutUsPresenter(AboutUsPage page) {
        super(page);
    }

    public void checkUpdate2() {
        // The host activity must be a CommonBaseActivity, because the cast fails otherwise.
        AppManager.get().checkUpdate(false, (CommonBaseActivity) (getPresenter3().getActivity()));
    }

    // Six taps before the delayed reset opens the debug settings page.
    public void onVersionTapped() {
        // Every tap posts its own check 1500 ms later. The first tap's check runs first and resets
        // the count, so all six taps must fall within 1.5 s of the first. Taps at 0, 0.2, 0.4,
        // 0.6, 0.8 and 1.0 s give 6 when the check runs at 1.5 s.
        tapCount++;
        AppLogger.debug("========count:" + tapCount);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("======run==count:" + tapCount);
                if (tapCount >= 6) {
                    getPresenter3().getPageStack().jump((BasePage) getPresenter3(), DebugSettingPage.class);
                }
                // Reset runs whether or not the jump happened, so the later runnables from the
                // same burst see 0 unless new taps arrived.
                tapCount =0;
            }

        }, 1500);
    }

    public void openMarket() {
        // Opens the market page from this page as a BasePage, passing null as the second argument.
        CommonUtils.openMarket((BasePage) getPresenter3(),null);
    }

    public void callService() {
        // The dialog is built with the service number held on the current User and shown at once.
        UserHelper.showCustomerServiceDialog(getPresenter3().getContext(), User.get().getCallService()).show();
    }
}
