/*
 * Hosts the journey card top-up screen: it shows the balance and a three-column grid of price
 * options, and turns taps into TopUpPresenter calls. doClick routes each control by id and reads
 * the pay code, selected amount and pay type from TopUpHolder. TopUpHolder keeps selectedMoney,
 * which showMoneyInfo resets and then sets to the first price, and which the adapter's listener
 * overwrites on each tap. That keeps the amount sent by the top-up button in step with the
 * highlighted row.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.TopUpInfo;
import net.sydevia.sydevia.business.data.user.bean.TopUpMoney;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.detail.JourneyCardDetailPage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class TopUpPage extends CommonBasePage<TopUpPresenter, TopUpPage.TopUpHolder> {

    @Override
    protected void initTitleBar(FNTitleBar mTitleBar) {
        mTitleBar.setTitle("充值");
        // Going back passes a "from_top_up" flag to the previous page through the page stack.
        mTitleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_top_up", true);
                getPageStack().goBack(TopUpPage.this, bundle);
            }
        });
    }

    @Override
    public TopUpPresenter createPresenter() {
        return new TopUpPresenter(this);
    }

    @Override
    public TopUpHolder createViewHolder(View rootView) {
        return new TopUpHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle arguments, boolean isFirst) {
        // When isFirst is false, the page is being shown again rather than built for the first
        // time, so the balance and prices are refetched with the loading indicator.
        if (!isFirst) {
            getPresenter2().reloadMoney();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_top_up_bill:
                UmengConstant.umPoint(getContext(), "A113a");
                getPageStack().openPage(this, JourneyCardDetailPage.class);
                // Only the two actions that send a request return true; the others return false to
                // the base page.
                return false;
            case R.id.btn_confirm_pay_code:
                UmengConstant.umPoint(getContext(), "A113b");
                // The presenter rejects an empty code with a prompt, so no check is needed here.
                getPresenter2().topUpByCode(getBinding().getPayCode());
                return true;
            case R.id.tv_open_top_up_protocol:
                getPresenter2().openTopUpAgreement();
                return false;
            case R.id.tv_active_info_cancel:
                getBinding().activeInfoContainer.setVisibility(View.GONE);
                return false;
            case R.id.tv_top_up:
                // Before prices load, or when the list is empty, selectedMoney is 0, and the
                // presenter rejects that with a "choose an amount" toast.
                getPresenter2().topUp(getBinding().getSelectedMoney(), getBinding().getPayType());
                return true;
        }
        return false;
    }

    @Override
    public void onPause2() {
        // Hides the soft keyboard tied to the focused view so it does not stay open while the page
        // is paused.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_journey_card_top_up;
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    public class TopUpHolder extends ViewDelegate.ViewHolder {  // 充值页
        private TextView moneyText;    // 旅行卡余额
        private RecyclerView priceList;
        private GridLayoutManager layoutManager;
        private TextView payCodeInput; // 充值码输入框
        private RadioGroup payTypeGroup;
        private TextView activeInfoText;
        private View activeInfoContainer;

        /**
         * The amount to charge, shared by showMoneyInfo, the adapter callback and the top-up
         * button.
         */
        float selectedMoney;

        public TopUpHolder(View rootView) {
            super(rootView);
            moneyText = rootView.findViewById(R.id.tv_mine_me_total_money);
            priceList = rootView.findViewById(R.id.rv_mine_top_up_money);
            // Three price options per row.
            layoutManager = new GridLayoutManager(TopUpPage.this.getContext(), 3);
            priceList.setLayoutManager(layoutManager);
            payCodeInput = rootView.findViewById(R.id.et_pay_code);
            TextView confirmPayCode = rootView.findViewById(R.id.tv_confirm_pay_code);
            activeInfoText = rootView.findViewById(R.id.tv_active_info);
            activeInfoContainer = rootView.findViewById(R.id.view_active_info_container);
            payTypeGroup = rootView.findViewById(R.id.rg_mine_pay_type);
        }

        public void clearInput() {
            payCodeInput.setText("");
        }

        public String getPayCode() {
            return payCodeInput.getText().toString();
        }

        public float getSelectedMoney() {
            return selectedMoney;
        }

        /**
         * Returns 1 only when the Alipay button is checked. Any other state, including no checked
         * button (id -1), gives 0, which the presenter treats as WeChat.
         */
        public int getPayType() {
            return payTypeGroup.getCheckedRadioButtonId() == R.id.rb_mine_top_up_alipay ?
                    1 : 0;
        }

        public void showMoneyInfo(TopUpMoney money) {
            // Reset first, so that when the price list is null or empty, no amount left over from
            // an earlier load can be charged.
            selectedMoney = 0;
            // Two decimal places, e.g. 12.5 shows as "12.50".
            moneyText.setText(String.format("%1$.2f", money.getMoney()));
            // The balance is set even when the page has lost its context, but the grid and banner
            // are then left as they were.
            if (TopUpPage.this.getContext() == null) {
                return;
            }
            // A new adapter on each load restarts the highlight at position 0, which matches the
            // default amount set below.
            TopUpAdapter adapter = new TopUpAdapter(TopUpPage.this.getContext(), money.getPrice_info(), new TopUpAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position, TopUpInfo info) {
                    selectedMoney = info.getMoney();
                }
            });
            priceList.setAdapter(adapter);
            //默认选中第一个
            if (money.getPrice_info() != null && money.getPrice_info().size() > 0) {
                selectedMoney = money.getPrice_info().get(0).getMoney();
            }
            //活动时显示提示文字
            if (User.get().getMoneyInfo() != null && !TextUtils.isEmpty(User.get().getMoneyInfo().getActive_info())) {
                // This branch shows only the text, so a container hidden by tv_active_info_cancel
                // stays hidden.
                activeInfoText.setVisibility(View.VISIBLE);
                activeInfoText.setText(User.get().getMoneyInfo().getActive_info());
            } else {
                activeInfoContainer.setVisibility(View.GONE);
                activeInfoText.setVisibility(View.GONE);
            }
        }
    }
}
