/*
 * Binds account record rows for the journey card list and supplies its paging footer. Each row
 * shows the record's month-day and hour-minute, a signed amount, a title and an icon. The title
 * and icon are chosen from the record's type and channel. FootViewHolder switches the footer
 * between loading, load-more and no-more text.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.bean.AccountRecordInfo;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class JourneyCardRecordingAdapter extends PageListRecyclerView.Adapter<AccountRecordInfo> {
    private LayoutInflater inflater;

    public JourneyCardRecordingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
        TextView dateTime = holder.itemView.findViewById(R.id.tv_date);
        TextView time = holder.itemView.findViewById(R.id.tv_time);
        TextView balance = holder.itemView.findViewById(R.id.tv_balance);
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        ImageView iv = holder.itemView.findViewById(R.id.img_icon);
        // The date and the time both come from the same create_time, formatted with different
        // patterns.
        dateTime.setText(DateUtils.formatDate(data.get(position).getCreate_time(), "MM-dd"));
        time.setText(DateUtils.formatDate(data.get(position).getCreate_time(), "HH：mm"));
        // Type 2 records get a minus sign and all other types a plus. The amount is formatted with
        // the "0.00" pattern.
        balance.setText(String.valueOf((data.get(position).getType() == 2 ?
                "- " : "+ ") + CommonUtils.formatFloat("0.00",
                getAmount(data.get(position)))));
        tvTitle.setText(getTitleText(data.get(position)));
        iv.setImageResource(getIconRes(data.get(position)));
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false, so the RecyclerView adds them itself.
        return new PageListRecyclerView.ViewHolder(inflater.inflate(R.layout.item_virtual_money_record, parent, false));
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_foot_refresh, parent, false);
        return new FootViewHolder(view);
    }

    /**
     * Type is checked before channel, so a type 2 record gets the consumption icon whatever its
     * channel. After that, channels 2, 1 and 0 map to their own icons, and any other channel gets
     * icon_default.
     */
    private int getIconRes(AccountRecordInfo record) {
        if (record.getType() == 2) {
            return R.drawable.icon_xf;
        }
        if (record.getChannel() == 2) {
            return R.drawable.icon_td;
        }
        if (record.getChannel() == 1) {
            return R.drawable.icon_zfb;
        }
        if (record.getChannel() == 0) {
            return R.drawable.icon_wx;
        }
        return R.drawable.icon_default;
    }

    /**
     * The signed row amount is realmoney; send_money appears only in the title text.
     */
    private float getAmount(AccountRecordInfo record) {
        return record.getRealmoney();
    }

    /**
     * Type 2 titles read 订单, then the order id, then 消费. Type 0 with channel 0 or 1 gets the
     * matching recharge label, with 活动送, the send_money value and 元 appended only when send_money
     * is not 0. Every other record, channel 2 or not, gets 兑换码充值.
     */
    private StringBuilder getTitleText(AccountRecordInfo record) {
        if (record.getType() == 2) {
            return new StringBuilder("订单").append(record.getOrder_id()).append("消费");
        }
        if (record.getType() == 0) {
            if (record.getChannel() == 0) {
                return new StringBuilder("微信充值 ").append(record.getSend_money() != 0 ? "活动送"+record.getSend_money()+"元" : "");
            }
            if (record.getChannel() == 1) {
                return new StringBuilder("支付宝充值 ").append(record.getSend_money() != 0 ? "活动送"+record.getSend_money()+"元" : "");
            }
        }
        if (record.getChannel() == 2) {
            return new StringBuilder("兑换码充值") ;
        }
        return new StringBuilder("兑换码充值") ;
    }

    /**
     * Looks up its views once here; the three show methods only change visibility and text.
     */
    public class FootViewHolder extends PageListRecyclerView.FootViewHolder {
        TextView hintText;
        View loadingView;
        View rootView;

        public FootViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            hintText = itemView.findViewById(R.id.tv_hint);
            loadingView = itemView.findViewById(R.id.view_loading);
        }

        @Override
        public void showNoMore() {
            loadingView.setVisibility(View.GONE);
            hintText.setText("已经没有更多记录了～");
            hintText.setVisibility(View.VISIBLE);
        }

        /**
         * Only the loading state shows view_loading; the other two hide it and keep the hint
         * visible.
         */
        @Override
        public void showLoading() {
            hintText.setText("加载中...");
            hintText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showPullToLoad() {
            loadingView.setVisibility(View.GONE);
            hintText.setText("上拉加载更多记录～");
            hintText.setVisibility(View.VISIBLE);
        }
    }
}
