package net.sydevia.sydevia.business.common.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.sydevia.sydevia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts to pick from (e.g. cancel reasons), drawn like FreeReasonAdapter's reasons;
 * selection is kept by position.
 */
public class StringListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final List<Integer> selectedPositions = new ArrayList<>();

    public StringListAdapter(@Nullable List<String> data) {
        super(R.layout.item_reason, data);
    }

    /** Toggles the row; without multiple, any other selected row is cleared first. */
    public void selectItem(int position, boolean multiple) {
        boolean selected = selectedPositions.contains(position);
        if (!multiple) selectedPositions.clear();
        if (selected) {
            selectedPositions.remove(Integer.valueOf(position));
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /** In the order they were picked. */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void setNewData(List<String> data) {
        selectedPositions.clear();
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.reason_text);
        boolean selected = selectedPositions.contains(helper.getAdapterPosition());
        textView.setText(item);
        textView.setBackgroundResource(selected ? R.drawable.item_white_rounded_bg_selected : R.drawable.item_white_rounded_bg);
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.color_3BD3FE : R.color.color_666666));
    }
}
