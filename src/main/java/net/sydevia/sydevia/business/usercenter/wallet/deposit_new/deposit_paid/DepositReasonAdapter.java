/*
 * Binds each refund reason string to a row and registers the row container for child clicks. The
 * owning page receives those clicks through its OnItemChildClickListener.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;

public class DepositReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DepositReasonAdapter(@Nullable List<String> data) {
        super(R.layout.item_deposit_refund_reason, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String data) {
        holder.setText(R.id.tv_reason_content, data);
        holder.addOnClickListener(R.id.ll_reason_item);
    }
}
