/*
 * Lists nearby cars grouped into tabs by brand category and turns the list fragments' events into
 * navigation. On a non-first onCreate2 call, the page registers for EventBus and asks
 * CarListPresenter to load cars for the passed location. The presenter calls showCarList, which
 * switches between the content and empty views and, when there is data, builds the groups and tabs
 * in the holder. Each group becomes a CarListFragment in a ViewPager linked to the tab layout.
 * onEventMainThread handles the limit-rule, car-selection and rules-page events, and onDestroy
 * removes the created fragments and unregisters from EventBus.
 */
package net.sydevia.sydevia.business.main.page.car_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabAdapter;
import net.sydevia.sydevia.business.main.page.searchCarPage.SearchCarPage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.MyTabLayout;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CarListPage extends BaseMapPage<CarListPresenter, CarListPage.CarListHolder> {
    /**
     * Both are set in buildTabs and released in onDestroy; fragments is replaced each time the
     * tabs are rebuilt.
     */
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    /**
     * Guards onCreate2 so that registration and loading happen at most once for each page
     * instance.
     */
    private boolean initialized = false;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.transparent);
        titleBar.setTitle("附近车辆");
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                getPageStack().goBack();
            }
        });
        titleBar.addRightImageButton(R.drawable.icon_search, new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                AnalyticsHelper.trackEvent(attachedContext, "btn_nearbycar_find");
                getPageStack().openPage(CarListPage.this, SearchCarPage.class);
            }
        });
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.fn_bg_color);
    }

    @Override
    public CarListPresenter createPresenter() {
        return new CarListPresenter(this);
    }

    @Override
    public CarListHolder createViewHolder(View convertView) {
        return new CarListHolder(convertView);
    }

    public class CarListHolder extends ViewDelegate.ViewHolder {
        private LinearLayout contentLayout;
        private View emptyView;
        private MyTabLayout tabLayout;
        private ViewPager viewPager;
        /**
         * The tab order follows the LinkedHashMap's key order, with the all-cars key first, so
         * tabTitles, fragments and carGroups line up by index.
         */
        private List<String> tabTitles;
        private LinkedHashMap<String, List<OrderDetail.CarInfo>> carGroups;

        public CarListHolder(View view) {
            super(view);
            tabLayout = (MyTabLayout) view.findViewById(R.id.tabs_city);
            viewPager = (ViewPager) view.findViewById(R.id.banner_container);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            emptyView = view.findViewById(R.id.emptyView);


        }

        /**
         * The first entry, under the "全部" key, is the full input list itself; one entry follows
         * for each non-empty brand category, in order of first appearance. Cars with an empty
         * category appear only in the first entry. Example: categories A, B, A give the keys 全部 (3
         * cars), A (2 cars) and B (1 car).
         */
        private void bindCarGroups(List<OrderDetail.CarInfo> carInfos) {
            carGroups = new LinkedHashMap<>();
            carGroups.put("全部", carInfos);
            for (int i = 0; i < carInfos.size(); ++i) {
                OrderDetail.CarInfo carInfo = carInfos.get(i);
                String brandCate = carInfo.getBrand_cate();
                if (TextUtils.isEmpty(brandCate)) {
                    continue;
                }
                if (carGroups.containsKey(brandCate)) {
                    List<OrderDetail.CarInfo> carList = carGroups.get(brandCate);
                    carList.add(carInfo);
                    carGroups.put(brandCate, carList);
                } else {
                    List<OrderDetail.CarInfo> carList = new ArrayList<>();
                    carList.add(carInfo);
                    carGroups.put(brandCate, carList);
                }
            }
            buildTabs();

        }

        /**
         * Builds one fragment and one title per group. Category titles carry their car count, for
         * example A(2), while the all-cars title has none. Each group list goes into the
         * fragment's carListData argument, which needs it to be an ArrayList of Parcelable items.
         */
        public void buildTabs() {
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();
            Iterator iterator = carGroups.keySet().iterator();
            while (iterator.hasNext()) {
                String title = (String) iterator.next();
                if ("全部".equals(title)) {
                    tabTitles.add(title);
                } else {
                    tabTitles.add(title + "(" + carGroups.get(title).size() + ")");
                }
                CarListFragment fragment = new CarListFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelableArrayList("carListData", (ArrayList<? extends Parcelable>) carGroups.get(title));
                fragment.setArguments(arguments);
                fragments.add(fragment);
            }
            // The offscreen limit equals the tab count, so each tab's fragment stays alive once it
            // is created instead of being rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(tabTitles.size());
            // Without an activity there is no fragment manager to host the tabs, so the page
            // leaves instead of binding them.
            if (getActivity() == null) {
                getPageStack().goBack();
                return;
            }
            fragmentManager = getActivity().getSupportFragmentManager();
            SmartTabAdapter adapter = new SmartTabAdapter(fragmentManager, fragments, tabTitles);
            viewPager.setAdapter(adapter);
            // setupWithViewPager creates the tabs from the adapter's pages, so setupTabs and the
            // selection listener act on those tabs.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setupTabs();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabLayout.setSelectTab(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * With hasData false the list argument is ignored, and any earlier tabs are only hidden, not
     * cleared.
     */
    public void showCarList(boolean hasData, List<OrderDetail.CarInfo> list) {
        getBinding().contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        getBinding().emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        if (hasData) {
            getBinding().bindCarGroups(list);
        }
    }

    @Override
    public void onCreate2(@Nullable Bundle arguments, boolean isFirst) {
        // Work happens only on a call where isFirst is false, and only once; every isFirst call
        // returns before doing anything.
        if (isFirst || initialized) {
            return; // 解决重复初始化方法的问题
        }
        initialized = true;
        EventBusHelper.registerIfNotRegistered(this);
        LatLng location = null;
        if (getArguments() != null) {
            // The location is optional; null makes the presenter use the user's latest location.
            location = getArguments().getParcelable("laglng");
        }
        getPresenter().loadCarList(location);
        // Resets the shared picker time whenever this page starts loading.
        User.get().setPickerTime(null);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (getBinding().tabLayout != null) {
            getBinding().tabLayout.clearOnTabSelectedListeners();

        }
        // The content layout is emptied and dropped. Each created fragment is then removed in its
        // own committed transaction, but only while the activity is not finishing.
        getBinding().contentLayout.removeAllViews();
        getBinding().contentLayout = null;
        fragmentManager = null;

        if (fragments != null && getActivity() != null && !getActivity().isFinishing()) {
            Iterator<Fragment> it = fragments.iterator();
            while (it.hasNext()) {
                Fragment fragment = it.next();
                fragment.onDetach();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
            fragments.clear();
        }
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }


    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == FNPageConstant.TAG_SHOW_LIMIT_RULE) {
            // The city name is the city query parameter of the limit-rule URL and also starts the
            // page title.
            WebPageUtils.openWebPageWithCity(CarListPage.this,
                    NetContract.URL_LIMIT_CITY + "?city="
                            + User.get().getCheckedCity().getName(), User.get().getCheckedCity().getName() + "限行");
        } else if (msg.getTag1() == FNPageConstant.TAG_SELECT_CAR) {
            // Posted by CarListFragment after the tapped car has been stored in User.
            getPresenter().openTakeCarPage();
        } else if (msg.getTag1() == FNPageConstant.TAG_GO_RULES_PAGE) {
            // Without a checked city, the rules event is dropped.
            if (User.get().getCheckedCity() == null) return;
            msg.getTag2();
            // The data is the brand category posted by CarListFragment and may be empty; the
            // current time in milliseconds is passed as a string alongside it.
            String brandCate = (String) msg.getData();
            String webPageUrl = NetContract.WEB_VALUATION_RLUES;
            PageNavHelper.openRouteWebPage(getActivity(),
                    webPageUrl,
                    brandCate,
                    "",
                    "",
                    System.currentTimeMillis() + ""
                    , 0, "", "");
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_car_list;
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

}
