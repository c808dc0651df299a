/*
 * Binds each rental package to a list row, showing its day count, the amount in colour and the
 * per-day average. It highlights the one row whose layout position equals selectedPosition, and
 * the page calls setSelectedPosition when a row is tapped.
 */
package net.sydevia.sydevia.business.main.page.whole;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.WholeDataBean;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;

public class WholeAdapter extends BaseQuickAdapter<WholeDataBean.CateBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition;

    public WholeAdapter(@Nullable List<WholeDataBean.CateBean> data) {
        super(R.layout.item_whole_rent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WholeDataBean.CateBean item) {
        // For a 3-day package costing 99 this builds "3天/99元" with only "99" coloured.
        CharSequence span = SpannableUtils.plain(item.getDay() + "天/",
                SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), item.getAmount() + ""), "元");
        helper
                .setText(R.id.start_hint_text, item.getDay() + "天套餐，平均每天" + item.getPer_day() + "元")
                .setGone(R.id.recommend_text, item.getDay() == 7)
                .setText(R.id.whole_item_price_text, span);
        helper.setBackgroundRes(R.id.item_layout, selectedPosition == helper.getLayoutPosition() ? R.drawable.whole_rent_long_selected : R.drawable.whole_rent_long_un_selected);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }
}
