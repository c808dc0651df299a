/*
 * Binds a list of company beans to rows of the item_company layout. Each row shows only the
 * entry's enterprise name in its name text view.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.CompanyBean;

class CompanyListAdapter extends BaseQuickAdapter<CompanyBean, BaseViewHolder> {

    public CompanyListAdapter(List<CompanyBean> data) {
        super(R.layout.item_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyBean item) {
        helper.setText(R.id.tv_item_company_name, item.getEnterpriseName());
    }

}
