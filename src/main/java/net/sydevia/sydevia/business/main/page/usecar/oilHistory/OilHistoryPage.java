/*
 * Screen listing the oil records of the current order. On its first creation it finds the list and
 * the empty-state text, sets up a vertical list with an adapter that starts without data, and asks
 * the presenter to load. The presenter returns the result through showRecords, which switches
 * between the list and the empty text. The title bar's back button finishes the activity.
 */
package net.sydevia.sydevia.business.main.page.usecar.oilHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.OilHistoryBean;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class OilHistoryPage extends CommonBasePage<OilHistoryPresenter, ViewDelegate.ViewHolder> {

    private RecyclerView recyclerView;
    // 没有加油记录时，展示的布局
    private TextView emptyView;
    private OilHistoryAdapter adapter;

    /**
     * The adapter starts with null data and is filled later by setNewData, so this must run before
     * the presenter delivers records.
     */
    private void initRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OilHistoryAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("加油记录");
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public ViewDelegate.ViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public OilHistoryPresenter createPresenter() {
        return new OilHistoryPresenter(this);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_oil_history;
    }

    @Override
    public boolean doClick(View view) {
        return false;
    }

    /**
     * A null or empty list shows the empty view and leaves the adapter's current rows untouched. A
     * non-empty list hides the empty view and replaces all rows.
     */
    public void showRecords(List<OilHistoryBean> oilHistoryBeanList) {
        if (oilHistoryBeanList == null || oilHistoryBeanList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        adapter.setNewData(oilHistoryBeanList);
    }

    @Override
    public void onPageCreate(@Nullable Bundle bundle, boolean lastIsDestroy) {
        // Views are looked up and loading is started only when lastIsDestroy is false and the view
        // exists; otherwise this method does nothing.
        if (!lastIsDestroy) {
            if (getView() != null) {
                recyclerView = getView().findViewById(R.id.rv_content);
                emptyView = getView().findViewById(R.id.tv_empty_view);
                initRecycler();
                getCurrentPresenter().bindRecyclerView(recyclerView);
            }
        }
    }

    @Override
    public void onPagePause() {

    }

    @Override
    public void onPageDestroy() {

    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
