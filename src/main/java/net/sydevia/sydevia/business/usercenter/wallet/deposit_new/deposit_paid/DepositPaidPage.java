/*
 * Shows the user's deposit amount, level category and payment type, and drives the refund flow.
 * The "type" argument switches the page to view mode, which shows a fixed deposit-waived state and
 * loads nothing. Outside view mode, the presenter reloads deposit data on each start and pushes it
 * into bindDeposit, which also records depositType. The action button either opens
 * DepositReasonPage for request code 11 or, for a paid deposit above level 1, opens
 * DepositWithDrawPage. The returned reason reaches confirmWithdraw through onActivityResult2, and
 * confirmWithdraw submits it via the presenter.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_withdraw.DepositWithDrawPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class DepositPaidPage extends CommonBasePage<DepositPaidPresenter, DepositPaidPage.DepositPaidViewHolder> {
    /**
     * Set only by bindDeposit and stays 0 until data arrives. doClick and confirmWithdraw treat 0,
     * like any value other than 1 or 2, as no deposit paid.
     */
    private int depositType;
    /**
     * Read from the arguments in initTitleBar. onCreate2 and onStart2 see false unless
     * initTitleBar has already run.
     */
    boolean isViewMode = false;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("用车保证金");
        titleBar.addDefaultBackButton(this);
        if (getArguments() != null) {
            isViewMode = getArguments().getBoolean("type", false);
        }
        if (!isViewMode) {
            // The upgrade button exists only outside view mode. Its tap opens DepositPayPage only
            // when the cached level list and its details are loaded; otherwise it does nothing.
            titleBar.addRightButton("升级保证金", new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    if (User.get().getDepositLevelList() != null &&
                            User.get().getDepositLevelList().getDepositLevelDetail() != null) {
                        User.get().getDepositLevelList().getLocal_level();
                        getPageStack().openPage(DepositPaidPage.this, DepositPayPage.class);
                    }
                }
            });
        }
    }

    @Override
    public DepositPaidPresenter createPresenter() {
        return new DepositPaidPresenter(this);
    }

    @Override
    public DepositPaidViewHolder createViewHolder(View view) {
        return new DepositPaidViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // A restored page loads nothing here. Outside view mode, onStart2 still refreshes.
        if (!isRestored) {
            if (isViewMode) {
                getBinding().showDepositFrozen();
            } else {
                getPagePresenter().refresh();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_deposit_paid;
    }

    public class DepositPaidViewHolder extends ViewDelegate.ViewHolder {
        TextView amountText;
        TextView titleText;
        TextView authHint;
        TextView typeText;
        Button actionButton;
        private View dividerView;

        public DepositPaidViewHolder(View rootView) {
            super(rootView);
            amountText = rootView.findViewById(R.id.tv_amount);
            titleText = rootView.findViewById(R.id.tv_pre_deposit);
            authHint = rootView.findViewById(R.id.tv_auth_hint);
            typeText = rootView.findViewById(R.id.tv_deposit_msg);
            actionButton = rootView.findViewById(R.id.btn_cancel_auth);
            dividerView = rootView.findViewById(R.id.btn_divider);
        }

        /**
         * Hides the action button, divider and hint, then shows fixed waived-deposit text in the
         * third text colour.
         */
        public void showDepositFrozen() {
            actionButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            authHint.setVisibility(View.GONE);
            amountText.setText("已免押金");
            amountText.setTextColor(DepositPaidPage.this.getResources().getColor(R.color.third_text_color));
            titleText.setText("享任意车型");
        }

        /**
         * Does nothing unless the bean and its detail list exist. Type 1 shows the paid label with
         * a withdraw action and hides the auth hint. Type 2 shows the free label with a
         * release-preauthorization action and shows the hint. Any other type leaves these views as
         * they were, but depositType is still recorded.
         */
        public void bindDeposit(DepositLevelBean item) {
            if (item != null && item.getDepositLevelDetail() != null) {
                depositType = item.getDeposit_type();
                if (item.getDeposit_type() == 1) {
                    typeText.setText(R.string.deposit_pay_paid);
                    actionButton.setText("提现");
                    authHint.setVisibility(View.GONE);
                } else if (item.getDeposit_type() == 2) {
                    typeText.setText(R.string.deposit_pay_free);
                    actionButton.setText("解除预授权");
                    authHint.setVisibility(View.VISIBLE);
                }

                // The category is looked up in level_desc keyed by the local level as a string, so
                // level 2 reads key "2". Without a match, only the amount with its yuan suffix
                // shows and the title is hidden.
                int level = item.getLocal_level();
                DepositLevelDetail depositLevelDetail = item.getLevel_desc().get(String.valueOf(level));
                if (depositLevelDetail != null) {
                    amountText.setText(item.getDeposit_money() + "元");
                    titleText.setText(depositLevelDetail.getCates());
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    amountText.setText(item.getDeposit_money() + "元");
                    titleText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_auth:
                AppLogger.debugWithTag("zhifubao", "local_level" + User.get().getDepositLevelList().getLocal_level());
                // At local level 1 or below, every type goes to the reason page. Above that, type
                // 1 opens the withdraw page and type 2 the reason page. Anything else, including 0
                // before data loads, shows a not-paid toast.
                if (User.get().getDepositLevelList().getLocal_level() <= 1) {
                    openDepositReason();
                } else {
                    if (depositType == 1) {
                        getPageStack().openPage(DepositPaidPage.this, DepositWithDrawPage.class);
                    } else if (depositType == 2) {
                        openDepositReason();
                    } else {
                        MToast.makeTextFromString(getContext(), "未缴纳保证金", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Receives the semicolon-joined reasons from DepositReasonPage. At level 1 or below, the
     * submit waits for the confirm button of a two-button dialog. Above that, only type 2 submits,
     * because doClick sends type 1 to DepositWithDrawPage instead; other types show the not-paid
     * toast.
     */
    private void confirmWithdraw(String reason) {
        if (User.get().getDepositLevelList().getLocal_level() <= 1) {
            UserHelper.showTwoButtonDialog(this, true, "再想想", "确定", "",
                    "真的确定要退保证金么？", new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            getPagePresenter().submitWithdraw(reason);
                        }
                    });
        } else {
            if(depositType==2){
                getPagePresenter().submitWithdraw(reason);
            }else {
                MToast.makeTextFromString(getContext(),"未缴纳保证金",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onStart2() {
        // Refreshing on every start also reloads the data after returning from any page opened
        // from here.
        if (!isViewMode) {
            getPagePresenter().refresh();
        }

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 11 with a non-empty reason leads to a submit. Any
        // other result does nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String reason = bundle.getString("depositReason");
                if (!TextUtils.isEmpty(reason))
                    confirmWithdraw(reason);
            }
        }
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    // The reason page returns the selected reasons under request code 11
    private void openDepositReason() {
        getPageStack().openPageForResult(DepositPaidPage.this, DepositReasonPage.class, 11);

    }
}
