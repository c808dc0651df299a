/*
 * Shows car categories as daily-rental rows and highlights exactly one row, picked by comparing
 * each row's layout position with a stored index. The highlighted row gets the selected
 * background, white text and a visible selection image, and its per-day rent label is hidden;
 * every other row gets the reverse. Callers move the highlight with setSelectedPosition and read
 * the chosen category back with getSelectedCate, which indexes the backing list with the same
 * stored index.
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

public class CostEstimateDayAdapter extends BaseQuickAdapter<CityCateBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition;

    public CostEstimateDayAdapter(@Nullable List<CityCateBean> data) {
        super(R.layout.funshare_rent_cate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityCateBean item) {
        helper.setText(R.id.itemTitle, item.getCate_name());
        helper.setText(R.id.itemContent, "计价：" + item.getDay_price() + "/天");
        helper.setText(R.id.tvRent, item.getDay_price() + "元/天");
        helper.setText(R.id.carType, "车型：" + item.getCar_brand());

        // Rows are compared by layout position, and setSelectedPosition triggers a full rebind, so
        // every visible row is restyled when the selection moves.
        int position = helper.getLayoutPosition();
        View baseLayout = helper.getView(R.id.baseLayout);
        TextView title = helper.getView(R.id.itemTitle);
        TextView content = helper.getView(R.id.itemContent);
        TextView carType = helper.getView(R.id.carType);
        // Both branches set the same properties, so a recycled view never keeps the highlight of
        // the row it showed before.
        if (position == selectedPosition) {
            baseLayout.setBackgroundResource(R.drawable.bg_bottom_select_item_style);
            title.setTextColor(mContext.getResources().getColor(R.color.white));
            content.setTextColor(mContext.getResources().getColor(R.color.white));
            carType.setTextColor(mContext.getResources().getColor(R.color.white));
            helper.setGone(R.id.img_select, true);
            helper.setGone(R.id.tvRent, false);
        } else {
            baseLayout.setBackgroundResource(R.drawable.bg_unselect_rent_style);
            title.setTextColor(mContext.getResources().getColor(R.color.grey_333333));
            content.setTextColor(mContext.getResources().getColor(R.color.grey_333333));
            carType.setTextColor(mContext.getResources().getColor(R.color.grey_333333));
            helper.setGone(R.id.img_select, false);
            helper.setGone(R.id.tvRent, true);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // A tap on the row that is already selected skips the full refresh. For example, if row 2
        // is selected and row 2 is tapped again, nothing is redrawn.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Requires selectedPosition to be a valid index into mData.
     */
    public CityCateBean getSelectedCate() {
        return mData.get(selectedPosition);
    }
}
