/*
 * Binds self-pay history records to list rows: each record's plate, amount, refund, creation time
 * and item names are written into one item layout through the library's view holder helper. The
 * item names are joined into a single comma-separated string.
 */
package net.sydevia.sydevia.business.usercenter.paymoney.history;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class PayMoneyHistoryAdapter extends BaseQuickAdapter<SelfPayInfo, BaseViewHolder> {


    public PayMoneyHistoryAdapter(@Nullable List<SelfPayInfo> data) {
        super(R.layout.item_pay_money_history, data);
    }

    /**
     * Strips the brackets that List.toString adds, so a list of "a" and "b" becomes "a, b". A null
     * or empty list gives an empty string.
     */
    private String formatItems(List<String> items) {
        String result = "";
        if (items != null && items.size() > 0) {
            String temp = items.toString();
            result = temp.substring(1, temp.length() - 1);
        }
        return result;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfPayInfo item) {
        helper.setText(R.id.licence_view, item.getCar_plate())
                .setText(R.id.money_view, item.getMoney() + "元")
                .setText(R.id.refund_money, item.getRefund_money() + "元")
                .setText(R.id.history_date, DateUtils.formatDate(item.getCreate_time(), DateUtils.DATE_FORMAT_YMDHM))
                .setText(R.id.items_view, formatItems(item.getItems()));
    }
}
