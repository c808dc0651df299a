/*
 * Renders each order expense entry as a list row. convert fills a title and a bracketed detail
 * chosen by the entry's numeric type, the status text, a money value colored and signed by type,
 * and a tap handler on the detail area. Only types 6, 7 and 8 get a title, and only 6 and 7 get a
 * detail. Any other type gets empty title and detail, the default color, an unsigned amount and a
 * tap that does nothing.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.OrderExpendBean;

public class ExpendAdapter extends BaseQuickAdapter<OrderExpendBean, BaseViewHolder> {
    public ExpendAdapter(@Nullable List<OrderExpendBean> data) {
        super(R.layout.item_order_expend_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderExpendBean item) {
        helper.getLayoutPosition();
        helper.setText(R.id.expend_title, getExpendTitle(item.getType()));
        helper.setText(R.id.expend_detail_tv, describeExpend(item));
        helper.setText(R.id.tv_status, item.getStatus());
        // setGone hides the go_other view when the condition is true, so only type 7 rows show it.
        helper.setGone(R.id.go_other, item.getType() != 7);
        TextView expendMoney = helper.getView(R.id.expend_money);
        // Type 8 gets the highlight color and every other type the default text color, so a
        // recycled row never keeps the previous entry's color.
        if (item.getType() == 8) {
            expendMoney.setTextColor(mContext.getResources().getColor(R.color.color_FFA825));
        } else {
            expendMoney.setTextColor(mContext.getResources().getColor(R.color.color_404040));
        }
        // Types 8 and 7 get a sign. Money 12.5 shows "-12.5" for type 8 and "+12.5" for type 7.
        // Other types show the amount without a sign.
        if (item.getType() == 8) {
            expendMoney.setText("-" + item.getMoney());
        } else if (item.getType() == 7) {
            expendMoney.setText("+" + item.getMoney());
        } else {
            expendMoney.setText(item.getMoney());
        }

        // The listener captures this bind's item. Type 6 and type 8 open different pages and other
        // types ignore the tap. The cast requires mContext to be an Activity.
        helper.getView(R.id.expend_detail_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 6) {
                    PageNavHelper.openPeccancy((Activity) mContext);
                } else if (item.getType() == 8) {
                    PageNavHelper.openPayMoney((Activity) mContext);
                }
            }
        });


    }

    /**
     * Type 7 wraps getDisplay_type() and type 6 wraps getTime() in parentheses, so a time value T
     * becomes "(T)". Other types return an empty string, which clears the detail text on a reused
     * row.
     */
    public String describeExpend(OrderExpendBean item){
        String descirbe = "";
        if (item.getType() == 7){
            descirbe = "(" + item.getDisplay_type() + ")";
        }else if (item.getType() == 6){
            descirbe = "(" + item.getTime() + ")";
        }
        return descirbe;
    }

    /**
     * Any type other than 6, 7 or 8 yields an empty string rather than null, so setText in convert
     * always receives a value.
     */
    private String getExpendTitle(int type) {
        String title = "";
        if (type == 6) {
            title = "您有一条违章记录";
        } else if (type == 7) {
            title = "退款";
        } else if (type == 8) {
            title = "您有一条自助缴费";
        }
        return title;
    }
}
