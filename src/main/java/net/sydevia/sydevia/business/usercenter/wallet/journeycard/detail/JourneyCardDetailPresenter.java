/*
 * Loads account records for the detail page in pages of 50 and feeds them to the page's adapter.
 * loadState records which kind of request is pending. retry starts a first load only from IDLE,
 * and each callback branches on the state, updates the page state or the adapter's footer, then
 * returns to IDLE. init must run before retry, since the callbacks use the adapter that init
 * stores.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.detail;

import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.AccountRecordInfo;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.decoration.TitleItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class JourneyCardDetailPresenter extends BaseListController<JourneyCardDetailPage> {
    /**
     * Read by retry but never changed in this class, so every first load asks for index 0.
     */
    private int pageIndex = 0;
    PageListRecyclerView.Adapter adapter;
    /**
     * Created once, on the first non-empty result, and kept for later batches.
     */
    private TitleItemDecoration titleDecoration;
    private LoadState loadState = LoadState.IDLE;


    public JourneyCardDetailPresenter(JourneyCardDetailPage page) {
        super(page);
    }

    public enum LoadState {
        IDLE, LOAD_FIRST, LOAD_MORE
    }

    private void loadRecords(final int index) {
        User.get().getTopUpRecord(index, 50, new User.JourneyCardRecordListener() {
            @Override
            public void onFail(int status, String msg) {
                // A failed first load shows the error state. A failed load-more keeps the list,
                // resets the footer to WATING and shows the message. Either way loadState returns
                // to IDLE, so retry can run again.
                switch (loadState) {
                    case LOAD_FIRST:
                        getPresenter3().onEnter();
                        getPresenter3().setState(BaseDataPage.PageState.error);
                        break;
                    case LOAD_MORE:
                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case IDLE:
                        break;
                }
                loadState = LoadState.IDLE;
            }

            @Override
            public void onSuccess(List<AccountRecordInfo> data) {
                // Null and empty results are treated alike: nodata for a first load, LOADOVER for
                // a load-more.
                if (data == null || data.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                        case IDLE:
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(data);
                            // A short first page means there is nothing more to fetch. For
                            // example, 30 records set LOADOVER at once, while exactly 50 leave the
                            // footer as it was so another page can be requested.
                            if (data.size() < 50) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(data);
                            // The adapter's next page index becomes the one after the index just
                            // loaded, for example 1 after loading 0.
                            adapter.setPageIndex(index + 1);
                            break;
                        case IDLE:
                            break;
                    }
                    //添加分组: one decoration over the adapter's list, which later batches extend
                    if (titleDecoration == null) {
                        titleDecoration = new TitleItemDecoration(getPresenter3().getContext(), adapter.getData());
                        getPresenter3().getBinding().getRecordList().addItemDecoration(titleDecoration);
                    }
                }
                loadState = LoadState.IDLE;
            }
        });
    }

    @Override
    public void retry() {
        // Ignored while a request is pending. Otherwise it shows loading and requests pageIndex.
        if (loadState == LoadState.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadRecords(pageIndex);
        }
    }

    public void init() {
        Map<String, Object> map = new HashMap<>();
        // Stored before retry because the load callbacks call methods on adapter.
        adapter = getPresenter3().getBinding().getAdapter();
        retry();
    }

}
