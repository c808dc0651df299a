/*
 * Declares a trip list page on the shared data-page base, with its presenter, a holder that adds
 * no views and the business_all_layout layout. Its creation, start, pause, destroy and result
 * hooks are all empty, so it adds only its title on top of inherited behaviour.
 */
package net.sydevia.sydevia.business.usercenter.order.order_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class MyOrderListPage extends BaseDataPage<MyOrderListPresenter, MyOrderListPage.MyOrderListHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("我的行程");
    }

    @Override
    public MyOrderListPresenter createPresenter() {
        return new MyOrderListPresenter(this);
    }

    @Override
    public MyOrderListHolder createViewHolder(View rootView) {
        return new MyOrderListHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reCreate) {

    }

    /**
     * Adds no fields or views beyond those of the base PageViews.
     */
    public class MyOrderListHolder extends BaseDataPage.PageViews {

        public MyOrderListHolder(View rootView) {
            super(rootView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_all_layout;
    }

    @Override
    public void onStart2() {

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
