/*
 * Binds each Car of a paged recycler list to an item_my_car row and builds the list's loading
 * footer. onBindItemViewHolder reads everything from the car's info object. It highlights the
 * user's selected car, loads the photo with Glide, formats capped, daily and per-time prices as
 * coloured spans, shows the distance in m or km, and rebuilds the tag strip. Rows are recycled, so
 * each binding step sets both the visible and the hidden case rather than relying on inflated
 * defaults.
 */
package net.sydevia.sydevia.business.main.page.morecar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class MoreCarAdapter extends PageListRecyclerView.Adapter<Car> {

    private LayoutInflater inflater;
    private Context context;

    public MoreCarAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
        // The row gets the grey background only when a selected car exists and its car_id equals
        // this item's car_id. Every other row is reset to white, which a recycled row needs.
        if (User.get().getSeclectCar() != null && data.get(position).getCarInfo().getCar_id().equals(User.get().getSeclectCar().getCarInfo().getCar_id())) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_grey));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


        // Views are looked up on each bind because the holder is the plain
        // PageListRecyclerView.ViewHolder and caches none of them.
        ImageView car_icon = holder.itemView.findViewById(R.id.car_icon);
        TextView car_num = holder.itemView.findViewById(R.id.car_num);
        TextView battery_type = holder.itemView.findViewById(R.id.battery_type);
        TextView car_type = holder.itemView.findViewById(R.id.car_type);
        TextView car_add = holder.itemView.findViewById(R.id.car_add);
        TextView distance = holder.itemView.findViewById(R.id.distance);
        TextView time_price = holder.itemView.findViewById(R.id.time_price);
        TextView half_day_price = holder.itemView.findViewById(R.id.half_day_price);
        TextView all_day_price = holder.itemView.findViewById(R.id.all_day_price);

        LinearLayout car_tag = holder.itemView.findViewById(R.id.car_tag);

        // With an empty image URL no request is made, and car_icon shows the default picture.
        if (!TextUtils.isEmpty(data.get(position).getCarInfo().getCar_image())) {

            AppLogger.debug("========carInfoPanel image:" + data.get(position).getCarInfo().getCar_image());
            DrawableRequestBuilder requestBuilder = Glide.with(context).load(data.get(position).getCarInfo().getCar_image());
            requestBuilder.placeholder(R.drawable.car_default_bg);
            requestBuilder.crossFade();
            requestBuilder.into(car_icon);
        } else {
            // Clearing cancels any Glide request still pending for this recycled view, so an
            // earlier car's picture cannot arrive later and replace the default.
            Glide.clear(car_icon);
            car_icon.setImageResource(R.drawable.car_default_bg);
        }
        car_num.setText(data.get(position).getCarInfo().getCar_plate());
        car_type.setText(data.get(position).getCarInfo().getCar_brand());


        // Whether the capped price shows depends on active_info, not on the prices, so
        // half_day_price must parse as a float whenever active_info is non-empty. The 12-hour
        // value is truncated to an int, e.g. "59.9" shows 59, while the 24-hour value is shown as
        // its raw string.
        if (!TextUtils.isEmpty(data.get(position).getCarInfo().getActive_info())) {
            half_day_price.setVisibility(View.VISIBLE);
            half_day_price.setText(SpannableUtils.plain(
                    SpannableUtils.foregroundColor(Color.parseColor("#333333"), "封顶价："),
                    "12小时" + (int) Float.parseFloat(data.get(position).getCarInfo().getHalf_day_price()) + "元" + " " + "24小时" + data.get(position).getCarInfo().getAll_day_price() + "元"));
        } else {
            half_day_price.setVisibility(View.GONE);
        }

        // day_price is parsed before it is formatted with the price_car_day pattern, so a
        // non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(data.get(position).getCarInfo().getDay_price())) {
            all_day_price.setVisibility(View.VISIBLE);
            all_day_price.setText(SpannableUtils.plain(
                    SpannableUtils.foregroundColor(Color.parseColor("#333333"), "日租："),
                    String.format(context.getResources().getString(R.string.price_car_day), Float.parseFloat(data.get(position).getCarInfo().getDay_price()))
            ));
        } else {
            all_day_price.setVisibility(View.GONE);
        }
        // Both the power-on and power-off prices are parsed without any check, so each must be a
        // numeric string for every car.
        time_price.setText(SpannableUtils.plain(
                SpannableUtils.foregroundColor(Color.parseColor("#333333"), "时租："),
                String.format(context.getResources().getString(R.string.price_car_time), Float.parseFloat(data.get(position).getCarInfo().getPower_on_price())),
                SpannableUtils.foregroundColor(Color.parseColor("#666666"), "(行驶)"), " + ",
                String.format(context.getResources().getString(R.string.price_car_time), Float.parseFloat(data.get(position).getCarInfo().getPower_off_price())),
                SpannableUtils.foregroundColor(Color.parseColor("#666666"), "(临停)")
        ));
        time_price.setMovementMethod(LinkMovementMethod.getInstance());
        car_add.setText(data.get(position).getCarInfo().getAddress());

        // Distances over 1000 m are shown in km as a float, e.g. 1500 becomes 1.5km; a distance of
        // exactly 1000 stays in metres.
        if (data.get(position).getDistance() > 1000) {
            distance.setText("距离:" + (data.get(position).getDistance() / 1000f) + "km");
        } else {
            distance.setText("距离:" + String.valueOf(data.get(position).getDistance()) + "m");
        }
        // Power type 1 hides the range label; any other value shows remile after the prefix.
        if (data.get(position).getCarInfo().getCar_power_type() == 1) {
            battery_type.setVisibility(View.GONE);
        } else {
            battery_type.setVisibility(View.VISIBLE);
            battery_type.setText("续航:" + data.get(position).getCarInfo().getRemile());
        }

        if (data.get(position).getCarInfo().getInfo() != null && data.get(position).getCarInfo().getInfo().size() > 0) {
            // Old labels are removed first because a recycled row still holds the tags of the car
            // it showed before.
            car_tag.removeAllViews();
            car_tag.setVisibility(View.VISIBLE);
            for (int k = 0; k < data.get(position).getCarInfo().getInfo().size(); k++) {
                // Empty entries are skipped. Each entry is cast to CharSequence, so the info list
                // must hold text values.
                if (!TextUtils.isEmpty((CharSequence) data.get(position).getCarInfo().getInfo().get(k))) {
                    View child = LayoutInflater.from(context).inflate(R.layout.item_car_label, null);
                    TextView content = child.findViewById(R.id.content);
                    content.setText((CharSequence) data.get(position).getCarInfo().getInfo().get(k));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The margin is in raw pixels, not dp.
                    params.leftMargin = 5;
                    child.setLayoutParams(params);
                    // The divider inside a label is hidden only for the entry at the last index,
                    // so the strip does not end with a separator.
                    if (k == data.get(position).getCarInfo().getInfo().size() - 1) {
                        View line = child.findViewById(R.id.line);
                        line.setVisibility(View.GONE);
                    }
                    car_tag.addView(child);
                }
            }
        } else {
            car_tag.setVisibility(View.GONE);
        }
    }


    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it; the RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_my_car, parent, false);
        return new PageListRecyclerView.ViewHolder(view);
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.footer_loading, parent, false);
        return new FootViewHolder(view);
    }

    /**
     * Footer states switch the status text and the loading indicator. Only showLoading leaves
     * either one visible: showNoMore and showPullToLoad set their text but hide it, so the footer
     * looks blank in those two states.
     */
    public class FootViewHolder extends PageListRecyclerView.FootViewHolder {

        TextView statusText;
        View loadingIndicator;
        View rootView;


        public FootViewHolder(View view) {
            super(view);
            rootView = view;
            statusText = view.findViewById(R.id.status_text);
            loadingIndicator = view.findViewById(R.id.laod_indicator);
        }


        @Override
        public void showNoMore() {
            loadingIndicator.setVisibility(View.GONE);
            statusText.setText("已经没有更多了～");
            statusText.setVisibility(View.GONE);
        }


        @Override
        public void showLoading() {
            statusText.setText("加载中...");
            statusText.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        public void showPullToLoad() {
            loadingIndicator.setVisibility(View.GONE);
            statusText.setText("上拉加载更多～");
            statusText.setVisibility(View.GONE);
        }
    }
}
