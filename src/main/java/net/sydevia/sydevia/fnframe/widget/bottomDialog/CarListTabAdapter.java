/*
 * BaseQuickAdapter that shows strings as tab items and colors the item at the selected position
 * differently from the rest.
 */
package net.sydevia.sydevia.fnframe.widget.bottomDialog;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.sydevia.sydevia.R;

public class CarListTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected CarListTabAdapter() {
        super(R.layout.item_car_list_tab);
    }

    /**
     * Defaults to 0, so the first tab gets the selected color.
     */
    private int selectedPosition;



    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Compares against the layout position, so any header views added to the adapter would
        // shift which item matches.
        int position = helper.getLayoutPosition();
        TextView tvTab = helper.getView(R.id.tv_tab);
        tvTab.setText(item);
        if (position == selectedPosition) { //选中
            tvTab.setTextColor(mContext.getResources().getColor(2131099754));
        } else {
            tvTab.setTextColor(mContext.getResources().getColor(2131099730));
        }
    }
}
