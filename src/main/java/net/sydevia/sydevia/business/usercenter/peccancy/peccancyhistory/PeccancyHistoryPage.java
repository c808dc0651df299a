/*
 * Shows a paged history list of PeccancyInfo records, and each card can open ProofPage with its
 * proof images. onCreate2 builds the swipe-refresh and recycler views and sets the empty image and
 * bottom text. It then calls setup(1) on PeccancyHistoryPresenter. The presenter reads the
 * adapter, refresh layout and recycler back through the public getters and drives all loading. The
 * nested adapter only binds data that the presenter pushes into it.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PeccancyHistoryPage extends BaseDataPage<PeccancyHistoryPresenter, BaseDataPage.PageViews> {

    private SwipeRefreshLayout refreshLayout;
    private PageListRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PeccancyHistoryListAdapter adapter;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(2131820973));
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public PeccancyHistoryPresenter createPresenter() {
        return new PeccancyHistoryPresenter(this);
    }


    /**
     * These three getters are how PeccancyHistoryPresenter reaches the views. They return null
     * until onCreate2 has assigned the fields.
     */
    public PeccancyHistoryListAdapter getAdapter() {
        return adapter;
    }

    public PageListRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseDataPage.PageViews createViewHolder(View convertView) {
        return new BaseDataPage.PageViews(convertView);
    }

    @Override
    public int getLayoutId() {
        // This is the same layout resource PeccancyNewPage uses, so both pages depend on the same
        // refresh and recycler view ids.
        return 2131493319;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean recreated) {
        refreshLayout = getView().findViewById(2131297799);
        refreshLayout.setColorSchemeColors(Color.parseColor("#4694d1"));
        recyclerView = getView().findViewById(2131297592);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PeccancyHistoryListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The empty-state image and bottom text are set before setup starts the first load.
        loadEmptyImage(getContext(), 2131231557);
        showBottomText("暂无违章记录");
        // This call must come after the adapter and refresh layout exist, because setup reads them
        // through the getters. The 1 becomes the status filter sent with every page request.
        getCurrentPresenter().setup(1);
    }

    @Override
    public void onStart2() {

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

    @Override
    public boolean doClick(View v) {
        return false;
    }

    /**
     * Inner, non-static adapter, so its holders can open ProofPage through the enclosing page's
     * page stack.
     */
    public class PeccancyHistoryListAdapter extends PageListRecyclerView.Adapter<PeccancyInfo> {

        private LayoutInflater inflater;
        private Context context;

        public PeccancyHistoryListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        /**
         * Only PeccancyViewHolder instances are bound, and other holders such as the footer are
         * left alone.
         */
        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PeccancyViewHolder) {
                ((PeccancyViewHolder) holder).bind(data.get(position));
            }
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(2131493043, parent, false);
            return new PeccancyViewHolder(itemView);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(2131493011, parent, false);
            return new FootView(itemView);
        }


        /**
         * The holder keeps the last bound record in info. The proof click listener is set once in
         * the constructor and always reads the record currently shown.
         */
        public class PeccancyViewHolder extends PageListRecyclerView.ViewHolder {

            TextView carPlate;
            TextView statusText;
            TextView illegalTime;
            TextView address;
            TextView content;
            TextView scoreText;
            TextView amount;
            TextView status;
            TextView endTime;
            TextView deposit;
            private PeccancyInfo info;

            public PeccancyViewHolder(View itemView) {
                super(itemView);
                carPlate = itemView.findViewById(2131298259);
                statusText = itemView.findViewById(2131298276);
                illegalTime = itemView.findViewById(2131298275);
                address = itemView.findViewById(2131298257);
                content = itemView.findViewById(2131298270);
                scoreText = itemView.findViewById(2131298271);
                status = itemView.findViewById(2131298274);
                endTime = itemView.findViewById(2131298262);
                amount = itemView.findViewById(2131298267);
                deposit = itemView.findViewById(2131298411);
                // The listener is attached once per holder rather than on each bind, and it reads
                // info only at click time.
                itemView.findViewById(2131298155).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // ProofPage reads back the keys data, time and status. The status is
                        // passed already converted to display text.
                        bundle.putStringArrayList("data", info.getDispose_img());
                        bundle.putString("time", info.getUpload_time());
                        bundle.putString("status", StatusTexts.getProcessStatusText(info.getStatus()));
                        getPageStack().openPageWithBundle(PeccancyHistoryPage.this, ProofPage.class, bundle);
                    }
                });
            }

            public void bind(PeccancyInfo info) {
                this.info = info;
                carPlate.setText(info.getCar_plate());
                illegalTime.setText(info.getIllegal_time());
                address.setText(info.getAddress());
                content.setText(info.getContent());
                // The same process-status text is written to two views, statusText here and status
                // below.
                statusText.setText(StatusTexts.getProcessStatusText(info.getStatus()));
                // Example: a score of 6 and a price of 200 show both numbers in #ff6600 within the
                // fixed text.
                scoreText.setText(Html.fromHtml("扣<font color='#ff6600'>" + info.getScore() + "</font>分 " +
                        "罚款<font color='#ff6600'>" + info.getPrice() + "</font>元"));
                // The total amount is shown with a fixed currency suffix appended.
                amount.setText(info.getTotal_amount() + "元");
                status.setText(StatusTexts.getProcessStatusText(info.getStatus()));
                // The deposit view shows the refund-status text derived from deposit_status.
                deposit.setText(StatusTexts.getRefundStatusText(info.getDeposit_status()));
                // The end time is formatted and shown only when it is above 10. For example, 0
                // hides the view, while a larger value is shown as yyyy-MM-dd HH:mm.
                if (info.getEnd_time() > 10) {
                    endTime.setVisibility(View.VISIBLE);
                    endTime.setText(DateUtils.formatDate(info.getEnd_time(), "yyyy-MM-dd HH:mm"));
                } else {
                    endTime.setVisibility(View.GONE);
                }
            }
        }


    }

}
