/*
 * Shows an order's car search mode, an optional store row and the first address photo, all read
 * from an OrderDetail. setOrderDetail must run before onCreate2, because onCreate2 calls
 * showCarInfo only on a fresh (non-persistent) creation and showCarInfo does nothing while the
 * order is unset. Taps on the store row or the car photo go through doClick, which uses the same
 * order to pick the next page. WaitTopHolder supplies the bound views that showCarInfo toggles.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.waitTop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

public class WaitTopPanel extends BasePanel<WaitTopPresenter, WaitTopPanel.WaitTopHolder> {
    /**
     * Order whose car info drives both the rendered views and the tap handling; assigned only
     * through setOrderDetail.
     */
    private OrderDetail orderDetail;
    @Override
    public int getLayoutId() {
        return R.layout.panel_wait_top;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean persistentState) {
        // The views are filled only when the panel is not being rebuilt from persistent state.
        if (!persistentState) {
            showCarInfo();
        }
    }

    @Override
    public boolean doClick(View view) {
        // The store row and the car photo share one handler and fire the same analytics event
        // before deciding where to go.
        switch (view.getId()) {
            case R.id.ll_store_layout:
            case R.id.img_car_image:
                AnalyticsHelper.trackEvent(attachedContext, "btn_store_detail_selfTake");
                // A non-empty store id wins over the photos: with store id "S1" the store detail
                // page opens even if photos exist. With no store id but photos [a, b], only a is
                // enlarged. With neither, nothing opens.
                if (orderDetail.getCar_info() != null) {
                    if (!TextUtils.isEmpty(orderDetail.getCar_info().getStore_id())) {
                        //点车店详情
                        UmengConstant.umPoint(getContext(), "G303");
                        PageNavigator.openStationDetail(getActivity(), orderDetail.getCar_info().getStore_id());
                    } else if (orderDetail.getCar_info().getAddress_img() != null && orderDetail.getCar_info().getAddress_img().size() > 0) {
                        PageNavigator.showEnlargeWithLicense(getActivity(), orderDetail.getCar_info().getAddress_img().get(0));
                    }
                }
                break;
        }
        // Returns false for every view, including the two handled above.
        return false;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Only hides views, never re-shows them. Calling it again with richer data will not bring back
     * a store row or address card hidden on an earlier call.
     */
    public void showCarInfo() {
        if (orderDetail != null) {
            getBinding().infoLayout.setVisibility(View.VISIBLE);
            orderDetail.getCar_info();
            if (orderDetail.getCar_info() != null) {
                getBinding().carNumberView.setText(StatusTexts.getSearchModeText(orderDetail.getCar_info().getFind_car()));
                // TextUtils.isEmpty treats both null and "" as empty, so either value hides the
                // store row.
                if (TextUtils.isEmpty(orderDetail.getCar_info().getStore_id())) {
                    getBinding().storeLayout.setVisibility(View.GONE);
                }

                // Only the first photo is loaded; a null or empty list hides the whole address
                // card instead.
                if (orderDetail.getCar_info().getAddress_img() != null && orderDetail.getCar_info().getAddress_img().size() > 0) {
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getBinding().carImage, orderDetail.getCar_info().getAddress_img().get(0));
                } else {
                    getBinding().addressCard.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public WaitTopPresenter createPresenter() {
        return new WaitTopPresenter(this);
    }

    @Override
    public WaitTopHolder createViewHolder(View view) {
        return new WaitTopHolder(view);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Holds the five views that showCarInfo reads and toggles, looked up by id from the panel's
     * inflated layout.
     */
    public class WaitTopHolder extends ViewDelegate.ViewHolder {
        private TextView carNumberView;
        private ImageView carImage;
        private LinearLayout storeLayout;
        private LinearLayout infoLayout;
        private CardView addressCard;

        public WaitTopHolder(View rootView) {
            super(rootView);
            carNumberView = (TextView) rootView.findViewById(R.id.tv_car_number);
            carImage = rootView.findViewById(R.id.img_car_image);
            infoLayout = rootView.findViewById(R.id.ll_info_layout);
            storeLayout = rootView.findViewById(R.id.ll_store_layout);
            addressCard = rootView.findViewById(R.id.card_address_card);
        }

    }
}
