/*
 * Holds and shows the state of a whole-day rental form: start and end address and location, chosen
 * start and end time, and number of days. WholePagePresenter does the loading, pickers and
 * navigation and writes back into this class's public fields. On first creation the page reads
 * addresses from its arguments and asks the presenter to load packages; that load sets the server
 * time window and start time, then calls showPackages and refreshTimes. Tapping a package sets
 * dayCount and endTime. Address picks come back as EventBus messages to onEventMainThread, which
 * is registered in onStart2 and unregistered in onPause2.
 */
package net.sydevia.sydevia.business.main.page.whole;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.WholeDataBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class WholePage extends CommonBasePage<WholePagePresenter, WholePage.WholePageViewHolder> {
    /**
     * Limits of the bookable window in milliseconds, converted from the seconds the server
     * returns; the time picker is bounded by them.
     */
    public long serverStartTime;//服务器提供的时间
    public long serverEndTime;

    /**
     * The chosen rental start and end in milliseconds; endTime is normally startTime plus dayCount
     * days, except after an end-time pick.
     */
    public long startTime;//选择的当前时间
    public long endTime;
    public String address;
    public String endAddress;
    public LatLng location;
    public LatLng endLocation;
    /**
     * Set to 1 or 0 for the start and end address; a value of 0 or less shows the matching hint
     * text in refreshView.
     */
    private int searchType = 1;
    private int endSearchType = 1;
    /**
     * Defaults to 1 so a loaded start time gets a one-day end time before any package is chosen.
     */
    public int dayCount = 1;
    private WholeAdapter adapter;
    private int selectedIndex;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        // The page draws its own header, so the shared bar is hidden and the status bar takes the
        // page's background drawable.
        bar.setVisibility(View.GONE);
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.bg_status_bar_whole_rent);
    }

    @Override
    public WholePagePresenter createPresenter() {
        return new WholePagePresenter(this);
    }

    @Override
    public WholePageViewHolder createViewHolder(View view) {
        return new WholePageViewHolder(view);
    }

    @Override
    public void onStart2() {
        // Pairs with the unregister in onPause2, so address results are received only while the
        // page is started.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // Arguments are read only on first creation; a recreated page keeps its fields.
        if (!isRecreate) {
            EventBusHelper.registerIfNotRegistered(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                address = bundle.getString("address");
                location = bundle.getParcelable("location");
                endAddress = bundle.getString("endAddress");
                endLocation = bundle.getParcelable("endLocation");
                // A start location that MapUtils.isInScope rejects gets searchType 0, which makes
                // the start hint visible.
                searchType = MapUtils.isInScope(location, null) ? 1 : 0;
                // The load is asynchronous, so refreshView shows the passed addresses at once and
                // the times are filled in later by refreshTimes.
                presenter().requestCarLease(true);
                refreshView();
            }
            UmengConstant.umPoint(getContext(), "B00055");
        }
    }

    public void refreshView() {
        viewHolder().addressText.setText(address);
        viewHolder().startHintText.setVisibility(searchType > 0 ? View.GONE : View.VISIBLE);
        viewHolder().endAddressText.setText(TextUtils.isEmpty(endAddress) ? "" : endAddress);
        // Without an end location the end hint stays hidden whatever endSearchType holds.
        if (endLocation != null) {
            viewHolder().endHintText.setVisibility(endSearchType > 0 ? View.GONE : View.VISIBLE);
        } else {
            viewHolder().endHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * An inner class, so it can create the page's adapter and update its selection fields from the
     * click listener.
     */
    public class WholePageViewHolder extends ViewDelegate.ViewHolder {
        private TextView addressText;
        private TextView startDateText;
        private TextView startTimeText;
        private TextView endAddressText;
        private TextView startHintText;
        private TextView endHintText;
        private TextView endDateText;
        private TextView endTimeText;
        private TextView dayCountText;
        private RecyclerView dayRecycler;

        public WholePageViewHolder(View view) {
            super(view);
            addressText = (TextView) view.findViewById(R.id.whole_start_address);
            startHintText = (TextView) view.findViewById(R.id.start_hint_text);
            endAddressText = (TextView) view.findViewById(R.id.whole_end_address);
            endHintText = (TextView) view.findViewById(R.id.end_hint_text);
            startDateText = (TextView) view.findViewById(R.id.whole_start_date);
            startTimeText = (TextView) view.findViewById(R.id.whole_start_time);
            dayCountText = (TextView) view.findViewById(R.id.whole_rent_day_count);
            endDateText = (TextView) view.findViewById(R.id.whole_end_date);
            endTimeText = (TextView) view.findViewById(R.id.whole_end_time);
            dayRecycler = (RecyclerView) view.findViewById(R.id.whole_day_rv);
            // Built in the constructor so the adapter exists before the presenter's first load
            // reaches showPackages.
            initDayList();
        }

        private void initDayList() {
            // Starts empty; the package list arrives later through showPackages.
            adapter = new WholeAdapter(null);
            dayRecycler.setHasFixedSize(true);
            dayRecycler.setLayoutManager(new LinearLayoutManager(attachedContext));
            adapter.bindToRecyclerView(dayRecycler);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_day_selected");
                    selectedIndex = position;
                    WholeDataBean.CateBean item = (WholeDataBean.CateBean) quickAdapter.getData().get(position);
                    // The times are updated from the tapped package before the row highlight
                    // moves.
                    updateSelectedDay(item);
                    adapter.setSelectedPosition(position);
                }
            });
        }
    }

    /**
     * Sets dayCount and endTime from the package and redraws both time labels and the day count.
     * For a 3-day package, endTime = startTime + 3 × 86,400,000 = startTime + 259,200,000 ms.
     */
    private void updateSelectedDay(WholeDataBean.CateBean item) {
        dayCount = item.getDay();
        endTime = startTime + item.getDay() * 3600 * 24 * 1000L;
        String formatTime = DateUtils.formatDateTime(endTime, DateUtils.FORMAT_MD_H_M);
        // The formatted value is split at the space into date and time, and the weekday is put
        // before the time; without a space the labels are left as they were.
        String[] times = formatTime.split(" ");
        if (times.length > 1) {
            viewHolder().endDateText.setText(times[0]);
            String weekDay = DateUtils.getWeekDay(endTime);
            viewHolder().endTimeText.setText(weekDay + " " + times[1]);
        }
        viewHolder().dayCountText.setText(item.getDay() + "天");
        String formatStartTime = DateUtils.formatDateTime(startTime, DateUtils.FORMAT_MD_H_M);
        String[] timesStart = formatStartTime.split(" ");
        if (timesStart.length > 1) {
            viewHolder().startDateText.setText(timesStart[0]);
            String weekDayStart = DateUtils.getWeekDay(startTime);
            viewHolder().startTimeText.setText(weekDayStart + " " + timesStart[1]);
        }
        // Records an extra analytics point when the 7-day package is chosen.
        if (item.getDay() == 7) {
            UmengConstant.umPoint(getContext(), "B00057");
        }
    }

    @Override
    public boolean doClick(View view) {
        // Address layouts open the search page with type 1 for start and 2 for end, time layouts
        // open the picker for start or end, and the immediate button moves on to
        // SelectWholeTypePage.
        switch (view.getId()) {
            case R.id.whole_back_car:
                PageNavHelper.openBackCarGuide(getActivity(), null);
                break;
            case R.id.whole_start_address_layout:
                AnalyticsHelper.trackEvent(attachedContext, "btn_start_address");
                presenter().openAddressPicker(1);
                break;
            case R.id.whole_end_address_layout:
                AnalyticsHelper.trackEvent(attachedContext, "btn_end_address");
                presenter().openAddressPicker(2);
                break;
            case R.id.whole_start_time_layout:
                AnalyticsHelper.trackEvent(attachedContext, "btn_start_time");
                presenter().showTimePicker(true);
                break;
            case R.id.whole_end_time_layout:
                presenter().showTimePicker(false);
                break;
            case R.id.whole_rent_immediate_btn:
                AnalyticsHelper.trackEvent(attachedContext, "btn_wholeRent_immediately");
                UmengConstant.umPoint(getContext(), "B00058");
                presenter().openSelectType();
                break;
            case R.id.close_btn:
                getPageStack().back();
                break;
        }
        return false;
    }

    /**
     * Redraws the same labels as updateSelectedDay but from the current dayCount and endTime; the
     * presenter calls it after a load and after each picker result.
     */
    public void refreshTimes() {
        String formatEndTime = DateUtils.formatDateTime(endTime, DateUtils.FORMAT_MD_H_M);
        String[] times = formatEndTime.split(" ");
        if (times.length > 1) {
            viewHolder().endDateText.setText(times[0]);
            String weekDay = DateUtils.getWeekDay(endTime);
            viewHolder().endTimeText.setText(weekDay + " " + times[1]);
        }
        viewHolder().dayCountText.setText(dayCount + "天");
        String formatStartTime = DateUtils.formatDateTime(startTime, DateUtils.FORMAT_MD_H_M);
        String[] timesStart = formatStartTime.split(" ");
        if (timesStart.length > 1) {
            viewHolder().startDateText.setText(timesStart[0]);
            String weekDayStart = DateUtils.getWeekDay(startTime);
            viewHolder().startTimeText.setText(weekDayStart + " " + timesStart[1]);
        }
    }

    public void showPackages(List<WholeDataBean.CateBean> packages) {
        // Replaces the whole list; the adapter's selectedPosition is left as it was, so the same
        // row index stays highlighted.
        adapter.setNewData(packages);
    }

    @Override
    public void onPause2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Only messages carrying the tag that openAddressPicker puts in its bundle are handled.
        if (msg.getTag1() == FNPageConstant.TAG_WHOLE_TO_SEARCH) {//返回地址时
            LatLng location = (LatLng) msg.getData();
            String address = msg.getTag2();
            int type = msg.getWhat2();
            // A what of 1 means the start address. It also becomes the user's send-car location,
            // converted to GCJ-02, and the packages are reloaded, which resets startTime to the
            // server start time. An end address only updates fields and labels.
            if (msg.getWhat() == 1) {
                searchType = type;
                this.location = location;
                this.address = address;
                User.get().setSendCarLocation(this.address,
                        CoordTransform.toGcj02((LatLng) msg.getData()), "", 0, -1);
                presenter().requestCarLease(true);
            } else {
                endSearchType = type;
                endLocation = location;
                endAddress = address;
            }
            refreshView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.whole_rent_page;
    }

    @Override
    public void onDestroy2() {

    }
}
