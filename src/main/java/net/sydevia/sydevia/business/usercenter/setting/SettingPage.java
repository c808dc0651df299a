/*
 * Settings screen that sends taps on its rows to other pages and confirms logout through a dialog.
 * The page creates a SettingPresenter and a SettingHolder through its factory methods. doClick
 * dispatches by view id: it opens ServiceLicensePage either without arguments or with a "type"
 * flag set to true, opens the feedback or about pages, or asks the holder to show the logout
 * dialog. The holder builds that dialog once and wires it to the presenter's logout, passing the
 * dialog along so it can be dismissed when the sign-out request finishes.
 */
package net.sydevia.sydevia.business.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.usercenter.aboutus.AboutUsPage;
import net.sydevia.sydevia.business.usercenter.feedback.FeedbackPage;
import net.sydevia.sydevia.business.usercenter.setting.serviceLicense.ServiceLicensePage;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class SettingPage extends CommonBasePage<SettingPresenter, SettingPage.SettingHolder> {

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493344;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("设置");
        titleBar.addDefaultBackButton(this);
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230984);
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public SettingHolder createViewHolder(View rootView) {
        return new SettingHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        // Two rows lead to the same ServiceLicensePage. The "type" boolean set to true switches it
        // into its account-safety mode; without a bundle, that page's initTitleBar falls back to
        // false.
        switch (v.getId()) {
            case R.id.serviceLicenseView:
                getPageStack().openPage(this, ServiceLicensePage.class);
                break;
            case R.id.accountSafeView:
                Bundle b = new Bundle();
                b.putBoolean("type", true);
                getPageStack().openPageWithBundle(this, ServiceLicensePage.class, b);
                break;
            case R.id.feedbackView:
                // Records an analytics event code before navigating; the logout and about rows do
                // the same with their own codes.
                UmengConstant.umPoint(getContext(), "A161");
                getPageStack().openPage(this, FeedbackPage.class);
                break;
            case R.id.aboutUsView:
                UmengConstant.umPoint(getContext(), "A162");
                getPageStack().openPage(this, AboutUsPage.class);
                break;
            case R.id.logoutButton:
                UmengConstant.umPoint(getContext(), "A163");
                getBinding().showLogoutDialog();
                break;
        }
        // Returns false for every id, handled or not.
        return false;
    }

    public class SettingHolder extends ViewDelegate.ViewHolder {
        /**
         * Created on the first logout tap and reused afterwards, so later taps show the same
         * instance rather than building a new one.
         */
        private ConfirmDialog logoutDialog;

        public SettingHolder(View view) {
            super(view);
        }


        public void showLogoutDialog() {
            if (logoutDialog == null) {
                logoutDialog = new ConfirmDialog(SettingPage.this.getContext(), 2131492945);
                // bindConfirmDismiss is set up only once, together with the listener below,
                // because this whole block runs only while logoutDialog is null.
                logoutDialog.bindConfirmDismiss();
                logoutDialog.setCancelClickListener(new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The dialog is handed to the presenter so that both the success and the
                        // failure callbacks of the sign-out request can dismiss it.
                        SettingPage.this.getPresenter2().logout(logoutDialog);
                    }
                });
            }

            // Skips show() when the dialog is already visible, for example on a repeated tap.
            if (!logoutDialog.isShowing()) {
                logoutDialog.show();
            }
        }
    }
}
