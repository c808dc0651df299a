/*
 * Binds the fee breakdown of an order detail screen. bindDetailViews looks up every fee row under
 * a root and gives each of three expandable promotion lists its own PromotionListAdapter.
 * bindFeeDetails then reads an OrderDetail and goes row by row, setting amount texts and showing
 * or hiding layouts, and it picks the power-on/off rows or the mileage-and-time rows by price
 * type. The adapters call fitListViewHeight whenever a group opens or closes, which resizes the
 * list to fit its visible rows. Resources and formatMoney come from OrderInfoHolder, and
 * bindDetailViews has to run before bindFeeDetails.
 */
package net.sydevia.sydevia.business.common.orderdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.bean.Promotion;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;

public class OrderFeeHolder extends OrderInfoHolder {
    //pay record 支付记录
    protected View payRecordLayout;
    private TextView payAmountText;

    private View safeIndemnifyLayout;
    private TextView safeIndemnifyAmountText;

    private View reliefLayout;
    private TextView reliefAmountText;
    //使用费
    private TextView useCarAmountText;

    //活动减免
    private View activeReliefLayout;
    private TextView activeReliefText;
    //计划订单费用
    private View planPayLayout;
    private TextView planPayText;

    //detail layout

    private View headerLayout;
    private View safeGuardLayout;
    /**
     * Besides showing the price introduction, its getResources() supplies the order_price format
     * used for the oil, derated oil and power-off amounts, so it must be bound before those
     * amounts are formatted.
     */
    protected TextView priceIntroText;
    private View parkLayout;
    private TextView parkMoneyText;

    //收支明细
    protected View expandLayout;
    protected View thirdExpandLayout;
    protected View secondExpandLayout;
    protected View fourthExpandLayout;

    protected ExpandableListView thirdListView;
    protected PromotionListAdapter thirdListAdapter;
    protected ExpandableListView secondListView;
    protected PromotionListAdapter secondListAdapter;
    protected ExpandableListView detailListView;
    protected PromotionListAdapter detailListAdapter;

    //fee type
    protected View mileageLayout;
    protected TextView mileageText;
    protected TextView mileageAmountText;

    protected View timeLayout;
    protected TextView timeText;
    protected TextView timeAmountText;

    protected TextView powerOffTimeText;
    protected TextView powerOnTimeText;

    protected View powerOffLayout;
    protected TextView powerOffAmountText;

    protected TextView powerOnAmountText;

    protected View powerOnLayout;

    protected View oilLayout;
    protected TextView oilText;
    protected TextView oilAmountText;

    protected View derateOilLayout;
    protected TextView derateOilAmountText;


    protected View speedLayout;
    private TextView speedText;

    protected View couponLayout;
    protected TextView couponText;

    protected View promotionLayout;
    protected TextView activityCountText;
    protected TextView orderAmountText;

    protected View nightServiceLayout;
    protected TextView nightServiceText;

    //远程用车
    protected View remoteCarLayout;
    protected TextView remoteCarFeeText;
    protected TextView returnCarServiceText;

    protected View interestLayout;
    protected TextView interestText;

    /**
     * A single indemnity row serves both kinds of order; bindFeeDetails rewrites its label as well
     * as its amount, depending on use_time_type.
     */
    private View indemnifyLayout;
    private TextView indemnifyLabelText;
    private TextView indemnifyAmountText;

    protected View rentStartLayout;
    protected TextView rentStartTimeText;
    protected View rentEndLayout;
    protected TextView rentEndTimeText;

    protected View rentDetailLayout;
    protected TextView rentTitleText;
    protected TextView rentAmountText;
    protected TextView rentSubtitleText;
    protected TextView rentNoteText;

    protected View extraLayout;
    protected View halfDayLayout;
    protected TextView halfDayText;


    public OrderFeeHolder(View view) {
        super(view);
    }

    /**
     * Adapts a list of Promotion objects to an ExpandableListView: each promotion is one group row
     * (title, price, the first "other" entry if any, and an arrow) with exactly one child row
     * showing its description. As an inner class it uses the holder's resources and
     * fitListViewHeight.
     */
    protected class PromotionListAdapter extends BaseExpandableListAdapter {
        protected ExpandableListView listView;
        protected Context context;
        /**
         * Read by every group and child method; getGroupCount, getGroup, getChild and isEmpty
         * treat null as an empty list.
         */
        List<Promotion> promotions;


        /**
         * The list view supplies the Context used to inflate rows, and it is kept so that expand
         * and collapse events can resize that same list.
         */
        public PromotionListAdapter(ExpandableListView listView) {
            this.listView = listView;
            context = listView.getContext();
        }

        @Override
        public int getGroupCount() {
            // A null list reports zero groups, so the list view asks for no group or child views.
            return promotions != null ? promotions.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every promotion has exactly one child row, which shows its description (see
            // getChildView).
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return promotions != null ? promotions.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child maps to the same Promotion as its group, because each group has only one
            // child.
            return promotions != null ? promotions.get(groupPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Combines both positions; with one child per group, the child of group 3 gets id 30.
            // The ids are positional, so they follow the current list order.
            return groupPosition * 10 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The list view only asks for positions below getGroupCount, so promotions is non-null
            // here whenever that count was above zero.
            Promotion promotion = promotions.get(groupPosition);

            // A fresh row is inflated on every call and convertView is not reused. Inflating
            // against parent without attaching gives the row layout params suited to parent, which
            // matters when fitListViewHeight measures it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_amount_promotion,
                    parent, false);
            TextView nameText = convertView.findViewById(R.id.promotion_title);
            TextView priceText = convertView.findViewById(R.id.promotion_price);
            // A null name, or a null show price, leaves the text the layout was inflated with.
            if (promotion.getName() != null) {
                nameText.setText(promotion.getName());
            }
            if (promotion.getShow_price() != null) {
                // When there is a deleted price, the text is the show price, a space, then the
                // deleted price struck through, recolored and resized through SpannableUtils. For
                // show price 30 and deleted price 50 it reads "30 50" with "50" crossed out.
                // Without a deleted price, the show price is set as plain text.
                if (!TextUtils.isEmpty(promotion.getDel_price())) {
                    priceText.setText(
                            SpannableUtils.plain(
                                    promotion.getShow_price(),
                                    " ",
                                    SpannableUtils.absoluteSize(
                                            11,
                                            SpannableUtils.strikethrough(
                                                    SpannableUtils.foregroundColor(Color.parseColor("#999999"),
                                                            promotion.getDel_price()
                                                    )
                                            )
                                    )
                            )
                    );
                } else {
                    priceText.setText(promotion.getShow_price());
                }
            }

            View freeLayout = convertView.findViewById(R.id.promotion_free_layout);
            TextView freeTitleText = convertView.findViewById(R.id.promotion_free_title);
            TextView freePriceText = convertView.findViewById(R.id.promotion_free_price);
            // Only the first entry of getOther() is displayed; a null or empty list hides the
            // whole free row.
            if (promotion.getOther() != null && promotion.getOther().size() > 0) {
                freeTitleText.setText(promotion.getOther().get(0).getOther_info());
                freePriceText.setText(promotion.getOther().get(0).getOther_price());
                freeLayout.setVisibility(View.VISIBLE);
            } else {
                freeLayout.setVisibility(View.GONE);
            }
            // The arrow drawable sits to the right of the price and points up while the group is
            // open.
            if (isExpanded) {
                setRightDrawable(priceText, R.mipmap.arrow_up);
            } else {
                setRightDrawable(priceText, R.mipmap.arrow_down);
            }
            return convertView;
        }

        public void setRightDrawable(TextView view, int id) {
            // Draws from the enclosing holder's resources, which the OrderInfoHolder constructor
            // sets.
            Drawable drawable = resources.getDrawable(id);
            // setCompoundDrawables uses whatever bounds the drawable already has, so they are set
            // to its minimum size here; a freshly loaded drawable has empty bounds and would not
            // show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Promotion promotion = promotions.get(groupPosition);
            // Like the group row, a new view is inflated on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_amount_detail
                    , parent, false);
            TextView addText = convertView.findViewById(R.id.item_add);
            // A null description leaves the layout's default text.
            if (promotion.getDesc() != null) {
                addText.setText(promotion.getDesc());
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isEmpty() {

            // Null and empty lists both count as empty.
            return promotions == null || promotions.size() == 0;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Recomputes the list's fixed height after a group closes, so the removed child row no
            // longer takes space.
            fitListViewHeight(listView);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Grows the list's height to include the newly shown child row; a fixed height set
            // earlier by fitListViewHeight would otherwise clip it.
            fitListViewHeight(listView);
        }

    }

    // Seconds to whole minutes, rounded up
    private int minutesToHours(int minutes) {
        // Integer division plus one when there is a remainder: 125 gives 2 + 1 = 3, 120 gives 2,
        // and 0 gives 0.
        return (minutes / 60 + (minutes % 60 == 0 ? 0 : 1));
    }

    /**
     * Looks up every fee row under the given root and attaches a new PromotionListAdapter to each
     * of the three expandable lists. It must run before bindFeeDetails, which uses these fields
     * without null checks. The list ids must exist in the root, because those views are used at
     * once.
     */
    public void bindDetailViews(View view) {
        priceIntroText = view.findViewById(R.id.order_price_intro);
        TextView headerText;
        headerText = view.findViewById(R.id.order_price_header);
        headerLayout = view.findViewById(R.id.order_price_header_layout);

        payRecordLayout = view.findViewById(R.id.order_pay_record);
        payAmountText = view.findViewById(R.id.pay_pay_amount);

        powerOnTimeText = view.findViewById(R.id.order_power_on_time);
        powerOnAmountText = view.findViewById(R.id.order_power_on_amount);
        powerOnLayout = view.findViewById(R.id.order_power_on_layout);


        halfDayLayout = view.findViewById(R.id.order_half_day_layout);
        halfDayText = view.findViewById(R.id.order_half_day);

        powerOffTimeText = view.findViewById(R.id.order_power_off_time);
        powerOffAmountText = view.findViewById(R.id.order_power_off_amount);
        powerOffLayout = view.findViewById(R.id.order_power_off_layout);

        mileageLayout = view.findViewById(R.id.order_mileage_layout);
        mileageText = view.findViewById(R.id.order_mileage);
        mileageAmountText = view.findViewById(R.id.order_mileage_amount);


        timeLayout = view.findViewById(R.id.order_time_layout);
        timeText = view.findViewById(R.id.order_time);
        timeAmountText = view.findViewById(R.id.order_time_amount);

        oilText = view.findViewById(R.id.order_oil);
        oilAmountText = view.findViewById(R.id.order_oil_amount);
        oilLayout = view.findViewById(R.id.order_oil_layout);
        headerText = view.findViewById(R.id.order_derate_oil);
        derateOilAmountText = view.findViewById(R.id.order_derate_oil_amount);
        derateOilLayout = view.findViewById(R.id.order_derate_oil_layout);


        speedLayout = view.findViewById(R.id.order_speed_layout);
        speedText = view.findViewById(R.id.order_speed);


        couponLayout = view.findViewById(R.id.order_coupon_layout);
        couponText = view.findViewById(R.id.order_coupon_content);

        activityCountText = view.findViewById(R.id.order_discount_count);
        promotionLayout = view.findViewById(R.id.order_discount_layout);
        orderAmountText = view.findViewById(R.id.order_amount);

        nightServiceLayout = view.findViewById(R.id.order_service_fee_layout);
        nightServiceText = view.findViewById(R.id.order_service_fee);

        //远程用车
        returnCarServiceText = view.findViewById(R.id.order_return_car_info);
        remoteCarFeeText = view.findViewById(R.id.order_remote_car_fee);
        remoteCarLayout = view.findViewById(R.id.order_remote_car_layout);


        headerText = view.findViewById(R.id.order_interest);
        interestText = view.findViewById(R.id.order_interest_amount);
        interestLayout = view.findViewById(R.id.order_interest_layout);

        indemnifyLayout = view.findViewById(R.id.order_indemnify_layout);
        indemnifyLabelText = view.findViewById(R.id.order_indemnify_label);
        indemnifyAmountText = view.findViewById(R.id.order_indemnify_amount);

        rentStartLayout = view.findViewById(R.id.order_rent_start_layout);
        rentEndTimeText = view.findViewById(R.id.order_rent_end_time);
        rentStartTimeText = view.findViewById(R.id.order_rent_start_time);
        rentEndLayout = view.findViewById(R.id.order_rent_end_layout);
        rentTitleText = view.findViewById(R.id.order_rent_title);
        rentSubtitleText = view.findViewById(R.id.order_rent_subtitle);
        rentDetailLayout = view.findViewById(R.id.order_rent_layout);


        headerText = view.findViewById(R.id.order_rent);
        rentAmountText = view.findViewById(R.id.order_rent_amount);

        rentNoteText = view.findViewById(R.id.order_rent_note);

        //额外费用
        headerText = view.findViewById(R.id.order_extra);
        headerText = view.findViewById(R.id.order_extra_fee);
        extraLayout = view.findViewById(R.id.order_extra_layout);


        //收支明细
        secondExpandLayout = view.findViewById(R.id.order_current_pay_layout);
        headerText = view.findViewById(R.id.order_current_pay_header);
        expandLayout = view.findViewById(R.id.order_current_pay_expand_layout);
        detailListView = view.findViewById(R.id.order_current_pay_list);
        // Each adapter is built around its own list view, so its expand and collapse callbacks
        // resize that same list.
        detailListAdapter = new PromotionListAdapter(detailListView);
        detailListView.setAdapter(detailListAdapter);
        // By id, the last-not-pay layout is stored in thirdExpandLayout and its list in
        // secondListView; the last-pay layout goes to fourthExpandLayout with thirdListView.
        thirdExpandLayout = view.findViewById(R.id.order_last_not_pay_layout);
        secondListView = view.findViewById(R.id.order_last_not_pay_list);
        secondListAdapter = new PromotionListAdapter(secondListView);
        secondListView.setAdapter(secondListAdapter);
        fourthExpandLayout = view.findViewById(R.id.order_last_pay_layout);
        thirdListView = view.findViewById(R.id.order_last_pay_list);
        thirdListAdapter = new PromotionListAdapter(thirdListView);
        thirdListView.setAdapter(thirdListAdapter);

        //停车费用
        parkMoneyText = view.findViewById(R.id.park_amount);
        // The cast is checked at run time, so the park_layout view has to be a RelativeLayout or
        // this line throws ClassCastException.
        parkLayout = (RelativeLayout) view.findViewById(R.id.park_layout);

        safeGuardLayout = view.findViewById(R.id.order_safe_guard);
        useCarAmountText = view.findViewById(R.id.use_car_amount);
        safeIndemnifyLayout = view.findViewById(R.id.safe_indemnify_layout);
        safeIndemnifyAmountText = view.findViewById(R.id.safe_indemnify);
        reliefAmountText = view.findViewById(R.id.relief_amount);
        reliefLayout = view.findViewById(R.id.derate_amount_layout);


        //活动减免
        activeReliefLayout = view.findViewById(R.id.active_relief_layout);
        activeReliefText = view.findViewById(R.id.active_relief_amount);

        //计划支付
        planPayLayout = view.findViewById(R.id.plan_pay_layout);
        planPayText = view.findViewById(R.id.plan_pay_amount);


    }

    /**
     * Sets the list's layout height to the measured height of all group rows, plus the child rows
     * of expanded groups, plus the dividers between them, so every visible row fits in the list's
     * own bounds.
     */
    protected void fitListViewHeight(ExpandableListView listView) {

        ExpandableListAdapter mAdapter = listView.getExpandableListAdapter();

        // With no adapter there is nothing to measure, and the height is left unchanged.
        if (mAdapter == null) {
            return;
        }
        int widthMeasureSpec = 0;
        // Before the list has been laid out its width is 0. A spec of 0 is
        // MeasureSpec.UNSPECIFIED, so rows are measured at their natural width; once laid out,
        // rows are measured EXACTLY at the list's width.
        if (listView.getWidth() == 0) {
            widthMeasureSpec = 0;
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        }
        AppLogger.debug("===========listView.getWidth():" + listView.getWidth());
        AppLogger.debug("===========listView.getMeasuredWidth():" + listView.getMeasuredWidth());

        // For two groups 40 px tall where only the first is expanded with a 30 px child,
        // totalHeight ends at 110 and rowCount at 3.
        int totalHeight = 0;
        int rowCount = 0;
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // Group rows are measured with isExpanded true whatever their state, and the null
            // convertView makes the adapter build a fresh row.
            View groupView = mAdapter.getGroupView(i, true, null, listView);
            // A height spec of 0 is UNSPECIFIED, so each row reports its full content height.
            groupView.measure(widthMeasureSpec, 0);
            int height = groupView.getMeasuredHeight();
            AppLogger.debug("====height : group" + i + "---" + height);
            totalHeight += height;
            rowCount++;
            //group 是否展开
            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < mAdapter.getChildrenCount(i); j++) {
                    //获取子项View
                    View itemView = mAdapter.getChildView(i, j, false, null, listView);
                    //测量子项View 的宽高
                    itemView.measure(widthMeasureSpec, 0);
                    //获取子项View 的高度
                    int childHeight = itemView.getMeasuredHeight();
                    AppLogger.debug("======height :group:" + i + " child:" + j + "----" + childHeight);
                    //统计所有子项的总高度
                    totalHeight += childHeight;
                    rowCount++;
                }
            }
        }
        // getLayoutParams() is null for a view that has no parent yet, so the list must already
        // sit in a layout before this runs.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ExpandableListView的高度
        int dividerHeight = listView.getDividerHeight() * (rowCount - 1);
        // Dividers are counted between all visible rows. For example, 3 visible rows with a 2 px
        // divider add 4 px.
        params.height = totalHeight + dividerHeight;
        AppLogger.debug("======totalHeight" + totalHeight);
        // Assigning the params again requests a new layout pass with the new height.
        listView.setLayoutParams(params);
    }

    /**
     * Fills each fee row from orderDetail. getOrder_info() is dereferenced throughout and must be
     * non-null. Most rows are shown only when their amount is positive and hidden otherwise; the
     * exceptions are noted where they occur.
     */
    public void bindFeeDetails(OrderDetail orderDetail, boolean priceJump) {
        //收支明细
        if ((orderDetail.getPay_record_total() != null) && (!TextUtils.isEmpty(orderDetail.getPay_record_total().getOrder_amount()))
                && Float.parseFloat(orderDetail.getPay_record_total().getOrder_amount()) > 0) {
            // This block runs only when the pay record total exists and its order amount parses to
            // more than 0; a non-numeric amount throws NumberFormatException. When the test fails,
            // the visibility of payRecordLayout and of the rows inside it is left as it was.
            payRecordLayout.setVisibility(View.VISIBLE);
            payAmountText.setText(orderDetail.getPay_record_total().getPay_amount() + "元");
            useCarAmountText.setText(orderDetail.getPay_record_total().getUse_car_amount() + "元");
            // Compares the raw string to "0" rather than parsing it, so only an empty value or
            // exactly "0" hides the row. The text appends the day count: amount 40 with use_num 2
            // gives "40元(2天)".
            if (!TextUtils.isEmpty(orderDetail.getPay_record_total().getSafe_indemnify_amount()) &&
                    !"0".equals((orderDetail.getPay_record_total().getSafe_indemnify_amount()))) {
                safeIndemnifyLayout.setVisibility(View.VISIBLE);
                safeIndemnifyAmountText.setText(orderDetail.getPay_record_total().getSafe_indemnify_amount() + "元(" + orderDetail.getPay_record_total().getUse_num() + "天)");
            } else {
                safeIndemnifyLayout.setVisibility(View.GONE);
            }
            // Shown only for a parsed amount above 0, with a minus sign added, so "12.5" becomes
            // "-12.5元"; the activity relief below follows the same rule.
            if (!TextUtils.isEmpty(orderDetail.getPay_record_total().getRelief_amount()) && Float.parseFloat(orderDetail.getPay_record_total().getRelief_amount()) > 0) {
                reliefAmountText.setText("-" + orderDetail.getPay_record_total().getRelief_amount() + "元");
                reliefLayout.setVisibility(View.VISIBLE);
            } else {
                reliefLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderDetail.getPay_record_total().getActive_relief_amount()) && Float.parseFloat(orderDetail.getPay_record_total().getActive_relief_amount()) > 0) {
                activeReliefLayout.setVisibility(View.VISIBLE);
                activeReliefText.setText("-" + orderDetail.getPay_record_total().getActive_relief_amount() + "元");
            } else {
                activeReliefLayout.setVisibility(View.GONE);
            }
            // The plan payment row depends on the order's type fields, not on any amount: it shows
            // only for use_car_type 2 together with use_time_type 0.
            if (orderDetail.getOrder_info().getUse_car_type() == 2 && orderDetail.getOrder_info().getUse_time_type() == 0) {
                planPayLayout.setVisibility(View.VISIBLE);
                planPayText.setText(formatMoney(orderDetail.getOrder_info().getPlan_pay_amount()));
            } else {
                planPayLayout.setVisibility(View.GONE);
            }

        }

        // The half-day row needs both a positive amount and a price type other than 0.
        if (orderDetail.getOrder_info().getHalf_day_amount() > 0 && orderDetail.getOrder_info().getPrice_type() != 0) {
            halfDayLayout.setVisibility(View.VISIBLE);
            halfDayText.setText(orderDetail.getOrder_info().getHalf_day_amount() + "元");
        } else {
            halfDayLayout.setVisibility(View.GONE);
        }
        //oil
        if (orderDetail.getOrder_info().getOil_amount() > 0) {
            oilLayout.setVisibility(View.VISIBLE);
            // The label embeds the litres and the unit price in their default string forms, and
            // the amount uses the order_price format.
            oilText.setText("油费（" + orderDetail.getOrder_info().getOil_num() + "升 * "
                    + orderDetail.getOrder_info().getOil_price() + "元/升)   自费加油");
            oilAmountText.setText(String.format(priceIntroText.getResources().getString(R.string.order_price)
                    , orderDetail.getOrder_info().getOil_amount()));
        } else {
            oilLayout.setVisibility(View.GONE);
        }
        //derate oil
        if (orderDetail.getOrder_info().getDerate_oil_amount() > 0) {
            derateOilLayout.setVisibility(View.VISIBLE);
            derateOilAmountText.setText(String.format(priceIntroText.getResources().getString(R.string.order_price)
                    , orderDetail.getOrder_info().getDerate_oil_amount()));
        } else {
            derateOilLayout.setVisibility(View.GONE);
        }
        //speed
        if (orderDetail.getOrder_info().getSpeed() > 0 || orderDetail.getOrder_info().getTotal_miles() > 0) {
            // Shown when either the speed or the total mileage is positive, so a zero speed can
            // still appear next to nonzero mileage.
            speedLayout.setVisibility(View.VISIBLE);
            speedText.setText("里程:" + orderDetail.getOrder_info().getTotal_miles() + "km" + "   平均速度:"
                    + orderDetail.getOrder_info().getSpeed() + "km/h");
        } else {
            speedLayout.setVisibility(View.GONE);
        }
        //price type 2
        if (orderDetail.getOrder_info().getPrice_type() == 2) {
            // Price type 2 uses the power-on/off rows and price type 0 uses the mileage and time
            // rows. Any other price type goes through neither branch and leaves the visibility of
            // all four rows as it was.
            mileageLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            // Both are reset just below: each power row stays visible only when its time is above
            // 0.
            powerOffLayout.setVisibility(View.VISIBLE);
            powerOnLayout.setVisibility(View.VISIBLE);
            if (orderDetail.getOrder_info().getPower_on_time() > 0) {
                powerOnLayout.setVisibility(View.VISIBLE);
            } else {
                powerOnLayout.setVisibility(View.GONE);
            }
            if (orderDetail.getOrder_info().getPower_off_time() > 0) {
                powerOffLayout.setVisibility(View.VISIBLE);
            } else {
                powerOffLayout.setVisibility(View.GONE);
            }
            String minute = "";
            // In user mode 3, each time label is prefixed with 超出.
            if (User.get().getMode() == 3) {
                minute = "超出";
            }
            // The time is truncated to int and then rounded up by 60 with minutesToHours. For
            // example, 7300 gives 122, which is not below 60 and leaves remainder 2, so the
            // hour-minute string gets 2 and 2. 7200 gives 120 with remainder 0, so the hour-only
            // string gets 2.
            int powerOffTimeByMinutes = minutesToHours((int) orderDetail.getOrder_info().getPower_off_time());
            if (powerOffTimeByMinutes < 60) {
                powerOffTimeText.setText(minute + String.format(resources.getString(R.string.order_detail_time_off_minute), powerOffTimeByMinutes));
            } else {
                int remainder = powerOffTimeByMinutes % 60;
                if (remainder == 0) {
                    powerOffTimeText.setText(minute + String.format(resources.getString(R.string.order_detail_time_off_hour), powerOffTimeByMinutes / 60));
                } else {
                    powerOffTimeText.setText(minute + String.format(resources.getString(R.string.order_detail_time_off_hour_minute), powerOffTimeByMinutes / 60, remainder));
                }
            }
            powerOffAmountText.setText(String.format(priceIntroText.getResources().getString(R.string.order_price)
                    , orderDetail.getOrder_info().getPower_off_amount()));
            // Uses the same rounding and three-way choice as the power-off time, but with the
            // order_detail_time_* strings, and formatMoney for the amount.
            int powerOnTimeByMinutes = minutesToHours((int) orderDetail.getOrder_info().getPower_on_time());
            if (powerOnTimeByMinutes < 60) {
                powerOnTimeText.setText(minute + String.format(resources.getString(R.string.order_detail_time_minute), powerOnTimeByMinutes));
            } else {
                int remainder = powerOnTimeByMinutes % 60;
                if (remainder == 0) {
                    powerOnTimeText.setText(minute + String.format(resources.getString(R.string.order_detail_time_hour), powerOnTimeByMinutes / 60));
                } else {
                    powerOnTimeText.setText(minute + String.format(resources.getString(R.string.order_detail_time_hour_minute), powerOnTimeByMinutes / 60, remainder));
                }
            }
            powerOnAmountText.setText(formatMoney(orderDetail.getOrder_info().getPower_on_amount()));

        } else if (orderDetail.getOrder_info().getPrice_type() == 0) {
            //里程和时间
            powerOffLayout.setVisibility(View.GONE);
            powerOnLayout.setVisibility(View.GONE);
            mileageLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            mileageText.setText(String.format(resources.getString(R.string.order_detail_mileage), orderDetail.getOrder_info().getTotal_miles()));
            mileageAmountText.setText(formatMoney(orderDetail.getOrder_info().getMiles_amount()));
            String minute = "";
            int minutes;
            // Mode 3 switches the source to order_current_times and adds the 超出 prefix; other
            // modes use total_times. The value is only truncated to int, not rounded up: 135 gives
            // 2 hours with remainder 15, and 45 stays in minutes.
            if (User.get().getMode() == 3) {
                minutes = (int) orderDetail.getOrder_info().getOrder_current_times();
                minute = "超出";
            } else {
                minutes = (int) orderDetail.getOrder_info().getTotal_times();
            }
            if (minutes < 60) {
                // Here the prefix is joined to the format template before formatting rather than
                // to the result; the prefix contains no %, so the text comes out the same.
                timeText.setText(String.format(minute + resources.getString(R.string.order_detail_time_minute), minutes));
            } else {
                int remainder = minutes % 60;
                if (remainder == 0) {
                    timeText.setText(String.format(minute + resources.getString(R.string.order_detail_time_hour), minutes / 60));
                } else {
                    timeText.setText(String.format(minute + resources.getString(R.string.order_detail_time_hour_minute), minutes / 60, remainder));
                }
            }
            timeAmountText.setText(formatMoney(orderDetail.getOrder_info().getTimes_amount()));
        }

        String text = "";
        // use_time_type 1 leaves the price introduction empty; otherwise a non-empty intro is
        // shown after a leading newline. Setting the empty string still replaces any earlier text.
        boolean isFeeJump = orderDetail.getOrder_info().getUse_time_type() == 1;
        if (!isFeeJump && !TextUtils.isEmpty(orderDetail.getOrder_info().getPrice_intro())) {
            text += "\n" + orderDetail.getOrder_info().getPrice_intro();
        }
        priceIntroText.setText(text);
        //remote car fee 远程接车费 & 还车服务费
        if (orderDetail.getOrder_info().getRemote_car_money() > 0) {
            // The return service label carries the return distance in its default string form.
            remoteCarLayout.setVisibility(View.VISIBLE);
            remoteCarFeeText.setText(formatMoney(orderDetail.getOrder_info().getRemote_car_money()));
            returnCarServiceText.setText("还车服务费(" + orderDetail.getOrder_info().getReturn_car_distance() + "公里)");
        } else {
            remoteCarLayout.setVisibility(View.GONE);
        }

        //interest
        if (orderDetail.getOrder_info().getInterest_amount() > 0) {
            interestLayout.setVisibility(View.VISIBLE);
            interestText.setText(formatMoney(orderDetail.getOrder_info().getInterest_amount()));
        } else {
            interestLayout.setVisibility(View.GONE);
        }
        //night amount
        if (orderDetail.getOrder_info().getNight_service_fee() > 0) {
            nightServiceLayout.setVisibility(View.VISIBLE);
            nightServiceText.setText(formatMoney(orderDetail.getOrder_info().getNight_service_fee()));
        } else {
            nightServiceLayout.setVisibility(View.GONE);
        }
        //orderAmount
        orderAmountText.setText(formatMoney(orderDetail.getOrder_info().getOrder_amount()));

        activityCountText.setText(orderDetail.getOrder_info().getValid_active_count() + "项优惠活动可选");

        // The one indemnity row has two sources. use_time_type 1 shows out_indemnify_amount
        // labelled 超出车损免赔, and any other type shows safe_indemnify_amount labelled 车损免赔. Either
        // way the row hides when the chosen amount is not positive.
        if (orderDetail.getOrder_info().getUse_time_type() == 1) {
            if (orderDetail.getOrder_info().getOut_indemnify_amount() > 0) {
                indemnifyLabelText.setText("超出车损免赔");
                indemnifyAmountText.setText(formatMoney(orderDetail.getOrder_info().getOut_indemnify_amount()));
                indemnifyLayout.setVisibility(View.VISIBLE);
            } else {
                indemnifyLayout.setVisibility(View.GONE);
            }
        } else {
            if (orderDetail.getOrder_info().getSafe_indemnify_amount() > 0) {
                indemnifyLabelText.setText("车损免赔");
                indemnifyAmountText.setText(formatMoney(orderDetail.getOrder_info().getSafe_indemnify_amount()));
                indemnifyLayout.setVisibility(View.VISIBLE);
            } else {
                indemnifyLayout.setVisibility(View.GONE);
            }
        }
        // 停车费用
        if (orderDetail.getOrder_info().getPark_money() == 0) {
            // Only an amount of exactly 0 hides the park row; any other value, negative included,
            // is shown through the order_price format.
            parkLayout.setVisibility(View.GONE);
        } else {
            parkLayout.setVisibility(View.VISIBLE);
            parkMoneyText.setText(String.format(resources.getString(R.string.order_price), orderDetail.getOrder_info().getPark_money()));
        }

    }
}
