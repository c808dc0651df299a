/*
 * Shows one car of a car change in a mode chosen by the hasChangeCar argument. In detail mode it
 * shows the car picked on ChangeCarPage, and the action button has the presenter load change
 * reasons. In status mode the title, status label and hint reflect the timeOut and status-text
 * arguments, and the action button either closes the page or asks to confirm cancelling. On a
 * fresh create the car is bound, then the presenter loads order details for bindDetail. In status
 * mode binding dismisses the floating view and pausing shows it.
 */
package net.sydevia.sydevia.business.main.page.usecar.change_car_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.ChangeDetailBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.floatingView.FloatViewManager;

public class ChangeDetailPage extends CommonBasePage<ChangeDetailPresenter, ChangeDetailPage.ChangeDetailViewHolder> {

    /**
     * True while a change is in progress; it picks the mode in bindCarInfo and doClick and decides
     * whether onPause2 shows the floating view.
     */
    private boolean hasChangeCar = false;
    /**
     * Null when no "data" argument was passed; bindCarInfo then skips the car views and the locate
     * button shows a toast instead.
     */
    public OrderDetail.CarInfo carInfo;
    private boolean timeOut;
    /**
     * Read from the argument key "stringText"; when non-empty it replaces the status label text
     * and makes the action button close the page.
     */
    private String statusText;
    /**
     * Stored in initTitleBar so bindCarInfo can change the title in status mode.
     */
    private FNTitleBar titleBar;

    private void closeAndFinish() {
        // Cleared before finishing so onPause2, which shows the floating view only while
        // hasChangeCar is true, does not show it as the page goes away.
        hasChangeCar = false;
        getActivity().finish();
        FloatViewManager.getInstance().dismiss();
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitle("更换详情");
        titleBar.addRightImageButton(R.drawable.service_cs_icon, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.trackButtonClick();
                ServiceProblemHelper.loadProblems(attachedContext, 1, "2890681");
            }
        });
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public ChangeDetailPresenter createPresenter() {
        return new ChangeDetailPresenter(this);
    }

    @Override
    public ChangeDetailViewHolder createViewHolder(View rootView) {
        return new ChangeDetailViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestore) {
        if (!isRestore) {
            // Without arguments every flag stays false and carInfo stays null, so the page opens
            // in detail mode with no car shown.
            if (getArguments() != null) {
                hasChangeCar = getArguments().getBoolean("hasChangeCar");
                timeOut = getArguments().getBoolean("timeOut");
                statusText = getArguments().getString("stringText");
                carInfo = getArguments().getParcelable("data");
            }
            // Binds from the fields just read, before the order details arrive through
            // loadOrderInfo.
            getBinding().bindCarInfo();
            getPagePresenter().loadOrderInfo();
        }
        // Runs on restore too, using whatever hasChangeCar holds at that point.
        AnalyticsHelper.defaultButtonName = hasChangeCar ? "更换车辆(换车状态)" : "更换车辆(更换详情)";
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_action:
                // A timeout or a non-empty status text closes the page, matching bindCarInfo,
                // which gives the button the back label in those cases; otherwise the presenter
                // asks before cancelling the change.
                if (hasChangeCar) {
                    if (timeOut) {
                        closeAndFinish();
                    } else  if (!TextUtils.isEmpty(statusText)){
                        closeAndFinish();
                    } else {
                        getPagePresenter().showCancelConfirm();
                    }
                } else {
                    // In detail mode the same button starts the change by loading reasons through
                    // the presenter.
                    getPagePresenter().loadReasons();
                }
                break;

            case R.id.locate_button:
                if (carInfo != null) {
                    // Offers navigation from the user's latest location to the car's location.
                    NavigationAppLauncher.showNavigationChooser(attachedContext, User.get().getLatestLatlng(), "我的位置",
                            carInfo.getLatlng(), "车的位置", 2);
                } else {
                    MToast.makeTextFromString(attachedContext, "未取到车辆信息", 0).show();
                }
                break;

        }

        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {
        // Shown only while a change is in progress; the second value is 365 dp converted to pixels
        // for the screen density.
        if (hasChangeCar) {
            OrderApiHelper.showChangeCarFloat(0, DensityUtil.dpToPx(attachedContext, 365.0F));
        }
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_change_detail;
    }

    public class ChangeDetailViewHolder extends ViewDelegate.ViewHolder {

        private TextView useDayText;

        private TextView getCarTypeText;

        private TextView createTimeText;

        private TextView useCarTimeText;

        private TextView safeIndemnifyText;

        private TextView returnCarTimeText;

        private TextView statusLabel;

        private TextView statusHintText;

        private TextView statusTag;

        private LinearLayout infoLayout;

        private ImageView carImage;

        private TextView brandText;

        private TextView plateText;

        private TextView mileageText;

        private TextView addressText;

        private TextView locateButton;

        private TextView actionButton;

        public ChangeDetailViewHolder(View rootView) {
            super(rootView);
            carImage = rootView.findViewById(R.id.car_pic);
            brandText = rootView.findViewById(R.id.car_name);
            plateText = rootView.findViewById(R.id.car_number);
            mileageText = rootView.findViewById(R.id.endurance);
            addressText = rootView.findViewById(R.id.address);
            infoLayout = rootView.findViewById(R.id.tag);
            useDayText = rootView.findViewById(R.id.use_day);
            getCarTypeText = rootView.findViewById(R.id.get_car_type);
            createTimeText = rootView.findViewById(R.id.create_time);
            useCarTimeText = rootView.findViewById(R.id.use_car_time);
            safeIndemnifyText = rootView.findViewById(R.id.safe_indemnify);
            returnCarTimeText = rootView.findViewById(R.id.return_car_time);
            statusHintText = rootView.findViewById(R.id.tv_status_hint);
            statusLabel = rootView.findViewById(R.id.status_txt);
            locateButton = rootView.findViewById(R.id.locate_button);
            actionButton = rootView.findViewById(R.id.tv_change_action);
            statusTag = rootView.findViewById(R.id.status_tag);
        }

        private void bindCarInfo() {
            // Only status mode retitles the page and shows the status views; in detail mode these
            // views keep their layout state.
            if (hasChangeCar) {
                statusTag.setVisibility(View.VISIBLE);
                titleBar.setTitle("换车状态");
                statusLabel.setVisibility(View.VISIBLE);
                // A timed-out change gets the timeout label, hint and tag styling; only a change
                // that has not timed out makes the locate button visible and hides the hint.
                if (timeOut) {
                    statusLabel.setText("当前状态：已超时");
                    statusLabel.setTextColor(getResources().getColor(R.color.color_171f2e));
                    statusLabel.setBackgroundResource(R.drawable.timeout_car_tag_bg);
                    statusHintText.setText("未在规定时间内解锁车辆，换车已超时，如需换车请联系客服");
                    statusTag.setBackgroundResource(R.drawable.help_time_bg);
                    statusTag.setTextColor(getResources().getColor(R.color.color_171f2e));
                } else {
                    locateButton.setVisibility(View.VISIBLE);
                    statusHintText.setVisibility(View.GONE);
                }
                // Set from timeOut first, then overridden below when a status text exists, so a
                // non-empty statusText always gives the back label and replaces the timeout label
                // text too.
                actionButton.setText(timeOut ? "返回" : "取消换车");
                if (!TextUtils.isEmpty(statusText)) {
                    statusLabel.setText("当前状态：" + statusText);
                    actionButton.setText("返回");
                }
                // Hides the floating view while this page is in front; onPause2 shows it again
                // when the page is left with a change in progress.
                FloatViewManager.getInstance().dismiss();
            }
            // The car views are filled in both modes; with no car they keep their layout defaults.
            if (carInfo != null) {
                addressText.setText("位置：" + carInfo.getAddress() + " 距我" + StringFormatUtils.formatDistance(carInfo.getDistance()));
                brandText.setText(carInfo.getCar_brand());
                plateText.setText(carInfo.getCar_plate());
                mileageText.setText("续航" + StringFormatUtils.formatFloat(carInfo.getRemile()) + "km");
                CarOrderHelper.showTags(infoLayout, carInfo.getInfo());
                ImageLoaderHelper.loadImage(attachedContext, carImage, carInfo.getCar_image());
            }

        }

        public void bindDetail(ChangeDetailBean changeDetailBean) {
            // A null bean leaves the order fields as they are rather than clearing them.
            if (changeDetailBean != null) {
                getCarTypeText.setText(changeDetailBean.getGet_car_type());
                useCarTimeText.setText(changeDetailBean.getUse_car_time());
                returnCarTimeText.setText(changeDetailBean.getReturn_car_time());
                createTimeText.setText(changeDetailBean.getOrder_create_time());
                safeIndemnifyText.setText(changeDetailBean.getSafe_indemnify());
                useDayText.setText(changeDetailBean.getUse_day());
            }
        }
    }
}
