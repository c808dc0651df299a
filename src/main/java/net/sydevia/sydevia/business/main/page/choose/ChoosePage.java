/*
 * Page offering two ways to pay the deposit: one row opens FengValuePage, and the other opens
 * DepositPayPage with an initPage flag. The close button in the title bar returns to the main
 * screen, and onBackPressed returns true. The lifecycle hooks are empty, and the presenter holds
 * no logic.
 */
package net.sydevia.sydevia.business.main.page.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 保证金支付方式
 */
public class ChoosePage extends CommonBasePage<ChoosePresenter, ChoosePage.PayWayViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.crenter_choose_pay;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestore) {

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The close action goes to the main screen through PageNavigator instead of popping only
        // this page.
        titleBar.setTitle("支付保证金方式");
        titleBar.setBackButton(R.drawable.icon_close, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                PageNavigator.toMain(getActivity());
            }
        });
    }

    @Override
    public void onStart2() {

    }

    @Override
    public ChoosePresenter createPresenter() {
        return new ChoosePresenter(this);
    }

    @Override
    public ChoosePage.PayWayViewHolder createViewHolder(View contentView) {
        return new ChoosePage.PayWayViewHolder(contentView);
    }

    /**
     * Holds no views of its own; it only satisfies the view-holder type that the base page
     * requires.
     */
    public class PayWayViewHolder extends ViewDelegate.ViewHolder {

        public PayWayViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean doClick(View v) {
        // Only the two pay rows are handled. Other ids fall through, and the method returns false
        // in every case.
        switch (v.getId()) {
            case R.id.tv_pay_dedu:

                getPageStack().openPage(this, FengValuePage.class);
                break;

            case R.id.tv_pay_wallet:

                Bundle bundle = new Bundle();
                // DepositPayPage receives initPage set to true in its bundle.
                bundle.putBoolean("initPage", true);

                getPageStack().openPageWithBundle(this, DepositPayPage.class, bundle);

                break;
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        // Returns true unconditionally, whatever state the page is in.
        return true;
    }
}
