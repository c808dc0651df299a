/*
 * Loads a store's details through User and either shows them on the page or toasts the failure
 * message. navigateToStore opens a chooser of navigation apps, routed from the user's latest
 * location to that store. It relies on stationDetail, which the page sets in showStationDetail.
 */
package net.sydevia.sydevia.business.main.page.station_detail;

import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.station.StationDetailBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class StationDetailPresenter extends BasePresenter<StationDetailPage> {

    /**
     * Null until a load succeeds; while it is null, navigateToStore toasts that the store info is
     * missing.
     */
    protected StationDetailBean stationDetail;

    public StationDetailPresenter(StationDetailPage iview) {
        super(iview);
    }

    public void loadStationDetail(String storeId) {
        User.get().getStationDetail(storeId, new User.ResultObjectListener() {
            @Override
            public void onFail(int resultType, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object object) {
                // The result is cast to StationDetailBean, and the page stores it here through
                // showStationDetail.
                getPresenter3().showStationDetail((StationDetailBean) object);
            }
        });
    }

    public void navigateToStore(boolean auto) {
        if (stationDetail != null) {
            NavigationAppLauncher.showNavigationChooser(getPresenter3().getContext(), User.get().getLatestLatlng(), "我的位置", stationDetail.getLatLng(), stationDetail.getStore_name(), (auto) ? 2 : 4);
        } else {
            MToast.makeTextFromString(getPresenter3().getContext(), "未获取到网点信息", Toast.LENGTH_SHORT).show();
        }
    }
}
