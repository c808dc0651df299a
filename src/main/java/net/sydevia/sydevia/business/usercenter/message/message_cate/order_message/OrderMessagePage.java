/*
 * Defines a static page with a fixed title, a default back button and the page_order_message
 * layout, paired with a presenter that adds no behaviour of its own. Every lifecycle hook is left
 * empty, so the page shows only what its layout declares.
 */
package net.sydevia.sydevia.business.usercenter.message.message_cate.order_message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class OrderMessagePage extends CommonBasePage<OrderMessagePresenter, OrderMessagePage.OrderMessageViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("订单提醒");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public OrderMessagePresenter createPresenter() {
        return new OrderMessagePresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReturn) {

    }

    @Override
    public boolean doClick(View view) {
        // Returning false reports that this page handles no click.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_message;
    }

    @Override
    public OrderMessageViewHolder createViewHolder(View rootView) {
        return new OrderMessageViewHolder(rootView);
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Adds nothing to the base holder, which receives the inflated root view.
     */
    public class OrderMessageViewHolder extends ViewDelegate.ViewHolder {
        public OrderMessageViewHolder(View mRootView) {
            super(mRootView);
        }


    }
}
