/*
 * Renders service problems as selectable text chips and tracks which ones are selected. convert
 * shows either the problem name or the title, chosen by showProblemName. A row gets the stroke
 * style when selectedProblems contains its item. toggleSelection updates that list from a position
 * and then redraws every row.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.ProblemBean;

public class ProblemAdapter extends BaseQuickAdapter<ProblemBean, BaseViewHolder> {
    /**
     * Membership is tested with contains and remove, so ProblemBean.equals decides which rows
     * count as selected.
     */
    private List<ProblemBean> selectedProblems = new ArrayList<>();
    private boolean showProblemName;
    /**
     * When false, at most one problem is selected at a time.
     */
    private boolean multiSelect;

    public ProblemAdapter(@Nullable List<ProblemBean> data, boolean showProblemName, boolean multiSelect) {
        super(R.layout.item_text_layout, data);
        this.showProblemName = showProblemName;
        this.multiSelect = multiSelect;

    }

    @Override
    protected void convert(BaseViewHolder helper, final ProblemBean item) {
        helper.getLayoutPosition();
        View background = helper.getView(R.id.text_layout);
        TextView mTvType = helper.getView(R.id.tv_type);
        String text = showProblemName ? item.getProblem_name() : item.getTitle();
        mTvType.setText(text);

        if (selectedProblems.contains(item)) {
            background.setBackgroundResource(R.drawable.rectangle_stroke);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.color_FFF559));
        } else {
            background.setBackgroundResource(R.drawable.rectangle_solid);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
        }
    }

    /**
     * position indexes mData directly, so it must be in range. In multi-select a second tap on an
     * item removes it. In single-select the list is cleared and refilled, so tapping the selected
     * item again keeps it selected. Every row is redrawn because the previously selected row also
     * changes style.
     */
    public void toggleSelection(int position) {
        ProblemBean problem = mData.get(position);
        if (multiSelect) {
            if (selectedProblems.contains(problem)) {
                selectedProblems.remove(problem);
            } else {
                selectedProblems.add(problem);
            }
        } else {
            selectedProblems.clear();
            selectedProblems.add(problem);
        }
        notifyDataSetChanged();
    }
}
