/*
 * Shows the prices and brands of the chosen car type. onCreate2 reads the canFinish and isTake
 * flags from the arguments, then asks CarTypeDetailPresenter to bind. The presenter calls the
 * holder's bindCarInfo, which stores the info in checkedCarInfo, sets the title and info tags, and
 * calls bindPriceInfo for the rate summary and start price. It then picks a per-km or a time-based
 * price section from price_type and shows service-fee and return-fee sections from the user's
 * checked city. Clicks use the stored checkedCarInfo to open the price calendar, or they open the
 * fee explanation web page. Binding reads User.get() and its checked city without null checks, so
 * both must be set before the page is created.
 */
package net.sydevia.sydevia.business.main.page.car_type_detail;

import static net.sydevia.sydevia.fnframe.tools.SpannableUtils.clickable;
import static net.sydevia.sydevia.fnframe.tools.SpannableUtils.foregroundColor;
import static net.sydevia.sydevia.fnframe.tools.SpannableUtils.foregroundUnderline;
import static net.sydevia.sydevia.fnframe.tools.SpannableUtils.plain;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 车型详情界面
 */
public class CarTypeDetailPage extends CommonBasePage<CarTypeDetailPresenter, CarTypeDetailPage.CarTypeDetailHolder> {
    /**
     * Set by bindCarInfo. While it is null, the price calendar opens with empty model and brand
     * strings.
     */
    private CheckedCarInfoBean checkedCarInfo;
    /**
     * Read from the "canFinish" argument and decides what the back button does; getBoolean gives
     * false when the key is absent.
     */
    private boolean canFinish=false;
    /**
     * Read from the "isTake" argument. bindPriceInfo uses it to choose which of the city's
     * minimum-minute values sets the start price.
     */
    private boolean isTake=false;
    @Override
    protected void initTitleBar(FNTitleBar mTitleBar) {
        mTitleBar.setBackgroundResource(R.color.colorWhite);
        mTitleBar.setBackButton(R.drawable.ic_back_gray, new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                // When canFinish is true, the back button finishes the whole activity; otherwise
                // the page is passed to the page stack's pushPage with null arguments.
                if(canFinish){
                    getActivity().finish();
                }else {
                    getPageStack().pushPage(CarTypeDetailPage.this,null);
                }
            }
        });
        mTitleBar.setTitleWithColor("车型详情", R.color.colorDarkGray);
    }

    @Override
    public CarTypeDetailPresenter createPresenter() {
        return new CarTypeDetailPresenter(this);
    }

    @Override
    public CarTypeDetailHolder createViewHolder(View rootView) {
        return new CarTypeDetailHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirst) {
        if (!isFirst) {
            UmengConstant.umPoint(getContext(),"A240");
            // loadCarInfo binds at once through the holder, and bindPriceInfo reads isTake. So the
            // flags are read from arguments before the start price is computed.
            if(getArguments()!=null){
                canFinish=getArguments().getBoolean("canFinish");
                isTake=getArguments().getBoolean("isTake");
            }
            getPresenter2().loadCarInfo();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            // All three calendar links share this one handler.
            case R.id.tv_price_calendar_1:
            case R.id.tv_price_calendar_2:
            case R.id.tv_price_calendar:
                User user = User.get();
                // Without a user the click is ignored; the User.get() calls below rely on that
                // same non-null user.
                if (user == null) {
                    return false;
                }
                // Times here are in seconds. The user's start time is divided by 1000, so it is
                // read as milliseconds: 90000 becomes 90.
                long timeNow = System.currentTimeMillis() / 1000;
                long endTime = 0;
                long startTime = User.get().getStarttime();
                // A positive start time is used; zero or less falls back to now. The chosen value
                // is sent as both ends of the calendar range.
                if (startTime > 0) {
                    endTime = startTime / 1000;
                } else {
                    endTime = timeNow;
                }

                // model is the car brand only when cate_name is empty and an empty string
                // otherwise, while brand is always cate_name. With cate_name "X", model is "" and
                // brand is "X"; with an empty cate_name and car brand "Y", model is "Y". Both are
                // "" when no info is stored.
                String model=checkedCarInfo!=null?(TextUtils.isEmpty(checkedCarInfo.getCate_name())?checkedCarInfo.getCar_brand():""):"";
                String brand=checkedCarInfo!=null?checkedCarInfo.getCate_name():"";
                // The checked city must be non-null here, because its name is read without a
                // check.
                new PriceCalendarLoader().loadPriceCalendar(CarTypeDetailPage.this, endTime,endTime,model, brand,user.getCheckedCity() .getName());
                break;
            case R.id.tv_offline_price:
                // Opens the fee explanation page, titled "费用说明", for the current city.
                WebPageUtils.openWebPageWithCity(CarTypeDetailPage.this, NetContract.WEB_URL_HELP_COUNT_MONEY, "费用说明");
                break;
        }
        // Returns false for every view.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_car_type_detail;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Finds every view once and does the binding; the presenter reaches it through getBinding().
     */
    public class CarTypeDetailHolder extends ViewDelegate.ViewHolder {
        TextView titleText;
        LinearLayout infoContainer;
        /**
         * 时租价格
         */
        TextView hourPriceText;
        TextView dayRentText;
        TextView activePromoText;
        /**
         * 服务费说明文字
         */
        TextView serviceFeeText;
        /**
         * 还车费说明文字
         */
        TextView returnFeeText;
        View priceSection;
        TextView powerOffText;
        TextView nightPowerOffText;
        /**
         * 起步价
         */
        TextView startPriceText;
        /**
         * 各类详情显示隐藏
         */
        View recyclerLayout;
        /**
         * 车型品牌列表
         */
        RecyclerView carBrandList;
        /**
         * 还车费布局显示隐藏
         */
        View returnFeeLayout;
        /**
         * 服务费布局显示隐藏
         */
        View serviceFeeLayout;

        /**
         * 时间价格布局显示隐藏
         */
        View hourPriceLayout;
        View dayPriceLayout;
        /**
         * 公里费用
         */
        TextView perKmText;
        /**
         * 白天段每分钟费用
         */
        TextView daytimePriceText;
        /**
         * 夜间段每分钟费用
         */
        TextView nightPriceText;
        /**
         * 日租费用
         */
        TextView fullDayPriceText;
        /**
         * 车型品牌列表适配器
         */
        CarTypeDetailAdapter brandAdapter;
        private TextView daytimeRateText;
        private TextView nightRateText;
        private TextView capPriceText;
        private TextView daySummaryText;
        private TextView priceCalendarText;

        public CarTypeDetailHolder(View rootView) {
            super(rootView);
            titleText = rootView.findViewById(R.id.tv_car_model);
            infoContainer = rootView.findViewById(R.id.layout_type_info);
            hourPriceText = rootView.findViewById(R.id.tv_price_hour);
            activePromoText = rootView.findViewById(R.id.tv_price_active);
            dayRentText = rootView.findViewById(R.id.tv_price_rent);
            TextView dayPriceText = rootView.findViewById(R.id.tv_price_day);
            serviceFeeText = rootView.findViewById(R.id.tv_service_fee);
            returnFeeText = rootView.findViewById(R.id.tv_return_fee);
            priceSection = rootView.findViewById(R.id.layout_price_section);
            powerOffText = rootView.findViewById(R.id.tv_offline_price);
            TextView onlinePriceText = rootView.findViewById(R.id.tv_first_price);
            nightPowerOffText = rootView.findViewById(R.id.tv_night_offline_price);
            startPriceText = rootView.findViewById(R.id.tv_init_price);
            recyclerLayout = rootView.findViewById(R.id.layout_detail);
            carBrandList = rootView.findViewById(R.id.list_car_brand);
            returnFeeLayout = rootView.findViewById(R.id.layout_return_fee);
            serviceFeeLayout = rootView.findViewById(R.id.layout_service_fee);
            hourPriceLayout = rootView.findViewById(R.id.layout_time_price);
            dayPriceLayout = rootView.findViewById(R.id.layout_day_price);
            perKmText = rootView.findViewById(R.id.tv_price_km);

            daytimePriceText = rootView.findViewById(R.id.tv_day_time_price);
            nightPriceText = rootView.findViewById(R.id.tv_night_time_price);
            fullDayPriceText = rootView.findViewById(R.id.tv_total_price);
            // RecyclerView's own size does not depend on the adapter's content, so item changes do
            // not force a relayout of the list's parent.
            carBrandList.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            carBrandList.setLayoutManager(linearLayoutManager);
            // The adapter starts with no data; bindCarInfo supplies the brand list later through
            // setNewData.
            brandAdapter = new CarTypeDetailAdapter(null);

            brandAdapter.bindToRecyclerView(carBrandList);
            // These five lookups go through the page's getView() instead of rootView, so that view
            // must be non-null when the holder is built.
            daytimeRateText = CarTypeDetailPage.this.getView().findViewById(R.id.tv_price_daytime_rate);
            nightRateText = CarTypeDetailPage.this.getView().findViewById(R.id.tv_price_night_rate);
            capPriceText = CarTypeDetailPage.this.getView().findViewById(R.id.tv_price_cap_price);
            daySummaryText = CarTypeDetailPage.this.getView().findViewById(R.id.tv_price_daily_price);
            priceCalendarText = CarTypeDetailPage.this.getView().findViewById(R.id.tv_price_calendar);
        }

        /**
         * 绑定车辆信息
         *
         * @param checkedCarInfo
         */
        public void bindCarInfo(CheckedCarInfoBean checkedCarInfo, boolean isSpecify) {
            // Null info binds nothing: checkedCarInfo keeps its earlier value and all views keep
            // their layout defaults.
            if (checkedCarInfo != null) {
                // Stored on the page so the calendar click can read the model and brand.
                CarTypeDetailPage.this.checkedCarInfo=checkedCarInfo;
                // With a specified car type the category title is hidden; otherwise it shows
                // cate_name.
                if (isSpecify) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(checkedCarInfo.getCate_name());
                }
                // isSpecify decides whether the summary prices come from User's car type price or
                // from this info. The start price also reads isTake, which must already be set.
                bindPriceInfo(checkedCarInfo, isSpecify);
                if (checkedCarInfo.getInfo()!=null&&checkedCarInfo.getInfo().size() > 0) {
                    infoContainer.setVisibility(View.VISIBLE);
                    // Old tags are removed first, so binding again does not duplicate them.
                    infoContainer.removeAllViews();
                    infoContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < checkedCarInfo.getInfo().size(); i++) {
                        // Empty entries are skipped and get no view.
                        if (!TextUtils.isEmpty(checkedCarInfo.getInfo().get(i))) {
                            // Inflated with a null parent, so the item root's layout params are
                            // dropped; the wrap-content params below replace them.
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_time_roud, null);
                            TextView textView = view.findViewById(R.id.slash);
                            textView.setText(checkedCarInfo.getInfo().get(i));
                            // setTextSize(float) takes sp units, while leftMargin is in pixels.
                            textView.setTextSize(13);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = 8;
                            view.setLayoutParams(layoutParams);
                            // The separator is hidden by raw index, only for the entry at the last
                            // position. If that entry is empty and skipped, the last visible tag
                            // keeps its separator.
                            if (i == checkedCarInfo.getInfo().size() - 1) {
                                view.findViewById(R.id.slash_lay).setVisibility(View.GONE);
                            }
                            infoContainer.addView(view);
                        }
                    }
                }else {
                    infoContainer.setVisibility(View.GONE);
                }
                // price_type 0 selects the per-kilometre layout; any other value selects the
                // time-based day layout.
                if (checkedCarInfo.getPrice_type() == 0) {
                    //公里租金
                    hourPriceLayout.setVisibility(View.VISIBLE);
                    dayPriceLayout.setVisibility(View.GONE);
                    // The per-km price is appended exactly as stored, with no number formatting.
                    perKmText.setText(checkedCarInfo.getPrice_per_km() + "元/公里");
                    // The daytime window runs from the end of the city's night power-off time to
                    // its start, and the night window runs the other way. With a night of 22:00 to
                    // 06:00, the daytime line reads "日间(06:00--22:00)".
                    daytimePriceText.setText("日间(" + User.get().getCheckedCity().getNight_poweroff_endtime() + "--" + User.get().getCheckedCity().getNight_poweroff_starttime() + ") " + checkedCarInfo.getPower_on_price() + "元/分钟");
                    nightPriceText.setText("夜间(" + User.get().getCheckedCity().getNight_poweroff_starttime() + "--" + User.get().getCheckedCity().getNight_poweroff_endtime() + ") " + checkedCarInfo.getNight_power_off_price() + "元/分钟");
                    fullDayPriceText.setText(checkedCarInfo.getDay_price() + "元/天(含24小时)  +  油费");
                } else {
                    hourPriceLayout.setVisibility(View.GONE);
                    dayPriceLayout.setVisibility(View.VISIBLE);

                    // The day price is a string. An empty value hides the row, and a non-empty one
                    // must parse as a float, or Float.parseFloat throws.
                    if (!TextUtils.isEmpty(checkedCarInfo.getDay_price())) {
                        dayRentText.setVisibility(View.VISIBLE);
                        // The parsed day price fills the price_rent_day_format resource, placed
                        // between a coloured label and the "(含24小时)" suffix.
                        CharSequence daySpan1 = plain(foregroundColor(Color.parseColor("#999A9B"), "日租："),
                                String.format(getResources().getString(R.string.price_rent_day_format), Float.parseFloat(checkedCarInfo.getDay_price())),
                                "(含24小时)");
                        dayRentText.setText(daySpan1);
                        dayRentText.setMovementMethod(LinkMovementMethod.getInstance());

                    } else {
                        dayRentText.setVisibility(View.GONE);
                    }
                    //活动信息
                    if (!TextUtils.isEmpty(checkedCarInfo.getActive_info())) {
                        // Shown only when active_info is non-empty, and the displayed text is the
                        // active_info string itself.
                        activePromoText.setVisibility(View.VISIBLE);
                        CharSequence activeInfo = plain("12小时" + checkedCarInfo.getHalf_day_price() + "元");
                        activeInfo = plain(checkedCarInfo.getActive_info());
                        activePromoText.setText(activeInfo);
                        activePromoText.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        activePromoText.setVisibility(View.GONE);
                    }
                    //价格信息
                    CharSequence perHour = plain(foregroundColor(Color.parseColor("#999A9B"), "时租："),
                            String.format(getResources().getString(R.string.price_rent_hour_format), checkedCarInfo.getPower_on_price()),
                            foregroundColor(Color.parseColor("#999A9B"), "(行驶) + "));
                    hourPriceText.setText(perHour);
                    hourPriceText.setMovementMethod(LinkMovementMethod.getInstance());
                    // The parking price uses the same hourly format resource as the driving price,
                    // followed by "(临停)".
                    CharSequence powerOff = plain(String.format(getResources().getString(R.string.price_rent_hour_format), checkedCarInfo.getPower_off_price()),
                            foregroundColor(Color.parseColor("#999A9B"), "(临停)"));
                    powerOffText.setText(powerOff);
                    // The night parking note appears only for a positive night power-off price.
                    // Its window runs from the start of the city's night power-off time to its
                    // end.
                    if (checkedCarInfo.getNight_power_off_price() > 0) {
                        nightPowerOffText.setVisibility(View.VISIBLE);
                        nightPowerOffText.setText("注：夜间临停(" + User.get().getCheckedCity().getNight_poweroff_starttime() + "--" + User.get().getCheckedCity().getNight_poweroff_endtime() + ") : " + String.format(getResources().getString(R.string.price_rent_hour_format), checkedCarInfo.getNight_power_off_price()));
                    } else {
                        nightPowerOffText.setVisibility(View.GONE);
                    }
                }
                // Both city fees are strings parsed with Double.parseDouble, so each must be
                // non-null and numeric. The section shows if either fee is above zero.
                if (Double.parseDouble(User.get().getCheckedCity().getNight_service_fee()) > 0 || Double.parseDouble(User.get().getCheckedCity().getDay_service_fee()) > 0) {
                    serviceFeeLayout.setVisibility(View.VISIBLE);
                    String serviceFee = "";
                    // Builds two lines with opposite windows: first the night window with the
                    // night fee, then the reverse window with the day fee. With a start of 22:00
                    // and an end of 06:00 they read "22:00(含)--06:00收取…" and "06:00(含)--22:00收取…".
                    serviceFee += User.get().getCheckedCity().getNight_service_starttime() + "(含)--" + User.get().getCheckedCity().getNight_service_endtime() + "收取" + User.get().getCheckedCity().getNight_service_fee() + "元\n";
                    serviceFee += User.get().getCheckedCity().getNight_service_endtime() + "(含)--" + User.get().getCheckedCity().getNight_service_starttime() + "收取" + User.get().getCheckedCity().getDay_service_fee() + "元";
                    serviceFeeText.setText(serviceFee);
                } else {
                    serviceFeeLayout.setVisibility(View.GONE);
                }

                // Only return_car_money_status 1 shows the return-fee section; its underlined city
                // link opens the price dialog through a clickable span.
                if (User.get().getCheckedCity().getReturn_car_money_status() == 1) {
                    returnFeeLayout.setVisibility(View.VISIBLE);
                    CharSequence returnFee = plain("根据您还车位置和出发位置的距离收取还车附加费，",
                            clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UserHelper.showPriceDialog(CarTypeDetailPage.this);
                                }
                            }, foregroundUnderline(Color.parseColor("#43c986"), User.get().getCheckedCity().getName() + "收费标准"))
                    );
                    returnFeeText.setText(returnFee);
                    // LinkMovementMethod is what lets the clickable span respond to taps.
                    returnFeeText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    returnFeeLayout.setVisibility(View.GONE);
                }
                ((CarTypeDetailHolder) getBinding()).carBrandList.setVisibility(View.VISIBLE);
                ((CarTypeDetailHolder) getBinding()).recyclerLayout.setVisibility(View.VISIBLE);
                User.get().getCarTypeInfoLists();
                ((CarTypeDetailHolder) getBinding()).brandAdapter.setNewData(checkedCarInfo.getCar_brand_desc());
            }
        }

        /**
         * Fills the rate summary, day price, price calendar link and start price. Each price comes
         * from User's car type price when isSpecify is true and from the given info otherwise.
         * That price object is used only in the isSpecify case, where it must be non-null.
         */
        public void bindPriceInfo(CheckedCarInfoBean checkedCarInfo, boolean isSpecify) {
            float daytimePrice, nightPrice, halfDayPrice;
            String daytimeFee, dayPrice;
            CarPriceInfo carTypePrice = User.get().getCarTypePrice();
            daytimePrice = isSpecify ? carTypePrice.getPower_on_price() : checkedCarInfo.getPower_on_price();
            // The parking fee is kept as a string: either taken as-is from the car type price, or
            // made into text by concatenating the info's value.
            daytimeFee = isSpecify ? (carTypePrice.getPower_off_price()) : (checkedCarInfo.getPower_off_price() + "");
            nightPrice = isSpecify ? carTypePrice.getNight_power_off_price() : checkedCarInfo.getNight_power_off_price();
            dayPrice = isSpecify ? carTypePrice.getDay_price() : checkedCarInfo.getDay_price();
            halfDayPrice = isSpecify ? carTypePrice.getHalf_day_price() : checkedCarInfo.getHalf_day_price();
            daytimeRateText.setText("白天" + User.get().getCheckedCity().getNight_poweroff_endtime() + "-" + User.get().getCheckedCity().getNight_poweroff_starttime() + "：" + daytimePrice + "元/分钟(行驶)+" + daytimeFee + "元/分钟(临停)");
            nightRateText.setText("夜间" + User.get().getCheckedCity().getNight_poweroff_starttime() + "-" + User.get().getCheckedCity().getNight_poweroff_endtime() + "：" + daytimePrice + "元/分钟(行驶)+" + nightPrice + "元/分钟(临停)");
            capPriceText.setText("24小时封顶价：" + halfDayPrice + "元");
            daySummaryText.setText(dayPrice + "元/天 (含24小时)");
            // Only the underlined label is set here; taps on it are handled by doClick through the
            // tv_price_calendar id.
            CharSequence priceCalendar = foregroundUnderline(getResources().getColor(R.color.color_43c986), "价格日历");
            priceCalendarText.setText(priceCalendar);
            float powerPrice = isSpecify ? carTypePrice.getPower_on_price() : checkedCarInfo.getPower_on_price();
            String start;
            // The start price is the city's minimum minutes times the per-minute driving price,
            // and isTake picks self_car_min_minute over send_car_min_minute. For example, 30
            // minutes at 0.5 gives "起步价:15.0元", because the float keeps its decimal.
            if(isTake){
                start="起步价:"+(User.get().getCheckedCity().getSelf_car_min_minute()*powerPrice);
            }else {
                start="起步价:"+(User.get().getCheckedCity().getSend_car_min_minute()*powerPrice);
            }
            startPriceText.setText(start+"元");
        }
    }
}
