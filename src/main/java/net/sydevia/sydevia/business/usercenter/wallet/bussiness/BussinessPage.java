/*
 * Shows a pull-to-refresh list of PeccancyInfo rows on the shared base list layout, driven by
 * BussinessPresenter. onCreate2 finds the refresh layout and the list in the inflated view, gives
 * the list a linear layout manager and the nested adapter, sets the empty-state image, then asks
 * the presenter for page 0. The adapter borrows both the row view and its holder from
 * PeccancyPage's adapter, and inflates its own footer. Binding hands each row's PeccancyInfo to
 * that borrowed holder type.
 */
package net.sydevia.sydevia.business.usercenter.wallet.bussiness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class BussinessPage extends BaseDataPage<BussinessPresenter, BaseDataPage.PageViews> {
    private SwipeRefreshLayout swipeRefresh;
    private PageListRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BussinessListAdapter adapter;

    @Override
    protected void initTitleBar(FNTitleBar title) {
        title.setTitle(getResources().getString(R.string.text_peccancy_content));
    }

    @Override
    public BussinessPresenter createPresenter() {
        return new BussinessPresenter(this);
    }

    @Override
    public PageViews createViewHolder(View rootView) {
        return new PageViews(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // The layout from getLayoutId must contain swipe_refresh and recycler_view, otherwise
        // findViewById returns null and the next call on that view throws.
        swipeRefresh = getView().findViewById(R.id.swipe_refresh);
        // Color.parseColor returns a packed ARGB int, which setColorSchemeColors takes directly
        // rather than a resource id.
        int colorRes = Color.parseColor("#4694d1");
        swipeRefresh.setColorSchemeColors(colorRes);
        recyclerView = getView().findViewById(R.id.recycler_view);
        // A LinearLayoutManager built from a context alone lays rows out vertically.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BussinessListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        setEmptyImageResource(R.drawable.ic_not_modify);
        // Paging starts at index 0; the presenter is created before onCreate2 runs, so
        // getPresenter2 is ready here.
        getPresenter2().loadPage(0);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_base_list;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Extends the paging adapter typed to PeccancyInfo, whose inherited data list supplies the
     * items read in onBindItemViewHolder.
     */
    public static class BussinessListAdapter extends PageListRecyclerView.Adapter<PeccancyInfo> {

        private Context context;
        private LayoutInflater inflater;

        /**
         * The inflater is created once here and reused for every footer row.
         */
        public BussinessListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Each item is inflated without attaching to the parent; RecyclerView attaches it
            // itself. The violation list's adapter makes the row and the holder that
            // onBindItemViewHolder fills.
            return new PeccancyPage.PeccancyListAdapter(context).onCreateItemViewHolder(parent, viewType);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the footer view to the parent
            // itself.
            View root = inflater.inflate(R.layout.item_recycler_view_foot, parent, false);
            return new FootView(root);
        }


        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            // The instanceof check lets holders of any other type, such as the footer, pass
            // through unbound; position is used directly as an index into data.
            if (holder instanceof PeccancyPage.PeccancyListAdapter.PeccancyViewHolder) {
                ((PeccancyPage.PeccancyListAdapter.PeccancyViewHolder) holder).bind(data.get(position));
            }
        }

        public class PeccancyViewHolder extends PageListRecyclerView.ViewHolder {

            public PeccancyViewHolder(View itemView) {
                super(itemView);
                TextView peccancyNo = itemView.findViewById(R.id.tv_peccancy_no);
                TextView peccancyPrice = itemView.findViewById(R.id.tv_peccancy_price);
                TextView peccancyScore = itemView.findViewById(R.id.tv_peccancy_score);
                TextView peccancyAddress = itemView.findViewById(R.id.tv_peccancy_address);
                TextView peccancyTime = itemView.findViewById(R.id.tv_peccancy_time);
                TextView peccancyStatus = itemView.findViewById(R.id.tv_peccancy_status);
            }


        }

    }
}
