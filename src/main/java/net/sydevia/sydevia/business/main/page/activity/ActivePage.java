/*
 * Web page for choosing a coupon, titled from a string resource. It creates an ActivePresenter to
 * drive the web content. The presenter is registered on the default EventBus when the page starts,
 * unless it is already registered, and unregistered when the page is destroyed. The presenter's
 * onEventMainThread therefore receives HtmlResponse events only while the page is alive. The pause
 * and activity-result hooks do nothing here.
 */
package net.sydevia.sydevia.business.main.page.activity;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.core.WebBasePage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;

public class ActivePage extends WebBasePage<ActivePresenter, WebBasePage.ViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getResources().getString(R.string.page_title_youhuiquan));
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public ActivePresenter createPresenter() {
        return new ActivePresenter(this);
    }

    @Override
    public WebBasePage<ActivePresenter, WebBasePage.ViewHolder>.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onStart2() {
        // The register-if-absent check keeps a second start from registering the presenter twice.
        EventBusHelper.registerIfNotRegistered(getPresenter2());
    }

    @Override
    public void onDestroy2() {
        EventBus.getDefault().unregister(getPresenter2());
    }
}
