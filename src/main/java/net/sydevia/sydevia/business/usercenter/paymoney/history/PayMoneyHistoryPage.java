/*
 * Shows a paged list of self-pay history records in a RecyclerView, with a text view for the empty
 * state. On first creation it finds the views, sets up the adapter and asks the presenter for the
 * first page. The presenter then calls appendItems with each batch, or finishLoadMore when nothing
 * more arrives or a request fails. The load-more listener asks for the next page only after some
 * data has arrived and the last scroll reached the bottom; otherwise it closes load-more.
 */
package net.sydevia.sydevia.business.usercenter.paymoney.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class PayMoneyHistoryPage extends CommonBasePage<PayMoneyHistoryPresenter, ViewDelegate.ViewHolder> {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private PayMoneyHistoryAdapter adapter;
    /**
     * Starts true and is reset to false on every scroll event. It becomes true again only when a
     * downward scroll shows the last item, and the load-more listener reads it.
     */
    private boolean atListEnd = true;
    /**
     * Set once the first non-empty batch arrives. Until then, load-more requests are ended instead
     * of fetching.
     */
    boolean hasData = false;
    /**
     * Accumulates every page received. The adapter is handed this same list each time, so rows
     * from earlier pages stay visible.
     */
    private List<SelfPayInfo> items = new ArrayList<>();

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("自助缴费记录");
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows arrive later through appendItems.
        adapter = new PayMoneyHistoryAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasData && atListEnd) {
                    getPresenter2().loadHistory();
                } else {
                    adapter.loadMoreEnd();
                }
            }

        }, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                atListEnd = false;
                // Example: with 5 rows visible starting at position 15 and 20 rows in total, 5 +
                // 15 >= 20, so the list counts as scrolled to its end.
                if (dy > 0) { //向下滚动
                    int visibleItemCount = layoutManager.getChildCount();  //获取列表中有多少个可见item
                    int totalItemCount = layoutManager.getItemCount();  //获取列表中item的总数
                    int pastVisibleItem = layoutManager.findFirstVisibleItemPosition(); //获取列表中可见的item的position
                    if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {  //判断滚动到底部
                        atListEnd = true;
                    }
                }
            }
        });
    }

    @Override
    public boolean doClick(View v) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_pay_money_history;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // Views and the first request are set up only on a fresh creation, so a recreated page
        // neither reloads nor binds the adapter again.
        if (!isRecreate) {
            recyclerView = getView().findViewById(R.id.recyclerView);
            emptyView = getView().findViewById(R.id.empty_view);
            initRecyclerView();
            getPresenter2().loadHistory();
        }
    }

    @Override
    public ViewDelegate.ViewHolder createViewHolder(View rootView) {
        return null;
    }

    @Override
    public PayMoneyHistoryPresenter createPresenter() {
        return new PayMoneyHistoryPresenter(this);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public void finishLoadMore() {
        adapter.loadMoreEnd();
    }

    /**
     * A non-empty batch is appended, load-more is re-enabled and the empty view is hidden. A null
     * or empty batch only shows the empty view, and any rows already loaded stay in the list.
     */
    public void appendItems(List<SelfPayInfo> add) {
        if (add != null && add.size() > 0) {
            hasData = true;
            adapter.setEnableLoadMore(true);
            emptyView.setVisibility(View.GONE);
            items.addAll(add);
            adapter.setNewData(items);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onPause2() {

    }
}
