/*
 * RecyclerView adapter for a list of invoices followed by one load-more footer row. Positions 0 to
 * size-1 are invoice rows and the last position is the footer. The footer's text and spinner are
 * set from loadState each time it is bound.
 */
package net.sydevia.sydevia.business.usercenter.wallet.invoice.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.invoice.invoiceorder.Invoice;

public class InvoiceAdapter extends RecyclerView.Adapter {


    /**
     * The value 2 shows the no-more text, 1 shows the loading text with the spinner, and any other
     * value shows the pull-to-load text.
     */
    private int loadState;
    private List<Invoice> invoices = new ArrayList<>();
    private LayoutInflater inflater;

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built once from the first parent's context and reused for every later
        // row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_loadmore, parent, false);
            // This can be returned as the declared type because FootViewHolder extends
            // NormalViewHolder.
            return new FootViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_invoice, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still gives one row. For example, 3
        // invoices give 4 items, with the footer at position 3.
        return invoices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the position after the last invoice holds the footer
        if (position == invoices.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch sets the text and both visibilities, because a recycled footer holder keeps
        // whatever its previous bind left behind.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (loadState == 2) {
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.loadingText.setText("已经没有更多发票了～");
                footViewHolder.loadingText.setVisibility(View.VISIBLE);
            } else if (loadState == 1) {

                footViewHolder.loadingText.setText("加载中...");

                footViewHolder.loadingText.setVisibility(View.VISIBLE);
                footViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                footViewHolder.loadingText.setText("上拉加载更多数据");
                footViewHolder.loadingText.setVisibility(View.VISIBLE);
                footViewHolder.progressBar.setVisibility(View.GONE);
            }
        } else {
            NormalViewHolder myholder = (NormalViewHolder) holder;
            // Footer positions are handled above, so position here is below invoices.size() and
            // get stays in range.
            Invoice invoice = invoices.get(position);

        }
    }


    public class NormalViewHolder extends RecyclerView.ViewHolder {


        View rootView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    public class FootViewHolder extends NormalViewHolder {
        TextView loadingText;
        View progressBar;

        View rootView2;


        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView2 = itemView;
            loadingText = itemView.findViewById(R.id.tv_loading);
            progressBar = itemView.findViewById(R.id.pb_loading);
        }
    }
}
