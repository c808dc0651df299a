/*
 * Shows a bottom-anchored dialog with up to three wheels and reports which row of the first wheel
 * the user confirmed. The constructor copies the Builder settings, inflates and styles the layout,
 * and fills lookup maps from the days_data.xml asset through loadData. The first wheel shows
 * either the loaded first-level names or labels built by setDateLabels or setPriceLabels. Those
 * label setters must run before show(), because initWheels picks the label array when it builds
 * the adapter. The confirm button passes the listener the 1-based row number as text and the
 * stored code.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.wheel.OnWheelChangedListener;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import picker.region.data.model.City;
import picker.region.data.model.County;
import picker.region.data.model.Province;
import picker.region.data.parser.DaysXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class DaysPicker implements OnWheelChangedListener {

    /**
     * First-level names in file order, filled by loadData; the default source for the first
     * wheel's rows.
     */
    protected String[] primaryItems;
    /**
     * Maps each first-level name to its second-level names, in file order.
     */
    protected Map<String, String[]> secondLevelMap = new HashMap<String, String[]>();
    /**
     * Keyed by the second-level name alone, so two entries with the same name under different
     * first-level items share one slot, and the later one loaded replaces the earlier.
     */
    protected Map<String, String[]> thirdLevelMap = new HashMap<String, String[]>();
    /**
     * Key is the three names joined with no separator; for example "A" + "B" + "C" gives "ABC".
     */
    protected Map<String, String> codeMap = new HashMap<String, String>();

    /**
     * Set by loadData to the first loaded name, but replaced by updateSelectedDays with the
     * 1-based wheel position as text. This is the first value sent on confirm.
     */
    protected String selectedFirst;
    protected String selectedSecond;
    protected String selectedThird = "";
    protected String selectedCode = "";

    private Context context;
    private Dialog dialog;
    private View contentView;
    private OnDaysSelectedListener listener;
    private WheelView wheelFirst;
    private WheelView wheelSecond;
    private WheelView wheelThird;
    private RelativeLayout layoutBackground;
    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;

    private int textColor = 0xFF585858;
    private int textSize = 18;
    private int visibleItems = 5;
    private boolean cyclicFirst = true;
    private boolean cyclicSecond = true;
    private boolean cyclicThird = true;
    private int itemSpacing = 5;

    private String cancelColor = "#000000";
    private String confirmColor = "#ca5791";
    private String backgroundColor = "#E9E9E9";
    private String titleColor = "#333333";

    private String defaultFirst = "江苏";
    private boolean hideSecond = false;
    private boolean hideSecondAndThird = false;
    private String title = "选择";
    private boolean useCustomLabels = false;
    private String[] dayLabels;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the first wheel re-derives the selected row number. A second-wheel change updates
        // nothing.
        if (wheel == wheelFirst) {
            updateSelectedDays();
        } else if (wheel == wheelSecond) {

        } else if (wheel == wheelThird) {
            // Looks up the row against the list stored under the current second-level name, then
            // rebuilds the composite key to find the code.
            selectedThird = thirdLevelMap.get(selectedSecond)[newValue];
            selectedCode = codeMap.get(selectedFirst + selectedSecond + selectedThird);
        }
    }

    /**
     * Calling this when the dialog is already closed does nothing.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnDaysSelectedListener {

        void onCancel();

        /**
         * Called from the confirm button with four values: the first-wheel row number, two empty
         * strings, and the selected code.
         */
        void onSelected(String... selectDays);
    }


    /**
     * Parses the asset with a SAX handler and flattens its three-level tree into primaryItems and
     * the three maps. The selection fields are seeded from the first entry of each level. Any
     * Throwable raised while parsing or building is printed and swallowed, so the fields can stay
     * null or be only partly filled.
     */
    protected void loadData(Context context) {
        AssetManager assets = context.getAssets();
        try {
            InputStream input = assets.open("days_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            DaysXmlHandler handler = new DaysXmlHandler();
            parser.parse(input, handler);
            // The stream is closed only when parsing returns normally; if parse throws, the catch
            // below is reached first.
            input.close();
            // 获取解析出来的数据
            List<Province> provinceList = handler.getDataList();
            if (provinceList != null && !provinceList.isEmpty()) {
                // Seeds the selection with the first entry at every level, so a confirm before any
                // wheel moves still has a code.
                selectedFirst = provinceList.get(0).getName();
                List<City> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedSecond = cityList.get(0).getName();
                    List<County> countyList = cityList.get(0).getCountyList();
                    selectedThird = countyList.get(0).getName();
                    selectedCode = countyList.get(0).getCode();
                }
            }
            // Sized from the parsed list; if the handler returned null, the exception raised here
            // is the one caught below.
            primaryItems = new String[provinceList.size()];

            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历省份
                primaryItems[i] = provinceList.get(i).getName();
                List<City> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省份下面的所有城市
                    cityNames[j] = cityList.get(j).getName();
                    List<County> countyList = cityList.get(j).getCountyList();
                    String[] countyNames = new String[countyList.size()];

                    County[] counties = new County[countyList.size()];
                    for (int k = 0; k < countyList.size(); k++) {
                        // 遍历城市下面的所有区县
                        County county = new County(countyList.get(k).getName(), countyList.get(k).getCode());
                        // Registers the code under the joined names that the third-wheel handler
                        // in onChanged rebuilds.
                        codeMap.put(primaryItems[i] + cityNames[j] + countyList.get(k).getName(), countyList.get(k).getCode());

                        counties[k] = county;
                        countyNames[k] = county.getName();
                    }
                    thirdLevelMap.put(cityNames[j], countyNames);
                }
                secondLevelMap.put(provinceList.get(i).getName(), cityNames);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setListener(OnDaysSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Rebuilds the wheel adapter on every show, so labels set since the last show take effect.
     * Calling show while the dialog is visible does nothing.
     */
    public void show() {
        if (null != dialog && !isShowing()) {
            initWheels();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    private void initWheels() {
        // Stays -1 when no name matches, and the wheel then keeps its current position.
        int defaultFirstIndex = -1;
        if (!TextUtils.isEmpty(defaultFirst) && primaryItems.length > 0) {
            for (int i = 0; i < primaryItems.length; i++) {
                // Matches by substring, so a default that is a shortened form of a stored name
                // still finds it. The first match in file order wins.
                if (primaryItems[i].contains(defaultFirst)) {
                    defaultFirstIndex = i;
                    break;
                }
            }
        }

        // Custom labels take over only after setDateLabels or setPriceLabels has set
        // useCustomLabels. The row count then follows dayLabels, not primaryItems.
        ArrayWheelAdapter<String> adapterFirst = new ArrayWheelAdapter<String>(context, useCustomLabels ? dayLabels : primaryItems);
        wheelFirst.setViewAdapter(adapterFirst);
        if (-1 != defaultFirstIndex) {
            wheelFirst.setCurrentItem(defaultFirstIndex);
        }

        wheelFirst.setVisibleItems(visibleItems);
        wheelSecond.setVisibleItems(visibleItems);
        wheelThird.setVisibleItems(visibleItems);

        wheelFirst.setCyclic(cyclicFirst);
        wheelSecond.setCyclic(cyclicSecond);
        wheelThird.setCyclic(cyclicThird);

        // Spacing, text color and size are applied to the first adapter only; the other two wheels
        // get no adapter here.
        adapterFirst.setPadding(itemSpacing);

        adapterFirst.setTextColor(textColor);

        adapterFirst.setTextSize(textSize);

        // Syncs selectedFirst with the wheel's current position, so confirming without scrolling
        // still reports the shown row.
        updateSelectedDays();
    }

    private void updateSelectedDays() {
        // The row is reported 1-based; for example, current item 2 gives "3".
        selectedFirst = String.valueOf(wheelFirst.getCurrentItem() + 1);

    }

    /**
     * Needs primaryItems from loadData and does nothing if it is empty or null. Row i is labelled
     * with i + 1 and the date that many days after time; for example, row 0 adds 86400 seconds,
     * which is 86,400,000 ms.
     */
    public void setDateLabels(long time) {

        if (null != primaryItems && primaryItems.length > 0) {
            useCustomLabels = true;
            dayLabels = new String[primaryItems.length];
            int day;
            for (int i = 0; i < primaryItems.length; i++) {
                day = (i + 1) * 3600 * 24;
                // The 1000l literal makes the seconds-to-milliseconds product a long, which is
                // then added to time as milliseconds.
                String date = DateUtils.formatDateTime(time + day * 1000l, DateUtils.FORMAT_MD_HM);
                String s = (i + 1) + "  (" + date + ")";
                dayLabels[i] = s;
            }
        }
    }

    /**
     * Labels at most 30 rows, one per price in list order. For example, a third price with
     * discount price 99 and an empty discount gives "3天 99元". A non-empty discount appends it in
     * parentheses after "约".
     */
    public void setPriceLabels(List<PriceBean> prices) {

        if (null != primaryItems && primaryItems.length > 0) {
            useCustomLabels = true;
            {
                if (prices.size() > 30) {
                    dayLabels = new String[30];
                } else {
                    dayLabels = new String[prices.size()];
                }
            }

            for (int i = 0; i < prices.size(); i++) {
                PriceBean price = prices.get(i);
                String s = "天 " + price.getDiscount_price() + "元";
                if (!TextUtils.isEmpty(price.getDiscount())) {
                    s += "(约" + price.getDiscount() + ")";
                }
                // Prices beyond the 30th are still read, but their labels are dropped because the
                // array is capped.
                if (dayLabels.length > i)
                    dayLabels[i] = (i + 1) + s;
            }
        }
    }


    /**
     * Text of wheel row index as shown: the custom label when labels were set, else the loaded name.
     */
    public String getIndexText(int index) {
        String[] rows = useCustomLabels ? dayLabels : primaryItems;
        // Returns an empty string instead of throwing when the index is negative, too large, or no
        // rows exist.
        return rows != null && index >= 0 && index < rows.length ? rows[index] : "";
    }

    /**
     * Collects display settings; build() hands this object to the private constructor, which
     * copies the values once. Later changes to the Builder do not affect a picker that is already
     * built.
     */
    public static class Builder {
        private Context context;
        /**
         * 设置默认选中的省份
         */
        private String defaultFirst = "江苏";
        private String defaultSecond = "常州";
        private String defaultThird = "新北区";
        /**
         * 滚轮字体颜色
         */
        private int textColor = 0xFF585858;
        /**
         * 设置字体大小
         */
        private int textSize = 10;
        /**
         * 省市区标题
         */
        private String title = "选择天数";
        /**
         * 是否隐藏第三级联动
         */
        private boolean hideSecond = false;
        /**
         * 隐藏第二级，第三级联动
         */
        private boolean hideSecondAndThird = false;

        private int visibleItems = 5;
        private boolean cyclicFirst = true;
        private boolean cyclicSecond = true;
        private boolean cyclicThird = true;
        /**
         * 标题之间item的间距
         */
        private int itemSpacing = 5;
        /**
         * 取消按钮颜色
         */
        private String cancelColor = "#000000";
        /**
         * 确认按钮的颜色
         */
        private String confirmColor = "#ca5791";

        private String backgroundColor = "#E9E9E9";
        private String titleColor = "#333333";
        private int dimColor = 0xA0000000;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置默认选中的省份
         */
        public Builder setDefaultFirst(String province) {
            // Matched by substring against the loaded first-level names when the dialog is shown.
            this.defaultFirst = province;
            return this;
        }

        /**
         * 省份滚动是否无限循环
         */
        public Builder setCyclicFirst(boolean cyclic) {
            this.cyclicFirst = cyclic;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Passed unchanged to the first wheel's adapter as its text size.
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVisibleItems(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        public Builder setDimColor(int dimColor) {
            this.dimColor = dimColor;
            return this;
        }

        /**
         * Builds the whole dialog and parses the asset on the calling thread.
         */
        public DaysPicker build() {
            return new DaysPicker(this);
        }

        /**
         * 设置第二级是否无限循环
         */
        public Builder setCyclicSecond(boolean cyclic) {
            this.cyclicSecond = cyclic;
            return this;
        }

        public Builder setColorConfirm(String colorStr) {
            this.confirmColor = colorStr;
            return this;
        }

        /**
         * 设置第三级是否无限循环
         */
        public Builder setCyclicThird(boolean cyclic) {
            this.cyclicThird = cyclic;
            return this;
        }

        public Builder setItemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public Builder setHideSecondAndThird(boolean hideSecondAndThird) {
            this.hideSecondAndThird = hideSecondAndThird;
            return this;
        }
    }


    /**
     * The order here matters. Views must be found before styling, loadData must finish before any
     * label setter is called, and listeners are attached after the wheels exist.
     */
    private DaysPicker(Builder builder) {
        textColor = builder.textColor;
        textSize = builder.textSize;
        visibleItems = builder.visibleItems;
        cyclicFirst = builder.cyclicFirst;
        cyclicThird = builder.cyclicThird;
        cyclicSecond = builder.cyclicSecond;
        context = builder.context;
        itemSpacing = builder.itemSpacing;
        title = builder.title;
        backgroundColor = builder.backgroundColor;
        confirmColor = builder.confirmColor;
        cancelColor = builder.cancelColor;

        String defaultThird = builder.defaultThird;
        String defaultSecond = builder.defaultSecond;
        defaultFirst = builder.defaultFirst;

        hideSecond = builder.hideSecond;
        hideSecondAndThird = builder.hideSecondAndThird;
        int val = builder.dimColor;
        titleColor = builder.titleColor;
        contentView = LayoutInflater.from(context).inflate(R.layout.pickerview_days, null);


        wheelFirst = contentView.findViewById(R.id.ww_first);
        wheelSecond = contentView.findViewById(R.id.ww_second);
        wheelThird = contentView.findViewById(R.id.ww_third);
        layoutBackground = contentView.findViewById(R.id.layout_background);

        confirmView = contentView.findViewById(R.id.btn_confirm);
        titleView = contentView.findViewById(R.id.wv_title);
        cancelView = contentView.findViewById(R.id.btn_cancel);


        // Replaced a few lines below whenever the builder's title is non-empty.
        titleView.setText("选择天数");


        dialog = new Dialog(context, R.style.MyDialogStyle);
        // Bottom gravity, zero decor padding, and the width and height below make the dialog span
        // the screen width at the bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(windowParams);

        dialog.setContentView(contentView);

        //设置背景色
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // every color string must be in a form it accepts.
            layoutBackground.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        //设置标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        //设置标题颜色
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        //设置确定按钮
        if (!TextUtils.isEmpty(confirmColor)) {
            confirmView.setTextColor(Color.parseColor(confirmColor));
        }
        //设置取消按钮
        if (!TextUtils.isEmpty(cancelColor)) {
            cancelView.setTextColor(Color.parseColor(cancelColor));
        }
        // hideSecond removes only the third wheel; hideSecondAndThird, checked next, also removes
        // the second and overrides this.
        if (hideSecond) {
            wheelThird.setVisibility(View.GONE);
        } else {
            wheelThird.setVisibility(View.VISIBLE);
        }
        if (hideSecondAndThird) {
            wheelThird.setVisibility(View.GONE);
            wheelSecond.setVisibility(View.GONE);
        }

        loadData(context);

        // All three wheels report to onChanged, which tells them apart by reference.
        wheelFirst.addChangingListener(this);
        wheelSecond.addChangingListener(this);
        wheelThird.addChangingListener(this);


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the listener from setListener before closing the dialog.
                listener.onCancel();
                dismissDialog();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two middle values are always empty strings; only the row number and the code
                // carry data.
                listener.onSelected(selectedFirst, "", "", selectedCode);
                dismissDialog();
            }
        });

    }


}
