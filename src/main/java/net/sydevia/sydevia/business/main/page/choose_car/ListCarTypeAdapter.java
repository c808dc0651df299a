/*
 * Binds each CarType into a row with brand, model, seat count, send-time text, image, an activity
 * banner, and a price that is either a trip estimate or a per-minute rate. A rules link opens
 * CarTypeDetailPage in a new activity. The right panel and the car image report clicks through the
 * adapter's child-click listener. The constructor is protected, so instances are created within
 * this package or by subclasses.
 */
package net.sydevia.sydevia.business.main.page.choose_car;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;

public class ListCarTypeAdapter extends BaseQuickAdapter<CarType, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CarType item) {
        helper.getLayoutPosition();
        helper.setText(R.id.tv_type, item.getCar_brand());
        helper.setVisible(R.id.tv_car_type, true);
        helper.setVisible(R.id.tv_car_model, true);
        helper.setText(R.id.tv_car_model, item.getBrand_cate());
        // The seat count is prefixed with a middle dot, so 5 seats render as "· 5座".
        helper.setText(R.id.tv_car_type, "· " + item.getSeat_num() + "座");
        helper.setText(R.id.tv_time_desc, item.getSend_time_intro());
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext,
                helper.getView(R.id.iv_car_type), item.getCar_image());


        ImageLoaderHelper.showActivityBanner(mContext, item.getActive(),
                item.getBrand_cate(), (TextView) helper.getView(R.id.tv_check_out),
                helper.getView(R.id.iv_check_bg));

        TextView price = helper.getView(R.id.tv_price);
        // A positive predicted amount shows the estimate sentence; otherwise the per-minute
        // power-on price is shown.
        if (item.getPredict_amount() > 0) {
            price.setText(SpannableUtils.plain("此行程费用预计",
                    SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), (item.getPredict_amount() + "元"))));
        } else {
            price.setText(SpannableUtils.plain(SpannableUtils.foregroundColor(Color.parseColor("#FF711B"),
                    (item.getPower_on_price() + "")), "元/分钟"));
        }
        TextView rules = helper.getView(R.id.tv_rules);
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on right after.
        rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rules.getPaint().setAntiAlias(true);
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTake", true);
                // mContext is cast to Activity, so the adapter must be used where its context is
                // an Activity. The bundle sets isTake to true for every row.
                ActivityLauncher.startActivityWithBundle((Activity) mContext, NormalActivity.class, CarTypeDetailPage.class, bundle);
            }
        });
        // These ids are only registered here; what the clicks do is decided by whoever sets the
        // adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_right);
        helper.addOnClickListener(R.id.fl_car);
    }

    protected ListCarTypeAdapter() {
        super(R.layout.item_list_car_type);
    }
}
