/*
 * Pre-payment page: it shows the amount and item description of a SelfPayInfo passed in its
 * arguments and lets the user choose a pay channel in a radio group. The commit button hands the
 * channel code from the view holder to the presenter's pay. The title bar's right button opens the
 * payment history page in a NormalActivity, and the benefit text switches to BenefitPage.
 * onCreated must run before paying is meaningful, because it fills the view and records the item
 * id on the shared User object.
 */
package net.sydevia.sydevia.business.usercenter.paymoney.pre_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.paymoney.history.PayMoneyHistoryPage;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;

/**
 * 预支付页面
 */

public class PrePayMoneyPage extends CommonBasePage<PrePayMoneyPresenter, PrePayMoneyPage.PayMoneyViewHolder> {


    private String desc;
    private String money;
    private SelfPayInfo selfPayInfo;

    @Override
    public PrePayMoneyPresenter newPresenter() {
        return new PrePayMoneyPresenter(this);
    }

    @Override
    public PayMoneyViewHolder newViewHolder(View contentView) {
        return new PayMoneyViewHolder(contentView);
    }

    /**
     * Returns true for every click, including ids that match no case.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.button_commit_pay:
                getPresenter().pay(getViewHolder().getPayType());
                break;
            case R.id.tv_benefit:
                getPageSwitcher().replacePage(this, BenefitPage.class);
                break;
        }
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.upage_pay_money;
    }

    @Override
    protected void initTitleBar(FNTitleBar mTitlebar) {
        mTitlebar.setTitle(getResources().getString(R.string.pay_money));
        mTitlebar.initBackButton(this);
        mTitlebar.initRightTextButton("缴费记录", new MOnclickListener() {
            @Override
            public void doClick(View v) {
                // Opens the history page as a separate activity rather than on this page stack, so
                // returning from it comes back to this page.
                ActivitySwitcher.switchAcitivity(getActivity(), NormalActivity.class, PayMoneyHistoryPage.class);
            }
        });
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onCreated(Bundle savedInstanceState, boolean isFromRestore) {
        // Without arguments, nothing is shown, selfPayInfo stays null and the User peccancy id is
        // not set by this page.
        if (getArguments() != null) {
            money = getArguments().getString("money", "");
            // The "data" entry must hold a SelfPayInfo, otherwise the cast throws
            // ClassCastException.
            selfPayInfo = (SelfPayInfo) getArguments().getSerializable("data");
            getViewHolder().update(selfPayInfo);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyed() {

    }

    public class PayMoneyViewHolder extends IView.ViewHolder {
        TextView mMoney, tvDesc;
        RadioGroup mPayTypeRadios;


        public PayMoneyViewHolder(View rootView) {
            super(rootView);
            mMoney = rootView.findViewById(R.id.tv_pay_money);
            tvDesc = rootView.findViewById(R.id.tv_peccancy);
            mPayTypeRadios = rootView.findViewById(R.id.pay_type_radio);
        }


        /**
         * Maps the selection to the presenter's channel code: 1 only when the zhifubao radio is
         * checked, and 0 for any other button or no selection, since an empty group reports -1.
         */
        public int getPayType() {
            if (mPayTypeRadios.getCheckedRadioButtonId() == R.id.pay_check_type_zhifubao) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Shows the amount with a 元 suffix, so 50 becomes "50元". It also writes the record id into
         * the User singleton, state that outlives this page. The description keeps its layout text
         * when items is null.
         */
        void update(SelfPayInfo info) {
            mMoney.setText(info.getMoney() + "元");
            User.get().setPeccancyId(info.getId());
            if (info.getItems() != null) {
                tvDesc.setText(info.getItemsString());
            }
        }
    }
}
