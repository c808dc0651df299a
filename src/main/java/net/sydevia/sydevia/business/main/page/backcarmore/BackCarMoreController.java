/*
 * Shows a list of stations, parks or cars, chosen by the back car mode stored on the shared User
 * singleton, and handles the two buttons on each row. initView takes the adapter that the page's
 * strategy filled, marks loading as over and wires the select and navigate buttons. Selecting
 * posts a sticky BackCarEvent carrying the row's item and then leaves the page. Navigating first
 * stores the row position on User, then stores that row's location and opens a navigation app
 * chooser; when the chooser reports back, the same select-and-leave path runs.
 */
package net.sydevia.sydevia.business.main.page.backcarmore;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.common.listpage.DataListController;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.event.BackCarEvent;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class BackCarMoreController extends DataListController<BackCarMorePage> {
    /**
     * Set only in initView, and navigate and storeTappedLocation both read it, so neither may run
     * before initView.
     */
    BackStationAdapter adapter;

    public BackCarMoreController(BackCarMorePage listPage) {
        super(listPage);
    }


    /**
     * Left empty; the list is filled from data already in memory when initView runs.
     */
    @Override
    public void retry() {

    }

    public void navigate() {
        // The tapped item's location is stored first; navigation starts only if it is present,
        // otherwise a toast is shown.
        storeTappedLocation();
        if (User.get().getInfoLatLng() != null) {

            // The user's latest location is the start and the stored item location is the
            // destination, each with its own label.
            NavigationAppLauncher.showNavigationChooserWithCallback(getPage().getContext(),
                    User.get().getLatestLatlng(),
                    "我的位置",
                    User.get().getInfoLatLng(),
                    "车的位置",
                    2,
                    new User.ResuletListener() {
                        @Override
                        public void onResult() {
                            // Runs again so the stored location matches the row at User's position
                            // at the moment the callback fires.
                            storeTappedLocation();
                            // Posted sticky so a subscriber that registers after this call still
                            // receives the selected item.
                            EventBus.getDefault().postSticky(new BackCarEvent(adapter.getData().get(User.get().getPosition())));
                            // With fragments on the back stack this page is popped; otherwise the
                            // activity is finished only when it is not the task root, so at the
                            // root nothing closes.
                            if (getPage().getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getPage().getPageStack().goBack(getPage(), null);
                            } else if (getPage().getActivity().isTaskRoot() == false) {
                                getPage().getActivity().finish();
                            }
                        }
                    });
        } else {
            // Reached when storing left User's destination null, for example when the item has no
            // location or the mode is outside 0–2 and none was set before.
            MToast.makeText(getPage().getContext(), "无法获取目的地", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Casts the row at User's position to the type for the current mode. A mode outside 0–2 leaves
     * the previous location unchanged, and a row of another type throws ClassCastException.
     */
    private void storeTappedLocation() {
        // back car mode: 0 station, 1 park, 2 car
        switch (User.get().getBackCarMode()) {
            case 0:
                User.get().setInfoLatLng(((Station) adapter.getData().get(User.get().getPosition())).getLatLng());
                break;
            case 1:
                User.get().setInfoLatLng(((Parkinfo) adapter.getData().get(User.get().getPosition())).getLatlng());
                break;
            case 2:
                User.get().setInfoLatLng(((Car) adapter.getData().get(User.get().getPosition())).getLatlng());
                break;
        }
    }

    public void initView() {
        // fillAdapter clears and refills the strategy's own adapter and returns it, so this is the
        // same object the page set on its recycler view.
        adapter = getPage().getStrategy().fillAdapter();
        // The whole list is added at once, so the load state is set to LOADOVER straight away.
        adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
        // A tap on the row itself does nothing; only the two buttons act.
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {

            }
        });
        adapter.setOnStationClickListener(new BackStationAdapter.OnStationClickListener() {

            @Override
            public void onStationClick(int position) {
                EventBus.getDefault().postSticky(new BackCarEvent(adapter.getData().get(position)));
                if (getPage().getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getPage().getPageStack().goBack(getPage(), null);
                } else if (getPage().getActivity().isTaskRoot() == false) {
                    getPage().getActivity().finish();
                }
            }
        });
        adapter.setOnNavigateClickListener(new BackStationAdapter.OnNavigateClickListener() {
            @Override
            public void onNavigateClick(int position) {
                // The position goes onto User because navigate, storeTappedLocation and the
                // chooser callback read it from there, not from a parameter.
                User.get().setPosition(position);
                navigate();
            }
        });
        // Pulling to refresh reloads nothing; it only hides the spinner again.
        getPage().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The state goes from IDLE to REFRESH and back once the spinner is hidden.
                if (loadState == LoadState.IDLE) {
                    loadState = LoadState.REFRESH;
                    getPage().getRefreshLayout().setRefreshing(false);
                    loadState = LoadState.IDLE;
                }
            }
        });
    }
}
