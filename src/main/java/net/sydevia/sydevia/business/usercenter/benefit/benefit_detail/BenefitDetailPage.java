/*
 * Shows the full record of one fee-reduction refund on a detail page. On creation it takes the
 * record stored on the User singleton and passes it to the view holder's bindRefundHistory. That
 * method fills the fixed fields and then shows or hides each optional row depending on whether the
 * record has data for it. The list presenter stores the tapped record just before opening this
 * page, so the two classes share that record through User. The other lifecycle and click hooks do
 * nothing here.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class BenefitDetailPage extends CommonBasePage<BenefitDetailPresenter, BenefitDetailPage.DetailViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar ifTitleBar) {
        ifTitleBar.setTitleText("减免详情");
        ifTitleBar.initBackButton(this);
    }

    @Override
    public BenefitDetailPresenter createPresenter() {
        return new BenefitDetailPresenter(this);
    }

    @Override
    public DetailViewHolder createViewHolder(View v) {
        return new DetailViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return 2131493288;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean fromSavedState) {
        // bindRefundHistory reads fields from the bean at once, so a record must already be stored
        // on User; the list presenter calls setRefundHistory just before it opens this page.
        getBinding().bindRefundHistory(User.get().getRefundHistoryBean());
    }

    @Override
    public void onStart2() {

    }


    @Override
    public boolean doClick(View view) {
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
     * Finds every view once in the constructor and keeps it in a field, so binding does no
     * lookups. The row fields are container views, so setting their visibility hides or shows a
     * label and its value together.
     */
    public class DetailViewHolder extends ViewDelegate.ViewHolder {

        private TextView orderIdText;
        private TextView carPlateText;
        private TextView refundTypeText;
        private TextView moneyText;
        private TextView createTimeText;
        private TextView channelText;
        private TextView refundStatusText;
        private TextView refundTimeText;
        private TextView preCheckTimeText;
        private TextView checkTimeText;
        private TextView refuseLabel;
        private TextView refuseMemoText;
        private TextView refuseTimeText;
        private TextView refuseTimeLabel;
        private View channelRow;
        private View preCheckRow;
        private View checkRow;
        private View refundRow;

        public DetailViewHolder(View view) {
            super(view);
            orderIdText = view.findViewById(2131298235);
            carPlateText = view.findViewById(2131297936);
            refundTypeText = view.findViewById(2131298349);
            moneyText = view.findViewById(2131298345);
            createTimeText = view.findViewById(2131297989);
            channelText = view.findViewById(2131298342);
            refundStatusText = view.findViewById(2131298346);
            refundTimeText = view.findViewById(2131298347);
            preCheckTimeText = view.findViewById(2131298344);
            checkTimeText = view.findViewById(2131298343);

            refuseLabel = view.findViewById(2131298043);
            refuseMemoText = view.findViewById(2131298042);
            refuseTimeText = view.findViewById(2131298105);
            refuseTimeLabel = view.findViewById(2131298104);
            channelRow = view.findViewById(2131298548);
            preCheckRow = view.findViewById(2131298605);
            checkRow = view.findViewById(2131298556);
            refundRow = view.findViewById(2131298612);
        }

        /**
         * Sets the fixed fields first, then the optional rows. Each optional row gets an explicit
         * VISIBLE or GONE in both branches, so binding a second record never leaves a row showing
         * from the first.
         */
        public void bindRefundHistory(RefundHistoryBean bean) {
            getBinding().orderIdText.setText(bean.getOrder_id());
            getBinding().carPlateText.setText(bean.getCar_plate());
            getBinding().refundTypeText.setText(StatusTexts.getCostItemName(bean.getRefund_type()));
            // The money value is inserted into a format string taken from resources rather than
            // shown raw.
            getBinding().moneyText.setText(String.format(getResources().getString(2131820904), bean.getMoney()));
            // create_time is passed to DateUtils with the year-month-day-hour-minute pattern, the
            // same pattern the list items use.
            getBinding().createTimeText.setText(DateUtils.formatDate(bean.getCreate_time(), DateUtils.DATE_FORMAT_YMDHM));

            // Only a channel code of exactly 10 hides the whole channel row. Any other code, 0
            // included, shows the name that StatusTexts gives for it.
            if (bean.getChannel() == 10) {
                getBinding().channelRow.setVisibility(View.GONE);
            } else {
                getBinding().channelRow.setVisibility(View.VISIBLE);
                getBinding().channelText.setText(StatusTexts.getPayChannelName(bean.getChannel()));
            }
            getBinding().refundStatusText.setText(StatusTexts.getRefundProgressText(bean.getRefund_status()));

            // Pre-check time is a string and is shown as given, not through DateUtils.
            // TextUtils.isEmpty treats both null and "" as absent, so either one hides the row.
            if (TextUtils.isEmpty(bean.getPre_check_time())) {
                getBinding().preCheckRow.setVisibility(View.GONE);
            } else {
                getBinding().preCheckRow.setVisibility(View.VISIBLE);
                getBinding().preCheckTimeText.setText(bean.getPre_check_time());
            }
            // Refund and check times are numeric, and a value of zero or less counts as unset. For
            // example, refund_time 0 hides refundRow, while any positive value is formatted and
            // shown.
            if (bean.getRefund_time() > 0) {
                getBinding().refundTimeText.setText(DateUtils.formatDate(bean.getRefund_time(), DateUtils.DATE_FORMAT_YMDHM));
                getBinding().refundRow.setVisibility(View.VISIBLE);
            } else {
                getBinding().refundRow.setVisibility(View.GONE);
            }
            if (bean.getCheck_time() > 0) {
                getBinding().checkTimeText.setText(DateUtils.formatDate(bean.getCheck_time(), DateUtils.DATE_FORMAT_YMDHM));
                getBinding().checkRow.setVisibility(View.VISIBLE);
            } else {
                getBinding().checkRow.setVisibility(View.GONE);
            }
            // Statuses 4 and 2 show the refusal label, memo, result label and result (审核未通过) together.
            // Every other status hides all four.
            if (bean.getRefund_status() == 4 || bean.getRefund_status() == 2) {
                refuseLabel.setVisibility(View.VISIBLE);
                refuseMemoText.setVisibility(View.VISIBLE);
                refuseTimeLabel.setVisibility(View.VISIBLE);
                refuseTimeText.setVisibility(View.VISIBLE);

                // The memo text is set only in this branch. The else branch hides the memo view,
                // so text left from an earlier binding never shows.
                refuseMemoText.setText(bean.getRefuse_memo());
            } else {
                refuseLabel.setVisibility(View.GONE);
                refuseMemoText.setVisibility(View.GONE);
                refuseTimeLabel.setVisibility(View.GONE);
                refuseTimeText.setVisibility(View.GONE);
            }
        }
    }
}
