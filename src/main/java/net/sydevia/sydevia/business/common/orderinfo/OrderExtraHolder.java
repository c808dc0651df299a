/*
 * Adds the extra-charge panels of the layout to the fee holder. They are looked up in the
 * constructor only after the base and fee lookups, done during super(contentView), have finished,
 * and only the two panel views are kept in fields.
 */
package net.sydevia.sydevia.business.common.orderinfo;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;

public class OrderExtraHolder extends OrderFeeHolder {
    /**
     * Null when the layout lacks the matching id, since findViewById returns null then.
     */
    protected View extraPanel, extraPanelTwo;

    public OrderExtraHolder(View contentView) {
        super(contentView);
        findExtraViews(contentView);
    }

    public void findExtraViews(View contentView) {
        TextView lossNum = contentView.findViewById(R.id.loss_num);
        TextView lossType = contentView.findViewById(R.id.loss_type);
        extraPanel = contentView.findViewById(R.id.extra_region);
        TextView extraTitle = contentView.findViewById(R.id.extra_title);
        TextView extraLabel = contentView.findViewById(R.id.extra_label);
        extraPanelTwo = contentView.findViewById(R.id.extra_panel_two);
        TextView lossNumTwo = contentView.findViewById(R.id.loss_num_two);
        TextView lossTypeTwo = contentView.findViewById(R.id.loss_type_two);
    }
}
