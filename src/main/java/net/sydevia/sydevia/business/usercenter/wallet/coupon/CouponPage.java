/*
 * Shows the coupon list in a web page. The title bar adds a rules button that records an analytics
 * event and opens a city-aware rules page, and it attaches a window height adjuster to the
 * activity. The presenter is registered on EventBus in onStart2 and unregistered in onDestroy2, so
 * it can receive HtmlResponse events from the web content only while the page is alive.
 */
package net.sydevia.sydevia.business.usercenter.wallet.coupon;

import android.content.Intent;
import android.view.View;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.common.web.core.WebBasePage;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.WindowHeightAdjuster;

public class CouponPage extends WebBasePage<CouponPresenter, WebBasePage.ViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar title) {
        // Calling super first keeps the base web page's title setup before this page overrides the
        // title and adds its own button.
        super.initTitleBar(title);
        title.setTitle(getResources().getString(R.string.text_coupon_title));
        title.addRightButton("使用规则", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.trackEvent(attachedContext, "btn_coupon_rule");
                WebPageUtils.openWebPageWithCity(CouponPage.this, NetContract.WEB_URL_USE_RULES, "使用规则");
            }
        });
        WindowHeightAdjuster.attach(getActivity());
    }

    @Override
    public CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {

    }


    @Override
    public void onStart2() {
        // Registration is guarded because onStart2 can run on every start while onDestroy2 runs
        // once, and EventBus rejects registering the same subscriber twice.
        net.sydevia.sydevia.fnframe.tools.EventBusHelper.registerIfNotRegistered(getPresenter2());
    }

    @Override
    public void onDestroy2() {
        de.greenrobot.event.EventBus.getDefault().unregister(getPresenter2());
    }
}
