/*
 * Fills each item_oil_record row from one oil record: the amount with a yuan suffix, the
 * verification memo, a status text derived from verify_type, and the creation time formatted with
 * DateUtils.DATE_FORMAT_YMDHM. Rows are bound by BaseQuickAdapter from the list handed to it.
 */
package net.sydevia.sydevia.business.main.page.usecar.oilHistory;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.OilHistoryBean;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class OilHistoryAdapter extends BaseQuickAdapter<OilHistoryBean, BaseViewHolder> {

    public OilHistoryAdapter(@Nullable List<OilHistoryBean> data) {
        super(R.layout.item_oil_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilHistoryBean item) {
        helper.setText(R.id.tv_amount, item.getMoney() + "元");
        helper.setText(R.id.tv_reason, item.getVerify_memo());
        helper.setText(R.id.tv_status, verifyTypeText(item.getVerify_type()));
        helper.setText(R.id.tv_submit_time, DateUtils.formatDate(item.getCreate_time(),
                DateUtils.DATE_FORMAT_YMDHM));
    }

    /**
     * Maps 0 to pending review, 1 to approved and 2 to rejected. Any other value gives an empty
     * status instead of an error.
     */
    private String verifyTypeText(int verifyType) {
        switch (verifyType) {
            case 0:
                return "待审核";
            case 1:
                return "审核通过";
            case 2:
                return "审核不通过";
            default:
                return "";
        }
    }

}
