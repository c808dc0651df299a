/*
 * Shows the order-complete screen after a payment and passes its button clicks to
 * PaySuccessPresenter, recording analytics events for each one. On first creation with no
 * arguments, it opens ShareCouponPage and records that in a flag, which can later force the
 * red-packet image to show. The holder otherwise sets that image's visibility from the checked
 * city's hongbao_status. A back press returns true and does nothing else.
 */
package net.sydevia.sydevia.business.main.page.paysuccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.sharecoupon.ShareCouponPage;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.widget.MoveImage;

public class PaySuccessPage extends CommonBasePage<PaySuccessPresenter, PaySuccessPage.PaySuccessHolder> {
    /**
     * Set to true only when this page opens ShareCouponPage; showHongbao reads it.
     */
    private boolean shareCouponShown=false;
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("完成订单");

    }


    @Override
    public PaySuccessPresenter createPresenter() {
        return new PaySuccessPresenter(this);
    }

    @Override
    public PaySuccessHolder createViewHolder(View rootView) {
        return new PaySuccessHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreated) {
        // A recreated page skips this block, so the share coupon page is not opened a second time
        // and the image visibility is left as it is.
        if(!isRecreated) {
            // A page opened without an argument bundle takes the share-coupon path.
            if (getArguments()==null){
                //分享券
               shareCouponShown=true;
                PageNavigator.openNormal(getActivity(), ShareCouponPage.class);
            }
            // May override the city-based visibility set in the holder, but only to make the image
            // visible, and only after the share coupon page was opened.
            getBinding().showHongbao();
        }
    }


    @Override
    public boolean doClick(View v) {
        // Every case records an analytics event; every case except tv_finish also records an Umeng
        // point before passing the click to the presenter.
        switch (v.getId()) {
            case R.id.tv_complete_order://分享
                AnalyticsHelper.trackEvent(attachedContext, "btn_send_redPacket_complate_order");
                UmengConstant.umPoint(getContext(), "A409");
                getPagePresenter().shareRedPacket();
                break;
            case R.id.tv_share://分享
                AnalyticsHelper.trackEvent(attachedContext, "btn_share_complate_order");
                UmengConstant.umPoint(getContext(), "A410");
                getPagePresenter().shareOrder();
                break;
            case R.id.tv_fankui://反馈
                AnalyticsHelper.trackEvent(attachedContext, "btn_opinion");
                UmengConstant.umPoint(getContext(), "A411");
                getPagePresenter().openFeedback();
                break;
            case R.id.tv_see_check_order://订单详情
                AnalyticsHelper.trackEvent(attachedContext, "btn_lock_order_detail");
                UmengConstant.umPoint(getContext(), "A412");
                getPagePresenter().openOrderInfo();
                break;
            case R.id.tv_finish://完成
                AnalyticsHelper.trackEvent(attachedContext, "btn_complate");
                // The page is popped from the stack before the order is reset and the app returns
                // home.
                getPageStack().popPage();
                getPagePresenter().finishToMain();
                break;
        }
        // Returns false for every view id, handled or not.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_pay_success;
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
        // Returns true without popping the page or calling the presenter.
        return true;
    }

    /**
     * Inner class so that showHongbao can read the page's shareCouponShown flag.
     */
    public class PaySuccessHolder extends ViewDelegate.ViewHolder {
        private MoveImage hongbaoImage;

        public PaySuccessHolder(View rootView) {
            super(rootView);
            // The same id is routed to shareRedPacket in doClick.
            hongbaoImage = (MoveImage)rootView.findViewById(R.id.tv_complete_order);
            // The image is hidden only when the checked city is found, has city info and a
            // hongbao_status of 0. Any missing city data, or a status such as 1, leaves it
            // visible.
            City city = CityRepository.getInstance().getCity(User.get().getCheckedCity().getName());
            if (city != null) {
                if (city.getCityInfo() != null) {
                    if (city.getCityInfo().getHongbao_status() == 0) {
                        hongbaoImage.setVisibility(View.GONE);
                    } else {
                        hongbaoImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    hongbaoImage.setVisibility(View.VISIBLE);
                }
            } else {
                hongbaoImage.setVisibility(View.VISIBLE);
            }
        }

        public void showHongbao() {
            if (shareCouponShown) {
                hongbaoImage.setVisibility(View.VISIBLE);

            }
        }
    }


}
