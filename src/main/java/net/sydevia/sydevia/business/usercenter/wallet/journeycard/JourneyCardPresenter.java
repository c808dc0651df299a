/*
 * Drives the journey card page: it pushes the detail and top-up pages onto the page stack and
 * fetches the current balance. loadMoney calls onLeave before the request and onEnter in either
 * callback. It then touches the UI only if the page is resumed and still has a binding.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard;

import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.detail.JourneyCardDetailPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class JourneyCardPresenter extends BasePresenter<JourneyCardPage> {

    public JourneyCardPresenter(JourneyCardPage page) {
        super(page);
    }

    public void openDetail() {
        getPresenter3().getPageStack().openPage(getPresenter3(), JourneyCardDetailPage.class);
    }

    public void openTopUp(){
        getPresenter3().getPageStack().openPage(getPresenter3(), TopUpPage.class);
    }

    public void loadMoney() {
        getPresenter3().onLeave();
        // The success callback carries no amount, so onSuccess reads it from
        // User.get().getMoneyInfo() after the request completes.
        User.get().getUserAmount(new User.RequestListener() {
            @Override
            public void onFail(int status, String msg) {
                getPresenter3().onEnter();
                // Guards against a callback that arrives after the page has paused or lost its
                // view holder; in that case the toast or balance update is dropped.
                if (getPresenter3() != null && getPresenter3().isResumed()
                        && getPresenter3().getBinding() != null) {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                if (getPresenter3() != null && getPresenter3().isResumed()
                        && getPresenter3().getBinding() != null) {
                    float money = User.get().getMoneyInfo().getMoney();
                    getPresenter3().getBinding().showMoney(money);
                }
            }
        });
    }
}
