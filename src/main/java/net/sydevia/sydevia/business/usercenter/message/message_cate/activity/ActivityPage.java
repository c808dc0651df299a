/*
 * Shows a web page in the page stack with a title bar that starts with a fixed title and can be
 * replaced by a title received over the event bus. The page registers for events when it starts
 * and when its title bar is built, and unregisters on pause. onEventMainThread uses the titleBar
 * field captured in initTitleBar, so that hook must have run before a title event arrives.
 */
package net.sydevia.sydevia.business.usercenter.message.message_cate.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.core.WebBasePage;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ActivityPage extends WebBasePage<ActivityPresenter, ActivityPage.ActivityViewHolder> {
    /**
     * Read only by onBackPressed, which returns its negation.
     */
    private boolean canPop = true;
    private FNTitleBar titleBar;

    @Override
    public void onStart2() {
        EventBusHelper.registerIfNotRegistered(this);
    }


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        getArguments();
        this.titleBar = titleBar;
        // registerIfNotRegistered keeps this second registration from doubling the one in onStart2
        // when both run.
        EventBusHelper.registerIfNotRegistered(this);
        titleBar.setTitle("精彩活动");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public ActivityViewHolder createViewHolder(View rootView) {
        return new ActivityViewHolder(rootView);
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onPause2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public boolean onBackPressed() {
        return !canPop;
    }

    @Keep
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        if (baseEventMsg == null) {
            return;
        }
        // event carrying a short title for the page
        if (baseEventMsg.getTag1() == FNPageConstant.TAG_GET_TITLE_OK && !TextUtils.isEmpty(baseEventMsg.getTag2())&& baseEventMsg.getTag2().length()<10) {
            titleBar.setTitle(baseEventMsg.getTag2());
        }
    }

    public class ActivityViewHolder extends WebBasePage.ViewHolder {

        public ActivityViewHolder(View rootView) {
            super(rootView);
        }
    }

}
