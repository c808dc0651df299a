/*
 * Shows the running cost of the current order. On first creation the presenter fetches the
 * working-order amount and, on success, hands the order detail to ViewHolder.showOrderDetail,
 * which fills the start time, the two fee lines, the total and the optional half-day and indemnity
 * rows. The two fee lines mean mileage and time for price type 0, or driving and parking time for
 * other types. The more-info link opens PriceRulePage.
 */
package net.sydevia.sydevia.business.main.page.realprice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.priceRule.PriceRulePage;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;

//实时费用页面
public class RealPricePage extends CommonBasePage<RealPricePresenter, RealPricePage.ViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("实时费用");
        titleBar.setDefaultBack(this);
    }

    @Override
    public void onCreated(@Nullable Bundle bundle, boolean isInRestore) {
        // Loading happens only on first creation; a restored page does not reload.
        if (!isInRestore) {
            getPresenter().loadWorkingOrderAmount();
        }
    }

    @Override
    public RealPricePresenter createPresenter() {
        return new RealPricePresenter(this);
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_realtime_price;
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

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // PriceRulePage parses power_on_price as a float, so the rules page opens only when
            // that price is non-empty.
            case R.id.tv_real_price_more_info:
                if (!TextUtils.isEmpty(User.get().
                        getSeclectCar().getCarInfo().getPower_on_price()))
                    getPageSwitcher().openPage(this, PriceRulePage.class);
                break;
        }
        // Always returns false.
        return false;
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Holds the real-time cost views; the fee label and value pairs are re-labelled per price type
     * in showOrderDetail.
     */
    public class ViewHolder extends IView.ViewHolder {
        private TextView
                startTimeText, firstFeeText, secondFeeText, totalAmountText, priceIntroText, firstFeeLabel, secondFeeLabel, priceRuleText, halfDayAmountText;
        private TextView indemnityAmountText;
        private View indemnityRoot, halfDayRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            halfDayRoot=itemView.findViewById(R.id.half_day_amount_root);
            halfDayAmountText=itemView.findViewById(R.id.half_day_amount_price);
            startTimeText = itemView.findViewById(R.id.real_time_start);
            firstFeeLabel = itemView.findViewById(R.id.tv_real_price_intro1);
            firstFeeText = itemView.findViewById(R.id.tv_real_price_intro2);
            secondFeeLabel = itemView.findViewById(R.id.tv_real_price_intro4);
            secondFeeText = itemView.findViewById(R.id.tv_real_price_intro5);
            priceIntroText = itemView.findViewById(R.id.real_current_price);
            totalAmountText = itemView.findViewById(R.id.realtime_amount);
            priceRuleText=itemView.findViewById(R.id.real_price_intro);
            indemnityRoot = itemView.findViewById(R.id.real_price_intro_root);
            indemnityAmountText = itemView.findViewById(R.id.indemnity_amount);
        }

        /**
         * Formats an amount with the inverse_money string resource; the half-day and indemnity
         * rows use the same format inline.
         */
        private String formatMoney(float price) {
            return String.format(RealPricePage.this.getResources().getString(R.string.inverse_money), price);
        }

        /**
         * Every row whose visibility depends on the order is set in both branches, so re-showing a
         * different order leaves no stale row visible.
         */
        public void showOrderDetail(OrderDetail orderDetail) {
            // The half-day row needs both a positive amount and price type 2; a positive amount on
            // any other type stays hidden.
            if (orderDetail.getOrder_info().getHalf_day_amount()>0&&orderDetail.getOrder_info().getPrice_type()==2){
                halfDayRoot.setVisibility(View.VISIBLE);
                halfDayAmountText.setText(String.format(RealPricePage.this.getResources().getString(R.string.inverse_money), orderDetail.getOrder_info().getHalf_day_amount()));
            }else {
                halfDayRoot.setVisibility(View.GONE);
            }
            if (orderDetail.getOrder_info().getSafe_indemnify_amount()>0){
                indemnityRoot.setVisibility(View.VISIBLE);
                indemnityAmountText.setText(String.format(RealPricePage.this.getResources().getString(R.string.inverse_money), orderDetail.getOrder_info().getSafe_indemnify_amount()));
            }else {
                indemnityRoot.setVisibility(View.GONE);
            }
            // A null intro leaves whatever text the view already had.
            if (orderDetail.getOrder_info().getPrice_intro()!=null)
                priceIntroText.setText(orderDetail.getOrder_info().getPrice_intro());
            // order_start_time is a numeric string parsed to a long before formatting.
            startTimeText.setText(TimeUtil.timeFormat(
                    Long.parseLong(orderDetail.getOrder_info().getOrder_start_time()), TimeUtil.yyyy_MM_dd_HH_mm));
            if (orderDetail.getOrder_info().getPrice_type() == 0) {
                firstFeeLabel.setText("里程费用(" + orderDetail.getOrder_info().getTotal_miles() + "km)");
                // Total time is truncated to an int, so 12.7 shows as 12 minutes.
                secondFeeLabel.setText("时间费用(" + (int) orderDetail.getOrder_info().getTotal_times() + "分钟)");

                firstFeeText.setText(formatMoney(orderDetail.getOrder_info().getMiles_amount()));
                secondFeeText.setText(formatMoney(orderDetail.getOrder_info().getTimes_amount()));
            } else {
                // Other price types show driving and parking time, each converted by
                // TimeUtil.secondsToMin from the order's power-on and power-off times.
                firstFeeLabel.setText("行驶费用(" + TimeUtil.secondsToMin((int) orderDetail.getOrder_info().
                        getPower_on_time()) + "分钟)");
                secondFeeLabel.setText("临停费用(" + TimeUtil.secondsToMin(
                        (int) orderDetail.getOrder_info().getPower_off_time()) + "分钟)");

                firstFeeText.setText(formatMoney(orderDetail.getOrder_info().getPower_on_amount()));
                secondFeeText.setText(formatMoney(orderDetail.getOrder_info().getPower_off_amount()));
            }
            totalAmountText.setText(formatMoney(orderDetail.getOrder_info().getOrder_amount()));
            if (orderDetail.getOrder_info().getPrice_type() == 0) {
                //如果是按次收费，则把计费规则隐藏
                priceRuleText.setVisibility(View.GONE);
            } else {
                // Any type other than 0 shows the pricing rule text.
                priceRuleText.setVisibility(View.VISIBLE);
            }
        }
    }
}
