/*
 * Return-car panel with three tabs: return area, nearby parking and all cars. The user's stored
 * back-car mode serves as the checked tab and as the key for handling incoming data. Clicks route
 * to BackCarPresenter. Sticky BackCarEvent delivery shows the picked item for the current mode and
 * then starts navigation to it. BackCarHolder keeps the three suggestion panels mutually exclusive
 * and toggles the picture and list buttons together.
 */
package net.sydevia.sydevia.business.main.panel.backcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.FNModeSwitcher;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.event.BackCarEvent;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.parkingPicture.ParkingPicturePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BackCarPanel extends BasePanel<BackCarPresenter, BackCarPanel.BackCarHolder> {

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean restore) {
        getBinding().modeSwitcher.setTabs("还车区域", "附近停车场", "全部车辆");
        // The same stored mode value checks the tab here and picks the data type in
        // onEventMainThread: 0 station, 1 parking, 2 car.
        getBinding().modeSwitcher.setChecked(User.get().getBackCarMode());
        // initMode runs only on a fresh entry; it is skipped when the parent page is missing or
        // isBack reports true.
        if (getParentPage() != null && !getParentPage().isBack()) {
            getPresenter().initMode(User.get().getBackCarMode());
        }
        // Sticky registration delivers the most recently posted sticky BackCarEvent at once, so a
        // pick made before this panel existed is still applied.
        EventBus.getDefault().registerSticky(this);
    }


    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.navigate_backcar:
                getPresenter().navigateToStation();
                break;
            case R.id.back_car_show_pic:
                // A null or empty station image list shows a toast and breaks out, so the picture
                // page opens only when there are images.
                if (User.get().getStationImageList() == null || User.get().getStationImageList().size() <= 0) {
                    MToast.makeTextFromString(getContext(), "没有实景图片", 0).show();
                    break;
                }
                PageNavigator.openNormal(getActivity(), ParkingPicturePage.class);
                break;
            case 2131297014:
                getPresenter().openBackCarMore();
                break;
            case 2131297015:
                getPresenter().openMapApp();
                break;
            case R.id.panel_car_show_pic:
                getPresenter().loadBackCarList();
                break;
        }
        return false;
    }


    @Override
    public void onStart2() {
        // Re-subscribes after onPause2 dropped the subscription; events posted while paused arrive
        // only if they were sticky.
        EventBusHelper.registerStickyIfNotRegistered(this);
    }

    @Override
    public void onPause2() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy2() {

    }

    @Keep
    public void onEventMainThread(BackCarEvent event) {
        if (event == null) return;
        // The mode is read when the event is delivered, not taken from the event. event.getData()
        // must therefore match the current mode's type or the cast throws ClassCastException.
        // Modes other than 0, 1 and 2 are ignored.
        int mode = User.get().getBackCarMode();
        switch (mode) {
            case 2:
                getPresenter().showCar((Car) event.getData());
                getPresenter().navigateToStation();
                break;
            case 1:
                getPresenter().showPark((Parkinfo) event.getData());
                getPresenter().navigateToStation();
                break;
            case 0:
                getPresenter().showStation((Station) event.getData());
                getPresenter().navigateToStation();
                break;
        }

    }

    @Override
    public BackCarPresenter createPresenter() {
        return new BackCarPresenter(this);
    }

    @Override
    public BackCarHolder createViewHolder(View rootView) {
        return new BackCarHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.km_panel_backcar;
    }

    /**
     * Holds the panel's views. Each of the three show methods leaves exactly one of the station,
     * parking and car panels visible.
     */
    class BackCarHolder extends ViewDelegate.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;

        protected FNModeSwitcher modeSwitcher;
        View parkingPanel;
        View stationPanel;
        View carPanel;
        View carList;
        View pictureButton;

        public BackCarHolder(View rootView) {
            super(rootView);
            titleText = (TextView) rootView.findViewById(2131297828);
            subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
            modeSwitcher = (FNModeSwitcher) rootView.findViewById(R.id.mode_switcher);
            stationPanel = rootView.findViewById(R.id.panel_station_suggest);
            parkingPanel = rootView.findViewById(R.id.panel_parking_suggest);
            TextView panelCarShowPic = (TextView) rootView.findViewById(R.id.panel_car_show_pic);
            carPanel = rootView.findViewById(R.id.panel_car_suggest);
            carList = rootView.findViewById(R.id.back_car_list);
            pictureButton = rootView.findViewById(R.id.back_car_show_pic);
        }

        /**
         * hideActions and showActions always change the picture button and the car list together.
         */
        public void hideActions() {
            pictureButton.setVisibility(View.GONE);
            carList.setVisibility(View.GONE);
        }

        public void showStation() {
            parkingPanel.setVisibility(View.GONE);
            carPanel.setVisibility(View.GONE);
            stationPanel.setVisibility(View.VISIBLE);
        }

        public void showParking() {
            stationPanel.setVisibility(View.GONE);
            carPanel.setVisibility(View.GONE);
            parkingPanel.setVisibility(View.VISIBLE);
        }

        public void showCar() {
            parkingPanel.setVisibility(View.GONE);
            carPanel.setVisibility(View.VISIBLE);
            stationPanel.setVisibility(View.GONE);
        }

        public void showActions() {
            pictureButton.setVisibility(View.VISIBLE);
            carList.setVisibility(View.VISIBLE);
        }
    }
}
