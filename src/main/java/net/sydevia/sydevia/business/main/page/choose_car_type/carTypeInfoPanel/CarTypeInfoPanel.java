/*
 * Builds one car-category card for the car type pager: an inflated layout holding a price line,
 * category and seat tags, a car image, an arrival-time line and a row of promotional activity
 * labels. The constructor inflates and wires the views once. bindCarType then fills them from a
 * CarTypeInfoBean and stores the host page and category name that the click handlers use later to
 * open pages. Clicks on the underlined detail link and on the preferred-type text both go through
 * onClick, so bindCarType must run before either is clicked, or page is still null.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type.carTypeInfoPanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.priceRule.PriceRulePage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarTypeInfoPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Chooses which page the detail link opens. bindCarType resets it to false, so after binding
     * the link leads to CarTypeDetailPage rather than PriceRulePage.
     */
    private boolean isTake = false;
    private String cateName;
    /**
     * Host page set by bindCarType and used to reach the page stack; it is null until then.
     */
    private CommonBasePage page;

    private LinearLayout tagContainer;
    private LinearLayout activityContainer;
    private TextView firstTypeText;
    private TextView detailLink;
    private ImageView firstTypeArrow;
    private ImageView carImage;
    private TextView priceText;
    private TextView arrivalTimeText;

    public CarTypeInfoPanel(Context context) {
        super(context);
        initViews(context);
    }


    /**
     * Rebuilds the activity row from bean.getActive(). A null or empty list hides the row.
     * Otherwise each non-empty entry becomes an inflated label with a 5px left margin, and a
     * trailing arrow image follows the labels. The click listener is attached in both cases and
     * opens the activity web page for the user's checked city and this bean's category.
     */
    private void bindActivities(final CarTypeInfoBean bean) {
        if (null != bean.getActive() && bean.getActive().size() > 0) {
            // Cleared first because the panel can be bound more than once; without this, labels
            // from earlier binds would stay in the row.
            activityContainer.removeAllViews();
            activityContainer.setVisibility(VISIBLE);

            for (int i = 0; i < bean.getActive().size(); i++) {
                if (TextUtils.isEmpty(bean.getActive().get(i))) continue;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.home_car_activity_item, null);
                TextView textView = view.findViewById(R.id.tv_home_car_activity);
                textView.setText(bean.getActive().get(i));
                textView.setTextColor(getResources().getColor(R.color.newOrangeMid));
                textView.setTextSize(12);
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 5;
                view.setLayoutParams(params);
                activityContainer.addView(view);
                // The view for the last list index has its divider hidden, so dividers sit only
                // between labels.
                if (i == bean.getActive().size() - 1) {
                    View singleLineView = view.findViewById(R.id.v_home_car_line);
                    singleLineView.setVisibility(GONE);
                }
            }
            ImageView imgMore = new ImageView(getContext());
            imgMore.setImageResource(R.drawable.ic_arrow_more);
            activityContainer.addView(imgMore);
        } else {
            activityContainer.setVisibility(GONE);
        }
        activityContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: city name X and category Y give WEB_URL_CAR_ACTIVITY +
                // "?city=X&brand_cate=Y". getContext() must be a BaseActivity or the cast below
                // throws ClassCastException.
                String url = NetContract.WEB_URL_CAR_ACTIVITY + "?city=" + User.get().getCheckedCity().getName()
                        + "&brand_cate=" + bean.getCate_name();
                WebPageUtils.openWebPageWithCity(((BaseActivity) getContext()).getCurrentPage(), url, "活动信息");
            }
        });

    }

    /**
     * A null or empty time falls back to the fixed default text; any other value is shown
     * unchanged.
     */
    public void setArrivalTime(String time) {
        if (TextUtils.isEmpty(time)) {
            arrivalTimeText.setText("最快20分钟送达");
        } else {
            arrivalTimeText.setText(time);
        }
    }

    public void bindCarType(CommonBasePage page, CarTypeInfoBean bean, String cateName, int size) {
        this.page = page;
        this.cateName = cateName;
        this.isTake = false;
        bindActivities(bean);
        firstTypeText.setText("优先车型");
        firstTypeArrow.setVisibility(VISIBLE);
        // The price becomes text through string concatenation, e.g. 0.5 becomes "0.5", shown in
        // orange and followed by the per-minute unit text.
        String title1 = bean.getPower_on_price() + "";
        CharSequence sp = SpannableUtils.plain(
                SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), title1)
                ,
                "元/分钟");
        priceText.setText(sp);
        // Two tags are appended: the category name and the seat count with a seat suffix, e.g. 5
        // gives "5座".
        tagContainer.addView(ViewHelper.createTagView(getContext(), bean.getCate_name(), false));
        tagContainer.addView(ViewHelper.createTagView(getContext(), bean.getSeat_num() + "座", false));
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), carImage, bean.getCar_image());
    }

    /**
     * Opens CarsTypePage for a result and passes this panel's category as "cateName". The guard
     * below shows a toast and stops instead.
     */
    private void openCarTypePage() {
        // in reserve mode a start time has to be chosen first
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeTextFromResource(page.getContext(), R.string.choose_car_before_select_time, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cateName", cateName);
        page.getPageStack().openPageForResult(page, CarsTypePage.class, 115, bundle, true, null);
    }


    /**
     * Inflates the card layout and keeps references to the views that are bound later. It
     * underlines the detail link and routes its clicks and the preferred-type clicks to onClick.
     * Several looked-up views are kept only as locals, and the inflated tree is added as the
     * single child of this LinearLayout.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_type_info_panel, null);
        LinearLayout pricePanel = view.findViewById(R.id.layout_home_car_pricePanel);
        activityContainer = view.findViewById(R.id.ll_home_car_activity);
        TextView firstTypeLabel = view.findViewById(R.id.tv_home_car_firstType_label);
        firstTypeText = view.findViewById(R.id.tv_home_car_firstType);
        arrivalTimeText = view.findViewById(R.id.tv_arrival_time);
        priceText = view.findViewById(R.id.tv_home_car_price_rule);
        detailLink = view.findViewById(R.id.tv_home_car_info);
        ImageView firstTypeLine = view.findViewById(R.id.v_home_car_firstType_line);
        ImageView carIcon = view.findViewById(R.id.img_home_car_icon);
        carImage = view.findViewById(R.id.img_car_type_plan);
        firstTypeArrow = view.findViewById(R.id.img_first_type_arrow);
        tagContainer = view.findViewById(R.id.ll_home_car_container1);
        // setFlags replaces all paint flags, which is why anti-aliasing is set again right after
        // it.
        detailLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailLink.getPaint().setAntiAlias(true);
        detailLink.setOnClickListener(this);
        firstTypeText.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View view) {
        // Both branches use page, so they depend on bindCarType having run.
        switch (view.getId()) {
            case R.id.tv_home_car_info:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTake", isTake);
                // isTake is also passed in the bundle, so the opened page receives the same value.
                if (isTake) {
                    page.getPageStack().openPageWithArgs(page, PriceRulePage.class, bundle);
                } else {
                    page.getPageStack().openPageWithArgs(page, CarTypeDetailPage.class, bundle);
                }
                break;
            case R.id.tv_home_car_firstType:
                openCarTypePage();
                break;
        }
    }

    /**
     * Overwrites the preferred-type label; bindCarType and selectPanel reset it to the default
     * text.
     */
    public void setFirstType(String firstType) {
        firstTypeText.setText(firstType);
    }
}
