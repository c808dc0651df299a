/*
 * Binds long-rent price options into a list where one row, the first at the start, is marked
 * selected. setSelectedPosition moves that mark and redraws the rows.
 */
package net.sydevia.sydevia.business.main.page.checkOrder;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;

public class LongDayPriceAdapter extends BaseQuickAdapter<LongOrderPriceBean, BaseViewHolder> {
    private int selectedPosition = 0;

    public LongDayPriceAdapter(@Nullable List<LongOrderPriceBean> longOrderPrices) {
        super(R.layout.long_day_price_item, longOrderPrices);
    }

    @Override
    protected void convert(BaseViewHolder helper, LongOrderPriceBean item) {
        int position = helper.getLayoutPosition();
        // The day value is cast to int before display, so a day count of 30 with amount 1999
        // renders as "30天/1999元".
        helper.setText(R.id.tv_price, (int) item.getDay() + "天/" + item.getAmount() + "元");
        // Only the row whose layout position equals selectedPosition shows its selector as
        // selected.
        helper.getView(R.id.iv_select).setSelected(position == selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged rebinds all rows, so the old row loses its mark at the same time
        // the new row gains it.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
