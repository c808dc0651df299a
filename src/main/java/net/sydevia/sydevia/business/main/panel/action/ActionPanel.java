/*
 * Map action-button panel: onCreate2 shows or hides each button by testing bits against actionMask
 * through hasAction, then asks ActionPresenter to refresh the map overlays. doClick routes taps by
 * view id to analytics, page navigation or presenter calls. ActionHolder looks up the views once
 * and carries the visibility helpers that onCreate2 uses. Event-bus registration spans onStart2 to
 * onDestroy2, and during that time a refresh event takes the same path as the refresh button. The
 * invite badge's dismissed state is shared by all panel instances through a static flag.
 */
package net.sydevia.sydevia.business.main.panel.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 地图操作，操作按钮页面
 */

public class ActionPanel extends BasePanel<ActionPresenter, ActionPanel.ActionHolder> implements ToggleImageButton.OnCheckedChangeListener {

    // bit mask of the action buttons to show
    private int actionMask = 315;
    /**
     * Static, so once a tap on view 2131296909 sets it, showInviteBadge keeps the badge hidden in
     * every later panel instance for the rest of the process.
     */
    private static boolean inviteDismissed = false;

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean restore) {
        // Visibility is applied once from the current actionMask, so setActionMask must be called
        // before this runs. With the default mask 315 (bits 1, 2, 8, 16, 32 and 256), the service,
        // location and refresh buttons show. The refresh button shows because 3 & 315 is 3. Zoom,
        // menu, share and route are hidden, and the invite badge is left untouched.
        getBinding().setViewVisible(getBinding().serviceButton, hasAction(32));
        getBinding().setViewVisible(getBinding().locationButton, hasAction(16));
        getBinding().setViewVisible(getBinding().refreshButton, hasAction(3));
        getBinding().setViewVisible(getBinding().zoomInButton, hasAction(512));
        getBinding().setViewVisible(getBinding().menuButton, hasAction(64));
        getBinding().setViewVisible(getBinding().shareButton, hasAction(4096));
        getBinding().setViewVisible(getBinding().routeButton, hasAction(8192));
        getBinding().showInviteBadge(hasAction(131072));
        // The presenter caches the map helper here, and onLocationClick and the camera callbacks
        // depend on this call having run first.
        getPresenter().onRefresh();
        hasAction(65536);

    }

    /**
     * Both analytics events are sent on every call. Cars are reloaded only when the parent page is
     * a ShowCarPage; on any other page the call only records the tap.
     */
    private void refreshCar() {
        AnalyticsHelper.trackEvent(attachedContext, "btn_refresh");
        UmengConstant.umPoint(getContext(), "M004");
        if (getParentPage() instanceof ShowCarPage) {
            ((ShowCarPage) getParentPage()).refreshCars(true);
        }
    }

    /**
     * Only stores the mask. onCreate2 and ActionPresenter.onRefresh read it, so a change after
     * creation has no effect until those run again.
     */
    public void setActionMask(int mask) {
        actionMask = mask;
    }

    @Override
    public boolean doClick(View view) {
        // Only the service and location cases return true; every other branch, and any unmatched
        // id, ends at return false.
        switch (view.getId()) {
            case R.id.km_action_service:
                MobclickAgent.onEvent(getContext(), UmengConstant.service_count);
                getPresenter().callService();
                return true;
            case R.id.km_action_refresh:
                refreshCar();
                break;
            case R.id.km_action_zoom:
                Bundle bundle = new Bundle();
                bundle.putString("page_from", "showPage");
                getParentPage().getPageStack().openPageForResult(getParentPage(), SearchInputPage.class, 11, bundle, true, null);
                break;
            case R.id.km_action_location:
                AnalyticsHelper.trackEvent(attachedContext, "btn_location");
                locate();
                return true;
            case 2131296783:
                PageNavHelper.openCertificationPage(getActivity(), false);
                break;
            case R.id.cancel_banner_action:
                AnalyticsHelper.trackEvent(attachedContext, "btn_cencel_recommend_take");
                cancelRecommend(false);
                break;
            case 2131296910:
                MToast.makeTextFromString(attachedContext, "新人邀请", 0).show();
                break;
            case 2131298336:
                // TextUtils.isEmpty treats a null token as empty too, so a missing login shows a
                // toast instead of opening the recommend page.
                if (TextUtils.isEmpty(User.get().getAccessToken())) {
                    MToast.makeTextFromString(attachedContext, "您还未登录，请先登录", 0).show();
                } else {
                    PageNavHelper.openRecommendPoint(getActivity(), null);
                }
                break;
            case 2131296909:
                // The static flag is set before hiding, so later showInviteBadge calls in this or
                // any new panel do not bring the badge back.
                inviteDismissed = true;
                getBinding().inviteBadge.setVisibility(View.GONE);
                break;
            case R.id.map_bar_invite_button:
                // Without an access token the user is sent through PageNavigator with code 2091
                // instead of to the invite web page.
                if (UserHelper.hasAccessToken())
                    WebPageUtils.openWebPage(getActivity(), NetContract.WEB_URL_INVIT, "邀请有奖");
                else {
                    PageNavigator.jumpWithData(getActivity(), 2091, "");
                }
                break;
        }
        return false;
    }

    public void cancelRecommend(boolean b) {
    }

    @Override
    public void onStart2() {
        // The guarded registration means repeated onStart2 calls do not register twice, and the
        // subscription stays active through pauses until onDestroy2.
        EventBusHelper.registerIfNotRegistered(this);
    }


    @Override
    public void onPause2() {
        // bus can be null because the holder constructor never assigns it; a dialog that is
        // showing is closed when the panel pauses.
        if (getBinding().bus != null) {
            getBinding().bus.dismissIfShowing();
        }
    }


    @Override
    public void onDestroy2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    /**
     * 事件回调，tag 2064 时刷新车辆。
     *
     * @param event
     */
    @Keep
    public void onEventMainThread(BaseEventMsg event) {
        switch (event.getTag1()) {
            case FNPageConstant.TAG_REFRESH:
                refreshCar();
                break;
        }
    }

    public void locate() {
        getPresenter().onLocationClick();
    }

    public boolean hasAction(int action) {
        // Any overlap counts. With mask 315, hasAction(8) gives 8 & 315 = 8, which is true, while
        // hasAction(4) gives 0, which is false. A multi-bit argument is true if even one of its
        // bits is set.
        return (action & actionMask) > 0;
    }

    @Override
    public ActionPresenter createPresenter() {
        return new ActionPresenter(this);
    }

    @Override
    public ActionHolder createViewHolder(View rootView) {
        return new ActionHolder(rootView);
    }

    public void setLocationVisible(boolean visible) {
        // Null checks let this be called before the holder exists or when the layout has no
        // container; in that case the call does nothing.
        if (getBinding() == null || getBinding().locationContainer == null) return;
        getBinding().locationContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.km_panel_action;
    }

    /**
     * findViewById returns null for ids the layout lacks, so any of these fields can be null,
     * which setViewVisible tolerates.
     */
    public class ActionHolder extends ViewDelegate.ViewHolder {
        View serviceButton;
        View zoomInButton;
        View locationButton;
        View locationContainer;
        View menuButton;
        View searchButton;
        View shareButton;
        View routeButton;
        View loginButton;
        View trafficButton;
        View mapLayerButton;
        View inviteBadge;

        TextView titleText;
        ImageView refreshButton;
        ImageView inviteIcon;

        ConfirmDialog bus;

        public ActionHolder(View rootView) {
            super(rootView);
            serviceButton = rootView.findViewById(R.id.km_action_service);
            zoomInButton = rootView.findViewById(2131296357);
            locationButton = rootView.findViewById(R.id.km_action_location);
            searchButton = rootView.findViewById(R.id.km_action_zoom);
            menuButton = rootView.findViewById(R.id.km_action_menu);
            refreshButton = (ImageView) rootView.findViewById(R.id.km_action_refresh);

            shareButton = rootView.findViewById(R.id.iv_button_shared);
            routeButton = rootView.findViewById(2131296796);
            ImageView rewardTakeView = (ImageView) rootView.findViewById(2131296918);
            trafficButton = rootView.findViewById(R.id.img_bus_action);
            mapLayerButton = rootView.findViewById(R.id.img_layer_action);
            titleText = (TextView) rootView.findViewById(2131298077);
            locationContainer = rootView.findViewById(R.id.km_action_location_container);
            loginButton = rootView.findViewById(2131298336);
            inviteBadge = rootView.findViewById(R.id.map_bar_invite);
            ImageView inviteButton = (ImageView) rootView.findViewById(2131296910);
            inviteIcon = (ImageView) rootView.findViewById(R.id.map_bar_invite_button);
            ViewHelper.setUnderline(titleText);
        }

        public void showInviteBadge(boolean show) {
            // When show is false nothing changes, so a badge that is already visible stays
            // visible.
            if (show) {
                // The badge appears only when the local user's invite power is positive and the
                // badge was not dismissed earlier in the process; the frame animation on the
                // invite icon starts with it.
                if (User.get().getUserInfoLocal().getInvitPower() > 0 && !inviteDismissed) {
                    inviteBadge.setVisibility(View.VISIBLE);
                    ViewHelper.playFrameAnimation(inviteIcon, 2131230820);
                } else {
                    inviteBadge.setVisibility(View.GONE);
                }
            }
        }

        public void setViewVisible(View view, boolean isShow) {
            if (view == null) return;
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

        }
    }
}
