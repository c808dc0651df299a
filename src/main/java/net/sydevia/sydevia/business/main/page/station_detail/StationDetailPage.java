/*
 * Shows one rental store's details. On first creation onCreate2 reads the store id and an
 * auto-navigate flag from the arguments and asks the presenter to load that store, or the user's
 * send-car location when no id was given. The presenter calls back showStationDetail, which hands
 * the bean to the presenter and fills the view holder. The navigate button then asks the presenter
 * to open navigation to that store, passing the saved flag.
 */
package net.sydevia.sydevia.business.main.page.station_detail;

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
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.station.StationDetailBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.anim.DepthPageTransformer;

public class StationDetailPage extends CommonBasePage<StationDetailPresenter, StationDetailPage.StationDetailHolder> {

    /**
     * Empty means no store was passed, which makes onCreate2 fall back to the user's send-car
     * location.
     */
    private String storeId = "";
    /**
     * Read from the "booleanData" argument and forwarded to navigateToStore.
     */
    private boolean autoNavigate;


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("网点详情");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public StationDetailPresenter createPresenter() {
        return new StationDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_station_detail;
    }

    @Override
    public StationDetailHolder createViewHolder(View rootView) {
        return new StationDetailHolder(rootView);
    }


    /**
     * Must run before navigation works, because navigateToStore proceeds only once stationDetail
     * has been stored here.
     */
    public void showStationDetail(final StationDetailBean stationDetail) {
        getPresenter2().stationDetail = stationDetail;
        // With no images the banner is hidden; otherwise each call attaches a new adapter and a
        // new page listener.
        if (stationDetail.getImage() == null || stationDetail.getImage().size() == 0) {
            getBinding().bannerContainer.setVisibility(View.GONE);

        } else {
            getBinding().bannerContainer.setVisibility(View.VISIBLE);
            BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), stationDetail.getImage());
            getBinding().bannerPager.setAdapter(adapter);
            // The indicator starts on the first page, e.g. "1/3" for three images; onPageSelected
            // turns index 1 into "2/3".
            getBinding().pageIndicator.setText("1/" + stationDetail.getImage().size());
            getBinding().bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int i) {
                    getBinding().pageIndicator.setText((i + 1) + "/" + stationDetail.getImage().size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            adapter.setListener(new StringCallback() {
                @Override
                public void onValue(String s) {
                    // Opens the enlarge page with the tapped image URL under the key
                    // "drive_licensse".
                    Bundle bundle = new Bundle();
                    bundle.putString("drive_licensse", s);
                    PageNavigator.showEnlarge(getActivity(), bundle);
                }
            });

        }
        if (stationDetail.isPanorama()) {
            getBinding().panoramaIcon.setVisibility(View.VISIBLE);
        } else {
            getBinding().panoramaIcon.setVisibility(View.GONE);
        }
        getBinding().storeName.setText(stationDetail.getStore_name());
        getBinding().address.setText(stationDetail.getAddress());
        // TextUtils.isEmpty treats both null and "" as no memo and hides its container.
        if (TextUtils.isEmpty(stationDetail.getMemo())) {
            getBinding().memoContainer.setVisibility(View.GONE);
        } else {
            getBinding().memoContainer.setVisibility(View.VISIBLE);
            getBinding().memo.setText(stationDetail.getMemo());
        }

        // Example: a count of 5 is shown as "5辆".
        String carCount = String.valueOf(stationDetail.getCar_cnt());
        carCount = carCount + "辆";
        getBinding().carCount.setText(carCount);
        // Start and end are joined by a hyphen, e.g. 8:00 and 20:00 give "8:00-20:00".
        getBinding().workTime.setText(stationDetail.getWork_start_time() + "-" + stationDetail.getWork_end_time());

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // The analytics point and the load happen only on a fresh start, not when the page is
        // restored.
        if (!isRestored) {
            UmengConstant.umPoint(getContext(), "A302");
            if (getArguments() != null) {
                // Missing arguments leave the defaults: an empty id and no auto-navigation.
                storeId = getArguments().getString("id", "");
                autoNavigate = getArguments().getBoolean("booleanData", false);
            }
            if (TextUtils.isEmpty(storeId)) {
                getPresenter2().loadStationDetail(User.get().getSendCarLocation().getId());
            } else {
                getPresenter2().loadStationDetail(storeId);
            }
        }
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
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Looks up each view once from the page layout so showStationDetail can set them directly.
     */
    public class StationDetailHolder extends ViewDelegate.ViewHolder {
        private TextView storeName;
        private TextView address;
        private TextView memo;
        private TextView carCount;
        private TextView workTime;
        private ImageView panoramaIcon;
        private ViewPager bannerPager;
        private View bannerContainer;
        private TextView pageIndicator;
        private View memoContainer;


        public StationDetailHolder(View init) {
            super(init);
            storeName = init.findViewById(R.id.store_name);
            address = init.findViewById(R.id.address);
            memo = init.findViewById(R.id.memo);
            carCount = init.findViewById(R.id.car_count);
            workTime = init.findViewById(R.id.work_time);
            panoramaIcon = init.findViewById(R.id.panorama_icon);
            bannerPager = init.findViewById(R.id.banner_pager);
            // The banner pages slide with a depth effect.
            bannerPager.setPageTransformer(true, new DepthPageTransformer());
            bannerContainer = init.findViewById(R.id.banner_container);
            pageIndicator = init.findViewById(R.id.page_indicator);
            memoContainer = init.findViewById(R.id.memo_container);
        }
    }

    @Override
    public boolean doClick(View view) {
        // Only the navigate button is handled here; it records an analytics event before
        // navigating.
        if (view.getId() == R.id.btn_navi_to_start) {
            AnalyticsHelper.trackEvent(attachedContext, "btn_storepage_navigate");
            getPresenter2().navigateToStore(autoNavigate);
        }
        return false;
    }



}
