/*
 * Shows the deposit withdrawal screen and turns its two buttons into withdrawal requests through
 * the presenter. On first creation the presenter loads the deposit levels into the list held by
 * WithDrawViewHolder. Tapping the detail text sets withdrawType to 11 and opens DepositReasonPage
 * for a result. The reason that comes back is routed by withdrawType to a full or a level-based
 * withdrawal. The partial button sets withdrawType to 1 and asks the presenter to withdraw the
 * selected level at once with an empty reason, after checking that a level is selected.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid.DepositReasonPage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DepositWithDrawPage extends CommonBasePage<DepositWithDrawPresenter, DepositWithDrawPage.WithDrawViewHolder> {

    /**
     * Set by doClick before any request and read later in handleReason, so the choice made at tap
     * time decides which presenter call the returned reason goes to; while it is still 0,
     * handleReason sends nothing.
     */
    private int withdrawType = 0;//1:退还选中等级的保证金 11:全额退还保证金

    @Override
    public int getLayoutId() {
        return R.layout.deposit_with_draw_page;
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("提现");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public DepositWithDrawPresenter createPresenter() {
        return new DepositWithDrawPresenter(this);
    }

    @Override
    public WithDrawViewHolder createViewHolder(View rootView) {
        return new WithDrawViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {
        // Only a fresh creation starts the list request; a recreated page does not ask for the
        // levels again.
        if (!isReCreate) {
            getPresenter().loadDepositList();
        }
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onPause2() {

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_with_draw_detail://申请退还全部保证金
                withdrawType = 11;
                openDepositReason();
                break;
            case R.id.deposit_money_part_apply_btn://申请退还选中金额支持的保证金等级
                withdrawType = 1;
                // selectedMoney stays 0 until the user checks a level in the list, and goes back
                // to 0 when the checked level is tapped again, so this stops the no-selection case
                // before any request is made.
                if (getPresenter().selectedMoney <= 0) {
                    MToast.makeTextFromString(getContext(), "请选择退还保证金等级", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The partial path skips the reason page and sends an empty reason;
                // withdrawSelectedDeposit repeats the selection check itself.
                getPresenter().withdrawSelectedDeposit("");
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // 12 must match the request code passed in openDepositReason; a reason page closed with
        // any result other than RESULT_OK sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            // The reason page returns its text under the depositReason extra key.
            String reason = bundle.getString("depositReason");
            handleReason(reason);
        }
    }

    private void openDepositReason() {
        getPageStack().openPageForResult(this, DepositReasonPage.class, 12);
    }

    private void handleReason(String reason) {
        // An empty or missing reason sends nothing, and a withdrawType other than 1 or 11 is
        // ignored as well.
        if (!TextUtils.isEmpty(reason)) {
            if (withdrawType == 1) {
                getPresenter().withdrawSelectedDeposit(reason);
            } else if (withdrawType == 11) {
                getPresenter().withdrawFullDeposit(reason);
            }
        }
    }

    /**
     * Binds the shared deposit layout and reshapes it for withdrawal: the detail text is shown,
     * the plain apply button and the part notice are hidden, and the part apply button gets the
     * partial label. The adapter is created empty here and filled by the presenter once the level
     * list arrives.
     */
    public class WithDrawViewHolder extends ViewDelegate.ViewHolder {
        TextView titleView;
        TextView tipView;
        RecyclerView levelList;
        TextView noticeView;
        WithDrawAdapter adapter;
        CheckBox agreeBox;
        Button withdrawButton;
        Button submitButton;

        public WithDrawViewHolder(View rootView) {
            super(rootView);
            titleView = rootView.findViewById(R.id.tv_level_hint);
            titleView.setText(getString(R.string.deposit_des));
            tipView = rootView.findViewById(R.id.deposit_with_draw_detail);
            tipView.setVisibility(View.VISIBLE);
            submitButton = rootView.findViewById(R.id.deposit_money_apply_btn);
            submitButton.setVisibility(View.GONE);
            noticeView = rootView.findViewById(R.id.deposit_money_part_notice);
            noticeView.setVisibility(View.GONE);
            withdrawButton = rootView.findViewById(R.id.deposit_money_part_apply_btn);
            withdrawButton.setText(getString(R.string.deposit_part_des));
            levelList = rootView.findViewById(R.id.deposit_level_list);
            levelList.setHasFixedSize(true);
            levelList.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new WithDrawAdapter(getContext());
            levelList.setAdapter(adapter);
            agreeBox = rootView.findViewById(R.id.cb_withdraw_agree);
            agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                }
            });
        }
    }
}
