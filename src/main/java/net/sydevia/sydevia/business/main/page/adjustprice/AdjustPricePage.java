/*
 * Shows a price-adjust page whose title comes from a string resource and whose title bar has the
 * default back button. The base page calls the create hooks to build its presenter and holder;
 * here both only wrap the page or the root view, and the lifecycle callbacks have empty bodies.
 */
package net.sydevia.sydevia.business.main.page.adjustprice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

/**
 * 调价页面
 */
public class AdjustPricePage extends CommonBasePage<AdjustPricePresenter, AdjustPricePage.AdjustPriceHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The title text is looked up by its numeric resource id.
        titleBar.setTitle(getResources().getString(2131821019));
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public AdjustPricePresenter createPresenter() {
        return new AdjustPricePresenter(this);
    }

    @Override
    public AdjustPriceHolder createViewHolder(View rootView) {
        return new AdjustPriceHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
        }
        // The switch has no cases, so every click returns false.
        return false;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFromBackStack) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        // The base page uses this layout resource id for the page's view.
        return 2131493283;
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

    public class AdjustPriceHolder extends ViewDelegate.ViewHolder {

        public AdjustPriceHolder(View rootView) {
            super(rootView);

        }
    }
}
