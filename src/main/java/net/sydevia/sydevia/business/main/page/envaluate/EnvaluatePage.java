/*
 * Fare-estimate page where the user sets a start point, destination, waypoints, car type and times
 * before asking the presenter for an estimate. Clicks either run presenter actions (time pickers,
 * submit) or open a search or car-type page for a result. onPageResult dispatches on the request
 * code (11 start, 111 destination, 112 waypoint, 116 car type) to store the chosen point and
 * update the matching text. The chosen start is also written to User as the use-car location.
 * showTimePicker builds the bottom time dialog, and its result goes back through a caller-supplied
 * listener.
 */
package net.sydevia.sydevia.business.main.page.envaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.common.widget.RouteView;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MTimePicker;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class EnvaluatePage
        extends CommonBasePage<EnvaluatePresenter, EnvaluatePage.EvaluateViewHolder> {
    /**
     * Start coordinates from the last request-11 result; this is null if that result carried no
     * point.
     */
    LatLonPoint startPoint;
    LatLonPoint destinationPoint;
    /**
     * Current time-picker dialog, kept so that opening a new picker first dismisses the previous
     * one.
     */
    ConfirmDialog loadingDialog;

    /**
     * Waypoint rows keyed by the int sent back as "search_return_code". A request-112 result only
     * updates the row stored under that key.
     */
    SparseArray<RouteView> routeViews = new SparseArray<>();

    @Override
    public EnvaluatePresenter createPresenter() {
        return new EnvaluatePresenter(this);
    }

    @Override
    public EvaluateViewHolder createViewHolder(View rootView) {
        return new EvaluateViewHolder(rootView);
    }


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("估算费用");
        titleBar.addDefaultBackButton(this);
        // The right button opens the fare-rules web page from NetContract through WebPageUtils.
        titleBar.addRightButton("计费规则", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                WebPageUtils.openWebPageWithCity(EnvaluatePage.this.getPresenter().getPage(),
                        NetContract.WEB_URL_HELP_COUNT_MONEY, "费用说明");
            }
        });
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_evaluate;
    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onPageDestroy() {

    }

    /**
     * Opens a bottom time picker limited to mintime..maxtime. Either bound being 0 is treated as
     * unset and nothing is shown, so callers must pass both. On tap, timeTitle is stored in User
     * as the picker title, and then the picked time is sent to io as milliseconds plus formatted
     * text.
     */
    void showTimePicker(long mintime, long maxtime, String timeTitle, User.CallResultListener io) {
        if (mintime == 0 || maxtime == 0) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
        loadingDialog = new ConfirmDialog(getContext(), R.layout.dialog_time_picker);
        loadingDialog.setCanceledOnTouchOutside(true);
        Window window = loadingDialog.getWindow();
        // Zero decor padding plus full width and bottom gravity make the dialog span the screen at
        // its bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.my_dialog_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView title = loadingDialog.findViewById(R.id.textTitle);
        // The title view only becomes visible for a non-empty title; otherwise it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(timeTitle)) {
            title.setText(timeTitle);
            title.setVisibility(View.VISIBLE);
        }
        MTimePicker timePicker = loadingDialog.findViewById(R.id.timePicker);
        timePicker.setTitleVisible(false);
        timePicker.setMinTime(mintime);
        timePicker.setMaxTime(maxtime);
        loadingDialog.bindConfirmDismiss();
        // This listener, not the confirm binding above, is where the chosen time is delivered and
        // the dialog closed.
        loadingDialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                String chooseTime = timePicker.getFormatTime();
                long time = timePicker.getTimeInMills();
                User.get().setPickerTitle(timeTitle);
                io.onResult(time, chooseTime);
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
    }


    @Override
    public void onPageCreate(@Nullable Bundle state, boolean restored) {
        // Records an Umeng analytics event for opening the page before the presenter initialises
        // car and location.
        MobclickAgent.onEvent(getContext(), UmengConstant.envaluatePage);
        getPresenter().initCarAndLocation();
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Car-type result from the page opened with code 116. Only the display is refreshed,
            // using the car stored in User.
            case 116:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    getViewHolder().refreshCarBrand();
                }
                break;
            case 11: //出发地
                // Start point: the coordinates are kept in startPoint, converted from the search
                // LatLonPoint to a map LatLng and saved in User with the name, and the name is
                // shown in the start field. A missing point leaves startPoint null and skips these
                // updates.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                    startPoint = data.getParcelableExtra("destination_latlng");

                    if (data.getParcelableExtra("destination_latlng") != null) {
                        String startLocation = data.getStringExtra("destination_name");
                        LatLng latLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                        User.get().setUseCarLocation(startLocation, latLng);
                        getViewHolder().startText.setText(startLocation);
                    }
                }
                break;
            case 111: //目的地
                // Destination: only the field and the destination text change; User is not updated
                // here.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {

                    destinationPoint = data.getParcelableExtra("destination_latlng");

                    if (destinationPoint != null) {
                        String startLocation = data.getStringExtra("destination_name");

                        getViewHolder().destinationText.setText(startLocation);
                    }
                }
                break;
            case 112: //途经点
                // Waypoint: the row is chosen by "search_return_code" (default 0). Its text is set
                // to the name in dark text colour, and its coordinates are stored as a LatLng. If
                // no row is stored under that key, the result is dropped.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {


                    LatLonPoint jourlatlonpoint = data.getParcelableExtra("destination_latlng");
                    if (jourlatlonpoint != null) {
                        if (routeViews.get(data.getIntExtra("search_return_code", 0)) != null) {

                            String startLocation = data.getStringExtra("destination_name");
                            routeViews.get(data.getIntExtra("search_return_code", 0)).getRouteText().
                                    setText(startLocation);
                            routeViews.get(data.getIntExtra("search_return_code", 0)).getRouteText().
                                    setTextColor(getResources().getColor(R.color.text_black_65));
                            routeViews.get(data.getIntExtra("search_return_code", 0))
                                    .setLatLng(new LatLng(jourlatlonpoint.getLatitude(), jourlatlonpoint.getLongitude()));
                        }
                    }
                }
                break;
        }

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_car_type:
                Bundle bundle = new Bundle();
                bundle.putString("form_page", "EnvaluatePage");
                // Request code 116 is what onPageResult matches to refresh the car brand. The
                // bundle names this page as the caller under "form_page".
                getPageSwitcher().openPageForResultWithBundle(this, CarsTypePage.class, 116, bundle, true, null);
                break;
            case R.id.cancel_text_view:
                getPresenter().showEndTimePicker();
                break;
            case R.id.btn_estimate_start:
                getPresenter().submit();
                break;
            case R.id.tv_time:
                getPresenter().showStartTimePicker(true);
                break;
            case R.id.start_text_view:
                getPageSwitcher().openPageForResult(this, SearchInputPage.class, 11);
                break;
            case R.id.text_view:
                // The destination search opens only once a non-blank start is shown; otherwise a
                // toast asks for the start first.
                if (TextUtils.isEmpty(getViewHolder().startText.getText().toString().trim())) {
                    MToast.makeText(getContext(), "请先输入起点", Toast.LENGTH_SHORT).show();
                } else {
                    getPageSwitcher().openPageForResult(this, SearchInputPage.class, 111);
                }
                break;
            case R.id.tv_reevaluate:
                // Re-estimating has the same non-blank start requirement, unlike
                // btn_estimate_start, which submits straight away.
                if (TextUtils.isEmpty(getViewHolder().startText.getText().toString().trim())) {
                    MToast.makeText(getContext(), "请先输入起点", Toast.LENGTH_SHORT).show();
                } else {
                    getPresenter().submit();
                }
                break;

        }
        return false;
    }

    /**
     * Binds the estimate page's views; btnEstimateStart is only looked up locally and not kept.
     */
    class EvaluateViewHolder extends ViewDelegate.ViewHolder {
        TextView startText;
        TextView destinationText, headerText;
        TextView timeText;
        TextView cancelText;
        TextView carTypeText;
        TextView feeText;
        TextView hintText;
        LinearLayout routeContainer;

        public EvaluateViewHolder(View rootView) {
            super(rootView);
            Button btnEstimateStart = rootView.findViewById(R.id.btn_estimate_start);
            headerText = rootView.findViewById(R.id.tv_estimate_header);
            startText = rootView.findViewById(R.id.start_text_view);
            destinationText = rootView.findViewById(R.id.text_view);
            timeText = rootView.findViewById(R.id.tv_time);
            cancelText = rootView.findViewById(R.id.cancel_text_view);
            carTypeText = rootView.findViewById(R.id.iv_add_car_type);
            feeText = rootView.findViewById(R.id.tv_estimate_fee);
            hintText = rootView.findViewById(R.id.tv_estimate_hint);
            routeContainer = rootView.findViewById(R.id.route_container);
        }

        /**
         * Shows the brand of the car currently chosen in User. With none chosen, the text is left
         * as it was.
         */
        public void refreshCarBrand() {

            if (User.get().getCheckedCarInfoBean() != null)
                EnvaluatePage.this.getViewHolder().carTypeText.setText(User.get().getCheckedCarInfoBean().getCar_brand());
        }


    }
}
