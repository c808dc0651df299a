/*
 * Full-screen page without a title bar that lets the user share a red-packet coupon for the
 * current order or close it. Both share buttons go to ShareCouponPresenter.shareRedPacket. The
 * holder keeps no view references, and clicks arrive through doClick.
 */
package net.sydevia.sydevia.business.main.page.sharecoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class ShareCouponPage extends CommonBasePage<ShareCouponPresenter,
        ShareCouponPage.ShareCouponHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public ShareCouponPresenter createPresenter() {
        return new ShareCouponPresenter(this);
    }

    @Override
    public ShareCouponHolder createViewHolder(View rootView) {
        return new ShareCouponHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reload) {
        // There is no reload check here, so the window background is set every time the page is
        // created, reloads included.
        this.getActivity().getWindow().setBackgroundDrawableResource(R.color.share_coupon_bg);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // Shares without an analytics event, unlike the coupon button below it.
            case R.id.share_btn:
                presenter().shareRedPacket();
                break;
            case R.id.share_coupon_btn:
                AnalyticsHelper.trackEvent(attachedContext, "btn_send_redPacket");
                presenter().shareRedPacket();
                break;
            case R.id.close_iv:
                AnalyticsHelper.trackEvent(attachedContext, "btn_close_redPacket");
                // Finishes the whole host activity instead of closing just this page through the
                // page stack.
                this.getActivity().finish();
                break;
        }
        return false;
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_share_coupon;
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    public class ShareCouponHolder extends ViewDelegate.ViewHolder {

        public ShareCouponHolder(View rootView) {
            super(rootView);
        }
    }
}
