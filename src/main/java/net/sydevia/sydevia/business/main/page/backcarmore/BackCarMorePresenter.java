/*
 * Drives a list page that offers return destinations for a car and acts on the two buttons each
 * row carries. init() pulls rows into the adapter that the page's template built and wires the
 * listeners. The draw-line button posts the tapped row as a sticky BackCarEvent and then leaves
 * the page. The navigation button records the row index in User.get() and then calls
 * gotoNaviPage(). gotoNaviPage() reads that index and User's back-car mode to pick a destination,
 * and it posts the same event once navigation reports back.
 */
package net.sydevia.sydevia.business.main.page.backcarmore;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.common.listpage.BaseDataListPresenter;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.event.BackCarEvent;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class BackCarMorePresenter extends BaseDataListPresenter<BackCarMorePage> {
    /**
     * Assigned only in init(). The listeners and gotoNaviPage() read it, so calling them before
     * init() throws a NullPointerException.
     */
    BackStationAdapter mAdapter;

    public BackCarMorePresenter(BackCarMorePage page) {
        super(page);

    }

    /**
     * Left empty on purpose, because init() fills the list from data already held in memory rather
     * than loading it here.
     */
    @Override
    public void loadData() {

    }

    public void init() {
        // The template clears its adapter and refills it. Its initAdapter() must already have run,
        // otherwise its adapter is still null at this point.
        getPage().getPageTemplete().addDatas();
        // This takes the same adapter instance the template just filled, so the listeners below
        // attach to the rows shown on screen.
        mAdapter = getPage().getPageTemplete().getmAdapter();
        // Every row is added at once, so the load-more status is set straight to LOADOVER.
        mAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
        // Tapping a row itself does nothing; only the two buttons inside the row act.
        mAdapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
            }
        });
        mAdapter.setDrawLineClickListener(new BackStationAdapter.drawLineClickListener() {
            @Override
            public void onDrawLinClick(int postion) {
                // The event is sticky, so a subscriber that registers after this page closes still
                // receives the chosen row.
                EventBus.getDefault().postSticky(new BackCarEvent(mAdapter.getDatas().get(postion)));
                // The page pops off the fragment back stack when there is one. Otherwise the
                // activity finishes, but only when it is not the task root, so a root activity
                // stays open.
                if (getPage().getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getPage().getPageSwitcher().goBack(getPage(), null);
                } else {
                    if (!getPage().getActivity().isTaskRoot()) {
                        getPage().getActivity().finish();
                    }
                }
            }
        });

        mAdapter.setDrawNaviClickListener(new BackStationAdapter.drawNaviClickListener() {
            @Override
            public void onDrawNaviClick(int postion) {
                // The index is kept in User rather than passed on, because gotoNaviPage() and its
                // later callback both read it from there.
                User.get().setPosition(postion);
                gotoNaviPage();
            }
        });
        getPage().getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads nothing and only stops the spinner. loadType is set to REFRESH
                // and reset to IDLE once the spinner is stopped.
                if (loadType == LoadType.IDLE) {
                    loadType = LoadType.REFRESH;
                    getPage().getSwipeRefreshLayout().setRefreshing(false);
                    loadType = LoadType.IDLE;
                }
            }
        });
    }

    public void gotoNaviPage() {
        // The tapped item's location is stored first, so the destination checked below is this
        // row's. The mode must match the template the page was built with: 0 Station, 1 Parkinfo,
        // 2 Car. Any other value leaves InfoLatLng unchanged. Without a destination a toast is
        // shown and the page stays.
        int mode = User.get().getBackCarMode();
        switch (mode) {
            case 0:
                // The cast only works when the adapter holds rows of the type that matches the
                // mode. For example, mode 1 with Station rows throws a ClassCastException.
                User.get().setInfoLatLng(((Station) (mAdapter.getDatas().get(User.get().getPosition()))).getLatLng());
                break;
            case 1:
                User.get().setInfoLatLng(((Parkinfo) (mAdapter.getDatas().get(User.get().getPosition()))).getLatlng());
                break;
            case 2:
                User.get().setInfoLatLng(((Car) (mAdapter.getDatas().get(User.get().getPosition()))).getLatlng());
                break;
        }
        if (User.get().getInfoLatLng() != null) {
            // The start point is User's latest location. The callback runs when the navigation
            // helper reports a result.
            NaviHelper.startNavi(getPage().getContext(), User.get().getLatestLatlng(), "我的位置"
                    , User.get().getInfoLatLng(), "车的位置", 2,
                    new User.ResuletListener() {
                        @Override
                        public void onResult() {
                            // The index is read from User again when the callback fires. If
                            // another tap changed it in the meantime, that later row is the one
                            // posted.
                            EventBus.getDefault().postSticky(new BackCarEvent(mAdapter.getDatas().get(User.get().getPosition())));
                            if (getPage().getActivity().getSupportFragmentManager()
                                    .getBackStackEntryCount() > 0) {
                                getPage().getPageSwitcher().goBack(getPage(), null);
                            } else {
                                if (!getPage().getActivity().isTaskRoot()) {
                                    getPage().getActivity().finish();
                                }
                            }
                        }
                    });
        } else {
            MToast.makeText(getPage().getContext(), "无法获取目的地", 1).show();
        }
    }
}
