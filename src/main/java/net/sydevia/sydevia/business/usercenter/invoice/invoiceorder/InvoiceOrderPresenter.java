/*
 * Presenter that loads the order list. initData takes the adapter from the page holder and calls
 * retry; retry runs only from IDLE, puts the page into its loading state, marks LOAD_FIRST and
 * calls loadPage with the current pageIndex before incrementing it. loadPage builds a fixed list
 * of fifteen items, seven stamped with the current time and eight with one fixed timestamp,
 * attaches a TitleInvoiceItemDecoration built on the same list, switches the page to hasdata,
 * appends the list to the adapter and returns to IDLE. retry relies on the adapter field that
 * initData sets.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.invoice.invoiceorder.InvoiceOrderCheck;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceOrderPresenter extends BaseListController<InvoiceOrderPage> {
    /**
     * Index of the next page; the first load receives 0.
     */
    private int pageIndex = 0;
    /**
     * Guards retry so a new load starts only when none is in progress.
     */
    private LoadState loadState = LoadState.IDLE;
    PageListRecyclerView.Adapter adapter;

    public InvoiceOrderPresenter(InvoiceOrderPage target) {
        super(target);
    }

    private void loadPage(int index) {
        List<InvoiceOrderCheck> contacts = new ArrayList<>();
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        contacts.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        // The decoration looks up month titles in this same list by layout position.
        TitleInvoiceItemDecoration titleInvoiceItemDecoration = new TitleInvoiceItemDecoration(getPage().getContext(), contacts);
        getPage().getViewHolder().getRecyclerView().addItemDecoration(titleInvoiceItemDecoration);
        getPage().setState(BaseDataPage.PageState.hasdata);
        adapter.addData(contacts);
        // Returning to IDLE lets a later retry start another load.
        loadState = LoadState.IDLE;
    }

    @Override
    public void retry() {
        // A retry while in LOAD_FIRST or LOAD_MORE is ignored.
        if (loadState == LoadState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            // The post-increment passes the current value and then advances it, so the first call
            // loads index 0 and the next index 1.
            loadPage(pageIndex++);
        }
    }

    public void initData() {
        Map<String, Object> params = new HashMap<>();
        adapter = getPage().getViewHolder().getAdapter();
        retry();
    }

    public enum LoadState {
        IDLE, LOAD_FIRST, LOAD_MORE
    }
}
