/*
 * Screen for paying the peccancy deposit. On first creation it asks the presenter to fill in the
 * amounts from the current user's stored peccancy info. The view with id button passes the payment
 * type chosen in the view holder to the presenter's payPeccancy. The view holder keeps references
 * to the amount text views, the payment-type radio group and an option view, and the presenter
 * writes the amounts straight into those fields through getBinding.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class PayPeccancyPage extends CommonBasePage<PayPeccancyPresenter, PayPeccancyPage.PeccancyViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("违章保证金");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View v) {
        // Only the view with id button starts a payment, and every click returns false whichever
        // view was tapped.
        switch (v.getId()){
            case R.id.button:
                getPresenter2().payPeccancy(getBinding().getPayType());
                break;
            default:

        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_pay_peccancy_anthorize_money;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // Amounts are filled only on a fresh creation; on recreation this call is skipped.
        if (!isRecreate){
            getPresenter2().showPeccancyInfo();
        }
    }

    @Override
    public PayPeccancyPresenter createPresenter() {
        return new PayPeccancyPresenter(this);
    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public PeccancyViewHolder createViewHolder(View rootView) {
        return new PeccancyViewHolder(rootView);
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onPause2() {

    }

    /**
     * Its fields are package-visible so the presenter in the same package can set their text
     * directly.
     */
    class PeccancyViewHolder extends ViewDelegate.ViewHolder{
        TextView priceView, scoreView, otherView, totalView;
        RadioGroup payTypeGroup;
        private View payOptionView;

        /**
         * Looks up each view once from the page's root layout. An id missing from the layout
         * leaves its field null.
         */
        public PeccancyViewHolder(View rootView) {
            super(rootView);
            priceView = rootView.findViewById(R.id.price_view);
            scoreView = rootView.findViewById(R.id.score_view);
            otherView = rootView.findViewById(R.id.other_view);
            totalView = rootView.findViewById(R.id.total_view);
            payTypeGroup = rootView.findViewById(R.id.pay_type_group);
            payOptionView = rootView.findViewById(R.id.option_view);
            Button rechargeBt = rootView.findViewById(R.id.button);
        }

        /**
         * PaymentManager's codes: 0 when the wx_pay button is checked, 1 (Alipay) for any other
         * button or when none is checked (getCheckedRadioButtonId is then -1).
         */
        public int getPayType() {
            if (payTypeGroup.getCheckedRadioButtonId() == R.id.wx_pay) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
