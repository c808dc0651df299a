/*
 * Lists reasons for changing cars and highlights the one the user tapped. setSelectedPosition
 * stores the ChangeTipBean itself and redraws all rows. convert styles a row as selected when its
 * item equals that bean. getSelectedReasonType returns the selected bean's type as a String, or an
 * empty string before any selection.
 */
package net.sydevia.sydevia.business.main.page.usecar.change_car_detail;

import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.ChangeTipBean;

public class ChangeCarReasonAdapter extends BaseQuickAdapter<ChangeTipBean, BaseViewHolder> {

    private ChangeTipBean selectedReason;

    public ChangeCarReasonAdapter(@Nullable List<ChangeTipBean> data) {
        super(R.layout.item_change_car_reason, data);

    }

    public void setSelectedPosition(int position) {
        // Keeps the item rather than its index, so the highlight follows the equals check in
        // convert.
        selectedReason = mData.get(position);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChangeTipBean item) {
        TextView tv = (TextView) baseViewHolder.getView(R.id.tv_reason);
        tv.setText(item.getReason());
        boolean equals = item.equals(selectedReason);
        tv.setBackgroundResource(equals ? R.drawable.disclaimer_bg : R.drawable.selector_change_car_reason);
        @ColorRes int textColor = equals ? R.color.color_24b7f9 : R.color.color_171f2e;
        tv.setTextColor(mContext.getResources().getColor(textColor));
    }

    public String getSelectedReasonType() {
        String type = "";
        if (selectedReason == null) {
            return type;
        }
        // Concatenating with the empty string turns the type into a String.
        return type + selectedReason.getType();
    }
}
