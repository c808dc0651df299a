/*
 * Shows a page with a fixed title and a back button, and sends taps on its about-us and feedback
 * rows to those pages through the page stack. The presenter and view holder add nothing to their
 * base classes, and every lifecycle hook is left empty.
 */
package net.sydevia.sydevia.business.main.page.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.usercenter.aboutus.AboutUsPage;
import net.sydevia.sydevia.business.usercenter.feedback.FeedbackPage;

public class MorePage extends CommonBasePage<MorePresenter, MorePage.MoreViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitleText("更多");
        titleBar.initBackButton(this);
    }

    @Override
    public MorePresenter createPresenter() {
        return new MorePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_more;
    }

    @Override
    public MoreViewHolder createViewHolder(View view) {
        return new MoreViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {

    }

    @Override
    public void onStart2() {

    }

    /**
     * Only the two row ids open a page; any other id falls through. The method returns false in
     * every case, whether or not a page was opened.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_us:
                getPageStack().openPage(this, AboutUsPage.class);
                break;
            case R.id.rl_feedback:
                getPageStack().openPage(this, FeedbackPage.class);
                break;
        }
        return false;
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
     * Holds no views of its own; the base holder receives the inflated page_more layout.
     */
    public class MoreViewHolder extends ViewDelegate.ViewHolder {
        public MoreViewHolder(View view) {
            super(view);
        }
    }
}
