/*
 * Lists installment options and keeps one selected row, drawn with its container selected and a
 * different pair of text colours. Callers set the selection by position and read back its qishu.
 */
package net.sydevia.sydevia.business.main.page.order_cost;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.TokioBean;

public class TokioItemAdapter extends BaseQuickAdapter<TokioBean, BaseViewHolder> {

    // 记录选中的分期
    private int selectedPosition = -1;

    public TokioItemAdapter(@Nullable List<TokioBean> data) {
        super(R.layout.item_tokio, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TokioBean item) {
        int position = helper.getLayoutPosition();
        View container = helper.getView(R.id.container);
        TextView tvTokioPrice = helper.getView(R.id.tv_tokio_price);
        TextView tvTokioLixi = helper.getView(R.id.tv_tokio_lixi);
        // Example: total 100 and qishu 3 give "¥100 x 3期".
        String detail = "¥" + item.getTotal() + " x " + item.getQishu() + "期";
        tvTokioPrice.setText(detail);
        tvTokioLixi.setText("手续费¥" + item.getLixi() + "/期");

        // The row's layout position is compared with the stored index, so every rebind redraws
        // selected and unselected rows alike.
        if (selectedPosition == position) {
            container.setSelected(true);
            tvTokioPrice.setTextColor(mContext.getResources().getColor(R.color.c5C5C5C));
            tvTokioLixi.setTextColor(mContext.getResources().getColor(R.color.c858585));
        } else {
            container.setSelected(false);
            tvTokioPrice.setTextColor(mContext.getResources().getColor(R.color.c1A1A1A));
            tvTokioLixi.setTextColor(mContext.getResources().getColor(R.color.c4D4D4D));
        }
    }

    public int getSelectedQishu() {
        // Returns -1 while nothing is selected; otherwise selectedPosition must be a valid index
        // into mData.
        return selectedPosition >= 0 ? mData.get(selectedPosition).getQishu() : -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row is what clears the highlight from the previously selected one.
        notifyDataSetChanged();
    }

}
