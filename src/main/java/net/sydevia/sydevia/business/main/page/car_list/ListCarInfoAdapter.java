/*
 * Binds one row of the nearby-car list from an OrderDetail.CarInfo. convert fills the plate, car
 * type, address, remaining range, distance from the user's latest location, tag lists, battery
 * gauge, price text, images, banners and a fee tip. It also registers child clicks on the price
 * text and the button panel, which CarListFragment handles. The price text takes one of two
 * shapes: a predicted amount with a struck-through taxi price, or a per-minute price with an
 * optional struck-through underlined price.
 */
package net.sydevia.sydevia.business.main.page.car_list;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class ListCarInfoAdapter extends BaseQuickAdapter<OrderDetail.CarInfo, BaseViewHolder> {
    public ListCarInfoAdapter(@Nullable List<OrderDetail.CarInfo> data) {
        super(R.layout.adapter_car_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail.CarInfo item) {
        // The layout position decides the divider margins at the end, so the first row gets a
        // different top margin.
        int position = helper.getLayoutPosition();
        OrderDetail.CarInfo data = item;
        helper.setText(R.id.tv_plate_num, data.getCar_plate());
        helper.setVisible(R.id.car_title_panel, true);
        helper.setVisible(R.id.rely_button_panel, true);
        helper.setVisible(R.id.tv_distance, true);
        // BaseQuickAdapter reports clicks on these ids to the fragment's OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_remain_amount);
        helper.addOnClickListener(R.id.rely_button_panel);

        helper.setText(R.id.tv_loc_info, data.getAddress()); //车辆地址
        helper.setText(R.id.tv_car_type, data.getCar_brand());
        helper.setText(R.id.tv_remain_distance, "约" + data.getRemile() + "km");// 剩余里程

        TextView mAddressTv = helper.getView(R.id.tv_loc_info);
        mAddressTv.setCompoundDrawables(null, null, null, null);

        helper.setText(R.id.tv_distance,
                StringFormatUtils.formatDistance((int) RouteHelper.calculateDistance(
                        User.get().getLatestLatlng(), data.getLatlng())));
        CarOrderHelper.showTags((LinearLayout) helper.getView(R.id.labelList), data.getInfo());

        CarOrderHelper.showTagList((LinearLayout) helper.getView(R.id.labelList1), data.getIs_car_clear_arr());

        TextView tvRealPrice = helper.getView(R.id.tv_remain_amount_real);
        ViewHelper.setStrikeThrough(tvRealPrice);
        // The gauge fraction is the remaining range divided by the maximum range.
        ViewHelper.setProgressFraction(helper.getView(R.id.progress_power)
                , data.getRemile() / data.getMax_miles());
        // A positive predicted amount selects the estimate text; zero or a negative amount shows
        // the per-minute price.
        if (data.getPredict_amount() > 0) {
            helper.setText(R.id.tv_remain_amount, SpannableUtils.plain(
                    "预估", SpannableUtils.absoluteSize(12, SpannableUtils.foregroundColor(Color.parseColor("#FF9025")
                            , data.getPredict_amount() + "元")), ""));

            tvRealPrice.setText("打车" + data.getTaxi_amount() + "元");
        } else {
            helper.setText(R.id.tv_remain_amount, SpannableUtils.plain(SpannableUtils
                    .absoluteSize(12, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), data.getPower_on_price() + "元")), "/分钟"));
            // An empty underlined price hides the struck-through view. Visibility is set in both
            // cases because rows are reused.
            if (!TextUtils.isEmpty(data.getUnderlined_price())) {
                tvRealPrice.setVisibility(View.VISIBLE);
                tvRealPrice.setText(data.getUnderlined_price() + "元/分钟");
            } else {
                tvRealPrice.setVisibility(View.GONE);
            }
        }
        // Power type 1 selects one battery icon, and any other value selects the other.
        if (data.getCar_power_type() == 1) {
            helper.setBackgroundRes(R.id.tv_battery, R.drawable.icon_typebu);
        } else {
            helper.setBackgroundRes(R.id.tv_battery, R.drawable.icon_typeli);
        }
        ImageView car_item = helper.getView(R.id.iv_car_img);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext, car_item, data.getCar_image());

        ImageView limike_icon = helper.getView(R.id.limike_icon);
        // The cast requires the adapter's context to be an Activity.
        ImageLoaderHelper.showLimitIcon((Activity) mContext, data.getDrive_limit(), limike_icon);
        ImageLoaderHelper.showActivityBanner(mContext, data.getActive(), data.getBrand_cate(),
                (TextView) helper.getView(R.id.tv_special_ranking), helper.getView(R.id.tv_special_click));
        TextView recycle_tip = helper.getView(R.id.ll_recycle_tip);
        // An empty discount text falls back to a fixed fuel-fee notice.
        if (TextUtils.isEmpty(data.getDiscount_show())) {
            recycle_tip.setText("需另付燃油费");
        } else {
            recycle_tip.setText(data.getDiscount_show());
        }

        View dividerView = helper.getView(R.id.line_one);
        // The first row's divider gets a top margin of 0 and every other row gets -10; the bottom
        // margin is -6 for all rows.
        if (position == 0) {
            ViewHelper.setRecyclerMargins(dividerView, 0, 0, 0, -6);
        } else {
            ViewHelper.setRecyclerMargins(dividerView, 0, -10, 0, -6);
        }
    }
}
