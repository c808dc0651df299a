/*
 * Lists the reason strings in the grid and tracks which ones the user picked, in pick order.
 * toggleSelection flips one reason and redraws all rows, and convert paints picked rows with the
 * selected background and blue text. getSelectedReasonsJson turns the picks into the JSON array
 * the page submits.
 */
package net.sydevia.sydevia.business.main.page.free_back_reason;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;

public class FreeReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds the reason strings themselves, compared by equals, so two equal strings in the data
     * would toggle together.
     */
    private List<String> selectedReasons = new ArrayList<>();

    public FreeReasonAdapter(@Nullable List<String> data) {
        super(R.layout.item_reason, data);
    }

    public void toggleSelection(int index) {
        String reason = mData.get(index);
        if (selectedReasons.contains(reason)) {
            selectedReasons.remove(reason);
        } else {
            selectedReasons.add(reason);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder help, String item) {
        TextView textView = help.getView(R.id.reason_text);
        textView.setText(item);
        textView.setBackgroundResource(selectedReasons.contains(item) ?
                R.drawable.item_white_rounded_bg_selected : R.drawable.item_white_rounded_bg);
        textView.setTextColor(mContext.getResources().getColor(
                selectedReasons.contains(item) ?
                        R.color.color_3BD3FE : R.color.color_666666));
    }

    /**
     * Example: picking row 1 then row 0 gives ["车辆故障","取东西"]; with no pick it returns "" rather
     * than "[]", which the page treats as nothing chosen.
     */
    public String getSelectedReasonsJson() {
        if(selectedReasons.size() > 0)
            return new com.google.gson.Gson().toJson(selectedReasons);
        else
            return "";
    }
}
