/*
 * Shows the wallet: the balance, the deposit description and the recharge and send amounts. Its
 * buttons lead to deposit, coupons, journey card top-up, cash out, invoices, score records and the
 * balance detail list. On creation it asks WalletPresenter to load the amount and the deposit
 * info, and the presenter pushes results back through WalletViewHolder's show methods. doClick
 * dispatches clicks by view id: deposit, coupon and invoice choices go to the presenter, and the
 * rest open pages or dialogs directly.
 */
package net.sydevia.sydevia.business.usercenter.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.usercenter.wallet.cash_out.CashOutPage;
import net.sydevia.sydevia.business.usercenter.wallet.deal_detail.DealDetailPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class WalletPage extends CommonBasePage<WalletPresenter, WalletPage.WalletViewHolder> {

    /**
     * An inner, non-static class, so it can reach the page's context when formatting amounts.
     */
    public class WalletViewHolder extends ViewDelegate.ViewHolder {

        private TextView balanceText;
        private TextView depositDescText;
        private TextView hiddenText;
        private TextView sendMoneyText;
        private TextView rechargeMoneyText;
        private View balanceDetailView;
        /**
         * The first toggle flips this from false to true and shows the detail panel.
         */
        private boolean balanceVisible = false;

        public WalletViewHolder(View view) {
            super(view);
            balanceText = view.findViewById(R.id.tv_my_purse_amount);
            depositDescText = view.findViewById(R.id.tv_first_deposit_desc);
            hiddenText = view.findViewById(R.id.tv_hidden_balance);
            sendMoneyText = view.findViewById(R.id.tv_send_money);
            rechargeMoneyText = view.findViewById(R.id.tv_recharge_money);
            balanceDetailView = view.findViewById(R.id.balance_detail);
        }

        private void toggleBalanceVisibility() {
            balanceVisible = !balanceVisible;
            balanceDetailView.setVisibility(balanceVisible ? View.VISIBLE : View.GONE);
        }


        /**
         * Shows the bean's deposit description; the presenter calls it only when the deposit data
         * and its detail are present.
         */
        public void showDepositLevel(DepositLevelBean bean) {
            depositDescText.setText(bean.getDeposit_desc());
        }

        /**
         * Always fills the main balance and hides hiddenText. The recharge and send amounts update
         * only when User holds money info; otherwise they keep their old text.
         */
        public void showBalance(float newBalance) {
            String balanceStr = StringFormatter.formatFloatSecond(WalletPage.this.getContext(), newBalance);
            balanceText.setText(balanceStr);
            hiddenText.setVisibility(View.GONE);
            if (User.get().getMoneyInfo() != null) {
                rechargeMoneyText.setText(StringFormatter.formatFloatSecond(WalletPage.this.getContext(), User.get().getMoneyInfo().getRecharge_money()));
                sendMoneyText.setText(StringFormatter.formatFloatSecond(WalletPage.this.getContext(), User.get().getMoneyInfo().getSend_money()));
            }
        }

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.wallet));
        titleBar.addDefaultBackButton(this);
        // The title bar's right button opens DealDetailPage from this page.
        titleBar.addRightButton("余额明细", new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                getPageStack().openPage(WalletPage.this, DealDetailPage.class);
            }
        });
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230984);
    }


    @Override
    public WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public WalletViewHolder createViewHolder(View view) {
        // The holder looks up its views once from the inflated layout.
        return new WalletViewHolder(view);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean restore) {
        // Both loads run on every onCreate2, whether restored or not.
        presenter().loadUserAmount();
        presenter().loadDepositInfo();
    }

    /**
     * Coupon and invoice clicks return true, and every other id returns false.
     */
    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_pop_btn:
                getPageStack().back();
                break;
            case R.id.btn_deposit:
                // Each tracked button logs its own umPoint code before acting.
                UmengConstant.umPoint(getContext(), "A112");
                presenter().onDepositClick();
                break;
            case R.id.btn_coupon:
                UmengConstant.umPoint(getContext(), "A111");
                presenter().openCoupon();
                return true;
            case R.id.btn_journey_card:
                UmengConstant.umPoint(getContext(), "A113");
                getPageStack().openPage(this, TopUpPage.class);
                break;
            case R.id.btn_send_money:
                // Shows an explanatory dialog with the send_money_desc text and no callbacks.
                UserHelper.showOptionalDialog(attachedContext, "", "知道了", "提示",
                        getResources().getString(R.string.send_money_desc), true, null, null);
                break;
            // Tapping the recharge amount itself opens CashOutPage.
            case R.id.tv_recharge_money:
                getPageStack().openPage(this, CashOutPage.class);
                break;
            case R.id.btn_invoice_manager:
                presenter().openInvoice();
                return true;
            case R.id.btn_score_record:
                UmengConstant.umPoint(getContext(), "A114");

                getPageStack().openPage(this, FengValuePage.class);
                break;
            case R.id.btn_show_balance:
                // getBinding returns the WalletViewHolder built by createViewHolder.
                getBinding().toggleBalanceVisibility();
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onStart2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }


    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }


}
