/*
 * Binds each car-type entry into one list row, filling in its name, tags, image and activity
 * banner, plus a price block whose form depends on whether an estimated fare is present. The host
 * receives taps on the shadow image, the panel checkbox and the customize button through the
 * adapter's child-click mechanism. It redraws all rows through either refresh method.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new.newpanel;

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
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class CarTypeAdapter extends BaseQuickAdapter<CarTypeInfoBean, BaseViewHolder> {


    public CarTypeAdapter(@Nullable List<CarTypeInfoBean> data) {
        super(R.layout.new_car_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarTypeInfoBean item) {
        // Read once here and passed to updateFirstImage at the end of the bind.
        int position = helper.getLayoutPosition();
        // The send-time line is hidden for every row, though its highlighted text is still filled
        // in below.
        helper.setGone(R.id.send_time, true);
        // These three ids are registered so that taps on them reach the child-click listener the
        // host sets, not the plain row click.
        helper.addOnClickListener(R.id.img_car_shadow);
        helper.addOnClickListener(R.id.cb_car_panel);
        helper.addOnClickListener(R.id.btn_customize);
        helper.setText(R.id.brand, item.getCate_name());
        helper.setText(R.id.btn_customize, "去选车>>");
        View divider_left = helper.getView(R.id.divider_left);
        // The left divider shows only when is_show is 0; any other value hides it.
        if (item.getIs_show() == 0) {
            divider_left.setVisibility(View.VISIBLE);
        } else {
            divider_left.setVisibility(View.GONE);
        }
        //info  标签
        LinearLayout layout_tags = helper.getView(R.id.layout_tags);
        CarOrderHelper.showTags(layout_tags, item.getInfo());
        //send_time
        TextView send_time = helper.getView(R.id.send_time);
        StringFormatUtils.setHighlightedText(send_time, item.getSend_time_intro(), "#333333", 10);
        ImageView img_car = helper.getView(R.id.img_car);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext, img_car, item.getCar_image());
        //价格
        TextView tv_price = helper.getView(R.id.tv_price);
        // The reference price is always drawn struck through, in both pricing branches below.
        ViewHelper.setStrikeThrough(tv_price);
        // A positive estimate selects the estimated-fare form, and zero or less falls back to the
        // per-minute form. For example, an estimate of 35 with a taxi amount of "48.5" shows an
        // orange 35 between the two labels and a struck-through taxi price of 48.5; a taxi amount
        // of "30" hides that price.
        if (item.getPredict_amount() > 0) {
            CharSequence spanPrice = SpannableUtils.plain("预估", SpannableUtils.absoluteSize(12, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), item.getPredict_amount() + "")), "元");
            helper.setText(R.id.tv_power_on_price, spanPrice);
            // The taxi amount is a string and is shown only when it parses above the estimate; a
            // non-numeric string makes Float.parseFloat throw NumberFormatException.
            if (!TextUtils.isEmpty(item.getTaxi_amount()) && Float.parseFloat(item.getTaxi_amount()) > item.getPredict_amount()) {
                tv_price.setText("打车" + item.getTaxi_amount() + "元");
                tv_price.setVisibility(View.VISIBLE);
            } else {
                tv_price.setVisibility(View.GONE);
            }
        } else {
            // In per-minute form, a power-on price of 1.5 gives an orange size-12 "1.5" with the
            // currency unit, followed by the per-minute suffix.
            CharSequence price = SpannableUtils.plain(SpannableUtils.absoluteSize(12, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), item.getPower_on_price() + "元")), "/分钟");
            helper.setText(R.id.tv_power_on_price, price);
            // The struck-through per-minute price appears only when the item carries a non-empty
            // one.
            if (!TextUtils.isEmpty(item.getUnderlined_price())) {
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText(item.getUnderlined_price() + "元/分钟");
            } else {
                tv_price.setVisibility(View.GONE);
            }
        }
        //活动
        ImageLoaderHelper.showActivityBanner(mContext, item.getActive(), item.getCate_name(), helper.getView(R.id.gift_tip), helper.getView(R.id.iv_choose_car_banner));
        TextView tv_fuelCost_tag = helper.getView(R.id.tv_fuelCost_tag);
        String showContent = item.getDiscount_show();
        // An empty or null discount text falls back to a fixed notice.
        if (TextUtils.isEmpty(showContent)) {
            tv_fuelCost_tag.setText("需另付燃油费");
        } else {
            tv_fuelCost_tag.setText(item.getDiscount_show());
        }
        // mContext is cast to Activity, so the adapter must be created with an Activity context or
        // this throws ClassCastException.
        ViewHelper.updateFirstImage((Activity) mContext, helper.getView(R.id.iv_empty_car_icon), position);
    }
    /**
     * The expanded state is ignored; every row is rebound.
     */
    public void refreshItems(boolean expandedState) {
        notifyDataSetChanged();
    }

    /**
     * Both arguments are ignored; like refreshItems, it only rebinds every row.
     */
    public void refreshItemsWithArg(int id, String arg) {
        notifyDataSetChanged();
    }
}
