/*
 * Shows a trip page whose two buttons open the order list either for normal orders or for
 * pre-orders. doClick routes each click by view id to the presenter, which builds the arguments
 * and pushes the list page onto the page stack.
 */
package net.sydevia.sydevia.business.usercenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class OrderPage extends CommonBasePage<OrderPresenter, OrderPage.OrderViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("我的行程");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public OrderViewHolder createViewHolder(View rootView) {
        return new OrderViewHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isReturn) {
        // Notifies the presenter on every creation, including when returning to this page.
        presenter().onShown();
    }


    @Override
    public boolean doClick(View v) {
        int i = v.getId();
        // order_btn_normal opens the list without the pre-order flag, and order_btn_preorder opens
        // it with the flag.
        if (i == R.id.order_btn_normal) {
            presenter().openOrderList(false);
        } else if (i == R.id.order_btn_preorder) {
            presenter().openOrderList(true);
        } else {
            // Any other view id is left unhandled by returning false.
            return false;
        }
        return true;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {

    }

    public class OrderViewHolder extends ViewDelegate.ViewHolder {
        public OrderViewHolder(View mRootView) {
            super(mRootView);
        }

    }
}
