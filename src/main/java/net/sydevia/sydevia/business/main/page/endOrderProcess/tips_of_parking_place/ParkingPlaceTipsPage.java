/*
 * A static tips page in the end-of-order flow that only sets a fixed title and inflates the
 * fn_parking_place_tips layout. The base page is wired to an empty presenter and a holder that
 * looks up no views. Every lifecycle hook is left empty. The click handler matches no view id, so
 * each click falls through and returns false.
 */
package net.sydevia.sydevia.business.main.page.endOrderProcess.tips_of_parking_place;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class ParkingPlaceTipsPage extends CommonBasePage<ParkingPlaceTipsPresenter, ParkingPlaceTipsPage.ParkingPlaceTipsHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("停放位置");
    }

    @Override
    public ParkingPlaceTipsPresenter createPresenter() {
        return new ParkingPlaceTipsPresenter(this);
    }

    @Override
    public ParkingPlaceTipsHolder createViewHolder(View view) {
        return new ParkingPlaceTipsHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_parking_place_tips;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean alreadyCreated) {

    }

    @Override
    public boolean doClick(View v) {
        // No case matches any view id here, so every click reaches the default branch and the
        // method returns false.
        switch (v.getId()) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * The holder only passes the content view to the base holder and binds no child views, because
     * the layout has no interactive parts.
     */
    public class ParkingPlaceTipsHolder extends ViewDelegate.ViewHolder {

        public ParkingPlaceTipsHolder(View contentView) {
            super(contentView);
        }

    }

}
