/*
 * Builds a paged list screen of PeccancyInfo records. The title bar gets a right-hand button that
 * opens PeccancyHistoryPage. onCreate2 wires a SwipeRefreshLayout and a PageListRecyclerView with
 * a linear layout and the adapter nested in PeccancyPage. The nested PeccancyListAdapter here
 * binds each record into a card. When a card's status view is tapped, it stores the record id on
 * the User singleton and then passes the record to its PeccancyClickListener. All view setup
 * happens once in onCreate2, because the other lifecycle hooks are empty.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancy_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory.PeccancyHistoryPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PeccancyNewPage extends BaseDataPage<PeccancyNewPresenter, BaseDataPage.PageViews> {

    private SwipeRefreshLayout refreshLayout;

    private PageListRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PeccancyPage.PeccancyListAdapter adapter;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The title and the right button label come from string resources, and the label resource
        // is the one PeccancyHistoryPage uses as its own title.
        titleBar.setTitle(getResources().getString(2131820974));
        titleBar.addDefaultBackButton(this);
        // The button opens PeccancyHistoryPage on the page stack and passes this page as the page
        // it is opened from.
        titleBar.addRightButton(getString(2131820973), new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPageStack().openPage(PeccancyNewPage.this, PeccancyHistoryPage.class);
            }
        });
    }


    @Override
    public PeccancyNewPresenter createPresenter() {
        return new PeccancyNewPresenter(this);
    }


    @Override
    public BaseDataPage.PageViews createViewHolder(View convertView) {
        // The base PageViews holder is enough here, because onCreate2 looks up the list views
        // directly.
        return new BaseDataPage.PageViews(convertView);
    }

    @Override
    public int getLayoutId() {
        return 2131493319;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean recreated) {
        // The views are looked up in the inflated layout at this point, so refreshLayout,
        // recyclerView and adapter stay null until onCreate2 has run.
        refreshLayout = getView().findViewById(2131297799);
        // The refresh spinner gets a single blue tint.
        refreshLayout.setColorSchemeColors(Color.parseColor("#4694d1"));
        recyclerView = getView().findViewById(2131297592);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter set on the list is PeccancyPage's nested adapter, not the
        // PeccancyListAdapter declared below in this class.
        adapter = new PeccancyPage.PeccancyListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Hands the base page an image resource for its empty state.
        setEmptyImageResource(2131231430);
    }

    /**
     * This hook and the pause, destroy and activity-result hooks do no work for this page.
     */
    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Static adapter that turns the items of the inherited data list into cards and adds a footer
     * row built from FootView.
     */
    public static class PeccancyListAdapter extends PageListRecyclerView.Adapter<PeccancyInfo> {

        private LayoutInflater inflater;
        private Context context;

        /**
         * The context is kept for inflating item rows and for loading status drawables in bind.
         */
        public PeccancyListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, final int position) {

            // Only PeccancyViewHolder instances are bound, and holders of any other type are left
            // as they are.
            if (holder instanceof PeccancyViewHolder) {
                PeccancyViewHolder peccancyViewHolder = (PeccancyViewHolder) holder;
                // Binds the record and then attaches a fresh click listener to the status view
                // each time the holder is bound again.
                peccancyViewHolder.bind(data.get(position));
                ((PeccancyViewHolder) holder).statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is written to the User singleton before the listener is called,
                        // so code run from onPeccancySelected sees it. The position used is the
                        // one captured when this holder was bound.
                        User.get().setPeccancyId(data.get(position).getId());
                        clickListener.onPeccancySelected(data.get(position));
                    }
                });
            }
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets RecyclerView add the view itself.
            View itemView = LayoutInflater.from(context)
                    .inflate(2131493060, parent, false);
            return new PeccancyViewHolder(itemView);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // The footer row is wrapped in the framework's FootView holder.
            View itemView = inflater.inflate(2131493011, parent, false);
            return new FootView(itemView);
        }


        /**
         * Inner, non-static holder, so bind can reach the adapter's context to load drawables.
         */
        public class PeccancyViewHolder extends PageListRecyclerView.ViewHolder {

            TextView carPlate;
            TextView illegalTime;
            TextView address;
            TextView content;
            TextView scoreText;
            TextView statusView;

            public PeccancyViewHolder(View itemView) {
                super(itemView);
                carPlate = itemView.findViewById(2131298259);
                illegalTime = itemView.findViewById(2131298275);
                address = itemView.findViewById(2131298257);
                content = itemView.findViewById(2131298270);
                statusView = itemView.findViewById(2131298261);
                scoreText = itemView.findViewById(2131298269);
            }

            /**
             * Fills the text views straight from the record. The score line is built as HTML so
             * that only the numbers are coloured.
             */
            public void bind(PeccancyInfo info) {
                carPlate.setText(info.getCar_plate());
                illegalTime.setText(info.getIllegal_time());
                address.setText(info.getAddress());
                content.setText(info.getContent());
                // Example: a score of 3 and a price of 200 render those two numbers in #ff6600
                // inside the fixed surrounding text.
                scoreText.setText(Html.fromHtml("扣<font color='#ff6600'>" + info.getScore() + "</font>分 " +
                        "罚款<font color='#ff6600'>" + info.getPrice() + "</font>元"));
                // Statuses 0 and 4 share one background. Status 1 keeps whatever background the
                // view already has, including one left by a previous record on a reused holder.
                // Every other value gets the second background.
                if (info.getStatus() == 0 || info.getStatus() == 4) {
                    statusView.setBackgroundDrawable(context.getResources().getDrawable(2131230999));
                } else if (info.getStatus() == 1) {
                    // status 1 keeps the current background
                } else {
                    statusView.setBackgroundDrawable(context.getResources().getDrawable(2131230995));
                }
            }
        }

        /**
         * Package-private and not assigned anywhere in this adapter, so it has to be set from
         * outside before a status view is tapped.
         */
        PeccancyClickListener clickListener;



        /**
         * Callback that receives the record whose status view was tapped.
         */
        interface PeccancyClickListener {
            void onPeccancySelected(PeccancyInfo peccancyInfo);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }
}
