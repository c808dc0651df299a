/*
 * Shows the invite record screen: a summary of invite earnings and counts, three filter tabs and a
 * pull-to-refresh list. On a fresh creation the presenter's init fills the summary and loads the
 * first page of records. Each tab click highlights its tab through selectTab (1 to 3), sets the
 * presenter's filterType (0 to 2) and reloads the list from scratch. RecordPageHolder owns the
 * views and the adapter, and the presenter reaches them through getAdapter and getRefreshLayout.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;

public class InviteRecordPage extends CommonBasePage<InviteRecordPresenter, InviteRecordPage.RecordPageHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("邀请记录");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    public InviteRecordPresenter createPresenter() {
        return new InviteRecordPresenter(this);
    }

    @Override
    public RecordPageHolder createViewHolder(View rootView) {
        return new RecordPageHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {
        // init sets up the refresh listener and the first load, so a recreated page does neither
        // here.
        if (!isReCreate) {
            getPresenter2().init();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            // Each tab index is one above its filter type: tab 1 is filter 0, tab 2 is filter 1
            // and tab 3 is filter 2.
            case R.id.tab_all:
                getBinding().selectTab(1);
                // filterType must be set before reloadRecords, because the request reads it when
                // it is built.
                getPresenter2().filterType = 0;
                getPresenter2().reloadRecords();
                break;
            case R.id.tab_certified:
                getBinding().selectTab(2);
                getPresenter2().filterType = 1;
                getPresenter2().reloadRecords();
                break;
            case R.id.tab_driving:
                getBinding().selectTab(3);
                getPresenter2().filterType = 2;
                getPresenter2().reloadRecords();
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
     * Holds the summary views, the three tab images, the refresh layout and the list with its
     * single adapter.
     */
    public class RecordPageHolder extends ViewDelegate.ViewHolder {
        private TextView profitText;
        private TextView regCountText;
        private TextView authCountText;
        private TextView useCountText;
        private TextView authMoneyText;
        private TextView useMoneyText;

        private SwipeRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private ImageView tabAll;
        private ImageView tabCertified;
        private ImageView tabDriving;

        private InviteRecordAdapter adapter;

        public RecordPageHolder(View rootView) {
            super(rootView);
            tabAll = rootView.findViewById(R.id.tab_all);
            tabCertified = rootView.findViewById(R.id.tab_certified);
            tabDriving = rootView.findViewById(R.id.tab_driving);
            // The All tab starts highlighted, matching the presenter's default filterType of 0.
            tabAll.setBackgroundResource(R.mipmap.filter_btn_bg_p);
            profitText = rootView.findViewById(R.id.tv_total_result);
            regCountText = rootView.findViewById(R.id.tv_rec_cnt);
            authCountText = rootView.findViewById(R.id.tv_auth_cnt);
            useCountText = rootView.findViewById(R.id.tv_use_cnt);
            authMoneyText = rootView.findViewById(R.id.tv_auth_result);
            useMoneyText = rootView.findViewById(R.id.tv_use_result);
            // The refresh layout and list are found through the page's own view, not rootView.
            // That view must therefore already exist when the holder is built.
            refreshLayout = InviteRecordPage.this.getView().findViewById(R.id.refresh_layout);
            refreshLayout.setColorSchemeColors(Color.parseColor("#4694d1"));
            recyclerView = InviteRecordPage.this.getView().findViewById(R.id.rv_record);
            layoutManager = new LinearLayoutManager(InviteRecordPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created once here, and the presenter keeps this same instance for
            // every load.
            adapter = new InviteRecordAdapter(InviteRecordPage.this.getContext());
            recyclerView.setAdapter(adapter);
        }

        public InviteRecordAdapter getAdapter() {
            return adapter;
        }

        public SwipeRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        /**
         * Exactly one tab gets the pressed background and the other two get the normal one. An
         * index outside 1 to 3 leaves all backgrounds unchanged.
         */
        public void selectTab(int index) {
            switch (index) {
                case 1:
                    tabAll.setBackgroundResource(R.mipmap.filter_btn_bg_p);
                    tabCertified.setBackgroundResource(R.mipmap.filter_btn_bg_n);
                    tabDriving.setBackgroundResource(R.mipmap.filter_btn_bg_n);
                    break;
                case 2:
                    tabAll.setBackgroundResource(R.mipmap.filter_btn_bg_n);
                    tabCertified.setBackgroundResource(R.mipmap.filter_btn_bg_p);
                    tabDriving.setBackgroundResource(R.mipmap.filter_btn_bg_n);
                    break;
                case 3:
                    tabAll.setBackgroundResource(R.mipmap.filter_btn_bg_n);
                    tabCertified.setBackgroundResource(R.mipmap.filter_btn_bg_n);
                    tabDriving.setBackgroundResource(R.mipmap.filter_btn_bg_p);
                    break;
            }
        }


        /**
         * Reads the profit already cached in User and does not fetch it. If none is cached, the
         * views keep their layout text. Counts get a 位 suffix (3 shows 3位), and the two money
         * fields get 元.
         */
        public void refreshSummary() {
            if (User.get().getInviteProfit() != null) {
                // The total shows earned money only, with nothing picked up subtracted, in the
                // balance format.
                profitText.setText(String.format(InviteRecordPage.this.getContext().getString(R.string.format_with_rmb_balance), User.get().getInviteProfit().getPrfit_money()));
                regCountText.setText(User.get().getInviteProfit().getPrfit_desc().getReg_cnt() + "位");
                authCountText.setText(User.get().getInviteProfit().getPrfit_desc().getAuth_cnt() + "位");
                useCountText.setText(User.get().getInviteProfit().getPrfit_desc().getUse_cnt() + "位");
                authMoneyText.setText(User.get().getInviteProfit().getPrfit_desc().getAuth_money() + "元");
                useMoneyText.setText(User.get().getInviteProfit().getPrfit_desc().getUse_money() + "元");
            }
        }


    }
}
