/*
 * Adapter for a paged list of InvoiceOrderCheck rows, each with a toggle. Tapping a row flips both
 * the toggle and the item's checked flag, then updateSummary counts checked items, sums their
 * money and pushes both to selectionListener. setAllChecked applies one value to every loaded item
 * and refreshes the rows. The footer holder switches its tip text and spinner between loading,
 * no-more and pull-to-load states. updateSummary calls the listener unconditionally, so it must be
 * set before any tap or setAllChecked call.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.IndexedFloatCallback;
import net.sydevia.sydevia.business.data.invoice.invoiceorder.InvoiceOrderCheck;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceOrderAdapter extends PageListRecyclerView.Adapter<InvoiceOrderCheck> {
    private LayoutInflater inflater;
    /**
     * Receives the checked count in the int argument and the summed money in the float argument.
     */
    private IndexedFloatCallback selectionListener;

    public InvoiceOrderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, final int position) {
        final ToggleImageButton checkBox = (ToggleImageButton) holder.itemView.findViewById(R.id.order_check_box);
        TextView title = (TextView) holder.itemView.findViewById(R.id.order_title);
        TextView time = (TextView) holder.itemView.findViewById(R.id.order_time);
        TextView money = (TextView) holder.itemView.findViewById(R.id.order_money);
        TextView orderId = (TextView) holder.itemView.findViewById(R.id.order_id);
        // View and model are flipped together, so the summary below reads the new state, and a
        // recycled row gets it back from the model when rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = checkBox.isChecked();
                checkBox.setChecked(!check);
                data.get(position).setChecked(!check);
                updateSummary();
            }
        });
        // Rows are reused across positions, so the toggle is always reset from the model rather
        // than kept from an earlier binding.
        checkBox.setChecked(data.get(position).isChecked());
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PageListRecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_invoice_order_item, parent, false));
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        View footView = inflater.inflate(R.layout.layout_recyclerview_foot, parent, false);
        return new FootViewHolder(footView);
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so their toggles match the models; with an
     * empty list only the summary runs, reporting zero.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChecked(checked);
        }
        notifyDataSetChanged();
        updateSummary();
    }

    public void setSelectionListener(IndexedFloatCallback callback) {
        selectionListener = callback;
    }

    /**
     * Recounts from scratch on every call; for example, three items worth 10.5, 20 and 7 with the
     * first two checked give onFloatValue(2, 30.5), and an empty list gives (0, 0.0).
     */
    public void updateSummary() {
        float selectedMoney = 0;
        int selectedCount = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                selectedCount++;
                selectedMoney += data.get(i).getInvoice().getMoney();
            }
        }
        selectionListener.onFloatValue(selectedCount, selectedMoney);
    }

    /**
     * Footer row of the list; its three states differ only in the tip text and whether the loading
     * view is shown.
     */
    public class FootViewHolder extends PageListRecyclerView.FootViewHolder {
        TextView tipText;
        View footView;
        View loadingView;

        public FootViewHolder(View itemView) {
            super(itemView);
            footView = itemView;
            tipText = (TextView) footView.findViewById(R.id.text_tip);
            loadingView = footView.findViewById(R.id.iv_loading);
        }

        @Override
        public void showNoMore() {
            loadingView.setVisibility(View.GONE);
            tipText.setText("\u5df2\u7ecf\u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86\uff5e");
            tipText.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoading() {
            tipText.setText("\u52a0\u8f7d\u4e2d...");
            tipText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showPullToLoad() {
            loadingView.setVisibility(View.GONE);
            tipText.setText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a\u8bb0\u5f55\uff5e");
            tipText.setVisibility(View.VISIBLE);
        }
    }
}
