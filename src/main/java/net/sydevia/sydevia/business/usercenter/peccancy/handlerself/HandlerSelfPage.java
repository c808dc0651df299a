/*
 * Lets the user handle a record themselves. The view holder loads `WEB_URL_SELF_HANDLER` into a
 * WebView as soon as it is built, and the submit click asks the presenter to report self-handling
 * for the peccancy id stored in `User`. The other lifecycle hooks are empty.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handlerself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.common.NetContract;

public class HandlerSelfPage extends CommonBasePage<HandlerSelfPresenter, HandlerSelfPage.HandlerSelfViewHolder> {
    @Override
    public HandlerSelfPresenter createPresenter() {
        return new HandlerSelfPresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_handler_self;
    }

    @Override
    public HandlerSelfViewHolder createViewHolder(View rootView) {
        return new HandlerSelfViewHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_page_handler_self_submit:
                // The presenter moves on to `HandleringPeccancyPage` only if the submission
                // succeeds; on failure it only shows a toast.
                getPresenter2().submitSelfHandling();
                break;
        }
        return false;
    }

    @Override
    protected void initTitleBar(FNTitleBar fnTitleBar) {
        // The title is a fixed string here, not a string resource as on the other peccancy pages.
        fnTitleBar.setTitle("自行处理");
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

    class HandlerSelfViewHolder extends ViewDelegate.ViewHolder {
        private WebView webView;

        public HandlerSelfViewHolder(View rootView) {
            super(rootView);
            TextView button = rootView.findViewById(R.id.tv_page_handler_self_submit);
            webView = rootView.findViewById(R.id.wv_page_handler_self_thier_party);
            // Loading starts inside the holder's constructor, so the page begins loading as soon
            // as `createViewHolder` runs, with no further call needed.
            webView.loadUrl(NetContract.WEB_URL_SELF_HANDLER);
        }
    }
}
