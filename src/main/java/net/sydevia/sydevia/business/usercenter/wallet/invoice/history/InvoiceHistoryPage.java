/*
 * Hosts the invoice history list inside a BaseDataPage. InvoiceHistoryView sets up the
 * PageListRecyclerView with a vertical LinearLayoutManager and an InvoiceHistoryAdapter. onCreate2
 * sets the empty-state image and asks the presenter to fill the list, and the presenter reads the
 * adapter back through getAdapter.
 */
package net.sydevia.sydevia.business.usercenter.wallet.invoice.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceHistoryPage extends BaseDataPage<InvoiceHistoryPresenter,  InvoiceHistoryPage.InvoiceHistoryView> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("开票历史");
        titleBar.addDefaultBackButton(this);
    }

    /**
     * initList relies on this adapter already existing, because it reads it through getAdapter and
     * adds records to it straight away.
     */
    public class InvoiceHistoryView extends BaseDataPage.PageViews {
        private PageListRecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private InvoiceHistoryAdapter adapter;
        public InvoiceHistoryView(View rootView) {
            super(rootView);
            recyclerView = rootView.findViewById(R.id.pr_page_list);
            layoutManager = new LinearLayoutManager(InvoiceHistoryPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);

            adapter = new InvoiceHistoryAdapter(InvoiceHistoryPage.this.getContext());
            recyclerView.setAdapter(adapter);
        }

        public InvoiceHistoryAdapter getAdapter() {
            return adapter;
        }
    }

    @Override
    public InvoiceHistoryPresenter createPresenter() {
        return new InvoiceHistoryPresenter(this);
    }

    @Override
    public InvoiceHistoryView createViewHolder(View rootView) {
        return new InvoiceHistoryView(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isFirst) {
        // This runs only when isFirst is false. The empty image is set before initList, which
        // moves the page state to loading and then to hasdata.
        if(!isFirst){
            setEmptyImageResource(R.drawable.ic_empty_daijiafapiao);
            getPresenter2().initList();
        }
    }

    @Override
    public boolean doClick(View view) {
        // Returns false for every view, because this page handles no clicks of its own.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_invoice_list;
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
}
