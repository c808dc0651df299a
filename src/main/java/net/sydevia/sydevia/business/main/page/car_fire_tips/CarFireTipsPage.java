/*
 * Shows the ignition-tips screen, whose code reacts to a single refresh-status button. A click is
 * logged through two analytics calls and then handed to CarFireTipsPresenter.refreshCarStatus,
 * which does the Bluetooth and network work. The page builds its presenter and view holder through
 * the base page's factory methods, and its lifecycle hooks do nothing.
 */
package net.sydevia.sydevia.business.main.page.car_fire_tips;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;

public class CarFireTipsPage extends CommonBasePage<CarFireTipsPresenter, CarFireTipsPage.CarFireTipsHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("如何打火");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public CarFireTipsPresenter createPresenter() {
        return new CarFireTipsPresenter(this);
    }

    @Override
    public CarFireTipsHolder createViewHolder(View convertView) {
        return new CarFireTipsHolder(convertView);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh_car_status:
                AnalyticsHelper.trackEvent(attachedContext, "btn_refreshcar_status");
                UmengConstant.umPoint(getContext(), "A353");
                getPresenter().refreshCarStatus();
                break;
        }
        return false;
    }

    @Override
    public void onCreate2(@Nullable Bundle arguments, boolean isFirst) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_car_fire_tips;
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
     * Holds no view references, because this page updates no views after inflation.
     */
    public class CarFireTipsHolder extends ViewDelegate.ViewHolder {

        public CarFireTipsHolder(View view) {
            super(view);
        }
    }
}
