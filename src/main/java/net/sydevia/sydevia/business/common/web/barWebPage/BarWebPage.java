/*
 * Cost-estimate screen that pairs a web view with a native route editor. Origin and destination
 * fields and up to three waypoint rows sit above the web content, and two header tabs switch
 * between the estimate page and the valuation-rules page. Tapping a field opens SearchInputPage
 * for a result: request code 11 for the origin, 111 for the destination and 112 for a waypoint.
 * onActivityResult2 stores the chosen point and name, then asks the presenter to estimate again.
 * Route state is split between these public fields and BarWebPresenter, which reads and writes
 * them directly. The page also listens on the event bus for a request to show the rules tab.
 */
package net.sydevia.sydevia.business.common.web.barWebPage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.core.WebBasePage;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class BarWebPage extends WebBasePage<BarWebPresenter, BarWebPage.BarViewHolder> {

    /**
     * Set from search results; the presenter converts them to coordinates and location strings
     * when estimating.
     */
    public LatLonPoint originPoint;
    public LatLonPoint destinationPoint;
    public TextView startText;
    public TextView endText;
    private TextView addWaypointButton;
    public LinearLayout waypointContainer;
    public String pendingUrl;

    /**
     * Maps each waypoint row's hashCode to the row, so a search result carrying that key can find
     * the row to update. The presenter adds and removes entries alongside the container's child
     * views.
     */
    SparseArray<RouteViewNew> routeViews = new SparseArray<>();

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The framework title bar is hidden because the view holder shows its own two-tab header.
        titleBar.setVisibility(View.GONE);
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public BarWebPresenter createPresenter() {
        return new BarWebPresenter(this);
    }

    @Override
    public BarViewHolder createViewHolder(View rootView) {
        return new BarViewHolder(rootView);
    }

    /**
     * Copies the presenter's names into the two fields. The presenter calls this from getUrl after
     * reading the arguments, so startText and endText must already be inflated by then.
     */
    public void refreshTexts() {
        startText.setText(presenter().startName);
        endText.setText(presenter().endName);
    }

    @Override
    public void onStart2() {
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onActivityResult2(int reqCode, int retCode, Intent data) {
        // All three branches read the same destination_latlng and destination_name extras; only
        // the request code tells them apart. The origin branch also stores the point as the user's
        // car location.
        if (reqCode == 11) {
            // 起点信息
            if (retCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                originPoint = data.getParcelableExtra("destination_latlng");
                if (originPoint != null) {
                    String destinationName = data.getStringExtra("destination_name");
                    LatLng currentLocation = new LatLng(originPoint.getLatitude(), originPoint.getLongitude());
                    User.get().setUseCarLocation(destinationName, currentLocation);
                    startText.setText(destinationName);
                    presenter().startName = destinationName;
                }
                // Runs for every OK result that carries the extra, even when the parcel was null.
                // It only estimates once both text fields are non-blank.
                presenter().checkAndEstimate(pendingUrl);
            }
        } else if (reqCode == 111) {
            // 还车点信息
            if (retCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                destinationPoint = data.getParcelableExtra("destination_latlng");
                if (destinationPoint != null) {
                    String destinationName = data.getStringExtra("destination_name");
                    endText.setText(destinationName);
                    presenter().endName = destinationName;
                }
                presenter().checkAndEstimate(pendingUrl);
            }
        } else if (reqCode == 112) {
            // 途经点信息
            if (retCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                LatLonPoint latLonPoint = data.getParcelableExtra("destination_latlng");
                // The row is looked up by the integer under search_return_code, defaulting to 0.
                // When no row has that key, the name and point are dropped, but an estimate is
                // still requested.
                if (latLonPoint!=null && routeViews
                        .get(data.getIntExtra("search_return_code", 0))
                        != null) {
                    String name = data.getStringExtra("destination_name");
                    routeViews.get(data.getIntExtra("search_return_code", 0))
                            .getRouteText().setText(name);
                    routeViews.get(data.getIntExtra("search_return_code", 0)).setLatLng(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                }

                presenter().checkAndEstimate(pendingUrl);
            }
        }
    }

    @Override
    public void onPause2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroy2() {

    }

    @Keep
    public void onEventMainThread(BaseEventMsg baseEvent) {
        if (baseEvent == null)
            return;

        // A rules-click event switches to the rules tab exactly as the right header tab does.
        if (baseEvent.getTag1() == FNPageConstant.TAG_CLICK_WEB_RULE) {
            viewHolder().showValuationRules();
        }
    }


    /**
     * Sets up the two-tab header and inserts the waypoint editor into the container. It also
     * listens for clicks on the header views and the editor's fields.
     */
    public class BarViewHolder extends ViewHolder implements View.OnClickListener {

        public BarViewHolder(View rootView) {
            super(rootView);
            navView.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(this);
            titleText.setOnClickListener(this);
            reloadView.setOnClickListener(this);
            titleText.setText("费用预估");
            rightText.setText("计价规则");

            initWaypointViews();
        }

        private void initWaypointViews() {
            // Inflated without a parent and added to container, so hiding container in
            // setCostTabSelected(false) also hides the route editor on the rules tab.
            View view = LayoutInflater.from(attachedContext).inflate(R.layout.view_waypoint, null);
            addWaypointButton = (TextView) view.findViewById(R.id.tv_add_waypoint);
            startText = (TextView) view.findViewById(R.id.start_text);
            endText = (TextView) view.findViewById(R.id.end_text);
            waypointContainer = (LinearLayout) view.findViewById(R.id.waypoint_container);
            container.addView(view);
            addWaypointButton.setOnClickListener(this);
            startText.setOnClickListener(this);
            endText.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Reloads the estimate with the current parameter fields rather than recomputing
                // the route.
                case R.id.tv_left_bar:
                    setCostTabSelected(true);
                    presenter().loadUrl(NetContract.WEB_COST_ESTIMATE + "?" + presenter().buildParams());
                    break;
                case R.id.tv_right_bar:
                    showValuationRules();
                    break;
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.start_text:
                    getPageStack().startPageForResult(BarWebPage.this, SearchInputPage.class, 11);
                    break;
                case R.id.end_text:
                    // The destination field and the add-waypoint button both need a non-blank
                    // origin first; otherwise a toast asks for it.
                    if (!TextUtils.isEmpty(startText
                            .getText().toString().trim())) {
                        getPageStack().startPageForResult(BarWebPage.this, SearchInputPage.class, 111);
                    } else {
                        MToast.makeTextFromString(getContext(), "请先输入出发地", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.tv_add_waypoint:
                    if (!TextUtils.isEmpty(startText
                            .getText().toString().trim())) {
                        presenter().addWaypoint();
                    } else {
                        MToast.makeTextFromString(getContext(), "请先输入出发地", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

        public void showValuationRules() {
            setCostTabSelected(false);
            presenter().loadUrl(NetContract.WEB_VALUATION_RLUES + "?" + presenter().buildParams());
        }

        /**
         * True selects the estimate tab: route editor and back view visible, right view hidden,
         * title text black at 18dp and right text grey at 15dp. False gives the mirror image.
         */
        public void setCostTabSelected(boolean selected) {
            container.setVisibility(selected ? View.VISIBLE : View.GONE);
            titleText.setTextColor(getResources().getColor(selected ?
                    R.color.color_black : R.color.color_666666));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 18 : 15);
            rightText.setTextColor(getResources().getColor(selected ?
                    R.color.color_666666 : R.color.color_black));
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 15 : 18);
            backView.setVisibility(selected ? View.VISIBLE : View.GONE);
            rightView.setVisibility(selected ? View.GONE : View.VISIBLE);
        }
    }
}
