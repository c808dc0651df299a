/*
 * Binds each CompanyBean to an item_receipt_company row by showing its enterprise name.
 * ReceiptDetailPage fills this adapter with company search results and reads the tapped item back
 * through its item click listener.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_detail;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.CompanyBean;

class ReceiptCompanyAdapter extends BaseQuickAdapter<CompanyBean, BaseViewHolder> {

    public ReceiptCompanyAdapter(@Nullable List<CompanyBean> data) {
        super(R.layout.item_receipt_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyBean item) {
        helper.setText(R.id.tv_company, item.getEnterpriseName());
    }
}
