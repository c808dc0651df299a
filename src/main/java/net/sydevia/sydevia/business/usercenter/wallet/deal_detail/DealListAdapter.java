/*
 * Binds each deal to a row of item_deal_detail: name, time, amount, an optional second amount and
 * a corner note, with the amount colored by deal type.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deal_detail;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.DealDetailBean;

public class DealListAdapter extends BaseQuickAdapter<DealDetailBean, BaseViewHolder> {


    public DealListAdapter(@Nullable List<DealDetailBean> data) {
        super(R.layout.item_deal_detail, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DealDetailBean item) {
        helper.setText(R.id.tv_deal_name, item.getDesc());
        helper.setText(R.id.tv_deal_time, item.getPay_time());
        helper.setText(R.id.tv_money, item.getMoney_desc());
        // setGone shows the second amount only when its text is non-empty and hides it otherwise,
        // so rows without it take no space.
        helper.setGone(R.id.tv_check_money, !TextUtils.isEmpty(item.getSend_money_desc()));
        helper.setText(R.id.tv_check_money, item.getSend_money_desc());
        helper.setText(R.id.tv_corner, item.getOpera_notice());
        TextView tv_money = helper.getView(R.id.tv_money);
        // Type 0 colors the amount red, and every other type value gets green.
        if (item.getType() == 0) {
            tv_money.setTextColor(mContext.getResources().getColor(R.color.fn_font_color_red));
        } else {
            tv_money.setTextColor(mContext.getResources().getColor(R.color.fn_green_color_1));
        }
    }
}
