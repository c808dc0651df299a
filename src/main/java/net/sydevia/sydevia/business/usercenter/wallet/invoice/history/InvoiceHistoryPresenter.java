/*
 * Fills the invoice history list and opens the detail page when a row is tapped. initList takes
 * the adapter from the page's binding and then calls retry. retry starts a load only when
 * loadState is IDLE and marks the page as loading. loadData adds records, marks the page as having
 * data and sets loadState back to IDLE.
 */
package net.sydevia.sydevia.business.usercenter.wallet.invoice.history;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.invoice.invoice_history.InvoiceHistory;
import net.sydevia.sydevia.business.usercenter.invoice.invoice_detail.InvoiceDetailPage;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceHistoryPresenter extends BaseListController<InvoiceHistoryPage> {
    /**
     * Holds the index of the next page to request. Because retry post-increments it, the first
     * load receives 0 and pageIndex is already 1 while that load runs.
     */
    private int pageIndex = 0;
    private LoadState loadState = LoadState.IDLE;
    PageListRecyclerView.Adapter adapter;


    public InvoiceHistoryPresenter(InvoiceHistoryPage page) {
        super(page);
    }


    @Override
    public void retry() {
        if(loadState == LoadState.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadData(pageIndex++);
        }
    }

    public void initList() {
        Map<String, String> params = new HashMap<>();
        // The adapter must be set before retry, because loadData adds records to it straight away.
        adapter = getPresenter3().getBinding().getAdapter();

        retry();
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                getPresenter3().getPageStack().openPage(getPresenter3(), InvoiceDetailPage.class);
            }


        });
    }


    // Adds twelve empty records; the page index is not used.
    public void loadData(int page) {
        List<InvoiceHistory> drivers = new ArrayList<>();
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());
        drivers.add(new InvoiceHistory());


        getPresenter3().setState(BaseDataPage.PageState.hasdata);
        adapter.addData(drivers);
        // loadData runs synchronously inside retry, so loadState is back to IDLE before retry
        // returns. Each later retry call therefore loads another batch.
        loadState = LoadState.IDLE;

    }





    public static enum LoadState {
        IDLE, LOAD_FIRST, LOAD_MORE;
    }



}
