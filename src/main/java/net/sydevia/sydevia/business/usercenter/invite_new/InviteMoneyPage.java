/*
 * Shows the invite earnings page and keeps it in step with the presenter. On a fresh creation the
 * presenter fetches the profit figures and binds them into ProfitHolder, which shows earned,
 * picked-up and remaining amounts. The pick-up button opens the withdrawal dialog through the
 * presenter. The record link logs an event and opens the invite record page. A broadcast receiver,
 * registered in onCreate2 and removed in onDestroy2, forwards an account string to the presenter
 * so that a dialog it built can show it.
 */
package net.sydevia.sydevia.business.usercenter.invite_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.invite.InviteProfit;
import net.sydevia.sydevia.business.usercenter.invite_new.invite_record.InviteRecordPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class InviteMoneyPage extends CommonBasePage<InviteMoneyPresenter, InviteMoneyPage.ProfitHolder> {
    private AccountReceiver accountReceiver;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("邀请收益");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_money;
    }

    /**
     * Fills a resource format string with the float. String.format uses the default locale, so the
     * decimal mark follows the device setting.
     */
    protected String formatMoney(float money) {
        return String.format(getContext().getResources().getString(R.string.format_with_rmb), money);
    }

    /**
     * Uses the balance format string. bindProfit uses it only for the remaining amount.
     */
    protected String formatBalance(float money) {
        return String.format(getContext().getResources().getString(R.string.format_with_rmb_balance), money);
    }

    @Override
    public InviteMoneyPresenter createPresenter() {
        return new InviteMoneyPresenter(this);
    }

    @Override
    public ProfitHolder createViewHolder(View rootView) {
        return new ProfitHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {
        // The fetch runs only on a fresh creation. A recreated page makes no profit request here.
        if (!isReCreate) {
            getPresenter2().refreshProfit();
        }
        // The receiver is registered here and removed in onDestroy2, so it also hears the account
        // saved while another page is on top.
        accountReceiver = new AccountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.broadcast.zhifubao");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver. It is
        // registered on the activity, so it must be unregistered on that same activity.
        ContextCompat.registerReceiver(getActivity(), accountReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onDestroy2() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Nulling the field after the first call makes any later onDestroy2 a no-op.
        if (getActivity() != null && accountReceiver != null) {
            getActivity().unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick_up:
                getPresenter2().showPickupDialog();
                break;
            case R.id.tv_invite_record:
                UmengConstant.umPoint(getContext(), "A141b");
                getPageStack().openPage(this, InviteRecordPage.class);
                break;
        }
        return false;
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public class AccountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields null, which is passed on unchanged. The presenter ignores the
            // value when it has no dialog.
            String account = intent.getStringExtra("account");
            AppLogger.debugWithTag("account", account);
            getPresenter2().updateAccount(account);
        }
    }

    /**
     * Looks up the three amount views once and refills them on each successful profit fetch.
     */
    public class ProfitHolder extends ViewDelegate.ViewHolder {
        private TextView profitText;
        private TextView pickupText;
        private TextView balanceText;


        public ProfitHolder(View rootView) {
            super(rootView);
            profitText = rootView.findViewById(R.id.tv_profit);
            pickupText = rootView.findViewById(R.id.tv_pickup_money);
            balanceText = rootView.findViewById(R.id.tv_balance);
            Button pickUpButton = rootView.findViewById(R.id.btn_pick_up);
        }

        public void bindProfit(InviteProfit inviteProfit) {
            if (inviteProfit != null) {
                profitText.setText(formatMoney(inviteProfit.getPrfit_money()));
                pickupText.setText(formatMoney(inviteProfit.getPickup_money()));
                // The remaining balance is earned minus picked up. For example, 50.0 earned and
                // 20.0 picked up shows 30.0 in the balance format. A null profit leaves all three
                // texts as they were.
                balanceText.setText(formatBalance(inviteProfit.getPrfit_money() - inviteProfit.getPickup_money()));
            }
        }

    }
}
