/*
 * Shows a location error message chosen from errorCode and offers one control that passes the same
 * code to LocationDialogs.handleLocationAction, together with the parent page. The holder turns
 * the code into text once, when it is constructed. The click handler reads the code again on every
 * tap. Because of that split, a code changed after the holder exists changes the action taken but
 * not the message shown.
 */
package net.sydevia.sydevia.business.main.panel.locationerror;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;

public class LocationErrorPanel extends BasePanel<LocationErrorPresenter, LocationErrorPanel.LocationErrorHolder> {
    /**
     * Package-private and 0 unless set by code in the same package. It must be set before the
     * holder is created for the message to match.
     */
    int errorCode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.panel_location_error;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean persistentState) {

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

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean doClick(View view) {
        // Only the location_gps_handle view is consumed (true); every other view returns false.
        switch (view.getId()) {
            case R.id.location_gps_handle:
                LocationDialogs.handleLocationAction(getParentPage(), errorCode);
                return true;
        }
        return false;
    }

    @Override
    public LocationErrorPresenter createPresenter() {
        return new LocationErrorPresenter(this);
    }

    @Override
    public LocationErrorHolder createViewHolder(View view) {
        return new LocationErrorHolder(view);
    }

    public class LocationErrorHolder extends ViewDelegate.ViewHolder {

        TextView messageView;

        public LocationErrorHolder(View rootView) {
            super(rootView);
            // Computed once from the errorCode value at construction time; later changes to
            // errorCode do not refresh this text.
            String message = LocationDialogs.getLocationErrorMessage(errorCode);
            messageView = (TextView) rootView.findViewById(R.id.location_error_message);
            messageView.setText(message);
        }
    }
}
