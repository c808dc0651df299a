/*
 * Keeps a distance-ordered and a price-ordered copy of the user's car list for the car list page
 * and pushes them into its adapter. loadCars must run first: it stores the adapter, computes
 * distances from the latest location, fills carsByDistance and installs the item click handler.
 * The reverse and price methods then reuse that adapter and list.
 */
package net.sydevia.sydevia.business.main.page.morecar;

import com.amap.api.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.event.CarEvent;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class MoreCarPresenter extends BaseListController<MoreCarPages> {
    PageListRecyclerView.Adapter adapter;
    List<Car> carsByDistance = new ArrayList<>();
    List<Car> carsByPrice = new ArrayList<>();
    TreeSet<Car> distanceSet;

    public MoreCarPresenter(MoreCarPages page) {
        super(page);
    }

    @Override
    public void retry() {

    }

    public void loadCars() {
        adapter = getPage().views().getAdapter();
        adapter.clearData();
        List<Car> cars = User.get().getCarList();
        // With no latest location the set stays empty, so the list shows no cars and both tabs are
        // disabled.
        sortByDistance(User.get().getLatestLatlng(), cars);
        // A TreeSet with no comparator orders cars by Car's own natural ordering, and a car that
        // compares equal to one already added is kept only once.
        Iterator<Car> iterator = distanceSet.iterator();
        carsByDistance.clear();
        while (iterator.hasNext())
            carsByDistance.add(iterator.next());
        adapter.addData(carsByDistance);
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Leaving the page comes first: go back if the fragment back stack has entries,
                // otherwise finish the activity unless it is the task root. The chosen car is then
                // posted as a sticky event, so a subscriber that registers after this page closes
                // still receives it.
                if (getPage().getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getPage().getPageStack().goBack((BasePage) getPage(), null);
                } else {
                    if (!getPage().getActivity().isTaskRoot()) {
                        getPage().getActivity().finish();
                    }
                }
                EventBus.getDefault().postSticky(new CarEvent((Car) adapter.getItem(position)));
            }
        });
        // Sorting fewer than two cars changes nothing, so both tab buttons are made unclickable in
        // that case.
        if (carsByDistance.size() < 2) {
            ((MoreCarPages.MoreCarViewHolder) getPage().views()).firstTabButton.setClickable(false);
            ((MoreCarPages.MoreCarViewHolder) getPage().views()).secondTabButton.setClickable(false);
        } else {
            ((MoreCarPages.MoreCarViewHolder) getPage().views()).firstTabButton.setClickable(true);
            ((MoreCarPages.MoreCarViewHolder) getPage().views()).secondTabButton.setClickable(true);
        }
        getPage().views().setTabState(((MoreCarPages.MoreCarViewHolder) getPage().views()).firstTabLabel, 0);
    }

    public void showSortedByPrice() {
        carsByPrice.clear();
        // The copy keeps the current distance order, and Collections.sort is stable, so cars with
        // equal per-minute prices stay in that order.
        carsByPrice.addAll(carsByDistance);
        sortByPrice(carsByPrice);
        adapter.clearData();
        adapter.addData(carsByPrice);
    }

    public void reverseCars() {
        adapter.clearData();
        // The reversal happens in place, so two calls restore the original order.
        Collections.reverse(carsByDistance);
        adapter.addData(carsByDistance);
    }

    public void reverseSortedByPrice() {
        adapter.clearData();
        Collections.reverse(carsByPrice);
        adapter.addData(carsByPrice);
    }

    public TreeSet<Car> sortByDistance(LatLng mylocation, List<Car> carList) {
        distanceSet = new TreeSet<>();
        if (mylocation != null) {
            for (Car car :
                    carList) {
                // The distance is clamped to at least 1 and truncated to an int, e.g. 0.4 becomes
                // 1 and 1534.7 becomes 1534.
                car.setDistance((int) Math.max(RouteHelper.calculateDistance(mylocation, car.getLatlng()), 1.0));
                if (distanceSet != null)
                    distanceSet.add(car);
            }
        }
        return distanceSet;
    }


    public void sortByPrice(List<Car> carList) {
        Collections.sort(carList, new CarPriceComparator());
    }

    /**
     * Orders cars by per-minute price, lowest first, parsing both strings on every comparison,
     * e.g. "1.5" before "2". A non-numeric price throws NumberFormatException.
     */
    class CarPriceComparator implements Comparator<Car> {
        @Override
        public int compare(Car a, Car b) {
            if (Float.parseFloat(a.getPricePerMin()) > Float.parseFloat(b.getPricePerMin())) {
                return 1;
            } else if (Float.parseFloat(a.getPricePerMin()) < Float.parseFloat(b.getPricePerMin())) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
