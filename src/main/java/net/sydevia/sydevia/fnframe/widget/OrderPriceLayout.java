package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.data.bean.HistoryPriceBean;
import net.sydevia.sydevia.business.data.bean.HourOrderBean;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.main.adapter.OrderConsumeRecordAdapter;

/**
 * The hourly-rent (shizu) part of an order's price: one row per hour record (time range, driving
 * and parking text, fee), as OrderConsumeRecordAdapter draws them. Hidden while there are none.
 */
public class OrderPriceLayout extends LinearLayout {
    private final OrderConsumeRecordAdapter adapter = new OrderConsumeRecordAdapter();

    public OrderPriceLayout(Context context) {
        this(context, null);
    }

    public OrderPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setNestedScrollingEnabled(false);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter.bindToRecyclerView(list);
        setVisibility(GONE);
    }

    public void setShizuList(List<HourOrderBean> shizuList) {
        adapter.setNewData(shizuList == null ? new ArrayList<HourOrderBean>() : new ArrayList<>(shizuList));
        setVisibility(shizuList == null || shizuList.isEmpty() ? GONE : VISIBLE);
    }

    /** The hour records of the order's time account, if it has any. */
    public void setOrderDetail(OrderDetail orderDetail) {
        HistoryPriceBean account = orderDetail == null ? null : orderDetail.getTime_account_log();
        setShizuList(account == null ? null : account.getShizu_list());
    }

    public void bindOrderDetail(OrderDetail orderDetail) {
        setOrderDetail(orderDetail);
    }

    public void initShow(OrderDetail orderDetail) {
        setOrderDetail(orderDetail);
    }

    /** The hour records of a history bill; showHourAct is handled by the page's own rows. */
    public void showUsePriceList(boolean showHourAct, List<HourOrderBean> shizuList) {
        setShizuList(shizuList);
    }

    /** A pre-order's payment record carries no hour records; the list is cleared. */
    public void setPayRecord(PreOrderBean.PayRecord record) {
        setShizuList(null);
    }
}
