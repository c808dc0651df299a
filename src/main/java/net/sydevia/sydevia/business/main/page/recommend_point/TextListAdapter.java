/*
 * Renders category strings as tappable labels and keeps at most one of them selected. selectItem
 * replaces the selection and redraws all rows; convert styles a row as selected when its text is
 * in the selection, so equal strings would highlight together. getSelected returns the chosen text
 * or an empty string.
 */
package net.sydevia.sydevia.business.main.page.recommend_point;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;

public class TextListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> selected = new ArrayList<>();

    public TextListAdapter(@Nullable List<String> data) {
        super(R.layout.category_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView textView = helper.getView(R.id.text);
        textView.setText(item);
        textView.setTextColor(mContext.getResources().getColor(selected.contains(item) ? R.color.white : R.color.black90));
        textView.setBackgroundResource(selected.contains(item) ? R.drawable.bg_orange : R.drawable.selector_category_text_bg);

    }

    /**
     * An out-of-range position throws from the list lookup before the selection is cleared.
     */
    public void selectItem(int position) {
        String item = mData.get(position);
        selected.clear();
        selected.add(item);
        notifyDataSetChanged();
    }

    public String getSelected() {
        if (selected != null && selected.size() > 0) {
            return selected.get(0);
        }
        return "";
    }
}
