/*
 * Entry page for a peccancy record that has not been handled yet. It offers two routes: authorized
 * handling opens `PayPeccancyPage` with `openPageFrom`, and self handling opens `HandlerSelfPage`
 * with `openPage`. A third control links to the city-specific rules web page. The presenter fills
 * the five detail texts from the record stored in `User`.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handlerpeccancy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize.PayPeccancyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.handlerself.HandlerSelfPage;

public class HandlerPeccancyPage extends CommonBasePage<HandlerPeccancyPresenter, HandlerPeccancyPage.HandlerPeccancyViewHolder> {
    @Override
    public HandlerPeccancyPresenter createPresenter() {
        return new HandlerPeccancyPresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // The detail is fetched only when `isFirstCreate` is false. On first creation the five
        // texts keep whatever the layout holds.
        if(!isFirstCreate) {
            getPresenter2().loadPeccancyDetail();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_handler_peccancy;
    }

    @Override
    public HandlerPeccancyViewHolder createViewHolder(View rootView) {
        return new HandlerPeccancyViewHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_handler_peccancy_auth_handle:
                UmengConstant.umPoint(getContext(), "A151b");
                // Opened with this page passed as the origin, unlike the self-handling route
                // below.
                getPageStack().openPageFrom(this, PayPeccancyPage.class);
                break;
            case R.id.ll_page_handler_peccancy_self_handle:
                UmengConstant.umPoint(getContext(), "A151a");
                getPageStack().openPage(HandlerSelfPage.class);
                break;
            // This is the same id and the same URL building as the rules link in
            // `HandleringPeccancyPage`, so it appends the checked city's name as `?city=` and
            // needs a checked city to be set.
            case R.id.tv_page_handlering_peccancy_illegal_rules:
                UmengConstant.umPoint(getContext(), "A151c");
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_ILLEGAL + "?city=" + User.get().getCheckedCity().getName(), "违章处理攻略");
                break;
        }
        return false;
    }

    @Override
    protected void initTitleBar(FNTitleBar fnTitleBar) {
        fnTitleBar.setTitle(getResources().getString(R.string.person_peccancy));
        fnTitleBar.addDefaultBackButton(this);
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

    /**
     * The ids here use the `tv_page_handlering_peccancy_` prefix, so `page_handler_peccancy` must
     * define them or the lookups return null and the presenter's `setText` calls fail.
     */
    class HandlerPeccancyViewHolder extends ViewDelegate.ViewHolder {
        TextView carPlateText;
        TextView addressText;
        TextView contentText;
        TextView scoreText;
        TextView illegalTimeText;

        public HandlerPeccancyViewHolder(View rootView) {
            super(rootView);
            this.carPlateText = rootView.findViewById(R.id.tv_page_handlering_peccancy_car_plate);
            this.addressText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_address);
            this.contentText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_content);
            this.illegalTimeText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_time);
            this.scoreText = rootView.findViewById(R.id.tv_page_handlering_peccancy_score);
        }
    }
}
