/*
 * Generic web screen opened with a URL and an optional title in its arguments; its title bar is
 * set up from those arguments and later updated from event-bus messages. initTitleBar sets the
 * title and adds a rule button for one specific title. It switches to a locked, red-themed mode
 * when the URL equals WEB_VIRUS_ASK. While registered on the bus, onEventMainThread adds a share
 * button once share data arrives, replaces the title with one supplied by the page, hides the
 * right image button, or opens the cost-estimate route page. Sharing itself is delegated to
 * CommonWebPresenter.
 */
package net.sydevia.sydevia.business.common.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.core.WebBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.ShareInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CommonWebPage extends WebBasePage<CommonWebPresenter, CommonWebPage.WebPageHolder> {
    /**
     * Assigned only in initTitleBar, and only when the page has arguments.
     */
    private FNTitleBar titleBar;
    /**
     * Latest share data received from the bus. The share button reads this field at click time, so
     * a later event changes what gets shared.
     */
    private ShareInfoBean shareInfo;
    /**
     * False only for the WEB_VIRUS_ASK URL; onBackPressed returns its negation.
     */
    private boolean canGoBack = true;
    /**
     * Set together with canGoBack. It makes later title updates apply the red background again.
     */
    private boolean virusMode = false;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        Bundle bundle = getArguments();
        // Registered here and again in onStart2, and unregistered in onPause2, so bus events arrive
        // after title-bar setup while the page is shown.
        EventBusHelper.registerIfNotRegistered(this);
        if (bundle != null) {
            this.titleBar = titleBar;
            final String title = bundle.getString("web_title");
            if (title != null) {
                titleBar.setTitle(title);
                // Only this exact title gets an extra right button, which opens the send-rule page
                // for the currently selected city.
                if (title.equals("用车指南")) {
                    titleBar.addRightButton(getContext().getResources().getString(R.string.my_sen_rule_button_content), new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            AnalyticsHelper.
                                    trackEvent(getContext(), "btn_send_rule");
                            // The city name becomes the first query parameter, e.g. the rule URL
                            // followed by "?city=" and the name.
                            String sendRuleUrl = NetContract.WEB_URL_SEND_RULE + "?city=" + User.get().getCheckedCity().getName();
                            WebPageUtils.openWebPageWithCity(CommonWebPage.this, sendRuleUrl, getContext().getResources().getString(R.string.my_sen_rule_button_content));
                        }
                    });
                }
            }
            String webUrl = bundle.getString("web_url");
            // The URL must match the constant exactly. In this mode the back button is hidden,
            // back presses return true, and both the title bar and the status bar take the red
            // drawable.
            if (NetContract.WEB_VIRUS_ASK.equals(webUrl)) {
                canGoBack = false;
                if (titleBar.getBackButton() != null) {
                    titleBar.getBackButton().setVisibility(View.GONE);
                }
                virusMode = true;
                titleBar.getTitleTextView().setTextColor(getContext().getResources().getColor(R.color.color_white));
                StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.color_F11600);
                titleBar.setBackgroundResource(R.drawable.color_F11600);
            }
        }
    }

    @Override
    public CommonWebPresenter createPresenter() {
        return new CommonWebPresenter(this);
    }

    @Override
    public WebPageHolder createViewHolder(View rootView) {
        return new WebPageHolder(rootView);
    }

    @Override
    public void onStart2() {
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onActivityResult2(int reqCode, int retCode, Intent data) {

    }

    @Override
    public void onPause2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroy2() {

    }

    /**
     * True only on the WEB_VIRUS_ASK page, because canGoBack is false only there.
     */
    @Override
    public boolean onBackPressed() {
        return !canGoBack;
    }

    @Keep
    public void onEventMainThread(BaseEventMsg baseEvent) {
        if (baseEvent == null) {
            return;
        }
        // The click shares the latest shareInfo with the URL that the presenter reads from the
        // page arguments.
        if (baseEvent.getTag1() == FNPageConstant.TAG_GET_SHARE_OK) {
            shareInfo = (ShareInfoBean) baseEvent.getData();
            titleBar.addRightImageButton(R.drawable.ic_share, new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    UmengConstant.umPoint(getContext(), "A122c");
                    presenter().share(shareInfo, presenter().getUrl());
                }
            });
        } else if (baseEvent.getTag1() == FNPageConstant.TAG_GET_TITLE_OK) {
            // Empty titles and titles of 15 or more characters are ignored. For example, a
            // 14-character title is shown, while a 15-character one leaves the current title in
            // place.
            if (TextUtils.isEmpty(baseEvent.getTag2())||(int)baseEvent.getTag2().length()>=15) {
                return;
            }
            titleBar.setTitle(baseEvent.getTag2());
            // In virus mode the red background is set again after each title change.
            if (virusMode) {
                titleBar.setBackgroundResource(R.drawable.color_F11600);
            }
        } else if (baseEvent.getTag1() == FNPageConstant.TAG_INIT_WEB_PAGE) {
            titleBar.setRightImageButtonVisible(false);
        } else if (baseEvent.getTag1() == FNPageConstant.TAG_COST_ESTIMATE) {
            UmengConstant.umPoint(getContext(), "A030");
            // Opens the cost-estimate route page with empty strings and 0 for the other route
            // arguments, plus the checked city's coordinates formatted as a location string.
            PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_COST_ESTIMATE, "", "", "", "", 0, User.get().getStandardLocationString(User.get().getCheckedCity().getLatLng()), "");
        }
    }

    public class WebPageHolder extends ViewHolder {

        public WebPageHolder(View rootView) {
            super(rootView);
        }
    }
}
