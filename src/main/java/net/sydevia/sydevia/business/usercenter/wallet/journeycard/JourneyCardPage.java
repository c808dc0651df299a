/*
 * Shows the journey card balance and routes taps to the top-up and detail pages through
 * JourneyCardPresenter. When the page is built, the view holder fills in the balance already
 * cached on User. onCreate2 then asks the presenter to fetch a fresh amount, which the presenter
 * writes back through showMoney.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;

public class JourneyCardPage extends CommonBasePage<JourneyCardPresenter, JourneyCardPage.BalanceViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("出行卡");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public JourneyCardPresenter createPresenter() {
        return new JourneyCardPresenter(this);
    }

    @Override
    public BalanceViewHolder createViewHolder(View rootView) {
        return new BalanceViewHolder(rootView);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(Bundle bundle, boolean isRecreate) {
        // Runs after the view holder exists, so a fetched amount can replace the cached one shown
        // by the holder's constructor.
        presenter().loadMoney();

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

    /**
     * Returns true only for the two handled ids; any other view yields false.
     */
    @Override
    public boolean doClick(View view) {
        boolean result = true;
        switch (view.getId()) {
            case R.id.tv_to_top_up:
                presenter().openTopUp();
                break;
            case R.id.tv_account_detailed:
                presenter().openDetail();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_journey_card;
    }

    /**
     * An inner class, not a static one, so showMoney can reach the page's resources through
     * JourneyCardPage.this.
     */
    public class BalanceViewHolder extends ViewDelegate.ViewHolder {
        private TextView moneyView;

        public BalanceViewHolder(View rootView) {
            super(rootView);
            moneyView = rootView.findViewById(R.id.tv_money);
            // With no cached money info, the text view keeps its layout default until the
            // presenter's request succeeds.
            if (User.get().getMoneyInfo() != null) {
                showMoney(User.get().getMoneyInfo().getMoney());
            }
        }

        public void showMoney(float money) {
            // fn_yuan is used as a format string, with the float as its only argument.
            String temp = String.format(JourneyCardPage.this.getResources().getString(R.string.fn_yuan), money);
            moneyView.setText(temp);
        }
    }
}
