/*
 * Binds each Car into a list row from its CarInfo. The row shows the plate, brand, tags, a
 * remaining-mileage bar, and a price that is either an estimated trip amount or a per-minute rate.
 * It also shows the car image and labels, a fuel-fee note and the distance from the user's latest
 * location. The BasePage passed in supplies the context and host activity for the limit icon, the
 * banners and the return-store action.
 */
package net.sydevia.sydevia.business.main.page.choose_car;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ListCarAdapter extends BaseQuickAdapter<Car, BaseViewHolder> {

    /**
     * Used for the limit icon, the activity banner and opening the return store from a row.
     */
    private BasePage page;

    public ListCarAdapter(@Nullable List<Car> data, BasePage page, boolean isTakeCar) {
        super(R.layout.car_list_item_v2, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, Car item) {
        int position = helper.getLayoutPosition();
        OrderDetail.CarInfo carInfo = item.getCarInfo();
        helper.setText(R.id.tv_car_id, carInfo.getCar_plate());
        helper.setVisible(R.id.rl_bottom, true);
        // Clicks on the mileage area are delivered through the adapter's child-click listener
        // rather than handled here.
        helper.addOnClickListener(R.id.ll_mileage);
        helper.setText(R.id.tv_car_name, carInfo.getCar_brand());
        helper.setText(R.id.tv_drive_limit, carInfo.getDrive_limit_tip());
        // Every row hides the check icon and shows the choose icon.
        helper.setGone(R.id.iv_check, true);
        helper.setGone(R.id.iv_choose,false);
        helper.setText(R.id.tv_address, carInfo.getAddress());
        helper.setText(R.id.tv_mileage, "约" + carInfo.getRemile()+"km");

        CarOrderHelper.showTags((LinearLayout) helper.getView(R.id.ll_bottom_left), carInfo.getInfo());
        CarOrderHelper.showTagList((LinearLayout) helper.getView(R.id.ll_top_right), carInfo.getIs_car_clear_arr());

        TextView tvUnderPrice = helper.getView(R.id.tv_under_price);
        ViewHelper.setStrikeThrough(tvUnderPrice);
        ProgressBar pb = (ProgressBar) helper.getView(R.id.pb);
        // The bar shows remaining miles as a fraction of the car's maximum miles.
        ViewHelper.setProgressFraction(pb, carInfo.getRemile() / carInfo.getMax_miles());

        // A positive predicted amount shows an estimate. Zero or negative falls back to the
        // per-minute power-on price.
        if (carInfo.getPredict_amount() > 0) {
            helper.setText(R.id.tv_price, SpannableUtils.plain("预估",
                    SpannableUtils.absoluteSize(12, SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), carInfo.getPredict_amount() + "")), "元"));
            // The struck-through taxi price appears only when it is non-empty and larger than the
            // estimate: taxi "35" against estimate 28 shows "打车35元". A non-numeric taxi string
            // makes parseFloat throw.
            if (!TextUtils.isEmpty(carInfo.getTaxi_amount()) && Float.parseFloat(carInfo.getTaxi_amount()) > carInfo.getPredict_amount()) {
                tvUnderPrice.setText("打车" + carInfo.getTaxi_amount() + "元");
                tvUnderPrice.setVisibility(View.VISIBLE);
            } else {
                tvUnderPrice.setVisibility(View.GONE);
            }
        } else {
            helper.setText(R.id.tv_price, SpannableUtils.plain(SpannableUtils.absoluteSize(12,
                    SpannableUtils.foregroundColor(Color.parseColor("#FF9025"), carInfo.getPower_on_price() + "元")), "/分钟"));
            // In per-minute mode, the underlined price comes from its own field and is shown
            // whenever it is non-empty.
            if (!TextUtils.isEmpty(carInfo.getUnderlined_price())) {
                tvUnderPrice.setVisibility(View.VISIBLE);
                tvUnderPrice.setText(carInfo.getUnderlined_price() + "元/分钟");
            } else {
                tvUnderPrice.setVisibility(View.GONE);
            }
        }

        // Power type 1 gets the green badge background; any other value gets orange.
        if (carInfo.getCar_power_type() == 1) {
            helper.setBackgroundRes(R.id.tv_detail, R.drawable.shape_sg_oval_green);
        } else {
            helper.setBackgroundRes(R.id.tv_detail, R.drawable.shape_sg_oval_orange);
        }
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext,
                helper.getView(R.id.iv_car), carInfo.getCar_image());
        ImageView ivLabel = helper.getView(R.id.iv_car_label);
        // The drive-limit value is read through mData at this layout position instead of from
        // carInfo.
        ImageLoaderHelper.showLimitIconWithView(page,
                mData.get(position).getCarInfo().getDrive_limit(),
                helper.getView(R.id.iv_label_bg), ivLabel);
        ImageLoaderHelper.showActivityBanner(page.getContext(), carInfo.getActive(),
                carInfo.getBrand_cate(), (TextView) helper.getView(R.id.tv_check_out),
                helper.getView(R.id.iv_check_bg));
        TextView tvFuelFee = helper.getView(R.id.tv_fuel_fee);
        // With no discount text, the row falls back to a fixed notice that fuel is paid
        // separately.
        if (TextUtils.isEmpty(carInfo.getDiscount_show())) {
            tvFuelFee.setText("需另付燃油费");
        } else {
            tvFuelFee.setText(carInfo.getDiscount_show());
        }

        // The distance from the user's latest location to the car is truncated to int before
        // formatting.
        String distance = StringFormatUtils.formatDistance((int) RouteHelper.calculateDistance(User.get().getLatestLatlng(), carInfo.getLatlng()));
        helper.setText(R.id.tv_distance, distance);
        // The listener captures this bind's carInfo, so a click opens the return store for the car
        // shown when the row was bound.
        helper.setOnClickListener(R.id.iv_check, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                CarOrderHelper.openReturnStore(page.getHostActivity(), carInfo);
            }
        });
        View bottomLine = helper.getView(R.id.v_bottom_line);
        // The first row passes 0 as the second margin argument and later rows pass -10; the other
        // three arguments are the same for all rows.
        if (position == 0){
            ViewHelper.setRecyclerMargins(bottomLine,0,0,0,-6);
        }else{
            ViewHelper.setRecyclerMargins(bottomLine,0,-10,0,-6);
        }
    }


    /**
     * Rebinds every row; the flag argument does not change what convert shows.
     */
    public void refreshList(boolean isTakeCar) {
        notifyDataSetChanged();
    }
}
