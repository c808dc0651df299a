/*
 * Lets the user withdraw the whole balance. On a fresh creation the presenter fetches the
 * withdrawable amount and later calls CashOutHolder.bind with the result. The title bar has a back
 * button and a rules button that opens a web page. doClick handles two ids: one hides the banner,
 * and the other asks for confirmation before the presenter posts the withdrawal.
 */
package net.sydevia.sydevia.business.usercenter.wallet.cash_out;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.CashOutBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CashOutPage extends CommonBasePage<CashOutPresenter, CashOutPage.CashOutHolder> {
    @Override
    protected void initTitleBar(FNTitleBar title) {
        title.setTitle("余额提现");
        title.addDefaultBackButton(this);
        // The right-hand button opens the withdrawal rules URL in a web page, using the same text
        // as its title.
        title.addRightButton("提现规则", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                WebPageUtils.openWebPage(getActivity(), NetContract.WEB_MONEY_RULE, "提现规则");
            }
        });
    }

    @Override
    public CashOutPresenter createPresenter() {
        return new CashOutPresenter(this);
    }

    @Override
    public CashOutHolder createViewHolder(View rootView) {
        return new CashOutHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRecreate) {
        // Only a fresh creation triggers the fetch; on a recreate the request is not sent again.
        if (!isRecreate) {
            getPresenter2().loadCashMoney();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_cash_out;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                ((CashOutHolder) getBinding()).bannerView.setVisibility(View.GONE);
                break;
            case R.id.btn_cash_out:
                // The callback runs loadUserCash only from onTrigger, so nothing is sent until the
                // dialog fires it.
                DialogHelper.showAlertDialog(attachedContext, "提示", "是否确定全部提现", "确定", -1, true, new VoidCallback() {
                    @Override
                    public void onTrigger() {
                        getPresenter2().loadUserCash();
                    }
                });
                break;
        }

        // Returns false for every id, whether or not it was handled.
        return false;
    }

    /**
     * Declared as an inner class, not a static one, so bind can call the enclosing page's
     * getResources for the disabled text color.
     */
    public class CashOutHolder extends ViewDelegate.ViewHolder {

        private View bannerView;
        private TextView noticeText;
        private TextView moneyText;
        private TextView hintView;
        private TextView rechargeText;
        private TextView withdrawButton;

        public CashOutHolder(View rootView) {
            super(rootView);
            bannerView = rootView.findViewById(R.id.layout_banner);
            noticeText = rootView.findViewById(R.id.tv_notice);
            TextView moneyLabel = rootView.findViewById(2131297955);
            moneyText = rootView.findViewById(R.id.tv_money);
            hintView = rootView.findViewById(R.id.tv_notice_hint);
            rechargeText = rootView.findViewById(R.id.tv_recharge_money);
            withdrawButton = rootView.findViewById(R.id.btn_cash_out);
        }

        /**
         * Fills the views from the fetched bean. A positive amount is shown in moneyText with the
         * 元 suffix. Zero or a negative amount instead shows the hint, disables the withdraw button
         * and greys its text and background.
         */
        public void bind(CashOutBean cashOutBean) {
            noticeText.setText(cashOutBean.getNotice());
            if (cashOutBean.getMoney() > 0) {
                moneyText.setText(cashOutBean.getMoney() + "元");
            } else {
                hintView.setVisibility(View.VISIBLE);
                withdrawButton.setEnabled(false);
                withdrawButton.setTextColor(getResources().getColor(R.color.text_shadow));
                withdrawButton.setBackgroundResource(R.drawable.shape_line_gray_10);
            }
            // This label is written in both branches and shows the raw getMoney value, since its
            // unit is already part of the label text.
            rechargeText.setText("充值余额(元)：" + cashOutBean.getMoney());
        }
    }
}
