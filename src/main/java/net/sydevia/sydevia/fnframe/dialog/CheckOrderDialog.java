/*
 * Runs a bottom-anchored order-confirmation dialog in which the user picks hourly, daily or long
 * rental, sees the fee text for that mode, switches insurance rows on or off and can type a
 * remark. Builder creates the dialog: the constructor sizes the window, inflates the layout and
 * binds views, and the caller then wires the confirm button and remarks and shows it. updateView
 * fills the tip texts and ends in checkRadio, which selects hourly and installs the radio
 * listener. Each radio change rewrites the fee text, rebuilds the insurance rows, rebinds the
 * duration selector and writes mode flags on the shared User singleton. The chosen day count lands
 * in backTimePosition and the chosen insurance ids in the static insuranceMap, which callers read
 * back through getters.
 */
package net.sydevia.sydevia.fnframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.citypickerview.widget.DaysPicker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PriceCalendarHelper;
import net.sydevia.sydevia.business.common.impl.CallListener;
import net.sydevia.sydevia.business.common.impl.OnItemClickListener;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.day_price.DayPrice;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.dialog.long_order_dialog.LongOrderDialog;
import net.sydevia.sydevia.business.main.page.choose_car_type.ChooseCarTypePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.OptAnimationLoader;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;

/**
 * State lives in three places: instance fields, the static insuranceMap (shared by every instance)
 * and the User singleton, so mode flags set here outlive the dialog.
 */
public class CheckOrderDialog extends Dialog {
    /**
     * Builder.setConfirmBtn reaches the button through its own dialog.
     */
    Button mConfirmButton;
    /**
     * Taken from the page; the remark counter uses it to load its format string.
     */
    private Context mContext;
    ImageView mCheckOrderCancel;
    TextView mFeeContent;
    TextView mPriceTips;
    TextView mNightPriceTips;
    RadioGroup mRadioGroup;
    RadioButton mRadioDay;
    RadioButton mRadioLong;
    RadioButton mRadioHour;
    /**
     * A TextView used as the duration selector; ripperData or ripperLongData replaces its click
     * listener depending on the rental mode.
     */
    TextView spinner;
    LinearLayout insuranceContainer;
    private Window dialogWindow;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private BasePage mPage;
    /**
     * Rental mode: 0 hourly, 1 daily, 2 long. The radio listener writes it and getChooseType reads
     * it.
     */
    int type = 0;
    private TextView mRemarkNum;
    private EditText mRemarkContent;
    /**
     * Day count chosen by the user; starts at 0 and is written only by the DaysPicker and
     * long-order selection callbacks.
     */
    int backTimePosition = 0;
    /**
     * Mirrors the cache toggle in the no-insurance confirmation dialog; while true, the buy or
     * skip answer is also stored on User.
     */
    private boolean canCache = true;
    /**
     * Epoch milliseconds of the pickup time, or the current time when none is stored; used for
     * picker date labels and the price calendar range.
     */
    private long startTime;
    private PriceCalendarHelper calendarHelper;
    private TextView mPriceCalendar;

    /**
     * The listener receives the day count from each DaysPicker selection, so set it before the
     * user can pick days in daily mode.
     */
    public void setCallListener(CallListener resultListener) {
        this.resultListener = resultListener;
    }

    private CallListener resultListener;

    /**
     * Writes the daily fee from dayPrice.day_price and adds the fuel-cost suffix only when
     * price_type is 0; it does nothing before initView has bound mFeeContent.
     */
    public void setDayPrice(int price, DayPrice dayPrice) {
        if (mFeeContent != null) {
            if (User.get().getCarTypePrice().getPrice_type() == 0) {
                mFeeContent.setText(dayPrice.day_price + "元/天(含24小时) +  油费");
            } else {
                mFeeContent.setText(dayPrice.day_price + "元/天(含24小时)");
            }
        }
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout under
     * mDialogView; it ends by fixing startTime.
     */
    protected void initView() {
        mFeeContent = (TextView) mDialogView.findViewById(R.id.tv_fee_content);
        mPriceCalendar = (TextView) mDialogView.findViewById(R.id.tv_price_calendar);
        mCheckOrderCancel = (ImageView) mDialogView.findViewById(R.id.check_order_cancel);
        mRadioGroup = (RadioGroup) mDialogView.findViewById(R.id.radio_group);
        mNightPriceTips = (TextView) mDialogView.findViewById(R.id.tv_night_price_tips);
        mPriceTips = (TextView) mDialogView.findViewById(R.id.tv_price_tips);
        mRadioDay = (RadioButton) mDialogView.findViewById(R.id.checkbox_day);
        mRadioLong = (RadioButton) mDialogView.findViewById(R.id.checkbox_long);
        mRadioHour = (RadioButton) mDialogView.findViewById(R.id.checkbox_hour);
        insuranceContainer = (LinearLayout) mDialogView.findViewById(R.id.insurance_container);
        spinner = (TextView) mDialogView.findViewById(R.id.spinner_insurance_back_time);
        mRemarkNum = (TextView) mDialogView.findViewById(R.id.tv_remarks_num);
        mRemarkContent = (EditText) mDialogView.findViewById(R.id.et_remarks);
        mConfirmButton = (Button) mDialogView.findViewById(R.id.dialog_confirm);
        mCheckOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MobclickAgent.onEvent(getContext(), UmengConstant.sure_order_cancel_count);
            }
        });
        mPriceCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new helper, and showPriceCalendar needs calendarHelper
                // non-null, so this assignment must come before the call.
                calendarHelper = new PriceCalendarHelper();
                showPriceCalendar();
            }
        });
        initStartTime();
    }

    private void initStartTime() {
        User user = User.get();
        // A missing User or an empty pickup time falls back to the current time.
        if (user != null && !TextUtils.isEmpty(user.getPickerTime())) {
            startTime = TimeUtil.getTimeMills(user.getPickerTime(), TimeUtil.Y_M_D_H_M);
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    private void showPriceCalendar() {
        User user = User.get();
        if (user != null) {
            String carTypeName = TextUtils.isEmpty(user.getCarTypeName()) ? "" : user.getCarTypeName();
            String cat_name = TextUtils.isEmpty(user.getCateName()) ? "" : user.getCateName();
            String city_name = user.getCheckedCity().getName();
            // Both bounds are in seconds and shifted five minutes (300 s) ahead. Example:
            // startTime 1,700,000,000,000 ms with a use-day count of 3 gives start 1,700,000,300
            // and end 1,700,000,000 + 259,200 + 300 = 1,700,259,500.
            long start = startTime / 1000 + 5 * 60;
            // A use-day count of 0 makes end equal start, so the range covers a single instant.
            long end = startTime / 1000 + getUseDay(startTime) * 3600 * 24 + 5 * 60;
            calendarHelper.getPriceList(mPage, start, end, carTypeName, cat_name, city_name);
        }
    }

    /**
     * Positions 0 and 1 map to 0 days; larger values are used as the day count, less one when the
     * pickup date is today. Example: 3 with pickup today gives 2, with pickup tomorrow gives 3.
     */
    private int getUseDay(long startTime) {
        int day = backTimePosition > 1 ? backTimePosition : 0;
        String curTime = TimeUtil.timeFormat(System.currentTimeMillis() / 1000, TimeUtil.yyyy_MM_dd_date);
        String choseTime = TimeUtil.timeFormat(startTime / 1000, TimeUtil.yyyy_MM_dd_date);
        // Both dates are formatted with the same pattern, so contains matches when the days are
        // equal; day > 1 keeps the result at 1 or more.
        if (choseTime.contains(curTime) && day > 1) { //当天
            day = day - 1;
        }
        return day;
    }

    /**
     * The remark block is toggled by id; showing it also attaches the character counter.
     */
    private void setRemarks(boolean show) {
        if (show) {
            mDialogView.findViewById(R.id.rl_remark).setVisibility(View.VISIBLE);
            initRemarks();
        } else {
            mDialogView.findViewById(R.id.rl_remark).setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built in the Builder constructor, so every setter works on views that already
     * exist.
     */
    public static class Builder {
        private CheckOrderDialog pwdDialog;

        public Builder(BasePage page) {
            pwdDialog = new CheckOrderDialog(page, R.style.alert_dialog, R.layout.dialog_sure_order);
        }

        public Builder setConfirmBtn(String text, View.OnClickListener click) {
            // mConfirmButton is already bound because the dialog constructor ran initView.
            pwdDialog.mConfirmButton.setOnClickListener(click);
            return this;
        }

        public Builder setShowRemarks(boolean show) {
            pwdDialog.setRemarks(show);
            return this;
        }

        public CheckOrderDialog show() {
            if (pwdDialog != null) {
                // Touching outside cancels the dialog, and Dialog.cancel ends in dismiss, so the
                // out animation plays here too.
                pwdDialog.setCanceledOnTouchOutside(true);
                pwdDialog.show();
            }
            return pwdDialog;
        }

        public CheckOrderDialog getTitleDialog() {
            return pwdDialog;
        }
    }

    /**
     * The order is needed: window gravity and size are set first, setContentView fills the content
     * frame that mDialogView already points to, and initView can only find views after that.
     */
    public CheckOrderDialog(BasePage pageScrollable, int default_dialog, int layout_id) {
        super(pageScrollable.getContext(), default_dialog);
        mContext = pageScrollable.getContext();
        mPage = pageScrollable;
        dialogWindow = getWindow();
        // android.R.id.content is the frame setContentView fills, so mDialogView becomes the
        // parent of the layout inflated below.
        mDialogView = dialogWindow.getDecorView().findViewById(android.R.id.content);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Full width and wrap-content height, together with bottom gravity and zero padding, make
        // the dialog a bottom sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setContentView(layout_id);
        initView();
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        // Saves the mode in force when the dialog opened; the hourly branch reads it back to
        // choose between mode 1 and 2.
        User.get().setNowOrPre(User.get().getMode());
        // The map is static, so clearing it here keeps selections from an earlier dialog out of
        // this one.
        insuranceMap.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The in animation plays each time the dialog starts, including every re-show.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        // The real dismiss is delayed until the out animation ends, so the dialog stays on screen
        // while it plays.
        AnimUtils.playThen(mDialogView, mModalOutAnim, new AnimUtils.AnimationCallback() {
            @Override
            public void complete() {
                CheckOrderDialog.super.dismiss();
                clearListener();
            }
        });
    }

    private void clearListener() {
    }

    /**
     * After each edit the counter shows the current length through the remark_input_num format
     * string.
     */
    private void initRemarks() {
        mRemarkContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text != null) {
                    mRemarkNum.setText(String.format(mContext.getResources().getString(R.string.remark_input_num), text.length()));
                }
            }
        });
    }


    /**
     * Key and value are both the insurance id; presence in the map means the insurance is
     * selected.
     */
    static Map<Integer, Integer> insuranceMap = new HashMap<>();

    public Map<Integer, Integer> getInsuranceMap() {
        return insuranceMap;
    }

    public int getBackTimePosition() {
        return backTimePosition;
    }

    /**
     * Trimmed, so input made only of spaces comes back empty.
     */
    public String getRemarks() {
        return mRemarkContent.getText().toString().trim();
    }

    /**
     * Call after construction to fill the tips; it ends with checkRadio, which installs the
     * mode-switching behaviour.
     */
    public void updateView(final BasePage basePage) {
        // Status 1 shows the return-fee tip with an underlined city link that opens the
        // price-per-mile dialog.
        if (User.get().getCheckedCity().getReturn_car_money_status() == 1) {
            mPriceTips.setVisibility(View.VISIBLE);
            CharSequence hintContent = SpannableUtil.normal("还车服务费：\n根据您还车位置和出发位置的距离收取还车服务费，", SpannableUtil.clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHelper.buildPriceMileDialog(basePage);
                }
            }, SpannableUtil.UnderLineSpan(Color.parseColor("#357CFE"), User.get().getCheckedCity().getName() + "收费标准")));
            mPriceTips.setText(hintContent);
            // Without LinkMovementMethod the clickable span in the tip gets no taps.
            mPriceTips.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mPriceTips.setVisibility(View.GONE);
        }


        // Both fee strings are parsed as doubles, so a non-numeric value throws
        // NumberFormatException; the tip shows if either fee is positive.
        if (Double.parseDouble(User.get().getCheckedCity().getNight_service_fee()) > 0 || Double.parseDouble(User.get().getCheckedCity().getDay_service_fee()) > 0) {
            mNightPriceTips.setVisibility(View.VISIBLE);
            String tips = "";
            // Two lines: the night window from start to end with the night fee, then the reverse
            // window from end to start with the day fee.
            tips = getContext().getString(R.string.out_station_fee) + "：\n" + User.get().getCheckedCity().getNight_service_starttime() +
                    "(含)--" + User.get().getCheckedCity().getNight_service_endtime() + "收取" + User.get().getCheckedCity().getNight_service_fee() + "元\n"
                    + User.get().getCheckedCity().getNight_service_endtime() + "(含)--" + User.get().getCheckedCity().getNight_service_starttime() + "收取" + User.get().getCheckedCity().getDay_service_fee() + "元";
            mNightPriceTips.setText(tips);
        } else {
            mNightPriceTips.setVisibility(View.GONE);
        }
        checkRadio(basePage);
    }


    /**
     * Rebuilds one row per insurance on each call; type 2 shows the long-rent text and the other
     * types show the standard info.
     */
    public void setInsuranceInfo(final BasePage basePage, final int type) {
        if (User.get().getInsurances() != null && User.get().getInsurances().size() > 0) {
            if (insuranceContainer != null) {
                // Old rows are removed first so that mode switches do not stack duplicate rows.
                insuranceContainer.removeAllViews();
            }
            for (int i = 0; i < User.get().getInsurances().size(); i++) {
                final Insurance insurance = (Insurance) User.get().getInsurances().get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_self_insurance, null, false);
                TextView tv_name = (TextView) view.findViewById(R.id.insurance_help);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_insurance_price);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_insurance_desc);
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The help dialog shows the name and description; its detail button opens
                        // the insurance URL in the web page and logs an analytics event.
                        UserHelper.showDialog(basePage, false, "知道了", "了解详情", insurance.getName(), insurance.getDesc(), new MOnclickListener() {
                            @Override
                            public void doClick(View view) {
                                WebHelper.loadWebPage(basePage, insurance.getUrl(), "保险说明");
                                MobclickAgent.onEvent(getContext(), UmengConstant.show_safe_money_detail);
                            }
                        });
                    }
                });
                final ToggleImageButton toggleBtn = (ToggleImageButton) view.findViewById(R.id.dialog_insurance_switch);

                tv_name.setText(insurance.getName());
                if (type == 2) {
                    tv_content.setText(insurance.getLong_rent_info());
                } else {
                    tv_content.setText(insurance.getInfo());
                }
                tv_desc.setText(insurance.desc);
                // The initial state is set before the listener is attached, so it does not open
                // the confirmation dialog. Any stored local insurance preselects every row and
                // adds it to the map; otherwise the row starts off and leaves the map.
                if (TextUtils.isEmpty(User.get().getUserInfoLocal().getLocalInsurance())) {
                    toggleBtn.setChecked(false);
                    insuranceMap.remove(Integer.valueOf(insurance.getId()));
                } else {
                    toggleBtn.setChecked(true);
                    insuranceMap.put(insurance.getId(), insurance.getId());
                }

                // Turning a row on adds its id. Turning it off removes the id and asks for
                // confirmation: one button turns the toggle back on and re-adds the id, the other
                // keeps it off.
                toggleBtn.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(ToggleImageButton toggleImageButton, boolean isChecked) {
                        if (isChecked) {
                            insuranceMap.put(insurance.getId(), insurance.getId());
                        } else {
                            insuranceMap.remove(Integer.valueOf(insurance.getId()));
                            UserHelper.showDialogCache(basePage, true, "不购买", "购买", null, "如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失", new MOnclickListener() {
                                @Override
                                public void doClick(View view) {
                                    toggleBtn.setChecked(true);
                                    // The answer is stored on User only while the cache toggle is
                                    // checked; canCache keeps its last value for later rows of
                                    // this instance.
                                    if (canCache) {
                                        User.get().setIsBuyIntrudance(true);
                                    }
                                    insuranceMap.put(insurance.getId(), insurance.getId());
                                }
                            }, new MOnclickListener() {
                                @Override
                                public void doClick(View view) {
                                    toggleBtn.setChecked(false);
                                    if (canCache) {
                                        User.get().setIsBuyIntrudance(false);
                                    }
                                    insuranceMap.remove(Integer.valueOf(insurance.getId()));
                                }
                            }).getCacheButton().setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(ToggleImageButton toggleImageButton, boolean isChecked) {
                                    canCache = isChecked;

                                }

                            });
                        }

                    }
                });
                insuranceContainer.addView(view);
            }
        }
    }

    public int getChooseType() {
        return type;
    }


    /**
     * Hourly is checked before the listener is attached, so the hourly branch below does not run
     * for this default; its effects are applied directly. Mode 1 is kept, and any other mode
     * becomes 2.
     */
    public void checkRadio(BasePage basePage) {
        mRadioGroup.check(R.id.checkbox_hour);
        updateRadioContent(type);
        setInsuranceInfo(basePage, type);
        ripperData(R.array.hour_time);
        if (User.get().getMode() != 1) {
            User.get().setMode(2);
        }
        User.get().setFromNowDaily(false);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.checkbox_hour:
                        // Hourly mode restores mode 1 when the dialog opened in mode 1, otherwise
                        // mode 2, and clears the from-now-daily flag.
                        ripperData(R.array.hour_time);
                        type = 0;
                        updateRadioContent(type);
                        if (User.get().getNowOrPre() != 1) {
                            User.get().setMode(2);
                        } else {
                            User.get().setMode(1);
                        }
                        User.get().setFromNowDaily(false);
                        setInsuranceInfo(basePage, type);
                        break;
                    case R.id.checkbox_day:
                        ripperData(R.array.back_time);
                        type = 1;
                        updateRadioContent(type);
                        // Switching to daily from mode 1 sets the from-now-daily flag before the
                        // mode is overwritten with 3.
                        if (User.get().getMode() == 1) {
                            User.get().setFromNowDaily(true);
                        }
                        User.get().setMode(3);
                        setInsuranceInfo(basePage, type);
                        break;
                    case R.id.checkbox_long:
                        // The price request is asynchronous: the selector is rebound to the
                        // long-order list only when it succeeds with a list, and until then keeps
                        // its previous click action.
                        getLongOrderPrice();
                        type = 2;
                        updateRadioContent(type);
                        setInsuranceInfo(basePage, type);
                        User.get().setMode(3);
                        break;
                }
            }
        });
    }

    /**
     * The price calendar is hidden first and shown again only in daily mode on ChooseCarTypePage.
     */
    public void updateRadioContent(int type) {
        mPriceCalendar.setVisibility(View.GONE);
        if (type == 0) { // 小时租
            spinner.setVisibility(View.GONE);
            if (User.get().getCarTypePrice().getPrice_type() == 0) {
                // For price_type 0 the hourly text combines the per-kilometre price with
                // per-minute day and night prices; other types use the ready-made hour price.
                String str = "里程" + User.get().getCarTypePrice().getPrice_per_km() + "元/公里" + " + 日间" + User.get().getCarTypePrice().getPower_on_price() + "元/分钟" + " + 夜间"
                        + User.get().getCarTypePrice().getPower_off_price() + "元/分钟";
                mFeeContent.setText(str);
            } else {
                mFeeContent.setText(User.get().getCarTypePrice().getHourPrice());
            }
        } else if (type == 1) { // 日租
            // Entering daily or long mode clears the shown selection; backTimePosition keeps its
            // value until the user picks again.
            spinner.setText("");
            spinner.setVisibility(View.VISIBLE);
            if (this.mPage instanceof ChooseCarTypePage) {
                mPriceCalendar.setVisibility(View.VISIBLE);
            }
            if (User.get().getCarTypePrice().getPrice_type() == 0) {
                mFeeContent.setText(User.get().getCarTypePrice().getDayPrice() + "(含24小时)" + " +  油费");
            } else {
                mFeeContent.setText(User.get().getCarTypePrice().getDayPrice() + "(含24小时)");
            }
        } else if (type == 2) {
            spinner.setText("");
            spinner.setVisibility(View.VISIBLE);
            mFeeContent.setText("");
        }
    }

    public void ripperData(int resid) {
        // Each call replaces the selector's click action; each tap builds a new DaysPicker with
        // the first column only.
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DaysPicker pwOptions = new DaysPicker.Builder(getContext())
                        .setTextSize(20)
                        .setDimColor(0xA0000000)
                        .setColorConfirm("#357CFE")
                        .setTitle("请选择天数")
                        .setDefaultFirst("1")
                        .setTextColor(Color.parseColor("#666666"))
                        .setTextSize(14)
                        .setCyclicFirst(false)
                        .setCyclicSecond(false)
                        .setCyclicThird(false)
                        .setVisibleItems(6)
                        .setItemSpacing(10)
                        .setHideSecondAndThird(true)
                        .build();
                // Date labels are computed from startTime, so they follow the stored pickup time.
                pwOptions.setDateLabels(startTime);
                pwOptions.show();
                pwOptions.setListener(new DaysPicker.OnDaysSelectedListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // The first selected string is parsed as the day count, shown with a days
                        // suffix and passed to resultListener.
                        backTimePosition = Integer.parseInt(citySelected[0]);
                        spinner.setText(citySelected[0] + "天");
                        Log.e("getSelectedItem", "" + backTimePosition);
                        resultListener.call(backTimePosition);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    public void getLongOrderPrice() {
        // The request uses the stored start time, car type and category; on success the list is
        // read back from User.
        User.get().getLongOrderPrice(User.get().getStarttime(), User.get().getCarTypeName(), User.get().getCateName(), new User.RequestListener() {
            @Override
            public void onSuccess() {
                final List<LongOrderPriceBean> longOrderPriceBeanList = User.get().getLongOrderPriceList();
                if (longOrderPriceBeanList != null) {
                    ripperLongData(longOrderPriceBeanList);
                } else {
                    // A null list produces a toast, and the selector keeps its previous click
                    // action.
                    MToast.makeText(getContext(), "暂无长租项目", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errorResId, String msg) {
                MToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list is captured by the click listener, so each tap opens a LongOrderDialog showing this
     * same list.
     */
    public void ripperLongData(final List<LongOrderPriceBean> longOrderPriceBeanList) {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final LongOrderDialog dialog = new LongOrderDialog.Builder(getContext())
                        .setConfirmBtn("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                dialog.initData(longOrderPriceBeanList);

                dialog.getLongOrderAdapter().setOnClickListenter(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int postion) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Picking an item closes the list, stores its day count narrowed to int,
                        // and shows days and amount. Example: day 30 and amount 2400 show
                        // "30天/2400元".
                        backTimePosition = (int) longOrderPriceBeanList.get(postion).getDay();
                        spinner.setText(longOrderPriceBeanList.get(postion).getDay() + "天" + "/" + longOrderPriceBeanList.get(postion).getAmount() + "元");
                    }
                });


            }
        });

    }
}
