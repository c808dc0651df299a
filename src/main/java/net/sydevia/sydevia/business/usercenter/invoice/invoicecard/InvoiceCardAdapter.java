/*
 * Adapter for selectable invoice card rows in a paged RecyclerView. Each bound row shows a toggle
 * that mirrors its InvoiceCardCheck's checked flag, a time, and the invoice amount in orange.
 * Tapping a row flips both the toggle and the data flag. After each change, whether from a row tap
 * or from selectAll, updateSummary recounts the checked items and their money and reports both to
 * the selection listener. For that reason setSelectionListener has to be called before any
 * interaction. The footer holder switches between pull-to-load, loading and no-more hints.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoicecard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.IndexedFloatCallback;
import net.sydevia.sydevia.business.data.invoice.invoicecard.InvoiceCardCheck;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceCardAdapter extends PageListRecyclerView.Adapter<InvoiceCardCheck> {

    private LayoutInflater inflater;

    private IndexedFloatCallback selectionListener;

    public InvoiceCardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Recomputes from the whole list on every call instead of tracking changes, so the totals stay
     * right after selectAll or rebinds. For example, checked cards of 50, 30 and 20 report (3,
     * 100.0). Money is summed as float.
     */
    private void updateSummary() {
        int selectionCount = 0;
        float totalMoney = 0.0f;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                selectionCount++;
                totalMoney += data.get(i).getInvoice().getMoney();
            }
        }
        selectionListener.onFloatValue(selectionCount, totalMoney);
    }

    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, final int position) {
        final ToggleImageButton toggle = holder.itemView.findViewById(R.id.toggle_btn);
        final TextView timeView = holder.itemView.findViewById(R.id.time);
        final TextView chargeView = holder.itemView.findViewById(R.id.charge);
        // Reads the toggle's current state, then writes the negated value to both the toggle and
        // the item at the bound position. This keeps view and data in step before the summary is
        // recomputed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = toggle.isChecked();
                toggle.setChecked(!b);
                data.get(position).setChecked(!b);
                updateSummary();
            }
        });
        // Restores the toggle from the data on every bind, because a recycled holder still carries
        // the previous row's toggle state.
        toggle.setChecked(data.get(position).isChecked());
        toggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton toggle, boolean isChecked) {

            }
        });

        timeView.setText(DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm"));
        // Only the amount segment is coloured #ff6600; the surrounding label text keeps the
        // default colour.
        chargeView.setText(SpannableUtils.plain("充值 ", SpannableUtils.foregroundColor(Color.parseColor("#ff6600"), String.valueOf(data.get(position).getInvoice().getMoney())), " 元"));
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PageListRecyclerView.ViewHolder(inflater.inflate(R.layout.invoice_holder_invoice_card, parent, false));
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new FootViewHolder(inflater.inflate(R.layout.share_follow_page_journey_card_footer, parent, false));
    }

    /**
     * Sets every item's flag, then calls notifyDataSetChanged so that rows already on screen
     * rebind and show the new toggle state. It reports the new totals once, after the loop.
     */
    public void selectAll(boolean select) {
        for (int i = 0; i < getData().size(); i++) {
            ((InvoiceCardCheck) getData().get(i)).setChecked(select);
        }
        notifyDataSetChanged();
        updateSummary();
    }

    public void setSelectionListener(IndexedFloatCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * In all three footer states the hint text is visible with a different message, and the
     * progress view shows only while loading.
     */
    public class FootViewHolder extends PageListRecyclerView.FootViewHolder {

        View rootView;
        TextView hintText;
        View progressView;

        public FootViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            hintText = rootView.findViewById(R.id.state_hint);
            progressView = rootView.findViewById(R.id.state_loading);

        }

        @Override
        public void showPullToLoad() {
            progressView.setVisibility(View.GONE);
            hintText.setText("上拉加载更多记录～");
            hintText.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoading() {
            hintText.setText("加载中...");
            hintText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showNoMore() {
            progressView.setVisibility(View.GONE);
            hintText.setText("已经没有更多记录了～");
            hintText.setVisibility(View.VISIBLE);
        }

    }
}
