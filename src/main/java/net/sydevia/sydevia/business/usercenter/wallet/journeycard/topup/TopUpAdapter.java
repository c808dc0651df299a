/*
 * Lists top-up amounts as selectable rows, one per TopUpInfo, and tracks one selected row.
 * onBindViewHolder fills each row and uses the selectedPosition and selectedHolder fields, which
 * it shares with the click handler, to decide which row gets the selected style. A tap clears the
 * previous holder's highlight, records the new position, highlights the tapped holder and reports
 * the item to OnItemSelectListener. TopUpPage uses that callback to set the amount to charge.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.bean.TopUpInfo;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class TopUpAdapter extends RecyclerView.Adapter<TopUpAdapter.ViewHolder> {
    private List<TopUpInfo> priceList;
    private OnItemSelectListener listener;
    private LayoutInflater inflater;
    /**
     * The holder now drawn as selected, kept so that a tap can clear its highlight directly
     * without rebinding the list.
     */
    private ViewHolder selectedHolder;
    private int selectedPosition = 0;

    public TopUpAdapter(Context context, List<TopUpInfo> priceList, OnItemSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.priceList = priceList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TopUpInfo info = priceList.get(position);
        // The amount is cast to int, so a fractional price is truncated: 49.9 shows as "49元".
        holder.priceText.setText(String.format("%1$d元", (int) info.getMoney()));
        // The memo line appears only for items with a positive bonus amount; otherwise GONE
        // removes it from the layout.
        if (info.getSend_money() > 0) {
            holder.memoText.setVisibility(View.VISIBLE);
            holder.memoText.setText(info.getMemo());
        } else {
            holder.memoText.setVisibility(View.GONE);
        }

        // The selected position, 0 until a row is tapped, is highlighted and every other row
        // cleared. TopUpPage also sets selectedMoney to the first price, so the highlight and the
        // charged amount agree.
        if (position == selectedPosition) {
            selectedHolder = holder;
            holder.setSelected(true);
        } else {
            // Holders are recycled, so the one that held the selection may now show another
            // position. Dropping the reference stops a later tap from clearing the style of a row
            // that is no longer selected.
            if (selectedHolder == holder) {
                selectedHolder = null;
            }
            holder.setSelected(false);
        }
        if (listener != null) {
            // A new listener is set on every bind and replaces the old one; it captures this
            // bind's holder, position and info. Without an OnItemSelectListener, rows get no click
            // handler.
            holder.rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    if (selectedHolder != null) {
                        selectedHolder.setSelected(false);
                    }
                    selectedHolder = holder;
                    selectedPosition = position;
                    selectedHolder.setSelected(true);
                    listener.onItemSelected(position, info);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_up_info,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        TextView memoText;
        ImageView checkIcon;

        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            priceText = itemView.findViewById(R.id.tv_money);
            memoText = itemView.findViewById(R.id.tv_send_money);
            checkIcon = itemView.findViewById(R.id.img_pay_check);
        }

        /**
         * Switches background, price colour and check icon together, so a row never shows a mixed
         * state.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                rootView.setBackgroundResource(R.drawable.top_up_item_selected);
                priceText.setTextColor(Color.parseColor("#ff6600"));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                rootView.setBackgroundResource(R.drawable.top_up_item);
                priceText.setTextColor(Color.parseColor("#333333"));
                checkIcon.setVisibility(View.GONE);
            }
        }
    }

    interface OnItemSelectListener {
        void onItemSelected(int position, TopUpInfo info);
    }
}
