/*
 * Loads invite records from InviteRecordRepository and feeds them into the page's adapter. init
 * fills the summary, takes the adapter, installs a pull-to-refresh handler and starts the first
 * load. reloadRecords restarts the list for the current filterType. loadState records whether a
 * first load or a refresh is running. requestSeq numbers each request so that only the latest
 * response touches the list or the spinner.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.invite.InviteRecord;
import net.sydevia.sydevia.business.usercenter.invite_new.invite_record.data.InviteRecordRepository;

public class InviteRecordPresenter extends BasePresenter<InviteRecordPage> {

    /**
     * 筛选类型，0-全部，1-认证，2-用车
     */
    public int filterType = 0;
    private InviteRecordAdapter adapter;
    /**
     * IDLE means no request is pending. Both callbacks of the latest request set it back to IDLE.
     */
    private LoadState loadState = LoadState.IDLE;
    /**
     * Id of the latest request; results of any earlier request are ignored.
     */
    private int requestSeq;

    public enum LoadState {
        IDLE, LOAD_FIRST, REFRESH
    }

    public InviteRecordPresenter(InviteRecordPage page) {
        super(page);
    }

    public void init() {
        getPresenter3().getBinding().refreshSummary();
        adapter = getPresenter3().getBinding().getAdapter();
        adapter.clearRecords();
        getPresenter3().getBinding().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is acted on only when idle. During a running load the gesture starts no
                // new request.
                if (loadState == LoadState.IDLE) {
                    getPresenter3().getBinding().getRefreshLayout().setRefreshing(true);
                    loadState = LoadState.REFRESH;
                    adapter.clearRecords();
                    loadRecords(1);
                }
            }
        });
        reloadRecords();
    }

    public void reloadRecords() {
        // The list is cleared and a running request is superseded, so a new request always starts.
        adapter.clearRecords();
        // A running request's result will be discarded, so its spinner is hidden here.
        if (loadState != LoadState.IDLE) {
            getPresenter3().getBinding().getRefreshLayout().setRefreshing(false);
        }
        loadState = LoadState.LOAD_FIRST;
        loadRecords(1);
    }

    private void loadRecords(int pageIndex) {
        // Pre-increment gives each request a new id. For example, the first load gets 1; if a tab
        // reload bumps the counter to 2, the reply for 1 then returns early.
        final int requestId = ++requestSeq;
        // Requests page size 20 with the filterType read at call time. Only page 1 is requested in
        // this code.
        InviteRecordRepository.getInstance().loadRecords(pageIndex, 20, filterType, new IDataSource.LoadDataCallback<List<InviteRecord>>() {
            @Override
            public void onDataLoaded(List<InviteRecord> data) {
                if (requestId != requestSeq) {
                    return;
                }
                if (data != null && data.size() != 0) {
                    // REFRESH hides the spinner and then appends, and LOAD_FIRST only appends. An
                    // IDLE state adds nothing.
                    switch (loadState) {
                        case REFRESH:
                            getPresenter3().getBinding().getRefreshLayout().setRefreshing(false);
                            adapter.addRecords(data);
                            break;
                        case LOAD_FIRST:
                            adapter.addRecords(data);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case REFRESH:
                            getPresenter3().getBinding().getRefreshLayout().setRefreshing(false);
                            adapter.addRecords(data);
                            break;
                        case LOAD_FIRST:
                            adapter.addRecords(data);
                            break;
                    }
                }
                // After the latest response the presenter is idle again, whatever state it was in.
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (requestId != requestSeq) {
                    return;
                }
                // An error hides the spinner and leaves the list as it was cleared before the
                // request.
                getPresenter3().getBinding().getRefreshLayout().setRefreshing(false);
                loadState = LoadState.IDLE;
            }
        });
    }


}
