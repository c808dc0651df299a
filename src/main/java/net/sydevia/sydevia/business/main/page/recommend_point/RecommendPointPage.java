/*
 * Drives a map screen where the user drags the map to pick a spot, tags it with a category and
 * submits it as a recommended site, or browses past recommendations. RecommendPointPage owns the
 * map layout and its lifecycle, builds a MapRouteController in onCreate2 and hands it to the
 * presenter, which resolves the picked address and talks to the server. PageHolder holds the views
 * and switches between two modes on the shared showingResults flag: picking, with the overlay and
 * action buttons, and results, with a ViewPager of history records whose selection moves the
 * camera. The back button leaves results mode while chances remain; otherwise it closes the
 * activity.
 */
package net.sydevia.sydevia.business.main.page.recommend_point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.RecommendPointBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.returncar.SearchResultData;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.SpacesItemDecoration;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class RecommendPointPage extends CommonBasePage<RecommendPointPresenter, RecommendPointPage.PageHolder> {
    MapController mapController;
    FNMapFrameLayout mapLayout;
    MapManager mapManager;
    /**
     * True while the history pager is shown; the presenter reads it to keep the pick circle from
     * following the map center during that time.
     */
    public boolean showingResults = false;
    /**
     * Zoom used for every camera move on this page.
     */
    private float zoomLevel = 15.0F;
    /**
     * Copy of the chance count from the last setChances call; at 0 the back button closes the page
     * instead of returning to picking.
     */
    private int remainingTimes;

    private void moveCamera(LatLng latLng) {
        mapController.setZoomAt(zoomLevel, latLng);
    }
    private void showTip(String tip) {
        mapController.getLocationPicker().showAddressText(tip);
    }

    /**
     * Called with a search result already converted to GCJ-02; moves the camera there and fills
     * the title and address labels.
     */
    private void showSearchResult(String title, String address, LatLng latLng) {
        moveCamera(latLng);
        getBinding().titleText.setText(title);
        getBinding().addressText.setText(title);
        getBinding().addressDetailText.setText(address);
    }

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        // The page draws its own header, so the shared title bar is hidden and only the status bar
        // background is set.
        bar.setVisibility(View.GONE);
        StatusBarUtils.setStatusBarBackground(getActivity(), R.drawable.bg_status_bar);
    }

    @Override
    public RecommendPointPresenter createPresenter() {
        return new RecommendPointPresenter(this);
    }

    @Override
    public PageHolder createViewHolder(View rootView) {
        return new PageHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isFirstInit) {
        EventBusHelper.registerIfNotRegistered(this);
        // Map objects are built only when isFirstInit is false; the statements after this block
        // dereference mapController, so they rely on it having been set here.
        if (!isFirstInit) {
            UmengConstant.umPoint(getContext(), "A009");
            mapLayout = getView().findViewById(R.id.map_layout);
            mapLayout.onCreate(savedInstanceState);
            mapManager = mapLayout.getMapManager();
            LocationProvider locationProvider = mapLayout.getLocationManager();
            mapController = new MapRouteController(mapManager, locationProvider);
            mapController.showTraffic();
        }
        ((AMapController) mapController.getCarInfoHelper().getMap()).useDefaultMarker = true;
        ((AMapController) mapController.getCarInfoHelper().getMap()).setZoomEnabled(false);
        // Starts centered on the user's latest known position at the page zoom.
        mapController.moveToPoint(zoomLevel, User.get().getLatestLatlng(), 300);
        // Hands the controller to the presenter, which attaches the address picker callback and
        // loads the chance count.
        getPresenter2().bindView(mapController);
        mapController.getCarInfoHelper().setEnabled(true);
        if (mapController.getCarInfoHelper().getMap() != null) {
            mapController.getCarInfoHelper().getMap().setCallback(new VoidCallback() {
                @Override
                public void onTrigger() {
                }
            });
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                // Submits the picked location with the single selected category; an empty
                // selection is rejected by the presenter with a toast.
                getPresenter2().submitRecommend(getBinding().categoryAdapter.getSelected());
                break;
            case R.id.bl_btn:
                Bundle bundle = new Bundle();
                // Opens the search page tagged with TAG_RECOMMEND_POINT, so its result comes back
                // through onEventMainThread below.
                bundle.putInt("searchType", 1);
                bundle.putInt("type", FNPageConstant.TAG_RECOMMEND_POINT);
                PageNavHelper.openReturnCarSearch(this, bundle);
                break;
            case R.id.btn_left:
                // With chances left, back leaves results mode: map scrolling is restored, the
                // default tip is shown and the picking controls return. With no chances, or when
                // already picking, it finishes the activity.
                if (showingResults && remainingTimes > 0) {
                    ((AMapController) mapController.getCarInfoHelper().getMap()).setScrollEnabled(true);
                    showingResults = false;
                    showTip("蓝鲸会在您推荐位置半径500米\n的范围内考察适合建点的停车场");
                    getBinding().updateVisibility();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.ib_left_point:
                mapController.moveToPoint(zoomLevel, User.get().getLatestLatlng(), 1000);
                break;
            case R.id.check_btn:
                // Fetches the history list; only a non-empty reply switches the holder to results
                // mode.
                getPresenter2().loadRecommendList();
                break;
            case R.id.rule_tv:
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_STORE_RULE, "推荐规则");
                break;

        }
        return false;
    }

    @Override
    public void onStart2() {
        // mapLayout is null when onCreate2 did not build the map, so the picker is only wired when
        // it exists. Each start resumes the map and shows the center picker with its default tip;
        // onDestroy2 undoes these steps.
        if (mapLayout != null) {
            mapLayout.onResume();
            mapController.getLocationPicker().registerCameraListener();
            mapController.getLocationPicker().showPicker();
            showTip("蓝鲸会在您推荐位置半径500米\n的范围内考察适合建点的停车场");
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_point;
    }

    /**
     * Turns off the default-marker setting that onCreate2 switched on.
     */
    @Override
    public void onPause2() {

        ((AMapController) mapController.getCarInfoHelper().getMap()).useDefaultMarker = false;

    }

    @Override
    public void onDestroy2() {
        // Undoes onStart2: pauses the map, stops listening to camera moves and hides the picker.
        if (mapLayout != null) {
            mapLayout.onPause();
            mapController.getLocationPicker().unregisterCameraListener();
            mapController.getLocationPicker().hidePicker();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus joined in onCreate2, destroys the map and calls detach on
        // the location picker.
        EventBusHelper.unregisterIfRegistered(this);
        if (mapLayout != null) {
            mapLayout.onDestroy();
        }
        if (mapController != null && mapController.getLocationPicker() != null) {
            mapController.getLocationPicker().detach();
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Only search results tagged for this page are handled; other events are ignored.
        switch (msg.getTag1()) {
            case FNPageConstant.TAG_RECOMMEND_POINT:
                SearchResultData result = (SearchResultData) msg.getData();
                // The search result coordinates are converted to GCJ-02, the datum the AMap camera
                // uses, before moving there.
                showSearchResult(result.getAddress(), result.getAddress_desc(), CoordTransform.toGcj02(result.getLocationLatLng()));
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The map only receives low-memory and save-state calls when it was created.
        if (mapLayout != null) {
            mapLayout.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapLayout != null) {
            mapLayout.saveState(outState);
        }
    }

    /**
     * Looks up every view of the layout once and switches the page between its picking and results
     * modes.
     */
    public class PageHolder extends ViewDelegate.ViewHolder {
        private View refreshButton;
        private View searchButton;
        private View recenterButton;
        private View overlayView;
        private ViewPager resultPager;
        private RecyclerView categoryList;
        private TextView addressText;
        private TextView addressDetailText;
        private TextView chancesText;
        private TextView titleText;
        private TextView notesText;
        private View ruleView;
        private TextListAdapter categoryAdapter;

        public PageHolder(View rootView) {
            super(rootView);
            chancesText = rootView.findViewById(R.id.chances_text);
            categoryList = rootView.findViewById(R.id.category_list);
            addressDetailText = rootView.findViewById(R.id.address);
            addressText = rootView.findViewById(R.id.name);
            titleText = rootView.findViewById(R.id.titile_text);
            notesText = rootView.findViewById(R.id.notes_text);
            overlayView = rootView.findViewById(R.id.overlay_part);

            refreshButton = rootView.findViewById(R.id.refresh_btn);
            searchButton = rootView.findViewById(R.id.bl_btn);
            recenterButton = rootView.findViewById(R.id.ib_left_point);

            resultPager = rootView.findViewById(R.id.store_result_pager);
            ruleView = rootView.findViewById(R.id.rule_layout);

            setupCategories();
        }

        /**
         * Sets up a horizontal strip of fixed category labels with 6 dp gaps; tapping one makes it
         * the single selection.
         */
        private void setupCategories() {
            categoryList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(attachedContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            categoryList.setLayoutManager(layoutManager);
            int spacingInPixels = DensityUtil.dpToPx(attachedContext, 6.0F);
            categoryList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            String[] categoryArr = new String[]{"车站", "小区", "学校", "办公楼", "经常去"};
            categoryAdapter = new TextListAdapter(Arrays.asList(categoryArr));
            categoryAdapter.bindToRecyclerView(categoryList);
            categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    categoryAdapter.selectItem(i);
                }
            });
        }

        /**
         * Marks one history record on the map: the circle and camera move to its GCJ-02 position
         * and the tip shows the store name over an address cut to 15 characters. A 20-character
         * address, for example, shows its first 15 characters plus three dots.
         */
        private void showStore(RecommendPointBean current) {
            LatLng latLng = current.getLatlng();
            getPresenter2().drawStoreCircle(CoordTransform.toGcj02(latLng));
            moveCamera(CoordTransform.toGcj02(latLng));
            String address = current.getAddress();
            if (address.length() > 15) {
                address = address.substring(0, 15) + "...";
            }
            showTip(current.getStore_name() +"\n" + address);
        }

        /**
         * Enters results mode and shows a fresh pager built from the list. The list must be
         * non-empty because the first record is shown right away; the presenter only calls this
         * with at least one record.
         */
        public void showResults(List<RecommendPointBean> list) {
            showingResults = true;
            updateVisibility();
            resultPager.getPaddingLeft();
            int width = getResources().getDisplayMetrics().widthPixels;
            ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                }
            };
            resultPager.setPageTransformer(false, pageTransformer);
            // A new adapter replaces any earlier one each time results are shown.
            RecommendPointHistoryAdapter adapter = new RecommendPointHistoryAdapter(attachedContext);
            resultPager.setAdapter(adapter);
            resultPager.setPageMargin(10);
            // Data is set after setAdapter, so the pager builds its pages from the notify inside
            // setData.
            adapter.setData(list);
            resultPager.setCurrentItem(0);
            showStore(list.get(0));
            resultPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {

                    AppLogger.error("##########=> " + i);
                    // Each page change moves the map to that record; the listener captures this
                    // same list, so indexes match the adapter built above.
                    showStore(list.get(i));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }

        public void setAddressTexts(String address,String address_desc) {
            addressText.setText(address);
            addressDetailText.setText(address_desc);
        }

        /**
         * Every mode switch goes through here. In results mode map scrolling is off so the camera
         * stays on the chosen record, and the picking controls are hidden in favor of the pager.
         */
        public void updateVisibility() {
            ((AMapController) mapController.getCarInfoHelper().getMap()).setScrollEnabled(!showingResults);
            overlayView.setVisibility(showingResults ? View.GONE : View.VISIBLE);
            refreshButton.setVisibility(showingResults ? View.GONE : View.VISIBLE);
            searchButton.setVisibility(showingResults ? View.GONE : View.VISIBLE);
            recenterButton.setVisibility(showingResults ? View.GONE : View.VISIBLE);
            resultPager.setVisibility(showingResults ? View.VISIBLE : View.GONE);
        }

        /**
         * Called by the presenter with the server's chance count and notes. The rule view is
         * hidden while the presenter's remaining count is at least its default count. At zero
         * chances the history list is loaded at once, so a user with nothing left lands in results
         * mode, and back then closes the page.
         */
        public void setChances(int chances, String leftNotes) {
            chancesText.setText("您还有" + chances + "次推荐机会");
            notesText.setText(leftNotes);
            if (getPresenter2().remainingTimes >= getPresenter2().defaultTimes) {
                ruleView.setVisibility(View.GONE);
            } else {
                ruleView.setVisibility(View.VISIBLE);
            }
            remainingTimes = chances;
            if (chances == 0) {
                getPresenter2().loadRecommendList();
            }
        }


    }
}
