/*
 * Lists deposit levels from a DepositLevelBean as check rows and reports taps to a
 * ViewIndexCallback by row position. The adapter reads check flags straight from the detail
 * objects, so flags changed by the listener show up after notifyDataSetChanged. Every entry is
 * bound, but a row is hidden when its level is above the bean's local level or its money is not
 * below the deposited money. Only shown rows get a click handler on the whole row.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ViewIndexCallback;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail;

public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.DepositLevelViewHolder> {

    /**
     * Must be set before any row or check box is tapped, since both click paths call it without a
     * null check.
     */
    private ViewIndexCallback itemClickListener;
    private Context context;
    private List<DepositLevelDetail> details;
    private DepositLevelBean levelBean;
    private int visibleCount = 0;

    public WithDrawAdapter(Context context) {
        details = new ArrayList<>();
        this.context = context;
    }

    @Override
    public DepositLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deposit_level_detail, parent, false);
        DepositLevelViewHolder viewHolder = new DepositLevelViewHolder(view);
        return viewHolder;
    }

    protected void bindItemClick(final DepositLevelViewHolder holder, final int pos) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onViewEvent(view, pos);

            }
        });
    }

    /**
     * A null bean only empties the current list; otherwise the detail list returned by the bean is
     * used directly as the adapter's data.
     */
    public void setData(DepositLevelBean levelBean) {
        if (this.details != null) {
            details.clear();
        }

        if (levelBean != null) {
            this.levelBean = levelBean;
            this.details = levelBean.getDepositLevelDetail();
        }
        visibleCount = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DepositLevelViewHolder holder, int pos) {
        if (details == null)
            return;

        holder.moneyView.setText(details.get(pos).getMoney()+"");
        holder.cateView.setText(details.get(pos).getCates());
        holder.checkBox.setChecked(details.get(pos).isChecked());
        // The check box gets this listener on every row, hidden or shown, and reports the same
        // position as a row tap.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onViewEvent(view,pos);

            }
        });
        if (details.get(pos).isChecked()) {
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_ff970c));
            holder.cateView.setTextColor(context.getResources().getColor(R.color.color_ff970c));
        } else {
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_323232));
            holder.cateView.setTextColor(context.getResources().getColor(R.color.color_99A0A6));
        }

        if (levelBean != null) {//根据押金金额和等级信息判断押金是否支持该金额退还
            int localLevel = levelBean.getLocal_level();
            // Example: with local level 3 and deposit money 1000, a row of level 2 and money 500
            // is shown, while a row of level 4, or one with money 1000, is hidden.
            if (details.get(pos).getLevel() > localLevel || details.get(pos).getMoney() >= levelBean.getDeposit_money()) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                visibleCount++;
                // The whole-row click handler is set only for rows that pass the check above.
                bindItemClick(holder, pos);
            }
        }
    }

    public void setItemClickListener(ViewIndexCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts all details, hidden rows included, so every position the list binds is an index
        // into details.
        return details == null ? 0 : details.size();
    }

    class DepositLevelViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView cateView;
        private CheckBox checkBox;

        public DepositLevelViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.tv_deposit_money);
            cateView = itemView.findViewById(R.id.tv_deposit_cate);
            checkBox = itemView.findViewById(R.id.deposit_money_selector);
        }
    }

}
