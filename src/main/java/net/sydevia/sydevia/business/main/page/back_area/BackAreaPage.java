/*
 * Lets the user choose a return station from a spinner, or from map markers where the presenter
 * wires them, and submits it to the page stack. The chosen station is not held by the page: the
 * spinner and marker paths both store it on the User singleton, and submit reads it back from
 * there. Stations are fetched in onCreate2, markers are shown in onStart2 and hidden in onPause2.
 */
package net.sydevia.sydevia.business.main.page.back_area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;

public class BackAreaPage extends CommonBasePage<BackAreaPresenter, BackAreaPage.BackAreaViewHolder> {


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addBackButtonWithIcon(this, R.drawable.top_btn_back);
        titleBar.setTitle("选择还车区域");
    }

    @Override
    public BackAreaPresenter createPresenter() {
        return new BackAreaPresenter(this);
    }

    @Override
    public BackAreaViewHolder createViewHolder(View view) {
        return new BackAreaViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRest) {
        // Stations are fetched only when isRest is false, so fetchStations creates and adds its
        // marker listener only on those passes.
        if (!isRest) {
            presenter().fetchStations();
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Submit does nothing until a station has been stored on User by a spinner pick or
                // a marker tap.
                if (User.get().getStationName() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("StationName", User.get().getStationName().getStore_name());
                    bundle.putString("StationId", User.get().getStationName().getStore_id());
                    // The next page receives the station under the keys "StationName" and
                    // "StationId", so a reader must use these exact strings.
                    getPageStack().navigateTo(this, bundle);
                }
                break;
            default:
        }
        return true;
    }

    @Override
    public void onStart2() {
        // showStationMarkers does nothing while mapHelper is null, as it stays when getBackArea()
        // is true.
        presenter().showStationMarkers();
    }

    public class BackAreaViewHolder extends ViewDelegate.ViewHolder {
        Spinner stationSpinner;

        public BackAreaViewHolder(View view) {
            super(view);
            stationSpinner = view.findViewById(R.id.station_spinner);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_drop_station;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause2() {
        // Hides the station overlay and detaches the marker listener, so marker taps stop changing
        // the user's station while this page is paused; onStart2 shows and attaches them again.
        presenter().removeStationMarkers();
    }

    @Override
    public void onDestroy2() {

    }
}
