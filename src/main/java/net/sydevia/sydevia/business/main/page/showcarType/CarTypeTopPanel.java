/*
 * Panel that shows the checked city's rental prices for one car type and opens a price calendar
 * when its link is tapped. onCreate2 fills the text views from carType and from the checked city
 * in User. The holder wires the calendar link to startRental, which loads the calendar for the
 * page that hosts this panel. No presenter is created.
 */
package net.sydevia.sydevia.business.main.page.showcarType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;

public class CarTypeTopPanel extends BasePanel<BaseToggleController, CarTypeTopPanel.TopPanelHolder> {
    private CarTypeBean carType;

    private void startRental() {
        // Both values are in seconds. A positive start time from User is divided by 1000, so 90000
        // becomes 90, while zero or a negative value falls back to the current time.
        long now = System.currentTimeMillis() / 1000;
        long starttime = User.get().getStarttime();
        if (starttime > 0) {
            starttime /= 1000;
        } else {
            starttime = now;
        }
        PriceCalendarLoader loader = new PriceCalendarLoader();
        // The same instant is passed as both time arguments, together with a fixed model name, an
        // empty string and the checked city's name; like bindPrices, this needs a checked city in
        // User.
        loader.loadPriceCalendar(getParentPage(), starttime, starttime, "奔驰smart敞篷版",
                "", User.get().getCheckedCity().getName());
    }


    private void bindPrices() {
        // While carType is null no text is set, and the layout's own text stays.
        if (carType != null) {
            // Daytime runs from the night power-off end time to its start time, and night runs
            // from start to end, so the two periods cover the whole day. Both use the same
            // per-minute driving price; only the parked price differs, power_off_price by day and
            // night_power_off_price at night.
            getBinding().daytimeText.setText("白天" + User.get().getCheckedCity().getNight_poweroff_endtime() + "-" + User.get().getCheckedCity().getNight_poweroff_starttime() + "：" + carType.getPower_on_price() + "元/分钟(行驶)+" + carType.getPower_off_price() + "元/分钟(临停)");
            getBinding().nightText.setText("夜间" + User.get().getCheckedCity().getNight_poweroff_starttime() + "-" + User.get().getCheckedCity().getNight_poweroff_endtime() + "：" + carType.getPower_on_price() + "元/分钟(行驶)+" + carType.getNight_power_off_price() + "元/分钟(临停)");
            getBinding().halfDayText.setText("24小时封顶价：" + carType.getHalf_day_price() + "元");
            getBinding().dayPriceText.setText(carType.getDay_price() + "元/天 (含24小时)");
            CharSequence cs = SpannableUtils.foregroundColor(getResources().getColor(R.color.text_blue),
                    "价格日历");
            getBinding().priceCalendarText.setText(cs);
        }
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reload) {
        // On reload the price texts are not rebuilt.
        if (reload) {
            return;
        }
        bindPrices();
    }

    @Override
    public TopPanelHolder createViewHolder(View rootView) {
        return new TopPanelHolder(rootView);
    }

    @Override
    public boolean doClick(View v) {
        return false;
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_car_type_top;
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public BaseToggleController createPresenter() {
        return null;
    }

    public class TopPanelHolder extends ViewDelegate.ViewHolder {
        private TextView daytimeText;
        private TextView nightText;
        private TextView halfDayText;
        private TextView dayPriceText;
        private TextView priceCalendarText;

        public TopPanelHolder(View rootView) {
            super(rootView);
            daytimeText = rootView.findViewById(R.id.desc_daytime);
            nightText = rootView.findViewById(R.id.desc_night);
            halfDayText = rootView.findViewById(R.id.half_day_price);
            dayPriceText = rootView.findViewById(R.id.day_price);
            priceCalendarText = rootView.findViewById(R.id.price_calendar);
            // The calendar link is the only view with its own listener; doClick handles nothing
            // and returns false.
            priceCalendarText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRental();
                }
            });
        }

    }

}
