/*
 * Runs the map page that switches a delivery order to self pickup, centred on the static changeCar
 * chosen elsewhere. A fresh creation clears the map, moves the camera to the use-car location and
 * reads the optional "time" minutes. It then has the presenter watch location, adds the car marker
 * with a first route, and zooms to fit user and car. Every later route result returns through the
 * presenter into the holder's updateDistance, which labels the marker and rewrites the trip time
 * once. Confirming pickup goes through a presenter dialog. onDestroy2 clears the map, events and
 * marker, and onDestroy stops the location listener.
 */
package net.sydevia.sydevia.business.main.page.change_take;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.map.infowindow.DispatchAdapter;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 配送转自取
 */
public class ChangeTakePage extends BaseMapPage<ChangeTakePresenter, ChangeTakePage.ChangeTakeHolder> {

    /**
     * Minutes from the "time" argument. When they exceed the trip time, the duration text adds the
     * minutes saved; at 0 that part never shows.
     */
    private int requestedMinutes = 0;
    /**
     * Car to pick up, shared statically with the presenter. It must be set before this page is
     * created, since onCreate2 and addRouteMarker read its location with no null check.
     */
    public static OrderStatus.QueueBean.ChangeCarBean changeCar;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);

        // The title bar is hidden; the layout's own back button is handled as btn_back in doClick.
        titleBar.setVisibility(View.GONE);

        AnalyticsHelper.defaultButtonName = "送车转自取";
    }

    @Override
    public ChangeTakePresenter createPresenter() {
        return new ChangeTakePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_change_take;
    }

    @Override
    public ChangeTakeHolder createViewHolder(View rootView) {
        return new ChangeTakeHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isReCreate) {
        super.onCreate2(savedInstanceState, isReCreate);

        // Setup runs only on a fresh creation: the map is prepared and cleared, and the page
        // registers for bus events. When send info exists, the camera zooms to 17 on the use-car
        // location over 1000 ms.
        if (!isReCreate) {
            prepareMap();
            EventBusHelper.registerIfNotRegistered(this);

            mapHelper.getOverlayManager().clearAll();
            MapUtils.adjustMapLayout(getActivity(), false, 0);

            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                mapHelper.animateCamera(17.0F, User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), 1000);
            }

            // Missing arguments or a missing key leave requestedMinutes at 0, which turns off the
            // saving text.
            if (getArguments() != null) {
                requestedMinutes = getArguments().getInt("time", 0);
            }

            // Must run before addRouteMarker. showUseCarLocation sets the info window adapter to
            // null and starts the location watch. addRouteMarker then installs DispatchAdapter, so
            // that adapter is the one left on the map.
            getPresenter().showUseCarLocation();

            FenceRepository.getInstance().changePolygonShow(true);

            // Adds the car marker and requests the first route. Later routes come from the
            // location listener the presenter registered just above.
            getBinding().addRouteMarker();

            ((MapRouteController) mapHelper).zoomToBounds(200, 200, 400, 900, 200,
                    User.get().getLatestLatlng(), changeCar.getLatlng());
        }
    }

    @Override
    public boolean doClick(View v) {

        // Every case falls through to return false.
        switch (v.getId()) {
            case R.id.btn_self_car:

                AnalyticsHelper.trackButtonClick();

                // Passes its fixed arguments straight through to
                // ServiceProblemHelper.loadProblems.
                ServiceProblemHelper.loadProblems(attachedContext, 4, "2889686");

                break;


            case R.id.btn_back:
                getPageStack().goBack();
                break;
            case R.id.car_info:

                AnalyticsHelper.trackEvent(attachedContext, "btn_find_car_sendpage");

                CarOrderHelper.flashCar(this);

                break;

            case R.id.txt_car_contact:
                CarOrderHelper.openCarLocation(attachedContext);
                break;

            case R.id.btn_locate_car:
                getPresenter().navigateToCar();
                break;

            case R.id.txt_order_detail:

                AnalyticsHelper.trackEvent(attachedContext, "btn_order_detail_sendPage");

                // Opens the order details with canOPerate set to false, and only when the order
                // and its info are present.
                if ((User.get().getCurOrderDetail() != null) && (User.get().getCurOrderDetail().getOrder_info() != null)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canOPerate", false);
                    PageNavHelper.openConfirmOrder(this, bundle);
                }

                break;

            // Opens a confirmation dialog first; the change-car request is sent only after the
            // user confirms.
            case R.id.btn_change_pickup:
                getPresenter().confirmSelfPickup();
                break;

            case R.id.btn_view_store:

                AnalyticsHelper.trackEvent(attachedContext, "btn_store_detail_sendPage");

                // Assumes the current order detail and its car info are present.
                PageNavHelper.openStationDetailFromPage(this, User.get().getCurOrderDetail().getCar_info().getStore_id());
                break;
        }
        return false;
    }

    /**
     * Binds changeCar into the info panel and keeps the route marker label and trip-time text
     * updated. Its constructor sets the starting panel visibility and fills the panel at once.
     */
    public class ChangeTakeHolder extends ViewDelegate.ViewHolder {
        private ImageView avatarImage;
        private TextView carBrandText;
        private TextView seatColorText;
        private TextView plateText;
        private TextView durationText;
        private ImageView carImage;
        private ImageView driveLimitIcon;
        private TextView addressText;
        private TextView contactText;
        private TextView confirmText;
        private View infoPanel;
        private View bottomPanel;
        private View waitingPanel;
        private View cancelPanel;
        /**
         * Set by the first updateDistance call, so later calls leave durationText alone.
         */
        private boolean arrivalShown;

        public ChangeTakeHolder(View rootView) {
            super(rootView);

            // The pulse scales from 0.5 to 1.2 around the view centre over one second. It repeats
            // without end and reverses on each cycle.
            pulseAnimation = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(1000);
            pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimation.setRepeatCount(-1);
            pulseAnimation.setRepeatMode(ScaleAnimation.REVERSE);

            infoPanel = rootView.findViewById(R.id.info_panel);

            LinearLayout changeCarPanel = rootView.findViewById(R.id.panel_change_car);

            TextView txt_detail = rootView.findViewById(R.id.txt_detail);
            TextView txt_car_notify = rootView.findViewById(R.id.txt_car_notify);
            TextView txt_store_info = rootView.findViewById(R.id.txt_store_info);

            durationText = rootView.findViewById(R.id.txt_duration);
            carBrandText = rootView.findViewById(R.id.txt_car_brand);
            carImage = rootView.findViewById(R.id.img_car_icon);
            driveLimitIcon = rootView.findViewById(R.id.img_limit_icon);

            addressText = rootView.findViewById(R.id.txt_address);

            LinearLayout service_phone = rootView.findViewById(R.id.phone_layout);

            LinearLayout btn_change_take = rootView.findViewById(R.id.btn_change_take);
            LinearLayout layout_store_info = rootView.findViewById(R.id.layout_store_info);
            LinearLayout layout_car_detail = rootView.findViewById(R.id.layout_car_detail);
            confirmText = rootView.findViewById(R.id.btn_change_pickup);
            LinearLayout layout_locate_car = rootView.findViewById(R.id.layout_locate_car);
            TextView txt_car_locate = rootView.findViewById(R.id.txt_car_locate);
            contactText = rootView.findViewById(R.id.txt_car_contact);
            TextView txt_service_problems = rootView.findViewById(R.id.txt_service_problems);
            TextView txt_phone = rootView.findViewById(R.id.txt_phone);

            bottomPanel = rootView.findViewById(R.id.bottom_panel);

            waitingPanel = rootView.findViewById(R.id.bottom_waiting_panel);
            ImageView btnWaitingHelp = rootView.findViewById(R.id.btn_help_waiting);

            cancelPanel = rootView.findViewById(R.id.arrived_panel);
            TextView btnCancel2 = rootView.findViewById(R.id.btn_cancel_other);
            plateText = rootView.findViewById(R.id.txt_car_plate);
            TextView txt_car_locate2 = rootView.findViewById(R.id.txt_car_locate_cancel_order);
            TextView btn_cancel_order = rootView.findViewById(R.id.btn_cancel_order);
            TextView txt_service_problems2 = rootView.findViewById(R.id.btn_self_help_cancel);
            TextView service_phone2 = rootView.findViewById(R.id.phone_layout_cancel);
            TextView btn_confirm_take = rootView.findViewById(R.id.btn_confirm_take);
            TextView btn_cannot_take = rootView.findViewById(R.id.btn_cannot_take);
            TextView txt_cancel_tip = rootView.findViewById(R.id.txt_cancel_tip);
            avatarImage = rootView.findViewById(R.id.img_avatar_notify_toast);
            TextView help_toast = rootView.findViewById(R.id.txt_help_text_notify);
            seatColorText = rootView.findViewById(R.id.txt_car_seats_color);

            ImageLoaderHelper.loadImageRes(ChangeTakePage.this.getContext(), avatarImage, R.drawable.default_avatar);

            // Passes the current order's car brand twice to ViewHelper.onPageAction, so the car
            // info must exist when the image is tapped.
            carImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHelper.onPageAction(ChangeTakePage.this, User.get().getCurOrderDetail().getCar_info().getCar_brand(),
                            User.get().getCurOrderDetail().getCar_info().getCar_brand());
                }
            });

            // Starting state: the contact link and confirm button are visible, and the waiting and
            // arrived panels are hidden.
            contactText.setVisibility(View.VISIBLE);
            waitingPanel.setVisibility(View.GONE);
            cancelPanel.setVisibility(View.GONE);

            confirmText.setText("确认转自取");
            confirmText.setVisibility(View.VISIBLE);

            // Fills the panel during construction, so the trip text uses whatever requestedMinutes
            // holds at that moment; updateDistance later rewrites it with the value current then.
            showChangeCarPanel();
        }

        /**
         * Leaves the address text unchanged when changeCar is null.
         */
        private void showAddress() {
            if (changeCar != null) {
                addressText.setText(changeCar.getAddress());
            }
        }

        /**
         * Marker at the car location. onDestroy2 removes it and sets it to null.
         */
        Marker routeMarker;

        /**
         * Requires changeCar. The marker is kept so that updateDistance can label it and
         * onDestroy2 can remove it. The route is requested only after the marker exists, so the
         * first result has a marker to label.
         */
        private void addRouteMarker() {
            mapHelper.getMapView().getMap().setInfoWindowAdapter(new DispatchAdapter(attachedContext));

            routeMarker = mapHelper.getMapView().getMap().addMarker(changeCar.getLatlng(), R.drawable.icon_store_map);

            getPresenter().drawRoute();
        }

        private void bindChangeCar() {

            if (changeCar != null) {

                // Glide shows the default car image while the photo loads, then cross-fades to it.
                com.bumptech.glide.DrawableRequestBuilder builder = Glide.with(attachedContext).load(changeCar.getCar_image());
                builder.crossFade();
                builder.placeholder(R.drawable.img_default_car);
                builder.into(carImage);

                // A drive limit of 0 or below leaves the limit icon as the layout set it.
                if (changeCar.getDrive_limit() > 0) {
                    driveLimitIcon.setVisibility(View.VISIBLE);
                    driveLimitIcon.setImageResource(ImageLoaderHelper.getLimitIconRes(changeCar.getDrive_limit()));
                }

                plateText.setText(changeCar.getCar_plate());

                // For example, 5 seats with colour "白" give " · 5座· 白", no seats with "白" give " ·
                // 白", and neither leaves a single space.
                String seatStr = " ";

                if (changeCar.getSeat_num() > 0) {
                    seatStr = " · " + changeCar.getSeat_num() + "座";
                }

                if (!TextUtils.isEmpty(changeCar.getCar_color())) {
                    seatStr = seatStr + "· " + changeCar.getCar_color();
                }

                carBrandText.setText(changeCar.getCar_brand());
                seatColorText.setText(seatStr);
            }

            // This sits outside the null check, so changeCar must be set here. With
            // requestedMinutes 20 and get_times 8, the text is "约8分钟步行路程，可省12分钟". With
            // requestedMinutes 0 or at most 8, the saving part is dropped.
            int times = changeCar.getGet_times();
            if (requestedMinutes > 0 && requestedMinutes > times) {
                durationText.setText("约" + times + "分钟步行路程，可省" + (requestedMinutes - times) + "分钟");
            } else {
                durationText.setText("约" + times + "分钟步行路程");
            }

        }

        ScaleAnimation pulseAnimation;

        /**
         * Shows the info panel, then fills the car details, then the address.
         */
        public void showChangeCarPanel() {

            infoPanel.setVisibility(View.VISIBLE);

            bindChangeCar();

            showAddress();
        }

        /**
         * Called for each route result. The distance label on the marker is refreshed every time.
         * durationText is rewritten only on the first call, and "步行" is dropped from its wording.
         * A failed route (duration -1) keeps the server's walk time.
         */
        public void updateDistance(int distance, int durationSeconds) {
            // Casts the map to AMapController to reach showMarkerInfo. routeMarker must already
            // exist from addRouteMarker.
            AMapController mapController = (AMapController) mapHelper.getMapView().getMap();

            mapController.showMarkerInfo(routeMarker, "距您" + distance + "米");


            if (!arrivalShown) {
                arrivalShown = true;

                // Seconds are cut to whole minutes, so 450 becomes 7. With requestedMinutes 10,
                // the text then adds a saving of 3 minutes.
                int times = durationSeconds >= 0 ? durationSeconds / 60 : changeCar.getGet_times();
                if (requestedMinutes > 0 && requestedMinutes > times) {
                    durationText.setText("约" + times + "分钟路程，可省" + (requestedMinutes - times) + "分钟");
                } else {
                    durationText.setText("约" + times + "分钟路程");
                }
            }

        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Reacts only to map-zoom-finished messages, whose data is the new zoom level as a float.
        if (msg.getTag1() == FNPageConstant.TAG_SCALE_MAP_FIN) {
            float level = (float) msg.getData();
            AppLogger.error("zoom==> " + level);
            // Fence polygons show only at or above the checked city's area show level. With a
            // level of 12, zoom 11.5 hides them and zoom 12 shows them.
            if (level < User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                FenceRepository.getInstance().changePolygonShow(false);
            } else {
                FenceRepository.getInstance().changePolygonShow(true);
            }
        }
    }

    @Override
    public void onPause2() {
        // Page tracking ends here on pause and starts again in onStart2.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onStart2() {
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy2() {
        // Clears the map and stops events when the page is destroyed. The route marker is removed
        // and set to null so it is not removed again.
        mapHelper.clearMap();

        EventBusHelper.unregisterIfRegistered(this);

        if (getBinding().routeMarker != null) {
            getBinding().routeMarker.remove();
            getBinding().routeMarker = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the presenter's location listener after the base teardown, so no further fixes
        // trigger route queries.
        getPresenter().stopLocationWatch();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }
}
