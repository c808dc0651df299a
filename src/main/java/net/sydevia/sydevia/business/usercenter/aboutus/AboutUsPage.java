/*
 * About screen with a titled back-enabled bar, a version label and three tappable actions. Each
 * action is routed by view id in doClick to AboutUsPresenter. The call button logs A162b and opens
 * the customer service dialog, the about_direct_feedback control logs A162c and runs an update
 * check, and the version info control opens the market page. Separately, the holder wires the info
 * area straight to onVersionTapped, the tap counter that can lead to the debug settings page.
 */
package net.sydevia.sydevia.business.usercenter.aboutus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;

public class AboutUsPage extends CommonBasePage<AboutUsPresenter, AboutUsPage.AboutUsHolder> {


    /**
     * The title comes from the about_us string; addDefaultBackButton is given this page.
     */
    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle(getResources().getString(R.string.about_us));
        bar.addDefaultBackButton(this);
    }


    @Override
    public AboutUsPresenter createPresenter() {
        return new AboutUsPresenter(this);
    }

    @Override
    public AboutUsHolder createViewHolder(View rootView) {
        return new AboutUsHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean persistentState) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_about_us;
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

    @Override
    public boolean doClick(View view) {
        // The analytics point is logged before the presenter call in the two tracked cases;
        // version info taps log nothing.
        switch (view.getId()) {
            case R.id.call_number_btn://拨打客服

                UmengConstant.umPoint(getContext(), "A162b");
                getPresenter2().callService();
                break;
            // This id triggers the presenter's update check, not a feedback flow.
            case R.id.about_direct_feedback:
                UmengConstant.umPoint(getContext(), "A162c");
                getPresenter2().checkUpdate2();
                break;
            case R.id.about_version_info:
                getPresenter2().openMarket();
                break;
            default:
                break;

        }
        // Returns false for every id, including the handled ones.
        return false;
    }

    public class AboutUsHolder extends ViewDelegate.ViewHolder {
        private TextView versionView;
        private View versionArea;

        public AboutUsHolder(View rootView) {
            super(rootView);
            versionView = (TextView) rootView.findViewById(R.id.about_version_num);
            // Prefixes the version name with "v", so a version name of 2.3.1 shows as v2.3.1.
            versionView.setText("v" + PhoneInfo.getVersionName());
            versionArea = rootView.findViewById(R.id.about_info_area);
            // This listener is set directly on the view, so these taps reach the presenter without
            // going through doClick.
            versionArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter2().onVersionTapped();
                }
            });

        }
    }
}
