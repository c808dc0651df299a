/*
 * Shows a finished order's driving route on a map. The page creates its presenter and view holder.
 * On first creation it starts the map view and hands its MapManager to the presenter, which loads
 * the trace for the order and draws it. The page's own callbacks drive the map view's lifecycle:
 * start resumes it, pause pauses it, destroy releases it, and saved state is written into it. The
 * action button asks the presenter to share the trace.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.drivetrace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order.bean.TraceInfo;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;

public class DriveTracePage extends CommonBasePage<DriveTracePresenter, DriveTracePage.DriveTraceHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("行驶轨迹");
    }

    public class DriveTraceHolder extends ViewDelegate.ViewHolder {
        // Looked up from the page's root view rather than the holder's view
        private FNMapFrameLayout mapLayout = DriveTracePage.this.getView().findViewById(R.id.map_view);

        public FNMapFrameLayout getMapLayout() {
            return mapLayout;
        }

        protected TextView startStoreView;
        protected TextView returnStoreView;

        public DriveTraceHolder(View rootView) {
            super(rootView);
            TextView distanceView = rootView.findViewById(R.id.distance_view);
            startStoreView = rootView.findViewById(R.id.start_store_view);
            returnStoreView = rootView.findViewById(R.id.return_store_view);
        }

        /**
         * Fills the start and return store labels; the presenter calls it once trace data arrives.
         */
        public void showTraceInfo(TraceInfo traceInfo) {
            startStoreView.setText(traceInfo.getStart_store());
            returnStoreView.setText(traceInfo.getReturn_store());
        }
    }

    @Override
    public DriveTracePresenter createPresenter() {
        return new DriveTracePresenter(this);
    }

    @Override
    public DriveTraceHolder createViewHolder(View rootView) {
        return new DriveTraceHolder(rootView);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean reCreate) {
        // Skipped on recreation, so the map is started and the trace loaded only once; the null
        // checks keep a missing map view from throwing.
        if (!reCreate && getBinding() != null && getBinding().getMapLayout() != null) {
            getBinding().getMapLayout().onCreate(null);
            MapManager mapManager = getBinding().getMapLayout().getMapManager();
            getPresenter2().loadTrace(getArguments(), mapManager);
        }
    }

    @Override
    public boolean doClick(View v) {
        // Returns true only for the action button, leaving every other click unhandled for the
        // caller.
        if (v.getId() == R.id.action_button) {
            getPresenter2().shareTrace();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart2() {
        // Starting the page resumes the map view, pairing with the pause forwarded in onPause2.
        if (getBinding() != null && getBinding().getMapLayout() != null) {
            getBinding().getMapLayout().onResume();
        }
    }

    @Override
    public void onPause2() {
        if (getBinding() != null && getBinding().getMapLayout() != null) {
            getBinding().getMapLayout().onPause();
        }
    }

    @Override
    public void onDestroy2() {
        if (getBinding() != null && getBinding().getMapLayout() != null) {
            getBinding().getMapLayout().onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the bundle before the base class saves its own.
        if (getBinding() != null && getBinding().getMapLayout() != null) {
            getBinding().getMapLayout().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.map_history_trace_layout;
    }
}
