/*
 * A RecyclerView adapter that lists price options, one row per LongOrderPriceBean. Each row shows
 * a day count and an amount, and reports taps with its position through ViewIndexCallback. Rows
 * inflate long_order_price_item, and ViewHolder caches the row's price_text view.
 */
package net.sydevia.sydevia.business.main.dialog.long_order_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ViewIndexCallback;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;

public class LongOrderAdapter extends RecyclerView.Adapter<LongOrderAdapter.ViewHolder> {
    private List<LongOrderPriceBean> priceList;
    private Context context;
    private ViewIndexCallback itemClickListener;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The int cast applies to getDay() before concatenation and drops any fraction. For
        // example, 30 days at amount 99 reads "30天/99元".
        viewHolder.priceText.setText((int) priceList.get(i).getDay() + "天" + "/" + priceList.get(i).getAmount() + "元");
        // Each bind installs a new listener. It reports i, the position at bind time, which the
        // closure captures.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check, so itemClickListener must be set before any row is
                // tapped.
                itemClickListener.onViewEvent(view, i);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.long_order_price_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return priceList == null ? 0 : priceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText;

        public ViewHolder(View view) {
            super(view);
            priceText = view.findViewById(R.id.price_text);
        }
    }

}
