/*
 * Shows either a service-agreement section or an account-safety section, chosen by a boolean
 * "type" argument. initTitleBar reads that argument into isAccountSafe and picks the title. The
 * holder constructor reads the same field to decide which section is visible, so the field must
 * already be set when createViewHolder runs for the account-safety section to appear. doClick
 * opens the agreement and privacy web pages, dials the hotline, or swaps the account-safety
 * section for its extra view.
 */
package net.sydevia.sydevia.business.usercenter.setting.serviceLicense;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class ServiceLicensePage extends CommonBasePage<ServiceLicensePresenter, ServiceLicensePage.ServiceLicenseHolder> {

    /**
     * False unless the arguments carry "type" set to true. For example, SettingPage's
     * account-safety row passes true, which gives the title "账号安全" and shows the account-safety
     * section.
     */
    private boolean isAccountSafe;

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
        return 2131493122;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // A page opened without a bundle has null arguments, which leaves the flag false and
        // selects the service-agreement mode.
        if (getArguments() != null) isAccountSafe = getArguments().getBoolean("type", false);
        titleBar.setTitle(isAccountSafe ? "账号安全" : "服务协议");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public ServiceLicensePresenter createPresenter() {
        return new ServiceLicensePresenter(this);
    }

    @Override
    public ServiceLicenseHolder createViewHolder(View rootView) {
        return new ServiceLicenseHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // Tapping the account-safety section hides it and reveals accountSafeExtraView in its
            // place; nothing in this page switches it back.
            case 2131297645:
                getBinding().accountSafeView.setVisibility(View.GONE);
                getBinding().accountSafeExtraView.setVisibility(View.VISIBLE);
                break;
            case R.id.serviceAgreementView:
                // Both web rows open a URL constant in the in-app web page, each with its own
                // title.
                WebPageUtils.openWebPage(getActivity(), NetContract.WEB_USER_LICENSE, "服务协议");
                break;
            case R.id.privacyPolicyView:
                WebPageUtils.openWebPage(getActivity(), NetContract.WEB_PRIVACY_PROTOCOL, "隐私政策");
                break;
            case R.id.hotlineText:
                // The number to dial comes from a string resource, so the hotline text and the
                // dialled number are kept apart.
                CommonUtils.dialPhone(getContext(), getContext().getResources().getString(2131820975));
                break;

        }
        // Returns false for every id.
        return false;
    }

    public class ServiceLicenseHolder extends ViewDelegate.ViewHolder {

        private View accountSafeView;
        private View serviceLicenseView;
        private View accountSafeExtraView;
        private TextView hotlineText;

        public ServiceLicenseHolder(View view) {
            super(view);
            hotlineText = view.findViewById(R.id.hotlineText);
            accountSafeView = view.findViewById(2131297645);
            serviceLicenseView = view.findViewById(2131297073);
            accountSafeExtraView = view.findViewById(R.id.accountSafeExtraView);
            // Exactly one of the two sections is visible: serviceLicenseView when isAccountSafe is
            // false, accountSafeView when it is true.
            serviceLicenseView.setVisibility(isAccountSafe ? View.GONE : View.VISIBLE);
            accountSafeView.setVisibility(isAccountSafe ? View.VISIBLE : View.GONE);
            // Underlines the hotline number, which is itself clickable through doClick.
            ViewHelper.setUnderline(hotlineText);
        }

    }
}
