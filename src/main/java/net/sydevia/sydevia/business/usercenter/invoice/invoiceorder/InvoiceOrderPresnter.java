/*
 * Fills the invoice order page's list. init takes the page's adapter and starts the first load,
 * and loadType lets only one load run at a time. The private loader builds a fixed batch of
 * InvoiceOrderCheck items and adds a TitleInvoiceItemDecoration built from that batch to the
 * page's RecyclerView. It then switches the page to its has-data state and appends the batch to
 * the adapter.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;
import net.sydevia.sydevia.business.data.invoice.invoiceorder.InvoiceOrderCheck;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceOrderPresnter extends BaseDataPresenter<InvoiceOrderPage> {

    public InvoiceOrderPresnter(InvoiceOrderPage page) {
        super(page);
    }

    PageListRecyclerView.Adapter mAdapter;
    public Map<String,Object>  mData;
    private int pageNum=0;

    /**
     * Must run before loadData, since the private loader writes to mAdapter, which is only
     * assigned here.
     */
    public void init(){
        mData = new HashMap<>();
        mAdapter = getPage().getViewHolder().getAdapter();
        loadData();

    }

    public static final int COUNT = 50;

    private  LoadType loadType = LoadType.IDLE;
    @Override
    public void loadData() {

        // A call made while a load is in progress (loadType not IDLE) is ignored. pageNum is
        // passed and then incremented, so the first call loads page 0 and leaves pageNum at 1.
        if (loadType == LoadType.IDLE) {
            getPage().changeState(BaseDataPage.PageState.loading);
            loadType = LoadType.LOAD_FIRST;
            loadData(pageNum++);
        }

    }

    private void loadData(int pageNum){
        // Fifteen items per call: seven stamped with the current time and eight with one fixed
        // timestamp. The pageNum argument is not read.
        List<InvoiceOrderCheck> datas = new ArrayList<>();
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));
        datas.add(new InvoiceOrderCheck(System.currentTimeMillis()));

        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));
        datas.add(new InvoiceOrderCheck(Long.parseLong("1503661185000")));

       TitleInvoiceItemDecoration titleInvoiceItemDecoration = new TitleInvoiceItemDecoration(getPage().getContext(),datas);
        getPage().getViewHolder().getRecyclerView().addItemDecoration(titleInvoiceItemDecoration);

        getPage().changeState(BaseDataPage.PageState.hasdata);
        mAdapter.addItems(datas);
        // Resetting to IDLE lets the next loadData call through the guard.
        loadType = LoadType.IDLE;
    }

    public enum LoadType{
        IDLE,LOAD_FIRST,LOAD_MORE
    }
}
