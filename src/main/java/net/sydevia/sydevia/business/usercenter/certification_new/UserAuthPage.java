/*
 * Entry screen of the certification flow, shown without a title bar and offering only a back
 * control and a start control. Start opens StartAuthPage on the page stack. The back control and
 * the system back key both ask for confirmation before finishing the hosting activity. The page
 * keeps no state and loads nothing on creation.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;

public class UserAuthPage extends CommonBasePage<UserAuthPresenter, UserAuthPage.UserAuthViewHolder> {

    public class UserAuthViewHolder extends ViewDelegate.ViewHolder {
        public UserAuthViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.bg);
    }

    @Override
    public UserAuthPresenter createPresenter() {
        return new UserAuthPresenter(this);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRecreate) {

    }

    @Override
    public UserAuthViewHolder createViewHolder(View view) {
        return new UserAuthViewHolder(view);
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            case R.id.tv_start:
                // StartAuthPage reads only the source argument, so this bundle's isIDCard flag
                // leaves its report flag at the default false.
                Bundle authBundle = new Bundle();
                authBundle.putBoolean("isIDCard", true);
                getPageStack().openPage(this, StartAuthPage.class, authBundle);
                break;
        }
        return true;
    }

    private void confirmExit() {
        // Shown on every exit attempt, unlike StartAuthPage, which skips it once all data is
        // present; confirming finishes the whole activity, not just this page.
        DialogHelper.showConfirmDialog(attachedContext,
                "退出",
                "只需两步就可以完成认证，确定要退出吗？",
                new VoidCallback() {
                    @Override
                    public void onTrigger() {
                        getActivity().finish();
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_user_auth;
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
}
