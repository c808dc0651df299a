/*
 * Shows the pricing rules for the car currently selected in User.get(), filling the layout from
 * that car's CarInfo and the checked city's settings. On first creation (not on restore) the
 * ViewHolder renders the rule sections, then showStartPrice writes the start-price line using the
 * isTake argument. The car info and checked city are read straight from the User singleton at each
 * use rather than kept on the page. Clicks on the park fee opens a help web page, and the
 * more-info link loads a price calendar through PriceCalendarLoader.
 */
package net.sydevia.sydevia.business.main.page.priceRule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;

public class PriceRulePage extends CommonBasePage<PriceRulePresenter, PriceRulePage.ViewHolder> {
    /**
     * Read from the "isTake" argument in onCreated; when true the start price uses the city's
     * self-car minimum minutes, otherwise the send-car minimum minutes.
     */
    private boolean isTake;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("计价规则");
        titleBar.setBackIcon(this, R.drawable.non);
    }

    @Override
    public void onCreated(@Nullable Bundle bundle, boolean isInRestore) {
        if (!isInRestore) {
            // Runs before isTake is read because showPriceRule does not depend on it, while
            // showStartPrice below must come after isTake is set. Both run only on first creation,
            // so a restored page keeps whatever its views restored.
            getViewHolder().showPriceRule();
            UmengConstant.umPoint(getContext(), "A291");
            // With no arguments isTake stays false, so the send-car minimum applies.
            if (getArguments() != null)
                isTake = getArguments().getBoolean("isTake");
            showStartPrice();
        }
    }
    /**
     * Leaves startPriceText untouched when no car is selected; otherwise it expects power_on_price
     * to parse as a float.
     */
    private void showStartPrice(){
        if (User.get().getSeclectCar() == null) {
            return;
        }
        float carPowerOnPrice = Float.parseFloat(User.get().getSeclectCar().getCarInfo().getPower_on_price());
        String price = "起步价:";
        // Start price is minimum minutes times the per-minute power-on price, e.g. 30 minutes at
        // 0.5 gives "起步价:15.0元" once the unit is appended.
        if (isTake) {
            price= price+ User.get().getCheckedCity().getSelf_car_min_minute()*carPowerOnPrice;
        }else {
            price= price+User.get().getCheckedCity().getSend_car_min_minute() *carPowerOnPrice;
        }
        getViewHolder().startPriceText.setText(price+ "元");
    }

    @Override
    public PriceRulePresenter createPresenter() {
        return new PriceRulePresenter(this);
    }

    @Override
    public PriceRulePage.ViewHolder createViewHolder(View rootView) {
        return new PriceRulePage.ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_price_rule;
    }

    @Override
    public void onPageDestroy() {

    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onPageStart() {

    }

    /**
     * Always returns false, whatever the view.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.power_off_price:
                WebHelper.openWebPage(this, NetContract.WEB_URL_HELP_COUNT_MONEY,"费用说明");
                break;
            case R.id.tv_price_intro:
                User user = User.get();
                if (user != null) {
                    // Seconds since the epoch; used unless the user has a positive start time.
                    long ordeTime = System.currentTimeMillis() / 1000; //系统时间
                    long starttime = User.get().getStarttime();
                    // getStarttime is treated as milliseconds and divided by 1000, so 5000 becomes
                    // 5.
                    if (starttime > 0) {
                        ordeTime = starttime / 1000;
                    }
                    // Both default to empty; brand is filled only when the car has no brand
                    // category, so at most one of the two is non-empty.
                    String category = "";
                    String brand = "";

                    Car car = User.get().getSeclectCar();
                    if (car != null) {
                        category = User.get().getSeclectCar().getCarInfo().getBrand_cate();
                        if (TextUtils.isEmpty(category)) {
                            brand = User.get().getSeclectCar().getCarInfo().getCar_brand();
                        }
                    }
                    // The same time is passed as both ends of the range, so the calendar covers a
                    // single moment for the checked city.
                    new PriceCalendarLoader().loadPriceCalendar(this,
                            ordeTime, ordeTime, brand, category, user.getCheckedCity().getName());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Holds the price-rule views and fills them from the selected car and checked city in
     * showPriceRule; it is an inner class so it can reach the page's resources and open pages from
     * clickable spans.
     */
    public class ViewHolder extends IView.ViewHolder {
        TextView guideText;
        LinearLayout dayChargeLayout;
        TextView activeInfoText,dayPriceText,serviceFeeText,strategyText,powerOffPriceText,startPriceText;
        TextView pricePerKmText,dayChargeRuleText,nightChargeRuleText;//分时租规则
        View jidouView,nightServiceView;
        View mileagePriceView,timePriceView;
        View strategyTitleView;
        TextView view_more;
        public ViewHolder(View itemView) {
            super(itemView);
            guideText = (TextView) itemView.findViewById(R.id.tv_guide);
            activeInfoText = (TextView)itemView.findViewById(R.id.kilometer_charge);
            dayPriceText = (TextView)itemView.findViewById(R.id.day_price);
            TextView tipText = (TextView) itemView.findViewById(2131298483);
            serviceFeeText = (TextView) itemView.findViewById(R.id.tv_day_night_desc);
            strategyText = (TextView) itemView.findViewById(R.id.tv_strategy);
            jidouView = itemView.findViewById(R.id.jidou);
            powerOffPriceText = (TextView) itemView.findViewById(R.id.power_off_price);
            TextView labelText = (TextView) itemView.findViewById(2131297473);
            startPriceText = (TextView) itemView.findViewById(R.id.guide_day);
            ImageView iconView = (ImageView) itemView.findViewById(2131296768);
            mileagePriceView=itemView.findViewById(R.id.price_range1);
            timePriceView=itemView.findViewById(R.id.price_range2);
            pricePerKmText=itemView.findViewById(R.id.price_type);
            dayChargeRuleText=itemView.findViewById(R.id.charge_rule1);
            nightChargeRuleText=itemView.findViewById(R.id.charge_rule2);
            nightServiceView = itemView.findViewById(R.id.view_night);
            strategyTitleView = itemView.findViewById(R.id.tv_strategy_title);
            view_more = itemView.findViewById(R.id.tv_price_intro);
            dayChargeLayout = itemView.findViewById(R.id.day_charge);
            // setFlags replaces every paint flag, so anti-aliasing must be switched back on
            // afterwards to keep the underlined link text smooth.
            view_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            view_more.getPaint().setAntiAlias(true);
        }

        /**
         * Each section is shown or hidden on its own, so every branch sets visibility explicitly
         * rather than relying on the layout defaults. Returns without touching any view when no
         * car is selected.
         */
        public void showPriceRule() {
            if (User.get().getSeclectCar() == null) {
                return;
            }
            Car car = User.get().getSeclectCar();

            // Price type 0 shows the per-km line and day/night per-minute rules; any other type
            // shows the time-based block with optional activity info.
            if (User.get().getSeclectCar().getCarInfo().getPrice_type() == 0) {
                mileagePriceView.setVisibility(View.VISIBLE);
                timePriceView.setVisibility(View.GONE);

                pricePerKmText.setText(car.getCarInfo().getPrice_per_km() +"元/公里");

                String day_price=car.getCarInfo().getPower_on_price() + "元/分钟";
                // Daytime runs from the end of the night power-off window to its start, so the day
                // label is end--start while the night label below is start--end.
                String time=User.get().getCheckedCity().getNight_poweroff_endtime()+"--"+User.get().getCheckedCity().getNight_poweroff_starttime();
                dayChargeRuleText.setText("日间(" + time + ") " + day_price);

                String night_price=car.getCarInfo().getNight_power_off_price() + "元/分钟";
                String nightTime=User.get().getCheckedCity().getNight_poweroff_starttime()+"--"+User.get().getCheckedCity().getNight_poweroff_endtime();
                nightChargeRuleText.setText("夜间(" + nightTime + ") " + night_price);
            } else {
                mileagePriceView.setVisibility(View.GONE);
                timePriceView.setVisibility(View.VISIBLE);
                // The activity text is built with SpannableUtil and given LinkMovementMethod so
                // any clickable spans in it respond to taps.
                if (!TextUtils.isEmpty(User.get().getSeclectCar().getCarInfo().getActive_info())) {
                    activeInfoText.setVisibility(View.VISIBLE);
                    CharSequence charSequence = SpannableUtil.normal(User.get().getSeclectCar().getCarInfo().getActive_info());
                    activeInfoText.setText(charSequence);
                    activeInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    activeInfoText.setVisibility(View.GONE);
                }
            }
            // The day-rate block appears only when day_price is non-empty, and then day_price must
            // parse as a float for the two_args_des format.
            if (!TextUtils.isEmpty(User.get().getSeclectCar().getCarInfo().getDay_price())){
                dayChargeLayout.setVisibility(View.VISIBLE);
                // toString drops any spans SpannableUtil produced, so the day-price text is plain.
                String dayPriceStr = SpannableUtil.normal(String.format(PriceRulePage.this.getResources().getString(R.string.two_args_des), Float.parseFloat(User.get().getSeclectCar().getCarInfo().getDay_price()))).toString();
                dayPriceStr+="(含24小时)";
                // Price type 0 adds the fuel note after the 24-hour day rate.
                if (User.get().getSeclectCar().getCarInfo().getPrice_type()==0){
                    dayPriceStr+=" + 油费";
                }
                dayPriceText.setText(dayPriceStr);
                dayPriceText.setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                dayChargeLayout.setVisibility(View.GONE);
            }
            OrderDetail.CarInfo carInfo = User.get().getSeclectCar().getCarInfo();
            AppLogger.debugWithTag("KINJUHJJJJm","cdafdaf:"+carInfo.getPower_off_price());
            // Two lines using the same day and night windows as above: the driving rate is the
            // same in both, while the park rate is power_off_price by day and
            // night_power_off_price at night.
            String guide = "白天" + User.get().getCheckedCity().getNight_poweroff_endtime() + "-" + User.get().getCheckedCity().getNight_poweroff_starttime() + "：" +
                    carInfo.getPower_on_price() + "元/分钟(行驶)+" + carInfo.getPower_off_price() + "元/分钟(临停)" + "\n"
                    + "夜间" + User.get().getCheckedCity().getNight_poweroff_starttime() + "-" + User.get().getCheckedCity().getNight_poweroff_endtime() + "：" +
                    carInfo.getPower_on_price() + "元/分钟(行驶)+" + carInfo.getNight_power_off_price() + "元/分钟(临停)";
            guideText.setText(guide);
            guideText.setMovementMethod(LinkMovementMethod.getInstance());

            // The park price is followed by a "(临停)" label coloured grey.
            CharSequence charSequence = SpannableUtil.normal(User.get().getSeclectCar().getCarInfo().getPower_off_price() + "元/分钟",
                    SpannableUtil.color(Color.parseColor("#727171"), "(临停)"));
            powerOffPriceText.setText(charSequence);//临停费
            // Both fees are parsed as doubles, and the service-fee section is hidden only when
            // both are zero or less; one positive fee shows both lines.
            if (Double.parseDouble(User.get().getCheckedCity().getNight_service_fee()) <= 0&&
                    Double.parseDouble(User.get().getCheckedCity().getDay_service_fee())<=0) {
                nightServiceView.setVisibility(View.GONE);
            } else {
                nightServiceView.setVisibility(View.VISIBLE);
                // The night window includes its start time and takes the night fee; the remaining
                // span, from night end (inclusive) back to night start, takes the day fee.
                String serviceFeeStr = User.get().getCheckedCity().getNight_service_starttime() + "(含)--" + User.get().getCheckedCity().getNight_service_endtime() + "收取" + User.get().getCheckedCity().getNight_service_fee() + "元" + "\n"
                        + User.get().getCheckedCity().getNight_service_endtime() + "(含)--" + User.get().getCheckedCity().getNight_service_starttime() + "收取" + User.get().getCheckedCity().getDay_service_fee() + "元";

                serviceFeeText.setText(serviceFeeStr);
            }
            // Only a status of exactly 1 shows the return-car surcharge text.
            if (User.get().getCheckedCity().getReturn_car_money_status() == 1) {
                strategyTitleView.setVisibility(View.VISIBLE);
                String areaDesStr = "根据您还车位置和出发位置的距离收取还车附加费，";
                String areaStr = User.get().getCheckedCity().getName() + "收费标准";
                // The city's fee-standard label is underlined in green and clickable, opening the
                // return-car fee standard page from this page.
                CharSequence strategyMessage = SpannableUtil.normal(areaDesStr, SpannableUtil.clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHelper.showReturnCarFeeStandard(PriceRulePage.this);
                    }
                }, SpannableUtil.UnderLineSpan(Color.parseColor("#43c986"), areaStr)));
                strategyText.setText(strategyMessage);
                strategyText.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                strategyTitleView.setVisibility(View.GONE);
            }
            // The jidou view is shown only for price type 2.
            if (User.get().getSeclectCar().getCarInfo().getPrice_type()==2){
                jidouView.setVisibility(View.VISIBLE);
            }else {
                jidouView.setVisibility(View.GONE);
            }
        }
    }
}
