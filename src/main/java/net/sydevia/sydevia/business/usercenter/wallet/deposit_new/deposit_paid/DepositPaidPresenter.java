/*
 * Loads deposit data and submits refunds for DepositPaidPage through asynchronous requests on the
 * User singleton. Each request calls onLeave on the page before it starts and onEnter on both
 * failure and success, so every leave is paired with an enter.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid;

import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DepositPaidPresenter extends BasePresenter<DepositPaidPage> {

    public DepositPaidPresenter(DepositPaidPage page) {
        super(page);
    }

    public void refresh() {

        loadDepositList();
    }


    public void loadDepositList() {
        getPresenter3().onLeave();
        User.get().getDepositList(new User.RequestListener() {
            @Override
            public void onFail(int code, String msg) {
                getPresenter3().onEnter();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                // Binds only when the cached level list and its details exist, which matches the
                // guard inside bindDeposit.
                if (User.get().getDepositLevelList() != null &&
                        User.get().getDepositLevelList().getDepositLevelDetail() != null) {
                    getPresenter3().getBinding().bindDeposit(User.get().getDepositLevelList());
                }
            }
        });
    }

    public void submitWithdraw(String reason) {
        getPresenter3().onLeave();
        User.get().withdrawDeposit(0, reason, new User.RequestListener() {
            @Override
            public void onFail(int code, String msg) {
                getPresenter3().onEnter();
                // Shows the server's failure message as given; the page stays open.
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), "申请已提交", Toast.LENGTH_SHORT).show();
                // On success, the page closes with a null result bundle and control returns to the
                // page that opened it.
                getPresenter3().getPageStack().finishWithResult((BasePage) getPresenter3(), null);
            }
        });
    }
}
