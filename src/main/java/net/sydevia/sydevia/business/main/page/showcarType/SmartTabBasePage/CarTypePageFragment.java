/*
 * Shows one car-type category as a tab page. The category index arrives in the fragment arguments,
 * and initViews resolves it against the User singleton's category list, fills a CarTypeListAdapter
 * and binds the index to CarTypeListPresenter. The confirm button forwards the adapter's selected
 * car types to the presenter, and showPriceInfo fills the price panel from a category bean.
 * Tapping the price-calendar link calls PriceCalendarLoader with a start time in seconds. The
 * inner PageListAdapter binds car cards in a per-kilometre or an hourly layout and opens the same
 * price calendar from either card button.
 */
package net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.showcarType.CarTypeListAdapter;
import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class CarTypePageFragment extends SmartTabBaseFragment<CarTypeListPresenter, BaseDataPage.PageViews> {
    /**
     * Static, so one value is shared by every instance. Each newInstance call overwrites it, and
     * the card binder reads it to decide whether unavailable cars get a mask.
     */
    static boolean showAvailability;
    private SwipeRefreshLayout swipeRefresh;
    private PageListRecyclerView recyclerView;
    private CarTypeListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout priceContainer;
    public TextView confirmButton;

    private TextView daytimePriceText;
    private TextView nightPriceText;

    private TextView dayRateText;

    private TextView calendarButton;
    private TextView allDayCapText;
    public int position;
    TextView footerText;
    /**
     * Package-private and set through setResultCallback, so classes in this package, including
     * CarTypeListPresenter, can reach it.
     */
    ObjectCallback resultCallback;
    /**
     * Gives the anonymous and inner classes below a handle on the fragment itself, where a bare
     * this would mean the inner instance.
     */
    private CarTypePageFragment self = this;
    /**
     * Makes initViews do its setup once per instance; it is set before any view lookups.
     */
    public boolean initialized = false;

    /**
     * The position goes into the arguments, which the framework keeps when it recreates the
     * fragment. The flag goes into the static field instead, so the most recent call decides it
     * for all instances.
     */
    public static CarTypePageFragment newInstance(int position, boolean isFromCar) {
        CarTypePageFragment fragment = new CarTypePageFragment();
        showAvailability = isFromCar;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openPriceCalendar() {
        // Records an analytics event under a fixed id before the calendar opens.
        UmengConstant.umPoint(getContext(), "A211e");
        // Defaults to the current time in seconds. A positive stored start time is divided by 1000
        // instead, e.g. 1,500,000 becomes 1,500, and that value is passed as both the start and
        // end arguments.
        long takeTs = System.currentTimeMillis() / 1000l;
        if (User.get().getStarttime() > 0) {
            takeTs = User.get().getStarttime() / 1000;
        }
        String cityName = "";
        // Passes the presenter's carTypeInfo cate_name, or an empty string while carTypeInfo is
        // null.
        if (getPresenter().carTypeInfo != null) {
            cityName = getPresenter().carTypeInfo.getCate_name();
        }
        new PriceCalendarLoader().loadPriceCalendar(self, takeTs, takeTs, "", cityName, User.get().getCheckedCity().getName());
    }

    @Override
    protected void setupTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("选择车型");
    }

    public CarTypeListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CarTypeListPresenter createPresenter() {
        return new CarTypeListPresenter(this);
    }

    @Override
    public BaseDataPage<CarTypeListPresenter, BaseDataPage.PageViews>.PageViews createPageHolder(View rootView) {
        return new BaseDataPage.PageViews(rootView);
    }

    public void setResultCallback(ObjectCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * The panel is made visible even for a null bean; in that case the text views keep whatever
     * they showed before.
     */
    public void showPriceInfo(CarTypeInfoBean carTypeInfoBean) {
        priceContainer.setVisibility(View.VISIBLE);
        if (carTypeInfoBean != null) {
            // The daytime range runs from the city's night power-off end to its start, and the
            // night line swaps the two. Example: start 22:00 and end 07:00 give "白天07:00-22:00"
            // and "夜间22:00-07:00". Both lines use power_on_price for driving; only the parking
            // price differs (power_off_price by day, night_power_off_price at night).
            daytimePriceText.setText("白天" + User.get().getCheckedCity().getNight_poweroff_endtime() +
                    "-" + User.get().getCheckedCity().getNight_poweroff_starttime() +
                    "：" + carTypeInfoBean.getPower_on_price() + "元/分钟(行驶)+" +
                    carTypeInfoBean.getPower_off_price() + "元/分钟(临停)");
            nightPriceText.setText("夜间" + User.get().getCheckedCity().getNight_poweroff_starttime() +
                    "-" + User.get().getCheckedCity().getNight_poweroff_endtime() +
                    "：" + carTypeInfoBean.getPower_on_price() + "元/分钟(行驶)+" +
                    carTypeInfoBean.getNight_power_off_price() + "元/分钟(临停)");
            allDayCapText.setText("24小时封顶价：" + carTypeInfoBean.getAll_day_price() + "元");
            dayRateText.setText(carTypeInfoBean.getDay_price() + "元/天 (含24小时)");


            String calendarText = "价格日历";
            int color = getResources().getColor(R.color.color_CE612D);
            // Turns the "价格日历" label into coloured, underlined text so it reads as a link.
            CharSequence underLineText = SpannableUtils.foregroundUnderline(color, calendarText);
            calendarButton.setText(underLineText);
        }
    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState, boolean useCache) {
        // Returns early when the page comes from cache or setup already ran, so views and
        // listeners are wired once per instance.
        if (useCache || initialized) {
            return;
        }
        initialized = true;
        // Falls back to tab 0 when the argument is missing.
        int position = getArguments().getInt("position", 0);
        this.position = position;
        swipeRefresh = getView().findViewById(R.id.list_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_red));
        // Only the colour scheme is configured; the refresh gesture is turned off for this page.
        swipeRefresh.setEnabled(false);
        recyclerView = getView().findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        final PageListAdapter footerAdapter = new PageListAdapter(getContext());

        footerText = (TextView) getView().findViewById(R.id.no_more);

        priceContainer = getView().findViewById(R.id.price_container);
        confirmButton = getView().findViewById(R.id.confirmButton);

        daytimePriceText = getView().findViewById(R.id.daytimePriceText);
        nightPriceText = getView().findViewById(R.id.nightPriceText);
        allDayCapText = getView().findViewById(R.id.allDayCapText);
        dayRateText = getView().findViewById(R.id.dayRateText);
        calendarButton = getView().findViewById(R.id.calendarButton);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPriceCalendar();
            }
        });

        // Needs the User category list to be non-null and longer than position. It is the same
        // list the presenter walked to create the tabs, so tab indexes line up with entries.
        adapter = new CarTypeListAdapter(getContext(), User.get().getCarTypeInfoLists().get(position), position);
        adapter.setSelectable(false);
        recyclerView.setAdapter(adapter);
        // Hands the tab index to the presenter before the confirm button can trigger
        // notifySelected.
        getPresenter().bindPosition(position);
        initialized = true;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps as judged by ClickDebouncer.isFastClick.
                if (ClickDebouncer.isFastClick()) return;
                List<CarType> selectedCarTypes = adapter.getSelectedCarTypes();
                // A null or empty selection shows the "select a car type first" toast, and the
                // presenter is not called.
                if (selectedCarTypes != null && selectedCarTypes.size() > 0) {
                    getPresenter().notifySelected(selectedCarTypes);
                } else {
                    MToast.makeTextFromString(getContext(), "请先选择车型", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPagePause() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_car_modal;
    }


    @Override
    public void onPageStop() {

    }

    @Override
    public void onPageDestroyView() {

    }

    /**
     * Binds CarType cards for a PageListRecyclerView; the rows come from the data list inherited
     * from the base adapter.
     */
    public class PageListAdapter extends PageListRecyclerView.Adapter<CarType> {

        private final LayoutInflater inflater;
        private Context context;

        public PageListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            // Only card holders are filled; any other holder type, such as the footer, is left as
            // created.
            if (holder instanceof PageViewHolder) {
                PageViewHolder viewHolder = (PageViewHolder) holder;
                viewHolder.bindActions(data.get(position));
                // Loads the car image through Glide, showing the car_loading drawable until it
                // arrives and cross-fading in.
                DrawableRequestBuilder builder = Glide.with(context).load(data.get(position).getCar_image());
                builder.placeholder(R.drawable.car_loading);
                builder.crossFade();
                builder.into(viewHolder.carImage);
                // price_type 0 selects the per-kilometre layout and any other value the hourly
                // layout. Each branch sets both group visibilities, because a recycled holder may
                // still show the other layout.
                if (data.get(position).getPrice_type() == 0) {
                   /*公里车型信息*/
                    viewHolder.perKmGroup.setVisibility(View.VISIBLE);
                    viewHolder.hourlyGroup.setVisibility(View.GONE);

                    viewHolder.perKmText.setText(data.get(position).getPrice_per_km() + "元/公里");
                    // Daytime runs from the city's night end time to its night start time, the
                    // night text the reverse, each with a per-minute price.
                    String daytime = "日间("+User.get().getCheckedCity().getNight_poweroff_endtime()+
                            "--"+User.get().getCheckedCity().getNight_poweroff_starttime() +") "+
                            data.get(position).getPrice_per_money() +"元/分钟";
                    String nighttime = "夜间("+User.get().getCheckedCity().getNight_poweroff_starttime()+
                            "--"+User.get().getCheckedCity().getNight_poweroff_endtime() +") "+
                             data.get(position).getNight_power_off_price() +"元/分钟";
                    viewHolder.dayRangeText.setText(daytime);
                    viewHolder.nightRangeText.setText(nighttime);

                    CharSequence label = SpannableUtils.foregroundColor(Color.parseColor("#333333"), "日租：");
                    // day_price must parse as a float here; this branch has no emptiness check, so
                    // an empty or non-numeric string throws NumberFormatException.
                    String dayRentPrice = String.format(context.getResources().getString(R.string.display_price), Float.parseFloat(data.get(position).getDay_price()));
                    String price = String.valueOf(SpannableUtils.plain(label, dayRentPrice));
                    // Per-kilometre cards show the day rent followed by "+ 油费" (fuel cost).
                    price += " + 油费";

                    viewHolder.dayRentText.setText(price);

                } else {
                    viewHolder.perKmGroup.setVisibility(View.GONE);
                    viewHolder.hourlyGroup.setVisibility(View.VISIBLE);
                    /*小时车型信息*/
                    if (!TextUtils.isEmpty(data.get(position).getActive_info())) {
                        viewHolder.capPriceText.setVisibility(View.VISIBLE);
                        String capText = "24小时封顶" +(int)data.get(position).getAll_day_price() +"元";
                        CharSequence builder1 = SpannableUtils.plain(capText);
                        viewHolder.capPriceText.setText(builder1);
                    } else {
                        viewHolder.capPriceText.setVisibility(View.GONE);
                    }
                    // The day rent row is shown only for a non-empty day_price, which is then
                    // parsed as a float and formatted through the display_price string resource.
                    if (!TextUtils.isEmpty(data.get(position).getDay_price())) {
                        viewHolder.dayPriceText.setVisibility(View.VISIBLE);
                        String dayStr = "日租：";
                        float dayPrice = Float.parseFloat(data.get(position).getDay_price());
                        String dayPriceStr = String.format(context.getResources().getString(R.string.display_price), dayPrice);
                        CharSequence dayView = SpannableUtils.plain(
                                SpannableUtils.foregroundColor(Color.parseColor("#333333"), dayStr), dayPriceStr);
                        viewHolder.dayPriceText.setText(dayView);
                    } else {
                        viewHolder.dayPriceText.setVisibility(View.GONE);
                    }
                    String hourPriceStr = "时租：";
                    // Builds one line: a dark label, the price string from the car type, then
                    // "(行驶) + " in orange.
                    CharSequence hourPriceView = SpannableUtils.plain(
                            SpannableUtils.foregroundColor(Color.parseColor("#333333"), hourPriceStr), data.get(position).getPriceString(context.getResources()),
                            SpannableUtils.foregroundColor(Color.parseColor("#e5943a"), "(行驶) + "));
                    viewHolder.hourPriceText.setText(hourPriceView);
                    // power_off_price is parsed as a float and formatted with the power_per_mi
                    // resource; a non-numeric value throws.
                    String powerOffString = String.format(context.getResources().getString(R.string.power_per_mi), Float.parseFloat(data.get(position).getPower_off_price()));
                    CharSequence offView = SpannableUtils.plain(powerOffString, SpannableUtils.foregroundColor(Color.parseColor("#e5943a"), "(临停)"));
                    viewHolder.offPriceText.setText(offView);
                    // The night parking row appears only for a positive night_power_off_price,
                    // which is numeric here and goes to the format call without parsing.
                    if (data.get(position).getNight_power_off_price() > 0) {
                        viewHolder.nightOffContainer.setVisibility(View.VISIBLE);
                        String timeRange = "夜间临停(" +User.get().getCheckedCity().getNight_poweroff_starttime() +
                                "--"+User.get().getCheckedCity().getNight_poweroff_endtime() +") : "+
                                String.format(context.getResources().getString(R.string.power_per_mi),
                                        data.get(position).getNight_power_off_price());
                        viewHolder.nightOffText.setText(timeRange);
                    } else {
                        viewHolder.nightOffContainer.setVisibility(View.GONE);
                    }
                }
                viewHolder.brandText.setText(data.get(position).getCar_brand());
                // The badge is hidden on every card.
                viewHolder.badgeText.setVisibility(View.GONE);
                if (data.get(position).getInfo() != null && data.get(position).getInfo().size() > 0) {
                    // Cleared first because a recycled holder can still contain tags from an
                    // earlier row.
                    viewHolder.infoContainer.removeAllViews();
                    viewHolder.infoContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.get(position).getInfo().size(); i++) {
                        if (!TextUtils.isEmpty(data.get(position).getInfo().get(i))) {
                            // Empty entries are skipped. The dot is hidden only on the view for
                            // the final index, so when that last entry is empty, every remaining
                            // view keeps its dot.
                            View view = LayoutInflater.from(context).inflate(R.layout.item_car_card_info, null);
                            TextView tagView = view.findViewById(R.id.tag);
                            tagView.setText(data.get(position).getInfo().get(i));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // LayoutParams margins are in pixels, so this is 5 px rather than 5
                            // dp.
                            params.leftMargin = 5;
                            view.setLayoutParams(params);
                            viewHolder.infoContainer.addView(view);
                            if (i == data.get(position).getInfo().size() - 1) {
                                view.findViewById(R.id.dot).setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    viewHolder.infoContainer.setVisibility(View.GONE);
                }
                if (data.get(position).getActive() != null && data.get(position).getActive().size() > 0) {
                    // Same cleanup and tag building as the info tags, except the text is drawn in
                    // the color_e5971b colour.
                    viewHolder.activeContainer.removeAllViews();
                    viewHolder.activeContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.get(position).getActive().size(); i++) {
                        if (!TextUtils.isEmpty(data.get(position).getActive().get(i))) {
                            View view = LayoutInflater.from(context).inflate(R.layout.item_car_card_info, null);
                            TextView activeView = view.findViewById(R.id.tag);
                            activeView.setText(data.get(position).getActive().get(i));
                            activeView.setTextColor(context.getResources().getColor(R.color.color_e5971b));
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params1.leftMargin = 5;
                            view.setLayoutParams(params1);
                            viewHolder.activeContainer.addView(view);
                            if (i == data.get(position).getActive().size() - 1) {
                                view.findViewById(R.id.dot).setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    viewHolder.activeContainer.setVisibility(View.GONE);
                }
                // When the flag is false the mask's visibility is not touched, so it stays at
                // whatever the layout or an earlier bind set.
                if (showAvailability) {
                    if (data.get(position).getIs_show() == 0) {
                        viewHolder.unavailableMask.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.unavailableMask.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates the card layout attached to the parent's layout params without adding it,
            // as RecyclerView requires.
            View view = LayoutInflater.from(context).inflate(R.layout.page_layout_modellist_card, parent, false);
            PageViewHolder holder = new PageViewHolder(view);
            return holder;
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // The footer uses layout_list_foot wrapped in the FootView holder type.
            View view = inflater.inflate(R.layout.layout_list_foot, parent, false);
            return new FootView(view);
        }

        public class PageViewHolder extends PageListRecyclerView.ViewHolder {
            TextView brandText;
            TextView badgeText;
            ImageView carImage;
            LinearLayout infoContainer;
            LinearLayout activeContainer;
            FrameLayout unavailableMask;

            TextView hourPriceText;
            TextView dayPriceText;
            TextView capPriceText;
            TextView offPriceText;



            TextView nightOffText;
            LinearLayout nightOffContainer;

            View perKmGroup;
            View hourlyGroup;
            TextView perKmText;
            TextView dayRangeText;
            TextView nightRangeText;
            TextView dayRentText;

            TextView detailButton;
            TextView bookButton;


            public PageViewHolder(View itemView) {
                super(itemView);
                brandText = (TextView) itemView.findViewById(R.id.brand_text);
                badgeText = (TextView) itemView.findViewById(R.id.badge_text);
                carImage = (ImageView) itemView.findViewById(R.id.car_image);
                infoContainer = itemView.findViewById(R.id.info_container);
                activeContainer = itemView.findViewById(R.id.active_container);
                unavailableMask = itemView.findViewById(R.id.unavailable_mask);


                hourPriceText = (TextView) itemView.findViewById(R.id.hour_price);
                capPriceText = (TextView) itemView.findViewById(R.id.cap_price);
                dayPriceText = (TextView) itemView.findViewById(R.id.day_price);
                offPriceText = itemView.findViewById(R.id.off_price);
                TextView extraPriceText = itemView.findViewById(R.id.extra_price);


                nightOffText = itemView.findViewById(R.id.tv_night_off_price);
                nightOffContainer = itemView.findViewById(R.id.night_off_container);


                perKmGroup = itemView.findViewById(R.id.per_km_group);
                hourlyGroup = itemView.findViewById(R.id.cap_group);
                perKmText = itemView.findViewById(R.id.price_kilometer_text);
                dayRangeText = itemView.findViewById(R.id.day_range_text);
                nightRangeText = itemView.findViewById(R.id.night_range_text);
                dayRentText = itemView.findViewById(R.id.day_rent_text);

                detailButton = itemView.findViewById(R.id.detailButton);
                bookButton = itemView.findViewById(R.id.bookButton);
            }

            /**
             * A fresh listener is set on each bind, so a recycled holder's buttons follow the row
             * now shown; both buttons behave the same.
             */
            public void bindActions(CarType carType) {
                detailButton.setOnClickListener(new OrderClickListener(carType));
                bookButton.setOnClickListener(new OrderClickListener(carType));
            }

            private class OrderClickListener implements View.OnClickListener {

                private OrderClickListener(CarType carType) {
                }

                @Override
                public void onClick(View v) {
                    /*点击弹出价格日历*/
                    User user = User.get();
                    // Repeats openPriceCalendar's steps without the analytics event: the start
                    // time in seconds, the presenter's category name or an empty string, and the
                    // checked city's name.
                    if (user != null) {
                        long takeTs = System.currentTimeMillis() / 1000l;
                        if (User.get().getStarttime() > 0) {
                            takeTs = User.get().getStarttime() / 1000;
                        }
                        String cityName = "";
                        if (getPresenter().carTypeInfo != null) {
                            cityName = getPresenter().carTypeInfo.getCate_name();
                        }
                        new PriceCalendarLoader()
                                .loadPriceCalendar(self, takeTs, takeTs, "", cityName, user.getCheckedCity().getName());
                    }

                }
            }
        }
    }

}
