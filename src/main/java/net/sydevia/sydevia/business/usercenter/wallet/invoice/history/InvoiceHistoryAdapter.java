/*
 * Adapter for the invoice history list, built on PageListRecyclerView.Adapter. It inflates an
 * item_invoice layout for each record and an item_loadmore layout for the footer. Its
 * FootViewHolder switches the footer between the no-more, loading and pull-to-load displays
 * through the three state methods it overrides from the base footer class.
 */
package net.sydevia.sydevia.business.usercenter.wallet.invoice.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.invoice.invoice_history.InvoiceHistory;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceHistoryAdapter extends PageListRecyclerView.Adapter<InvoiceHistory> {
    private LayoutInflater inflater;

    /**
     * The inflater is tied to the constructor's context, so that context must be able to inflate
     * these layouts.
     */
    public InvoiceHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder viewHolder, int position) {
        TextView title = viewHolder.itemView.findViewById(R.id.tv_invoice_title);
        TextView time = viewHolder.itemView.findViewById(R.id.tv_invoice_time);
        TextView state = viewHolder.itemView.findViewById(R.id.tv_invoice_state);
        TextView price = viewHolder.itemView.findViewById(R.id.tv_invoice_price);
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row gets the right layout params.
        View view = inflater.inflate(R.layout.item_invoice, parent, false);
        PageListRecyclerView.ViewHolder viewHolder = new PageListRecyclerView.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_loadmore, parent, false);
        FootViewHolder viewHolder = new FootViewHolder(view);
        return viewHolder;
    }


    /**
     * Each state method sets the text and the visibility of both views. Switching from any state
     * to any other therefore leaves nothing behind from the old state, even on a recycled holder.
     */
    public class FootViewHolder extends PageListRecyclerView.FootViewHolder {

        TextView loadingText;
        View progressBar;

        View rootView;


        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            loadingText = itemView.findViewById(R.id.tv_loading);
            progressBar = itemView.findViewById(R.id.pb_loading);
        }

        @Override
        public void showNoMore() {
            progressBar.setVisibility(View.GONE);
            loadingText.setText("已经没有更多记录了～");
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoading() {
            loadingText.setText("加载中...");

            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public void showPullToLoad() {
            progressBar.setVisibility(View.GONE);
            loadingText.setText("上拉加载更多记录～");
            loadingText.setVisibility(View.VISIBLE);
        }
    }
}
