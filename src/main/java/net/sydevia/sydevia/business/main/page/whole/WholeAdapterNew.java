/*
 * Shows a list of WholeDataBean.CateBean items, inflating each row from item_whole_new_list
 * through BaseQuickAdapter, which calls convert with each row's holder and item.
 */
package net.sydevia.sydevia.business.main.page.whole;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.WholeDataBean;

public class WholeAdapterNew extends BaseQuickAdapter<WholeDataBean.CateBean, BaseViewHolder> {
    public WholeAdapterNew(List<WholeDataBean.CateBean> data) {
        super(R.layout.item_whole_new_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WholeDataBean.CateBean item) {
    }
}
