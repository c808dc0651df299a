/*
 * Shows one car's details (plate, brand, range, price, tags, image and address) and lets the user
 * choose an end point to get a price estimate. The view holder binds the car data when it is
 * constructed and handles every click. An end point arrives either as an event after the search
 * page closes or through showRecommend. Both go through showSearchedAddress, which records
 * targetLatLng, passes it converted to the parent ShowCarPage, and asks the presenter for car info
 * between the car's position and the target. Clearing the search bar resets the page's end point
 * and re-binds the base price.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.SearchEndBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CarInfoPanelNew extends BasePanel<CarInfoPresenter, CarInfoPanelNew.CarInfoHolder> {

    /**
     * bindCarInfo skips all binding when this is null, but showSearchedAddress and most click
     * cases dereference it.
     */
    private  Car car;
    /**
     * The current end point as received from the search. It is converted with toGcj02 only when
     * handed to ShowCarPage and is used as-is in the request and web-page location strings.
     */
    LatLng targetLatLng;
    /**
     * The last recommended end point, kept so that an await_back_store click can apply it again.
     */
    private SearchEndBean searchEnd;
    @Override
    public CarInfoPresenter createPresenter() {
        return new CarInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_carinfo_new;
    }

    @Override
    public CarInfoHolder createViewHolder(View rootView) {
        return new CarInfoHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onCreate2(@Nullable Bundle args, boolean animated) {
        // resumeSkipped ends up false in every case. It is set to false when it is already true or
        // when the page is not returning by back; otherwise it was already false.
        if ((getParentPage() != null && !getParentPage().isBack()) || resumeSkipped) {
            resumeSkipped = false;
        }
    }

    private boolean resumeSkipped = false;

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
     * Active only while the end-point search is open: the search_end click registers this panel,
     * and the first matching event unregisters it before handling, so later events are ignored.
     */
    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == FNPageConstant.TAG_CAR_INFO_END) {
            EventBusHelper.unregisterIfRegistered(this);
            String address = msg.getTag2();
            // The event's data must be a LatLng, because it is cast directly.
            targetLatLng = (LatLng) msg.getData();
            showSearchedAddress(address, targetLatLng);
        }
    }

    /** Shows a searched end point (address + "lng,lat" location), as the search-result path does. */
    public void showRecommend(SearchEndBean searchEnd) {
        // The location string is parsed from "lng,lat" form by MapUtils.parseLatLng.
        this.searchEnd = searchEnd;
        showSearchedAddress(searchEnd.getAddress(), MapUtils.parseLatLng(searchEnd.getStr_location()));
    }

    /**
     * targetLatLng is set first because the request below and later clicks read it. The search
     * layout is made visible only for a non-empty address and is never hidden here.
     */
    private void showSearchedAddress(String address, LatLng pos) {
        targetLatLng = pos;
        getViewHolder().searchText.setText(address);
        ((ShowCarPage) getParentPage()).presenter().setEndLatLng(CoordTransform.toGcj02(targetLatLng));
        if (!TextUtils.isEmpty(address)) {
            getViewHolder().searchLayout.setVisibility(View.VISIBLE);
        }
        presenter().requestCarInfo(car.getId(), User.get().getStandardLocationString(car.getCarInfo().getLatlng()), User.get().getStandardLocationString(targetLatLng));
    }

    /**
     * Inner class, so click handling reads the panel's car, targetLatLng and searchEnd directly.
     */
    public class CarInfoHolder extends ViewDelegate.ViewHolder implements View.OnClickListener {
        private ImageView limitIcon;
        private TextView brandText, plateText, priceText, taxiPriceText;
        private TextView addressText, addressTextCopy;
        private ImageView carImage;
        private ImageView powerTypeIcon;
        private View startButton, searchButton;
        private TextView searchText;
        private LinearLayout searchLayout;
        private TextView remileText;
        private LinearLayout bottomLayout;
        private TextView activeText;
        private View activeView;
        private LinearLayout infoLayout;
        private TextView discountText;
        private TextView driveLimitTipText;
        private View limitView;
        private View loadingView;
        private ProgressBar progressBar;
        private TextView distanceText;

        public CarInfoHolder(View view) {
            super(view);
            startButton = view.findViewById(R.id.btn_card_action_search_start);
            searchButton = view.findViewById(R.id.btn_card_action_search_end);
            addressText = view.findViewById(R.id.address_text);
            addressTextCopy = view.findViewById(R.id.address_text_copy);
            searchText = view.findViewById(R.id.search_text);
            searchLayout = view.findViewById(R.id.search_layout);
            carImage = view.findViewById(R.id.iv_car_image);
            limitIcon = view.findViewById(R.id.img_limit);
            plateText = view.findViewById(R.id.tv_car_plate);
            brandText = view.findViewById(R.id.car_brand_txt);
            priceText = view.findViewById(R.id.tv_car_price);
            taxiPriceText = view.findViewById(R.id.tv_taxi_price);
            powerTypeIcon = view.findViewById(R.id.power_type_icon);
            remileText = view.findViewById(R.id.tv_range);
            bottomLayout = view.findViewById(R.id.progress_layout);
            activeText = view.findViewById(R.id.tv_active);
            activeView = view.findViewById(R.id.active_image);
            infoLayout = view.findViewById(R.id.attr_tags);
            discountText = view.findViewById(R.id.tv_outrance_price);
            distanceText = view.findViewById(R.id.tv_car_distance);
            progressBar = view.findViewById(R.id.car_electric_progressbar);
            loadingView = view.findViewById(R.id.loading_layout);
            limitView = view.findViewById(R.id.car_limit_layout);
            driveLimitTipText = view.findViewById(R.id.tv_tip);
            startButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            priceText.setOnClickListener(this);
            view.findViewById(R.id.await_back_store).setOnClickListener(this);
            view.findViewById(2131296869).setOnClickListener(this);
            view.findViewById(R.id.backcar_navigation_to_store).setOnClickListener(this);
            view.findViewById(R.id.progress_layout).setOnClickListener(this);
            // Binding runs inside the constructor, so every view field must be looked up before
            // this call. The loading view is made visible last, and nothing in this file hides it.
            bindCarInfo();
            // The strike-through is applied once here, and taxiPriceText then shows either the
            // taxi price or the underlined per-minute price.
            ViewHelper.setStrikeThrough(taxiPriceText);
            loadingView.setVisibility(View.VISIBLE);
        }

        private void bindCarInfo() {
            if (car == null) return;
            OrderDetail.CarInfo carInfo = car.getCarInfo();
            powerTypeIcon.setVisibility(View.VISIBLE);
            plateText.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            remileText.setText("续航约" + carInfo.getRemile() + "km");
            plateText.setText(carInfo.getCar_plate());
            brandText.setText(carInfo.getCar_brand());
            bindPrice(carInfo);
            // Power type 1 gets the oil icon; any other value gets the electric icon.
            if (carInfo.getCar_power_type() == 1) {
                powerTypeIcon.setImageResource(R.drawable.car_oil_icon);
            } else {
                powerTypeIcon.setImageResource(R.drawable.car_power_icon);
            }
            CarOrderHelper.showTags(infoLayout, carInfo.getInfo());
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext, carImage, carInfo.getCar_image());
            ImageLoaderHelper.showLimitIconWithView(getParentPage(), carInfo.getDrive_limit(), limitView, limitIcon);
            driveLimitTipText.setText(carInfo.getDrive_limit_tip());
            ImageLoaderHelper.showActivityBanner(attachedContext, carInfo.getActive(), carInfo.getBrand_cate(), activeText, activeView);
            bottomLayout.setVisibility(View.VISIBLE);
            addressText.setText(carInfo.getAddress());
            addressTextCopy.setText(carInfo.getAddress());
            distanceText.setText(StringFormatUtils.formatDistance(carInfo.getShow_distance()));
            // The progress bar is filled with the ratio of remaining range to maximum range.
            ViewHelper.setProgressFraction(progressBar, carInfo.getRemile() / carInfo.getMax_miles());
        }

        /**
         * With a predicted amount above 0, the amount is rendered in red at size 18 between the
         * two literal strings, and the taxi comparison is shown. Otherwise the per-minute price is
         * shown, and the comparison text appears only when an underlined price exists. The
         * discount line falls back to a fixed text when the discount string is empty.
         */
        public void bindPrice(OrderDetail.CarInfo carInfo) {
            if (carInfo.getPredict_amount() > 0) {
                priceText.setText(SpannableUtils.plain("预估", SpannableUtils.absoluteSize(18, SpannableUtils.foregroundColor(Color.parseColor("#FF0000"), carInfo.getPredict_amount() + "")), "元"));
                taxiPriceText.setVisibility(View.VISIBLE);
                taxiPriceText.setText("打车" + carInfo.getTaxi_amount() + "元");
            } else {
                priceText.setText(SpannableUtils.plain(SpannableUtils.absoluteSize(18, SpannableUtils.foregroundColor(Color.parseColor("#FF0000"), car.getCarInfo().getPower_on_price() + "")), "元/分钟"));
                if (!TextUtils.isEmpty(car.getCarInfo().getUnderlined_price())) {
                    taxiPriceText.setVisibility(View.VISIBLE);
                    taxiPriceText.setText(car.getCarInfo().getUnderlined_price() + "元/分钟");
                } else {
                    taxiPriceText.setVisibility(View.GONE);
                }
            }
            if (TextUtils.isEmpty(carInfo.getDiscount_show())) {
                discountText.setText("需另付燃油费");
            } else {
                discountText.setText(carInfo.getDiscount_show());
            }
        }

        @Override
        public void onClick(View v) {
            // Routes clicks on the views registered in the holder's constructor.
            switch (v.getId()) {
                case R.id.progress_layout:
                // This literal id shares the return-store handling with progress_layout.
                case 2131298147:
                    CarOrderHelper.openReturnStore(getParentPage().getActivity(), car.getCarInfo());
                    break;
                case R.id.btn_card_action_search_start:
                    presenter().selectCar(car);
                    break;
                case R.id.btn_card_action_search_end: {
                    // The panel registers before opening the search so that the result event is
                    // received. The bundle's type matches the TAG_CAR_INFO_END tag checked in
                    // onEventMainThread.
                    EventBusHelper.registerIfNotRegistered(CarInfoPanelNew.this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("searchType", 2);
                    bundle.putInt("type", FNPageConstant.TAG_CAR_INFO_END);
                    PageNavHelper.openReturnCarSearch(CarInfoPanelNew.this.getParentPage(), bundle);
                    break;
                }
                case R.id.tv_car_price: {
                    // Opens the cost-estimate web page with the brand category, the start address,
                    // the searched end text, the current time in milliseconds as a string, and the
                    // start and end location strings.
                    PageNavHelper.openRouteWebPage(getActivity(),
                            NetContract.WEB_COST_ESTIMATE,
                            car.getCarInfo().getBrand_cate(),
                            car.getCarInfo().getAddress(),
                            searchText.getText().toString(),
                            System.currentTimeMillis() + "",
                            0,
                            User.get().getStandardLocationString(car.getCarInfo().getLatlng()),
                            User.get().getStandardLocationString(targetLatLng)
                    );
                    break;
                }
                case R.id.search_layout:
                    // Only a non-empty search bar is reset. The page's end point becomes null and
                    // the base price is re-bound, while targetLatLng keeps its last value.
                    if (!TextUtils.isEmpty(searchText.getText().toString().trim())) {
                        searchText.setText("");
                        searchLayout.setVisibility(View.GONE);
                        ((ShowCarPage) getParentPage()).presenter().setEndLatLng(null);
                        bindPrice(car.getCarInfo());
                    }
                    break;
                case R.id.await_back_store:
                    // Applies the last recommended end point again; nothing happens if
                    // showRecommend was never called.
                    if (searchEnd != null) {
                        showSearchedAddress(searchEnd.getAddress(), MapUtils.parseLatLng(searchEnd.getStr_location()));
                    }
                    break;
                case R.id.backcar_navigation_to_store: {
                    Bundle bundle = new Bundle();
                    // The guide page receives the current end point and the trimmed search text as
                    // its address.
                    bundle.putParcelable("data", targetLatLng);
                    bundle.putString("address", searchText.getText().toString().trim());
                    PageNavHelper.openBackCarGuide(getActivity(), bundle);
                    break;
                }
            }
        }
    }
}
