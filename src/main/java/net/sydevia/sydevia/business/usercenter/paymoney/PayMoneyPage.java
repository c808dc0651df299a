/*
 * Shows the amount to pay and lets the user pick a payment method. onCreate2 asks the presenter to
 * load self-pay info, and the presenter then calls back into the holder's showEmpty and bindInfo.
 * The pay button passes the holder's getPayType to the presenter's pay. The benefit link opens
 * BenefitPage on this page stack, and the title bar's record button opens PayMoneyHistoryPage in a
 * NormalActivity.
 */
package net.sydevia.sydevia.business.usercenter.paymoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.paymoney.history.PayMoneyHistoryPage;
import net.sydevia.sydevia.fnframe.widget.DynamicFlowLayout;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class PayMoneyPage extends CommonBasePage<PayMoneyPresenter, PayMoneyPage.PayMoneyHolder> {



    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle(getResources().getString(R.string.title_pay_money));
        bar.addDefaultBackButton(this);
        // This button starts PayMoneyHistoryPage in a NormalActivity through ActivityLauncher, not
        // on this page's stack like the benefit link.
        bar.addRightButton("缴费记录", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                ActivityLauncher.startActivity(getActivity(), NormalActivity.class,
                        PayMoneyHistoryPage.class);
            }
        });
    }

    @Override
    public PayMoneyPresenter createPresenter() {
        return new PayMoneyPresenter(this);
    }

    @Override
    public PayMoneyHolder createViewHolder(View rootView) {
        return new PayMoneyHolder(rootView);
    }


    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reloading) {
        // The load starts on every create, including when reloading is true.
        getPresenter2().loadSelfPayInfos();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_pay_money;
    }

    @Override
    public boolean doClick(View view) {
        // Only tv_benefit and btn_pay act; any other id falls through and does nothing.
        switch (view.getId()){
            case R.id.tv_benefit:
                getPageStack().startPage(this, BenefitPage.class);
                break;
            case R.id.btn_pay:
                getPresenter2().pay(getBinding().getPayType());
                break;
        }
        // True is returned for every view, handled or not.
        return true;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Finds the layout's views once in its constructor; the presenter reaches it through
     * getBinding to toggle the empty state and bind the loaded info.
     */
    class PayMoneyHolder extends ViewDelegate.ViewHolder {

        RelativeLayout emptyLayout;
        View contentView;
        DynamicFlowLayout itemsLayout;
        TextView moneyView;
        RadioGroup payTypeGroup;

        public PayMoneyHolder(View root) {
            super(root);
            itemsLayout = root.findViewById(R.id.flowLayout);
            moneyView = root.findViewById(R.id.tv_money);
            payTypeGroup = root.findViewById(R.id.rg_pay_type);
            emptyLayout = root.findViewById(R.id.empty);
            contentView = root.findViewById(R.id.content);
        }

        /**
         * PaymentManager's codes: 0 (WeChat) only when rb_wx is checked. Any other button, or
         * none, gives 1 (Alipay).
         */
        public int getPayType(){
            int payType = 1;
            switch (payTypeGroup.getCheckedRadioButtonId()){
                case R.id.rb_wx:
                    payType = 0;
                    break;
            }
            return payType;
        }

        /**
         * Exactly one of the empty layout and the content view is visible after each call.
         */
        void showEmpty(boolean show){
            if (!show) {
                emptyLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }

        void bindInfo(SelfPayInfo info){
            // The amount is shown with the "元" suffix, and binding also stores the info's id as
            // the peccancy id on the User singleton.
            moneyView.setText(info.getMoney() + "元");
            User.get().setPeccancyId(info.getId());

            // With null items the flow layout keeps whatever it showed before.
            if (info.getItems() != null) {
                info.getItems();
                itemsLayout.setItems(info.getItems(), 15, 15, 5,
                        15, 0, 15, 20);
            }
        }

    }

}
