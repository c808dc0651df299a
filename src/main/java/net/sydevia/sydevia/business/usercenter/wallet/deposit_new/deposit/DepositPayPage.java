/*
 * Builds the deposit page, where the user picks a deposit level and either pays it or authorizes
 * it through Alipay pre-authorization. The page routes three clicks to the presenter or to a web
 * page and keeps itself registered on the event bus while visible. On first creation it asks the
 * presenter to load the level list. The view holder sets up the level list and its adapter, which
 * the presenter later fills and listens to. It also shows the refund time once the presenter
 * reports that the list has loaded.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.wallet.depositrecord.DepositRecordPage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class DepositPayPage extends CommonBasePage<DepositPayPresenter, DepositPayPage.DepositPayViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("用车保证金");
        titleBar.addDefaultBackButton(this);
        // The right-hand title button opens the deposit record page through the presenter's page
        // stack.
        titleBar.addRightButton("明细", new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                getPresenter2().getPresenter3().getPageStack().openPage(getPresenter2().getPresenter3(), DepositRecordPage.class);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_deposit_pay;
    }

    @Override
    public DepositPayPresenter createPresenter() {
        return new DepositPayPresenter(this);
    }

    @Override
    public DepositPayViewHolder createViewHolder(View root) {
        return new DepositPayViewHolder(root);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // Event bus registration and the level list load both happen only on first creation, not
        // on recreation; onStart2 registers again after a pause.
        if (!isRecreate) {
            EventBusHelper.registerIfNotRegistered(this);
            getPresenter2().loadDepositList();
        }
    }

    @Override
    public void onStart2() {
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onPause2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean doClick(View v) {
        // The auth and pay buttons hand off to the presenter's onDepositClick and
        // onPayDepositClick, which check the selected level before acting. The tip text opens a
        // web page built from the shared web prefix. Other ids are ignored, and false is returned
        // in every case.
        switch (v.getId()) {
            case R.id.auth_deposit_bt:
                UmengConstant.umPoint(this.getContext(), "A122b");
                getPresenter2().onDepositClick();
                break;
            case R.id.pay_bt:
                UmengConstant.umPoint(this.getContext(), "A112c");
                getPresenter2().onPayDepositClick();
                break;
            case R.id.zhima_tip_tv:
                WebPageUtils.openWebPageWithCity(this, NetContract.URL_PRE_FIX_WEB_NEW + "/native/notice/alipay-preauth.html", "支付宝预授权");
                break;
            default:
                break;
        }
        return false;
    }

    @Keep
    public void onEventMainThread(BaseEventMsg event) {
    }


    public class DepositPayViewHolder extends ViewDelegate.ViewHolder {

        /**
         * These fields are package-visible because the presenter reaches the adapter directly
         * through getBinding().adapter.
         */
        TextView titleText;
        View hintView;
        RecyclerView depositList;
        DepostiAdapter adapter;
        TextView refundTimeText;
        Button authButton;

        public DepositPayViewHolder(View root) {
            super(root);

            titleText = root.findViewById(R.id.deposit_title_tv);
            titleText.setText(getString(R.string.deposit_charge_title));

            //支付保证金
            Button btn = root.findViewById(R.id.pay_bt);

            depositList = root.findViewById(R.id.deposit_list);
            depositList.setHasFixedSize(true);
            depositList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is created empty; the presenter supplies the level data and the click
            // callback after the list loads.
            adapter = new DepostiAdapter(getContext());
            depositList.setAdapter(adapter);

            refundTimeText = root.findViewById(R.id.refund_time_text);
            hintView = root.findViewById(R.id.hint_view);
            hintView.setVisibility(View.GONE);

            authButton = root.findViewById(R.id.auth_deposit_bt);
            TextView tv = root.findViewById(R.id.zhima_tip_tv);
            // The auth button gets a fixed first line plus a second line at absolute size 11. That
            // second line holds the user's zhima description, or nothing when it is empty.
            CharSequence content = SpannableUtils.plain("支付宝预授权\n", SpannableUtils.absoluteSize(11, TextUtils.isEmpty(User.get().getZhimaDesc()) ? "" : User.get().getZhimaDesc()));
            authButton.setText(content);
        }

        /**
         * Called only after the presenter has checked that the level list is non-null. A non-empty
         * pre_can_refund_time wins over can_refund_time because it is checked second and
         * overwrites content. Example: with both set, the pre value is shown; with only
         * can_refund_time set, that value is shown. When both are empty, the text view is left as
         * it was.
         */
        public void updateRefundTime() {
            String content = "";
            if (!TextUtils.isEmpty(User.get().getDepositLevelList().getCan_refund_time())) {
                content = User.get().getDepositLevelList().getCan_refund_time();
            }
            if (!TextUtils.isEmpty(User.get().getDepositLevelList().getPre_can_refund_time())) {
                content = User.get().getDepositLevelList().getPre_can_refund_time();
            }

            if (!TextUtils.isEmpty(content)) {
                refundTimeText.setText(content);
                refundTimeText.setVisibility(View.VISIBLE);
            }
        }

    }
}
