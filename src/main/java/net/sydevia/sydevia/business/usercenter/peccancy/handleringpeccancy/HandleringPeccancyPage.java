/*
 * Shows a peccancy record that is already being handled. On each creation the presenter fetches
 * the record's detail into the shared `User` singleton and passes it to the view holder's
 * `bindData`, which fills the texts and switches which handling controls are visible by status.
 * Clicks go through `doClick`: the rules link opens a city-specific web page, the driving-license
 * area asks the presenter to fetch and enlarge the license image, and the delegate button asks the
 * presenter for a confirmation dialog that leads to `PayPeccancyPage`. The view holder looks up
 * its views once, in its constructor, and `bindData` can run again on the same holder.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handleringpeccancy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.user.User;

/**
 * 处理中的违章
 */
public class HandleringPeccancyPage extends CommonBasePage<HandleringPeccancyPresenter, HandleringPeccancyPage.HandleringPeccancyViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar fnTitleBar) {
        // Adds the default back button, then sets the title from the `person_peccancy` string
        // resource.
        fnTitleBar.addDefaultBackButton(this);
        fnTitleBar.setTitle(getString(R.string.person_peccancy));
    }

    @Override
    public HandleringPeccancyPresenter createPresenter() {
        return new HandleringPeccancyPresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // The detail is requested on every creation, whatever `isFirstCreate` is, so a re-created
        // page always fetches the record again through the peccancy id stored in `User`.
        getPresenter2().loadPeccancyDetail();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_handlering_peccancy;
    }

    @Override
    public HandleringPeccancyViewHolder createViewHolder(View rootView) {
        return new HandleringPeccancyViewHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        // Each case sends an analytics point first, except the delegate button, and the method
        // returns false whether or not the id matched a case.
        switch (v.getId()) {
            case R.id.tv_page_handlering_peccancy_illegal_rules:
                UmengConstant.umPoint(getContext(), "A151d");
                // The URL is `WEB_URL_ILLEGAL` with `?city=` and the name of the user's checked
                // city appended; a city named X gives `WEB_URL_ILLEGAL?city=X`. This dereferences
                // `getCheckedCity()` directly, so a checked city must be set before this link is
                // tapped.
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_ILLEGAL + "?city=" + User.get().getCheckedCity().getName(), "违章处理攻略");
                break;
            case R.id.view_page_handlering_peccancy_driving_license:
                UmengConstant.umPoint(getContext(), "A151c");
                // The presenter shows only the first license image returned for the current
                // record; when the list is empty it opens nothing.
                getPresenter2().loadDrivingLicense();
                break;
            case R.id.tv_page_handlering_peccancy_change_to_delegate_handle:
                // The dialog only confirms; the presenter's dialog listener opens the pay page.
                getPresenter2().showChangeToDelegateDialog();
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
     * Holds every view that `bindData` writes to. All lookups happen in the constructor, so each
     * id below must exist in `page_handlering_peccancy`.
     */
    class HandleringPeccancyViewHolder extends ViewDelegate.ViewHolder {
        TextView carPlateText;
        TextView statusText;
        TextView illegalTimeText;
        TextView addressText;
        TextView contentText;
        TextView statusLabelText;
        TextView priceText;
        TextView scoreText;
        TextView delegateButton;
        TextView totalAmountText;
        TextView otherAmountText;
        TextView frameNumberText;
        TextView engineNumberText;
        TextView illegalRuleLink;
        View selfHandleOption;
        View delegateOption;

        public HandleringPeccancyViewHolder(View rootView) {
            super(rootView);
            this.carPlateText = rootView.findViewById(R.id.tv_page_handlering_peccancy_car_plate);
            this.statusText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_status);
            this.illegalTimeText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_time);
            this.addressText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_address);
            this.contentText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_content);
            this.statusLabelText = rootView.findViewById(R.id.tv_page_handlering_peccancy_status);
            this.priceText = rootView.findViewById(R.id.tv_page_handlering_peccancy_price);
            this.scoreText = rootView.findViewById(R.id.tv_page_handlering_peccancy_score);
            this.delegateButton = rootView.findViewById(R.id.tv_page_handlering_peccancy_change_to_delegate_handle);
            this.totalAmountText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_total_amount);
            this.otherAmountText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_other_amount);
            this.frameNumberText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_frame);
            this.engineNumberText = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_engine);
            this.illegalRuleLink = rootView.findViewById(R.id.tv_page_handlering_peccancy_illegal_rules);
            this.selfHandleOption = rootView.findViewById(R.id.ll_page_handlering_peccancy_self_handle);
            this.delegateOption = rootView.findViewById(R.id.ll_page_handlering_peccancy_delegate_handle);
        }

        /**
         * Most values come from the argument, but the plate is read from
         * `User.get().getPeccancyInfo()`; the presenter passes that same object, so both sources
         * agree when called from there.
         */
        void bindData(PeccancyInfo peccancyInfo) {
            this.addressText.setText(peccancyInfo.getAddress());
            this.carPlateText.setText(User.get().getPeccancyInfo().getCar_plate());
            this.contentText.setText(peccancyInfo.getContent());
            // For status 2 only the points show, e.g. score 3 gives "3分". Any other status also
            // shows the score amount, so score 3 with score_amount 200 gives "3分 200元".
            if (peccancyInfo.getStatus() == 2) {
                this.scoreText.setText(peccancyInfo.getScore() + "分");
            } else {
                this.scoreText.setText(peccancyInfo.getScore() + "分 " + peccancyInfo.getScore_amount() + "元");
            }
            this.illegalTimeText.setText(peccancyInfo.getIllegal_time());
            this.priceText.setText(peccancyInfo.getPrice() + "元");
            // The same status code feeds two different lookups: a record-status label and a
            // process-status text.
            this.statusLabelText.setText(StatusTexts.getRecordStatusText(peccancyInfo.getStatus()));
            this.statusText.setText(StatusTexts.getProcessStatusText(peccancyInfo.getStatus()));
            // For status 2 the delegate button and the rules link show and both handling options
            // hide. For other statuses the options show and the link hides, but the delegate
            // button's visibility is not touched, so it keeps what the layout or an earlier bind
            // set.
            if (peccancyInfo.getStatus() == 2) {
                this.delegateButton.setVisibility(View.VISIBLE);
                this.selfHandleOption.setVisibility(View.GONE);
                this.delegateOption.setVisibility(View.GONE);
                this.illegalRuleLink.setVisibility(View.VISIBLE);
            } else {
                this.selfHandleOption.setVisibility(View.VISIBLE);
                this.delegateOption.setVisibility(View.VISIBLE);
                this.illegalRuleLink.setVisibility(View.GONE);
            }
            // Amounts are shown as the raw value with 元 appended, e.g. total_amount 250 gives
            // "250元".
            this.otherAmountText.setText(peccancyInfo.getOther_amount() + "元");
            this.totalAmountText.setText(peccancyInfo.getTotal_amount() + "元");
            this.frameNumberText.setText(peccancyInfo.getCar_frame_number());
            this.engineNumberText.setText(peccancyInfo.getCar_engine_number());
        }
    }

}
