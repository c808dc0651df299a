/*
 * Presenter that feeds InvoiceCardPage's list. loadInitial takes the adapter from the page's
 * holder and calls retry. retry starts a load only when loadState is IDLE: it puts the page into
 * the loading state and requests the current page index before incrementing it. loadPage appends a
 * batch of thirteen InvoiceCardCheck items, switches the page to hasdata and sets loadState back
 * to IDLE.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoicecard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.invoice.invoicecard.InvoiceCardCheck;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceCardPresenter extends BaseListController<InvoiceCardPage> {

    private int pageIndex = 0;
    PageListRecyclerView.Adapter adapter;

    /**
     * Blocks overlapping loads, since retry does nothing unless the state is IDLE.
     */
    private LoadState loadState = LoadState.IDLE;

    @Override
    public void retry() {
        if (loadState == LoadState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            // Post-increment, so the first call loads page 0 and leaves pageIndex at 1.
            loadPage(pageIndex++);
        }
    }

    public void loadInitial() {
        new HashMap<>();
        adapter = getPage().getBinding().getAdapter();
        retry();
    }

    public void loadPage(final int page) {
        //模拟网络请求

        List<InvoiceCardCheck> data = new ArrayList<>();
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        data.add(new InvoiceCardCheck());
        getPage().setState(BaseDataPage.PageState.hasdata);
        adapter.addData(data);
        // Returning to IDLE lets the next retry request the following page index.
        loadState = LoadState.IDLE;
    }

    public enum LoadState {
        IDLE,
        LOAD_FIRST,
        LOAD_MORE
        ;
    }

    public InvoiceCardPresenter(InvoiceCardPage page) {
        super(page);
    }

}
