/*
 * Customer-service screen titled "客服" that turns row taps into navigation. Rows open the invoice
 * list, the peccancy list or the pay-money page, or ask the presenter to show a call-service
 * dialog. The holder binds no views because all work happens in doClick by view id.
 */
package net.sydevia.sydevia.business.usercenter.user_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.app.component.ViewDelegate;

public class UserServicePage extends CommonBasePage<UserServicePresenter, UserServicePage.UserServiceHolder> {

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493353;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("客服");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public UserServicePresenter createPresenter() {
        return new UserServicePresenter(this);
    }

    @Override
    public UserServiceHolder createViewHolder(View rootView) {
        return new UserServiceHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        // Each of the first three rows pushes a page onto the page stack with no arguments.
        switch (v.getId()) {
            case R.id.recordedInvoiceView:
                getPageStack().openPage(this, ReceiptListPage.class);
                break;
            case R.id.waitProcessView:
                getPageStack().openPage(this, PeccancyPage.class);
                break;
            case R.id.payMoneyView:
                getPageStack().openPage(this, PayMoneyPage.class);
                break;
            case R.id.callServiceView:
                // The presenter needs this context to build the dialog.
                getPresenter2().showCallServiceDialog(getContext());
                break;
        }
        // Returns false for every id.
        return false;
    }

    public class UserServiceHolder extends ViewDelegate.ViewHolder {

        public UserServiceHolder(View view) {
            super(view);

        }


    }
}
