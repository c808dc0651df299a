/*
 * Shows RealTimePriceBean rows as pairs of left and right text, and for an unpaid list colours the
 * last row with color_157EFB_new. Each holder records its text views' original colours when it is
 * created, so a recycled row can be set back to them.
 */
package net.sydevia.sydevia.business.main.page.costdetail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;

import java.util.List;

public class RealTimeAdapter extends RecyclerView.Adapter<RealTimeAdapter.RealTimeViewHolder> {
    private Context context;
    /**
     * Kept as the reference passed in. A null list yields zero items, and binding a row does
     * nothing.
     */
    private List<RealTimePriceBean> prices;
    private boolean isUnpaid;

    public RealTimeAdapter(Context context, List<RealTimePriceBean> prices, boolean isUnpaid) {
        this.context = context;
        this.prices = prices;
        this.isUnpaid = isUnpaid;
    }

    @Override
    public RealTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.real_time_item, parent, false);
        return new RealTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RealTimeViewHolder holder, int position) {
        if (prices == null) return;
        holder.leftText.setText(prices.get(position).getLeftContent());
        holder.rightText.setText(prices.get(position).getRightContent());
        // Only the last position is highlighted, for example position 3 in a four-row unpaid list.
        if (isUnpaid && position == prices.size() - 1) {
            holder.leftText.setTextColor(context.getResources().getColor(R.color.color_157EFB_new));
            holder.rightText.setTextColor(context.getResources().getColor(R.color.color_157EFB_new));
        } else {
            // The default colours must be restored because a recycled holder may have been showing
            // the highlighted last row.
            holder.leftText.setTextColor(holder.leftDefaultColors);
            holder.rightText.setTextColor(holder.rightDefaultColors);
        }
    }

    @Override
    public int getItemCount() {
        if (prices == null)
            return 0;
        return prices.size();
    }

    class RealTimeViewHolder extends RecyclerView.ViewHolder {
        TextView leftText;
        TextView rightText;
        ColorStateList leftDefaultColors;
        ColorStateList rightDefaultColors;

        public RealTimeViewHolder(View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.tv_left);
            rightText = itemView.findViewById(R.id.tv_right);
            // Captured before any recolouring, so these hold the colours from the layout.
            leftDefaultColors = leftText.getTextColors();
            rightDefaultColors = rightText.getTextColors();
        }
    }
}
