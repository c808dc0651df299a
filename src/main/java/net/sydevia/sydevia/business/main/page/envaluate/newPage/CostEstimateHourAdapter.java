/*
 * Shows the same car categories as per-minute rental rows, each giving a driving price and a
 * parking price per minute. Every row uses the same grey text, and the selected row differs only
 * by its background. setSelectedPosition stores the index and rebinds the whole list, and
 * getSelectedCate reads the item at that index from the backing list.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.CityCateBean;

public class CostEstimateHourAdapter extends BaseQuickAdapter<CityCateBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row carries the selected background before any tap.
     */
    private int selectedPosition;

    public CostEstimateHourAdapter(@Nullable List<CityCateBean> data) {
        super(R.layout.funshare_rent_cate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityCateBean item) {
        helper.setText(R.id.itemTitle, item.getCate_name());
        helper.setText(R.id.itemContent, "计价："+item.getPower_on_price() + "元/分钟(行驶)+"+item.getPower_off_price()+"元/分钟(临停)");
        helper.setText(R.id.carType, "车型：" + item.getCar_brand());

        int position = helper.getLayoutPosition();
        View baseLayout = helper.getView(R.id.baseLayout);
        TextView title = helper.getView(R.id.itemTitle);
        TextView content = helper.getView(R.id.itemContent);
        TextView carType = helper.getView(R.id.carType);

        // Text colours are reset on every bind, so recycled rows never keep colours set elsewhere.
        title.setTextColor(mContext.getResources().getColor(R.color.grey_4a4a4a));
        content.setTextColor(mContext.getResources().getColor(R.color.grey_4a4a4a));
        carType.setTextColor(mContext.getResources().getColor(R.color.grey_4a4a4a));
        // A row is matched by layout position, and only the background resource changes between
        // the two states.
        if (position == selectedPosition) {
            baseLayout.setBackgroundResource(R.drawable.bg_unselected_hour_rent_style);
        } else {
            baseLayout.setBackgroundResource(R.drawable.bg_unselect_rent_style);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Unlike the day adapter, this rebinds every row even when the position has not changed.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Requires selectedPosition to be a valid index into mData.
     */
    public CityCateBean getSelectedCate() {
        return mData.get(selectedPosition);
    }
}
