/*
 * Shows where a car is parked. onCreate2 takes a plate string from the "data" argument and asks
 * CarLocationPresenter to fetch that car's info. The presenter calls showCarInfo back, which
 * stores the info, fills a swipeable photo pager with a page counter and sets the two address
 * texts. The navigation button works only after that callback, because doClick checks the stored
 * carInfo first. The holder hides the location frame, menu, plate image and map overlay of the
 * shared layout as soon as it is built.
 */
package net.sydevia.sydevia.business.main.page.car_location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.StringCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.main.page.station_detail.BannerPagerAdapter;
import net.sydevia.sydevia.fnframe.anim.DepthPageTransformer;

public class CarLocationPage extends CommonBasePage<CarLocationPresenter, CarLocationPage.CarLocationHolder> {

    /**
     * Set only in showCarInfo. Until the presenter's request succeeds it is null, and a tap on the
     * navigation button does nothing.
     */
    private OrderDetail.CarInfo carInfo;

    @Override
    protected void initTitleBar(FNTitleBar mTitleBar) {
        mTitleBar.setTitle("车辆位置信息");
        mTitleBar.addDefaultBackButton(this);
    }

    @Override
    public CarLocationPresenter createPresenter() {
        return new CarLocationPresenter(this);
    }

    @Override
    public CarLocationHolder createViewHolder(View rootView) {
        return new CarLocationHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirst) {
        // The analytics point and the load run only when isFirst is false. Without arguments no
        // request is made and the page keeps its empty layout.
        if (!isFirst) {
            UmengConstant.umPoint(getContext(),"A302");
            if(getArguments()!=null){
                String car_plate = getArguments().getString("data");
                getPresenter2().loadCarInfoByPlate(car_plate);
            }

        }
    }

    @Override
    public boolean doClick(View view) {
        if (view.getId() == R.id.tv_navi_now && carInfo != null) {
            // TextUtils.isEmpty is true for both null and empty strings, so in either case the
            // destination is labelled "车辆位置" instead of the address.
            getPresenter2().openNavigation(carInfo.getLatlng(), TextUtils.isEmpty(carInfo.getFull_address()) ? "车辆位置" : carInfo.getFull_address());
        }
        // Returns false for every view, including the navigation button.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_car_location_v2;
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
     * The presenter calls this only with non-null info. The banner section is shown only when the
     * address image list is non-null and has at least one entry.
     */
    public void showCarInfo(OrderDetail.CarInfo carInfo) {
        this.carInfo = carInfo;
        if (carInfo.getAddress_img() != null && carInfo.getAddress_img().size() != 0) {
            getBinding().bannerLayout.setVisibility(View.VISIBLE);
            BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), carInfo.getAddress_img());
            getBinding().bannerPager.setAdapter(adapter);
            // The pager opens on its first page, so the counter starts at 1; with three images it
            // reads "1/3".
            getBinding().pageCountText.setText("1/" + carInfo.getAddress_img().size());
            getBinding().bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is zero-based, hence the +1: selecting position 2 of three images
                    // shows "3/3". The total is read from the captured carInfo parameter.
                    getBinding().pageCountText.setText((position + 1) + "/" + carInfo.getAddress_img().size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The string for a tapped image comes back through StringCallback and goes to the
            // enlarge page under the key "drive_licensse", spelled exactly as here.
            adapter.setListener(new StringCallback() {
                @Override
                public void onValue(String s) {
                    Bundle bundle = new Bundle();
                    bundle.putString("drive_licensse", s);
                    PageNavigator.showEnlarge(getActivity(), bundle);
                }
            });
        } else {
            // With no images the whole banner area is hidden, counter included.
            getBinding().bannerLayout.setVisibility(View.GONE);
        }
        // The address texts are set in both branches, whether or not there are images.
        getBinding().addressText.setText(carInfo.getFull_address());
        getBinding().addressDescText.setText(carInfo.getFull_address_desc());

    }

    /**
     * Finds each view once; showCarInfo reaches these fields through getBinding().
     */
    public class CarLocationHolder extends ViewDelegate.ViewHolder {

        private TextView addressText;
        private TextView addressDescText;
        private ImageView plateImage;
        private ViewPager bannerPager;
        private View bannerLayout;
        private TextView pageCountText;
        private View mapOverlay;

        public CarLocationHolder(View rootView) {
            super(rootView);
            addressText = rootView.findViewById(R.id.tv_address);
            addressDescText = rootView.findViewById(R.id.tv_address_desc);
            plateImage = rootView.findViewById(R.id.img_plate);
            bannerPager = rootView.findViewById(R.id.banner_view);
            // The transformer is set before any adapter, so every swipe uses the depth animation;
            // true makes the pager draw its pages in reverse order.
            bannerPager.setPageTransformer(true, new DepthPageTransformer());
            bannerLayout = rootView.findViewById(R.id.layout_page_count);
            pageCountText = rootView.findViewById(R.id.tv_page_count);
            mapOverlay = rootView.findViewById(R.id.layout_location);
            // These sections are hidden at construction, before any data arrives, and nothing in
            // this page makes them visible again.
            rootView.findViewById(R.id.fl_location).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_menu).setVisibility(View.GONE);
            plateImage.setVisibility(View.GONE);
            mapOverlay.setVisibility(View.GONE);
        }
    }
}
