/*
 * Estimates the cost of a daily rental from four inputs: a start time, a number of days, a car
 * category and a slider value. Each change sends all four to the presenter's loadCostEstimate. The
 * page fields selectedCate, pickupTime, days and seekProgress are shared between the page's picker
 * callbacks and the holder's list and slider listeners. The holder receives results through
 * bindCateList and bindCostEstimate. The start time has to be chosen before the days picker will
 * open, and the holiday window is fetched once from OrderCreator to bound the date picker.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonObject;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.CityCateBean;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CostEstimateDayPage extends CommonBasePage<CostEstimateDayPresenter, CostEstimateDayPage.CostEstimateDayHolder> implements View.OnClickListener {

    /**
     * Null until bindCateList picks the first item or a row is tapped. The time, days and slider
     * callbacks send no request while it is null.
     */
    private CityCateBean selectedCate;

    /**
     * Mirrors the slider's latest progress and is sent as the third argument of every estimate
     * request.
     */
    private int seekProgress;
    /**
     * Bounds of the holiday window, read in seconds and multiplied by 1000 for the picker. A
     * startTime above 0 also marks the window as already loaded.
     */
    private long startTime, endTime;
    private JsonObject holidayPlan;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("费用预估");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public CostEstimateDayPresenter createPresenter() {
        return new CostEstimateDayPresenter(this);
    }

    @Override
    public CostEstimateDayHolder createViewHolder(View view) {
        return new CostEstimateDayHolder(view);
    }

    /**
     * Categories are requested only when result is false.
     */
    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean result) {
        if (!result) {
            getPresenter2().loadCarCategories();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.funshare_time_estimate_day_holder_view;
    }

    @Override
    public void onClick(View v) {
        // Both the start-time and days text views register this page as their click listener in
        // the holder.
        switch (v.getId()) {
            case R.id.startTime:
                loadHolidayPlan();
                break;
            case R.id.sumDays:
                chooseDays();
                break;
        }
    }

    private void loadHolidayPlan() {
        // Once the window is known, the picker opens directly and no second request is made.
        if (startTime > 0) {
            chooseTime();
        } else {
            OrderCreator.loadHolidayPlanTime(new OrderCreator.HolidayTimeListener() {
                @Override
                public void onSuccess(long start_time, long end_time, int open_bill, String repeat, JsonObject holidayObj) {
                    startTime = start_time;
                    endTime = end_time;
                    holidayPlan = holidayObj;
                    chooseTime();
                }

                @Override
                public void onFail(int Code, String result) {

                }
            });
        }
    }

    /**
     * The chosen start in milliseconds (the display divides by 1000). 0 means nothing has been
     * picked yet, and chooseDays refuses to open until it is above 0. It is also passed back to
     * the picker as its preselected value.
     */
    public long pickupTime = 0;

    private void chooseTime() {
        // The bounds are converted from seconds to milliseconds. For example, a startTime of 1,000
        // becomes 1,000,000.
        DialogHelper.showDateTimePicker(getContext(),
                startTime * 1000,
                endTime * 1000,
                "",
                pickupTime,
                new ObjectCallback() {
                    @Override
                    public void onResult(Object obj) {
                        // The picker hands back a boxed long holding milliseconds.
                        long time = (long) obj;
                        pickupTime = time;
                        getBinding().startTimeText.setText(DateUtils.formatDate(time / 1000, DateUtils.DATE_FORMAT_YMD));
                        // Skipped until selectedCate has been set by bindCateList or a row tap.
                        // days is sent as it stands, which is 0 if it was never picked.
                        if (selectedCate != null) {
                            getPresenter2().loadCostEstimate(pickupTime, days, seekProgress, selectedCate.getCate_name());
                        }
                    }
                });
    }

    /**
     * Stays 0 until the days picker returns. It is sent as-is and also printed in the day-price
     * line of bindCostEstimate.
     */
    public int days;

    private void chooseDays() {
        // The days picker takes pickupTime, so it opens only after a start time has been chosen.
        // Otherwise a toast asks for the start time first.
        if (pickupTime > 0) {
            DialogHelper.showDaysPicker(getContext(), pickupTime, new ObjectCallback() {
                @Override
                public void onResult(Object obj) {
                    days = (int) obj;
                    getBinding().daysText.setText(days + "天");
                    if (selectedCate != null) {
                        getPresenter2().loadCostEstimate(pickupTime, days, seekProgress, selectedCate.getCate_name());
                    }
                }
            });
        } else {
            MToast.makeTextFromString(getContext(), "请先选择开始时间", 0).show();
        }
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

    @Override
    public boolean doClick(View v) {
        return false;
    }

    /**
     * Finds the screen's views and wires the list and slider listeners. Those listeners write into
     * the page's shared fields and request new estimates.
     */
    public class CostEstimateDayHolder extends ViewDelegate.ViewHolder {

        private SeekBar seekBar;
        private TextView startTimeText, daysText, progressText;
        private TextView totalText, daysPriceText, powerOnText, oilAmountText, safeAmountText, noticeText, oilEstimateText,
                halfDayText;
        private RecyclerView cateRecyclerView;
        private CostEstimateDayAdapter adapter;
        private LinearLayout halfDayLayout, resultLayout;

        public CostEstimateDayHolder(View view) {
            super(view);
            seekBar = view.findViewById(R.id.seekBar);
            startTimeText = view.findViewById(R.id.startTime);
            daysText = view.findViewById(R.id.sumDays);
            progressText = view.findViewById(R.id.seekBar_progress);
            cateRecyclerView = view.findViewById(R.id.cate_list);
            halfDayLayout = view.findViewById(R.id.halfDayLayout);
            resultLayout = view.findViewById(R.id.resultLayout);
            totalText = view.findViewById(R.id.tvRent);
            daysPriceText = view.findViewById(R.id.dayPrice);
            powerOnText = view.findViewById(R.id.poweronAmount);
            oilEstimateText = view.findViewById(R.id.oilEstimate);
            oilAmountText = view.findViewById(R.id.oilPrice);
            safeAmountText = view.findViewById(R.id.insureAmount);
            noticeText = view.findViewById(R.id.notice);
            halfDayText = view.findViewById(R.id.halfDayPrice);

            startTimeText.setOnClickListener(CostEstimateDayPage.this);
            daysText.setOnClickListener(CostEstimateDayPage.this);

            cateRecyclerView.setHasFixedSize(true);
            cateRecyclerView.setLayoutManager(new LinearLayoutManager(CostEstimateDayPage.this.getContext()));
            // Starts with no data. The categories arrive later through bindCateList.
            adapter = new CostEstimateDayAdapter(null);
            adapter.bindToRecyclerView(cateRecyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The highlight is moved first so that getSelectedCate reads the tapped item.
                    // Because selectedCate is freshly assigned, this path has no null check. It
                    // also sends a request even when pickupTime and days are still 0.
                    CostEstimateDayHolder.this.adapter.setSelectedPosition(position);
                    selectedCate = CostEstimateDayHolder.this.adapter.getSelectedCate();
                    getPresenter2().loadCostEstimate(pickupTime, days, seekProgress, selectedCate.getCate_name());
                }
            });
            // The label follows every progress change, but an estimate is requested only when the
            // thumb is released, so a drag sends one request.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    progressText.setText("" + progress);
                    seekProgress = progress;
                    // keep the progress label centred above the thumb, inside a 22dp inset on each side
                    float textWidth = progressText.getWidth();
                    float left = seekBar.getLeft();
                    float max = Math.abs(seekBar.getMax());
                    float oneX = DensityUtil.dpToPx(CostEstimateDayPage.this.getContext(), 22.0F);
                    // The label is centred on the thumb within a 22dp inset at each end. For
                    // example, with left 0, label width 40, an inset of 66px, bar width 1000, max
                    // 100 and progress 50: 0 - 20 + 66 + (1000 - 132) / 100 * 50 = 480.
                    float progressX = left - textWidth / 2 + oneX + (seekBar.getWidth() - oneX * 2) / max * progress;
                    progressText.setX(progressX);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    AppLogger.error("onStopTrackingTouch==>" + seekBar.getProgress());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AppLogger.error("onStopTrackingTouch end==>" + seekBar.getProgress() + "### " + seekProgress);
                    if (selectedCate != null) {
                        getPresenter2().loadCostEstimate(pickupTime, days, seekProgress, selectedCate.getCate_name());
                    }
                }
            });
        }

        /**
         * The list must be non-empty, because its first item becomes selectedCate. This matches
         * the adapter's default highlight of row 0.
         */
        public void bindCateList(List<CityCateBean> list) {
            adapter.setNewData(list);
            selectedCate = list.get(0);
        }

        /**
         * Makes the result panel visible and fills it. The day count comes from the page's days
         * field, not from the bean.
         */
        public void bindCostEstimate(EstimateCostBean.FunshareBean bean) {
            resultLayout.setVisibility(View.VISIBLE);
            totalText.setText("总计：" + bean.getTotal_amount() + "元");
            daysPriceText.setText(days + "天(" + bean.getDay_price() + "元/天)");
            powerOnText.setText(bean.getPower_on_amount() + "元");
            oilEstimateText.setText("预估油费(按百公里" + bean.getOil_wear() + "L)");
            oilAmountText.setText(bean.getOil_amount() + "元");
            safeAmountText.setText(bean.getSafe_amount() + "元");
            // The notice uses the user's checked city. The daytime range runs from the night end
            // time to the night start time, and the night range runs the other way.
            City city = User.get().getCheckedCity();
            noticeText.setText("如还车在网点外，还会产生网点外还车费，白天(" + city.getNight_poweroff_endtime() + " - " + city.getNight_poweroff_starttime() + "):" +
                    city.getDay_service_fee() + "元，夜间(" + city.getNight_poweroff_starttime() + " - " + city.getNight_poweroff_endtime() + "):" +
                    city.getNight_service_fee() + "元");
            // The half-day row is shown only for a positive amount. Zero or a negative amount
            // hides it.
            if (bean.getHalf_day_amount() > 0.0F) {
                halfDayLayout.setVisibility(View.VISIBLE);
                halfDayText.setText(bean.getHalf_day_amount() + "元");
            } else {
                halfDayLayout.setVisibility(View.GONE);
            }
        }
    }
}
