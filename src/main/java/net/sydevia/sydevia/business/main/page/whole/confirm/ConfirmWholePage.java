/*
 * Runs the confirmation screen for a whole-rental order. onCreate2 reads the trip and car details
 * from the page arguments, fills the fixed labels through fillPageData and asks the presenter to
 * load prices. The presenter returns the prices through onConfirmBeanLoaded. That method sets up
 * InsuranceToggleHelper, whose listener keeps insuranceChecked, insuranceMap and totalAmount in
 * step with the toggle. Tapping submit either sends the order straight to the presenter or first
 * shows the insurance dialog, which then continues in onPriceConfirmed. The presenter reads the
 * public trip fields from this page when it builds the order.
 */
package net.sydevia.sydevia.business.main.page.whole.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.InsuranceToggleHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.business.data.bean.WholeConfirmBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ConfirmWholePage extends CommonBasePage<ConfirmWholePagePresenter, ConfirmWholePage.ConfirmWholePageHolder> {
    /**
     * Whether safety cover is selected. It is kept in step with InsuranceToggleHelper through its
     * listener and decides which branch doClick takes on submit.
     */
    private boolean insuranceChecked = false;

    /**
     * The trip fields are public because ConfirmWholePagePresenter reads startTime, dayCount,
     * endLocation and endAddress from the page when it creates and starts the order.
     */
    public long startTime;
    public long endTime;
    public int dayCount;
    public LatLng endLocation;
    public String address;
    public String endAddress;
    /**
     * The displayed total is the brand amount, plus the confirm bean's safe money while insurance
     * is selected.
     */
    private float totalAmount;
    /**
     * Holds the insurance ids passed to submitOrder. The map is replaced whole by the helper's
     * map, on load and on each toggle change, and is never edited here.
     */
    private Map<Integer, Integer> insuranceMap = new HashMap<>();
    private WholeBrandBean.BrandYesBean brandBean;

    /**
     * Null until the order info request succeeds, and updateTotalAmount does nothing while it is
     * null.
     */
    private WholeConfirmBean confirmBean;
    private InsuranceToggleHelper insuranceHelper;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPageStack().goBack();
            }
        });
        titleBar.showTitleLabel("确认订单", 2131099702);
    }

    @Override
    public ConfirmWholePagePresenter createPresenter() {
        return new ConfirmWholePagePresenter(this);
    }

    @Override
    public ConfirmWholePageHolder createViewHolder(View rootView) {
        return new ConfirmWholePageHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return 2131493243;
    }

    /**
     * 确认订单信息加载完成后，初始化页面数据
     */
    public void onConfirmBeanLoaded(WholeConfirmBean bean) {
        // The presenter calls this after the confirm request returns data. confirmBean must be
        // stored first, because updateTotalAmount returns early while it is null, and brandBean
        // must already have been set by onCreate2.
        confirmBean = bean;
        // 初始化总价
        totalAmount = brandBean.getAmount();

        // 使用InsuranceToggleHelper处理保险相关逻辑
        insuranceHelper = new InsuranceToggleHelper(this, getBinding().insuranceToggle,
                new InsuranceToggleHelper.OnInsuranceChangeListener() {
                    @Override
                    public void onInsuranceChanged(boolean checked, Map<Integer, Integer> insuranceMap, Insurance insurance) {
                        ConfirmWholePage.this.insuranceChecked = checked;
                        ConfirmWholePage.this.insuranceMap = insuranceMap;
                        updateTotalAmount(checked);
                    }
                });
        // The helper is initialised before its ids and selection are read, so the defaults below
        // reflect its starting state. Later changes arrive only through the listener above.
        insuranceHelper.init();

        // 初始化默认状态
        insuranceMap = insuranceHelper.getInsuranceIds();
        insuranceChecked = insuranceHelper.isSafeSelected();
        // Recomputes totalAmount from the default selection before the price labels below are
        // written.
        updateTotalAmount(insuranceChecked);

        // 更新页面显示的价格信息
        getBinding().dayPrice.setText(StringFormatUtils.formatNumber(confirmBean.getDay_money()) + "元/天");
        getBinding().safeMoney.setText(StringFormatUtils.formatNumber(confirmBean.getSafe_money()) + "元");
        getBinding().totalAmount.setText(StringFormatUtils.formatNumber(totalAmount) + "元");
    }

    /**
     * 更新总价信息
     * @param includeInsurance 是否包含保险费用
     */
    private void updateTotalAmount(boolean includeInsurance) {
        // Safe money comes from confirmBean, so without it the total is left unchanged.
        if (confirmBean == null) {
            return;
        }
        if (includeInsurance) {
            // Example: a brand amount of 450 and safe money of 60 give 510, shown as the formatted
            // number followed by 元. Turning insurance off drops the total back to 450.
            totalAmount = brandBean.getAmount() + confirmBean.getSafe_money();
            getBinding().totalAmount.setText(StringFormatUtils.formatNumber(totalAmount) + "元");
        } else {
            totalAmount = brandBean.getAmount();
            getBinding().totalAmount.setText(StringFormatUtils.formatNumber(totalAmount) + "元");
        }
    }

    /**
     * 页面ViewHolder
     */
    public class ConfirmWholePageHolder extends ViewDelegate.ViewHolder {
        private ImageView carImage;
        private TextView carBrand;
        private LinearLayout tagContainer;
        private TextView startDate;
        private TextView startTime;
        private TextView startDayCount;
        private TextView endDate;
        private TextView endTime;
        private TextView addressText;
        private TextView dayCountText;
        private TextView rentAmount;
        private TextView dayPrice;
        private TextView safeMoney;
        private TextView totalAmount;
        private ToggleImageButton insuranceToggle;
        private EditText remarkInput;
        private TextView remarkCount;
        private TextView discountText;

        /**
         * Looks up each view once by id. The page reaches these views through getBinding().
         */
        public ConfirmWholePageHolder(View view) {
            super(view);
            carImage = view.findViewById(R.id.car_image);
            carBrand = view.findViewById(R.id.car_brand);
            LinearLayout layout = view.findViewById(2131297191);
            tagContainer = view.findViewById(R.id.tag_container);
            startDate = view.findViewById(R.id.start_date);
            startTime = view.findViewById(R.id.start_time);
            startDayCount = view.findViewById(R.id.start_day_count);
            endDate = view.findViewById(R.id.end_date);
            endTime = view.findViewById(R.id.end_time);
            addressText = view.findViewById(R.id.address_text);
            dayCountText = view.findViewById(R.id.day_count_text);
            rentAmount = view.findViewById(R.id.rent_amount);

            // 安全保障按钮
            TextView insuranceBtn = view.findViewById(R.id.insurance_btn);

            dayPrice = view.findViewById(R.id.day_price);
            safeMoney = view.findViewById(R.id.safe_money);
            insuranceToggle = view.findViewById(R.id.insurance_toggle);
            totalAmount = view.findViewById(R.id.total_amount);
            remarkInput = view.findViewById(R.id.remark_input);
            remarkCount = view.findViewById(R.id.remark_count);
            discountText = view.findViewById(R.id.discount_text);

            // Keeps the remark counter in step with the input. The counter shows the current
            // length through a format string resource, and its colour depends on whether the
            // remark is empty.
            remarkInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        remarkCount.setText(String.format(context.getResources().getString(2131820992), s.length()));
                        remarkCount.setTextColor(s.length() > 0 ?
                                context.getResources().getColor(2131099702) :
                                context.getResources().getColor(2131099730));
                    }
                }
            });
        }
    }

    @Override
    public void onCreate2(@Nullable Bundle saveInstanceState, boolean isNewPage) {
        // When isNewPage is true the method returns at once. Only when it is false are the
        // arguments read, the order info requested and the labels filled.
        if (isNewPage) {
            return;
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            startTime = bundle.getLong("startTime");
            endTime = bundle.getLong("endTime");
            dayCount = bundle.getInt("day");
            LatLng location = bundle.getParcelable("location");
            endLocation = bundle.getParcelable("endLocation");
            address = bundle.getString("address");
            endAddress = bundle.getString("endAddress");

            // 校验核心数据
            brandBean = (WholeBrandBean.BrandYesBean) bundle.getSerializable("data");
            if (brandBean != null) {
                // 调用Presenter加载订单信息
                getPresenter2().loadOrderInfo(dayCount, brandBean.getAmount());
            }
            // The fixed fields are filled now, without waiting for the network request, so dates
            // and car details appear before prices. fillPageData reads brandBean directly.
            fillPageData();
        }
    }

    /**
     * 填充页面数据
     */
    private void fillPageData() {
        // 设置地址
        getBinding().addressText.setText(address);

        // 设置取车时间
        String[] startParts = DateUtils.formatDateTime(startTime, DateUtils.FORMAT_MD_H_M).split(" ");
        // The start time is formatted with FORMAT_MD_H_M and split on spaces. The first piece goes
        // to the date label, and the second goes to the time label after the weekday. If the split
        // yields a single piece, both labels keep their previous text.
        if (startParts.length > 1) {
            getBinding().startDate.setText(startParts[0]);
            String weekDay = DateUtils.getWeekDay(startTime);
            getBinding().startTime.setText(weekDay + " " + startParts[1]);
        }

        // 设置还车时间
        String[] endParts = DateUtils.formatDateTime(endTime, DateUtils.FORMAT_MD_H_M).split(" ");
        // The return time uses the same split, feeding the end date and end time labels.
        if (endParts.length > 1) {
            getBinding().endDate.setText(endParts[0]);
            String weekDay = DateUtils.getWeekDay(endTime);
            getBinding().endTime.setText(weekDay + " " + endParts[1]);
        }

        // 设置开始天数和天数统计
        getBinding().startDayCount.setText(dayCount + "天");
        // dayCount is shown as it came in the arguments. It is not recomputed from startTime and
        // endTime.
        getBinding().dayCountText.setText(dayCount + "天");

        // 设置租金
        getBinding().rentAmount.setText(StringFormatUtils.formatNumber(brandBean.getAmount()) + "元");

        // 设置车辆图片
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(context, getBinding().carImage, brandBean.getCar_image());

        // 设置车辆品牌名称
        getBinding().carBrand.setText(brandBean.getCar_brand());

        // 动态生成标签
        if (!TextUtils.isEmpty(brandBean.getTag())) {
            getBinding().tagContainer.setVisibility(View.VISIBLE);
            // The tag string is comma separated, so "a,b" adds two tag views in that order. Views
            // are appended to whatever the container already holds.
            String[] tags = brandBean.getTag().split(",");
            for (String tag : tags) {
                View tagView = ViewHelper.createTagView(context, tag, false);
                getBinding().tagContainer.addView(tagView);
            }
        } else {
            getBinding().tagContainer.setVisibility(View.GONE);
        }

        // 设置优惠文案
        if (TextUtils.isEmpty(brandBean.getDiscount())) {
            // An empty or null discount hides the label instead of showing blank text.
            getBinding().discountText.setVisibility(View.GONE);
        } else {
            getBinding().discountText.setVisibility(View.VISIBLE);
            getBinding().discountText.setText(brandBean.getDiscount());
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean doClick(View view) {
        // Handles the submit and insurance info buttons and returns false in every case.
        switch (view.getId()) {
            case R.id.submit_btn:
                AnalyticsHelper.trackEvent(context, "btn_wholeRent_order_sure");

                // 获取备注信息
                String remark = getBinding().remarkInput.getText().toString();

                // With insurance already chosen, the order goes straight to the presenter.
                // Otherwise a user with a non-empty access token is first offered the insurance
                // dialog, and the answer continues in onPriceConfirmed. A user without a token has
                // the order submitted as it stands.
                if (insuranceChecked) {
                    // 已选择安全保障，直接提交
                    getPresenter2().submitOrder(remark, insuranceMap, brandBean);
                } else {
                    // 未选择安全保障，检查是否需要显示弹窗
                    if (!TextUtils.isEmpty(User.get().getAccessToken())) {
                        showPriceDialog();
                    } else {
                        getPresenter2().submitOrder(remark, insuranceMap, brandBean);
                    }
                }
                break;

            case R.id.insurance_btn:
                AnalyticsHelper.trackEvent(context, "btn_safe");
                MiscUtils.showInsuranceInfo(getContext());
                break;
        }
        return false;
    }

    /**
     * No work is done on these lifecycle events or on activity results.
     */
    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {

    }

    /**
     * 显示保险价格确认弹窗
     */
    private void showPriceDialog() {
        // Builds the dialog text from the helper's insurance: the daily price, then either the
        // trip cost or the cap. Example: top_money 30 over 3 days gives 90, so the text reads
        // 30元/天，90元. If max_monty is 80, the 90 reaches the cap and the text reads 30元/天，封顶价80元.
        // Both values are truncated to int, and msg stays empty when the helper has no insurance.
        String msg = "";
        if (insuranceHelper.getInsurance() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append((int) insuranceHelper.getInsurance().getTop_money()).append("元/天，");
            int price = (int) (dayCount * insuranceHelper.getInsurance().getTop_money());
            if (price >= insuranceHelper.getInsurance().getMax_monty()) {
                sb.append("封顶价").append((int) insuranceHelper.getInsurance().getMax_monty()).append("元");
            } else {
                sb.append(price).append("元");
            }
            msg = sb.toString();
        }
        // The dialog hands back a string, and onPriceConfirmed treats a non-empty one as
        // acceptance of cover.
        DialogHelper.showInsuranceDialog(context, msg, price -> onPriceConfirmed(price));
    }

    /**
     * 保险价格确认后的处理
     */
    private void onPriceConfirmed(String id) {
        // A non-empty id selects cover through the helper. The order is submitted either way, with
        // the insuranceMap the page holds at this point, which changes only in onConfirmBeanLoaded
        // or the helper's listener.
        if (!TextUtils.isEmpty(id)) {
            insuranceHelper.selectSafe();
        }

        // 获取备注信息
        String remark = getBinding().remarkInput.getText().toString();
        getPresenter2().submitOrder(remark, insuranceMap, brandBean);
    }
}
