/*
 * Startup map page that shows the loading state while its presenter fetches the city list, the
 * current order and station data, and then hands off to whichever page that data selects. Loading
 * starts from onCreate2 and again from the reload button, both through the presenter's
 * loadCityList. Each onStart2 recentres the map camera on the user's last known location. The page
 * keeps no view state of its own: its holder is empty.
 */
package net.sydevia.sydevia.business.main.page.initcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;

public class InitCarPage extends BaseMapPage<InitCarPresenter, InitCarPage.InitCarState> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setBackgroundColor(getResources().getColor(2131099975));
    }


    @Override
    public InitCarPresenter createPresenter() {
        return new InitCarPresenter(this);
    }


    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isFirst) {
        super.onCreate2(savedInstanceState, isFirst);
        // Loading starts only when isFirst is false, so a first creation does not call
        // loadCityList from here.
        if (!isFirst) {
            getCurrentPresenter().loadCityList();
        }
    }

    /**
     * The presenter calls this after hiding the loading state when any startup step fails; the
     * empty body leaves the page in place, with the reload button as the way to retry.
     */
    public void onInitError() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493169;
    }

    @Override
    public InitCarState createViewHolder(View rootView) {
        return null;
    }


    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // Restarts the whole startup chain from the city list request, so every step after it
            // runs again.
            case R.id.page_init_btn_reload:
                getCurrentPresenter().loadCityList();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart2() {
        // Both the stored location and mapHelper must be non-null; otherwise the camera stays
        // where it is.
        if (User.get().getLatestLatlng() != null && mapHelper != null) {
            LatLng latLng = User.get().getLatestLatlng();
            // The camera moves to the stored point with its longitude raised by 0.000001 (for
            // example 121.5 becomes 121.500001), at zoom level 10.
            mapHelper.getMapManager().getCamera().moveTo(new LatLng(latLng.latitude, latLng.longitude + 0.000001), 10);
        }
    }

    /**
     * The holder wraps a null root view and declares no fields.
     */
    public class InitCarState extends ViewDelegate.ViewHolder {
        protected InitCarState() {
            super(null);
        }
    }
}
