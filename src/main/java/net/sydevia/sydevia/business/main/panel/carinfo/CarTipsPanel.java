/*
 * Panel that inflates R.layout.ifn_car_info_tips and pairs it with a CarTipsPresenter and a
 * TipsHolder. Its lifecycle hooks and activity-result hook are empty, so the panel adds no
 * behaviour beyond the layout.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;

public class CarTipsPanel extends BasePanel<CarTipsPresenter, CarTipsPanel.TipsHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.ifn_car_info_tips;
    }

    @Override
    public CarTipsPresenter createPresenter() {
        return new CarTipsPresenter(this);
    }

    @Override
    public TipsHolder createViewHolder(View rooView) {
        return new TipsHolder(rooView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreated) {

    }


    /**
     * Returns false for every click and adds no click handling of its own.
     */
    @Override
    public boolean doClick(View v) {
        return false;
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
    public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {

    }

    /**
     * Returns false and adds no back handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Holds only the root view passed to ViewDelegate.ViewHolder and keeps no child view
     * references.
     */
    public class TipsHolder extends ViewDelegate.ViewHolder {


        public TipsHolder(View root) {
            super(root);
        }
    }

}
