/*
 * Runs the withdrawal flow for the invite earnings page. showPickupDialog builds a
 * ReturnTypeDialog and keeps it in a field. The dialog's confirm action checks that earned minus
 * picked-up is positive, then pickUp requests that whole amount through the chosen pay type. On
 * success the dialog is dismissed and refreshProfit re-fetches the figures and rebinds the page.
 * updateAccount passes an account string to the kept dialog.
 */
package net.sydevia.sydevia.business.usercenter.invite_new;

import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.ReturnTypeDialog;
import net.sydevia.sydevia.business.main.page.addAlipay.AddAliPage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class InviteMoneyPresenter extends BasePresenter<InviteMoneyPage> {

    /**
     * Null until showPickupDialog first runs; each later call replaces it. pickUp reads the pay
     * type from it, and updateAccount writes the account into it.
     */
    ReturnTypeDialog dialog;

    public InviteMoneyPresenter(InviteMoneyPage page) {
        super(page);
    }


    /**
     * 发起提现
     */
    private void pickUp() {
        // A pay type of -1 means no channel was chosen, so a toast is shown and no request is
        // sent.
        if (dialog.getPayType() == -1) {
            MToast.makeTextFromString(getPresenter3().getContext(), "请选择退款渠道", Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is the entire remaining balance from the cached profit. For example, 50
        // earned and 20 picked up requests 30.
        User.get().invitePickUp(User.get().getInviteProfit().getPrfit_money() - User.get().getInviteProfit().getPickup_money(), dialog.getPayType(), new User.RequestListener() {
            @Override
            public void onSuccess() {
                MToast.makeTextFromString(getPresenter3().getContext(), "提现成功", Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                    // The refresh runs only when a dialog is still held, after it is dismissed.
                    refreshProfit();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshProfit() {
        User.get().inviteProfit(new User.RequestListener() {
            @Override
            public void onSuccess() {
                // On failure nothing is rebound, so the page keeps its previous figures.
                getPresenter3().getBinding().bindProfit(User.get().getInviteProfit());
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }


    public void showPickupDialog() {
        ReturnTypeDialog.Builder builder1 = new ReturnTypeDialog.Builder(getPresenter3().getContext());
        builder1.setConfirmListener("", v -> {
            // Only a strictly positive remaining amount proceeds. Zero or a negative result shows
            // the toast instead.
            if (User.get().getInviteProfit().getPrfit_money() - User.get().getInviteProfit().getPickup_money() > 0) {
                pickUp();
            } else {
                MToast.makeTextFromString(getPresenter3().getContext(), "您的现金账户未满0元，不能提现，再接再厉哦", Toast.LENGTH_SHORT).show();
            }
        });
        builder1.setTipVisible(false);
        builder1.setAlipayClickListener(view -> PageNavigator.openThird(getPresenter3().getActivity(), AddAliPage.class));
        dialog = builder1.create();
        dialog.bindUserInfo(User.get().getmUserInfo());
    }

    public void updateAccount(String account) {
        if (dialog != null) {
            dialog.setAlipayAccount(account);
        }
    }
}
