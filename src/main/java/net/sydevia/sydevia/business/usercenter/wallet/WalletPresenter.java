/*
 * Loads wallet data through User and routes wallet buttons to pages on the page stack. After each
 * request succeeds, results are read back from User's cached fields and handed to WalletPage's
 * holder.
 */
package net.sydevia.sydevia.business.usercenter.wallet;

import android.os.Bundle;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid.DepositPaidPage;
import net.sydevia.sydevia.business.usercenter.wallet.invoice.InvoicePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class WalletPresenter extends BasePresenter<WalletPage> {
    public WalletPresenter(WalletPage page) {
        super(page);
    }

    /**
     * Shows loading, then hides it in either callback. Errors toast only while the page is resumed
     * and bound. On success the description is shown only when both the level list and its detail
     * are non-null.
     */
    public void loadDepositInfo() {
        getPresenter3().showLoading();
        User.get().getDepositList(new User.RequestListener() {
            @Override
            public void onFail(int errorCode, String msg) {
                getPresenter3().hideLoading();
                if (getPresenter3() != null && getPresenter3().isResumed()
                        && getPresenter3().getBinding() != null) {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess() {
                getPresenter3().hideLoading();
                if (User.get().getDepositLevelList() != null &&
                        User.get().getDepositLevelList().getDepositLevelDetail() != null)
                {
                    getPresenter3().getBinding().showDepositLevel(User.get().getDepositLevelList());
                }
            }

        });
    }

    /**
     * Picks the deposit page from cached level data. With no data it opens DepositPayPage, and
     * status 3 opens DepositPaidPage with type true. Otherwise a deposit_money above zero, say 99,
     * opens DepositPaidPage without arguments, and zero or less opens DepositPayPage.
     */
    public void onDepositClick() {
        if (User.get().getDepositLevelList() != null) {
            if (User.get().getDepositLevelList().getDeposit_status() == 3) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("type",true);
                getPresenter3().getPageStack().openPageWithArgs(getPresenter3(), DepositPaidPage.class,bundle);
            } else {
                if (User.get().getDepositLevelList().getDeposit_money() > 0) {
                    getPresenter3().getPageStack().openPage(getPresenter3(), DepositPaidPage.class);
                } else {
                    getPresenter3().getPageStack().openPage(getPresenter3(), DepositPayPage.class);
                }
            }
        } else {
            getPresenter3().getPageStack().openPage(getPresenter3(), DepositPayPage.class);
        }

    }

    /**
     * Opens the coupon page from this page on the stack; openInvoice does the same for invoices.
     */
    public void openCoupon() {
        getPresenter3().getPageStack().openPage(getPresenter3(), CouponPage.class);
    }

    public void openInvoice() {
        getPresenter3().getPageStack().openPage(getPresenter3(), InvoicePage.class);
    }

    /**
     * Shows no loading indicator. Both callbacks act only while the page is resumed and its holder
     * exists, and on success the balance comes from User's money info after the refresh.
     */
    public void loadUserAmount() {
        User.get().getUserAmount(new User.RequestListener() {
            @Override
            public void onFail(int errorCode, String msg) {
                if (getPresenter3() != null && getPresenter3().isResumed()
                        && getPresenter3().getBinding() != null) {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess() {
                if (getPresenter3() != null && getPresenter3().isResumed()
                        && getPresenter3().getBinding() != null) {
                    float newBalance = User.get().getMoneyInfo().getMoney();
                    getPresenter3().getBinding().showBalance(newBalance);
                }
            }
        });
    }
}
