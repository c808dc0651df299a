/*
 * Lists the journey card's account records in a paged RecyclerView under a detail title bar. The
 * view holder finds the list and attaches a vertical LinearLayoutManager, a
 * JourneyCardRecordingAdapter and a divider, then exposes the adapter and the list. On a first
 * create, the page sets its empty-state image and bottom text and then calls presenter().init(),
 * which reads that adapter and starts loading.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.decoration.DividerItemDecoration;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class JourneyCardDetailPage extends BaseDataPage<JourneyCardDetailPresenter, JourneyCardDetailPage.DetailViewHolder> {

    /**
     * Set by the DetailViewHolder constructor rather than by the page itself.
     */
    private PageListRecyclerView recordList;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("明细");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public JourneyCardDetailPresenter createPresenter() {
        return new JourneyCardDetailPresenter(this);
    }

    @Override
    public DetailViewHolder createViewHolder(View rootView) {
        return new DetailViewHolder(rootView);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(Bundle bundle, boolean isRecreate) {
        // On a recreate none of this runs, so the presenter is not asked to load again here.
        if (!isRecreate) {
            loadEmptyImage(getContext(), R.drawable.pic_no_flow_ue);
            showBottomText("赶快去充值吧，多充多送！");
            presenter().init();
        }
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
     * No view id is handled, so every click returns false.
     */
    @Override
    public boolean doClick(View view) {
        boolean result = true;
        switch (view.getId()) {

            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_journey_card_detail;
    }


    public class DetailViewHolder extends PageViews {
        private LinearLayoutManager layoutManager;
        private JourneyCardRecordingAdapter adapter;


        public DetailViewHolder(View rootView) {
            super(rootView);
            // Looks the list up through the page's getView(), not through the rootView passed in.
            recordList = JourneyCardDetailPage.this.getView().findViewById(R.id.rv_account_detailed);
            layoutManager = new LinearLayoutManager(JourneyCardDetailPage.this.getContext());
            recordList.setLayoutManager(layoutManager);
            adapter = new JourneyCardRecordingAdapter(JourneyCardDetailPage.this.getContext());
            recordList.setAdapter(adapter);
            // This vertical divider matches the vertical LinearLayoutManager. The presenter adds
            // one TitleItemDecoration later, over all loaded records.
            recordList.addItemDecoration(new DividerItemDecoration(JourneyCardDetailPage.this.getContext(), LinearLayoutManager
                    .VERTICAL));
        }

        /**
         * The presenter takes this adapter in init and adds loaded records to it.
         */
        public JourneyCardRecordingAdapter getAdapter() {
            return adapter;
        }

        /**
         * The presenter adds its TitleItemDecoration to this list once the first records arrive.
         */
        public PageListRecyclerView getRecordList() {
            return recordList;
        }
    }
}
