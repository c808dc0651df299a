/*
 * Presenter for the action panel. onRefresh caches the main activity's map helper, and the helper
 * is then used for the overlays, the my-location button and zoom-based detail visibility.
 * onRefresh must run before onLocationClick or onCameraChangeFinish, because both read mainHelper.
 */
package net.sydevia.sydevia.business.main.panel.action;

import android.app.Dialog;

import com.amap.api.maps.model.CameraPosition;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;

public class ActionPresenter extends BaseToggleController<ActionPanel> implements MapManager.CameraChangeListener {
    private MapController mainHelper;

    public ActionPresenter(ActionPanel panel) {
        super(panel);
    }

    public void onRefresh() {
        // Without a panel or parent page there is no activity to take the map helper from, so the
        // app is restarted and mainHelper stays unset.
        if (getPresenter() == null || getPresenter().getParentPage() == null) {
            ActivityTracker.restartApplication();
            return;
        }

        mainHelper = ((MainActivity) getPresenter().getParentPage().getActivity()).getMapHelper();
        // At most one overlay is shown. With the default mask 315, bit 4 is clear and bit 8 is
        // set, so the alternate overlay appears; if neither bit is set, no overlay is shown.
        if (getPresenter().hasAction(4)) {
            mainHelper.getOverlayManager().getDefaultOverlay().show();
        } else if (getPresenter().hasAction(8)) {
            mainHelper.getOverlayManager().getAlternateOverlay().show();
        }
    }

    public void onLocationClick() {
        if (mainHelper.isMyLocationReady()) {
            mainHelper.moveToMyLocation();
        } else if (getPresenter().getParentPage() != null) {
            LocationDialogs.showLocationServiceDialog(getPresenter().getParentPage(), mainHelper.getLocationClient(), "");
        }
    }

    public void callService() {
        Dialog dialog = UserHelper.showCustomerServiceDialog(getPresenter().getParentPage().getContext(), User.get().getCallService());
        // The dialog helper may return null, and then nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A zoom below 10 hides the detail overlay, so 9.5 hides it and 10 shows it.
        if (cameraPosition.zoom < 10) {
            mainHelper.getOverlayManager().getDetailOverlay().setVisible(false);
        } else {
            mainHelper.getOverlayManager().getDetailOverlay().setVisible(true);
        }
    }
}
